/*
 * Copies streams, files and directory trees to disk, and unpacks 7z archives, zip files and zip
 * streams such as app assets into a destination directory. Each writer first creates missing
 * parent directories with ensureDir. Each archive entry path goes through resolveEntryFile, which
 * rejects entries that would land outside the destination. File copies run on Okio buffered
 * sources and sinks. The two archive extractors report success as the string "true" and failure as
 * message or stack trace text, while unzipStream and unzipAsset only log failures.
 */
package com.taobao.qianniu.qap.utils;

import android.content.Context;
import android.util.Log;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Provides utility methods for working with {@code java.io.File}s and
 * {@code java.io.InputStream}s.
 */
public class FileUtils3 {

    /**
     * 100 * 1024 = 102400 bytes; the chunk array that unzipStream reuses for every entry it
     * writes.
     */
    private static final int BUFFER_SIZE = 100 * 1024;

    /**
     * Closes {@code closeable}, ignoring any exceptions. Does nothing if {@code closeable} is
     * null.
     */
    public static void closeQuietly(Closeable closeable) {
        // A null argument is skipped and any Exception from close() is swallowed, so cleanup in a
        // finally block cannot replace the exception already in flight.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Writes the contents of {@code inputStream} to {@code file}, closing {@code inputStream} on
     * completion.
     *
     * @param inputStream the stream to read from
     * @param file        the file to write to
     * @throws java.io.IOException if {@code file} cannot be written
     */
    public static boolean writeStreamToFile(InputStream inputStream, File file) throws IOException {
        // Each handle is assigned only after its object exists, so the finally block closes
        // exactly what was opened and skips the null slots.
        Closeable sinkCloseable = null;
        Closeable bufferedSinkCloseable = null;
        try {
            ensureDir(file.getParentFile());
            Sink fileSink = Okio.sink(file);
            BufferedSink fileBufferedSink = Okio.buffer(fileSink);
            sinkCloseable = fileBufferedSink;
            Source inputStreamSource = Okio.source(inputStream);
            BufferedSource inputStreampBufferedSource = Okio.buffer(inputStreamSource);
            bufferedSinkCloseable = inputStreampBufferedSource;
            // writeAll drains the source until it is exhausted, so the whole remaining stream is
            // copied whatever its length.
            fileBufferedSink.writeAll(inputStreampBufferedSource);
            // The explicit close flushes buffered bytes here, so a failed final write reaches the
            // caller as an IOException; the quiet close in finally only covers paths where an
            // exception skipped this line.
            fileBufferedSink.close();
            return true;
        } finally {
            closeQuietly(sinkCloseable);
            closeQuietly(bufferedSinkCloseable);
        }
    }


    /**
     * Recurses depth-first: each subdirectory becomes a same-named directory under dst and each
     * file goes through copyFile. An IOException from any file aborts the rest of the copy and
     * leaves the tree partly written. Files already in dst with the same names are truncated and
     * rewritten.
     */
    public static boolean copyDirectory(File src, File dst) throws IOException {
        ensureDir(dst);
        File[] subFiles = src.listFiles();
        for (File file2 : subFiles) {
            if (file2.isDirectory()) {
                copyDirectory(file2, new File(dst, file2.getName()));
            } else {
                copyFile(file2, new File(dst, file2.getName()));
            }
        }
        return true;
    }

    /**
     * Follows the same flow as writeStreamToFile, with the file in as the source; the finally
     * block closes both ends on every path.
     */
    public static boolean copyFile(File in, File out) throws IOException {
        Closeable sourceCloseable = null;
        Closeable sinkCloseable = null;
        try {
            ensureDir(out.getParentFile());

            Sink outSink = Okio.sink(out);
            BufferedSink outBufferedSink = Okio.buffer(outSink);
            sinkCloseable = outBufferedSink;


            Source fileSource = Okio.source(in);
            BufferedSource fileBufferedSource = Okio.buffer(fileSource);
            sourceCloseable = fileBufferedSource;
            outBufferedSink.writeAll(fileBufferedSource);
            outBufferedSink.close();

            return true;
        } finally {
            closeQuietly(sinkCloseable);
            closeQuietly(sourceCloseable);
        }
    }


    /**
     * Returns "true" once every entry is written, the warning text when dstDir is null or cannot
     * be created, and the exception's stack trace string on any failure, including an entry path
     * rejected by resolveEntryFile. Entries written before a failure stay on disk.
     */
    public static String extractSevenZip(File sevenZipFile, File dstDir) {
        SevenZFile sevenZFile = null;
        String result = "";
        try {
            // The archive is opened before dstDir is checked, so an unreadable archive is reported
            // through the catch block even when dstDir is null.
            sevenZFile = new SevenZFile(sevenZipFile);
            if (dstDir == null || !ensureDir(dstDir)) {
                result = "Break extractSevenZ file,because call dstDir.mkdirs() failed:";
                QapLogUtils.warn("IOUtils", result);
                return result;
            } else {
                for (SevenZArchiveEntry zipEntry = sevenZFile.getNextEntry(); zipEntry != null; zipEntry = sevenZFile.getNextEntry()) {
                    QapLogUtils.debug("IOUtils", "===>Save File SevenZArchiveEntry : " + zipEntry.getName());//文件路径
                    if (zipEntry.isDirectory()) {
                        QapLogUtils.debug("IOUtils", "===> SevenZArchiveEntry: " + zipEntry.getName());
                        ensureDir(resolveEntryFile(dstDir, zipEntry.getName()));
                    } else {
                        File outFile = resolveEntryFile(dstDir, zipEntry.getName());
                        ensureDir(outFile.getParentFile());
                        FileOutputStream out = new FileOutputStream(outFile);
                        try {
                            // Each file entry is held whole in memory at its declared size before
                            // it is written.
                            byte[] content = new byte[(int) zipEntry.getSize()];
                            int off = 0;
                            // read may return fewer bytes than asked, so it loops; a negative
                            // result ends the loop early, and only the off bytes actually read are
                            // written. Example: size 10, with reads of 6 and then 4, ends with off
                            // at 10.
                            while (off < content.length) {
                                int n = sevenZFile.read(content, off, content.length - off);
                                if (n < 0) {
                                    break;
                                }
                                off += n;
                            }
                            out.write(content, 0, off);
                        } finally {
                            out.close();
                        }
                    }
                }
                QapLogUtils.warn("IOUtils", "===> extractSevenZ phase finish");
                result = "true";
            }
            return result;
        } catch (Exception e) {
            Log.e("IOUtils", e.getMessage() + "", e);
            QapLogUtils.error("IOUtils", "extractSevenZ file failed :", e);
            result = Log.getStackTraceString(e);
            return result;
        } finally {
            if (sevenZFile != null) {
                try {
                    sevenZFile.close();
                } catch (IOException e) {
                    Log.e("IOUtils", e.getMessage() + "", e);
                }
            }
        }
    }


    /**
     * Returns "true" after all entries are written. It returns a warning string when the archive
     * has no entries or dstDir is null or cannot be created. It returns a stack trace string for
     * any exception, including a path rejected by resolveEntryFile. Files already extracted before
     * an error stay in place.
     */
    public static String unzipFile(File zipFile, File dstDir) {
        ZipFile in = null;
        String result = "";
        InputStream is = null;
        try {
            in = new ZipFile(zipFile);
            if (in.size() == 0 || dstDir == null || !ensureDir(dstDir)) {
                result = "Break unzip file,because call dstDir.mkdirs() failed:";
                QapLogUtils.warn("IOUtils", result);
                return result;
            }
            Enumeration<?> entries = in.entries();
            if (entries == null) {
                result = "enumeration is null";
                return result;
            }

            boolean isWriteSuccess = false;
            ZipEntry zipEntry = null;
            QapLogUtils.warn("IOUtils", "===> Unzip phase start ,unzip to : " + dstDir);
            while (entries.hasMoreElements()) {
                zipEntry = (ZipEntry) entries.nextElement();
                if (zipEntry != null) {
                    if (zipEntry.isDirectory()) {
                        QapLogUtils.debug("IOUtils", "===> Dir zipEntry: " + zipEntry.getName());
                        ensureDir(resolveEntryFile(dstDir, zipEntry.getName()));
                    } else {
                        QapLogUtils.debug("IOUtils", "===>Save File zipEntry : " + zipEntry.getName());
                        File outFile = resolveEntryFile(dstDir, zipEntry.getName());
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                        ensureDir(outFile.getParentFile());
                        is = in.getInputStream(zipEntry);
                        // writeStreamToFile already closes is through its Okio source, and its
                        // boolean only feeds the debug log, because a failure throws instead.
                        isWriteSuccess = writeStreamToFile(is, outFile);
                        if (is != null) {
                            try {
                                is.close();
                            } catch (Exception e) {
                                Log.e("IOUtils", e.getMessage() + "", e);
                            }
                        }
                        QapLogUtils.debug("IOUtils", "===>Save File zipEntry result: " + isWriteSuccess);
                    }
                }
            }

            QapLogUtils.warn("IOUtils", "===> unzip phase finish");

            result = "true";

            return result;
        } catch (Exception e) {
            Log.e("IOUtils", e.getMessage() + "", e);
            QapLogUtils.error("IOUtils", "Unzip file failed :", e);
            result = Log.getStackTraceString(e);
            return result;
        }finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e("IOUtils", e.getMessage() + "", e);
                }
            }
        }
    }

    /**
     * Returns true when the path already exists or mkdirs created it, and false for null or a
     * failed mkdirs.
     */
    static boolean ensureDir(File dir) {
        return dir != null && (dir.exists() || dir.mkdirs());
    }

    /**
     * Both paths are canonicalized, which resolves ".." and symbolic links, before they are
     * compared. Example: base /data/app with entry "../x" gives /data/x, which fails the prefix
     * test and throws. Appending the separator to the prefix stops a sibling such as /data/app2/x
     * from passing as inside /data/app. A null baseDir is measured against the working directory.
     */
    private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return target;
    }

    /**
     * Opens the named asset and unpacks it into fileDir. A failure to open is logged and the
     * method returns normally, so callers cannot tell success from failure.
     */
    public static void unzipAsset(Context context, String filename, File fileDir) {
        try {
            InputStream is = context.getAssets().open(filename);
            unzipStream(is, fileDir);
        } catch (IOException e) {
            Log.e("IOUtils", e.getMessage() + "", e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream one entry at a time. Any exception, including a rejected entry path, is
     * logged and stops extraction; earlier entries are kept, and nothing is thrown or returned.
     */
    public static void unzipStream(InputStream in, File baseDirectoryName) {
        ensureDir(baseDirectoryName);
        byte[] buffer = new byte[BUFFER_SIZE];
        ZipInputStream zin = null;
        try {
            zin = new ZipInputStream(in);
            ZipEntry ze = null;
            while ((ze = zin.getNextEntry()) != null) {
                QapLogUtils.logInfo("IOUtils", "Unzipping " + ze.getName());
                if (ze.isDirectory()) {
                    ensureDir(resolveEntryFile(baseDirectoryName, ze.getName()));
                } else {
                    File unzipFile = resolveEntryFile(baseDirectoryName, ze.getName());
                    ensureDir(unzipFile.getParentFile());
                    if (unzipFile.exists()) {
                        unzipFile.delete();
                    }
                    // If the delete above failed, the entry is skipped rather than overwritten.
                    if (!unzipFile.exists()) {
                        FileOutputStream fout = new FileOutputStream(unzipFile);
                        try {
                            int size;
                            // zin.read returns -1 at the end of the current entry, not of the
                            // whole stream, so each loop copies exactly one entry.
                            while ((size = zin.read(buffer)) != -1) {
                                fout.write(buffer, 0, size);
                            }
                            zin.closeEntry();
                        } finally {
                            fout.close();
                        }
                    }
                }
            }
            // Closing the ZipInputStream also closes the wrapped stream, so the caller's
            // InputStream needs no separate close.
            zin.close();
        } catch (Exception e) {
            Log.e("IOUtils", e.getMessage() + "", e);
            QapLogUtils.error("IOUtils", "unzip", e);
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}

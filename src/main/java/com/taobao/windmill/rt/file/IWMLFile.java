/*
 * Declares the file system of one mini-app: four getters for its directories, plus path-based
 * operations that check, create, copy, move, remove and measure files and folders, reporting
 * success as a boolean and sizes as a long.
 */
package com.taobao.windmill.rt.file;

/**
 * The sandboxed file system of a mini-app (document, shared and temporary folders).
 */
public interface IWMLFile {
    String getTemporaryDirectory();

    String getDocumentDirectory();

    String getSharedDocumentDirectory();

    String getWMLAppDirectory();

    boolean isFileExists(String filePath);

    boolean isDirExists(String dirPath);

    boolean createDirectory(String directoryPath);

    boolean copyItem(String sourceFile, String path);

    boolean moveItem(String sourceFile, String path);

    boolean removeItem(String filePath);

    boolean deleteDir(String absolutePath);

    long getFileLength(String filePath);

    long getDirLength(String dirPath);

    /**
     * Takes only a source path; where it writes is not set by this interface.
     */
    boolean writeToPath(String srcPath);
}

/*
 * Exposes four JavaScript-callable file operations, each confined to the mini-app directory
 * reported by the FileManager singleton: saving a file into the document directory, reading one
 * file's size and time, listing the document directory, and removing a file. Each path-taking call
 * joins the caller's relative path onto the app directory and rejects it with PARAM_ERR unless its
 * canonical form stays inside that directory. It then acts and reports through the invoke context.
 * Paths handed back are made relative to the app directory again, so they can be passed into later
 * calls.
 */
package com.taobao.windmill.api.basic.file;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.file.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileBridge extends BridgeModule {
    private static final String TAG = "FileBridge";
    /**
     * Cap on the document directory plus the incoming file: 10 * 1024 * 1024 = 10485760 bytes.
     */
    private static final long WMLAPP_MAX_DIR_SIZE = 10 * 1024 * 1024;

    /**
     * First path segments that saveFile accepts and strips before moving the file into the
     * document directory.
     */
    private static final String DOC = "doc";
    private static final String TEMP = "tmp";
    private static final String SHARE = "share";

    private static final String KEY_FILE_PATH = "filePath";
    private static final String KEY_SAVED_FILE_PATH = "savedFilePath";
    private static final String KEY_CREATE_TIME = "createTime";
    private static final String KEY_FILE_LIST = "fileList";
    private static final String KEY_SIZE = "size";


    @JSBridgeMethod
    public void saveFile(Map<String, Object> params, JSInvokeContext invokeContext) {
        Map<String, Object> resultInfo = new ArrayMap<>();
        String filePath = (String) params.get(KEY_FILE_PATH);
        // Only paths starting with doc, tmp or share pass; an empty or missing filePath, or one of
        // another kind, ends the call with PARAM_ERR.
        if (TextUtils.isEmpty(filePath) || !isCorrectPath(filePath)) {
            invokeContext.finish(BridgeResult.PARAM_ERR);
            return;
        }

        String appDirectory = getWMLFileManager(invokeContext).getWMLAppDirectory();
        String fullFilePath = appDirectory + File.separator + filePath;
        // Rejects paths that climb out of the app directory through .. segments or links; for
        // example, tmp/../../x resolves outside and fails.
        if (!isInsideDirectory(appDirectory, fullFilePath)) {
            invokeContext.finish(BridgeResult.PARAM_ERR);
            return;
        }

        //检查文件是否存在
        if(getWMLFileManager(invokeContext).isFileExists(fullFilePath)) {
            //判断是否超过存储大小限制
            long appDirectoryLength = getWMLFileManager(invokeContext).getFileLength(fullFilePath) + getWMLAppDirSize(invokeContext);
            // The current document directory size plus the file being saved must fit. With 9 MiB
            // stored and a 2 MiB file, the sum is 11 MiB, above the cap, so the call fails before
            // anything is moved.
            if (appDirectoryLength > WMLAPP_MAX_DIR_SIZE) {
                invokeContext.fail("Exceeds the size limit");
                return;
            }

            // Drops only the leading segment so subfolders are kept: tmp/img/a.png becomes
            // img/a.png and is moved to the document directory as img/a.png.
            if (filePath.startsWith(DOC)) {
                filePath = filePath.replaceFirst(DOC + File.separator, "");
            } else if (filePath.startsWith(TEMP)) {
                filePath = filePath.replaceFirst(TEMP + File.separator, "");
            } else if (filePath.startsWith(SHARE)) {
                filePath = filePath.replaceFirst(SHARE + File.separator, "");
            }

            String docDir = getDocDir(invokeContext);
            filePath = docDir + File.separator + filePath;
            // Checked again because the stripped remainder could still climb out of the document
            // directory.
            if (!isInsideDirectory(docDir, filePath)) {
                invokeContext.finish(BridgeResult.PARAM_ERR);
                return;
            }
            // On success, the saved path is returned relative to the app directory, for example
            // doc/img/a.png.
            if (getWMLFileManager(invokeContext).moveItem(fullFilePath, filePath)) {
                resultInfo.put(KEY_SAVED_FILE_PATH, getRelativePath(filePath, invokeContext));
                invokeContext.success(resultInfo);
            } else {
                invokeContext.finish(BridgeResult.FAILED);
            }
        } else {
            // A path that passes the checks but names no existing file is a parameter error, not
            // FAILED.
            invokeContext.finish(BridgeResult.PARAM_ERR);
        }
    }

    @JSBridgeMethod
    public void getFileInfo(Map<String, Object> params, JSInvokeContext invokeContext) {
        Map<String, Object> resultInfo = new ArrayMap<>();

        String filePath = (String) params.get(KEY_FILE_PATH);
        if(TextUtils.isEmpty(filePath)) {
            invokeContext.finish(BridgeResult.PARAM_ERR);
            return;
        }

        String appDirectory = getWMLFileManager(invokeContext).getWMLAppDirectory();
        String fullFilePath = appDirectory + File.separator + filePath;
        if (!isInsideDirectory(appDirectory, fullFilePath)) {
            invokeContext.finish(BridgeResult.PARAM_ERR);
            return;
        }
        //检查文件是否存在
        if(getWMLFileManager(invokeContext).isFileExists(fullFilePath)) {
            // A null File from the manager is reported as PARAM_ERR rather than FAILED.
            File file = getWMLFileManager(invokeContext).toFile(fullFilePath);
            if(file == null) {
                invokeContext.finish(BridgeResult.PARAM_ERR);
            } else {
                resultInfo.put(KEY_SIZE, file.length());
                // createTime is filled from the file's last-modified time, in milliseconds since
                // the epoch.
                resultInfo.put(KEY_CREATE_TIME , file.lastModified());
                invokeContext.success(resultInfo);
            }
        } else {
            invokeContext.finish(BridgeResult.PARAM_ERR);
        }
    }

    @JSBridgeMethod
    public void getFileList(Map<String, Object> params, JSInvokeContext invokeContext) {
        List<Map<String, Object>> resultList = new ArrayList<>();
        Map<String, Object> resultInfo = new ArrayMap<>();
        // Only the document directory is listed. A null result from the manager means FAILED,
        // while an empty list succeeds with an empty fileList.
        List<File> fileList = getWMLFileManager(invokeContext).listFiles(getDocDir(invokeContext));
        if(fileList != null) {
            for(File file : fileList) {
                Map<String, Object> fileInfo = new ArrayMap<>();
                fileInfo.put(KEY_SIZE, file.length());
                fileInfo.put(KEY_CREATE_TIME, file.lastModified());
                // Each filePath is made relative to the app directory so it can be fed back into
                // getFileInfo or removeFile.
                fileInfo.put(KEY_FILE_PATH, getRelativePath(file.getAbsolutePath(), invokeContext));
                resultList.add(fileInfo);
            }
            resultInfo.put(KEY_FILE_LIST, resultList);
            invokeContext.success(resultInfo);
        } else {
            invokeContext.finish(BridgeResult.FAILED);
        }
    }

    @JSBridgeMethod
    public void removeFile(Map<String, Object> params, JSInvokeContext invokeContext) {
        String filePath = (String) params.get(KEY_FILE_PATH);
        if(TextUtils.isEmpty(filePath)) {
            invokeContext.finish(BridgeResult.PARAM_ERR);
            return;
        }

        String appDirectory = getWMLFileManager(invokeContext).getWMLAppDirectory();
        String fullFilePath = appDirectory + File.separator + filePath;
        if (!isInsideDirectory(appDirectory, fullFilePath)) {
            invokeContext.finish(BridgeResult.PARAM_ERR);
            return;
        }
        //检查文件是否存在
        if(getWMLFileManager(invokeContext).isFileExists(fullFilePath)) {
            // Existence is checked first, so a missing file gives PARAM_ERR and only a failed
            // removal gives FAILED.
            if (getWMLFileManager(invokeContext).removeItem(fullFilePath)) {
                invokeContext.success(BridgeResult.SUCCESS);
            } else {
                invokeContext.finish(BridgeResult.FAILED);
            }
        } else {
            invokeContext.finish(BridgeResult.PARAM_ERR);
        }
    }

    /**
     * The invoke context is ignored; every helper resolves to the same FileManager singleton.
     */
    private FileManager getWMLFileManager(JSInvokeContext invokeContext) {
        return FileManager.getInstance();
    }

    /**
     * Only the document directory's size counts toward the limit, not tmp or share.
     */
    private long getWMLAppDirSize(JSInvokeContext invokeContext) {
        FileManager manager = getWMLFileManager(invokeContext);
        return manager.getDirLength(manager.getDocumentDirectory());
    }

    private String getDocDir(JSInvokeContext invokeContext) {
        return getWMLFileManager(invokeContext).getDocumentDirectory();
    }

    private String getTempDir(JSInvokeContext invokeContext) {
        return getWMLFileManager(invokeContext).getTemporaryDirectory();
    }

    private String getSharedDir(JSInvokeContext invokeContext) {
        return getWMLFileManager(invokeContext).getSharedDocumentDirectory();
    }

    /**
     * Removes the first occurrence of the app directory plus one separator. For example,
     * <app>/doc/a.txt becomes doc/a.txt, while a path without that text comes back unchanged.
     */
    private String getRelativePath(String filePathFromWML, JSInvokeContext invokeContext) {
        return filePathFromWML.replaceFirst(getWMLFileManager(invokeContext).getWMLAppDirectory() + File.separator, "");
    }

    /**
     * Both paths are made canonical, which resolves . and .. and links, and then the target must
     * start with the base plus a trailing separator. The separator keeps /app/doc2/x from matching
     * the base /app/doc, and the base itself does not count as inside. Any IOException while
     * resolving counts as outside.
     */
    private boolean isInsideDirectory(String baseDir, String fullFilePath) {
        try {
            String base = new File(baseDir + File.separator).getCanonicalPath();
            String target = new File(fullFilePath).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * A prefix check only: doc, tmp or share must open the string.
     */
    private boolean isCorrectPath(String filePath) {
        return !TextUtils.isEmpty(filePath)
                && (filePath.startsWith(DOC) || filePath.startsWith(TEMP) || filePath.startsWith(SHARE));
    }
}

/*
 * Downloads the web attachments in a list synchronously into temp files and records each file's
 * local path and MIME type on its meta. BIN and LOCAL entries, and any the filter rejects, are
 * skipped. One downloader, created lazily and shared across the loop, plus a volatile cancel flag
 * let cancel() stop both the loop and the transfer in progress from another thread. Failures
 * surface as DownloadErrorException carrying a string resource id.
 */
package com.sc.lazada.alisdk.qap.module.preview;

import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.qap.dependency.download.CommonSyncDownloader;
import com.sc.lazada.alisdk.qap.module.IsvAttachmentMeta;
import com.sc.lazada.kit.util.StringUtils2;

import java.util.List;

public class TaskDownload {

    public interface TaskFilter {
        /**
         * @return true：download； false：not download
         */
        boolean needDownload(IsvAttachmentMeta meta);
    }

    /**
     * errorMsgId holds a string resource id for the caller to show.
     */
    public static class DownloadErrorException extends Exception {
        public int errorMsgId;

        public DownloadErrorException(int msgId) {
            errorMsgId = msgId;
        }
    }

    private PreviewFileHelper fileHelper;
    /**
     * Volatile because cancel() can clear it from another thread; each reader copies it into a
     * local first so the null check and the use see the same object.
     */
    private volatile CommonSyncDownloader syncDownloader;
    private volatile boolean isCancel;

    public TaskDownload(PreviewFileHelper fileHelper) {
        this.fileHelper = fileHelper;
    }

    /**
     * Processes entries in order and stops silently at the next entry once cancelled, so entries
     * already done keep their local paths.
     */
    public void downloadAttachments(long sessionId, final List<IsvAttachmentMeta> iList, TaskFilter iFilter) throws DownloadErrorException {
        for (IsvAttachmentMeta attachment : iList) {

            if (isCancel) {
                return;
            }
            if (iFilter != null && !iFilter.needDownload(attachment)) {
                continue;
            }
            if (attachment.getAttachmentType() == IsvAttachmentMeta.AttachmentType.BIN) {
                continue;
            }
            if (attachment.getAttachmentType() == IsvAttachmentMeta.AttachmentType.LOCAL) {
                continue;
            }

            String localPathOrUrl = null;
            int iRet = 0;

            // Only WEBHTTP produces a path; any other type reaching here leaves localPathOrUrl
            // null and fails below with the generic download error.
            switch (attachment.getAttachmentType()) {
                case WEBHTTP:
                    String uriTemp = fileHelper.createTempFilePath();
                    iRet = checkAndDownload(attachment.getUrl(), uriTemp);

                    String mimeType = null;
                    // iRet at or below zero means the download succeeded or was cancelled, so the
                    // MIME type is read from the shared downloader and added to the file name, but
                    // only when not cancelled.
                    if (!isCancel && iRet <= 0) {
                        CommonSyncDownloader downloader = syncDownloader;
                        if (downloader != null) {
                            mimeType = downloader.getMimeType();
                        }
                        attachment.setMimeType(mimeType);
                        uriTemp = fileHelper.appendMimeExtension(uriTemp, mimeType);
                    }
                    localPathOrUrl = uriTemp;
                    break;
                default:
                    break;
            }

            // A value above zero is already a resource id and is thrown as is; a null path with
            // iRet 0 is turned into the generic download error.
            if (iRet > 0 || localPathOrUrl == null) {
                if (iRet <= 0) {
                    iRet = AppResources.ModuleStrings.attachment_view_data_is_download_error;
                }
                throw new DownloadErrorException(iRet);
            } else {
                attachment.setLocalPath(localPathOrUrl);
            }
        }

    }

    /**
     * Returns 0 on success or a string resource id on failure. An empty URL gives the download
     * error, and an empty local path, which happens when no cache directory exists, gives the
     * storage-missing message.
     */
    private int checkAndDownload(String urlStr, String localStr) {
        if (StringUtils2.isEmpty(urlStr)) {
            return AppResources.ModuleStrings.attachment_view_data_is_download_error;
        }
        if (StringUtils2.isEmpty(localStr)) {
            return AppResources.ModuleStrings.download_error_sdcard_not_exist;
        }
        return downloadSync(urlStr, localStr);
    }

    /**
     * Reuses the shared downloader so cancel() can reach it and downloadAttachments can read its
     * MIME type afterwards. A false result or ErrorException maps to the download error;
     * CancelException falls through to 0, and the caller then notices isCancel.
     */
    private int downloadSync(String urlStr, String localStr) {
        CommonSyncDownloader downloader = syncDownloader;
        if (downloader == null) {
            downloader = new CommonSyncDownloader();
            syncDownloader = downloader;
        }

        try {
            if (!downloader.downloadToFile(urlStr, localStr)) {
                return AppResources.ModuleStrings.attachment_view_data_is_download_error;
            }
        } catch (CommonSyncDownloader.CancelException e) {
            // cancellation is not reported as an error
        } catch (CommonSyncDownloader.ErrorException e) {
            return AppResources.ModuleStrings.attachment_view_data_is_download_error;
        }

        return 0;
    }

    /**
     * Sets the flag before cancelling so the loop stops at its next check. Clearing the field
     * means any later downloadSync builds a new downloader.
     */
    public void cancel() {
        isCancel = true;
        CommonSyncDownloader downloader = syncDownloader;
        if (downloader != null) {
            downloader.cancel();
            syncDownloader = null;
        }
    }

}

/*
 * Opens a downloaded attachment from its local path. Images go to PhotoPreviewActivity, named by
 * class name, with the path under "k_path". Other files go to whatever app matches the Intent
 * built by FileTools. Every failure is thrown as OpenFileErrorException carrying a string resource
 * id.
 */
package com.sc.lazada.alisdk.qap.module.preview;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.alisdk.util.FileTools;
import com.sc.lazada.kit.context.AppContext;

class TaskOpenFile {

    public static class OpenFileErrorException extends Exception {
        public int errorMsgId;

        public OpenFileErrorException(int ierrorMsgId) {
            errorMsgId = ierrorMsgId;
        }
    }

    /**
     * A null path fails with the data-is-null message before any type check.
     */
    public void openFile(String id, String url, String mime) throws OpenFileErrorException {
        if (url == null) {
            throw new OpenFileErrorException(AppResources.ModuleStrings.attachment_view_data_is_null);
        }

        if (FileTools.isImage(url)) {
            final String accountId = id;
            final String imageUrl = url;

            Bundle intentBundle = new Bundle();
            intentBundle.putString("key_account_id", accountId);
            intentBundle.putString("imageUri", "file://" + imageUrl);
            final String PhotoViewerClass = "com.sc.lazada.alisdk.qap.module.photopicker.PhotoPreviewActivity";
            // The activity is addressed by a class-name string and started from the application
            // context, which is why FLAG_ACTIVITY_NEW_TASK is added.
            ComponentName componentName = new ComponentName(AppContext.getContext(), PhotoViewerClass);
            Intent intent = new Intent();
            intent.setComponent(componentName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the single-path key is set, so the preview shows one image and its boolean
            // extras default to false, leaving delete, save and replace off.
            intent.putExtra("k_path", url);
            intent.putExtra("k_node", 1);
            AppContext.getContext().startActivity(intent);
            FileTools.onImageFileOpened(url);

            return;
        }

        // A null Intent means FileTools found no way to open this path or MIME type.
        Intent intent = FileTools.getOpenFileIntent(url, mime);

        if (intent == null) {
            throw new OpenFileErrorException(AppResources.ModuleStrings.file_can_not_open);
        }

        // Any exception from startActivity, such as no installed app handling the Intent, is
        // reported as no app able to open the file.
        try {
            AppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            throw new OpenFileErrorException(AppResources.ModuleStrings.download_no_app_can_open_file);
        }
    }

}

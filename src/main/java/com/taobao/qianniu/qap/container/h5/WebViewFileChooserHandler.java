/*
 * Serves a web page's file input request. openFileChooser picks a capture or chooser intent from
 * the accept type and capture hint and has the host launch it through Callback. whenActivityResult
 * later hands the chosen or captured file's Uri, or null, to the stored ValueCallback. A pending
 * callback is answered when it is replaced, on result, or on activity destroy. If no activity can
 * handle the intent, a general chooser is tried, and if that also fails a toast is shown.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.widget.Toast;

import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.QAPSdk;

import java.io.File;

public class WebViewFileChooserHandler implements OnActivityLifeCycleCallback {


    private ValueCallback<Uri> uploadCallback;
    /**
     * Set only by createImageCaptureIntent, to the file the camera app is asked to write; it is
     * null after openFileChooser when the chosen path builds no image capture intent.
     */
    private String capturePath;
    private boolean resultReceived;
    private Callback callback;
    /**
     * True while the general chooser, launched after an ActivityNotFoundException, is awaiting its
     * result.
     */
    private boolean fallbackPending;

    /**
     * Launches the intent; the handler reads its outcome only through whenActivityResult on the
     * callback passed in.
     */
    public interface Callback {
        void startFileChooserActivityForResult(Intent intent, OnActivityLifeCycleCallback onActivityLifeCycleCallback);
    }

    public WebViewFileChooserHandler(Callback callback) {
        this.callback = callback;
    }

    String getFilePath() {
        return this.capturePath;
    }

    boolean isResultReceived() {
        return this.resultReceived;
    }

    public Callback getCallback() {
        return callback;
    }

    @Override
    public void whenActivityResult(int requestCode, Intent intent) {
        // A cancel that arrives while the fallback chooser is pending is the user leaving that
        // chooser, so it is answered below like any other cancel.
        if (requestCode == Activity.RESULT_CANCELED && fallbackPending) {
            fallbackPending = false;
        }
        // A picker's Uri comes only from an OK result with an intent; a cancel or a missing intent
        // starts as null.
        Uri result = ((intent == null) || requestCode != Activity.RESULT_OK) ? null : intent.getData();
        // Camera captures return no intent, so an OK result with a capture path falls back to that
        // file; only if the file exists is it returned and a media scan broadcast sent for it.
        if (result == null && intent == null && !TextUtils.isEmpty(capturePath)
                && requestCode == Activity.RESULT_OK) {
            File file = new File(capturePath);
            if (file.exists()) {
                result = Uri.fromFile(file);
                QAPSdk.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
            }
        }

        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result);
            uploadCallback = null;
        }
        resultReceived = true;
        fallbackPending = false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // A still-pending earlier request is answered with null first, so its page is not left
        // waiting.
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        uploadCallback = uploadMsg;

        String[] params = acceptType.split(";");
        String mimeType = params[0];

        String captureValue = "filesystem";
        if (capture.length() > 0) {
            captureValue = capture;
        }

        // The parameters are read only when capture is literally "filesystem"; an empty capture
        // defaults captureValue to filesystem but skips this loop. For example, capture
        // "filesystem" with that accept type selects the camera.
        if (capture.equals("filesystem")) {
            for (String p : params) {
                String[] keyValue = p.split("=");
                if (keyValue.length == 2) {
                    // Process key=value parameters
                    if ("capture".equals(keyValue[0])) {
                        captureValue = keyValue[1];
                    }
                }
            }
        }
        // Cleared so that a stale path from an earlier request is not mistaken for this request's
        // camera output.
        capturePath = null;

        if (mimeType.equals("image/*")) {
            if (captureValue.equals("camera")) {
                startActivity(createImageCaptureIntent());
                return;
            }
            // The capture intent goes in as an initial choice, and a get-content picker for the
            // same type is the main intent.
            Intent i = createChooserIntent(createImageCaptureIntent());
            i.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("image/*"));
            startActivity(i);
        } else if (mimeType.equals("video/*")) {
            if (captureValue.equals("camcorder")) {
                startActivity(createVideoCaptureIntent());
                return;
            }
            Intent i = createChooserIntent(createVideoCaptureIntent());
            i.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("video/*"));
            startActivity(i);
        } else if (mimeType.equals("audio/*")) {
            if (captureValue.equals("microphone")) {
                startActivity(createAudioCaptureIntent());
                return;
            }
            Intent i = createChooserIntent(createAudioCaptureIntent());
            i.putExtra(Intent.EXTRA_INTENT, createGetContentIntent("audio/*"));
            startActivity(i);
        } else {
            startActivity(createDefaultChooserIntent());
        }
    }

    private void startActivity(Intent intent) {
        try {
            callback.startFileChooserActivityForResult(intent, this);
        } catch (ActivityNotFoundException e) {
            try {
                fallbackPending = true;
                callback.startFileChooserActivityForResult(createDefaultChooserIntent(), this);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(QAPSdk.getApplication(), AppResources.QAPResource.webview_upload_is_disabled, Toast.LENGTH_LONG).show();
            }
        }
    }

    private Intent createDefaultChooserIntent() {
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.addCategory(Intent.CATEGORY_OPENABLE);
        content.setType("*/*");

        Intent chooser = createChooserIntent(createImageCaptureIntent(), createVideoCaptureIntent(), createAudioCaptureIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, content);

        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "Choose File");
        return chooser;
    }

    private Intent createGetContentIntent(String mime) {
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.addCategory(Intent.CATEGORY_OPENABLE);
        content.setType(mime);
        return content;
    }

    private Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Photos go to a browser-photos folder under the public DCIM directory, named by the
        // current time in milliseconds with a .jpg suffix.
        File newPath = new File(path.getAbsolutePath() + File.separator + "browser-photos");
        newPath.mkdirs();
        capturePath = newPath.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
        return intent;
    }

    private Intent createVideoCaptureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioCaptureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    @Override
    public void whenActivityDestroy() {
        if (callback != null) {
            callback = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }
}

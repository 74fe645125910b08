/*
 * Asks the system camera to record into a file this activity chooses. On success it reads the
 * file's size, duration and dimensions into a VideoModel, broadcasts it locally and closes. On
 * cancel or empty output it only closes. The output path survives recreation, so a restored
 * instance waits for the pending result instead of starting a second capture.
 */
package com.taobao.android.minivideo.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

/**
 * Records a video with the device camera (at most maxDuration seconds) and reports it to the
 * video bridge with the broadcast "get_vedio_info_action", carrying VIDEO_SEQ_ID and the
 * recording as "vedio_model".
 */
public class RecordVideoActivity extends Activity {

    private static final int REQUEST_RECORD = 1;

    private File output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance keeps the saved path and returns, because the capture launched
        // earlier will still deliver its result here.
        if (savedInstanceState != null && savedInstanceState.getString("output") != null) {
            output = new File(savedInstanceState.getString("output"));
            return;
        }
        // External cache is preferred, and internal cache is used when getExternalCacheDir returns
        // null, for example when external storage is unavailable.
        output = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
                "video_" + System.currentTimeMillis() + ".mp4");
        // The camera app gets a content Uri rather than a file path, and the authority must match
        // the FileProvider declared for this package.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", output);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // A missing maxDuration extra is passed on as 0.
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra("maxDuration", 0));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_RECORD);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (output != null) {
            outState.putString("output", output.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The length check also drops an OK result when the camera wrote nothing to the file.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && output.length() > 0) {
            VideoModel videoModel = new VideoModel();
            videoModel.apFilePath = output.getAbsolutePath();
            // Size is whole kilobytes by integer division: 1,536,000 bytes gives 1500.
            videoModel.size = output.length() / 1024;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(videoModel.apFilePath);
                // Duration metadata is in milliseconds and is truncated to whole seconds: "12345"
                // gives 12, and absent metadata gives 0.
                videoModel.duration = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                videoModel.width = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoModel.height = parse(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Any release failure is ignored, because the model is already filled.
                    mmr.release();
                } catch (java.io.IOException ignored) {
                }
            }
            Intent intent = new Intent("get_vedio_info_action");
            // The sequence id from the launching intent is echoed back so the receiver can match
            // this result to its request.
            intent.putExtra("VIDEO_SEQ_ID", getIntent().getStringExtra("VIDEO_SEQ_ID"));
            intent.putExtra("vedio_model", videoModel);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        // Reached for every result, including cancel, so the activity never stays open after the
        // camera returns.
        finish();
    }

    private static long parse(String value) {
        // Null becomes 0; a non-numeric string throws NumberFormatException, which the caller's
        // RuntimeException catch absorbs.
        return value == null ? 0 : Long.parseLong(value);
    }
}

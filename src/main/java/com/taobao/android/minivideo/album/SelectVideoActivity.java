/*
 * Full-screen picker that lists mp4 videos from shared media storage, newest first, and reports
 * the one tapped. onCreate binds the grid to an empty list, then a worker thread runs loadVideos,
 * which builds each entry with extractVideoInfo and hands it to the UI thread to append. A tap
 * passes the path to sendSelectBroadcast, which broadcasts a VideoModel and the caller's sequence
 * id before the activity finishes. onDestroy unregisters the receiver and recycles the frames.
 */
package com.taobao.android.minivideo.album;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.mobileim.resource.ResourceIds;
import com.taobao.android.minivideo.video.VideoModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectVideoActivity extends Activity {

    private static final String MIME_TYPE = "video/mp4";
    private static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;

    List<VideoInfo2> videoInfos;

    private GridViewAdapter adapter;
    /**
     * Read from the launching intent and echoed back unchanged in the result broadcast; null when
     * that extra is absent.
     */
    private String selectSeqId;

    Activity activity;
    private ImageView closeButton;
    private BroadcastReceiver selectReceiver;

    private final int selectRequestCode = 123;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The no-title feature must be requested before any content is set, so these calls come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_select_video);
        videoInfos = new ArrayList<>();
        activity = this;

        selectSeqId = getIntent().getStringExtra("VIDEO_SELECT_SEQ_ID");

        GridView gridView = (GridView) findViewById(ResourceIds.Id.gridview);
        adapter = new GridViewAdapter(this, videoInfos);
        gridView.setAdapter(adapter);

        // The query and frame decoding touch disk, so they run on a plain thread instead of
        // blocking onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadVideos();
            }
        }).start();

        // Registered locally for the action the item click sends; it only prints the "video_info"
        // extra, and the reference is kept so onDestroy can unregister it.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                selectReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        System.out.println("-------->收到了选择信息的广播");
                        VideoInfo2 getVideoInfo = (VideoInfo2) intent.getExtras().get("video_info");
                        System.out.println("----->"+getVideoInfo);
                    }
                }, new IntentFilter("select_video_info")
        );
        gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // sendSelectBroadcast reads file metadata on the UI thread and finishes before
                // finish() is called.
                VideoInfo2 info = (VideoInfo2) adapter.getItem(position);
                sendSelectBroadcast("select_video_info",info.path);

                finish();
            }
        });
        closeButton = (ImageView) findViewById(ResourceIds.Id.tiv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each cursor row is handled fully, including frame decoding, before the next, and every row
     * posts one UI runnable, so the grid refreshes even for skipped rows. With no cursor, nothing
     * is posted.
     */
    public void loadVideos() {
        final Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        final ContentResolver contentResolver = getContentResolver();

        String[] projections = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
        };

        // Only rows whose MIME type is exactly video/mp4 are returned, ordered by date added,
        // newest first, so the grid fills in that order.
        final Cursor cursor = contentResolver.query(queryUri,
                projections,
                MediaStore.Video.Media.MIME_TYPE + "=?",  // 查询type为MIME_TYPE
                new String[]{MIME_TYPE},
                // 排序
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

            final VideoInfo2 videoInfo = extractVideoInfo(data);
            // Missing or empty files, and files whose extraction threw, come back with a null path
            // and are skipped. A null result means release failed and is skipped too.
            final boolean usable = videoInfo != null && !TextUtils.isEmpty(videoInfo.path);

            // The list is only changed on the UI thread, where the grid and onDestroy read it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (usable) {
                        videoInfos.add(videoInfo);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        cursor.close();

    }

    /**
     * Builds the entry for one path: duration is the raw metadata string and the frame is the key
     * frame nearest the start. A file that is absent or zero length gets an entry with every field
     * null.
     */
    public VideoInfo2 extractVideoInfo(final String path) {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoInfo2 videoInfo = new VideoInfo2();
        Bitmap bitmap = null;

        try {

            // A null path throws here and lands in the catch below, giving an empty entry.
            File file = new File(path);

            if (file.exists() && file.length() > 0) {

                mmr.setDataSource(path);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Time is in microseconds, so 0 with OPTION_CLOSEST_SYNC asks for the key frame at
                // the start; the result can be null if nothing decodes.
                bitmap = mmr.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                // Assigning only after all reads keeps a half-read entry from ever carrying a
                // path.
                videoInfo.path = path;
                videoInfo.frame = bitmap;
                videoInfo.duration = duration;


            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // A return inside finally replaces the normal return, so a failed release discards
                // even a filled entry.
                mmr.release();
            } catch (RuntimeException | IOException ignored) {
                // release failed: no usable result
                return null;
            }
        }

        return videoInfo;
    }

    /**
     * Duration is in seconds and size in KB. For example, 125000 ms becomes 125, and 3145728 bytes
     * becomes 3072. A file that cannot be read or lacks a metadata key is only logged; the model
     * then carries what was read before.
     */
    public void sendSelectBroadcast(String action ,String apFilePath){
        Intent intent = new Intent(action);
        intent.putExtra("VIDEO_SELECT_SEQ_ID", selectSeqId);
        VideoModel videoModel = new VideoModel();

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
        // If the path cannot be opened, every read is skipped and the model is sent with all
        // fields at their defaults.
        mmr.setDataSource(apFilePath);
        videoModel.apFilePath = apFilePath;
        // All three values are parsed before any is assigned, so a missing height or width also
        // leaves duration unset; parseLong of a null key throws NumberFormatException, caught
        // below.
        long duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))/1000;
        long videoHeight = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        long videoWidth = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        videoModel.height = videoHeight;
        videoModel.width = videoWidth;
        videoModel.duration = duration;
        videoModel.size = new File(videoModel.apFilePath).length()/1024;

        intent.putExtra("vedio_model", videoModel);
        } catch (RuntimeException e) {
            e.printStackTrace();
            intent.putExtra("vedio_model", videoModel);
        } finally {
            try {
                mmr.release();
            } catch (IOException ignored) {
            }
        }

        // Sent twice: through LocalBroadcastManager to in-process receivers, then through the
        // application context as a system-wide broadcast with no permission.
        LocalBroadcastManager.getInstance(
                getApplicationContext()).sendBroadcast(intent);
        getApplication().sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(selectReceiver);
        for (VideoInfo2 info: videoInfos) {
            // The checks skip entries without a frame and any frame already recycled.
            if (info != null && info.frame != null && !info.frame.isRecycled()) {
                info.frame.recycle();
                info.frame = null;
            }
        }
    }
}

/*
 * Calls the "video" bridge's chooseVideo with the params a mini-app would send, and checks the
 * answers that land in results. Choosing from the album starts SelectVideoActivity with a sequence
 * id. handBack then replays the picker's broadcast, which carries that id and a VideoModel for a
 * file in the cache. A picked file is answered as "tmp/<name>". A clip longer than maxDuration is
 * first sent to a video page, whose own broadcast, matched by VIDEO_SEQ_ID, gives the answer. A
 * missing maxDuration, or a cancelled choice of source, is answered with status FAILED.
 */
package com.taobao.android.minivideo;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.minivideo.album.SelectVideoActivity;
import com.taobao.android.minivideo.video.VideoModel;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.rt.file.FileManager;
import com.taobao.windmill.rt.module.WMLModuleManager;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** chooseVideo opens the album picker and hands the picked video back to the mini-app as a package path. */
@RunWith(RobolectricTestRunner.class)
public class VideoBridgeTest {

    /**
     * Every dispatchResult payload from the bridge, in order; each test reads the first one.
     */
    private final List<Map<String, Object>> results = new ArrayList<>();

    @Test
    public void chooseVideoFromAlbumReturnsThePickedVideo() throws Exception {
        Activity page = chooseVideo("album");
        // With "album" as the only source, the picker is started directly and no source dialog is
        // shown.
        Intent picker = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), picker.getComponent().getClassName());

        VideoModel picked = clip("clip.mp4");
        picked.width = 640;
        picked.height = 360;
        picked.size = 2;
        handBack(picker, picked);

        // The cache file is answered as a path relative to the mini-app's files, "tmp/clip.mp4",
        // and the 5-second duration as the string "5".
        assertEquals("tmp/clip.mp4", results.get(0).get("apFilePath"));
        assertEquals("5", results.get(0).get("duration"));
    }

    @Test
    public void aPickedVideoWhoseNameHasASpaceIsHandedBack() throws Exception {
        Activity page = chooseVideo("album");
        Intent picker = Shadows.shadowOf(page).getNextStartedActivity();

        handBack(picker, clip("shop clip.mp4"));

        // The space in the file name is kept as it is in the returned path.
        assertEquals("tmp/shop clip.mp4", results.get(0).get("apFilePath"));
    }

    @Test
    public void cancellingTheSourceChoiceAnswersTheMiniApp() throws Exception {
        // With two sources the bridge first shows a dialog to choose between them.
        chooseVideo("album", "camera");

        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // In this dialog the positive button is the one that cancels, and it yields a single
        // FAILED answer.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals("FAILED", results.get(0).get("status"));
    }

    @Test
    public void aPickedVideoLongerThanTheLimitIsHandedBackFromTheVideoPage() throws Exception {
        Activity page = chooseVideo("album");
        Intent picker = Shadows.shadowOf(page).getNextStartedActivity();
        VideoModel longClip = clip("long clip.mp4");
        // 90 seconds exceeds the 60-second maxDuration that chooseVideo(String...) sends, so the
        // bridge opens the video page instead of answering.
        longClip.duration = 90;
        handBack(picker, longClip);
        Intent videoPage = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("videoactivity", videoPage.getAction());

        Intent cut = new Intent("get_vedio_info_from_album_action");
        // The video page's reply is matched by the VIDEO_SEQ_ID it was started with, and the cut
        // clip it carries is the one handed back.
        cut.putExtra("VIDEO_SEQ_ID", videoPage.getStringExtra("VIDEO_SEQ_ID"));
        cut.putExtra("vedio_model", clip("cut clip.mp4"));
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(cut);
        ShadowLooper.idleMainLooper();

        assertEquals("tmp/cut clip.mp4", results.get(0).get("apFilePath"));
    }

    @Test
    public void chooseVideoWithoutAMaxDurationAnswersTheMiniApp() throws Exception {
        JSONObject params = new JSONObject();
        // Only sourceType is given, with no maxDuration, which must be answered with FAILED.
        params.put("sourceType", JSONArray.parseArray("[\"album\"]"));
        chooseVideo(params);

        assertEquals("FAILED", results.get(0).get("status"));
    }

    /** The mini-app calls chooseVideo with the given sources; its answers land in results. */
    private Activity chooseVideo(String... sourceTypes) throws Exception {
        JSONObject params = new JSONObject();
        // A 60-second limit: the 5-second clips fit it and the 90-second one does not.
        params.put("maxDuration", 60);
        JSONArray sources = new JSONArray();
        for (String sourceType : sourceTypes) {
            sources.add(sourceType);
        }
        params.put("sourceType", sources);
        return chooseVideo(params);
    }

    /** The mini-app calls chooseVideo with these params; its answers land in results. */
    private Activity chooseVideo(JSONObject params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The file manager is set up for mini-app id "app1" before the bridge runs.
        FileManager.getInstance().init(app, "app1");
        WMLModuleManager.loadApiConfigs(app);
        JSBridgeFactory<? extends BridgeModule> factory = WMLModuleManager.getModuleFactory("video");
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSInvokeContext<Object> context = new JSInvokeContext<Object>(null) {
            @Override
            protected void dispatchResult(Map<String, Object> data) {
                results.add(data);
            }

            @Override
            protected void dispatchEvent(Map<String, Object> data) {
            }
        };
        context.setContext(page);
        // Each call uses a fresh module instance, and results arrive through the context's
        // dispatchResult.
        factory.getMethodInvoker("chooseVideo").invoke(factory.createInstance(), params, context, null);
        return page;
    }

    /** A five-second video file of the given name in the cache, as the picker describes it. */
    private static VideoModel clip(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // 2048 zero bytes, so that the file exists with content at the path given in the model.
        Files.write(file.toPath(), new byte[2048]);
        VideoModel picked = new VideoModel();
        picked.apFilePath = file.getPath();
        picked.duration = 5;
        return picked;
    }

    /** The picker's answer to the page that started it, sent in the app and through the system as the picker sends it. */
    private static void handBack(Intent picker, VideoModel picked) {
        Intent selected = new Intent("select_video_info");
        selected.putExtra("VIDEO_SELECT_SEQ_ID", picker.getStringExtra("VIDEO_SELECT_SEQ_ID"));
        selected.putExtra("vedio_model", picked);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(selected);
        // The same intent goes out both through LocalBroadcastManager and as a system broadcast,
        // matching the picker's own two sends.
        RuntimeEnvironment.getApplication().sendBroadcast(selected);
        ShadowLooper.idleMainLooper();
    }
}

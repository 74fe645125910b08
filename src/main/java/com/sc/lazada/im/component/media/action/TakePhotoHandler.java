/*
 * Runs the "camera" panel action: it logs a click event, and when external storage is mounted it
 * requests the CAMERA permission. Once the permission is granted, the injected Camera takes a
 * photo. When the camera reports the saved image, its path and original size become a message that
 * is passed to the SendMessageHandler. Denial, capture errors and activity results all do nothing,
 * and a missing storage mount shows a short toast instead.
 */
package com.sc.lazada.im.component.media.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.zalnotra.msg.ui.sendmessage.MessageFactory;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.UTtracer;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.core.permission.PermissionHelper;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.media.image.Camera;
import com.taobao.message.opensdk.media.image.ImageInfo;
import com.taobao.message.uicommon.listener.OnPageBackListener;
import com.taobao.qui.component.CoToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TakePhotoHandler implements ActionHandler , OnPageBackListener {
    private static final String TAG = "TakePhotoHandler";
    private Activity mContext;
    private int requestCode;
    private Camera camera;
    private SendMessageHandler sendHandler;

    public TakePhotoHandler(Activity activity, Camera camera, int requestCode, SendMessageHandler sendHandler) {
        this.mContext = activity;
        this.requestCode = requestCode;
        this.camera = camera;
        this.sendHandler = sendHandler;
    }

    @Override
    public boolean execute(ActionEventHelper.ActionEvent actionEvent) {
        // The Activity must implement UTtracer, or this cast throws. A null out-param map is
        // replaced by a new empty one.
        Map outParam = ((UTtracer)mContext).getOutParam();
        if (outParam == null) {
            outParam = new HashMap<>();
        }
        // The spm value is the page's AB value plus ".plus.camera".
        outParam.put("spm", ((UTtracer)mContext).getSpmABValue()+ ".plus.camera");

        UTTrackUtils.commitClickEvent(((UTtracer) mContext).getUTPageName(),"plus.camera_click",outParam);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The request uses the application context, with an explanation string shown for the
            // permission.
            PermissionHelper.newRequest(Env.getApplication(), new String[]{
                    Manifest.permission.CAMERA
            })
                    .setExplain("You need system Camera permission")
                    .setPermissionGrantedRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The photo is taken only inside the granted callback, so the camera
                            // is never started without the permission.
                            camera.doTakePhoto(null, new Camera.OnCaptureImageListener() {
                                @Override
                                public void onCaptureImageSaveFinish(ImageInfo imageInfo) {
                                    // The original path and dimensions are used unchanged;
                                    // PhotoPickHandler instead sends the size of its decoded
                                    // bitmap.
                                    sendCapturedImage(imageInfo.origPath, imageInfo.origWidth, imageInfo.origHeight);
                                }

                                @Override
                                public void onCaptureImageSaveError() {

                                }
                            });
                        }
                    })
                    .setPermissionDeniedRunnable(new Runnable() {
                        // A denied permission gives the user no feedback.
                        @Override
                        public void run() {
                        }
                    })
                    .execute();
        } else {
            CoToast.showShortToast(Env.getApplication(), "请插入SD卡");
        }
        return true;
    }

    /**
     * The capture result arrives through the listener in execute, so activity results are ignored
     * here.
     */
    @Override
    public void onBack(int requestCode, int resultCode, Intent data) {
    }

    private void sendCapturedImage(String path, int width, int height){
        // A null or empty path sends nothing.
        if(!TextUtils.isEmpty(path)) {
            MessageDO messageDO = MessageFactory.buildOrderCardMessage(path, width, height, null, null);
            List<MessageDO> messages = new ArrayList<>();
            messages.add(messageDO);
            sendHandler.onSendMessage(messages);
        }
    }
}

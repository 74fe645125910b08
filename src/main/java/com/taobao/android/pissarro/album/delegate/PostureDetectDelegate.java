/*
 * Runs posture detection for camera preview frames alongside a countdown and a mask overlay. The
 * constructor starts a background HandlerThread whose handler is this object, and inflates the
 * countdown and mask views, which callers attach with addCountDownView and addMaskView. onPrepare
 * loads the posture net asynchronously. showTemplate stores the album item's template and fades
 * its image in as the mask, after which onPreviewFrame queues frames to the background thread as
 * MSG_DETECT. onDismiss stops that queuing, onPause drops queued frames, and onDestory releases
 * the net and quits the thread; the countdown's onFinish reaches the registered callback as
 * onDetectSuccess.
 */
package com.taobao.android.pissarro.album.delegate;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.android.alinnkit.core.AliNNFlipType;
import com.taobao.android.alinnkit.core.AliNNForwardType;
import com.taobao.android.alinnkit.core.AliNNRotateType;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.AliNNPostureNet;
import com.taobao.android.alinnkit.posture.PostureMatchTemplate;
import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.AppResources;
import com.taobao.android.pissarro.adaptive.image.ImageLoaderListener;
import com.taobao.android.pissarro.adaptive.image.LoadedImage;
import com.taobao.android.pissarro.album.entities.AlbumItem;
import com.taobao.android.pissarro.album.view.CountDownView;
import com.taobao.android.pissarro.util.ToastUtils;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

public class PostureDetectDelegate implements Handler.Callback, CountDownView.Callback {

    public static final int MSG_DETECT = 101;
    /**
     * Started in the constructor and quit in onDestory; every MSG_DETECT message is handled on its
     * looper.
     */
    private HandlerThread mHandlerThread = new HandlerThread("detectPosture", 1);
    private Handler mBackgroundHandler = null;
    private Handler mMainHandler;

    private Camera.Size mPreviewSize;
    private AliNNPostureNet mPostureNet;
    /**
     * Reset to false by onResume.
     */
    private AtomicBoolean mIsBusy = new AtomicBoolean(false);
    /**
     * Gates onPreviewFrame. It is set only when showTemplate gets an item with a template, and
     * cleared by onDismiss.
     */
    private AtomicBoolean mHasTemplate = new AtomicBoolean(false);
    /**
     * Holds at most one template, because showTemplate clears it before adding.
     */
    private Vector<PostureMatchTemplate> mTemplates = new Vector<>();

    private AliNNFlipType mAliNNFlipType;
    private AliNNRotateType mAliNNRotateType;

    /**
     * Package-private so that CountDownStarter can start it.
     */
    CountDownView mCountDownView;
    private Context mContext;
    private View mMaskView;
    private FrameLayout mRootView;

    public PostureDetectDelegate(Context context) {
        mMainHandler = new Handler(Looper.getMainLooper());
        mContext = context;
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper(), this);
        // Inflated without a parent, so neither view shows until it is added to a root.
        mCountDownView = (CountDownView)LayoutInflater.from(context).inflate(AppResources.layout.pissarro_camera_countdown, null);
        mMaskView = LayoutInflater.from(context).inflate(AppResources.layout.pissarro_camera_mask_layer, null);
    }

    public void addCountDownView(FrameLayout root){
        mRootView = root;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mRootView.addView(mCountDownView, layoutParams);
    }

    public void addMaskView(FrameLayout root) {
        FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskLayoutParams.gravity = Gravity.CENTER;
        root.addView(mMaskView, maskLayoutParams);
    }

    private OnPostureDelegateCallback mCallback;

    public interface OnPostureDelegateCallback {
        void onDetectSuccess();
    }

    public void setCallback(OnPostureDelegateCallback callback) {
        mCallback = callback;
    }

    public void onPrepare() {
        // The net arrives later through the listener, so mPostureNet stays null until then, and a
        // second call in that time starts another prepare.
        if (mPostureNet != null) {
            return;
        }

        AliNNPostureNet.prepareNet(mContext, AliNNForwardType.FORWARD_AUTO, new NetPreparedListener<AliNNPostureNet>() {
            public void lm(int i) {

            }

            @Override
            public void a(AliNNPostureNet aliNNPostureNet) {
                // Stores the prepared net for processMessage and onDestory.
                mPostureNet = aliNNPostureNet;
            }

            public void j(Throwable exception) {
                // A failed prepare only shows a toast, and mPostureNet stays null.
                ToastUtils.showToast(mContext, mContext.getString(AppResources.string.piossrro_posture_init_error));
            }
        });
    }

    public void onPreviewFrame(byte[] data, Camera.Size previewSize, AliNNFlipType aliNNFlipType, AliNNRotateType aliNNRotateType) {
        // These are overwritten on every frame, whether or not a template is set.
        mPreviewSize = previewSize;
        mAliNNFlipType = aliNNFlipType;
        mAliNNRotateType = aliNNRotateType;
        if (mHasTemplate.get()) {
            // The frame array itself becomes the message object.
            mBackgroundHandler.obtainMessage(MSG_DETECT, data).sendToTarget();
        }
    }

    public void onResume() {
        mIsBusy.set(false);
    }

    public void showTemplate(AlbumItem albumItem) {
        // Clearing first makes the new item replace any earlier template.
        mTemplates.clear();
        if (albumItem.getTemplate() != null) {
            mTemplates.add(albumItem.getTemplate());
            mHasTemplate.set(true);
        }
        final ImageView imageView = (ImageView) mMaskView.findViewById(AppResources.id.mask_layer_image);

        //先不显示，等加载完成后再显示maskview，避免白屏现象
        mMaskView.setVisibility(View.GONE);
        AlbumImageLoader.getImageLoader().display(albumItem.getPath(), null, new ImageLoaderListener() {
            @Override
            public void onSuccess(LoadedImage image) {
                mMaskView.setVisibility(View.VISIBLE);
                // Alpha is set to 0 before the animation, so the mask fades in from fully
                // transparent.
                ViewCompat.setAlpha(mMaskView, 0f);
                mMaskView.animate().alpha(1f).start();
                imageView.setImageDrawable(image.getDrawable());
            }

            @Override
            public void onFailure() {
                // A failed load keeps the mask hidden.
                mMaskView.setVisibility(View.GONE);
            }
        });
    }

    public void onDismiss() {
        // Stops new frames being queued; frames already queued stay until onPause or onDestory.
        mHasTemplate.set(false);
        mMaskView.setVisibility(View.GONE);
    }

    public void onDestory() {
        if (mPostureNet != null) {
            mPostureNet.release();
        }
        // Quitting the looper discards any messages still pending.
        mHandlerThread.quit();
    }

    public void onPause() {
        // A null token removes every queued frame and callback on the background handler.
        mBackgroundHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DETECT) {
            processMessage(msg);
        }
        // Returns true for every message, so all of them count as handled.
        return true;
    }

    private void processMessage(Message msg) {
        if (mPostureNet != null && !mIsBusy.get()) {
            return;
        }
    }

    private void showErrorToast() {
        // Posted to the main looper because the toast must be shown from the main thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(mContext, mContext.getString(AppResources.string.piossrro_posture_error));
            }
        });
    }

    @Override
    public void onFinish() {
        // Nothing happens if no callback was set.
        if(mCallback != null){
            mCallback.onDetectSuccess();
        }
    }
}

/*
 * Shows one image full screen in a zoomable view, closes the host activity on a single tap, and on
 * a long press (when enabled) offers a save item that closes the activity after a successful save.
 * The factory packs the image sources and size into the arguments, onCreate reads them back, and
 * onViewCreated sets up the view and picks one source in order: local path, web URL, an http image
 * URL, then a key-based bind. The key-based bind can report the resolved remote URL, which is
 * forwarded as an event to the listener installed through setEventListener.
 */
package com.zalnotra.msg.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.util.ImageSaveUtil;
import com.zalnotra.msg.ui.view.MultiTransformImageView;
import com.zalnotra.msg.ui.view.MultiTransformImgPositionController;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.opensdk.aus.AusManager;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.phenix.intf.Phenix;

public class ImageDetailFragment extends Fragment implements IEventHandler {

    /**
     * Event name under which the resolved remote URL is published to the event listener.
     */
    public static final String EVENT_OSSKEY2IMAGEURL = "osskey2imageevent";

    /**
     * Stays null until setEventListener is called; while it is null, resolved URLs are dropped.
     */
    private EventListener mEventListener;

    /**
     * Copied from the arguments in onCreate; onViewCreated uses the first non-empty source in the
     * order local, web, image URL, key.
     */
    private String mOssKey;
    private String mImageUrl;
    private String mLocalUrl;
    private String mWebImgUrl;

    /**
     * Passed only to the key-based bind; direct URL loads size themselves from the view's measured
     * size instead.
     */
    private int mWidth;
    private int mHeight;

    private MultiTransformImageView mImageView;
    /**
     * Off by default, so a long press does nothing until setEnableLongPress(true); it is read at
     * press time, so it can be changed after the view exists.
     */
    private boolean isEnableLongPress = false;

    /**
     * Receives the remote URL found by the key-based bind in onViewCreated and republishes it as
     * an event; errors are ignored.
     */
    private GetResultListener<String, Object> mGetResultListener = new GetResultListener<String, Object>() {
        @Override
        public void onSuccess(String remoteUrl, Object extra) {
            if (mEventListener != null) {
                Event<String> event = new Event<>(EVENT_OSSKEY2IMAGEURL, remoteUrl);
                mEventListener.onEvent(event);
            }
        }

        @Override
        public void onError(String errorCode, String errorMsg, Object extra) {
        }
    };

    /**
     * Values travel through the argument bundle so they survive re-creation of the fragment; the
     * keys here must match the ones read in onCreate.
     */
    public static ImageDetailFragment newInstance(String ossKey, String imgUrl, String localUrl, String webImgUrl,
                                                  int width, int height) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("ossKey", ossKey);
        args.putString("imageUrl", imgUrl);
        args.putString("localUrl", localUrl);
        args.putInt("width", width);
        args.putInt("height", height);
        args.putString("webImgUrl", webImgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    public void setEnableLongPress(boolean enableLongPress) {
        isEnableLongPress = enableLongPress;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance; a
        // missing int key reads as 0.
        mOssKey = getArguments().getString("ossKey");
        mImageUrl = getArguments().getString("imageUrl");
        mLocalUrl = getArguments().getString("localUrl");
        mWebImgUrl = getArguments().getString("webImgUrl");
        mWidth = getArguments().getInt("width");
        mHeight = getArguments().getInt("height");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(UiResources.Layout2.fragment_image_detail, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the layout's view with this id to be a MultiTransformImageView.
        mImageView = (MultiTransformImageView) view.findViewById(UiResources.Id.image_detail_img);
        mImageView.setTransformEnabled(true);
        // Upper zoom bound is 2.5 times the view's max scale, capped at 10: a max scale of 3 gives
        // 7.5, a max of 6 gives 15, which is cut to 10.
        float max = Math.min(mImageView.maxZoomScale() * 2.5f, 10);
        mImageView.setZoomLimit(mImageView.minZoomScale(), max);
        mImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when disabled leaves the press unhandled.
                if (!isEnableLongPress) {
                    return false;
                }
                // A single item, so index 0 in the dialog's click handler always means save.
                final String [] saveImage = {
                        UIConfigManager.getInstance().getLocalContext().getResources()
                                .getString(UiResources.StringRes2.lazada_im_btn_saveimage)};

                // The fragment may already be detached when the press arrives; then no dialog is
                // shown.
                if (getActivity() != null) {
                    new AlertDialog.Builder(getActivity())
                            .setItems(saveImage, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        ImageSaveUtil.getInstance()
                                                .saveImage(mImageView, new ImageSaveUtil.ImageSaveListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // The save can finish after the fragment has
                                                        // detached, so the activity is checked before
                                                        // closing it.
                                                        if (getActivity() != null) {
                                                            getActivity().finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError() {
                                                        // nothing
                                                    }
                                                });
                                    }
                                }
                            })
                            .show();
                }
                return false;
            }
        });
        mImageView.setOnDoubleTapListener(new MultiTransformImgPositionController.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap closes the whole viewer activity.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
        // Sources are tried in priority order; only the first non-empty one is loaded.
        if (!TextUtils.isEmpty(mLocalUrl)) {
            displayImage(mImageView, mLocalUrl, UiResources.Drawable2.default_icon, UiResources.Drawable2.default_icon);
        } else if (!TextUtils.isEmpty(mWebImgUrl)) {
            displayImage(mImageView, mWebImgUrl, UiResources.Drawable2.default_icon, UiResources.Drawable2.default_icon);
        } else if ((!TextUtils.isEmpty(mImageUrl) && mImageUrl.startsWith("http"))) {
            displayImage(mImageView, mImageUrl, UiResources.Drawable2.default_icon, UiResources.Drawable2.default_icon);
        } else if (!TextUtils.isEmpty(mImageUrl)){
            AusManager.createImageBindBuilder().ossKey(mOssKey).url(mImageUrl).width(mWidth).height(mHeight)
                    .placeholderRes(UiResources.Drawable2.default_icon)
                    .errorRes(UiResources.Drawable2.default_icon).remoteUrlListener(mGetResultListener)
                    .bind(mImageView);
        } else {
            // With no URL at all, the key alone is bound.
            AusManager.createImageBindBuilder().ossKey(mOssKey).width(mWidth).height(mHeight)
                    .placeholderRes(UiResources.Drawable2.default_icon)
                    .errorRes(UiResources.Drawable2.default_icon).remoteUrlListener(mGetResultListener)
                    .bind(mImageView);
        }
    }

    /**
     * Uses a crop ratio of 1.0.
     */
    public static void displayImage(ImageView imageView, String imgUrl, int placeHolderId, int errorId) {
        displayImage(imageView, imgUrl, placeHolderId, errorId, 1.0f);
    }

    public static void displayImage(ImageView imageView, String imgUrl, int placeHolderId, int errorId, float cropRatio) {
        // The measured width and height are read at call time, so before the view has been laid
        // out they are 0.
        Phenix.instance().load(imgUrl).placeholder(placeHolderId).error(errorId).limitSize(imageView, imageView.getMeasuredWidth(), imageView.getMeasuredHeight())
                .into(imageView, cropRatio);
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public ImageView getImageView() {
        return mImageView;
    }
}

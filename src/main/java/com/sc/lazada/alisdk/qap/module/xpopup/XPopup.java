/*
 * Builds and shows full-window popups, such as the image viewers made by the watchImage methods,
 * through one shared instance. with stores the context in a static weak reference, and a
 * watchImage call records popupInfo and popupView. show then moves that view into the static
 * popups list and attaches it. Attaching adds each popup to the activity's decor view from a
 * posted runnable and gives it show and dismiss callbacks; on dismiss the popup leaves the window
 * and the list. When the list is empty, release drops the context, so with must be called again
 * before the next build.
 */
package com.sc.lazada.alisdk.qap.module.xpopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sc.lazada.alisdk.qap.module.xpopup.enums.PopupStatus;
import com.sc.lazada.alisdk.qap.module.xpopup.enums.PopupType;
import com.sc.lazada.alisdk.qap.module.xpopup.core.BasePopupView;
import com.sc.lazada.alisdk.qap.module.xpopup.core.ImageViewerPopupView;
import com.sc.lazada.alisdk.qap.module.xpopup.core.PopupInfo;
import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.OnSrcViewUpdateListener;
import com.sc.lazada.alisdk.qap.module.xpopup.interfaces.XPopupImageLoader;
import com.sc.lazada.alisdk.qap.module.xpopup.util.KeyboardUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description: XPopup的入口类
 */
public class XPopup {

    /**
     * Shared by all popups; changed only through setPrimaryColor.
     */
    private static int primaryColor = Color.parseColor("#121212");
    /**
     * This default equals the minimum that setAnimationDuration accepts.
     */
    private static int animationDuration = 200;
    //管理XPopup的View
    private static ArrayList<BasePopupView> popups = new ArrayList<>();
    //跟弹窗相关的信息都放在PopupInfo里的
    private PopupInfo popupInfo = null;
    /**
     * Static and weak, so no activity is held after release; builders and attach both read it, so
     * with must run first.
     */
    private static WeakReference<Context> contextRef;
    private static XPopup instance;
    /**
     * Popup built by the last watchImage call, waiting for show, which clears it.
     */
    private BasePopupView popupView;

    private XPopup() {
    }

    /**
     * Returns the single shared instance and replaces the stored context on each call; a null
     * context throws IllegalArgumentException.
     */
    public static XPopup with(Context context){
        if (instance == null) instance = new XPopup();
        contextRef = new WeakReference<Context>(context);
        //判断Context是否为空
        if(contextRef.get() == null){
            throw new IllegalArgumentException("context can not be null!");
        }
        return instance;
    }

    public void show(Object tag) {
        if (popupView == null) throw new IllegalArgumentException("要显示的弹窗为空！");
        // A popup whose status is not Dismiss is ignored here and stays pending in popupView.
        if(popupView.popupStatus != PopupStatus.Dismiss) return;
        popupView.popupInfo = popupInfo;
        if(tag != null) popupView.setTag(tag);
        // Added before attaching so the dismiss callback can remove it later and dismissWith can
        // find it.
        popups.add(popupView);
        popupInfo = null;
        popupView = null;

        // Walks every tracked popup; attach returns early for those that already have a parent.
        for(final BasePopupView popup:popups){
            attach(popup);
        }
    }

    public void show() {
        show(null);
    }

    /**
     * Throws unless the stored context is an Activity.
     */
    private void attach(final BasePopupView popup){
        if (!(contextRef.get() instanceof Activity)) {
            throw new IllegalArgumentException("context must be an instance of Activity");
        }
        if(popup.getParent()!=null) return;
        final Activity activity = (Activity) contextRef.get();
        //XPopup，在activity的顶级view上
        popup.popupInfo.decorView = (ViewGroup) activity.getWindow().getDecorView();
        //XPopup始终填满窗口
        popup.popupInfo.decorView.post(new Runnable() {
            @Override
            public void run() {
                if(popup.getParent() != null){
                    ( (ViewGroup)popup.getParent()).removeView(popup);
                }
                //添加弹窗Popup
                popup.popupInfo.decorView.addView(popup, new FrameLayout.LayoutParams(-1, -1));
                // The first runnable reports onShow; the second runs on dismiss and undoes this
                // attach.
                popup.init(new Runnable() {
                    @Override
                    public void run() {
                        if(popup.popupInfo != null && popup.popupInfo.callback!= null) popup.popupInfo.callback.onShow();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        //清空焦点，main view获取焦点
                        final View focusView = activity.findViewById(android.R.id.content);
                        focusView.setFocusable(true);
                        focusView.setFocusableInTouchMode(true);
                        //移除弹窗
                        popup.popupInfo.decorView.removeView(popup);
                        //强制隐藏输入法
                        KeyboardUtils.hideSoftInput(popup.popupInfo.decorView);

                        popups.remove(popup);
                        if(popup.popupInfo != null && popup.popupInfo.callback!= null) popup.popupInfo.callback.onDismiss();
                        // The context is cleared only when this was the last tracked popup.
                        release();
                    }
                });
            }
        });
    }


    private void release(){
        if(!popups.isEmpty()) return;
        if(contextRef != null) contextRef.clear();
        contextRef = null;
    }

    public static void setPrimaryColor(int color){
        primaryColor = color;
    }

    public static int getPrimaryColor(){
        return primaryColor;
    }
    /**
     * 设置动画时长
     * @param duration 动画时长
     */
    public static void setAnimationDuration(int duration){
        // Values below 200 are ignored, e.g. 150 keeps the current duration.
        if(duration >=200) animationDuration = duration;
    }
    public static int getAnimationDuration(){
        return animationDuration ;
    }

    public void dismiss() {
        dismissWith(null);
    }

    /**
     * With a tag, dismisses the first tracked popup whose tag is the same object (identity, not
     * equals); without a tag, the most recently added one. No match or an empty list does nothing.
     */
    public void dismissWith(Object tag){
        if(tag != null){
            int index = -1;
            for(int i=0;i<popups.size();i++){
                if(tag == popups.get(i).getTag()){
                    index = i;
                    break;
                }
            }
            if(index != -1) popups.get(index).dismiss();
        }else{
            //没指定要close哪个，就把最上层的Popup关闭。
            if(popups.size()>0) popups.get(popups.size()-1).dismiss();
        }
    }

    /**
     * Creates popupInfo on first use so chained calls share it until show consumes it.
     */
    public XPopup setType(PopupType type) {
        ensurePopupInfo();
        popupInfo.popupType = type;
        return this;
    }

    private void ensurePopupInfo(){
        if (popupInfo == null) popupInfo = new PopupInfo();
    }

    /**
     * 设置当前弹窗的浏览图片view的位置，比如渐变动画从哪个view开始到结束
     */

    public XPopup watchImage(final ImageView srcImageView,Object url, XPopupImageLoader imageLoader){
        // setType returns this, so this assigns the pending popupView; the viewer is built from
        // the stored context, so with must be called first.
        setType(PopupType.ImageViewer).popupView = new ImageViewerPopupView(contextRef.get()).setSingleSrcView(srcImageView, url).setXPopupImageLoader(imageLoader);
        return this;
    }

    public XPopup watchImagePlaceholder(final ImageView srcImageView, Object url, int placeholderColor, int placeholderStrokeColor, int placeholderRadius, XPopupImageLoader imageLoader){
        setType(PopupType.ImageViewer).popupView = new ImageViewerPopupView(contextRef.get()).setSingleSrcView(srcImageView, url)
                .setPlaceholderColor(placeholderColor).setPlaceholderStrokeColor(placeholderStrokeColor).setPlaceholderRadius(placeholderRadius).setXPopupImageLoader(imageLoader);
        return this;
    }

    public XPopup watchImages(final ImageView srcImageView, int position, ArrayList<Object> urls, OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader){
        setType(PopupType.ImageViewer).popupView = new ImageViewerPopupView(contextRef.get()).setSrcView(srcImageView, position)
                .setImageUrls(urls).setSrcViewUpdateListener(srcViewUpdateListener).setXPopupImageLoader(imageLoader);
        return this;
    }

    public XPopup watchImagesPlaceholder(final ImageView srcImageView, int position, ArrayList<Object> urls, int placeholderColor, int placeholderStrokeColor, int placeholderRadius, OnSrcViewUpdateListener srcViewUpdateListener, XPopupImageLoader imageLoader){
        setType(PopupType.ImageViewer).popupView = new ImageViewerPopupView(contextRef.get()).setSrcView(srcImageView, position)
                .setImageUrls(urls).setPlaceholderColor(placeholderColor).setPlaceholderStrokeColor(placeholderStrokeColor).setPlaceholderRadius(placeholderRadius).setSrcViewUpdateListener(srcViewUpdateListener).setXPopupImageLoader(imageLoader);
        return this;
    }
}

/*
 * Shows one of three anchored tip popups (favour guide, simple favour or simple share), chosen by
 * the type passed to the constructor, and places each one from the anchor view's on-screen
 * rectangle. The static showingType is shared by every instance and works as a global lock. show()
 * returns early while it is not NONE. Each show path sets it just before displaying. It is cleared
 * by the popup's dismiss listener, by dismiss() or by resetShowingType(). setContent and
 * setTaskMode are read while the popup is built, so they must be called before show(). Every popup
 * also closes itself after a delay.
 */
package com.taobao.windmill.bundle.container.frame.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.ResourceIds;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.network.request.favor.FavorCheckResult;
import com.taobao.windmill.service.IWMLImageService;

public class CommonTipPopupWindow {
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected String appId;
    protected PopupWindow popupWindow;
    protected Context mContext;
    protected String iconUrl;
    protected String mAppName;
    protected int mType;

    private static final String TAG = "AliCommonTipPopupWindow";

    /**
     * Type of the tip now on screen across all instances, or NONE; volatile so that other threads
     * read the latest value.
     */
    public static volatile int showingType = -1;
    /**
     * Set true whenever a favour guide is displayed; nothing in this class sets it back to false.
     */
    public static volatile boolean guideShown = false;
    /**
     * The three accepted values for mType; any other value makes show() display an error toast
     * instead of a popup.
     */
    public static final int TYPE_FAVOR_GUIDE = 9999;
    public static final int TYPE_SIMPLE_FAVOR = 9998;
    public static final int TYPE_SIMPLE_SHARE = 9997;
    public static final int NONE = -1;

    private String mContent;

    private PopupWindow.OnDismissListener mOnDismissListener;
    private boolean taskMode;

    /**
     * Only stores the arguments; nothing is inflated until show(). The context is later cast to
     * Activity, so it must be one.
     */
    public CommonTipPopupWindow(Context context, String iconUrl, String appName, int mType) {
        this.mContext = context;
        this.iconUrl = iconUrl;
        this.mAppName = appName;
        this.mType = mType;
    }


    public void showAsDropDown(View view) {
        show(view, null, null);
    }


    public void showWithAddFavoriteTip(View parent, FavorCheckResult.AddFavoriteTip addFavoriteTip) {
        show(parent, addFavoriteTip, null);
    }


    public void showWithGuideTip(View parent, FavorCheckResult.FavoriteGuideTip favoriteGuideTip) {
        show(parent, null, favoriteGuideTip);
    }


    /**
     * Entry point for all three public show methods. addFavoriteTip is not passed on to any path,
     * and favoriteGuideTip is used only by the favour guide. Example: while another tip is showing
     * (showingType 9998), a call here only logs and returns.
     */
    public void show(View parent, FavorCheckResult.AddFavoriteTip addFavoriteTip, FavorCheckResult.FavoriteGuideTip favoriteGuideTip){
        if (showingType != NONE) {
            Log.d(TAG, "showAsDropDown: returned " + showingType);
            return;
        }
        if (mType == TYPE_FAVOR_GUIDE) {
            showFavorGuide(parent, favoriteGuideTip);
        } else if (mType == TYPE_SIMPLE_FAVOR) {
            showSimpleFavorGuide(parent);
        } else if (mType == TYPE_SIMPLE_SHARE) {
            showSimpleShareGuide(parent);
        } else {
            Toast.makeText(mContext, "参数错误，无法展示", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * In task mode the text comes from taskTip, or falls back to a red-package icon and fixed
     * text. Otherwise the icon is loaded from iconUrl and the text is guideTip or the app-name
     * format string. The window is neither focusable nor outside-touchable, so it closes through
     * the close button, the 6-second timer or dismiss().
     */
    private void showFavorGuide(final View parent, FavorCheckResult.FavoriteGuideTip favoriteGuideTip) {
        final View anchor = parent;
        View popupView = View.inflate(mContext, ResourceIds.LayoutRes2.wml_window_favor_guide, null);
        View closeTv = popupView.findViewById(ResourceIds.IdRes2.btnClose);
        ImageView iconIv = (ImageView) popupView.findViewById(ResourceIds.IdRes2.ivIcon);
        TextView contentTv = (TextView) popupView.findViewById(ResourceIds.IdRes2.tvContent);

        // Hidden by default, so task mode with a taskTip shows no icon.
        iconIv.setVisibility(View.GONE);
        if (taskMode){
            if (favoriteGuideTip != null && !TextUtils.isEmpty(favoriteGuideTip.taskTip)){
                contentTv.setText(favoriteGuideTip.taskTip);
            }else {
                iconIv.setImageResource(ResourceIds.DrawableRes2.wml_pub_bonus_red_package);
                iconIv.setVisibility(View.VISIBLE);
                contentTv.setText("关注频道，领取专享福利");
            }
        }else {
            iconIv.setVisibility(View.VISIBLE);
            WMLServiceManager.getService(IWMLImageService.class).setImageUrl(iconIv, iconUrl, null);
            if (favoriteGuideTip != null && !TextUtils.isEmpty(favoriteGuideTip.guideTip)){
                contentTv.setText(favoriteGuideTip.guideTip);
            }else {
                contentTv.setText(String.format(mContext.getResources().getString(ResourceIds.StringRes2.wml_favor_hint_v2), mAppName));
            }
        }

        popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        final Rect rect = new Rect();
        // Screen-level anchor position, used as offsets for showAtLocation with TOP|LEFT gravity.
        anchor.getGlobalVisibleRect(rect);

        int xOff = 0;
        try {
            // measure(0, 0) passes UNSPECIFIED specs, so the wrap-content view reports its natural
            // width before it is attached.
            popupWindow.getContentView().measure(0, 0);
            int yOff = rect.bottom;
            // Centres the popup under the anchor: left 100, anchor width 80 and popup width 200
            // give 100 + 40 - 100 = 40.
            xOff = rect.left + anchor.getWidth() / 2 - popupWindow.getContentView().getMeasuredWidth() / 2;
            // The lock is taken only while the Activity is alive; if it is finishing, nothing is
            // shown and showingType stays NONE.
            if(mContext != null && !((Activity)mContext).isFinishing()) {
                guideShown = true;
                showingType = TYPE_FAVOR_GUIDE;
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Only this path forwards to the external listener; the simple tips just
                        // clear the lock.
                        if (mOnDismissListener != null){
                            mOnDismissListener.onDismiss();
                        }
                        resetShowingType();
                    }
                });
                popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, xOff, yOff + CommonUtils2.dp2px(3));
                // Auto-dismisses after 6 seconds unless the Activity is finishing by then.
                popupView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (((Activity)mContext).isFinishing()){
                            return;
                        }
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                }, 6000);
            }
        } catch (Exception e) {
            Log.e(TAG, "showAsDropDown: ", e);
            // If the failure came after the window appeared, the lock is kept so that its dismiss
            // listener clears it later.
            if (popupWindow == null || !popupWindow.isShowing()) {
                resetShowingType();
            }
        }
    }


    /**
     * Uses the text from setContent or a default. Outside touches dismiss it, and it closes after
     * 2.5 seconds. Unlike the favour guide it has no try block and does not call the external
     * dismiss listener.
     */
    private void showSimpleFavorGuide(final View parent) {
        if (((Activity)mContext).isFinishing()){
            return;
        }
        final View anchor = parent;
        View popupView = View.inflate(mContext, ResourceIds.LayoutRes2.wml_window_simple_favor_guide, null);
        View closeTv = popupView.findViewById(ResourceIds.IdRes2.btnClose);
        TextView contentTv = (TextView) popupView.findViewById(ResourceIds.IdRes2.tvContent);

        if (mContent == null){
            contentTv.setText("关注频道，领取专属福利");
        }else {
            contentTv.setText(mContent);
        }
        popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.getContentView().measure(0, 0);

        int popupWidth = 0;
        // With the width set to WRAP_CONTENT (-2), getWidth() is not positive, so the measured
        // width is used.
        if (popupWindow.getWidth() > 0) {
            popupWidth = popupWindow.getWidth();
        } else {
            popupWidth = popupWindow.getContentView().getMeasuredWidth();
        }
        final Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int yOff = rect.bottom;
        // Centres on the anchor minus its left padding: left 300, width 60, padding 10 and popup
        // 200 give 300 + 30 - 10 - 100 = 220; y is then placed 5dp below the anchor.
        int xOff = rect.left + anchor.getWidth() / 2 - anchor.getPaddingLeft() - popupWidth / 2;
        yOff = yOff + CommonUtils2.dp2px(5);
        showingType = TYPE_SIMPLE_FAVOR;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetShowingType();
            }
        });
        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, xOff, yOff);
        // Captured so that the delayed task closes this window even if a later show call replaces
        // the popupWindow field.
        final PopupWindow shownWindow = popupWindow;
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((Activity)mContext).isFinishing()){
                    return;
                }
                if (shownWindow != null && shownWindow.isShowing()) {
                    shownWindow.dismiss();
                }
            }
        }, 2500);
    }


    /**
     * Same setup and 2.5-second timeout as the simple favour tip. It is placed so its right edge
     * meets the anchor's centre, then shifted 12dp right and 8dp up, overlapping the anchor's
     * bottom.
     */
    private void showSimpleShareGuide(final View parent) {
        final View anchor = parent;
        if (((Activity)mContext).isFinishing()){
            return;
        }
        View popupView = View.inflate(mContext, ResourceIds.LayoutRes2.wml_window_simple_share_guide, null);
        View closeTv = popupView.findViewById(ResourceIds.IdRes2.btnClose);
        TextView contentTv = (TextView) popupView.findViewById(ResourceIds.IdRes2.tvContent);

        if (mContent == null){
            contentTv.setText("在这里分享频道，领取专属福利");
        }else {
            contentTv.setText(mContent);
        }
        popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.getContentView().measure(0, 0);

        int popupWidth = 0;
        if (popupWindow.getWidth() > 0) {
            popupWidth = popupWindow.getWidth();
        } else {
            popupWidth = popupWindow.getContentView().getMeasuredWidth();
        }
        final Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        int yOff = rect.bottom;
        // Subtracts the full popup width: left 600, width 60, padding 10 and popup 200 give 600 +
        // 30 - 10 - 200 = 420 before the 12dp shift.
        int xOff = rect.left + anchor.getWidth() / 2 - anchor.getPaddingLeft() - popupWidth;
        showingType = TYPE_SIMPLE_SHARE;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetShowingType();
            }
        });

        popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT, xOff + CommonUtils2.dip2px(mContext, 12.0F), yOff - CommonUtils2.dip2px(mContext, 8.0F));
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((Activity)mContext).isFinishing()){
                    return;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 2500);
    }

    /**
     * Static, so it clears the lock shared by all instances, whichever one showed the tip.
     */
    public static void resetShowingType(){
        showingType = NONE;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener){
        mOnDismissListener = listener;
    }

    public void setTaskMode(boolean taskMode) {
        this.taskMode = taskMode;
    }

    /**
     * Blurs the bitmap first, then rounds all corners with the radius from a dimension resource,
     * using a target size five times the blurred bitmap's width and height.
     */
    protected Bitmap blurAndRoundCorners(Bitmap bitmap){
        BlurBitmapProcessor blur = new BlurBitmapProcessor(mContext,12, 5);
        Bitmap result = blur.process("", new BitmapSupplier(), bitmap);
        RoundedCornersBitmapProcessor roundedCornersBitmapProcessor = new RoundedCornersBitmapProcessor(result.getWidth()*5, result.getHeight()*5,
                (int) mContext.getResources().getDimension(ResourceIds.DimenRes2.wml_public_menu_new_bg_radius), 0, RoundedCornersBitmapProcessor.CornerType.ALL);
        result = roundedCornersBitmapProcessor.process("", new BitmapSupplier(), result);
        return result;
    }

    /**
     * Draws the view into an ARGB_4444 bitmap of the given size. It then redraws the bitmap onto
     * itself with SRC_IN and a colour filter, so the drawn pixels are tinted with the resource
     * colour while the view's alpha shape is kept. Returns null for a null view or a non-positive
     * size.
     */
    public static Bitmap createViewSnapshot(View v, int width, int height) {
        if (v == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        final Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        ColorFilter filter = new PorterDuffColorFilter(v.getContext().getResources().getColor(ResourceIds.ColorRes2.wml_public_menu_item_new_bg), PorterDuff.Mode.SRC_OVER);//渲染颜色
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

    /**
     * Clears the lock before dismissing, so it is released even when no window exists or the
     * window is already hidden.
     */
    public void dismiss() {
        resetShowingType();
        if (popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    /**
     * Text for the simple favour and share tips; the favour guide ignores it, and null selects the
     * default text.
     */
    public void setContent(String content) {
        mContent = content;
    }
}

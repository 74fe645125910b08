/*
 * Shows a full-screen popup over the activity's content with a column of text buttons built from
 * string resource IDs, and reports which button was tapped. setItems must run before show(): it
 * rebuilds the buttons in mContainer, and show() attaches the popup and runs animateIn, which
 * fades the background in and then slides each button up from below in turn. A touch on the
 * outside area, the back key or dismiss() runs animateOut with no selection, while a button tap
 * runs it with that button's index. Either way the popup closes only when the background fade-out
 * ends; then the click listener (for taps) and the dismiss listener fire and are cleared. mIsShow
 * stops a second close from starting while one is under way.
 */
package com.sc.lazada.alisdk.qap.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.AliSdkResources;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.log.LazadaLog;

import java.lang.reflect.Field;
import java.util.List;

public class MultiBtnsDialog {

    public interface OnClickListener {
        void onClick(View view, int index);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Base slide time in ms; every button's slide duration and the delay before the background
     * fades out are built from this and STAGGER_DELAY.
     */
    private static final int ANIM_DURATION = 300;
    /**
     * Per-button offset in ms that staggers the slides so the buttons move one after another.
     */
    private static final int STAGGER_DELAY = 40;
    private PopupWindow popupWindow;
    private View backgroundView;
    private LinearLayout mContainer;
    private Activity mContext;
    private OnClickListener clickListener;
    private OnDismissListener dismissListener;
    /**
     * True from show() until the first close begins; dismiss and onButtonClick test and clear it,
     * so only one animateOut runs per show.
     */
    private boolean mIsShow;

    public MultiBtnsDialog(Activity context) {
        mContext = context;

        View view = LayoutInflater.from(context).inflate(AliSdkResources.layout.widget_multi_btns_dialog, null);
        // MATCH_PARENT on both axes lets the inflated layout, with its outside area and
        // background, cover the whole screen.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // Focusable so the root view can receive the back key handled below.
        popupWindow.setFocusable(true);
        // setAttachedInDecor is only available from API level 22, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= 22) {
            popupWindow.setAttachedInDecor(true);
        }

        View emptyView = view.findViewById(AliSdkResources.id.outside);
        backgroundView = view.findViewById(AliSdkResources.id.back);
        mContainer = (LinearLayout) view.findViewById(AliSdkResources.id.container_linear);

        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Dismisses on the first touch down; returning true consumes every event on the
                // outside area so none reaches the views beneath.
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return true;
            }
        });
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Every key event is consumed, and only the back key closes the dialog; its down
                // and up events both arrive here, and the mIsShow check in dismiss turns the
                // second call into a no-op.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return true;
            }
        });

        // Extra bottom margin for the OPPO R7plus
        if (Build.BRAND.equalsIgnoreCase("oppo") && Build.DEVICE.equalsIgnoreCase("r7plus")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainer.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(52);
            mContainer.setLayoutParams(layoutParams);
        }

        // Runs after the popup exists, so that its window is later added through the wrapper with
        // hardware acceleration.
        replaceWindowManager(popupWindow);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Each int is passed to TextView.setText(int), so it must be a string resource ID; its
     * position in the array becomes the index given to the click listener. A null or empty array,
     * or a finishing activity, returns early and leaves the previous buttons and listener
     * untouched.
     */
    public void setItems(final int[] items, final OnClickListener clickListener) {
        if (items == null || items.length == 0 || mContext == null || mContext.isFinishing()) {
            return;
        }

        this.clickListener = clickListener;
        // Clears the earlier buttons so that addButton sees an empty container and gives the first
        // new button no top margin.
        mContainer.removeAllViewsInLayout();

        int index = 0;
        for (int item : items) {
            addButton(item, index, index == items.length - 1);
            ++index;
        }
    }

    /**
     * Same as the array version, for a list of string resource IDs; each element is unboxed when
     * passed to addButton.
     */
    public void setItems(List<Integer> items, OnClickListener clickListener) {
        if (items == null || items.size() == 0 || mContext == null || mContext.isFinishing()) {
            return;
        }

        this.clickListener = clickListener;
        mContainer.removeAllViewsInLayout();

        int index = 0;
        for (Integer item : items) {
            addButton(item, index, index == items.size() - 1);
            ++index;
        }
    }

    private void addButton(int item, final int index, boolean isLast) {
        final int heightPixel = mContext.getResources().getDimensionPixelSize(AliSdkResources.dimen.multi_btn_dialog_item_height);
        int topMargin =  mContext.getResources().getDimensionPixelSize(AliSdkResources.dimen.multi_btn_dialog_v_spacing);

        TextView tv = new TextView(mContext);
        tv.setBackgroundColor(0xFFFFFFFF);
        tv.setText(item);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(AliSdkResources.dimen.text_content));
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xFF000000);
        tv.setOnClickListener(itemClickListener);
        tv.setBackgroundResource(AliSdkResources.drawable.multi_btns_selector);
        // The tag carries the position that itemClickListener reads back and passes on as the
        // index.
        tv.setTag(index);
        // With a spacing dimension of 8px and three items, the margins set below come out as 0, 8
        // and 16px; a single item counts as both first and last and gets 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPixel);
        // no spacing before the first item, double spacing before the last item
        params.topMargin = mContainer.getChildCount() == 0 ? 0 : isLast ? topMargin * 2 : topMargin;
        mContainer.addView(tv, params);
    }

    public void show() {
        if (mContext == null || mContext.isFinishing()) return;

        mIsShow = true;
        try {
            View rootView = mContext.findViewById(android.R.id.content);
            // The content view serves as the anchor for the window, and the MATCH_PARENT popup is
            // centred over it.
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            animateIn();
        } catch (Exception e) {
            LazadaLog.error("MultiBtnsDialog", "show failed." + e.getMessage());
        }
    }

    public void dismiss() {
        if (!mIsShow) return;

        mIsShow = false;
        // Clearing the listener here, with no view passed to animateOut, means only the dismiss
        // listener is notified for this close.
        clickListener = null;
        animateOut(null, -1);
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();
            onButtonClick(view, index);
        }
    };

    /**
     * Leaves clickListener in place so the animateOut end callback can report this view and index
     * after the popup is gone; the mIsShow check ignores further taps during the animation.
     */
    private void onButtonClick(final View view,final int index) {
        if (!mIsShow) return;

        mIsShow = false;
        animateOut(view, index);
    }

    /**
     * Height of the button column from the item-height and spacing dimensions, used as the y
     * position the buttons slide from and to. Example: 3 items of 48px with 8px spacing give 3*48
     * + 2*8 = 160px.
     */
    private int getContentHeight(int itemCount) {
        return itemCount * mContext.getResources().getDimensionPixelSize(AliSdkResources.dimen.multi_btn_dialog_item_height) +
            (itemCount - 1) * mContext.getResources().getDimensionPixelSize(AliSdkResources.dimen.multi_btn_dialog_v_spacing);
    }

    /**
     * animate when show.
     */
    private void animateIn() {
        backgroundView.clearAnimation();
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 0.0f, 1.0f);
        bgAnim.setDuration(150);
        bgAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mContainer.setVisibility(View.VISIBLE);
                int count = mContainer.getChildCount();
                int containerHeight = getContentHeight(count);
                for (int i = 0; i < count; ++i) {
                    final View child = mContainer.getChildAt(i);
                    // Each child is placed at containerHeight before it becomes visible, then
                    // slides to its getTop with an i*40ms delay; the third button therefore starts
                    // 80ms after the first.
                    child.setY(containerHeight);
                    child.setVisibility(View.VISIBLE);
                    ObjectAnimator translateAnim = ObjectAnimator.ofFloat(child, "y", containerHeight, child.getTop());
                    translateAnim.setStartDelay(i * STAGGER_DELAY);
                    translateAnim.setDuration(ANIM_DURATION);
                    translateAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Zeroes any translation left by the y animation so the view rests at
                            // its laid-out position.
                            child.setTranslationY(0);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    translateAnim.start();
                }
            }
        });
        // Hidden during the 150ms background fade; INVISIBLE keeps the layout, so the children's
        // getTop values are valid when the slides start.
        mContainer.setVisibility(View.INVISIBLE);
        bgAnim.start();
    }

    /**
     * animate when dismiss.
     */
    private void animateOut(final View v,final int index) {
        // Made visible in case a close starts while animateIn's fade is still running and the
        // buttons are hidden.
        mContainer.setVisibility(View.VISIBLE);

        int count = mContainer.getChildCount();
        backgroundView.clearAnimation();
        ObjectAnimator bgAnim = ObjectAnimator.ofFloat(backgroundView, "alpha", 1.0f, 0.0f);
        bgAnim.setDuration(150);

        // The fade waits until every slide has finished: with 3 buttons it starts at 300 + 3*40 =
        // 420ms and ends at 570ms.
        bgAnim.setStartDelay(ANIM_DURATION + count * STAGGER_DELAY);
        bgAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The popup is removed before the item callback runs, and both listeners are
                // cleared after use, so each fires at most once per close.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (v != null && clickListener != null) {
                    clickListener.onClick(v, index);
                }
                clickListener = null;

                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismissListener = null;
            }
        });

        bgAnim.start();

        int containerHeight = getContentHeight(count);

        // Delays count down so that later buttons leave first and all slides end together. With 3
        // buttons and no selection the start is 120ms: child 0 waits 120 and runs 300, child 1
        // waits 80 and runs 340, child 2 waits 40 and runs 380, and each ends at 420ms. After a
        // tap, one fewer button slides, so the start is (count-1)*40.
        int startStaggerDelay = -1 == index ? count * STAGGER_DELAY : (count - 1) * STAGGER_DELAY;
        int animatedCount = 0;
        for (int i = 0; i < count; ++i) {
            final View child = mContainer.getChildAt(i);
            child.clearAnimation();
            // The tapped button is skipped and stays in place while the others slide away.
            if (-1 != index && i == index) continue;
            ObjectAnimator translateAnim = ObjectAnimator.ofFloat(child, "y", child.getTop(), containerHeight);
            translateAnim.setStartDelay(startStaggerDelay - animatedCount * STAGGER_DELAY);
            translateAnim.setDuration(ANIM_DURATION + animatedCount * STAGGER_DELAY);
            animatedCount++;
            translateAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE rather than GONE, so the container keeps its size until the popup
                    // closes.
                    child.setVisibility(View.INVISIBLE);
                }
            });
            translateAnim.start();
        }
    }

    /**
     * Wraps the popup's window manager so that its window is added hardware accelerated.
     */
    private void replaceWindowManager(PopupWindow popupWindow) {
        // Reads PopupWindow's private mWindowManager by reflection and swaps in a wrapper around
        // it; if the field is absent or null, or any step throws, the popup keeps its original
        // manager.
        try {
            Class<?> clazz = PopupWindow.class;
            Field field = clazz.getDeclaredField("mWindowManager");
            field.setAccessible(true);
            WindowManager windowManager = (WindowManager) field.get(popupWindow);
            if (windowManager == null) {
                return;
            }
            WindowManagerWrapper windowManagerWrapper = new WindowManagerWrapper();
            windowManagerWrapper.windowManager = windowManager;
            field.set(popupWindow, windowManagerWrapper);
        } catch (Exception e) {
        }
    }

    /**
     * Forwards every call to the wrapped manager; only addView changes the request.
     */
    private static class WindowManagerWrapper implements WindowManager {

        private WindowManager windowManager;

        @Override
        public Display getDefaultDisplay() {
            return windowManager.getDefaultDisplay();
        }

        @Override
        public void removeViewImmediate(View view) {
            windowManager.removeViewImmediate(view);
        }

        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Only WindowManager.LayoutParams carry window flags; other parameter types pass
            // through unchanged.
            if (params instanceof LayoutParams) {
                LayoutParams wmLayoutParams = (LayoutParams) params;
                wmLayoutParams.flags |= LayoutParams.FLAG_HARDWARE_ACCELERATED;
            }
            windowManager.addView(view, params);
        }

        @Override
        public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            windowManager.updateViewLayout(view, params);
        }

        @Override
        public void removeView(View view) {
            windowManager.removeView(view);
        }

        public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            windowManager.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        public android.graphics.Region getCurrentImeTouchRegion() {
            return null;
        }
    }
}

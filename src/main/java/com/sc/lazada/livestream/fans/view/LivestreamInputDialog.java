/*
 * A full-window chat input dialog that closes itself when the soft keyboard goes away. onShow
 * records the decor height and registers a global layout listener, and each layout pass compares
 * the visible height against that baseline to judge whether the keyboard is shown. A change from
 * shown to hidden dismisses the dialog. Send toasts a hint on empty text; otherwise it dismisses
 * and hands the text to the callback. onDismiss unregisters the listener and resets the state, so
 * the next show starts fresh.
 */
package com.sc.lazada.livestream.fans.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.sc.lazada.livestream.LivestreamResources;

public class LivestreamInputDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener, View.OnClickListener {

    private Activity mActivity;
    private EditText mEditText;
    private View mDecorView;
    private View contentView;
    /**
     * Keyboard checks act only when this differs from the new height; resetting it to 0 on dismiss
     * makes the first layout after the next show count as a change.
     */
    private int lastVisibleHeight;
    /**
     * Decor height captured in onShow, used as the keyboard-free baseline.
     */
    private int fullHeight;
    /**
     * The hidden branch fires only after this is set, so the dialog is not dismissed before the
     * keyboard has ever appeared.
     */
    private boolean isShowKeyboard;

    private IconFontTextView sendButton;

    public interface OnSendChatMsgCallback{
        void OnSendChatMsg(String msg);
    }

    private OnSendChatMsgCallback sendCallback;

    public void setOnSendChatMsgCallback(OnSendChatMsgCallback callback){
        sendCallback = callback;
    }

    public LivestreamInputDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
    }

    public LivestreamInputDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LivestreamResources.layout.lazada_live_input_dialog_layout);
        Window window = this.getWindow();
        mDecorView = window.getDecorView();
        // Root of the inflated layout, passed to the keyboard hooks.
        contentView = ((ViewGroup) mDecorView.findViewById(android.R.id.content)).getChildAt(0);
        // With the window filling the screen, the decor height is the whole window, which is what
        // the keyboard test measures against.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setOnShowListener(this);
        this.setOnDismissListener(this);
        mEditText = (EditText) findViewById(LivestreamResources.id.edit_text);
        mEditText.getRootView();

        mActivity.getWindow();
        mActivity.getWindow().getDecorView();

        sendButton = (IconFontTextView) findViewById(LivestreamResources.id.send_btn);
        sendButton.setOnClickListener(this);

        // A touch on the decor view dismisses the dialog; returning false leaves the event
        // unconsumed.
        mDecorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LivestreamInputDialog.this.dismiss();
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mEditText.setFocusable(true);
    }

    /**
     * Monitor changes in visible height to determine whether the keyboard is popped
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboardState();
        }
    };

    private void checkKeyboardState() {
        int visibleHeight = this.getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            // With fullHeight 1920 the threshold is 480: a visible height of 1100 (loss 820) reads
            // as shown, while 1800 (loss 120) reads as hidden.
            if ((fullHeight - visibleHeight) > (fullHeight / 4)) { // weakly judge whether the keyboard is shown
                // Show keyboard
                isShowKeyboard = true;
                onKeyboardShown(visibleHeight, contentView);
            } else {
                // Hide keyboard
                if (isShowKeyboard) {
                    onKeyboardHidden(fullHeight, contentView);
                    isShowKeyboard = false;
                }
            }
            lastVisibleHeight = visibleHeight;
        }
    }

    /**
     * get the visible height of the decorView
     */
    private int getVisibleHeight() {
        Rect rect = new Rect();
        mDecorView.getLocalVisibleRect(rect);
        return rect.bottom - rect.top;
    }

    /**
     * Is called when the soft keyboard is popped up
     */
    public void onKeyboardShown(int visibleHeight, View view) {

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The listener is added on each show and removed in onDismiss, so it is registered at most
        // once while visible.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        fullHeight = mDecorView.getHeight();

        mEditText.setFocusable(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Below API 16 only the older removal method exists.
        if (Build.VERSION.SDK_INT < 16) {
            mDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        } else {
            mDecorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        lastVisibleHeight = 0;
        isShowKeyboard = false;
        mEditText.setText("");
    }

    public void onKeyboardHidden(int fullHeight, View view) {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == LivestreamResources.id.send_btn) {
            String content = mEditText.getText().toString();
            int strLength = content.length();

            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getContext(), LivestreamResources.string.lazlive_send_chat_hint, Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(content)) {
                // The text is captured before dismiss, so clearing the field in onDismiss does not
                // affect what the callback receives.
                this.dismiss();
                if(sendCallback != null){
                    sendCallback.OnSendChatMsg(content);
                }
            }
        }
    }
}

/*
 * Implements a chat input bar: it inflates a layout holding an expression icon, a "more" icon, a
 * send button and a text field, and turns user actions on them into named Event objects. Every
 * event goes through dispatch. The expression and more icons each keep an open/closed state in
 * their view tag, where null means closed. Opening either one closes the other, and the more icon
 * turns 135 degrees when it opens and back when it closes. Text edits toggle the send button,
 * apply expression spans to bracketed tokens and emit text-changed events. The delete key is
 * caught and sent out as a delete request instead of editing the text directly.
 */
package com.zalnotra.msg.ui.component.inputpanel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.util.ChatUiResources;
import com.zalnotra.msg.ui.util.ExpressionUtil;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.regex.Pattern;

public class InputPanel extends LinearLayout implements View.OnClickListener, InputViewInterface {

    public static final String TAG = "InputPanel";
    public static final String EVENT_CLICK_KEYBOARD_SEND = "click_keyboard_send";
    public static final String EVENT_CLICK_TRANSLATION_ICON = "click_translation_icon";
    public static final String EVENT_INPUT_FOCUS_CHANGED = "input_focus_changed";
    public static final String EVENT_INPUT_TEXT_CHANGED = "input_text_changed";
    public static final String EVENT_EXTEND_PANEL_CHANGED = "extend_panel";
    public static final String EVENT_EXPRESS_PANEL_CHANGED = "express_panel_changed";
    public static final String EVENT_REQUEST_DELETE_TEXT = "request_delete_text";
    private ImageView mChatExpressionIcon;
    private ImageView mChatMoreIcon;
    private Handler handler = new Handler(Looper.getMainLooper());
    private EditText mChatText;
    private ImageView mChatSendBtn;
    private String accountId;
    private IEventDispatch mDispatchParent;
    public EventListener mEventListener;
    private Context mContext;
    /**
     * Lazily matches each bracketed token, so "hi[smile][ok]" yields the two matches "[smile]" and
     * "[ok]" rather than one span covering both; afterTextChanged passes it to ExpressionUtil.
     */
    final Pattern emojiPatten = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);
    /**
     * 0 means no custom send background; any positive id set through setCustomClickIconDrawable
     * replaces the default icon the next time afterTextChanged runs.
     */
    @IdRes
    private int mSendBtnResId = 0;

    @Override
    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    public EditText getChatText() {
        return mChatText;
    }

    public InputPanel(Context context) {
        this(context, null);
    }

    public InputPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before initView, because initView looks up
        // its children by id.
        LayoutInflater.from(context).inflate(UiResources.Layout2.msg_opensdk_input_panel, this);
        initView(context);
        mContext = context;
    }

    private void initView(Context context) {
        mChatMoreIcon = findViewById(UiResources.Id.msgcenter_panel_more_icon);
        mChatMoreIcon.setBackgroundResource(ChatUiResources.getChatMoreIcon());
        mChatExpressionIcon = findViewById(UiResources.Id.msgcenter_panel_express_icon);
        // The ImConfig debug flag picks which inactive smile drawable is shown;
        // hideChatExpressionView repeats the same choice when the panel closes.
        if (ImConfig.getInstance().isDebug()) {
            mChatExpressionIcon.setImageResource(UiResources.Drawable2.seller_smile_inactive);
        } else {
            mChatExpressionIcon.setImageResource(UiResources.Drawable2.buyer_smile_inactive);
        }
        mChatSendBtn = findViewById(UiResources.Id.msgcenter_panel_send_icon);
        mChatText = findViewById(UiResources.Id.msgcenter_panel_input_edit);
        mChatText.setFocusable(true);
        mChatText.setFocusableInTouchMode(true);
        mChatText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputPanel.this.dispatch(new Event(EVENT_INPUT_FOCUS_CHANGED, hasFocus));
            }
        });
        mChatMoreIcon.setOnClickListener(this);
        mChatExpressionIcon.setOnClickListener(this);
        mChatSendBtn.setOnClickListener(this);
        // The send button starts disabled and is only enabled by afterTextChanged once the text
        // has non-blank content.
        mChatSendBtn.setEnabled(false);
        mChatText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap that finishes on the field reports focus and closes both side panels, so
                // the keyboard and the expression or more panel are not open together.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    InputPanel.this.dispatch(new Event(EVENT_INPUT_FOCUS_CHANGED, true));
                    InputPanel.this.hideChatExpressionView();
                    InputPanel.this.hideChatMoreView();
                }
                // Returning false leaves the touch to the EditText so it can still place the
                // cursor and show the keyboard.
                return false;
            }
        });
        mChatText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Event event = new Event(EVENT_INPUT_TEXT_CHANGED, s.toString());
                event.arg0 = start;
                event.arg1 = before;
                event.arg2 = count;
                InputPanel.this.dispatch(event);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Blank text counts as empty: "   " hides and disables the send button, while " a
                // " shows and enables it.
                if (s.trim().length() > 0) {
                    mChatSendBtn.setVisibility(VISIBLE);
                    if(mSendBtnResId > 0){
                        mChatSendBtn.setBackgroundResource(mSendBtnResId);
                    }else {
                        mChatSendBtn.setBackgroundResource(ChatUiResources.getChatSendIcon());
                    }
                    mChatSendBtn.setEnabled(true);
                    // Expression spans can only be attached to a Spannable buffer; if applying
                    // them fails, the error is printed and the plain text is kept.
                    if (Spannable.class.isInstance(editable)) {
                        try {
                            ExpressionUtil.applyExpressionSpans(mChatText.getContext(), editable, emojiPatten);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    mChatSendBtn.setVisibility(GONE);
                    mChatSendBtn.setEnabled(false);
                }
                MessageLog.d(TAG, "text:" + s);
            }
        });

        mChatText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down of delete is consumed and turned into a delete request; the
                // text changes only if a handler later calls deleteInputChar.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        Event event = new Event(EVENT_REQUEST_DELETE_TEXT, mChatText.getText());
                        InputPanel.this.dispatch(event);
                        return true;
                    }
                }
                // Delete key-up and every other key fall through to the EditText's default
                // handling.
                return false;
            }
        });
    }

    @Override
    public void openTranslation() {
        // The choice is saved in TranslationPrefs as "1" or "0" before the event carrying the same
        // value is dispatched.
        TranslationPrefs.setUserTranslationIconOpen("1");
        this.dispatch(new Event(InputPanel.EVENT_CLICK_TRANSLATION_ICON, "1"));
    }

    @Override
    public void closeTranslation() {
        TranslationPrefs.setUserTranslationIconOpen("0");
        this.dispatch(new Event(InputPanel.EVENT_CLICK_TRANSLATION_ICON, "0"));
    }

    @Override
    public View getChatExpressionIconView() {
        return mChatExpressionIcon;
    }

    @Override
    public View getChatMoreIconView() {
        return mChatMoreIcon;
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatch) {
        this.mDispatchParent = dispatch;
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    /**
     * Tags the event with this view as its source. A dispatch parent, if set, takes precedence and
     * its result is returned; otherwise the listener receives the event and the call reports true
     * whatever the listener returns. With neither set it returns false.
     */
    @Override
    public boolean dispatch(Event<?> event) {
        event.source = TAG;
        boolean handled = false;
        if (mDispatchParent != null) {
            handled = mDispatchParent.dispatch(event);
        } else  if(mEventListener != null){
            mEventListener.onEvent(event);
            handled = true;
        }
        return handled;
    }

    @Override
    public Editable getInputEditableText() {
        return mChatText.getEditableText();
    }

    @Override
    public CharSequence getInputText() {
        return mChatText.getText().toString();
    }

    @Override
    public int getInputSelectionStart() {
        return mChatText.getSelectionStart();
    }

    @Override
    public int getInputSelectionEnd() {
        return mChatText.getSelectionEnd();
    }

    @Override
    public void setInputSelection(int start, int end) {
        mChatText.setSelection(start, end);
    }

    @Override
    public void setInputText(CharSequence text) {
        mChatText.setText(text);
    }

    @Override
    public void clearInputText() {
        // A null text empties the field, which runs afterTextChanged and hides the send button
        // again.
        mChatText.setText(null);
    }

    @Override
    public void deleteInputChar() {
        // Calling onKeyDown directly skips the OnKeyListener, so this real deletion does not raise
        // another EVENT_REQUEST_DELETE_TEXT and loop.
        KeyEvent del = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mChatText.onKeyDown(KeyEvent.KEYCODE_DEL, del);
    }

    @Override
    public void showSoftInputFromWindow(Activity activity) {
        mChatText.setFocusable(true);
        mChatText.setFocusableInTouchMode(true);
        MessageLog.d(TAG, "editText length = " + mChatText.getText().length());
        // Places the cursor after the last character before focusing, e.g. at 5 for "hello".
        mChatText.setSelection(mChatText.getText().length());
        mChatText.requestFocus();
        if (activity != null) {
            // Without an activity the field still takes focus, but the window's soft input mode is
            // left unchanged.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == UiResources.Id.msgcenter_panel_express_icon) {
            // The flag is read before the toggle, so true means the expression panel is about to
            // open.
            dispatch(new Event(EVENT_EXPRESS_PANEL_CHANGED, isUnClickedExpIcon()));
            clickChatExpressionView();
        } else if (v.getId() == UiResources.Id.msgcenter_panel_more_icon) {
            if (isUnClickedMoreIcon()) {
                // Turns the icon to 135 degrees when opening and back to 0 when closing; the event
                // below also carries the state from before the toggle.
                moreIconAnimation(0, 135);
            } else {
                moreIconAnimation(135, 0);
            }
            dispatch(new Event(EVENT_EXTEND_PANEL_CHANGED, isUnClickedMoreIcon()));
            this.clickChatMoreView();
        }else if(v.getId() == UiResources.Id.msgcenter_panel_send_icon){
            if(mChatText == null){
                return;
            }
            String text = mChatText.getText().toString();
            // Sends the untrimmed text; the button is only enabled when the trimmed text is
            // non-empty.
            dispatch(new Event(EVENT_CLICK_KEYBOARD_SEND, text));
        }
    }


    /**
     * A null tag means closed; clickChatExpressionView sets it to 1 on open and
     * hideChatExpressionView clears it.
     */
    public boolean isUnClickedExpIcon() {
        return mChatExpressionIcon.getTag() == null;
    }

    public boolean isUnClickedMoreIcon() {
        return mChatMoreIcon.getTag() == null;
    }

    /**
     * Hides each icon entirely with GONE rather than INVISIBLE, so the space it took up is freed
     * in the layout.
     */
    public void enable(boolean enableExpression, boolean enableMore){
        mChatExpressionIcon.setVisibility(enableExpression? View.VISIBLE : View.GONE);
        mChatMoreIcon.setVisibility(enableMore? View.VISIBLE : View.GONE);
    }

    private void clickChatExpressionView() {
        if (isUnClickedExpIcon()) {
            // Opening the expression panel swaps in the highlighted icon and closes the more
            // panel.
            mChatExpressionIcon.setTag(1);
            mChatExpressionIcon.setImageResource(ChatUiResources.getChatExpressionClickedIcon());
            hideChatMoreView();
        } else {
            hideChatExpressionView();
        }
    }

    private void clickChatMoreView() {
        if (isUnClickedMoreIcon()) {
            mChatMoreIcon.setTag(1);
            hideChatExpressionView();
        } else {
            hideChatMoreView();
        }
    }

    public void hideChatExpressionView() {
        if (!isUnClickedExpIcon()) {
            mChatExpressionIcon.setTag(null);
            if (ImConfig.getInstance().isDebug()) {
                mChatExpressionIcon.setImageResource(UiResources.Drawable2.seller_smile_inactive);
            } else {
                mChatExpressionIcon.setImageResource(UiResources.Drawable2.buyer_smile_inactive);
            }
        }
    }

    public void hideChatMoreView() {
        if (!isUnClickedMoreIcon()) {
            mChatMoreIcon.setTag(null);
            // Turns the icon back from its open 135-degree position, since the tag alone does not
            // change how it looks.
            this.moreIconAnimation(135, 0);
        }
    }

    public void setCustomClickIconDrawable(int resId){
        // Only stores the id; the send background changes on the next text edit, not right away.
        mSendBtnResId = resId;
    }

    private void moreIconAnimation(float from, float to) {
        Animation rotateAnimation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // A view animation does not change the view's real rotation, so fillAfter is needed to
        // keep the icon at its final angle after the 300 ms run.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mChatMoreIcon.startAnimation(rotateAnimation);


    }

    @Override
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes every callback and message still queued on this main-thread handler, so none
        // runs after the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * A composite message input bar: it inflates a layout with an input panel, a translation panel, an
 * optional quick reply panel, an expression panel and an extend tools panel, and it controls which
 * of them is visible. Child panels send their events up to this view. dispatch first lets
 * interceptDispatch react to panel toggles, send clicks and quick reply events, then passes the
 * event to the parent dispatcher or, if there is none, to mEventListener. The expression and
 * extend adapters are built lazily on the first toggle, from whatever data lists were set by then.
 * Switching between keyboard and panels goes through a KeyBoardPanelSwitch, which exists only
 * after enableKeyBoardResize is called.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.inputpanel.InputPanel;
import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyPanel;
import com.zalnotra.msg.ui.component.translationpanel.TranslationPanel;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.zalnotra.msg.ui.util.ConfigUtil;
import com.zalnotra.msg.ui.util.UTtracer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.panel.ExpressionPanel;
import com.taobao.message.opensdk.component.panel.ExtendPanel;
import com.taobao.message.opensdk.component.panel.KeyBoardPanelSwitch;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.component.panel.OnExpressionPanelActionListener;
import com.taobao.message.opensdk.component.panel.adapter.ExpressionPageAdapter;
import com.taobao.message.opensdk.component.panel.adapter.ExtendPageAdapter;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心的输入输入区域布局封装
 */
public class MessagePanel extends LinearLayout implements MessagePanelInterface {
    private static final String TAG = "MessagePanel";
    /**
     * Context passed to the constructor and stored by initView.
     */
    private Context mContext;


    /**
     * Set by setExpressionData and read when the expression adapter is first built and by
     * refreshExpressPanel.
     */
    private List<ExpressionTab> mExpressionTabList;
    private List<ExtendVO> mExtendVOList;
    /**
     * Null unless the quick reply config flag was on at construction, so every use checks for
     * null.
     */
    private QuickReplyPanel quickReplyPanel;

    /**
     * Sent to mEventListener when an expression is clicked without being inserted into the text;
     * object is the ExpressionInfo and arg0 is the click position.
     */
    public static final String EVENT_CLICK_EXPRESSION = "click_expression";
    /**
     * Sent with the expression panel's action state as its object.
     */
    public static final String EVENT_CLICK_EXPRESSION_PACKAGE_CTRL = "click_expression_package_ctrl";
    /**
     * Sent with the chosen ExtendVO as object and its position as arg0.
     */
    public static final String EVENT_CLICK_EXTEND_TOOL = "click_extend_tool";

    private InputPanel inputLayout;
    private TranslationPanel translationPanel;
    private ExpressionPanel mExpLayout;
    private ExtendPanel mExtendToolsLayout;
    private ViewGroup mExpandContentLayout;
    private ViewGroup mFloatContainerView;
    /**
     * Built by enableKeyBoardResize; until then every show, showSoftInput and hideAll call is
     * skipped.
     */
    private KeyBoardPanelSwitch resizeDetector;
    private IEventDispatch mDispatchParent;
    private UTtracer uTtracer;
    /**
     * Read once from ImConfig in the constructor; it decides the translation panel's visibility
     * and whether that panel receives the account id.
     */
    private boolean showTranslationPanel=false;
    /**
     * Created on the first "express_panel_changed" event; refresh and reset do nothing while it is
     * null.
     */
    private ExpressionPageAdapter mExpressionPageAdapter;
    private ExtendPageAdapter mExtendPageAdapter;
    private String accountId;


    /**
     * Receives dispatched events only when no parent dispatcher is set, but it always receives
     * expression and extend tool clicks directly.
     */
    public EventListener mEventListener;
    /**
     * Receives only the two quick reply events, which still continue through the normal dispatch
     * path.
     */
    private EventListener mOuterEventListener;
    /**
     * Told false at the start of every hideBottomViewExcept call.
     */
    private PanelStatusListener mPanelStatusListener;


    @Override
    public boolean isShowTranslationView(){  return showTranslationPanel;}


    @Override
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }



    public void setOuterEventListener(EventListener eventListener){
        mOuterEventListener = eventListener;
    }

    public void setPanelStatusListener(PanelStatusListener panelStatusListener){
        mPanelStatusListener = panelStatusListener;
    }

    public MessagePanel(Context context) {
        this(context, null);
    }

    public MessagePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessagePanel(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    /**
     * A layoutId of zero or less selects the default panel layout. A custom layout must contain
     * the input and translation panel ids, because initView calls methods on those views directly.
     */
    public MessagePanel(Context context, AttributeSet attrs, int defStyle, @LayoutRes int layoutId) {
        super(context, attrs, defStyle);
        if (layoutId <= 0) {
            layoutId = UiResources.Layout2.msg_opensdk_message_panel;
        }
        // Must be read before initView, which uses it to set the translation panel's visibility.
        showTranslationPanel =  ImConfig.getInstance().isOpenTranslation();
        initView(context, layoutId);
    }




    private void initView(final Context context, @LayoutRes int layoutId) {
        mContext = context;
        // Inflates with this view as parent, so the layout's views become children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(layoutId, this);
        inputLayout = (InputPanel) findViewById(UiResources.Id.input_panel);
        // Child panels dispatch their events to this view, which routes them on through dispatch.
        inputLayout.setDispatchParent(this);
        translationPanel = (TranslationPanel) findViewById(UiResources.Id.translation_panel);
        translationPanel.setDispatchParent(this);
        translationPanel.setVisibility(showTranslationPanel ?View.VISIBLE : View.GONE);
        mFloatContainerView = (ViewGroup) findViewById(UiResources.Id.input_float_container);
        mExpandContentLayout = (ViewGroup) findViewById(UiResources.Id.msgcenter_panel_content_layout);
        mExpLayout = (ExpressionPanel) findViewById(UiResources.Id.msgcenter_panel_express_layout);
        mExtendToolsLayout = (ExtendPanel) findViewById(UiResources.Id.msgcenter_panel_menu_layout);
        // The quick reply panel is looked up and made visible only when this flag is on; otherwise
        // quickReplyPanel stays null.
        if(ConfigUtil.isConfigParamEnabled("config_param_key_quick_reply_open")) {
            quickReplyPanel = (QuickReplyPanel)findViewById(UiResources.Id.quickreply_panel_new);
            quickReplyPanel.setDispatchParent(this);
            quickReplyPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Links the keyboard to the chat text and resizeView and resizes the expandable content area.
     * It reads the chat text from the input panel, so it runs after inflation. Panels can switch
     * the keyboard only after this call.
     */
    public void enableKeyBoardResize(Activity activity, View resizeView) {
        resizeDetector = KeyBoardPanelSwitch.with(activity)
                .focusOn(inputLayout.getChatText())
                .focusWith(resizeView)
                .resizeOn(mExpandContentLayout)
                .build();

    }

    /**
     * Same as the two-argument form, but also passes the translucent flag to the switch.
     */
    public void enableKeyBoardResize(Activity activity, View resizeView, boolean translucent) {
        resizeDetector = KeyBoardPanelSwitch.with(activity)
                .focusOn(inputLayout.getChatText())
                .focusWith(resizeView)
                .resizeOn(mExpandContentLayout)
                .setTranslucent(translucent)
                .build();
    }

    public Editable getInputEditableText() {
        return inputLayout.getInputEditableText();
    }

    public CharSequence getInputText() {
        return inputLayout.getInputText();
    }

    public int getInputSelectionStart() {
        return inputLayout.getInputSelectionStart();
    }

    public int getInputSelectionEnd() {
        return inputLayout.getInputSelectionEnd();
    }

    public void setInputSelection(int startIndex, int endIndex) {
        inputLayout.setInputSelection(startIndex, endIndex);
    }

    public void setInputText(CharSequence text) {
        inputLayout.setInputText(text);
    }

    public void clearInputText() {
        inputLayout.clearInputText();
    }

    public void deleteInputChar() {
        inputLayout.deleteInputChar();
    }

    public void setCustomClickIconDrawable(int resInt) {
        inputLayout.setCustomClickIconDrawable(resInt);
    }

    /**
     * Has no effect when quick reply is disabled.
     */
    public void setQuickReplyAccountId(String accountId){
        if(quickReplyPanel != null){
            quickReplyPanel.setAccountId(accountId);
        }
    }

    @Override
    public void setDispatchParent(IEventDispatch dispatchParent) {
        mDispatchParent = dispatchParent;
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    /**
     * With a parent, the parent's result is returned and mEventListener is not called. Without a
     * parent, mEventListener receives the event and true is returned. With neither, the result is
     * false.
     */
    @Override
    public boolean dispatch(Event<?> event) {
        event.source = "MessagePanel";
        // Its result is ignored, so every intercepted event still continues upward.
        interceptDispatch(event);

        if (mDispatchParent != null) {
            return mDispatchParent.dispatch(event);
        }

        if (mEventListener != null) {
            mEventListener.onEvent(event);
            return true;
        }
        return false;
    }

    /**
     * Hides the expression panel only when the input panel's isUnClickedExpIcon returns false.
     */
    private void hideChatExpressionView() {
        if (!inputLayout.isUnClickedExpIcon()) {
            mExpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the tools panel only when isUnClickedMoreIcon returns false.
     */
    private void hideChatMoreView() {
        if (!inputLayout.isUnClickedMoreIcon()) {
            mExtendToolsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public InputViewInterface getInputPanel() {
        return inputLayout;
    }

    @Override
    public TranslationViewInterface getTranslationPanel() {
        return translationPanel;
    }

    public InputPanel getInputLayout() {
        return inputLayout;
    }

    @Override
    public void setExpressionData(List<ExpressionTab> exp) {
        mExpressionTabList = exp;
    }

    @Override
    public void setExtendData(List<ExtendVO> extendVOList) {
        mExtendVOList = extendVOList;
    }

    /**
     * Acts as a side step of dispatch and always returns false. Toggle and send events require
     * uTtracer to be set, and toggle events require event.object to be a Boolean.
     */
    public boolean interceptDispatch(Event<?> event) {
        if ("express_panel_changed".equals(event.name)) {
                // Uses the tracer's out params, or a new map when it has none, and adds the spm
                // value for the emoji button.
                Map params = uTtracer.getOutParam();
                if (params == null) {
                    params = new HashMap();
                }
                params.put("spm", uTtracer.getSpmABValue() + ".bottom.emoji");
                uTtracer.commitClickEvent(uTtracer.getUTPageName(), getResources().getString(UiResources.StringRes2.ut_ctrl_name_click_conversationdetail_express_btn), params);

            // The adapter and both listeners are built once, from mExpressionTabList as it is at
            // that moment; later data needs refreshExpressPanel.
            if (mExpressionPageAdapter == null){
                mExpressionPageAdapter = new ExpressionPageAdapter(getContext(), mExpressionTabList);
                mExpLayout.setAdapter(mExpressionPageAdapter);
                mExpLayout.setOnExpressionItemClick(new ExpressionPageAdapter.OnExpressionItemClickListener() {
                            @Override
                            public void onExpressionItemClick(final ExpressionInfo item, int clickPosition, boolean isInsert) {
                                // While mEventListener is null a click does nothing, and that
                                // includes inserting text.
                                if (mEventListener != null) {
                                    if (isInsert) {
                                        if (inputLayout != null && inputLayout.getChatText() != null) {
                                            int editStart = inputLayout.getChatText().getSelectionStart();
                                            String insertText = item.getKey();
                                            Editable editable = inputLayout.getChatText().getEditableText();
                                            // Inserts the key at the cursor when the cursor lies
                                            // inside the text, otherwise appends it. For example,
                                            // with "abc" and cursor 1 the key goes between a and
                                            // b; with cursor 3 or -1 it is appended.
                                            if (editStart >= 0 && editStart < editable.length()) {
                                                editable.insert(editStart, insertText);
                                            } else {
                                                editable.append(insertText);
                                            }
                                        }
                                    } else {
                                        Event event = new Event(EVENT_CLICK_EXPRESSION, item);
                                        event.arg0 = clickPosition;
                                        mEventListener.onEvent(event);
                                    }
                                }

                            }
                        }
                );
                    mExpLayout.setOnExpressionPanelActionListener(new OnExpressionPanelActionListener() {
                        @Override
                        public void OnExpressionPanelAction(int state) {
                            if (mEventListener != null) {
                                Event event = new Event(EVENT_CLICK_EXPRESSION_PACKAGE_CTRL, state);
                                mEventListener.onEvent(event);
                            }
                        }
                    });

            }

            // True shows the expression panel and hides the tools panel. False hides each panel
            // according to the input panel's icon state and brings the soft keyboard back.
            if ((Boolean)(event.object)) {
                mExpLayout.setVisibility(View.VISIBLE);
                mExtendToolsLayout.setVisibility(View.GONE);
                if (resizeDetector != null) {
                    resizeDetector.show();
                }
            } else {
                hideChatExpressionView();
                hideChatMoreView();
                if (resizeDetector != null) {
                    resizeDetector.showSoftInput();
                }
            }
        }  else if ("extend_panel".equals(event.name)) {
                Map params = uTtracer.getOutParam();
                if (params == null) {
                    params = new HashMap();
                }
                params.put("spm", uTtracer.getSpmABValue() + ".bottom.plus");
                uTtracer.commitClickEvent(uTtracer.getUTPageName(), "singlechat_plus_click", params);

            // Built once on the first "extend_panel" event, from mExtendVOList as it is at that
            // moment; refreshToolsPanel pushes later lists.
            if (mExtendPageAdapter == null) {
                mExtendPageAdapter = new ExtendPageAdapter(getContext(), mExtendVOList, new ExtendPageAdapter.OnExtendToolselectedListener() {
                    @Override
                    public void onExtendToolsSelected(int position, ExtendVO item) {
                        if (mEventListener != null) {
                            Event event = new Event(EVENT_CLICK_EXTEND_TOOL, item);
                            event.arg0 = position;
                            mEventListener.onEvent(event);

                            Map saram = new HashMap();
                            // The position is tracked as a string under "idx"; for example,
                            // position 2 gives "2".
                            saram.put("idx", "" + position);
                            uTtracer.commitClickEvent(uTtracer.getUTPageName(), getResources().getString(UiResources.StringRes2.ut_ctrl_name_click_conversationdetail_extendtool_item), saram);
                        }
                    }
                });
                mExtendPageAdapter.setAdapter(new ExtendIconViewAdapter());
                mExtendToolsLayout.setAdapter(mExtendPageAdapter);

            }

            // Mirrors the expression toggle: true shows the tools panel and hides the expression
            // panel.
            if ((Boolean)(event.object)) {
                mExpLayout.setVisibility(View.GONE);
                mExtendToolsLayout.setVisibility(View.VISIBLE);
                if (resizeDetector != null) {
                    resizeDetector.show();
                }
            } else {
                hideChatExpressionView();
                hideChatMoreView();
                if (resizeDetector != null) {
                    resizeDetector.showSoftInput();
                }
            }
        } else if ("click_keyboard_send".equals(event.name)) {
            Map params = uTtracer.getOutParam();
            if (params == null) {
                params = new HashMap();
            }
            params.put("spm", uTtracer.getSpmABValue() + ".bottom.send");
            uTtracer.commitClickEvent(uTtracer.getUTPageName(), "singlechat_send_click", params);
        } else if("event_quick_reply_btn_default".equals(event.name)){
            if(mOuterEventListener != null){
                mOuterEventListener.onEvent(event);
            }
        } else if("event_quick_reply_resp_data".equals(event.name)){
            if(mOuterEventListener != null){
                mOuterEventListener.onEvent(event);
            }
        }

        //不拦截消息
        return false;
    }

    /**
     * Derived from the input panel's more icon state, not from the tools view's visibility.
     */
    public boolean isToolsPanelShow(){
        return !inputLayout.isUnClickedMoreIcon();
    }

    public boolean isExpressShow(){
        return !inputLayout.isUnClickedExpIcon();
    }



    /**
     * True when either the more icon state or the expression icon state reports clicked.
     */
    public boolean isBottomViewShow(){
        return !inputLayout.isUnClickedMoreIcon() || !inputLayout.isUnClickedExpIcon();
    }

    /**
     * Replaces any earlier header, so the float container holds at most one view. Nothing happens
     * when the layout has no container.
     */
    @Override
    public void addFloatHeadView(View headerView) {
        if (mFloatContainerView != null) {
            mFloatContainerView.removeAllViews();
            mFloatContainerView.addView(headerView);
            mFloatContainerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Does nothing before the expression panel is first opened; the adapter is then built from the
     * current list anyway.
     */
    @Override
    public void refreshExpressPanel() {
        if (mExpressionPageAdapter == null) return;
        mExpressionPageAdapter.setData(mExpressionTabList);
        mExpLayout.refresh();
    }

    @Override
    public void resetExpressPanel() {
        if (mExpressionPageAdapter == null) return;
        mExpLayout.reset();
    }

    @Override
    public void refreshToolsPanel() {
        if (mExtendPageAdapter == null) return;
        mExtendPageAdapter.setData(mExtendVOList);
        mExtendToolsLayout.refresh();
    }

    public void enableCustomExpress(boolean enable) {
        mExpLayout.enableCustom(enable);
    }

    public void enableExpressBar(boolean isShow) {
        if (mExpLayout == null) return;
        mExpLayout.enableBar(isShow);
    }

    public void enable(boolean enable, boolean isGroup) {
        inputLayout.enable(enable, isGroup);
    }

    /**
     * Focuses the chat text and asks the input method to show the keyboard. Any exception is
     * swallowed and logged only in debug builds.
     */
    @Override
    public void callKeyBoard() {
        try {
            if (inputLayout.getChatText() == null) {
                return;
            }
            inputLayout.getChatText().requestFocus();
            if (getRootView() != null) {
                ((InputMethodManager)getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).showSoftInput(inputLayout.getChatText(),
                        0);
            }
        } catch (Exception e) {
            if (Env.isDebug()) {
                MessageLog.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Calls the status listener first. VIEW_EXPRESSION keeps the expression panel and closes the
     * more panel, and VIEW_MORE does the reverse; both hide the keyboard through the switch.
     * VIEW_SOFTINPUT closes both panels and shows the keyboard. VIEW_NONE closes everything. Any
     * other value triggers only the listener call.
     */
    @Override
    public void hideBottomViewExcept(MessageInputStateEnum expect) {

        if(mPanelStatusListener != null){
            mPanelStatusListener.onStatusChanged(false);
        }

        if (expect == MessageInputStateEnum.VIEW_EXPRESSION) {
            if (resizeDetector != null) {
                resizeDetector.hideAll();
            }
            inputLayout.hideChatMoreView();
            hideChatMoreView();
        } else if (expect == MessageInputStateEnum.VIEW_MORE) {
            if (resizeDetector != null) {
                resizeDetector.hideAll();
            }
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
        } else if (expect == MessageInputStateEnum.VIEW_SOFTINPUT) {
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
            inputLayout.hideChatMoreView();
            hideChatMoreView();
            if (resizeDetector != null) {
                resizeDetector.showSoftInput();
            }
        }  else if (expect == MessageInputStateEnum.VIEW_NONE) {
            if (resizeDetector != null) {
                resizeDetector.hideAll();
            }
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
            inputLayout.hideChatMoreView();
            hideChatMoreView();
        }
    }

    /**
     * Closes only the named part: VIEW_EXPRESSION or VIEW_MORE hides that panel, VIEW_SOFTINPUT
     * hides everything through the switch, and VIEW_VOICE shows the keyboard. Other values do
     * nothing, and the status listener is not called.
     */
    @Override
    public void hideBottomView(MessageInputStateEnum expect) {
        if (expect == MessageInputStateEnum.VIEW_EXPRESSION) {
            inputLayout.hideChatExpressionView();
            hideChatExpressionView();
        } else if (expect == MessageInputStateEnum.VIEW_MORE) {
            inputLayout.hideChatMoreView();
            hideChatMoreView();
        } else if (expect == MessageInputStateEnum.VIEW_SOFTINPUT) {
            if (resizeDetector != null) {
                resizeDetector.hideAll();
            }
        } else if (expect == MessageInputStateEnum.VIEW_VOICE) {
            if (resizeDetector != null) {
                resizeDetector.showSoftInput();
            }
        }
    }

    /**
     * Must be set before toggle or send events are dispatched, because interceptDispatch uses it
     * without a null check.
     */
    public void setuTtracer(UTtracer uTtracer) {
        this.uTtracer = uTtracer;
    }

    /**
     * The translation panel receives the id only when translation was enabled at construction.
     */
    public void setAccountId(String accountId){
        this.accountId = accountId;
        inputLayout.setAccountId(accountId);
        if(showTranslationPanel) {
            translationPanel.setAccountId(accountId);
        }
    }
}

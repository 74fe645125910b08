/*
 * Runs one chat conversation screen. It reads the conversation target from its arguments, either a
 * serialized ConversationDO or an explicit account id and type when opened by URL. It then builds
 * the message list widget, the input panel and their presenters, and registers a view and
 * presenter pair for each message type key. Outgoing messages reach onSendMessage, which flushes
 * any queued pending messages, stamps sender and receiver fields, merges the extension map and
 * hands the list to the repository. A connectivity receiver toggles a no-network header. onStop
 * saves the input text as a draft, and initView restores it when the conversation loads.
 */
package com.zalnotra.msg.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanel;
import com.zalnotra.msg.ui.component.combinepanel.presenter.MessagePanelPresenter;
import com.zalnotra.msg.ui.component.emojirain.EmojiRainViewNew;
import com.zalnotra.msg.ui.component.emojirain.EmojiRainManager;
import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.component.messageflow.MessageDataRepository;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowWidget;
import com.zalnotra.msg.ui.component.messageflow.MessageFlowPresenter2;
import com.zalnotra.msg.ui.component.messageflow.MessageOperationHelper;
import com.zalnotra.msg.ui.component.messageflow.message.order.TpcMessageComponent;
import com.zalnotra.msg.ui.component.messageflow.message.order.OrderMessageComponent;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmCardBinder;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmCardPresenter;
import com.zalnotra.msg.ui.component.messageflow.message.notice.ErrorBubbleMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.notice.MessageMenuPresenter;
import com.zalnotra.msg.ui.component.messageflow.message.expression.ExpressionMenuPresenter;
import com.zalnotra.msg.ui.component.messageflow.message.expression.ExpressionMessageView;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageEventHandler;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageComponent;
import com.zalnotra.msg.ui.component.messageflow.message.interaction.InteractionMessage;
import com.zalnotra.msg.ui.component.messageflow.message.interaction.InteractionMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.whereismyorder.OrderCardEventHandler;
import com.zalnotra.msg.ui.component.messageflow.message.whereismyorder.OrderCardProvider;
import com.zalnotra.msg.ui.component.messageflow.message.richcard.RichCardBinder;
import com.zalnotra.msg.ui.component.messageflow.message.richcard.RichCardPresenter;
import com.zalnotra.msg.ui.component.messageflow.message.richitem.RichItemMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.richitem.RichItemMessage;
import com.zalnotra.msg.ui.component.messageflow.message.shopcard.ShopCardComponent;
import com.zalnotra.msg.ui.component.messageflow.message.shopcard.ShopCardBaseComponent;
import com.zalnotra.msg.ui.component.messageflow.message.system.SystemMessageConverter;
import com.zalnotra.msg.ui.component.messageflow.message.text.MessageActionPresenter;
import com.zalnotra.msg.ui.component.messageflow.message.text.TextMessageComponent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherConverter;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherMessage;
import com.zalnotra.msg.ui.component.messageflow.message.wimo.WimoConverter;
import com.zalnotra.msg.ui.component.messageflow.message.wimo.WimoMessage;
import com.zalnotra.msg.ui.component.translationpanel.newguide.TranslationGuideMessageView;
import com.zalnotra.msg.ui.component.translationpanel.newguide.TranslationNewGuideController;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.ConfigUtil;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.monitor.ImMonitorTrackUtil;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.NetworkUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.helper.PageBackDispatcher;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.task.action.data.SaveDraftData;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessagePresenter;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The overridden onSendMessage, onUpdateMessage and setEventListener come from the two implemented
 * interfaces. The instance itself is passed into MessagePanelPresenter in initView as its last
 * argument.
 */
public class MessageListFragment extends Fragment  implements SendMessageHandler, IEventHandler {

    /**
     * These widgets and presenters are all created in initView. When initView runs again for a new
     * view, the previous widget and flow presenter are destroyed before the fields are
     * overwritten.
     */
    private MessageFlowWidget mMessageFlowWidget;
    private MessagePanel mMessagePanel;
    private MessageFlowRepository mMessageFlowRepository;
    private MessageFlowPresenter mMessageFlowPresenter;
    private MessagePanelPresenter mMessageInputPresenter;
    private MessageOperationHelper mMessagePresenterHelper;
    /**
     * Holds header views shown above the list, such as the no-network banner. It is made visible
     * when a header is added and set to GONE once it has no children.
     */
    private ViewGroup mHeaderContainer;
    /**
     * Passed to the repository, DefaultChatInfo, CallContext, the TreeEngine lookup and the login
     * adapter, so every lookup in this screen is scoped by the same value.
     */
    private String mIdentifier;

    /**
     * Inflated in initView. It is inserted at index 0 of the header container whenever the device
     * is offline, and removed when connectivity returns.
     */
    private View noNetView;

    /**
     * Receives every onActivityResult call and is emptied in onDestroy.
     */
    private PageBackDispatcher mPageBackDispatcher = new PageBackDispatcher();
    /**
     * Event name sent to mEventListener when getConversationDO succeeds; the fetched conversation,
     * possibly null, is the payload.
     */
    public static final String EVENT_ON_GET_CONVERSATION = "on_get_conversation";

    /**
     * Attached as a listener to every registered message view. It also receives the outer event
     * listener, so view events can reach the host.
     */
    private MessageFlowPresenter2 messageFlowCommonEventHandler;

    /**
     * emojiRainView
     */
    private EmojiRainViewNew mRainView;

    /**
     * Bound to the main looper, so the delayed scroll and the draft restore run on the UI thread
     * whichever thread delivers the callback.
     */
    private Handler mHandler;

    /**
     * Messages queued by setPendingSendMessages. They are sent at the start of the next
     * onSendMessage, ahead of the messages passed to it.
     */
    private List<MessageDO> mPendingSendMessageDOs;
    private SendMessageListener mPendingSendMessageListener;
    /**
     * One-shot listener: it is notified after the next successful onSendMessage and then set to
     * null.
     */
    private SendMessageListener mSendMessageListener;
    private EventListener mEventListener;
    /**
     * Guards the check-and-clear of mSendMessageListener, so one listener is notified at most
     * once.
     */
    private Object lock = new Object();


    private static String TAG = "MessageListFragment";
    /**
     * 是否通过url唯一标识
     */
    private boolean isByUrl;
    /**
     * Argument bundle keys written by the two newInstance factories and read back in onCreate.
     */
    public static final String ISURL = "isUrl";
    public static final String IDENTIFIER = "identifier";
    public static final String CONVERSATIONDO = "conversationDO";
    public static final String ACCOUNTID = "accountid";
    public static final String TARGETTYEP = "targettype";
    public static final String TYPE = "type";
    public static final String EXT = "ext";

    /**
     * Created in initView. onStop uses it to fetch the node code for the draft task, and
     * saveConversationDo uses it to set the star tag.
     */
    private IChatInfo mChatInfo;

    private ConversationDO mConversationDO;
    private String mAccountId;
    /**
     * -1 marks the receiver type as unknown; onSendMessage and onUpdateMessage refuse to work
     * while it is negative.
     */
    private int mAccountType = -1;
    /**
     * Used only in URL mode. The TYPE argument overrides it, and when that argument is absent the
     * default of 103 is kept.
     */
    private int mSeesionType =103;

    private Map<String, Object> mExt;

    /**
     * Created only when onViewCreated decides the translation guide must be shown; otherwise it
     * stays null.
     */
    private TranslationNewGuideController translationNewGuideController = null;
    private TranslationGuideMessageView mGuideMessageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null; both newInstance factories always set a bundle.
        isByUrl=getArguments().getBoolean(ISURL,false);
        mIdentifier = getArguments().getString(IDENTIFIER);
        // The bundle stores a HashMap<String, String>. This unchecked cast lets it be merged into
        // message extendData later, and it is null if no ext map was passed.
        mExt = (Map) getArguments().getSerializable(EXT);
        if(isByUrl){
            mAccountId = getArguments().getString(ACCOUNTID);
            // Bundle.getInt returns 0 when the key is missing, so a missing target type becomes 0
            // rather than the -1 sentinel.
            mAccountType = getArguments().getInt(TARGETTYEP);
            mSeesionType = getArguments().getInt(TYPE,103);
        }else{
            //区分开通过url进入。由于url的时候没有参数
            mConversationDO = (ConversationDO) getArguments().getSerializable(CONVERSATIONDO);
            // The target map must carry "userAccountType" as a numeric string and "targetId". For
            // example, "3" and "abc" give mAccountType 3 and mAccountId "abc".
            if(mConversationDO!=null&&mConversationDO.target!=null){
                try {
                    // parseInt throws NumberFormatException for a null or non-numeric value. In
                    // that case the targetId line is skipped too, so both fields stay at -1 and
                    // null.
                    mAccountType = Integer.parseInt(mConversationDO.target.get("userAccountType"));
                    mAccountId = mConversationDO.target.get("targetId");

                }catch (Exception e){
                    // Debug builds rethrow so a malformed target fails at once; release builds
                    // swallow the error and continue.
                    if(Env.isDebug()){
                        throw e;
                    }
                }
            }
        }

        // Only debug builds fail here. In release the fragment still opens, and sends are later
        // dropped by the guard in onSendMessage.
        if(mAccountType==-1||TextUtils.isEmpty(mAccountId)) {
            if(Env.isDebug()){
                throw  new IllegalStateException("receiverAccountType = "+mAccountType+"; receivierId = "+mAccountId);
            }
        }

        mHandler = new Handler(Looper.getMainLooper());
        // Registered on the host activity, and must be paired with the unregisterReceiver call in
        // onDestroy.
        registBroadcast();
        EmojiRainManager.getInstance().init();
        // Expression tabs come either from the local config or from the configured panel emoji
        // list, depending on ConfigUtil.isUseLocalConfig.
        ExpressionManager.getInstance().initExpressionTabs(ConfigUtil.isUseLocalConfig(),ConfigUtil.getMessagePanelEmojis());
    }

    private void registBroadcast(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStateReceiver,mFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Marks the start of UI setup. The idle handler below runs when the main queue next goes
        // idle, and the elapsed time is reported as the UI initialisation cost.
        final long curTime = MsgKitTimeUtil.getCurrentTimeStamp();
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                long timeConsuming = MsgKitTimeUtil.getCurrentTimeStamp() - curTime;
                ImMonitorTrackUtil.trackIMSdkMessageUiInit(timeConsuming);
                // Returning false removes the idle handler, so the timing is reported only once
                // per view creation.
                return false;
            }
        });
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(UiResources.Layout2.fragment_message_list_layout,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the connectivity check, because it inflates noNetView and finds the
        // header container.
        initView(view);
        // Checks connectivity now, so the banner appears even if no broadcast arrives after the
        // view is created.
        if(!NetworkUtil.isNetworkAvailable(getActivity())){
            addHeadView(noNetView,0);
        }
        // Sent only after all views and presenters exist, and only to a listener set before the
        // view was created.
        if(mEventListener!=null){
            mEventListener.onEvent(new Event<View>("component_ready"));
        }

        // With translation on and a translation view present, the guide is shown when the icon
        // preference is unset or the user has translation disabled. Otherwise the panel visibility
        // follows the user preference. With translation off, the panel is always hidden.
        if (ImConfig.getInstance().isOpenTranslation()&&mMessagePanel.isShowTranslationView()){
            // While the guide is shown, the panel is hidden, and the controller is bound to the
            // list, panel and guide view.
            if (TranslationPrefs.isTranslationIconNotSet()||!TranslationPrefs.isTranslationEnabledForUser()) {
                if (mMessagePanel.isShowTranslationView()&&mMessagePanel.getTranslationPanel()!=null){
                    mMessagePanel.getTranslationPanel().hideTranslationPanel(true);
                }
                translationNewGuideController = new TranslationNewGuideController();
                translationNewGuideController.bindViews(mMessageFlowWidget,mMessagePanel,mGuideMessageView);
                translationNewGuideController.checkAndShowGuide(getActivity(),false);
            } else {
                // Reached only when the user has translation enabled, so the argument is false and
                // the panel is made visible.
                if (mMessagePanel.getTranslationPanel()!=null){
                    mMessagePanel.getTranslationPanel().hideTranslationPanel(!TranslationPrefs.isTranslationEnabledForUser());
                }
            }
        }else {
            if (mMessagePanel.getTranslationPanel()!=null){
                mMessagePanel.getTranslationPanel().hideTranslationPanel(true);
            }
        }

    }

    /**
     * Does nothing when the panel has no translation panel. Otherwise it shows the translation
     * panel only when the global switch, the panel's translation view and the user preference all
     * hold, and hides it in every other case.
     */
    public void switchTranslationPanelVisibility() {
        if(mMessagePanel.getTranslationPanel()!=null){
            if (ImConfig.getInstance().isOpenTranslation()&&mMessagePanel.isShowTranslationView()
                    &&TranslationPrefs.isTranslationEnabledForUser()) {
                mMessagePanel.getTranslationPanel().hideTranslationPanel(false);
            }else {
                mMessagePanel.getTranslationPanel().hideTranslationPanel(true);
            }
            // Refreshes the list adapter so rows already on screen are rebound after the
            // visibility change.
            mMessageFlowWidget.notifyDataSetChanged();
        }
    }

    /**
     * position follows ViewGroup.addView: 0 inserts at the top and -1 appends. Adding a view that
     * is already present first removes it, so calling again with the same view moves it instead of
     * adding a duplicate child.
     */
    public void addHeadView(View headerView, int position){
        if(mHeaderContainer!=null&&headerView!=null){
            mHeaderContainer.setVisibility(View.VISIBLE);
            if(mHeaderContainer.indexOfChild(headerView)>-1){
                mHeaderContainer.removeView(headerView);
            }
            mHeaderContainer.addView(headerView, position);
        }
        // The scroll is posted so it runs after the layout change takes effect. It is posted even
        // when nothing was added because the container or the view was null.
        mMessageFlowWidget.post(new Runnable() {
            @Override
            public void run() {
                mMessageFlowWidget.scrollToBottom(true);
            }
        });
    }

    public void addHeadView(View headerView){
        // Appends the header after any existing headers.
        addHeadView(headerView,-1);
    }

    public void removeHeader(View headerView){
        if(mHeaderContainer!=null){
            // Hides the container once its last header is removed, so an empty header area takes
            // no space.
            mHeaderContainer.removeView(headerView);
            if(mHeaderContainer.getChildCount()==0){
                mHeaderContainer.setVisibility(View.GONE);
            }
        }
    }

    public void removeHeader(){
        if(mHeaderContainer!=null){
            // Removes every header, including the no-network banner, and hides the container.
            mHeaderContainer.removeAllViews();
            mHeaderContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Saves the current input as a draft. It asks mChatInfo for the node code asynchronously, then
     * runs a SaveDraftData task through the TreeEngine registered for mIdentifier; errors are
     * ignored.
     */
    public void onStop() {
        super.onStop();

        GetResultListener<Code, Void> getNodeCode = new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void aVoid) {
                // The text is read when the callback fires, not when onStop is called. It is
                // trimmed, so "  hi " is saved as "hi" and whitespace-only input as "".
                String text = mMessagePanel.getInputText().toString().trim();
                Task task = Task.obtain(100003, code, new SaveDraftData(text));
                CallContext callContext = CallContext.obtain(mIdentifier);
                Module.getInstance().get(TreeEngine.class, mIdentifier).execute(task,null, callContext);
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {

            }
        };

        mChatInfo.getNodeCode(getNodeCode);
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Runs once per created view. It wires the list, the panel and the presenters, registers one
     * view per message type key, then loads the conversation to restore the draft.
     */
    private void initView(View view){
        if(mMessageFlowWidget!=null){
            mMessageFlowWidget.destory();
        }
        if(mMessageFlowPresenter!=null){
            mMessageFlowPresenter.destory();
        }
        mHeaderContainer = (ViewGroup) view.findViewById(UiResources.Id.msg_header_container);
        mMessageFlowWidget = (MessageFlowWidget) view.findViewById(UiResources.Id.msgDetailList);
        mMessagePanel = (MessagePanel) view.findViewById(UiResources.Id.msg_detail_panel);
        // Uses the outer listener known at this moment, which may still be null.
        mMessagePanel.setOuterEventListener(mEventListener);
        mMessagePanel.setQuickReplyAccountId(mAccountId);
        mMessagePanel.setAccountId(mAccountId);
        //translation guide
        mGuideMessageView = (TranslationGuideMessageView) view.findViewById(UiResources.Id.msg_translate_guide_view);
        // The guide view stays hidden until the translation guide controller shows it.
        mGuideMessageView.setVisibility(View.GONE);
        View loadMoreView = LayoutInflater.from(getActivity()).inflate(UiResources.Layout2.chatting_item_loading_more, null);
        mMessageFlowWidget.setLoadMoreView(loadMoreView);
        mRainView = (EmojiRainViewNew) view.findViewById(UiResources.Id.emojiRainView);
        mMessageFlowWidget.setEmojiRainView(mRainView);
        // In URL mode mConversationDO is null here; the conversation is replaced once
        // getConversationDO succeeds.
        mMessageFlowWidget.setConversation(mConversationDO);
        mMessageInputPresenter = new MessagePanelPresenter(getContext(),mAccountId, mMessageFlowWidget, mMessagePanel, this);
        mMessageInputPresenter.start();
        noNetView = LayoutInflater.from(getActivity()).inflate(UiResources.Layout2.chatting_item_no_internet, null);

        // Each time any input panel becomes visible, the list scrolls to its last item 200 ms
        // later, giving the panel time to appear before scrolling.
        mMessageInputPresenter.addPanelChangedListener(new InputPanelPresenter.OnPanelChangedListener() {
            @Override
            public void onPanelChanged(InputPanelPresenter.PanelType which, boolean visible) {
                if (visible) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mMessageFlowWidget != null) {
                                mMessageFlowWidget.scrollToBottom(false);
                            }
                        }
                    }, 200);
                }
            }
        });
        // Until setuTtracer is called, the panel gets the default tracer, which returns null
        // values and records nothing.
        mMessagePanel.setuTtracer(uTtracer);
        // URL mode builds chat info from the explicit account id, type and session type. Otherwise
        // it uses the conversation code, so mConversationDO must be non-null in that mode.
        if(isByUrl){
            mChatInfo = new DefaultChatInfo(mAccountType,mAccountId,mSeesionType,mIdentifier);
        }else{
            mChatInfo = new DefaultChatInfo(mConversationDO.code,mIdentifier);
        }
        // The repository feeds MessageFlowPresenter, which drives the widget; widget events go
        // back to the same presenter.
        mMessageFlowRepository = new MessageDataRepository(mIdentifier, mChatInfo);
        mMessageFlowPresenter = new MessageFlowPresenter(mMessageFlowWidget, mMessageFlowRepository);
        mMessageFlowWidget.setEventListener(mMessageFlowPresenter);
        messageFlowCommonEventHandler = new MessageFlowPresenter2(getActivity(),mMessageFlowRepository,mMessageFlowWidget);
        if (mEventListener!=null){
            messageFlowCommonEventHandler.setEventListener(mEventListener);
        }
        mMessageInputPresenter.setMessageFlowPresenter(mMessageFlowPresenter);
        mMessageInputPresenter.setIdentifier(mIdentifier);
        // Shared by all message presenters registered below, and backed by the same repository and
        // common handler.
        mMessagePresenterHelper = new MessageOperationHelper(getActivity(), mMessageFlowRepository, messageFlowCommonEventHandler);
        // Any touch action other than UP, such as DOWN or MOVE, collapses the input's bottom
        // panels. Returning false lets the list still handle the touch and scroll.
        mMessageFlowWidget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() != MotionEvent.ACTION_UP && mMessagePanel != null) {
                    mMessagePanel.hideBottomViewExcept(MessageInputStateEnum.VIEW_NONE);
                }
                return false;
            }
        });
        // Each view is paired with its presenter: the presenter listens to the view and is added
        // to the flow presenter. registerMessageView then maps the view to its type key and also
        // attaches the common handler. The activity is passed as a PageHandler only when it
        // implements that interface; otherwise null is passed.
        ErrorBubbleMessageView errorBubbleMessageView = new ErrorBubbleMessageView(getActivity() instanceof PageHandler? (PageHandler)getActivity() : null);
        MessageMenuPresenter errorMessagePresenter = new MessageMenuPresenter(mMessagePresenterHelper);
        errorBubbleMessageView.addListener(errorMessagePresenter);
        addMessagePresenter(errorMessagePresenter);
        registerMessageView("bubble_error", errorBubbleMessageView);

        // The text component is registered under type key "1", and both the component and its menu
        // presenter get the receiver account id.
        TextMessageComponent textMessageComponent = new TextMessageComponent(getActivity() instanceof PageHandler? (PageHandler)getActivity() : null);
        textMessageComponent.setAccountId(mAccountId);
        MessageActionPresenter textMenuPresenter = new MessageActionPresenter(mMessagePresenterHelper);
        textMenuPresenter.setAccountId(mAccountId);
        textMessageComponent.addListener(textMenuPresenter);
        addMessagePresenter(textMenuPresenter);
        registerMessageView(String.valueOf(1), textMessageComponent);

        ExpressionMessageView expressionMessageView = new ExpressionMessageView();
        ExpressionMenuPresenter expressionMenuPresenter = new ExpressionMenuPresenter(mMessagePresenterHelper);
        expressionMessageView.addListener(expressionMenuPresenter);
        addMessagePresenter(expressionMenuPresenter);
        registerMessageView(String.valueOf(4), expressionMessageView);

        SystemMessageConverter systemMessageView = new SystemMessageConverter(getActivity() instanceof PageHandler? (PageHandler)getActivity() : null);
        registerMessageView(String.valueOf(2), systemMessageView);

        // The ImageEventHandler is the listener and presenter here, and the ImageComponent is the
        // registered view.
        ImageEventHandler imageMessageComponent = new ImageEventHandler(mIdentifier, mMessagePresenterHelper);
        ImageComponent imageMessageView = new ImageComponent();
        imageMessageView.addListener(imageMessageComponent);
        addMessagePresenter(imageMessageComponent);
        registerMessageView(String.valueOf(3),imageMessageView);

        // The card types below call the widget's registerMessageView directly and add the common
        // handler by hand, which gives the same wiring as the private registerMessageView helper.
        RichCardBinder richCardMessageComponentBinder = new RichCardBinder();
        RichCardPresenter richCardMessagePresenter = new RichCardPresenter(mMessagePresenterHelper);
        richCardMessageComponentBinder.addListener(richCardMessagePresenter);
        richCardMessageComponentBinder.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(richCardMessagePresenter);
        mMessageFlowWidget.registerMessageView(String.valueOf(10004),richCardMessageComponentBinder);

        // VoucherConverter is the registered view and VoucherMessage the presenter listening to
        // it.
        VoucherConverter voucherMessageComponent = new VoucherConverter();
        VoucherMessage voucherMessageConverter = new VoucherMessage(mMessagePresenterHelper);
        voucherMessageComponent.addListener(voucherMessageConverter);
        voucherMessageComponent.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(voucherMessageConverter);
        mMessageFlowWidget.registerMessageView(String.valueOf(10005),voucherMessageComponent);

        ShopCardComponent shopMessageComponent = new ShopCardComponent();
        ShopCardBaseComponent shopMessageConverter = new ShopCardBaseComponent(mMessagePresenterHelper);
        shopMessageComponent.addListener(shopMessageConverter);
        shopMessageComponent.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(shopMessageConverter);
        mMessageFlowWidget.registerMessageView(String.valueOf(10007),shopMessageComponent);

        RtmCardBinder msgComponent = new RtmCardBinder();
        RtmCardPresenter messageConverter = new RtmCardPresenter(mMessagePresenterHelper);
        msgComponent.addListener(messageConverter);
        msgComponent.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(messageConverter);
        mMessageFlowWidget.registerMessageView(String.valueOf(10008),msgComponent);

        // TpcMessageComponent is the registered view and OrderMessageComponent its presenter.
        TpcMessageComponent braceletMessageComponent = new TpcMessageComponent();
        OrderMessageComponent braceletMessageConverter = new OrderMessageComponent(mMessagePresenterHelper);
        braceletMessageComponent.addListener(braceletMessageConverter);
        braceletMessageComponent.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(braceletMessageConverter);
        mMessageFlowWidget.registerMessageView(String.valueOf(10011),braceletMessageComponent);

        RichItemMessageHandler richItemMessageComponent = new RichItemMessageHandler();
        RichItemMessage richItemMessageConverter = new RichItemMessage(mMessagePresenterHelper);
        richItemMessageComponent.addListener(richItemMessageConverter);
        richItemMessageComponent.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(richItemMessageConverter);
        mMessageFlowWidget.registerMessageView(String.valueOf(10003),richItemMessageComponent);

        // These two type keys are registered only when ImConfig is not in debug mode; in debug no
        // view is registered for "10009" or "10010".
        if (!ImConfig.getInstance().isDebug()) {
            WimoConverter wimoCardMessageComponent = new WimoConverter();
            WimoMessage wimoCardMessageconverter = new WimoMessage(mMessagePresenterHelper);
            wimoCardMessageComponent.addListener(wimoCardMessageconverter);
            wimoCardMessageComponent.addListener(messageFlowCommonEventHandler);
            addMessagePresenter(wimoCardMessageconverter);
            mMessageFlowWidget.registerMessageView(String.valueOf(10009), wimoCardMessageComponent);

            OrderCardProvider orderCardProvider = new OrderCardProvider();
            OrderCardEventHandler orderCardConverter = new OrderCardEventHandler(mMessagePresenterHelper);
            orderCardProvider.addListener(orderCardConverter);
            orderCardProvider.addListener(messageFlowCommonEventHandler);
            addMessagePresenter(orderCardConverter);
            mMessageFlowWidget.registerMessageView(String.valueOf(10010), orderCardProvider);
        }

        InteractionMessageHandler interactionMsgProvider = new InteractionMessageHandler();
        InteractionMessage interactionMsgConverter = new InteractionMessage(mMessagePresenterHelper);
        interactionMsgProvider.addListener(interactionMsgConverter);
        interactionMsgProvider.addListener(messageFlowCommonEventHandler);
        addMessagePresenter(interactionMsgConverter);
        mMessageFlowWidget.registerMessageView(String.valueOf(10012), interactionMsgProvider);

        // Started only after every message view and presenter has been registered.
        mMessageFlowPresenter.start();
        // Loads the conversation asynchronously. On success it notifies the outer listener,
        // restores any saved draft into the input on the main thread, and replaces the widget's
        // conversation; errors are ignored.
        mChatInfo.getConversationDO(new GetResultListener<ConversationDO, Void>() {
            @Override
            public void onSuccess(ConversationDO conversationDO, Void aVoid) {
                if(mEventListener!=null){
                    mEventListener.onEvent(new Event<ConversationDO>(EVENT_ON_GET_CONVERSATION,conversationDO));
                }
                // The draft comes from the conversation's localData under "localDraft". A null
                // conversation or a missing value leaves the input untouched.
                final String draft = conversationDO == null ? null : ValueUtil.getString(conversationDO.localData, "localDraft");
                if(!TextUtils.isEmpty(draft)){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mMessagePanel.setInputText(draft);
                            // After the draft is restored, the soft keyboard is opened so the user
                            // can continue typing.
                            mMessagePanel.getInputPanel().showSoftInputFromWindow(getActivity());
                        }
                    });

                }
                if(conversationDO!=null&&mMessageFlowWidget!=null){
                    mMessageFlowWidget.setConversation(conversationDO);
                }
            }

            @Override
            public void onError(String s, String s1, Void aVoid) {
            }
        });
    }

    /**
     * Every view registered through this helper also forwards its events to the common handler.
     */
    private void registerMessageView(String viewType, MessageView messageView){
        mMessageFlowWidget.registerMessageView(viewType, messageView);
        messageView.addListener(messageFlowCommonEventHandler);
    }

    /**
     * The flow presenter keeps the presenter so it can take part in the message flow.
     */
    private void addMessagePresenter(MessagePresenter messagePresenter){
        mMessageFlowPresenter.addMessagePresenter(messagePresenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request code of 1 with RESULT_OK refreshes the translation panel. Every result is then
        // offered to the page-back dispatcher.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            mMessageInputPresenter.refreshTranslationPanel();
        }
        if(mPageBackDispatcher.dispatch(requestCode,resultCode,data)){
            return;
        }
    }

    public PageBackDispatcher getPageBackDispatcher() {
        return mPageBackDispatcher;
    }

    /**
     * These accessors return null until initView has run.
     */
    public MessageFlowPresenter getMessageFlowPresenter(){
        return mMessageFlowPresenter;
    }

    public MessageFlowWidget getMessageFlowWidget(){
        return mMessageFlowWidget;
    }

    public MessagePanelPresenter getMessageInputPresenter(){
        return mMessageInputPresenter;
    }

    public MessagePanel getMessagePanel(){
        return mMessagePanel;
    }

    /**
     * Wraps a single message in a list and sends it through onSendMessage, so pending messages are
     * flushed first and the same stamping applies.
     */
    public void sendMessage(MessageDO message){
        List<MessageDO> messageDOs = new ArrayList<MessageDO>();
        messageDOs.add(message);
        onSendMessage(messageDOs);
    }

    /**
     * Forwards the listener to the common handler only if initView has already created it. A
     * listener set earlier is forwarded by initView instead.
     */
    @Override
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
        if (messageFlowCommonEventHandler!=null&&mEventListener!=null){
            messageFlowCommonEventHandler.setEventListener(mEventListener);
        }
    }

    public void onPause() {
        // Collapses the input's bottom panels when the screen loses focus; this needs initView to
        // have created the panel.
        super.onPause();
        mMessagePanel.hideBottomViewExcept(MessageInputStateEnum.VIEW_NONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, so any exception here is swallowed.
            getActivity().unregisterReceiver(mNetworkStateReceiver);
        }catch (Exception e){
        }
        if(mMessageFlowWidget!=null){
            mMessageFlowWidget.destory();
        }
        // Drops all page-back handlers so none of them outlives the fragment.
        mPageBackDispatcher.removeAll();
        if(mMessageFlowPresenter!=null){
            mMessageFlowPresenter.destory();
        }
    }

    @Override
    public void onSendMessage(List<MessageDO> messageDOs) {
        // Without a known receiver type and id, nothing is sent. Debug builds throw, and release
        // builds drop the messages silently.
        if(mAccountType<0 || TextUtils.isEmpty(mAccountId)){
            if(Env.isDebug()){
                throw new IllegalStateException("mConversationDO.target is null");
            }
            return;
        }

        // Queued pending messages go out before the messages passed in here.
        sendPendingMessage();

            // Existing extendData is merged with mExt, and mExt wins on equal keys: {a:1} with
            // mExt {a:2,b:3} becomes {a:2,b:3}. A message without extendData gets the mExt map
            // reference itself, which is null if no ext was given.
            for(MessageDO msgDO : messageDOs){
                if(msgDO.extendData!=null) {
                    if(mExt != null) {
                        msgDO.extendData.putAll(mExt);
                    }
                }else {
                    msgDO.extendData = (Map) mExt;
                }
                // The sender comes from the login adapter for this identifier, and the receiver
                // from the target resolved in onCreate.
                msgDO.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(mIdentifier);
                msgDO.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(mIdentifier);
                msgDO.receiverAccountType = mAccountType;
                msgDO.receiverId = mAccountId;
                MessageLog.d(TAG,"onSendMessage messageDOs="+msgDO.toString() +"  senderAccountType="+msgDO.senderAccountType+" senderId="+msgDO.senderId);
            }
            // Every stamped message is handed to the repository in one batch.
            mMessageFlowRepository.sendMessage(messageDOs,0);
        try {
            // Double-checked under lock, so concurrent sends notify one listener at most once
            // before it is cleared. Exceptions the listener throws are logged, not propagated.
            if(mSendMessageListener!=null){
                synchronized (lock) {
                    if (mSendMessageListener != null) {
                        mSendMessageListener.onSendMessage(messageDOs);
                        mSendMessageListener = null;
                    }
                }
            }
        }catch (Exception e){
            MessageLog.e(TAG,e);
        }
    }

    @Override
    public void onUpdateMessage(List<MessageDO> messageDOs) {
        // A null or empty list is ignored before the receiver check runs.
        if(messageDOs==null||messageDOs.isEmpty()){
            return;
        }
        if(mAccountType<0 || TextUtils.isEmpty(mAccountId)){
            if(Env.isDebug()) {
                throw new IllegalStateException("mConversationDO.target is null");
            }
            return;
        }
        // Updates are passed to the repository as given, without the sender and receiver stamping
        // that sends receive.
        mMessageFlowRepository.udpateMessage(messageDOs);
    }


    /**
     * Does nothing before initView has created mChatInfo. Otherwise it forwards the star flag and
     * the result listener.
     */
    public void saveConversationDo(GetResultListener<Void, Void> getResultListener, boolean isStar){
        if (mChatInfo == null)
            return;
        mChatInfo.setSessionTagStar(getResultListener,isStar);
    }

    /**
     * Conversation mode: entityType is stored as the identifier, and the conversation must carry a
     * target map for sending to work.
     */
    public static MessageListFragment newInstance(@NonNull String entityType, @NonNull ConversationDO conversationDo,HashMap<String, String> ext) {

        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(IDENTIFIER, entityType);
        args.putSerializable(CONVERSATIONDO, conversationDo);
        args.putSerializable(EXT, ext);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * URL mode: targettype becomes the receiver account type, and type becomes the session type.
     */
    public static MessageListFragment newInstance(@NonNull String entityType, String accountId, int targettype, int type,HashMap<String, String> ext) {

        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(IDENTIFIER, entityType);
        args.putString(ACCOUNTID, accountId);
        args.putInt(TARGETTYEP, targettype);
        args.putInt(TYPE, type);
        args.putBoolean(ISURL, true);
        args.putSerializable(EXT, ext);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces any earlier listener; it fires once, after the next send that passes the receiver
     * guard.
     */
    public void setSendMessageListener(SendMessageListener listener){
        mSendMessageListener = listener;
    }

    /**
     * Nothing is sent now. The list replaces any earlier queue and goes out at the start of the
     * next onSendMessage.
     */
    public void setPendingSendMessages(List<MessageDO> messageDOs, SendMessageListener listener){
        mPendingSendMessageDOs = messageDOs;
        mPendingSendMessageListener = listener;
    }

    public void clearPendingSendMessages(){
        mPendingSendMessageDOs = null;
        mPendingSendMessageListener = null;
    }

    /**
     * Unlike onSendMessage, each message's extendData is replaced by mExt rather than merged. The
     * queue is cleared only after the repository call and the listener succeed, so if an exception
     * is thrown the list stays queued for the next send.
     */
    private void sendPendingMessage(){
        try {
            if(mPendingSendMessageDOs !=null) {
                for (MessageDO msgDO : mPendingSendMessageDOs) {
                    msgDO.extendData = (Map) mExt;
                    msgDO.senderAccountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(mIdentifier);
                    msgDO.senderId = ConfigManager.getInstance().getLoginAdapter().getUserId(mIdentifier);
                    msgDO.receiverAccountType = mAccountType;
                    msgDO.receiverId = mAccountId;
                    MessageLog.d(TAG, "sendPendingMessage messageDO=" + msgDO.toString() + "  senderAccountType=" + msgDO.senderAccountType + " senderId=" + msgDO.senderId);
                }
                mMessageFlowRepository.sendMessage(mPendingSendMessageDOs, 0);
                if (mPendingSendMessageListener != null) {
                    mPendingSendMessageListener.onSendMessage(mPendingSendMessageDOs);
                }
                mPendingSendMessageDOs = null;
            }
        }catch (Exception e){
            MessageLog.e(TAG,e);
        }
    }
    /**
     * Callback that receives the exact list passed to the repository.
     */
    public interface SendMessageListener {
        void onSendMessage(List<MessageDO> messageDOs);
    }
    /**
     * Offline: the banner is put at the top of the header container, moving it if it is already
     * present. Online: it is removed only when present, which also hides an empty container.
     */
    private BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                if(!NetworkUtil.isNetworkAvailable(getActivity())){
                    addHeadView(noNetView,0);
                }else{
                    if(mHeaderContainer!=null&&mHeaderContainer.indexOfChild(noNetView)>-1){
                        removeHeader(noNetView);
                    }
                }
            }
        }
    };

    /**
     * Null when no target id could be resolved from the arguments.
     */
    public String getAccountId(){
        return mAccountId;
    }

    /**
     * Default tracer: it returns null for every value and ignores clicks, so the panel always has
     * a non-null tracer.
     */
    private UTtracer uTtracer = new UTtracer() {
        @Override
        public String getUTPageName() {
            return null;
        }

        @Override
        public String getSpmABValue() {
            return null;
        }

        @Override
        public Map<String, String> getOutParam() {
            return null;
        }

        @Override
        public void commitClickEvent(String arg, String key, Map<String, String> map) {
        }
    };

    /**
     * mMessagePanel must already exist, so this may be called only after initView.
     */
    public void setuTtracer(UTtracer tracer){
        uTtracer = tracer;
        mMessagePanel.setuTtracer(uTtracer);
    }

}

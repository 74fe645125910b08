/*
 * Runs the chat screen for one conversation. It first checks login and whether message data is
 * ready, then works out the chat target from a deep-link URI or from intent extras and embeds a
 * MessageListFragment. Once the fragment raises "component_ready", it wires photo, camera,
 * item-sending and message-click handlers into the fragment. The title bar gets a nickname, an
 * official badge and a star marker that load asynchronously, and curSessionTagStar is shared
 * between the title bar, the settings launch and star updates from LocalEventBus. Quick replies
 * show above the input panel, and a follow-status request decides whether an invite-to-follow
 * banner appears.
 */
package com.sc.lazada.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.messageflow.message.richcard.RichCardBinder;
import com.zalnotra.msg.ui.component.messageflow.message.image.ImageComponent;
import com.zalnotra.msg.ui.component.messageflow.message.interaction.InteractionMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.richitem.RichItemMessageHandler;
import com.zalnotra.msg.ui.component.messageflow.message.rtmcard.RtmCardBinder;
import com.zalnotra.msg.ui.component.messageflow.message.shopcard.ShopCardComponent;
import com.zalnotra.msg.ui.component.messageflow.message.order.TpcMessageComponent;
import com.zalnotra.msg.ui.component.messageflow.message.voucher.VoucherConverter;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.notification.filter.NoNotificationFilter;
import com.zalnotra.msg.ui.util.UTtracer;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.core.device.ActivityUtils;
import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.im.ChatListSpm;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.im.app.identity.UserIdentity;
import com.sc.lazada.im.component.media.action.PhotoPickHandler;
import com.sc.lazada.im.component.media.action.SendItemHandler;
import com.sc.lazada.im.component.media.action.TakePhotoHandler;
import com.sc.lazada.im.component.presenter.ActionUrlPresenter;
import com.sc.lazada.im.component.presenter.NoOpContentPresenter;
import com.sc.lazada.im.component.presenter.OrderDetailPresenter;
import com.sc.lazada.im.component.presenter.ReturnOrderPresenter;
import com.sc.lazada.im.component.messageclick.card.CardClickPresenter;
import com.sc.lazada.im.component.messageclick.image.ImageClickPresenter;
import com.sc.lazada.im.component.messageclick.noop.NoopClickPresenter;
import com.sc.lazada.im.component.messageclick.voucher.VoucherClickPresenter;
import com.sc.lazada.im.component.quickreply.QuickReplyItemDecoration;
import com.sc.lazada.im.component.quickreply.QuickReplyListActivity;
import com.sc.lazada.im.component.quickreply.QuickReplyListAdapter;
import com.sc.lazada.im.component.quickreply.QuickReplyPresenter;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.AppLog;
import com.sc.lazada.message.views.CenterTitleBar;
import com.sc.lazada.message.views.RightTitleBar;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.platform.PlatformUtils;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.im.IQuickReplyView;
import com.sc.lazada.platform.service.login.ILoginService;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.component.panel.model.ExtendMenuItem;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.media.image.imp.SystemCamera;
import com.taobao.message.orm_common.model.ConfigModel;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.dataprovider.DefaultChatInfo;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.ConfigDatasource;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;
import com.taobao.message.uicommon.model.PageInfo;
import com.taobao.onlinemonitor.ActivityLifecycleCallback;
import com.taobao.onlinemonitor.OnLineMonitor;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as the fragment's event listener and page handler, the quick reply presenter's view, a
 * LocalEventBus subscriber and the source of tracking parameters, so most callbacks from the chat
 * components land here.
 */
public class MessageListActivity extends MessageBaseActivity implements
    UTtracer, ILocalEventCallback, IQuickReplyView, EventListener, PageHandler {

    private static final String TAG = "MessageListActivity";

    /**
     * Remote API name requested in onComponentReady; its response decides whether the follow
     * invite banner is shown.
     */
    public static final String MTOP_LAZADA_API_IM_CARD_FOLLOW_STATUS_GET = "mtop.lazada.lsms.im.card.follow.status.get";
    /**
     * Chat target id. Together with mAccountType it must be set once initBundle succeeds, or the
     * activity finishes.
     */
    private String mAccountId;
    private ConversationDO mConversationModel;
    /**
     * -1 means "not resolved yet"; initBundle and onComponentReady both test for it.
     */
    private int mAccountType = -1;
    /**
     * Extra parameters handed to the fragment. The URI path fills it with "fromCode", while the
     * extras path may leave it null.
     */
    private HashMap<String, String> mExt;
    private MessageListFragment mFragment;
    /**
     * Added to the notification manager in onStart and removed in onStop, so it only applies while
     * the screen is visible.
     */
    private NoNotificationFilter mNotificationFilter;
    /**
     * Entry source code reported as entry_id in getOutParam; it defaults to "1" when the URI omits
     * "from".
     */
    private String mFromCode = null;
    private View mChatExpressionIconView; //表情tab
    private View mChatMoreIconView; //更多tab
    private CoTitleBar titleBar;
    private CenterTitleBar centerAction;
    private String identifier;
    /**
     * Current star state of the conversation, written by setTitleBarRighTag and starConversation
     * and passed to the settings page as "1" or "0".
     */
    private boolean curSessionTagStar = false;
    /**
     * Created only when the fragment reports "component_ready", so it is null before that point;
     * onDestroy checks for this, and the follow invite click relies on it being set.
     */
    private SendItemHandler mSendItemHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout must be set before the login check so that finish() paths still have a valid
        // content view.
        super.onCreate(savedInstanceState);
        setContentView(ImResources.Layout2.activity_message_list_layout);// 设置界面设计文件

        //未登录时先发起登录
        if (!AppContext.getLoginInterface().isLogin()) {
            // The login service may be missing. Either way the activity finishes right after, so
            // no chat UI is built for a logged-out user.
            ILoginService loginService = ServiceManager.getInstance().getService(ILoginService.class);
            if (loginService != null) {
                loginService.login(null);
            }
            finish();
            return;
        }
        // The user id, or a guest identity, keys the data-init check, the fragment and the config
        // data source.
        identifier = UserIdentity.getUserIdOrGuest();

        // 跳转防护检查
        boolean dataInit = MessageInitializer.checkMessageDataInit(identifier);
        // If message data for this identity has not been initialised, the user is sent to the main
        // screen instead of opening an empty chat.
        if (!dataInit) {
            PlatformUtils.navigateToMain(this);
            finish();
            return;
        }

        // initBundle already shows a toast and calls finish() on failure, so only returning is
        // needed here.
        if (!initBundle()) { //初始化失败
            return;
        }

        // init fragment
        if (mConversationModel != null) {
            // A full conversation object from the extras is preferred. Without one, the fragment
            // is built from the target id and type plus the fixed value 103, which
            // setTitleBarCenterAction and setTitleBarRighTag also pass.
            mFragment = MessageListFragment.newInstance(identifier,
                                                         mConversationModel, mExt);
        } else {
            mFragment = MessageListFragment.newInstance(identifier,
                                                         mAccountId, mAccountType, 103, mExt);
        }
        mFragment.setEventListener(this);
        // When the container already holds a fragment, for example one restored by the fragment
        // manager, it is replaced so only one chat fragment stays. commitAllowingStateLoss avoids
        // the exception a plain commit throws after state has been saved.
        if (getSupportFragmentManager().findFragmentById(ImResources.Id.container) != null) {
            getSupportFragmentManager().beginTransaction().replace(
                    ImResources.Id.container, mFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().add(
                    ImResources.Id.container, mFragment).commitAllowingStateLoss();
        }
        //获取快捷回复
        QuickReplyPresenter presenter = new QuickReplyPresenter(this);
        // The presenter gets this activity as its view, so a loaded reply list can come back
        // through showQuickReplyList.
        presenter.loadQuickReplyList();
        // notification filter
        mNotificationFilter = new NoNotificationFilter();

        // Needed for the star and quick-reply messages handled in onEvent(LocalMessage); it is
        // paired with unregister in onDestroy.
        LocalEventBus.getInstance().register(this);

        // Runs after initBundle, because the title lookups need the resolved account type and id.
        initTitleBar(mAccountType, mAccountId);
    }

    /**
     * 通过反射把 OnlineMonitor 中 SmoothCalculate 的 mActivityClickCount 设为 5
     */
    private void getInnercontainer() {

        try {

            ActivityLifecycleCallback onLineMonitorLifecycle = OnLineMonitor.getOnLineMonitorLifecycle();
            Class<?> monitorLifecycle = onLineMonitorLifecycle.getClass();
            // 获取成员变量
            Field field = monitorLifecycle.getDeclaredField("mSmoothCalculate");
            // 取消Java的权限检查
            field.setAccessible(true);
            Object mSmoothCalculate = field.get(onLineMonitorLifecycle);

            // 加载 SmoothCalculate 的 Class
            Class cls = Class.forName("com.taobao.onlinemonitor.SmoothCalculate");

            // 获取成员变量
            Field field2 = cls.getDeclaredField("mActivityClickCount");
            // 取消Java的权限检查
            field2.setAccessible(true);
            // 给成员变量赋值
            field2.set(mSmoothCalculate, 5);
        } catch (Exception e) {
            AppLog.e(TAG, "OnlineMonitor 反射出异常：" + e.getMessage());
        }

    }

    private boolean isTouchPointInView(View view, int x, int y) throws Exception {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the target in order. It reads the URI query parameters targettype, targetid and
     * from first. If either id or type is still missing, it reads the "conversationDO" and
     * "sendMessageExt" extras, and then either the "accountType"/"accountId" extras or the
     * conversation's target map. For example, a URI with targettype=1&targetid=abc and no "from"
     * gives type 1, id "abc" and mExt {fromCode=1}. It returns false after a toast and finish()
     * when nothing complete is found.
     */
    private boolean initBundle() {
        Uri data = getIntent().getData();
        if (data != null ) {
            // -1 is given as the fallback value, so a missing or unparsable targettype falls
            // through to the extras below.
            mAccountType = NumberUtil.parseInt(data.getQueryParameter("targettype"), -1);
            mAccountId = data.getQueryParameter("targetid");
            mFromCode = data.getQueryParameter("from");
            if (TextUtils.isEmpty(mFromCode)){
                mFromCode = "1";
            }
            mExt = new HashMap<>(1);
            mExt.put("fromCode", mFromCode);
        }

        if (mAccountType == -1 || TextUtils.isEmpty(mAccountId)) {
            // This branch replaces the URI's mExt, possibly with null, and mFromCode then stays as
            // read from the URI unless the extras map has one.
            mConversationModel = (ConversationDO) getIntent().getSerializableExtra("conversationDO");
            mExt = (HashMap) getIntent().getSerializableExtra("sendMessageExt");
            if (mExt != null) {
                mFromCode = mExt.get("fromCode");
            }
            if (mConversationModel == null) {
                mAccountType = getIntent().getIntExtra("accountType", -1);
                mAccountId = getIntent().getStringExtra("accountId");
            } else {
               // Parse failures on the target map are swallowed. The type and id keep their
               // earlier values and are caught by the final check below.
               if (mConversationModel.target != null){
                    try {
                        mAccountType = Integer.parseInt(mConversationModel.target.get("userAccountType"));
                        mAccountId = mConversationModel.target.get("targetId");
                    } catch (Exception e) {
                    }
                }

            }
        }

        // This single check covers every path above, so any route that leaves the type at -1 or
        // the id empty ends the activity.
        if (mAccountType == -1 || TextUtils.isEmpty(mAccountId)) {
            Toast.makeText(this, "parameters of this account are uncompleted", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    /**
     * Sets a provisional title first (the conversation title or "Chat"). The asynchronous nickname
     * lookup then overwrites it, and the star state is loaded both here and again after that
     * lookup finishes.
     */
    private void initTitleBar(int accountType, String accountId) {
        setStatusBarTranslucent();
        CoTitleBar titleBar = (CoTitleBar) findViewById(ImResources.Id.title_bar);
        titleBar.setTitle("");

        centerAction = new CenterTitleBar();
        titleBar.addCenterAction(centerAction);
        // The nickname lookup only starts when the target is usable, since DefaultChatInfo is
        // built from these values.
        if(accountType != -1 && !TextUtils.isEmpty(accountId)){
            if(mConversationModel != null && StringUtils2.isNotBlank(mConversationModel.title)){
                centerAction.setTitle(mConversationModel.title);
            } else {
                centerAction.setTitle("Chat");
            }

            setTitleBarCenterAction(accountType, accountId, centerAction);
        }else{
            centerAction.setTitle("Chat");
        }

        // Loads the star marker straight away, so it can appear before the nickname lookup
        // finishes.
        setTitleBarRighTag(accountType, accountId);

        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The right action opens chat settings. Its result comes back in onActivityResult under
        // REQUEST_CHAT_SETTING.
        RightTitleBar rightAction = new RightTitleBar();
        titleBar.addRightAction(rightAction);
        rightAction.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current star flag is passed so the settings page can show it. Request code
                // REQUEST_CHAT_SETTING is matched in onActivityResult.
                ActivityUtils.openPathWithParamsForResult(
                        MessageListActivity.this, "me/chatsetting", REQUEST_CHAT_SETTING, "starConversation", curSessionTagStar ? "1" : "0");

                UTTrackUtils.commitClick(getString(
                        ImResources.StringRes2.ut_page_name_conversationdetail), getString(
                        ImResources.StringRes2.ut_ctrl_name_click_conversationdetail_more));
            }
        });
    }

    /**
     * Applies a star change sent over the event bus: "1" stars the conversation, and any other
     * value, null included, unstars it. The marker and curSessionTagStar change only after the
     * fragment saves successfully. On failure a retry hint is sent back on the bus and the flag
     * keeps its old value.
     */
    private void starConversation(final String result){
        final boolean isStar = TextUtils.equals(result,"1");
        mFragment.saveConversationDo(
            new GetResultListener<Void, Void>() {
                @Override
                public void onSuccess(Void aVoid, Void aVoid2) {
                    if(isStar){
                        centerAction.updateStarState(View.VISIBLE);
                    }else {
                        centerAction.updateStarState(View.GONE);
                    }
                    curSessionTagStar = isStar;
                }
                @Override
                public void onError(String s, String s1, Void aVoid) {
                    LocalMessage localMessage = new LocalMessage(LocalMessage.IM_STAR_CONVERSATION_FAIL);
                    localMessage.setStringValue(getResources().getString(
                        ImResources.StringRes2.laz_static_error_tip_try_again));
                    LocalEventBus.getInstance().dispatchEvent(localMessage);
                }
            }, isStar);

    }

    /**
     * Builds the click spm from a shared prefix plus the index. For example, the third chip
     * (position 2) is reported with suffix 3, the "more" entry with 0, and a pick from the full
     * list with the index that list returned, which may be -1.
     */
    private void trackQuickReply(int index) {
        String spm = ChatListSpm.chatQuickReplySpm + index;
        String spmUrl = ChatListSpm.chatQuickReplySendSpm;
        UTTrackUtils.commitClickEvent(spm, spmUrl,
                                       getOutParam());
    }

    /**
     * Handles fragment events. "component_ready" must come first for the wiring below, because it
     * reaches into the fragment's panel, presenters and message views. A long-click copy is only
     * tracked. The method always returns false.
     */
    @Override
    public boolean onEvent(Event<?> event) {
        if ("component_ready".equals(event.name)) {
            mFragment.setuTtracer(this);
            // The container view is passed so the panel can resize with the soft keyboard.
            mFragment.getMessagePanel().enableKeyBoardResize(this, findViewById(ImResources.Id.container));

            // binder photo handler and camera handler
            PhotoPickHandler photoPickHandler = new PhotoPickHandler(this, CHOOSE_PICTURE, mFragment);
            // Each handler is stored under its own request code so the fragment's back dispatcher
            // can route activity results by code. That is why CHOOSE_PICTURE, TAKE_PICTURE and
            // CONFIRM_PICTURE must stay distinct.
            mFragment.getPageBackDispatcher().add(CHOOSE_PICTURE, photoPickHandler);

            SystemCamera camera = new SystemCamera(this, TAKE_PICTURE);
            mFragment.getPageBackDispatcher().add(TAKE_PICTURE, camera);

            // The photo handler wraps the camera: the camera result comes back under TAKE_PICTURE,
            // and the confirmation step uses CONFIRM_PICTURE.
            TakePhotoHandler takePhotoHandler = new TakePhotoHandler(
                    this, camera, CONFIRM_PICTURE, mFragment);
            mFragment.getPageBackDispatcher().add(CONFIRM_PICTURE, takePhotoHandler);

            // The input panel's "album" and "photo" action names are mapped to the pickers created
            // above.
            mFragment.getMessageInputPresenter().registerActionHandler(
                    "album", photoPickHandler);
            mFragment.getMessageInputPresenter().registerActionHandler(
                    "photo", takePhotoHandler);

            // send item
            mSendItemHandler = new SendItemHandler(this, mFragment, mAccountId);
            // One SendItemHandler serves the products, orders and vouchers actions, and later also
            // sends the follow invite card.
            mFragment.getMessageInputPresenter().registerActionHandler(
                "products", mSendItemHandler);
            mFragment.getMessageInputPresenter().registerActionHandler(
                "orders", mSendItemHandler);
            mFragment.getMessageInputPresenter().registerActionHandler(
                "vouchers", mSendItemHandler);

            // 支持图片点击
            ImageComponent imageReceiverView = (ImageComponent)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(3));
            ImageClickPresenter imageClickPresenter = new ImageClickPresenter(this);
            imageReceiverView.addListener(imageClickPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(imageClickPresenter);

            // 支持card点击
            RichCardBinder cardReceiveView = (RichCardBinder)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10004));

            // 1. 订单、产品卡片点击
            CardClickPresenter cardClickPresenter = new CardClickPresenter(this);
            cardReceiveView.addListener(cardClickPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(cardClickPresenter);
            // voucherconvertor点击
            VoucherConverter voucherReceiverView = (VoucherConverter)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10005));
            VoucherClickPresenter voucherClickPresenter = new VoucherClickPresenter(this);
            voucherReceiverView.addListener(voucherClickPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(voucherClickPresenter);

            // 店铺卡片
            ShopCardComponent shopCardView = (ShopCardComponent)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10007));
            NoopClickPresenter noopClickPresenter = new NoopClickPresenter(this);
            shopCardView.addListener(noopClickPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(noopClickPresenter);


            //退单组件
            RtmCardBinder rtmCardView = (RtmCardBinder)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10008));
            ReturnOrderPresenter returnOrderPresenter = new ReturnOrderPresenter(this);
            rtmCardView.addListener(returnOrderPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(returnOrderPresenter);

            //订单详情点击事件
            TpcMessageComponent tpcView = (TpcMessageComponent)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10011));
            OrderDetailPresenter orderDetailPresenter = new OrderDetailPresenter(this);
            tpcView.addListener(orderDetailPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(orderDetailPresenter);

            //actionurl外链点击
            RichItemMessageHandler richView = (RichItemMessageHandler)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10003));
            ActionUrlPresenter actionUrlPresenter = new ActionUrlPresenter(this);
            richView.addListener(actionUrlPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(actionUrlPresenter);

            //互动消息点击事件
            InteractionMessageHandler noOpContentReceiveView = (InteractionMessageHandler)mFragment.getMessageFlowWidget().getMessageView(String.valueOf(10012));
            NoOpContentPresenter noOpContentPresenter = new NoOpContentPresenter(this);
            noOpContentReceiveView.addListener(noOpContentPresenter);
            mFragment.getMessageFlowPresenter().addMessagePresenter(noOpContentPresenter);

            // Config for the current user id or guest, read again here rather than taken from the
            // identifier field.
            ConfigDatasource configDatasource = DataSourceManager.getInstance().get(ConfigDatasource.class,
                                                                                    UserIdentity.getUserIdOrGuest());

            // Requests the "menuitems" config. The fixed arguments are passed through as they are,
            // together with the current country code.
            configDatasource.getConfig("menuitems", "103", "1", CountryConfig.getCountryCode(),
                                       2,
                                       new GetResultListener<ConfigModel, Object>() {
                                           @Override
                                           public void onSuccess(ConfigModel configModel, Object o) {
                                               applyMenuItems(configModel, o);
                                           }

                                           private void applyMenuItems(ConfigModel configModel, Object param) {
                                               // The config content is parsed with fastjson into
                                               // menu items. Entries with a version above 2 are
                                               // skipped, and the remaining ones become extend
                                               // tools in their original order.
                                               List<ExtendMenuItem> menuItems = JSONObject.parseArray(configModel.getContent(), ExtendMenuItem.class);
                                               if (menuItems != null && menuItems.size() > 0) {
                                                   List<ExtendTool> list = new ArrayList<>();
                                                   for (ExtendMenuItem menuItem : menuItems) {
                                                       if (menuItem.version > 2) {
                                                           continue;
                                                       }
                                                       // The icon resource name is "icon_font_" plus the
                                                       // icon string without its first character. For
                                                       // example, icon "xabc" looks up the string
                                                       // "icon_font_abc". getIdentifier returns 0 when
                                                       // there is no match, which leaves iconUrl empty. The
                                                       // icon must not be null.
                                                       int id_icon = Env.getApplication().getResources()
                                                               .getIdentifier("icon_font_" + menuItem.icon.substring(1), "string",
                                                                              Env.getApplication().getPackageName());
                                                       String iconUrl = id_icon>0
                                                               ? (Env.getApplication().getResources().getString(id_icon)):
                                                               "";
                                                       ExtendTool tool = new ExtendTool(menuItem.title, iconUrl, false, 1, menuItem.action, menuItem.actionUrl);
                                                       list.add(tool);
                                                   }
                                                   // Only a non-empty parsed list replaces the input
                                                   // panel's extend tools. An empty or unparsable
                                                   // config keeps what the panel already has.
                                                   mFragment.getMessageInputPresenter().updateExtendTools(list);
                                               }
                                           }

                                           @Override
                                           public void onError(String s, String s1, Object o) {
                                           }
                                       }
            );

            // Runs after the handlers are wired, so mSendItemHandler exists by the time the follow
            // banner can be clicked.
            onComponentReady();
        } else if (TextUtils.equals(event.name, "event_long_click_copy")){
            UTTrackUtils.commitClick(
                getString(ImResources.StringRes2.ut_page_name_conversationdetail),
                getString(ImResources.StringRes2.ut_ctrl_name_click_conversationdetail_copy));
        }
        return false;
    }

    // 点击快速回复的事件处理
    private void sendTextMessage(String text) {
        // Blank text is ignored. Otherwise the text is only put into the input field with the
        // keyboard shown, so the user still sends it by hand.
        if (StringUtils2.isBlank(text)) {
            return ;
        }
        // 填入输入框并弹出软键盘
        mFragment.getMessagePanel().setInputText(text);
        mFragment.getMessagePanel().getInputPanel().showSoftInputFromWindow(this);
    }

    //移除与指定文案相同的回复
    private void filterList(List<String> replies){
        // Walks backwards so that removing an entry does not shift entries not yet visited. Every
        // entry equal to the resource string is removed, and the list must be mutable.
        if(replies != null && replies.size() !=0 ){
            int count = replies.size();
            for ( int i = count-1; i>=0; i--) {
               if(StringUtils2.isEqual(replies.get(i),getString(ImResources.StringRes2.lazada_me_message))){
                   replies.remove(i);
               }
            }
        }
    }

    /**
     * Can be called by the quick reply presenter and by bus message type 6. Nothing is added when
     * the list is empty or the message panel is missing.
     */
    @Override
    public void showQuickReplyList(List<String> replies) {
        // init quickly reply list view
        View quicklyReplyContainerView = getQuickReplyView(replies);

        if (quicklyReplyContainerView != null && mFragment.getMessagePanel() != null) {
            mFragment.getMessagePanel().addFloatHeadView(quicklyReplyContainerView);
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise the caller's list is changed in place: it
     * is filtered, cut to the first three entries, and a trailing "more" entry is added. For
     * example, five replies become four chips: three replies plus "more". Adding through subList
     * also inserts into the backing list.
     */
    private View getQuickReplyView(List<String> replies) {
        if (replies == null || replies.size() == 0) {
            return null;
        }

        // quick container
        View quickContainer  = LayoutInflater.from(this).inflate(ImResources.Layout2.layout_quick_reply_container, null, false);
        // recycleview
        final RecyclerView recycleView = (RecyclerView)quickContainer.findViewById(ImResources.Id.recycler_view);
        //过滤回复
        filterList(replies);
        // The background is set in code rather than taken from the inflated layout.
        recycleView.setBackgroundColor(Color.WHITE);
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // set reply list
        if (replies.size() > 3) {
            replies = replies.subList( 0,  3);
        }
        replies.add(getString(ImResources.StringRes2.lazada_message_morereplies));

        final QuickReplyListAdapter adapter = new QuickReplyListAdapter(this, ImResources.Layout2.panel_item_quick_reply, replies);
        int padding = getResources().getDimensionPixelOffset(ImResources.Dimen.quick_reyple_padding);
        recycleView.addItemDecoration(new QuickReplyItemDecoration(padding));
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                // The last position is always the "more" entry added above. It opens the full list
                // with request code 11, which onActivityResult handles.
                if (position == adapter.getItemCount()-1) { //则说明是最后一个
                    Intent intent = new Intent(MessageListActivity.this, QuickReplyListActivity.class);
                    MessageListActivity.this.startActivityForResult(intent, 11);
                    trackQuickReply(0);
                } else {
                    sendTextMessage(adapter.getDatas().get(position));
                    trackQuickReply(position+1);
                }
            }
        });

        return quickContainer;
    }

    /**
     * Every result goes to the fragment first, which lets its picture handlers see the codes
     * registered in onEvent. Code 11 then returns a chosen quick reply through
     * "k_quick_reply_index" and "k_quick_reply_result", and missing data is ignored. Returning
     * from chat settings toggles the translation panel whatever the resultCode is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理fragment中的回调
        if(mFragment != null){
          mFragment.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 11) { //从quickreply详情页面过来
            if (data == null) {
                return;
            }
            int pos = data.getIntExtra("k_quick_reply_index", -1);
            String msg = data.getStringExtra("k_quick_reply_result");
            sendTextMessage(msg);

            trackQuickReply(pos);
        } else if (requestCode == REQUEST_CHAT_SETTING){//chatSetting页面回调，切换翻译
            mFragment.switchTranslationPanelVisibility();
        }
    }

    /**
     * Null messages are ignored. Type 6 carries a new quick reply list, type 15 carries the star
     * result string for starConversation, and all other types are ignored.
     */
    @Override
    public void onEvent(LocalMessage message) {
        if (message != null){
            switch (message.getType()){
                case 6:
                    //获取接口跟新快捷回复
                    showQuickReplyList(message.getListValue());
                    break;
                case 15:
                    starConversation(message.getStringValue());
                    break;
            }
        }
    }

    /**
     * Asks the server for the target's follow status; without a usable target nothing is
     * requested.
     */
    private void onComponentReady() {
        if (mAccountType != -1 && !TextUtils.isEmpty(mAccountId)) {
            HashMap<String, String> stringStringMap = new HashMap<String, String>(1);
            stringStringMap.put("target_user_id", mAccountId);

            // The cached result is fed through onResponseSuccess with placeholder api and version
            // strings, so a cached answer and a fresh one can each update the banner. Errors are
            // only logged.
            StorageUtils.MtopClientCompat.requestPostOrCache(MTOP_LAZADA_API_IM_CARD_FOLLOW_STATUS_GET, stringStringMap, true, new AbsMtopCacheResultListener() {
                    @Override
                    public void onCache(org.json.JSONObject results) {
                    onResponseSuccess("cache", "cache result", results);
                    }

                    @Override
                    public void onResponseSuccess(String mtopApi, String version, org.json.JSONObject result) {
                    FollowInfo info = parseGetFollowJson(result);
                    onGetFollowData(mAccountId, info);
                    }

                    @Override
                    public void onResponseError(String api, String errorCode, org.json.JSONObject fullResult) {
                    AppLog.e(TAG, "follow.status.get err: " + api + ", msg:" + errorCode);
                    }
                });
        }

    }


    /**
     * Looks up the account on the "DefaultChatInfo" background job and returns to the UI thread
     * with runOnUiThread before touching the title bar. Both success and failure end by refreshing
     * the star state.
     */
    private void setTitleBarCenterAction(final int accountType, final String accountId, final CenterTitleBar centerAction){
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                DefaultChatInfo info = new DefaultChatInfo(accountType, accountId, 103, UserIdentity.getUserIdOrGuest());
                info.getAccountInfo(new GetResultListener<Account, Void>() {

                    public void showAccountInfo(final Account account, Void aVoid) {
                        MessageListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Account data is a JSON string read with fastjson. A missing
                                    // nickName counts as a failure and falls back to "Chat".
                                    JSONObject jsonObject = JSON.parseObject(account.getData());
                                    String nickName = jsonObject.getString("nickName");
                                    if(!TextUtils.isEmpty(nickName)) {
                                        centerAction.setTitle(nickName);
                                       // tags is itself a JSON array string. When it is empty, the
                                       // official badge is left as it was.
                                       String tags = jsonObject.getString("tags");
                                        if(!TextUtils.isEmpty(tags)) {
                                            org.json.JSONArray array = new JSONArray(tags);
                                            // The badge becomes visible as soon as any tag equals
                                            // "official", and the loop stops there. For example,
                                            // ["vip","official"] first sets GONE and then VISIBLE.
                                            for(int i = 0 ; i < array.length() ; i++){
                                                String tag = array.getString(i);
                                                if (!TextUtils.isEmpty(tag) && "official".equals(tag)) {
                                                    centerAction.setOfficialVisible(View.VISIBLE);
                                                    break;
                                                } else {
                                                    centerAction.setOfficialVisible(View.GONE);
                                                }
                                            }
                                        }
                                    } else {
                                        // Thrown on purpose so the catch block applies the same
                                        // "Chat" fallback as a parse failure.
                                        throw  new IllegalStateException();
                                    }
                                } catch (Exception e) {
                                    centerAction.setTitle("Chat");
                                } finally {
                                    // Runs on success and on failure alike, so the star marker is
                                    // always refreshed after the nickname attempt.
                                    setTitleBarRighTag(accountType, accountId);
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Account account, Void aVoid) {
                        showAccountInfo(account, aVoid);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Void aVoid) {
                        MessageListActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                centerAction.setTitle("Chat");
                                setTitleBarRighTag(accountType, accountId);
                            }
                        });
                    }
                });
            }
        }, "DefaultChatInfo");
    }

    /**
     * Reads the stored conversation and mirrors its star tag into curSessionTagStar and the center
     * title marker.
     */
    private void setTitleBarRighTag(final int accountType, final String accountId){
        DefaultChatInfo info = new DefaultChatInfo(accountType, accountId, 103, UserIdentity.getUserIdOrGuest());
        info.getConversationDO(new GetResultListener<ConversationDO,Void>() {
            @Override
            public void onSuccess(ConversationDO conversationDO, Void aVoid) {
                if(SessionTagsUtil.curSessionTagStar(conversationDO)){
                    curSessionTagStar = true;
                    centerAction.updateStarState(View.VISIBLE);
                } else {
                    curSessionTagStar = false;
                    centerAction.updateStarState(View.GONE);
                }
            }

            // On error the flag is reset to false, but the marker stays as it was.
            @Override
            public void onError(String s, String s1, Void aVoid) {
                curSessionTagStar = false;
            }
        });
    }

    /**
     * Expects the response shape {"model":{...}}. It returns null when there is no result, no
     * model or an empty shopId, and onGetFollowData skips a null result.
     */
    private FollowInfo parseGetFollowJson(org.json.JSONObject resultJson) {
        FollowInfo followInfo = null;
        if (resultJson != null) {
            org.json.JSONObject model = resultJson.optJSONObject("model");
            if (model != null) {
                followInfo = new FollowInfo();
                followInfo.title = model.optString("title");
                // optBoolean defaults to false, so a missing isFollow counts as not following and
                // the banner is shown.
                followInfo.isFollow = model.optBoolean("isFollow");
                followInfo.shopId = model.optString("shopId");
                if (TextUtils.isEmpty(followInfo.shopId)) {
                    AppLog.e(TAG, "shopId is empty!");
                    return null;
                }
                followInfo.desc = model.optString("desc");
                followInfo.iconUrl = model.optString("iconUrl");
                followInfo.mallIconUrl = model.optString("mallIconUrl");
            }
        }

        return followInfo;
    }

    /**
     * Hides the banner when the user already follows the shop. Otherwise it shows the banner and
     * binds the invite button, which is bound again on every call, the cached and fresh answers
     * included.
     */
    private void onGetFollowData(final String accountId, final FollowInfo followInfo) {
        if (followInfo == null) {
            return;
        }
        if (followInfo.isFollow) {
            findViewById(ImResources.Id.chat_invite_follow_container).setVisibility(View.GONE);
        } else {
            findViewById(ImResources.Id.chat_invite_follow_container).setVisibility(View.VISIBLE);
            findViewById(ImResources.Id.tv_invite_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getOutParam builds a new map on each call, so the shop and seller keys
                        // added here do not leak into other tracking events.
                        Map<String, String> params = getOutParam();
                        if (params == null) {
                            params = new HashMap<String, String>();
                        }

                        params.put("store_id", followInfo.shopId);
                        params.put("sellerid", LoginModule.getInstance().getRealSellerId());
                        params.put("spm", "instantmessaging.follow_invite.followshop_click");
                        commitClickEvent(getUTPageName(), "instantmessaging.follow_invite.followshop_click", params);

                        // Sends the card to the chat target, with the shop fields from the follow
                        // response as its JSON body.
                        mSendItemHandler.sendInviteFollowCard(accountId, followInfo.toJsonObject());

                        // The banner is hidden after one invite is sent.
                        findViewById(ImResources.Id.chat_invite_follow_container).setVisibility(View.GONE);
                    }
                });
        }
    }

    /**
     * While the chat is visible, the filter stays registered with the notification manager.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MessageNotificationManager.getInstance().addFilter(mNotificationFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MessageNotificationManager.getInstance().removeFilter(mNotificationFilter);
    }

    /**
     * Releases the send handler, which only exists once components were ready, and stops receiving
     * bus messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mSendItemHandler!=null){
            mSendItemHandler.destroy();
        }

        LocalEventBus.getInstance().unregister(this);
    }

    /**
     * The page-leave event uses the spm a.b value, while onResume reports the page name.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, getSpmABValue(), null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, getUTPageName());
    }

    /**
     * Follow status parsed from the server response. toJsonObject builds the card body with
     * fastjson and leaves out isFollow.
     */
    private class FollowInfo {
        public String title;
        public boolean isFollow;
        public String shopId;
        public String desc;
        public String iconUrl;
        public String mallIconUrl;

        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("shopId", shopId);
            jsonObject.put("desc", desc);
            jsonObject.put("iconUrl", iconUrl);
            jsonObject.put("mallIconUrl", mallIconUrl);
            jsonObject.put("desc", desc);
            return jsonObject;
        }
    }

    @Override
    public String getUTPageName() {
        return getString(ImResources.StringRes2.ut_page_name_conversationdetail);
    }

    /**
     * Joins the two spm string resources with a dot, as "a.b".
     */
    @Override
    public String getSpmABValue() {
        return getString(ImResources.StringRes2.ut_spm_a) + "." + getString(ImResources.StringRes2.ut_spm_b_conversationdetail);
    }

    /**
     * Tracking parameters for the current user, seller and chat target. entry_id falls back to
     * "conversation list" when no from code was resolved.
     */
    @Override
    public Map<String, String> getOutParam() {
        Map<String, String> param = new HashMap<>();
        param.put("s_uid", AppContext.getLoginInterface().getUserId());
        param.put("s_id", AppContext.getLoginInterface().getSellerId());
        param.put("b_uid", mAccountId);
        param.put("entry_id", TextUtils.isEmpty(mFromCode) ? "conversation list" : mFromCode);
        return param;
    }

    @Override
    public void commitClickEvent(String pageName, String spm, Map<String, String> param) {
        UTTrackUtils.commitClickEvent(pageName, spm, param);
    }

    /**
     * Opens the page's URI as a common URL page from this activity; the second argument is not
     * used.
     */
    @Override
    public void open(PageInfo pageInfo, String s) {
        QapInstance.getInstance().openCommonUrlPage(MessageListActivity.this, pageInfo.uri.toString());
    }

    @Override
    public void close(String s) {
    }

    /**
     * Identifies this listener's event type to the chat components.
     */
    @Override
    public String getEventType() {
        return "chat_activity";
    }

    /**
     * Request codes for the picture flow, registered with the fragment's back dispatcher. They
     * must not clash with 11 (quick reply list) or REQUEST_CHAT_SETTING, which onActivityResult
     * checks.
     */
    public static final int CHOOSE_PICTURE = 1;
    public static final int TAKE_PICTURE = 2;
    public static final int CONFIRM_PICTURE = 3;

    // Request code of the chat settings page, kept apart from the picture flow codes above.
    private static final int REQUEST_CHAT_SETTING = 12;
}

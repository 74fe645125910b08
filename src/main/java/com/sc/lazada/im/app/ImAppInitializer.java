/*
 * Connects the messaging SDK to the app at startup, and keeps it following login, logout, locale
 * changes and push traffic. init() configures the chat UI and injects a DependencyProvider of
 * adapters. It then registers connections, monitors, summary transforms and a database model
 * converter, starts message processing for the current identifier and adds notification filters. A
 * login callback restarts processing whenever the identity changes. Push payloads reach the
 * dispatcher listener in initConnections, which forwards them with their service id to connection
 * 2, the adapter on which SyncMessageReceiver is registered for each configured service id. The
 * static firstConnect flag is shared by every connection event so that first-connect timing is
 * reported once.
 */
package com.sc.lazada.im.app;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.zalnotra.msg.ui.EnvParamProvider;
import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.notification.IMessageNotificationDataProvider;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;
import com.zalnotra.msg.ui.notification.filter.ReadStatusNotificationFilter;
import com.zalnotra.msg.ui.notification.filter.ServiceSwitchNotificationFilter;
import com.zalnotra.msg.ui.notification.filter.TemplateTypeNotificationFilter;
import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.IAusManager;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.sendmessage.summary.DefaultSummaryTransform;
import com.zalnotra.msg.ui.sendmessage.summary.ImageSummaryTransform;
import com.zalnotra.msg.ui.sendmessage.summary.ImageUploadHook;
import com.zalnotra.msg.ui.sendmessage.summary.OrderCardSummaryTransform;
import com.zalnotra.msg.ui.sendmessage.summary.ProductCardSummaryTransform;
import com.zalnotra.msg.ui.sendmessage.summary.SystemNoticeSummaryTransform;
import com.zalnotra.msg.ui.sendmessage.summary.TextSummaryTransform;
import com.zalnotra.msg.ui.sendmessage.summary.VoucherCardSummaryTransform;
import com.zalnotra.msg.ui.util.LazadaLanguageProvider;
import com.sc.lazada.agoo.AgooHelper;
import com.sc.lazada.agoo.dispatcher.IntentServiceDataListener;
import com.sc.lazada.agoo.login.LoginCallback;
import com.sc.lazada.agoo.login.LoginCallbackExecutor;
import com.sc.lazada.agoo.monitor.AccsMonitorUtil;
import com.sc.lazada.agoo.notification.util.NotificationUtil;
import com.sc.lazada.core.job.JobManager;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.im.KVStoreProviderImpl;
import com.sc.lazada.im.app.identity.UserIdentity;
import com.sc.lazada.im.app.init.AppMonitorProvider;
import com.sc.lazada.im.app.init.EnvParamsProviderImpl;
import com.sc.lazada.im.app.init.IdentifierProviderImpl;
import com.sc.lazada.im.app.init.LazadaMasterAccount;
import com.sc.lazada.im.app.init.LoginProviderImpl;
import com.sc.lazada.im.app.init.MessageUTTrackImpl;
import com.sc.lazada.im.app.init.MsgUIParamsProviderImpl;
import com.sc.lazada.im.app.init.NoOpUTTrackProvider;
import com.sc.lazada.im.app.init.OrangeConfigProvider;
import com.sc.lazada.im.app.init.TimeProviderImpl;
import com.sc.lazada.im.component.config.ChatConfigParamProvider;
import com.sc.lazada.im.component.config.LionExpressProvider;
import com.sc.lazada.im.connection.ConnectionMonitor;
import com.sc.lazada.im.connection.DarazAccsConnection;
import com.sc.lazada.im.connection.MtopConnectionImpl;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.impl.AppNavigator;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.impl.LocaleContextWrapper;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.log.AppLog;
import com.sc.lazada.log.LogConstants.LogCategory;
import com.sc.lazada.message.views.titlebar.MsgTitleBarFactory;
import com.sc.lazada.net.FileUploadInfo;
import com.sc.lazada.net.OssFileNetManager;
import com.sc.lazada.platform.bundle.BundleManager;
import com.taobao.accs.base.AccsDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.message.kit.monitor.MsgKitMonitor;
import com.taobao.message.kit.network.AccsConnectionAdapter;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IConnectionReceiver;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.IdentifierProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.Language;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.TimeOutScheduleProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.msgboxtree.MsgTreeMonitor;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.DependencyProvider;
import com.taobao.message.platform.MessageInitializer;
import com.taobao.message.platform.MessageSummaryManager;
import com.taobao.message.platform.SendMessageHookManager;
import com.taobao.message.platform.init.MessageDataReInitHandler;
import com.taobao.message.platform.session.SyncSessionAndEventHandle;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.channel.MessagePushReceiver;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.ripple.db.dbmonitor.RippleMonitor;
import com.taobao.message.ripple.listener.RippleModelConverter;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.network.uploadlog.LogServiceUploadLogManager;

import monitor.MonitorInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static and no instance is created here, so state such as firstConnect lives for
 * the whole loaded class.
 */
public class ImAppInitializer {
    static long startTime;

    /**
     * The order of steps matters. The UI is configured and dependencies are injected before
     * MessageInitializer.start runs. BundleManager is signalled with 2 right after injection and
     * with 3 only after the notification filters are added.
     */
    public static void init() {
        // Config message UI.
        configureMessageUi(AppContext.getApplication());

        //登录同步
        LoginCallbackExecutor.getInstance().addCallback(new LoginCallback() {
            // After login, fetches the master id, then restarts message processing and
            // notification listeners for a one-element list built from the now current identity.
            @Override
            public void onPostLogin(String s) {
                LazadaMasterAccount.fetchMasterId();

                // A new list is built on each callback because the identity may differ from the
                // one captured when init() ran.
                List<String> identifiers = new ArrayList<String>();
                identifiers.add(UserIdentity.getUserIdOrGuest());

                MessageInitializer.start(identifiers);
                MessageNotificationManager.getInstance().registerEventListeners(identifiers);
            }

            // Runs before logout finishes. It restarts processing and listeners like onPostLogin,
            // then also cancels the pending heartbeat sync task of the sync facade.
            @Override
            public void onPreLogout(String s) {
                List<String> identifiers = new ArrayList<String>();
                identifiers.add(UserIdentity.getUserIdOrGuest());

                MessageInitializer.start(identifiers);
                MessageNotificationManager.getInstance().registerEventListeners(identifiers);
                MessageSyncFacade.getInstance().getSmartHeartRrefreshHandler().cancelSyncTask();
            }
        });

        // This single-entry list is used later by start(), preLoadSession and
        // registerEventListeners, so index 0 is this identity.
        List<String> identifiers = new ArrayList<String>();
        identifiers.add(UserIdentity.getUserIdOrGuest());
        // Built once and captured as final, so getEnvParamsProvider returns the same instance on
        // every call, while the other getters below build a new adapter per call.
        final EnvParamsProviderImpl envParamsProvider = new EnvParamsProviderImpl(AppContext.getApplication());
        //初始化message-sdk
        MessageInitializer.injectDependency(new DependencyProvider() {
            @Override
            public EnvParamsProvider getEnvParamsProvider() {
                return envParamsProvider;
            }

            @Override
            public TimeProvider getTimeProvider() {
                return new TimeProviderImpl();
            }

            @Override
            public LogProvider getLogAdapter() {
                // Maps the SDK's numeric level to an app log call: 4 goes to errorTagged, 3 to
                // error and 1 to infoTagged. Every other value, such as 2 or 5, falls through to
                // logTagged, and all calls are tagged with the IM category.
                return new LogProvider() {
                    @Override
                    public void log(int level, String s, String s1) {
                        // map the SDK's numeric log levels to the app's log calls
                        if (level == 4) {
                            AppLog.errorTagged(LogCategory.IM, s, s1);
                        } else if (level == 3) {
                            AppLog.error(LogCategory.IM, s, s1);
                        } else if (level == 1) {
                            AppLog.infoTagged(LogCategory.IM, s, s1);
                        } else {
                            AppLog.logTagged(LogCategory.IM, s, s1);
                        }
                    }
                };
            }

            @Override
            public LoginProvider getLoginAdapter() {
                return new LoginProviderImpl();
            }

            @Override
            public IdentifierProvider getIdentifierProvider() {
                return new IdentifierProviderImpl();
            }

            @Override
            public KVStoreProvider getKVStoreProvider() {
                return new SharedPreferencesUtil();
            }

            @Override
            public KVStoreProvider getPriviVelStoreProvider() {
                return new KVStoreProviderImpl();
            }

            @Override
            public ConfigurableInfoProvider getConfigurableInfoProvider() {
                return new OrangeConfigProvider();
            }

            @Override
            public MultiLanguageProvider getMultiLanguageProvider() {
                // The current language comes from CountryConfig's code, which is compared against
                // EN, ID, TH and VI through their own getCode() and against the literal "tw".
                // equals(null) is false, so a null or unmatched code yields EN. For example, "tw"
                // gives TW and "fr" gives EN.
                return new LazadaLanguageProvider() {
                    @Override
                    public Language getCurrentLanguage() {
                        String code = CountryConfig.getLanguageCode();
                        if (Language.EN.getCode().equals(code)) {
                            return Language.EN;
                        } else if (Language.ID.getCode().equals(code)) {
                            return Language.ID;
                        } else if (Language.TH.getCode().equals(code)) {
                            return Language.TH;
                        } else if (Language.VI.getCode().equals(code)) {
                            return Language.VI;
                        } else if ("tw".equals(code)) {
                            return Language.TW;
                        }else {
                            return Language.EN;
                        }
                    }
                };
            }

            @Override
            public MonitorProvider getMonitorProvider() {
                return new AppMonitorProvider();
            }

            @Override
            public MessageUTTrackProvider getMessageUTTrackProvider() {
                return new MessageUTTrackImpl();
            }

            @Override
            public MsgUIParamsProvider getMsgUIParamsProvider() {
                return new MsgUIParamsProviderImpl();
            }

            @Override
            public UTTrackProvider getUTTrackProvider() {
                return new NoOpUTTrackProvider();
            }

            @Override
            public TimeOutScheduleProvider getTimeOutScheduleProvider() {
                return null;
            }
        }, null);

        // Signals stage 2 only after the dependency provider is in place.
        BundleManager.getInstance().dispatchTaskInit(2);

        // Runs after injection so the UI config and upload customer are set before processing
        // starts.
        initUiConfig();

        // Registered through LocalBroadcastManager, so it only sees in-process broadcasts on the
        // action_global filter. Of those, only an extra equal to "LocaleChange" acts: it wraps the
        // app context in the navigator's current locale and replaces the UI context that
        // initUiConfig set. Every other type is ignored.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(new BroadcastReceiver() {
                                                                         @Override
                                                                         public void onReceive(Context context, Intent intent) {
                                                                             String type = intent.getStringExtra("com.taobao.qianniu.qap.broadcast.key");
                                                                             if ("LocaleChange".equals(type)) {
                                                                                 Locale locale = AppNavigator.getCurrentLocale();
                                                                                 UIConfigManager.getInstance().setLocalContext(LocaleContextWrapper.applyLocale(AppContext.getContext(), locale));
                                                                             }
                                                                         }
                                                                     }, new IntentFilter("com.taobao.qianniu.qap.broadcast.action_global")
        );

        // 初始化ACCS监控
        AccsMonitorUtil.init();

        // init network & connections
        initConnections();

        // Summary transforms are registered before start() below, so sessions loaded at start can
        // use them.
        registerMessageSummaryTransforms(AppContext.getApplication());

        // 初始化监控
        initMonitors();

        // The re-init and sync-session handlers are attached to the sync facade before processing
        // starts.
        MessageSyncFacade.getInstance().registerReInitHandler(new MessageDataReInitHandler());

        MessageSyncFacade.getInstance().registerSyncSessionHandler(new SyncSessionAndEventHandle());

        // Adjusts models as they are converted for the database: message models get a card type
        // parsed from their layout data, and session models get target account fields.
        RippleManager.setRippleDatabaseModelConverter(new RippleModelConverter() {
            @Override
            public MessageModel messageModelConvert(Message message, MessageModel messageModel) {

                // A null model is returned unchanged, so callers receive null back.
                if (messageModel == null) {
                    return messageModel;
                }

                // The "cardType" key wins, and "card" is read only when "cardType" is absent. For
                // example, layout data {"card":"10004"} sets card type 10004.
                if (messageModel.getBody() != null && messageModel.getBody().getLayoutData() != null) {
                    Map<String, Object> layoutData = messageModel.getBody().getLayoutData();
                    Object cardType = layoutData.get("cardType");
                    if (cardType == null) {
                        cardType = layoutData.get("card");
                    }
                    // Integer.MIN_VALUE marks "not parsed", so the model keeps its existing card
                    // type unless parsing succeeds.
                    int type = Integer.MIN_VALUE;

                    // Only String values are parsed. A non-numeric string such as "abc" throws and
                    // is swallowed, and a value that is not a String, such as an Integer, is
                    // skipped, leaving type at the marker.
                    try {
                        if (cardType instanceof String) {
                            type = Integer.valueOf((String) cardType);
                        }
                    } catch (Exception e) {

                    }
                    // The parsed value is written only when it differs from the marker.
                    if (type != Integer.MIN_VALUE) {
                        messageModel.setCardType(type);
                    }

                    return messageModel;
                } else {
                    return messageModel;
                }
            }

            @Override
            public SessionModel sessionModelConvert(Session session, SessionModel sessionModel) {
                // The target fields are copied from the raw session's target map
                // ("userAccountType" and "targetId"), but only when the model already has a
                // target. Otherwise the model is returned untouched.
                if (sessionModel != null && sessionModel.getTarget() != null) {
                    Integer targetAccountType = ValueUtil.getInteger(session.getTarget(), "userAccountType");
                    String targetAccountId = ValueUtil.getString(session.getTarget(), "targetId");
                    sessionModel.setTargetAccountType(targetAccountType);
                    sessionModel.setTargetAccountId(targetAccountId);
                    return sessionModel;
                } else {
                    return sessionModel;
                }
            }
        });

        // 业务流程启动
        MessageInitializer.start(identifiers);

        // Preloads sessions for the single identity in the list.
        MessageInitializer.preLoadSession(identifiers.get(0));

        // Notification listeners are registered for the same list that start() used.
        MessageNotificationManager.getInstance().registerEventListeners(identifiers);

        // Filters are added in sequence: a service-switch filter keyed "im", a read-status filter
        // and then a template-type filter.
        MessageNotificationManager.getInstance().addFilter(new ServiceSwitchNotificationFilter("im"));

        MessageNotificationManager.getInstance().addFilter(new ReadStatusNotificationFilter());

        // 模板类型过滤
        MessageNotificationManager.getInstance().addFilter(new TemplateTypeNotificationFilter());

        // Stage 3 is signalled last, after start, preload and all filters.
        BundleManager.getInstance().dispatchTaskInit(3);
    }

    /**
     * Sets the expression provider and a plain context. The locale broadcast receiver in init()
     * later replaces that context with a locale-wrapped one.
     */
    public static void initUiConfig() {
        UIConfigManager.getInstance().setExpressProvider(new LionExpressProvider());
        UIConfigManager.getInstance().setLocalContext(AppContext.getContext());
        // Supplies the file upload used by the message UI.
        CustomerRegistry.getInstance().register(IAusManager.class, new IAusManager() {
            @Override
            public void uploadFile(@NonNull final String filePath, @NonNull final AusListener listener) {
                // The upload is posted to JobManager under the name "initMessageUI" rather than
                // run inside uploadFile itself.
                JobManager.getInstance().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener ends the job before any upload starts, so nothing would
                        // receive a result.
                        if (listener == null) {
                            return;
                        }

                        // Only the first returned entry's url is reported, under the key "imgUrl".
                        // A null or empty list produces onError with "upload fail".
                        List<FileUploadInfo> uploadInfoList = OssFileNetManager.uploadFiles(filePath, true);
                        if (uploadInfoList != null && uploadInfoList.size() > 0) {
                            String fileUrl = uploadInfoList.get(0).url;
                            listener.onSuccess("imgUrl", fileUrl, null);
                        } else {
                            listener.onError("upload fail", null, null);
                        }
                    }
                }, "initMessageUI", true);
            }
        });
    }


    /**
     * Registers connection 1 as the request/response adapter and connection 2 as the push adapter.
     * It also attaches the push and command dispatcher listeners that feed data into the sync
     * facade.
     */
    private static void initConnections() {
        // init connection mtop
        ConnectionAdapterManager.instance().registerConnection(1, new MtopConnectionImpl());

        AccsConnectionAdapter accsConnection = new DarazAccsConnection();
        // The service ids come from config. A null array registers no SyncMessageReceiver, while
        // the receiver below is still registered.
        String[] accsServiceIds = ConfigManager2.getInstance().getAccsConfig().getAccsServiceId();
        if (accsServiceIds != null) {
            for (String serviceId : accsServiceIds) {
                accsConnection.registerReceiver(serviceId, new SyncMessageReceiver());
            }
        }

        // Bridges raw push callbacks into connection 2. Only onData, onConnected and
        // onDisconnected do work, and the other callbacks are empty.
        AgooHelper.getMessageDispatcher().addListener(new AccsDataListener() {
            // initTime is taken when this listener is built. The first successful connect is
            // measured from it, and connectedTime records the latest connect.
            public long initTime = System.currentTimeMillis();
            public long connectedTime;

            @Override
            public void onData(String service, String uid, String encodeCode, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
                // These keys form the map contract: SyncMessageReceiver reads the "data" entry as
                // a byte array.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("serviceId", service);
                dataMap.put("userId", uid);
                dataMap.put("dataId", encodeCode);
                dataMap.put("data", data);
                dataMap.put("extraInfo", extraInfo);

                // Connection 2 is looked up on every call, so it resolves to the adapter
                // registered at the end of this method.
                ConnectionAdapterManager.instance().getConnection(2).onReceive(service, dataMap);
                LogServiceUploadLogManager.uploadAccs(encodeCode);
            }

            @Override
            public void onBind(String service, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

            }

            @Override
            public void onUnbind(String service, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

            }

            @Override
            public void onSendData(String dataId, String agoo, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

            }

            @Override
            public void onAntiBrush(boolean blocked, TaoBaseService.ExtraInfo extraInfo) {

            }

            @Override
            public void onResponse(String service, String dataId, int errorCode, byte[] data, TaoBaseService.ExtraInfo extraInfo) {

            }

            @Override
            public void onConnected(TaoBaseService.ConnectInfo connectInfo) {
                AppLog.infoTagged(LogCategory.IM, "Accs", connectInfo.toString());
                // A connected event triggers a data-init check for the current identity and a
                // connect count. It also records connectedTime, and on the first such event
                // process-wide it commits the time elapsed since initTime. A not-connected event
                // counts a disconnect and commits time measured from connectedTime.
                if(connectInfo.connected) {
                    //accs连接后，触发一次数据初始化
                    MessageInitializer.checkMessageDataInit(UserIdentity.getUserIdOrGuest());
                    AccsMonitorUtil.reportConnectCount();
                    if(firstConnect) {
                        firstConnect = false;
                        AccsMonitorUtil.commitConnectSuccessTime(initTime);
                    }
                    connectedTime = System.currentTimeMillis();
                } else {
                    AccsMonitorUtil.reportDisconnectCount();
                    AccsMonitorUtil.commitConnectTime(connectedTime);
                }
            }

            @Override
            public void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
                AccsMonitorUtil.reportDisconnectCount();
                AccsMonitorUtil.commitConnectTime(connectedTime);
            }
        });

        // The "agoo-receiver" receiver is attached before the adapter is registered as connection
        // 2.
        accsConnection.registerReceiver("agoo-receiver", new MessagePushReceiver());
        ConnectionAdapterManager.instance().registerConnection(2, accsConnection);


        // Any command intent triggers a sync for the current identity. The intent's content is
        // only logged, not parsed.
        AgooHelper.getCommandDispatcher().addListener(new IntentServiceDataListener() {
            @Override
            public void onMessage(Context context, Intent intent) {
                com.sc.lazada.core.device.CoreLog.debug("MessageSDK", "onMessage:" + intent);
                //消息透传
                //message-sdk push
                MessageSyncFacade.getInstance().syncByIdentifier(UserIdentity.getUserIdOrGuest());
            }

            @Override
            public void onError(Context context, String s) {

            }

            @Override
            public void onRegistered(Context context, String s) {

            }

            @Override
            public void onUnregistered(Context context, String s) {

            }
        });
    }

    /**
     * Each monitor's init is called in this order: connection, general, database, message tree and
     * then kit.
     */
    public static void initMonitors() {
        ConnectionMonitor.init();
        MonitorInitializer.init();
        RippleMonitor.init();
        MsgTreeMonitor.init();
        MsgKitMonitor.init();
    }


    /**
     * Turns a push payload into a sync call. A null map is ignored, and the channel name argument
     * is not used.
     */
    private static class SyncMessageReceiver implements IConnectionReceiver {

        @Override
        public void onReceive(String s, Map<String, Object> map) {
            if (map != null) {
                // The bytes are decoded with the platform default charset, because new
                // String(byte[]) is used with no charset.
                byte[] data = (byte[]) map.get("data");
                String msg = new String(data);
                MessageSyncFacade.getInstance().sync(msg);
            }
        }
    }

    /**
     * Binds message type codes to summary transforms: 1 default, 2 system notice, 3 image, 4 text,
     * 10003 product card, 10004 order card and 10005 voucher card. Type 3 also gets the image
     * upload hook on the send path.
     */
    private static void registerMessageSummaryTransforms(Context context) {
        SendMessageHookManager manager = new SendMessageHookManager();

        manager.registerMessageHook(3, new ImageUploadHook());
        // 注册MessageSummary 消息
        MessageSummaryManager.registerMessageSummaryTransform(1,
                new DefaultSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(2,
                new SystemNoticeSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(4,
                new TextSummaryTransform(context));
        MessageSummaryManager.registerMessageSummaryTransform(3,
                new ImageSummaryTransform(context));

        MessageSummaryManager.registerMessageSummaryTransform(10004,
                new OrderCardSummaryTransform(context));

        MessageSummaryManager.registerMessageSummaryTransform(10003,
                new ProductCardSummaryTransform(context));

        MessageSummaryManager.registerMessageSummaryTransform(10005,
                new VoucherCardSummaryTransform(context));
    }

    /**
     * Starts true and is cleared on the first connected event, so commitConnectSuccessTime runs
     * once per loaded class even if more listeners exist.
     */
    private static boolean firstConnect = true;

    /**
     * Sets fixed ImConfig flags: debug on, platform and app names, and translation and quick reply
     * off. It also sets the locale and title bar factory, plus providers read on demand.
     * application is captured so notification icons can be built later.
     */
    private static void configureMessageUi(final Application application) {
        ImConfig.getInstance().setDebug(true);
        ImConfig.getInstance().setPlatform("lazada");
        ImConfig.getInstance().setAppName("lazada-im");
        ImConfig.getInstance().setConfigParamProvider(new ChatConfigParamProvider());
        ImConfig.getInstance().setOpenTranslation(false);
        ImConfig.getInstance().setQuickReplyOpen(false);
        ImConfig.getInstance().setLocale(AppNavigator.getCurrentLocale());
        CustomerRegistry.getInstance().register(ITitleBarCustomer.class, new MsgTitleBarFactory());

        ImConfig.getInstance().setEnvParamProvider(new EnvParamProvider() {
            @Override
            public Application getApplication() {
                return AppContext.getApplication();
            }
        });
        // The identifier is read on every call, so it follows login and logout without being
        // reset.
        ImConfig.getInstance().setIdentifierProvider(new com.zalnotra.msg.ui.IdentifierProvider() {
            @Override
            public String getIdentifier() {
                return UserIdentity.getUserIdOrGuest();
            }
        });
        MessageNotificationManager.getInstance().setDataProvider(new IMessageNotificationDataProvider() {
            @Override
            public void assembleSmallAndLargeIcon(NotificationCompat.Builder builder) {
                // Any Throwable while setting icons is printed and swallowed, so the notification
                // keeps whatever icon was set before the failure.
                try {
                    // From API 21 on the _21 small-icon drawable is used. Below 21, the plain
                    // one is used.
                    if (Build.VERSION.SDK_INT >= 21) {
                        // The small icon is chosen at runtime by SDK level, and the large icon is
                        // set only when the app icon converts to a non-null bitmap.
                        builder.setSmallIcon(ImResources.Drawable2.ic_notify_small_21);
                    } else {
                        builder.setSmallIcon(ImResources.Drawable2.ic_notify_small);
                    }
                    Bitmap icon = NotificationUtil.drawableToBitmap(NotificationUtil.getAppIcon(application));
                    if (icon != null) {
                        builder.setLargeIcon(icon);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void assembleSound(Notification notification) {
                // The "k_need_sound" preference defaults to true. When it is set, the sound and
                // vibrate bits are ORed in, keeping any defaults already present, and when it is
                // false the notification is left unchanged.
                if (PreferenceStore.getDefaultPreferences().getBoolean("k_need_sound", true)) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                }
            }

        });
    }
}

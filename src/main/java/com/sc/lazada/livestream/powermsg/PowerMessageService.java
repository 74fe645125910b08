package com.sc.lazada.livestream.powermsg;

import android.app.Application;
import android.support.annotation.NonNull;

import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.AppLog;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMsgClient;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton that connects the power message SDK and the live SDK to the app's
 * logging, login and environment settings, and hands out the senders and a shared receiver. The
 * first getInstance call runs init once; init passes the ACCS sender, a logging bridge and
 * environment data into the SDK and sets the live SDK's login strategy. The receiver is built and
 * registered on first request. subscribe and unsubscribe turn SDK result codes into success or
 * fail callbacks on the caller's listener.
 */
public class PowerMessageService {

    private static final String TAG = PowerMessageService.class.getSimpleName();

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each constructing one, which would run
     * init twice.
     */
    public static PowerMessageService getInstance() {
        //顺便初始化
        if (instance == null) {
            synchronized (PowerMessageService.class) {
                if (instance == null) {
                    instance = new PowerMessageService();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile, so a thread that reads the field outside the lock sees a fully constructed
     * instance.
     */
    private static volatile PowerMessageService instance;

    /**
     * Instance field initializers run before the constructor body wherever they are written, so
     * accsSender and powerMessageSender already exist when init uses them.
     */
    private AccsMessageSender accsSender = new AccsMessageSender();

    private PowerMessageService() {
        init(AppContext.getApplication());
    }

    private PowerMessageSender powerMessageSender = new PowerMessageSender();
    private MessageReceiverImpl messageReceiver;

    public AccsMessageSender getAccsSender() {
        return accsSender;
    }

    /**
     * Steps run in order: the ACCS sender is handed over, a logger is installed that forwards each
     * of the five MsgLog levels to the matching AppLog call, MsgEnvironment gets the device id,
     * app key, a two-entry map and an info callback, and finally LiveSdkManager is set up and
     * given its login strategy.
     */
    private void init(@NonNull Application application) {
        //init accs
        com.taobao.tao.messagekit.base.a.c_2.a(accsSender);
        //init power msg

        MsgLog.a(new MsgLog.ILog() {
            @Override
            public void v(String tag, String msg) {
                AppLog.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                AppLog.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                AppLog.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                AppLog.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                AppLog.e(tag, msg);
            }

        });

        String appKey = EnvConfig.getEnvProperties().getAppKey();
        // Each IInfo method reads its value when it is called, so the user id comes from
        // LoginModule and the host from the ACCS config at that moment rather than being fixed
        // here; the token is always null.
        MsgEnvironment.a(application,
                UTDevice.getUtdid(application),
                appKey,
                0,
                new HashMap<Integer, String>() {
                    {
                        put(1, "lazada-powermsg");
                        put(2, "lazada-powermsg-monitor");
                    }
                }, new MsgEnvironment.IInfo() {
                    @Override
                    public String returnUserId() {
                        return LoginModule.getInstance().getUserId();
                    }

                    @Override
                    public String returnHost() {
                        return getHost();
                    }

                    @Override
                    public String returnToken() {
                        return null;
                    }

                });
        com.taobao.taolive.sdk.core.LiveSdkManager.getInstance().init(application, "SELLER_SG-pre");
        // The strategy reads user id and nickname from LoginModule on each call and supplies no
        // session id.
        com.taobao.taolive.sdk.core.LiveSdkManager.getInstance().setLoginStrategy(new ILoginStrategy() {
            @Override
            public String getUserId() {
                return LoginModule.getInstance().getUserId();
            }

            @Override
            public String getNickName() {
                return LoginModule.getInstance().getShowNick();
            }

            @Override
            public String getSid() {
                return null;
            }
        });
    }

    private String getHost() {
        return "https://" + getAccsHost();
    }

    /**
     * Chooses an environment flag, looks up the host for that flag and the country code in the
     * ACCS config, and falls back to a built-in host only in the online environment.
     */
    private String getAccsHost() {

        // 0: online, 2: daily, 1: otherwise
        int evnFlag;
        if (EnvConfig.isOnlineEnv()) {
            evnFlag = 0;
        } else if (EnvConfig.isDailyEnv()) {
            evnFlag = 2;
        } else {
            evnFlag = 1;
        }

        String accsHostPrefix = CountryConfig.getCountryCode();
        String accsHost = ConfigManager2.getInstance().getAccsConfig().getLazadaInAppHost(evnFlag, accsHostPrefix);

        AppLog.d(TAG, "accs host = " + accsHost);

        // With flag 2 or 1 and no configured host, the empty value is returned unchanged and
        // getHost prefixes it as is.
        if (evnFlag == 0 && StringUtils2.isEmpty(accsHost)) {
            accsHost = "msgacs-m.market.example";
        }

        return accsHost;
    }

    public PowerMessageSender getPowerMessageSender() {
        return powerMessageSender;
    }

    /**
     * The receiver is created and registered with PowerMsgClient on first use, not when the service is
     * constructed.
     */
    public MessageReceiver getMessageReceiver() {
        initMessageReceiver();
        return messageReceiver;
    }

    /**
     * The check and the registration with PowerMsgClient under 109 both happen inside the lock, so
     * the dispatcher is registered once no matter how many threads call getMessageReceiver.
     */
    private void initMessageReceiver() {
        if (messageReceiver == null) {
            synchronized (this) {
                if (messageReceiver == null) {
                    messageReceiver = new MessageReceiverImpl();
                    PowerMsgClient.registerDispatcherDefault(109, messageReceiver);
                }
            }
        }
    }

    /**
     * Subscribes msgKey under 109 with the current nickname and an empty string. Result code 1000
     * leads to onSubscribeSuccess and any other code to onSubscribeFail; a null listener simply
     * drops the result.
     */
    public void subscribe(String msgKey, final SubscribeListener listener) {
        PowerMsgClient.subscribe(109,
                msgKey, LoginModule.getInstance().getShowNick(),
                "",
                new IPowerMsgCallback() {
                    @Override
                    public void onResult(int i, Map<String, Object> map, Object... objects) {
                        if (i == 1000) {
                            if (listener != null) {
                                listener.onSubscribeSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onSubscribeFail();
                            }
                        }
                    }
                });
    }

    /**
     * Mirrors subscribe with the same 109, nickname and empty string: code 1000 leads to
     * onUnSubscribeSuccess, and anything else to onUnSubscribeFail.
     */
    public void unsubscribe(String msgKey, final UnSubscribeListener listener) {
        PowerMsgClient.unSubscribe(109,
                msgKey, LoginModule.getInstance().getShowNick(),
                "",
                new IPowerMsgCallback() {
                    @Override
                    public void onResult(int i, Map<String, Object> map, Object... objects) {
                        if (i == 1000) {
                            if (listener != null) {
                                listener.onUnSubscribeSuccess();
                            }
                        } else {
                            if (listener != null) {
                                listener.onUnSubscribeFail();
                            }
                        }
                    }
                });
    }


    public interface MessageType {
        int UPDATE_FLASH_INFO = 60001;

    }

    public interface SubscribeListener {
        void onSubscribeSuccess();

        void onSubscribeFail();
    }

    public interface UnSubscribeListener {
        void onUnSubscribeSuccess();

        void onUnSubscribeFail();
    }
}

// Stand-in for the MTOP SDK's MtopBuilder (mangled name a_2, the maker's network client): collects
// what the app sets on one request (method, listener, headers, retries, timeouts ...) and sends it
// to the gateway through GatewayTransport: syncRequest()/ajX() on the caller's thread, ajY() on a
// network thread. Finish listeners are called on the network thread, RemoteBusiness listeners
// (IRemoteListener) on the main thread. A needSession request that finds the session expired asks
// the RemoteLogin registered for the instance to log in and waits: it is sent once more when the
// login's listener says so or when a new sid is registered on the instance (Mtop.ei), and its
// caller gets the expired reply when the listener or the login SDK's broadcast tells of a failure.
package mtopsdk.mtop.intf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteListener;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.e;
import com.taobao.tao.remotebusiness.login.onLoginListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;

public class a_2 {
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mtop-network-" + THREADS.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Requests waiting for a login, of every instance. */
    private static final List<a_2> WAITING = new ArrayList<>();
    private static BroadcastReceiver loginEnd;

    protected final Mtop mtop;
    protected final MtopRequest request;
    public final MtopNetworkProp eqn = new MtopNetworkProp();
    protected volatile MtopListener listener;
    protected volatile Object requestContext;
    protected volatile Class<?> outputClass;
    protected volatile boolean cancelled;
    private boolean loginTried;
    private final AtomicBoolean waiting = new AtomicBoolean();
    private volatile String sentSid;
    private volatile MtopResponse expired;

    public a_2(Mtop mtop, MtopRequest request, String ttid) {
        this.mtop = mtop != null ? mtop : Mtop.instance(null);
        this.request = request != null ? request : new MtopRequest();
        eqn.ttid = ttid;
    }

    // ------------------------------------------------------------ settings

    public a_2 b(MethodEnum method) {
        if (method != null) {
            eqn.method = method;
        }
        return this;
    }

    public a_2 reqMethod(MethodEnum method) {
        return b(method);
    }

    public a_2 b(ProtocolEnum protocol) {
        if (protocol != null) {
            eqn.protocol = protocol;
        }
        return this;
    }

    public a_2 b(JsonTypeEnum jsonType) {
        eqn.jsonType = jsonType;
        return this;
    }

    public a_2 c(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    /** Retry count for network failures. */
    public a_2 nv(int retryTimes) {
        eqn.retryTimes = retryTimes;
        return this;
    }

    /** Retry count for network failures. */
    public a_2 nw(int retryTimes) {
        eqn.retryTimes = retryTimes;
        return this;
    }

    /** Retry count for network failures. */
    public a_2 nn(int retryTimes) {
        eqn.retryTimes = retryTimes;
        return this;
    }

    /** Connect timeout in ms. */
    public a_2 no(int millis) {
        eqn.connTimeout = millis;
        return this;
    }

    /** Read timeout in ms. */
    public a_2 nr(int millis) {
        eqn.socketTimeout = millis;
        return this;
    }

    /** Business id. */
    public a_2 nl(int bizId) {
        eqn.bizId = bizId;
        return this;
    }

    /** Security-token (wua) flag. */
    public a_2 nm(int wuaFlag) {
        eqn.wuaFlag = wuaFlag;
        return this;
    }

    /** Asks for the security token (wua) with the request. */
    public a_2 ake() {
        eqn.wuaFlag = 0;
        return this;
    }

    /** Marks the request as a secured one (kept as the wua flag). */
    public a_2 akj() {
        eqn.wuaFlag = 0;
        return this;
    }

    /** Lets the reply be cached. */
    public a_2 akd() {
        eqn.useCache = true;
        return this;
    }

    /** Whether a login page may be shown when the session has to be renewed. */
    public a_2 dK(boolean showLoginUI) {
        eqn.showLoginUI = showLoginUI;
        return this;
    }

    /** Business topic. */
    public a_2 uE(String bizTopic) {
        eqn.bizTopic = bizTopic;
        return this;
    }

    /** Mini-app key. */
    public a_2 uF(String miniAppKey) {
        eqn.miniAppKey = miniAppKey;
        return this;
    }

    /** Open-platform app key. */
    public a_2 uG(String openAppKey) {
        eqn.openAppKey = openAppKey;
        return this;
    }

    /** Extra business data (JSON). */
    public a_2 uH(String reqBizExt) {
        eqn.reqBizExt = reqBizExt;
        return this;
    }

    /** App key the request is made for, with its auth code. */
    public a_2 dh(String reqAppKey, String authCode) {
        eqn.reqAppKey = reqAppKey;
        eqn.authCode = authCode;
        return this;
    }

    /** Domains of this request for online / pre-release / test (kept; it goes to the gateway). */
    public a_2 Q(String online, String pre, String daily) {
        eqn.customOnlineDomain = online;
        eqn.customPreDomain = pre;
        eqn.customDailyDomain = daily;
        return this;
    }

    /** Adds request headers. */
    public a_2 U(Map<String, String> headers) {
        if (headers != null) {
            eqn.requestHeaders.putAll(headers);
        }
        return this;
    }

    // ------------------------------------------------------------ sending

    public MtopResponse syncRequest() {
        return send();
    }

    public MtopResponse ajX() {
        return syncRequest();
    }

    public void ajY() {
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                if (request.isNeedSession()) {
                    IRemoteLogin login = e.b(mtop);
                    if (login != null && !login.isSessionValid()) {
                        loginThenSend(null);
                        return;
                    }
                }
                finish(send());
            }
        });
    }

    public void aka() {
        cancelled = true;
    }

    private MtopResponse send() {
        sentSid = mtop.getSid();
        MtopResponse response = GatewayTransport.send(mtop, request, eqn);
        for (int i = 0; i < eqn.retryTimes && response.isNetworkError() && !cancelled; i++) {
            response = GatewayTransport.send(mtop, request, eqn);
        }
        return response;
    }

    private void finish(MtopResponse response) {
        if (response.isSessionInvalid() && request.isNeedSession() && !loginTried && e.b(mtop) != null) {
            loginThenSend(response);
            return;
        }
        deliver(response);
    }

    private void loginThenSend(MtopResponse expiredResponse) {
        loginTried = true;
        expired = expiredResponse;
        if (expiredResponse == null) {
            sentSid = mtop.getSid();
        }
        waiting.set(true);
        synchronized (WAITING) {
            WAITING.add(this);
        }
        listenForLoginEnd(mtop.context);
        if (renewed()) {
            resume();
            return;
        }
        final IRemoteLogin login = e.b(mtop);
        login.login(new onLoginListener() {
            @Override
            public void onLoginSuccess() {
                LoginContext context = login.getLoginContext();
                if (context != null && context.sid != null && context.sid.length() > 0) {
                    mtop.ei(context.sid, context.userId);
                }
                resume();
            }

            @Override
            public void onLoginFail() {
                fail();
            }

            @Override
            public void onLoginCancel() {
                fail();
            }
        }, eqn.showLoginUI);
    }

    /** Whether the instance holds another sid than the one this request went with. */
    private boolean renewed() {
        String sid = mtop.getSid();
        return sid != null && sid.length() > 0 && !sid.equals(sentSid);
    }

    /** A new sid was registered on mtop: its waiting requests that went with another are sent again. */
    static void sessionChanged(Mtop mtop) {
        for (a_2 builder : waitingOf(mtop)) {
            if (builder.renewed()) {
                builder.resume();
            }
        }
    }

    private static List<a_2> waitingOf(Mtop mtop) {
        List<a_2> found = new ArrayList<>();
        synchronized (WAITING) {
            for (a_2 builder : WAITING) {
                if (mtop == null || builder.mtop == mtop) {
                    found.add(builder);
                }
            }
        }
        return found;
    }

    /** The login SDK's failure and cancel broadcasts end every waiting request with its error. */
    private static synchronized void listenForLoginEnd(Context context) {
        if (loginEnd != null || context == null) {
            return;
        }
        loginEnd = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                for (a_2 builder : waitingOf(null)) {
                    builder.fail();
                }
            }
        };
        IntentFilter filter = new IntentFilter(LoginAction.NOTIFY_LOGIN_FAILED.name());
        filter.addAction(LoginAction.NOTIFY_LOGIN_CANCEL.name());
        LocalBroadcastManager.getInstance(context).registerReceiver(loginEnd, filter);
    }

    private boolean stopWaiting() {
        synchronized (WAITING) {
            WAITING.remove(this);
        }
        return waiting.compareAndSet(true, false);
    }

    private void resume() {
        if (stopWaiting()) {
            NETWORK.execute(new Runnable() {
                @Override
                public void run() {
                    finish(send());
                }
            });
        }
    }

    private void fail() {
        if (stopWaiting()) {
            deliver(expired != null ? expired : loginFailure("login failed"));
        }
    }

    private MtopResponse loginFailure(String message) {
        return new MtopResponse(request.getApiName(), request.getVersion(),
                mtopsdk.mtop.util.ErrorConstant.SESSION_EXPIRED, message);
    }

    /** Hands the response to the listener: finish listeners here, RemoteBusiness listeners on the main thread. */
    protected void deliver(final MtopResponse response) {
        final MtopListener target = listener;
        if (cancelled || target == null) {
            return;
        }
        if (target instanceof IRemoteListener) {
            final BaseOutDo outDo = response.isApiSuccess() ? parseOutput(response) : null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    IRemoteListener remote = (IRemoteListener) target;
                    if (response.isApiSuccess()) {
                        remote.onSuccess(0, response, outDo, requestContext);
                    } else if (remote instanceof IRemoteBaseListener && !response.isSessionInvalid()
                            && (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest()
                            || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError())) {
                        ((IRemoteBaseListener) remote).onSystemError(0, response, requestContext);
                    } else {
                        remote.onError(0, response, requestContext);
                    }
                }
            });
        } else if (target instanceof MtopCallback.MtopFinishListener) {
            ((MtopCallback.MtopFinishListener) target).onFinished(new MtopFinishEvent(response), requestContext);
        }
    }

    private BaseOutDo parseOutput(MtopResponse response) {
        if (outputClass == null || !BaseOutDo.class.isAssignableFrom(outputClass) || response.getBytedata() == null) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(response.getBytedata(), "UTF-8"), outputClass);
        } catch (Exception ex) {
            android.util.Log.w("mtopsdk", "reply of " + response.getApi() + " does not map to " + outputClass, ex);
            return null;
        }
    }
}

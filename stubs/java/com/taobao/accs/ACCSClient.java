// Stand-in for the ACCS push-channel SDK (the maker's long link; no registry serves it): an in-process
// push channel. Clients bind the app and the user (bound state kept here, callbacks on the main thread);
// PushChannel plays the server: it hands a push to the service that the bound clients' IAppReceiver
// names for its service id (startService with the data, which TaoBaseService turns into onData), and
// requests the app sends are kept in PushChannel.sent.
package com.taobao.accs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ACCSClient {
    private static final Map<String, ACCSClient> clients = new ConcurrentHashMap<>();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile int environment;
    static volatile Context context;

    private volatile AccsClientConfig config;
    private volatile IAppReceiver appReceiver;
    private volatile String appTtid;
    private volatile String boundUser;

    public static void setEnvironment(Context ctx, int env) {
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }

    public static void init(Context ctx, AccsClientConfig config) throws AccsException {
        if (ctx == null || config == null) {
            throw new AccsException("no context or config");
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        ACCSClient client = clients.get(config.getTag());
        if (client == null) {
            client = new ACCSClient();
            clients.put(config.getTag(), client);
        }
        client.config = config;
    }

    public static ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = clients.get(tag);
        if (client == null) {
            throw new AccsException("client not initialised: " + tag);
        }
        return client;
    }

    static Collection<ACCSClient> all() {
        return clients.values();
    }

    public AccsClientConfig getConfig() {
        return config;
    }

    IAppReceiver getAppReceiver() {
        return appReceiver;
    }

    public String getBoundUser() {
        return boundUser;
    }

    public boolean isAppBound() {
        return appReceiver != null;
    }

    public void bindApp(String ttid, final IAppReceiver receiver) {
        appTtid = ttid;
        appReceiver = receiver;
        main.post(new Runnable() {
            @Override
            public void run() {
                receiver.onBindApp(200);
            }
        });
    }

    public void bindUser(final String userId) {
        boundUser = userId;
        final IAppReceiver receiver = appReceiver;
        if (receiver != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onBindUser(userId, 200);
                }
            });
        }
    }

    public void unbindUser() {
        boundUser = null;
        final IAppReceiver receiver = appReceiver;
        if (receiver != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onUnbindUser(200);
                }
            });
        }
    }

    /** Sends a request up the channel: kept in PushChannel.sent; the answer comes as onSendData. */
    public String sendRequest(ACCSManager.AccsRequest request) {
        PushChannel.sent.add(request);
        final IAppReceiver receiver = appReceiver;
        final String dataId = request.dataId;
        if (receiver != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    receiver.onSendData(dataId, 200);
                }
            });
        }
        // The service that serves this service id also hears the send result (onSendData).
        final String service = PushChannel.serviceFor(request.serviceId);
        if (service != null && context != null) {
            final String serviceId = request.serviceId;
            main.post(new Runnable() {
                @Override
                public void run() {
                    android.content.Intent intent = new android.content.Intent();
                    intent.setComponent(new android.content.ComponentName(context.getPackageName(), service));
                    intent.putExtra(com.taobao.accs.base.TaoBaseService.EXTRA_COMMAND,
                            com.taobao.accs.base.TaoBaseService.COMMAND_SEND_DATA);
                    intent.putExtra("serviceId", serviceId);
                    intent.putExtra("dataId", dataId);
                    intent.putExtra("errorCode", 200);
                    context.startService(intent);
                }
            });
        }
        return dataId;
    }
}

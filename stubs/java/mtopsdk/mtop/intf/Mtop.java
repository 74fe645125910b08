// Stand-in for the MTOP SDK's Mtop (the maker's network client): one named instance ("INNER" ...)
// per id with its configuration and the session (sid, user id) the app registers; builds requests
// that the stand-in sends to the gateway (see GatewayTransport).
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.global.c_2;

public class Mtop {
    public static final String DEFAULT_INSTANCE_ID = "INNER";
    private static final Map<String, Mtop> INSTANCES = new HashMap<>();
    private static final Map<String, MtopConfig> CONFIGS = new HashMap<>();

    private final String instanceId;
    private final MtopConfig config;
    volatile Context context;
    private volatile boolean inited;
    private volatile String sid;
    private volatile String userId;

    private Mtop(String instanceId, MtopConfig config) {
        this.instanceId = instanceId;
        this.config = config;
    }

    static MtopConfig configOf(String instanceId) {
        synchronized (INSTANCES) {
            MtopConfig config = CONFIGS.get(instanceId);
            if (config == null) {
                config = new MtopConfig(instanceId);
                CONFIGS.put(instanceId, config);
            }
            return config;
        }
    }

    public static Mtop a(String instanceId, Context context, String ttid) {
        if (instanceId == null) {
            instanceId = DEFAULT_INSTANCE_ID;
        }
        Mtop mtop;
        synchronized (INSTANCES) {
            mtop = INSTANCES.get(instanceId);
            if (mtop == null) {
                mtop = new Mtop(instanceId, configOf(instanceId));
                INSTANCES.put(instanceId, mtop);
            }
        }
        if (context != null) {
            mtop.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            mtop.inited = true;
        }
        if (ttid != null) {
            mtop.ux(ttid);
        }
        return mtop;
    }

    public static Mtop h(String instanceId, Context context) {
        return a(instanceId, context, null);
    }

    public static Mtop instance(Context context) {
        return a(DEFAULT_INSTANCE_ID, context, null);
    }

    public a_2 c(MtopRequest request, String ttid) {
        return new a_2(this, request, ttid);
    }

    /** Log switch. */
    public Mtop eJ(boolean enabled) {
        config.logSwitch = enabled;
        return this;
    }

    /** Switches the environment (the request still goes to the gateway setting). */
    public Mtop b(EnvModeEnum envMode) {
        if (envMode != null) {
            config.envMode = envMode;
        }
        return this;
    }

    /** Registers the ttid sent with every request. */
    public Mtop ux(String ttid) {
        config.ttid = ttid;
        c_2.azM().setGlobalTtid(ttid);
        return this;
    }

    /** Registers the session: sid and user id sent with every request of this instance; requests waiting for a login go again with a new sid. */
    public Mtop ei(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        a_2.sessionChanged(this);
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isInited() {
        return inited;
    }

    public void unInit() {
        inited = false;
    }

    public MtopConfig aAm() {
        return config;
    }

    public MtopConfig getMtopConfig() {
        return config;
    }

    public String getInstanceId() {
        return instanceId;
    }
}

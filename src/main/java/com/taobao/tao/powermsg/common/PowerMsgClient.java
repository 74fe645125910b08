/*
 * Exposes static entry points that each forward to one lazily created IPowerMsgService, so callers
 * never hold the service themselves. getService builds that instance by reflection from a class
 * name on first use and caches it in a static field under the class lock. The remaining methods
 * are thin wrappers: some pass a null tag or bizKey, and the overloads taking uid reach the
 * service's variants with that extra argument. The @NonNull and @Nullable marks are lint hints,
 * not runtime checks, and only registerDispatcher returns a value, the service's int.
 */
package com.taobao.tao.powermsg.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public class PowerMsgClient {

    /**
     * Written only inside the synchronized getService and kept once non-null.
     */
    private static IPowerMsgService instance;

    /**
     * Synchronized so concurrent first calls create a single instance. newInstance needs a public
     * no-argument constructor; any exception from loading, instantiating or the cast is printed
     * and swallowed, leaving instance null. That null is returned, and the next call tries the
     * reflective load again.
     */
    public synchronized static IPowerMsgService getService() {
        if (PowerMsgClient.instance == null) {
            try {
                Class<?> clz = Class.forName("com.taobao.tao.powermsg.PowerMsgRouter");
                PowerMsgClient.instance = (IPowerMsgService)clz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return PowerMsgClient.instance;
    }

    /**
     * Same as registerDispatcher with a null bizKey.
     */
    public static int registerDispatcherDefault(int BizCode,
                                                @NonNull IPowerMsgDispatcher dispatcher) {
        return PowerMsgClient.getService().registerDispatcher(BizCode, null, dispatcher);
    }

    public static int registerDispatcher(int BizCode,
                                         @Nullable String bizKey,
                                         IPowerMsgDispatcher dispatcher) {
        return PowerMsgClient.getService().registerDispatcher(BizCode, bizKey, dispatcher);
    }

    /**
     * Forwards to the service's own setSubscribeMode; setMsgFetchMode below takes the same three
     * arguments.
     */
    @Deprecated
    public static void setSubscribeMode(int bizCode,
                                        String topic,
                                        int mode) {
        PowerMsgClient.getService().setSubscribeMode(bizCode, topic, mode);
    }

    public static void setMsgFetchMode(int bizCode,
                                        @NonNull String topic,
                                        int mode) {
        PowerMsgClient.getService().setMsgFetchMode(bizCode, topic, mode);
    }


    /**
     * Passes null as tag to the six-argument subscribe; otherwise identical to the overload below.
     */
    public static void subscribeWithCallback(int bizCode,
                                             @NonNull String topic,
                                             String subId,
                                             @Nullable IPowerMsgCallback callback,
                                             Object... extraData) {
        PowerMsgClient.getService().subscribe(bizCode, topic, subId, null, callback, extraData);
    }

    public static void subscribe(int bizCode,
                                 @NonNull String topic,
                                 String subId,
                                 String tag,
                                 @Nullable IPowerMsgCallback callback,
                                 Object... extraData) {
        PowerMsgClient.getService().subscribe(bizCode, topic, subId, tag, callback, extraData);
    }

    public static void subscribe(int bizCode,
                                 @NonNull String topic,
                                 @NonNull String subId,
                                 String tag,
                                 String uid,
                                 @Nullable IPowerMsgCallback callback,
                                 Object... extraData
    ) {
        PowerMsgClient.getService().subscribe(bizCode, topic, subId, tag, uid, callback, extraData);

    }

    /**
     * Forwards to the service's separate subscribeDirectly, not to subscribe.
     */
    @Deprecated
    public static void subscribeDirectly(int bizCode,
                                         @NonNull String topic,
                                         String subId,
                                         String tag,
                                         @Nullable IPowerMsgCallback callback,
                                         Object... extraData) {
        PowerMsgClient.getService().subscribeDirectly(bizCode, topic, subId, tag, callback, extraData);
    }

    /**
     * Passes null as tag, mirroring subscribeWithCallback.
     */
    public static void unSubscribeWithCallback(int bizCode,
                                               @NonNull String topic,
                                               String subId,
                                               @Nullable IPowerMsgCallback callback,
                                               Object... extraData) {
        PowerMsgClient.getService().unSubscribe(bizCode, topic, subId, null, callback, extraData);
    }

    public static void unSubscribe(int bizCode,
                                   @NonNull String topic,
                                   String subId,
                                   String tag,
                                   @Nullable IPowerMsgCallback callback,
                                   Object... extraData) {
        PowerMsgClient.getService().unSubscribe(bizCode, topic, subId, tag, callback, extraData);
    }

    public static void unSubscribe(int bizCode,
                                   @NonNull String topic,
                                   @NonNull String subId,
                                   String tag,
                                   String uid,
                                   @Nullable IPowerMsgCallback callback,
                                   Object... extraData) {
        PowerMsgClient.getService().unSubscribe(bizCode, topic, subId, tag, uid, callback, extraData);
    }

    /**
     * Forwards the message as given; this method does not call message.encode() itself.
     */
    public static void sendMessage(int bizCode,
                                               @NonNull PowerMessage message,
                                               @Nullable IPowerMsgCallback callback,
                                               Object... extraData) {
        PowerMsgClient.getService().sendMessage(bizCode, message, callback, extraData);
    }

    /**
     * Typed for TextMessage and routed to the service's sendText rather than to sendMessage.
     */
    public static void sendText(int bizCode,
                                               @NonNull TextMessage message,
                                               @Nullable IPowerMsgCallback callback,
                                               Object... extraData) {
        PowerMsgClient.getService().sendText(bizCode, message, callback, extraData);
    }

    /**
     * All five int and string arguments pass through untouched, in the same order.
     */
    public static void sendRequest(int bizCode,
                                   @NonNull String topic,
                                   int fetchMode,
                                   int flag,
                                   int noBroadcastType,
                                   @Nullable IPowerMsgCallback callback,
                                   Object... extraData) {
        PowerMsgClient.getService().sendRequest(bizCode, topic, fetchMode, flag, noBroadcastType, callback, extraData);
    }


    /**
     * serialId goes to the service as given, with no range check here.
     */
    public static void pullMessages(int bizCode,
                                    @NonNull String subId,
                                    int serialId,
                                    @Nullable IPowerMsgCallback callback,
                                    Object... extraData) {
        PowerMsgClient.getService().pullMessages(bizCode, subId, serialId, callback, extraData);
    }


    /**
     * The values map and the noDuplicate flag are handed over unchanged.
     */
    public static void countValue(int bizCode,
                                  @NonNull String topic,
                                  @NonNull Map<String, Double> values,
                                  boolean noDuplicate,
                                  @Nullable IPowerMsgCallback callback,
                                  Object... extraData) {
        PowerMsgClient.getService().countValue(bizCode, topic, values, noDuplicate, callback, extraData);

    }

    /**
     * Deprecated; result may be null according to its annotation and is forwarded along with
     * status.
     */
    @Deprecated
    public static void report(int bizCode,
                              @Nullable PowerMessage result,
                              int status) {
        PowerMsgClient.getService().report(bizCode, result, status);

    }

    /**
     * Deprecated and void; only bizCode and subId are forwarded.
     */
    @Deprecated
    public static void getStashMessages(int bizCode,
                                        @NonNull String subId) {
        PowerMsgClient.getService().getStashMessages(bizCode, subId);
    }
}

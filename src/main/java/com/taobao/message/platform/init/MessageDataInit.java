/*
 * Tracks and drives one-time data initialisation per account identifier. The status is 1 while
 * initialising, 2 when failed and 3 on success, and it is cached in a static map. Only a success,
 * or a failure set by reInit, is written to shared preferences, so a new process reads back 3 or
 * falls back to 2. The init entry point lets one caller start initImpl. initImpl runs the
 * root-node init task and collects the SyncItems it returns. It then starts a sync queue for each
 * item and posts initing, success or failed events on the account's event channel.
 */
package com.taobao.message.platform.init;

import android.support.annotation.NonNull;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.Login;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.engine.TreeEngine;
import com.taobao.message.msgboxtree.remote.SyncItem;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.sync.MessageSyncFacade;
import com.taobao.message.sync.ReInitHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDataInit {
  private final static String TAG = "IM_MessageDataInit";
  /**
   * Holds each identifier's status, loaded lazily from preferences. It is read and written only
   * through the synchronized getInitStatus and setInitStatus.
   */
  private static Map<String, Integer> initStatus = new HashMap<>();
  private static final int INIT_SUCCESS = 3;
  private static final int INITING = 1;
  private static final int INIT_FAILED = 2;

  public static boolean isInitSuccess(@NonNull String identifier) {
    return getInitStatus(identifier) == INIT_SUCCESS;
  }

  public static boolean init(@NonNull String identifier, boolean sync) {
    return init(identifier, sync, (ReInitHandler.Callback) null);
  }

  public static boolean init(@NonNull String identifier, boolean sync, ReInitHandler.Callback callback) {
    return init(identifier, sync, 0, callback);
  }

  public static boolean init(@NonNull String identifier, boolean sync, int netType) {
    return init(identifier, sync, netType, (ReInitHandler.Callback) null);
  }

  /**
   * Returns true only when init has already succeeded, and only then is the optional sync with
   * netType started. A call that starts init, or finds it running, returns false. Its outcome
   * arrives later through the callback and the data_init events.
   */
  public static boolean init(@NonNull String identifier, boolean sync, int netType, ReInitHandler.Callback callback) {
    MessageLog.d(TAG, "begin init identifier = " + identifier);
    Integer status = getInitStatus(identifier);
    MessageLog.d(TAG, "init status = " + status);
    if (status == INIT_SUCCESS) {
      MessageLog.d(TAG, "init status == success");
      if (sync) {
        MessageSyncFacade.getInstance().syncByIdentifier(identifier, netType);
      }
      return true;
    } else if (status == INITING) {
      MessageLog.w(TAG, "init status == initing");
      return false;
    } else {
      // Double-checked: a second caller that passed the first INITING check blocks here. It then
      // sees the INITING status set by the first caller and returns false. The static synchronized
      // getters lock the same class monitor.
      synchronized (MessageDataInit.class) {
        status = getInitStatus(identifier);
        if (status == INITING) {
          MessageLog.w(TAG, "init status == initing");
          return false;
        } else {
          // INITING is kept in memory only. A process that dies mid-init reloads the last
          // persisted value rather than staying stuck at INITING.
          setInitStatus(identifier, INITING, false);
          initImpl(identifier, callback);
          return false;
        }
      }
    }
  }

  public static boolean init(@NonNull String identifier) {
    return init(identifier, false);
  }

  /**
   * Forces a fresh run. A persisted success is overwritten with failed so init does not
   * short-circuit. If init is already running, this call returns false and starts nothing.
   */
  public static boolean reInit(@NonNull String identifier, ReInitHandler.Callback callback) {
    MessageLog.e(TAG, "beginReInit");
    int status = getInitStatus(identifier);
    if (status == INIT_SUCCESS) {
      setInitStatus(identifier, INIT_FAILED, true);
    }
    return init(identifier, false, callback);
  }

  private static void initImpl(@NonNull final String identifier) {
    initImpl(identifier, null);
  }

  private static void initImpl(@NonNull final String identifier, final ReInitHandler.Callback callback) {
    postInitingEvent(identifier);
    CallContext context = CallContext.obtain(identifier);
    Task task = Task.obtain(1, NodeConstant.ROOT_NODE_CODE);
    Module.getInstance().get(TreeEngine.class, identifier).execute(task, new TaskObserver<List<SyncItem>>() {
      // Accumulates items across every onData call. The engine may deliver them in several batches
      // before onCompleted.
      private List<SyncItem> cacheData = new ArrayList<>();

      @Override
      public void onData(List<SyncItem> data, DataInfo dataInfo) {
        MessageLog.d(TAG, identifier + "=>INIT_NODE onData(" + data + ")");
        if (data != null && data.size() > 0) {
          this.cacheData.addAll(data);
        }
      }

      @Override
      public void onCompleted() {
        MessageLog.d(TAG, identifier + "=>INIT_NODE onComplete(), cacheData =" + cacheData);
        // Each item's queue is set up with initSyncQueue before sync is called for that namespace.
        // An empty result still counts as success below.
        if (cacheData != null && !cacheData.isEmpty()) {
          try{
            String userId = Login.getUserId(identifier);
            int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(identifier);
            for (SyncItem item : cacheData) {
              MessageSyncFacade.getInstance().initSyncQueue(item.getSyncNamespace(),
                  accountType, userId, item.getSyncDataType(), item.getSyncId(), 1);
              MessageSyncFacade.getInstance().sync(item.getSyncNamespace(), accountType, userId, 3);
            }
          } catch (Exception e) {
            // Debug builds rethrow to surface the failure. Release builds log it and go on to
            // report success.
            if (Env.isDebug()) throw e;
            MessageLog.e(TAG, e);
          }
        } else {
          MessageLog.e(TAG, identifier + "=>INIT_NODE cacheData is null!!!!!");
        }
        // The callback runs before postSuccessEvent stores status 3. A callback calling
        // isInitSuccess therefore still sees INITING.
        if (callback != null) {
          callback.onCompleted();
        }
        postSuccessEvent(identifier);
      }

      @Override public void onError(String errorCode, String errorMessage, Object extensionInfo) {
        MessageLog.e(TAG, identifier + "=>INIT_NODE on error()" + errorCode + ", " + errorMessage);
        if (callback != null) {
          callback.onError();
        }
        // The failed status set here is not persisted. A later init call retries, since any status
        // other than 1 or 3 takes the init path.
        postFailedEvent(identifier);
      }
    }, 120000, context);
  }

  private static void postInitingEvent(String identifier) {
    Event event = new Event();
    event.type = EventType.DataInitEventType.name();
    event.name = "data_initing";
    Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
  }


  private static void postSuccessEvent(String identifier) {
    setInitStatus(identifier, INIT_SUCCESS, true);
    Event event = new Event();
    event.type = EventType.DataInitEventType.name();
    event.name = "data_init_success";
    Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
  }

  private static void postFailedEvent(String identifier) {
    setInitStatus(identifier, INIT_FAILED, false);
    Event event = new Event();
    event.type = EventType.DataInitEventType.name();
    event.name = "data_init_failed";
    Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
  }

  private static synchronized Integer getInitStatus(@NonNull String identifier) {
    Integer status = initStatus.get(identifier);
    if (status == null) {
      // A missing key defaults to INIT_FAILED, so an identifier never seen before is treated as
      // needing init.
      status = SharedPreferencesUtil.getIntSharedPreference(getSpKey(identifier), INIT_FAILED);
      initStatus.put(identifier, status);
    }
    return status;
  }

  private static synchronized void setInitStatus(@NonNull String identifier, int status, boolean persist) {
    initStatus.put(identifier, status);
    if (persist) {
      SharedPreferencesUtil.addIntSharedPreference(getSpKey(identifier), status);
    }
  }

  private static String getSpKey(@NonNull String identifier) {
    // For example, identifier "abc" is stored under "message_data_init_abc".
    return "message_data_init_" + identifier;
  }

}

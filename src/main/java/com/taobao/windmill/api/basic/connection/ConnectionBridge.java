/*
 * Exposes network information to script code. Each bridge method first calls createConnectionImpl,
 * which builds one ConnectionImpl from the invoke context's Android context on first use and
 * reuses it afterwards; if that is impossible the call fails with a message. getType and
 * getDownlinkMax answer once, while onChange registers a callback that keeps reporting through the
 * same context. onDestroy removes the network change listener.
 */
package com.taobao.windmill.api.basic.connection;

import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.HashMap;
import java.util.Map;

public class ConnectionBridge extends BridgeModule {

  private IConnection mConnectionImpl;

  /**
   * Returns true when an implementation exists or was just created, and false only on a null
   * context or null Android context. In that case the field stays null, so a later call can retry.
   */
  private boolean createConnectionImpl(JSInvokeContext context) {
    if (mConnectionImpl != null) {
      return true;
    }
    if (context == null || context.getContext() == null) {
      return false;
    }
    mConnectionImpl = new ConnectionImpl(context.getContext());
    return true;
  }

  @JSBridgeMethod
  public void getType(Map<String, Object> params, JSInvokeContext context) {
    if (createConnectionImpl(context)) {
      Map<String, Object> result = new HashMap<>();
      // The type is sent under both the "data" and "type" keys.
      result.put("data", mConnectionImpl.getType());
      result.put("type", mConnectionImpl.getType());
      context.success(result);
    } else if (context != null) {
      context.fail("Application Context is null");
    }
  }

  @JSBridgeMethod
  public void getDownlinkMax(Map<String, Object> params, JSInvokeContext context) {
    if (createConnectionImpl(context)) {
      context.success(mConnectionImpl.getDownlinkMax());
    } else if (context != null) {
      context.fail("Application Context is null");
    }
  }


  @JSBridgeMethod
  public void onChange(Map<String, Object> params, final JSInvokeContext context) {
    if (createConnectionImpl(context)) {
      mConnectionImpl.addNetworkChangeListener(new IConnection.OnNetworkChangeListener() {
        // Captured once, when the listener is created, in the anonymous class's own fields.
        String initialType = mConnectionImpl.getType();
        boolean hasChanged = false;

        @Override
        public void onNetworkChange() {
          Map<String, Object> result = new HashMap<>();
          // Until the first change is reported, a callback is ignored while the type compares
          // equal to the initial one; after that hasChanged stays true and every callback reports
          // the current type.
          if (mConnectionImpl.getType() == initialType && !hasChanged) {
            return;
          }
          hasChanged = true;
          result.put("data", mConnectionImpl.getType());
          result.put("type", mConnectionImpl.getType());
          if (context != null) {
            context.success(result);
          }
        }
      });
    } else if (context != null) {
      context.fail("Application Context is null");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mConnectionImpl != null) {
      // Removes the listener registered by onChange; the implementation itself stays.
      mConnectionImpl.removeNetworkChangeListener();
    }
  }
}

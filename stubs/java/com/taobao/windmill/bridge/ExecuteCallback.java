// Stand-in for the windmill JS-engine library's script execution callback; called by the stand-in BridgeManager.
package com.taobao.windmill.bridge;

public interface ExecuteCallback {
    void beforeExecute();

    void afterExecute(boolean success);

    void afterExecute(boolean success, String id);
}

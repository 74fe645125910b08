/*
 * Base class for bridge plugins bound to a page context, mapping Android activity request codes
 * back to result-handler strings. saveRequest draws a random code and stores the handler under
 * class name + page token + code in two LRU caches of 100 entries each: one per instance and one
 * static, which outlives any single plugin instance. The final onActivityResult looks the handler
 * up, in the static cache in recover mode and otherwise in the instance cache, removes it, and
 * passes it to the overridable five-argument hook. initialize must run first; without a page
 * context saveRequest returns -1 and results are dropped.
 */
package com.taobao.qianniu.qap.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.text.TextUtils;
import android.util.LruCache;

import com.taobao.qianniu.qap.container.IPageContext;

import java.util.Random;

public abstract class BridgePlugin {

    protected IPageContext mPageContext;

    private Context mContext;

    /**
     * Keyed by class name + page token + request code, so each plugin class and page has its own
     * entries.
     */
    private LruCache<String, String> resultHandlerSparseArray = new LruCache<>(100);

    /**
     * A static copy shared by every plugin instance, so a handler can still be found after the
     * instance that saved it is gone.
     */
    private static LruCache<String, String> sResultHandlerSparseArray = new LruCache<>(100);

    private static final Random sRandom = new Random();

    private int cacheRequestCode;

    protected boolean isAlive = true;

    public void initialize(Context context, IPageContext pageContext) {
        mContext = context;
        mPageContext = pageContext;
    }

    public Context getRealContext() {
        if (mContext instanceof MutableContextWrapper) {
            return ((MutableContextWrapper) mContext).getBaseContext();
        }
        return mContext;
    }

    /**
     * Hook with no default behavior; resultHandler is null when no entry was found, for example
     * after LRU eviction.
     */
    public void onActivityResult(CallbackContext callbackContext, String resultHandler, int requestCode, int resultCode, Intent data) {

    }

    public final void onActivityResult(CallbackContext callbackContext, int requestCode, int resultCode, Intent data) {
        if (mPageContext == null) {
            return;
        }
        String resultHandler;
        if (callbackContext.isRecoverMode()) {
            // Recover mode reads only the static cache.
            resultHandler = sResultHandlerSparseArray.remove(getClass().getName() + mPageContext.getToken() + requestCode);
        } else {
            resultHandler = resultHandlerSparseArray.remove(getClass().getName() + mPageContext.getToken() + requestCode);
            // The static copy is cleared only when the instance cache had a non-empty handler.
            if (!TextUtils.isEmpty(resultHandler)) {
                sResultHandlerSparseArray.remove(getClass().getName() + mPageContext.getToken() + requestCode);
            }
        }
        onActivityResult(callbackContext, resultHandler, requestCode, resultCode, data);
    }

    public void onDestroy() {
        isAlive = false;
    }

    public void onPause() {
        isAlive = false;
    }

    public void onResume() {
        isAlive = true;
    }

    /**
     * Returns -1 without a page context. nextInt gives 0..59999; % 59001 folds 59001..59999 onto
     * 0..998; +1000 shifts that. So 59500 becomes 1499. One generator is shared by all calls, so
     * calls in the same millisecond draw separate codes.
     */
    public int saveRequest(String resultHandler) {
        if (mPageContext == null) {
            return -1;
        }
        // request code in the range 1000..60000
        int requestCode = sRandom.nextInt(60000) % 59001 + 1000;
        // Kept for a single later read through getCacheRequestCode.
        cacheRequestCode = requestCode;
        resultHandlerSparseArray.put(getClass().getName() + mPageContext.getToken() + requestCode, resultHandler);
        sResultHandlerSparseArray.put(getClass().getName() + mPageContext.getToken() + requestCode, resultHandler);
        return requestCode;
    }

    /**
     * One-shot read that resets to -1, so a second call returns -1, and a call before any
     * saveRequest returns 0.
     */
    protected final int getCacheRequestCode() {
        int requestCode = cacheRequestCode;
        cacheRequestCode = -1;
        return requestCode;
    }

    public IPageContext getPageContext() {
        return mPageContext;
    }
}

/*
 * Binder pool whose getMainBinder builds a new MainStubBinder on every call.
 */
package com.sc.lazada.app.main;

import android.os.IBinder;

import com.sc.lazada.alisdk.IBinderPool;

public class BinderPoolImpl extends IBinderPool.Stub {
    @Override
    public IBinder getMainBinder() {
        return new MainStubBinder();
    }
}

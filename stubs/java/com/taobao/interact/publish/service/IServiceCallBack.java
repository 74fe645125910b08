/* Stand-in for the publish (multi-image pick) service of the maker (com.taobao.interact.publish; no registry
 * serves it): the callback that gets the picked
 * images (kept under the name its callers use, aG). */
package com.taobao.interact.publish.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IServiceCallBack extends IInterface {
    void aG(List<Image> images) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

// Stand-in for the MTOP SDK's IRemoteLoginAdapter (the maker's network client): an IRemoteLogin that
// can also be told its session is no longer valid.
package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

public interface IRemoteLoginAdapter extends IRemoteLogin {
    void setSessionInvalid(Bundle bundle);
}

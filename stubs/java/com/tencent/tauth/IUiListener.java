// Stand-in for the QQ open SDK (com.tencent.tauth; not served, and QQ sign-in is a service this app can't
// reach here): there is never a session, and a login is answered with an error saying QQ is not available.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}

// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): how the SDK's screens
// show an alert (title or view, a positive and a negative button, cancelable).
package com.ali.user.mobile.helper;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

public interface IDialogHelper {
    void alert(Activity activity, String title, View view, String positive,
               DialogInterface.OnClickListener positiveListener, String negative,
               DialogInterface.OnClickListener negativeListener, Boolean cancelable,
               DialogInterface.OnCancelListener cancelListener);
}

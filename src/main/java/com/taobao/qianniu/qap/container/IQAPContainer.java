/*
 * Defines what a QAP page host exposes: its Activity and Fragment, result delivery, plugin
 * closing, page-stack navigation, and memory release.
 */
package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface IQAPContainer {
    Activity getActivity();

    Fragment getFragment();

    void setResult(int requestCode, Bundle bundle);

    boolean closePlugin();

    INavigatorSetter getNavigatorSetter();

    boolean finishPage(int pointPage);

    boolean popTo(int pointPage, String pageName);

    void releaseMemory();
}

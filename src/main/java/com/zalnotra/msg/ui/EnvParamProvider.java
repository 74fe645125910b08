/*
 * Supplies the Application object; ImConfig only stores and returns one instance.
 */
package com.zalnotra.msg.ui;

import android.app.Application;

public interface EnvParamProvider {

    Application getApplication();
}

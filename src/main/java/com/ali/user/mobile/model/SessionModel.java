/*
 * Session record holding a site and a display login id, which also serves as a comparator that
 * orders sessions newest first by the inherited loginTime.
 */
package com.ali.user.mobile.model;

import com.ali.user.mobile.rpc.login.model.AliUserResponseData;

import java.util.Comparator;

public class SessionModel extends AliUserResponseData implements Comparator {

    public int site;
    //登录返回的showLoginId
    public String showLoginId;

    /**
     * A larger loginTime returns -1, so a session with loginTime 200 sorts before one with 100.
     */
    @Override
    public int compare(Object o1, Object o2) {
        SessionModel model1 = (SessionModel) o1;
        SessionModel model2 = (SessionModel) o2;
        if (model1.loginTime > model2.loginTime) {
            return -1;
        } else if (model1.loginTime == model2.loginTime) {
            return 0;
        } else {
            return 1;
        }
    }
}

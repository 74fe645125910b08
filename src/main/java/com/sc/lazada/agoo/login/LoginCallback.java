/*
 * Hooks run after a user logs in and before a user logs out.
 */
package com.sc.lazada.agoo.login;

public interface LoginCallback {

    public void onPostLogin(String userId);

    public void onPreLogout(String userId);

}

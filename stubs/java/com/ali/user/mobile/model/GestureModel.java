// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the gesture sign-in
// entry of one user.
package com.ali.user.mobile.model;

public class GestureModel {
    public String userId;
}

// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the saved gesture
// sign-in entries, latest first.
package com.ali.user.mobile.model;

import java.util.List;

public class GestureList {
    public List<GestureModel> gestureList;
}

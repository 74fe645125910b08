// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the saved sessions,
// latest first.
package com.ali.user.mobile.model;

import java.util.List;

public class SessionList {
    public List<SessionModel> sessionModels;
}

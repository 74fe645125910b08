// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): one account of the
// sign-in history; as a Comparator it puts the latest sign-in first.
package com.ali.user.mobile.security;

import java.util.Comparator;

public class HistoryAccount implements Comparator<HistoryAccount> {
    public long userId;
    public long alipayHid;
    public String tokenKey;
    public String nick;
    public String userInputName;
    public String mobile;
    public String email;
    public String autologinToken;
    public long loginTime;
    public int hasPwd;

    /** Takes over the newer sign-in's values (those it has). */
    public void update(HistoryAccount newer) {
        userId = newer.userId;
        alipayHid = newer.alipayHid;
        if (newer.tokenKey != null) tokenKey = newer.tokenKey;
        if (newer.nick != null) nick = newer.nick;
        if (newer.userInputName != null) userInputName = newer.userInputName;
        if (newer.mobile != null) mobile = newer.mobile;
        if (newer.email != null) email = newer.email;
        if (newer.autologinToken != null) autologinToken = newer.autologinToken;
        loginTime = newer.loginTime;
        hasPwd = newer.hasPwd;
    }

    @Override
    public int compare(HistoryAccount a, HistoryAccount b) {
        return Long.compare(b.loginTime, a.loginTime);
    }
}

// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the title and text of
// a confirm dialog.
package com.ali.user.mobile.model.view;

public class AlertModel {
    public String title;
    public String content;
}

// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): one country or region
// of the calling-code list.
package com.ali.user.mobile.register;

public class CountryCode {
    public String name;
    public String code;
    public String domain;
    public String checkPattern;
    public String pinyin;
}

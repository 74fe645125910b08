// Stand-in for the login SDK (com.ali.user.mobile / com.taobao.login4android; the maker's, no registry serves it): the countries filed
// under one index letter ("#" for the current region's group).
package com.ali.user.mobile.country;

import com.ali.user.mobile.register.CountryCode;

import java.util.List;

public class GroupedCountryCode {
    public String index;
    public List<CountryCode> countryCodeList;
}

/*
 * Receives a list of country names, such as the cached list LoginManager2 reads.
 */
package com.sc.lazada.platform.login.main;

import java.util.List;

public interface OnLoginCountryCallback {

    void onCountrySuccess(List<String> countrylist);
}

// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), register part: the locale sent
// with each request.
package com.ali.user.mobile.utils;

import java.util.Locale;

public class LocaleUtil {
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}

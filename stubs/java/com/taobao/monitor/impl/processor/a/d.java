// Stand-in for the APM SDK's page configuration (obfuscated as processor.a.d; no registry serves it).
// nj names a launch page (its page-load is not counted as the app's first page), nl a home page that
// ends the app's launch; the page-load processors read the two lists.
package com.taobao.monitor.impl.processor.a;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class d {
    public static final List<String> launchPages = new CopyOnWriteArrayList<>();
    public static final List<String> homePages = new CopyOnWriteArrayList<>();

    public static void nj(String pageName) {
        launchPages.add(pageName);
    }

    public static void nl(String pageName) {
        homePages.add(pageName);
    }

    public static boolean isLaunchPage(String pageName) {
        return launchPages.contains(pageName);
    }

    public static boolean isHomePage(String pageName) {
        return homePages.contains(pageName);
    }
}

// Stand-in for the login SDK (com.ali.user.mobile; the maker's, no registry serves it), social part: the social platforms
// the SDK knows: each one's name (as in LoginStatus.snsList and the aliuser_logo_<name> art), the
// package of its app, and whether it can also sign in on a web page.
package com.ali.user.mobile.model;

public enum SNSPlatform {
    PLATFORM_GOOGLE("google", "com.google.android.gms", false),
    PLATFORM_FACEBOOK("facebook", "com.facebook.katana", false),
    PLATFORM_TWITTER("twitter", "com.twitter.android", false),
    PLATFORM_LINKEDIN("linkedin", "com.linkedin.android", true),
    PLATFORM_LINE("line", "jp.naver.line.android", false),
    PLATFORM_VK("vk", "com.vkontakte.android", false),
    PLATFORM_QQ("qq", "com.tencent.mobileqq", false),
    PLATFORM_WEIBO("weibo", "com.sina.weibo", false),
    PLATFORM_WEIXIN("weixin", "com.tencent.mm", false),
    PLATFORM_ALIPAY3("alipay", "com.eg.android.AlipayGphone", false),
    PLATFORM_TAOBAO("taobao", "com.taobao.taobao", false),
    PLATFORM_HUAWEI("huawei", "com.huawei.hwid", false);

    private final String platform;
    private final String packageName;
    private final boolean canAuthByH5;

    SNSPlatform(String platform, String packageName, boolean canAuthByH5) {
        this.platform = platform;
        this.packageName = packageName;
        this.canAuthByH5 = canAuthByH5;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean canAuthByH5() {
        return canAuthByH5;
    }

    /** The platform of that name, or null. */
    public static SNSPlatform getPlatform(String name) {
        for (SNSPlatform p : values()) {
            if (p.platform.equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }
}

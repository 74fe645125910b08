/*
 * Builds the 60 by 60 avatar image URL for a numeric user ID.
 */
package com.sc.lazada.livestream.fans.utils;

public class AvatarUrls {
    public static String avatarUrl(long userId) {
        return "http://wwc.alicdn.com/avatar/getAvatar.do?userId=" + userId + "&width=60&height=60&type=sns";
    }
}

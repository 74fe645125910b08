package com.sc.lazada.platform.facebook.pojo;

import java.util.List;

/**
 * The Graph API's "/me/accounts" answer: the pages the user manages.
 */
public class FacebookPageListResponse {

    public List<PageData> data;

    public static class PageData {
        public String id;
        public String name;
        public String category;
        public String access_token;
    }
}

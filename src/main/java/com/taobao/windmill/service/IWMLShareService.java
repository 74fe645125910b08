/*
 * Declares sharing for the app container. A caller fills ShareParams with the content, the target
 * page and app details, then calls share, and progress comes back through IWMLShareListener.
 */
package com.taobao.windmill.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public interface IWMLShareService {

    class ShareParams {
        /**
         * Mode constants for sharing a whole app or a single page. Nothing here ties them to
         * shareScene, which starts at 0.
         */
        public static final int SHARE_MODE_APP = 1;
        public static final int SHARE_MODE_PAGE = 2;
        public int shareScene = 0;

        /**
         * 标题
         */
        public String title;

        /**
         * 副标题
         */
        public String subtitle;
        /**
         * 配图
         */
        public String imageUrl;
        /**
         * 描述
         */
        public String description;
        /**
         * appId
         */
        public String appId;
        /**
         * appKey
         */
        public String appKey;
        /**
         * Page 文件路径
         */
        public String url;
        /**
         * Page 路径
         */
        public String path;
        /**
         * Page 剩余的其它参数 例如: {"p1": "1" , "p2":2}
         */
        public JSONObject extraParams;
        /**
         * 分享渠道
         */
        public ArrayList<String> channels;

        public String appName;
        public String appDesc;
        public String appLogo;

        public String appType;

        public String appVersion;
    }

    /**
     * Callbacks for the start of a share, its completion with a success flag, and failure with a
     * code and message.
     */
    interface IWMLShareListener {
        void onShare();
        void onShareFinish(boolean result);
        void onFail(int errorCode, String errorMsg);
    }

    void share(Context context, ShareParams params, IWMLShareListener listener);

}

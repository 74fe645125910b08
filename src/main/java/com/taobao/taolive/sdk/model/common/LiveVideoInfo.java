package com.taobao.taolive.sdk.model.common;

import com.sc.lazada.livestream.fans.model.LiveItem;

import java.util.List;

/**
 * 直播间信息: the live room as the live SDK and the viewer room read it; the room fields are the
 * app's LiveItem, plus the room's style template, the viewer's reminder subscription (null when
 * unknown) and the host type (1 = a shop).
 */
public class LiveVideoInfo extends LiveItem {

    public StyleTemplate styleTemplate;

    public Boolean subscribe;

    public int liveRoomHostType;

    /** Style "10001" (must-buy strip) or "10002" (trend show), its icon and its scroll texts. */
    public static class StyleTemplate {

        public String style_type;

        public String promotionIcon;

        public List<ScrollTextInfo> scrollTextInfo;
    }

    /** A scroll text shown from its start time (epoch ms) with its link text. */
    public static class ScrollTextInfo {

        public String startTime;

        public String text;

        public String naviInfo;
    }
}

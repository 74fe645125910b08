// Stand-in for the AV player SDK's live player config (the maker's player, not served; b_2 in the
// mangled build): business and user ids, player and scenario type, room and media source, and the
// tag (dnE) the live frame sets. The stand-in player keeps them and plays with Android's player.
package com.taobao.taobaoavsdk.widget.media;

public class VideoViewConfig extends VideoConfig {
    public String mBusinessId;
    public String mUserId;
    public int mPlayerType;
    public int mScenarioType;
    public boolean mbShowNoWifiToast = true;
    public boolean mbEnableOption = true;
    public String mRoomId;
    public String mMediaSourceType;
    public String dnE;
    // Short-video settings (LazVideoView): access token, cache key, network receiver switch, and
    // settings named only in the mangled build (dnu 1 refuses full screen).
    public String mToken;
    public String mCacheKey;
    public boolean mbEnableNetworkReceiver = true;
    public int dnu;
    public int dnv;
    public int dnx;
    public int dny;
    public boolean dnB;

    public VideoViewConfig(String businessId) {
        this(businessId, null);
    }

    public VideoViewConfig(String businessId, String userId) {
        mBusinessId = businessId;
        mUserId = userId;
    }
}

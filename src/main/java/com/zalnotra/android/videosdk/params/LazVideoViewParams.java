/*
 * Mutable bag of public fields naming the video to show: biz id, token, id or id list, cover and
 * size.
 */
package com.zalnotra.android.videosdk.params;

import java.util.ArrayList;
import java.util.List;

public class LazVideoViewParams {

    public String mBizId;
    public String mToken;

    public String mVideoId;

    public String mCoverUrl;

    public List<String> mVideoIds = new ArrayList<>();

    public int mVideoWidth = -1;

    public int mVideoHeight = -1;

}

package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * A TV programme change: whether it is on now and the live it switches to.
 */
public class TBTVProgramMessage {

    public boolean inTime;

    public VideoInfo.TBTVLiveDO liveDO;
}

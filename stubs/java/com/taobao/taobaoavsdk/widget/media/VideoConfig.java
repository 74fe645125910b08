// Stand-in for the AV player SDK's base player config (the maker's player, not served): the
// screen type (1 = small/embedded, 2 = full screen) the controller reads.
package com.taobao.taobaoavsdk.widget.media;

public class VideoConfig {
    public int screenType = 1;
}

// Stand-in for the AV player SDK's controller view holder (the maker's player, not served): the
// views and icons of a player's play/seek/full-screen bar, filled by whoever builds the bar.
package com.taobao.taobaoavsdk.widget.extra;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class ControllerHolder {
    public View controllerLayout;
    public View playLayout;
    public ImageView playButton;
    public ImageView fullscreenButton;
    public TextView currentTimeTv;
    public TextView totalTimeTv;
    public SeekBar seekBar;
    public int startResId;
    public int pauseResId;
    public int fullscreenResId;
    public int unFullscreenResId;
}

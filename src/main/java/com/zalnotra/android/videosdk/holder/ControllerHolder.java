/*
 * Groups a video controller's views and the resource ids for their alternate states as plain
 * public fields that other code fills and reads. It has no behavior of its own.
 */
package com.zalnotra.android.videosdk.holder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.zalnotra.core.view.LoadingBar;

public class ControllerHolder {

    public View controllerLayout;

    public View controllerTop;

    public View controllerBottom;

    public ProgressBar progressBarBottom;

    public IconFontTextView toggleScreenButton;

    public IconFontTextView mute;

    public IconFontTextView back;

    public IconFontTextView playOrPauseButton;

    public LoadingBar loadingBar;

    public SeekBar seekBar;

    public TextView currentTimeTv;

    public TextView totalTimeTv;

    /**
     * Ids come in pairs or sets for toggled states: mute and unmute, fullscreen and exit, and
     * start, stop, pause and error for playback. Nothing here sets them, so they stay 0 until
     * assigned.
     */
    public int unmuteResId;

    public int muteResId;

    public int unFullscreenResId;

    public int fullscreenResId;

    public int startResId;

    public int stopResId;

    public int pauseResId;

    public int errorResId;

}

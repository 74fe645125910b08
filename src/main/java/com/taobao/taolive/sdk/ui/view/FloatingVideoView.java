/*
 * Floating window content that adopts the shared player view and layers above it a centred white
 * note, hidden until the host leaves. When touch is enabled, every gesture is taken from the
 * children and handled in onTouchEvent. There the window position held in
 * WindowManager.LayoutParams follows the finger, and a gesture that never passes the touch slop
 * counts as a click. destroy detaches the player view so another container can take it.
 */
package com.taobao.taolive.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;

/**
 * The small floating window of the live player: holds the shared video view, can be dragged when
 * touch is enabled, and shows a note while the host has left.
 */
public class FloatingVideoView extends FrameLayout {

    private final TaoLiveVideoView videoView;
    private final boolean enableTouch;
    private final TextView leaveHint;
    private int type;
    private boolean linking;
    private float downX;
    private float downY;
    private boolean dragged;

    public FloatingVideoView(Context context, TaoLiveVideoView videoView, boolean enableTouch) {
        super(context);
        this.videoView = videoView;
        this.enableTouch = enableTouch;
        // A view may have only one parent and Android throws when adding a view that still has
        // one, so the player is detached from its previous container first.
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leaveHint = new TextView(context);
        leaveHint.setTextColor(Color.WHITE);
        leaveHint.setGravity(Gravity.CENTER);
        leaveHint.setText(com.taobao.taolive.sdk.R.string.lazlive_live_anchor_leave_hint);
        leaveHint.setVisibility(GONE);
        // Added after the video so the note draws above it.
        addView(leaveHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 0 live, 1 replay. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setAnchorLeave(boolean left) {
        leaveHint.setVisibility(left ? VISIBLE : GONE);
    }

    public void updateLinkLiveState(boolean isLinking) {
        linking = isLinking;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true whenever touch is enabled takes every gesture away from the children, the
        // player view included.
        return enableTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging needs window params; when touch is off or the view sits in an ordinary layout,
        // default handling applies.
        if (!enableTouch || !(getLayoutParams() instanceof WindowManager.LayoutParams)) {
            return super.onTouchEvent(event);
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the finger's offset inside the window: raw (300, 500) with the window at
                // (100, 200) gives downX 200 and downY 300.
                downX = event.getRawX() - params.x;
                downY = event.getRawY() - params.y;
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within the touch slop are ignored until a drag starts; with the offsets
                // above, a move to raw (305, 503) measures 5 and 3, which under a slop of 8 px
                // stays a tap.
                if (!dragged
                        && Math.abs(event.getRawX() - downX - params.x) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && Math.abs(event.getRawY() - downY - params.y) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                // The new window origin is the finger position minus the stored offset, so the
                // grip point stays under the finger.
                params.x = (int) (event.getRawX() - downX);
                params.y = (int) (event.getRawY() - downY);
                // Once set, later moves skip the slop test and the release does not count as a
                // click.
                dragged = true;
                ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, params);
                return true;
            case MotionEvent.ACTION_UP:
                // A gesture that never left the slop is treated as a tap and delivered to click
                // listeners.
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Gives the video view back to whoever takes it next. */
    public void destroy() {
        // Leaves the player view parentless so the next container can add it.
        removeView(videoView);
    }
}

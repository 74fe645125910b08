/*
 * Shows a "fan came in" banner, one name at a time. Online-count power messages carry id-to-name
 * maps, and their users are queued. A Handler message, MSG_NEXT, takes the next name and uses two
 * pooled TextViews: it slides the new banner in from the left while shrinking the old one
 * downward. When the in animation ends, MSG_NEXT is scheduled three seconds later; the out
 * animation starts the in animation once it passes 40%. When the queue is empty, the banner on
 * screen is shrunk away; resume restarts the cycle, while pause and destroy clear the queue and
 * pending messages.
 */
package com.sc.lazada.livestream.fans.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.Pools;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.lazada.livestream.LivestreamResources;
import com.sc.lazada.livestream.powermsg.MessageReceiverImpl;
import com.sc.lazada.livestream.powermsg.PowerMessageService;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.tao.powermsg.common.MsgConstants;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.OnlineCountMessage;
import com.taobao.taolive.sdk.model.common.ChatRoomUser;
import com.sc.lazada.livestream.fans.utils.AvatarUrls;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class FansJoinComponent extends FansComponent implements Handler.Callback, MessageReceiverImpl.OnPowerMessageListener {

    private static final int MSG_NEXT = 1;
    private RelativeLayout container;
    /**
     * Holds the two banner views; currentView is acquired from it and leavingView goes back at the
     * end of the out animation, so at most one banner enters while the other leaves.
     */
    private Pools.SimplePool<TextView> textViewPool = new Pools.SimplePool<TextView>(2);
    /**
     * Banner being shown or sliding in; null when none is on screen, which is what enqueue and
     * onReceivePowerMessage check before posting MSG_NEXT.
     */
    private TextView currentView;
    /**
     * Non-null from animateOut until the out animation ends, and handleMessage refuses to advance
     * while it is set.
     */
    private TextView leavingView;
    private TextView textView1;
    private TextView textView2;
    private Handler mHandler;
    private static final int ANIM_DURATION_MS = 320;
    /**
     * How long a fully shown banner stays before the next MSG_NEXT is handled.
     */
    private static final int DELAY_HIDE_MS = 3000;
    private Queue<ChatRoomUser> users = new ArrayDeque<>();
    private ValueAnimator inAnimator;
    /**
     * Kept here because the in animation may start later, from the out animation's update, and its
     * start listener reads the name then.
     */
    private String pendingName;

    ValueAnimator.AnimatorUpdateListener inUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The value 0..1 maps x from -width to 0, e.g. width 200 at value 0.5 puts the banner
            // at x = -100.
            float value = (float) animation.getAnimatedValue();
            if (currentView != null) {
                int width = currentView.getMeasuredWidth();
                currentView.setX(width * (value - 1));
            }
        }
    };
    AnimatorListenerAdapter inListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            if (currentView != null) {
                currentView.setText(mContext.getString(LivestreamResources.string.lazlive_fans_come_in, pendingName));
                // Measuring with an unspecified spec gives the new text's natural width before
                // layout, so the off-screen start position fits the new name.
                currentView.measure(0, 0);
                int width = currentView.getMeasuredWidth();
                currentView.setX(-width);
                // A pooled view may have been shrunk to zero by the out animation, so its scale is
                // restored before showing.
                currentView.setScaleY(1);
                // Draws the entering banner above the one still shrinking.
                currentView.bringToFront();
                currentView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mHandler.sendEmptyMessageDelayed(MSG_NEXT, DELAY_HIDE_MS);
        }
    };
    private ValueAnimator outAnimator;

    ValueAnimator.AnimatorUpdateListener outUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // A pivot at the bottom edge makes the banner collapse downward.
            leavingView.setPivotY(leavingView.getHeight());
            leavingView.setScaleY(1 - value);
            // Starts the entry at 40% of the exit, about 128 ms into 320 ms, so the two overlap;
            // the isRunning check stops a restart on every later frame.
            if (value > .4f && !inAnimator.isRunning()) {
                inAnimator.start();
            }
        }
    };

    AnimatorListenerAdapter outListener = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            leavingView.setVisibility(View.GONE);
            // Returns the view to the pool so the next showName can acquire it again.
            textViewPool.release(leavingView);
            leavingView = null;
            if (currentView == null) {
                // Names queued while hiding waited for this view to come back.
                mHandler.sendEmptyMessage(MSG_NEXT);
            }
        }
    };
    // when set, the current user's own join is not shown
    private boolean skipSelf;

    public FansJoinComponent(Context context, boolean mIsPlayback) {
        super(context);
        // Handler(Callback) binds to the looper of the thread that constructs this component, and
        // all MSG_NEXT handling runs there.
        mHandler = new Handler(this);
        skipSelf = mIsPlayback;
        PowerMessageService.getInstance().getMessageReceiver().registerListener(this);
    }

    @Override
    public void setupStub(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(LivestreamResources.layout.laz_live_fans_join_layout);
            container = (RelativeLayout) viewStub.inflate();
            // The field now points at the inner layout, and onDestroy removes that layout from its
            // parent.
            container = (RelativeLayout) container.findViewById(LivestreamResources.id.fans_come_layout);
            textView1 = (TextView) container.findViewById(LivestreamResources.id.fans_come_text_animation1);
            textView2 = (TextView) container.findViewById(LivestreamResources.id.fans_come_text_animation2);
            textView1.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            // Until this runs the pool is empty, so acquire gives null and the in listeners' null
            // checks skip drawing.
            textViewPool.release(textView1);
            textViewPool.release(textView2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears stale ticks and checks the queue at once.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_NEXT);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacksAndMessages(null);
        // Names queued before the pause are dropped; names that arrive afterwards still queue.
        users.clear();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        users.clear();
        mHandler.removeCallbacksAndMessages(null);
        // Listeners are removed before cancel, because cancel fires onAnimationEnd, which would
        // otherwise post MSG_NEXT or release a view after teardown.
        if (inAnimator != null) {
            inAnimator.removeAllUpdateListeners();
            inAnimator.removeAllListeners();
            inAnimator.cancel();
        }
        if (outAnimator != null) {
            outAnimator.removeAllUpdateListeners();
            outAnimator.removeAllListeners();
            outAnimator.cancel();
        }
        PowerMessageService.getInstance().getMessageReceiver().unregisterListener(this);
        if (container != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
        }
    }

    /**
     * With a banner on screen, it starts the out animation and acquires a fresh view, leaving the
     * entry to start from the out update at 40%; with none, the entry starts at once. The in
     * animator is created on first use.
     */
    private void showName(String name) {
        if (inAnimator == null) {
            inAnimator = ValueAnimator.ofFloat(0, 1);
            inAnimator.setDuration(ANIM_DURATION_MS);
            inAnimator.addUpdateListener(inUpdateListener);
            inAnimator.addListener(inListener);
        }
        pendingName = name;
        if (currentView != null) {
            animateOut(currentView);
            currentView = null;
            currentView = textViewPool.acquire();
        } else {
            currentView = textViewPool.acquire();
            inAnimator.start();
        }
    }

    /**
     * A single out animator is reused; calling start again restarts it from 0.
     */
    public void animateOut(TextView text) {
        leavingView = text;
        if (outAnimator == null) {
            outAnimator = ValueAnimator.ofFloat(0, 1);
            outAnimator.setDuration(ANIM_DURATION_MS);
            outAnimator.addUpdateListener(outUpdateListener);
            outAnimator.addListener(outListener);
        }
        outAnimator.start();
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg.what == MSG_NEXT) {
            if (leavingView != null || (inAnimator != null && inAnimator.isStarted())) {
                // The in animation, or the out animation when nothing comes in, posts MSG_NEXT
                // again when it ends.
                return false;
            }
            // An empty queue, or a user with an empty name, takes the hide path.
            ChatRoomUser user = users.poll();
            if (user != null && !TextUtils.isEmpty(user.name)) {
                showName(user.name);
            } else {
                // Hides the shown banner only when no exit is running or about to run.
                if (leavingView == null && (outAnimator == null || (!outAnimator.isRunning() && !outAnimator.isStarted()))) {
                    if (currentView != null) {
                        animateOut(currentView);
                        currentView = null;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Posts only when no banner is shown; otherwise the delayed MSG_NEXT after the current entry
     * picks the user up.
     */
    public void enqueue(ChatRoomUser user) {
        users.add(user);
        if (currentView == null) {
            mHandler.sendEmptyMessage(MSG_NEXT);
        }
    }

    @Override
    public void onReceivePowerMessage(PowerMessage message) {
        // The extras map holds user id keys and display name values.
        if (message.type == MsgConstants.MessageType.TYPE_ONLINE_COUNT && message instanceof OnlineCountMessage) {
            Map<String, String> extras = ((OnlineCountMessage) message).extras;
            if (extras != null) {
                List<ChatRoomUser> newUsers = new ArrayList<>();
                String myId = LoginModule.getInstance().getUserId();
                for (String id : extras.keySet()) {
                    if (skipSelf && id.equals(myId)) {
                        continue;
                    }
                    ChatRoomUser user = new ChatRoomUser();
                    // A non-numeric key makes Long.parseLong throw, which ends the loop before any
                    // user from this message is queued.
                    user.id = Long.parseLong(id);
                    user.name = extras.get(id);
                    user.headImg = AvatarUrls.avatarUrl(user.id);
                    newUsers.add(user);
                }
                // Users join the queue in the map's key iteration order.
                users.addAll(newUsers);
                if (currentView == null) {
                    mHandler.sendEmptyMessage(MSG_NEXT);
                }
            }
        }
    }
}

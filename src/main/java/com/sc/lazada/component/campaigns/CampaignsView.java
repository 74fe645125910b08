/*
 * A single campaign card showing an image, a title, a validity date range and a countdown in
 * DD:HH:MM:SS form. BindData fills the views and converts the item's countdown value into a moment
 * on the elapsedRealtime clock, stored in countdownTimeInterval. setCountdownText then needs only
 * the current elapsedRealtime to render the time left, which lets CampaignsBlock's timer refresh
 * every card from one clock reading. Taps send the item's redirect URL with code 3 to
 * onBlockClickListener.
 */
package com.sc.lazada.component.campaigns;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.alisdk.util.TimeUtils;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.device.ImageLoader2;
import com.taobao.qianniu.qap.utils.DateUtils;

import java.util.Date;

public class CampaignsView extends FrameLayout {
    private String TAG = CampaignsView.class.getSimpleName();
    /**
     * These unit constants count seconds, not milliseconds: MINUTE is 60, HOUR is 3600 and DAY is
     * 86400.
     */
    private static final long MINUTE = 60l;
    private static final long HOUR = MINUTE * 60;
    private static final long DAY = HOUR * 24;
    /**
     * Start and end dates render as year/month/day, joined by " - ".
     */
    private static final String TIME_FORMAT = "yyyy/MM/dd";

    private TextView titleTextView;
    private TextView timeTextView;
    private TextView countdownTextView;
    private ImageView imageView;
    private ImageView badgeImageView;
    private long countdownTimeInterval = 0; // 倒计时结束时刻（elapsedRealtime，毫秒）

    private OnBlockClickListener onBlockClickListener;

    public TextView getTitleTextView(){
        return titleTextView;
    }

    public TextView getTimeTextView(){
        return timeTextView;
    }

    public CampaignsView(Context context, OnBlockClickListener onClickListener) {
        this(context, null, null);
        // The listener is set after the chained constructors return; a null listener makes taps do
        // nothing.
        onBlockClickListener = onClickListener;
    }

    public CampaignsView(Context context, AttributeSet attrs, OnBlockClickListener listener) {
        this(context, attrs, 0);
    }

    public CampaignsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(ComponentResources.LayoutRes2.campaigns_item, this, true);
        imageView = (ImageView)findViewById(ComponentResources.IdRes2.campagins_image);
        titleTextView = (TextView)this.findViewById(ComponentResources.IdRes2.title);
        timeTextView = (TextView)this.findViewById(ComponentResources.IdRes2.valid_time);
        countdownTextView = (TextView)this.findViewById(ComponentResources.IdRes2.countdown_time);
        badgeImageView = (ImageView) findViewById(ComponentResources.IdRes2.campaign_badge);
        this.setBackgroundResource(ComponentResources.DrawableRes2.home_campaigns_bg);
    }

    public void BindData(final CampaignItem item){
        // Shifts the end onto the elapsedRealtime clock. Example: if getCountDown() times 1000 is
        // 1,000,000 ms past TimeUtils.getServerTime() and elapsedRealtime is 50,000, the stored
        // end is 1,050,000.
        countdownTimeInterval = item.getCountDown() * 1000L - TimeUtils.getServerTime() + SystemClock.elapsedRealtime();
        // Draws the countdown right away, so the card has text before the first timer tick.
        setCountdownText(SystemClock.elapsedRealtime());
        titleTextView.setText(item.getTitle());
        // Start and end times are in seconds and are scaled to milliseconds for Date.
        timeTextView.setText(DateUtils.formatDate(new Date(item.getStartTime() * 1000L), TIME_FORMAT) + " - " + DateUtils.formatDate(new Date(item.getEndTime() * 1000L), TIME_FORMAT));

        // The load is posted to the view's queue so the view's width and height are read when it
        // runs, not during binding.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ImageLoader2.displayDefault(imageView, item.getImgUrl(), imageView.getWidth(), imageView.getHeight());
            }
        });

        // Each bind replaces the previous click listener, so a reused card reports its current
        // item.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onBlockClickListener != null) {
                    onBlockClickListener.onClick(view, item.getReDirectUrl(), 3);
                }
            }
        });
    }

    public void setCountdownBackground(int resId, int colorId) {
        countdownTextView.setBackgroundResource(resId);
        // colorId is a color resource id, resolved through the context.
        countdownTextView.setTextColor(getContext().getResources().getColor(colorId));
    }

    public void setShowBadge(boolean isShow) {
        badgeImageView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setCountdownText(long elapsedRealtime) {
        StringBuffer strBuff = new StringBuffer();
        // Remaining whole seconds, truncated; an end already passed clamps to zero, which renders
        // as 00:00:00:00.
        long seconds = (countdownTimeInterval - elapsedRealtime) / 1000;
        if(seconds<0){
            seconds = 0;
        }
        // Each field is padded to at least two digits, and 100 or more days print in full.
        // Example: 90,061 s gives 1 day leaving 3,661, then 1 hour leaving 61, then 1 minute
        // leaving 1, so the text is 01:01:01:01.
        if(seconds >= DAY){
            long ds = seconds / DAY;
            if(ds < 10){
                strBuff.append("0");
            }
            strBuff.append(ds).append(":");
            seconds -= (ds * DAY);
        } else {
            strBuff.append("00:");
        }

        if(seconds >= HOUR){
            long hs = seconds / HOUR;
            if(hs < 10){
                strBuff.append("0");
            }
            strBuff.append(hs).append(":");
            seconds -= (hs * HOUR);
        } else {
            strBuff.append("00:");
        }

        if(seconds >= MINUTE){
            long ms = seconds / MINUTE;
            if(ms < 10){
                strBuff.append("0");
            }
            strBuff.append(ms).append(":");
            seconds -= (ms * MINUTE);
        } else {
            strBuff.append("00:");
        }

        // Seconds close the string with no trailing colon.
        if (seconds < 10){
            strBuff.append("0");
        }
        strBuff.append(seconds).append("");

        countdownTextView.setText(strBuff.toString());
    }

}

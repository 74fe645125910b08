/*
 * Binds each notice to a list row: time, icon and title, plus optional content, picture, name,
 * key/value extras and a see-more action, each optional part hidden when its string is blank.
 * Tapping a row builds a protocol string from the notice's protocol JSON, id and creation time,
 * then hands it to the protocol manager and logs two click reports. The last row gets an 8dp
 * bottom margin, and every other row resets it to 0 because recycled holders keep earlier margins.
 */
package com.sc.lazada.notice.noticelist;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sc.lazada.agoo.notification.report.SysMsgTracker;
import com.sc.lazada.alisdk.qap.protocol.ProtocolManager;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.view.KeyValueTextView;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.notice.NoticeResources;
import com.sc.lazada.notice.NoticeServiceImpl;
import com.sc.lazada.notice.domain.NoticeMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoticeListAdapter extends BaseRecyclerAdapter<NoticeMessage> {
    private static final String TAG = "NoticeListAdapter";

    public NoticeListAdapter(Context context, List<NoticeMessage> datas) {
        super(context, NoticeResources.layout.list_item_notice, datas);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final NoticeMessage notice) {
        // A new formatter per bind; getGmtCreate is read as epoch milliseconds and shown in the
        // default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
        String noticeTime = format.format(new Date(notice.getGmtCreate()));
        // Blank content, picture and name are still bound but hidden. The divider shows only when
        // both a picture and extras exist. The action label is filled on every bind, even when it
        // is hidden.
        holder.setText(NoticeResources.id.txt_notice_time, noticeTime)
                .setImageUrl(NoticeResources.id.img_icon, notice.getIcon(), NoticeResources.drawable.shape_placeholder_grey_corner)
                .setText(NoticeResources.id.txt_notice_title, notice.getTitle())
                .setVisibility(NoticeResources.id.txt_notice_content, StringUtils2.isNotBlank(notice.getContent()))
                .setText(NoticeResources.id.txt_notice_content, notice.getContent())
                .setVisibility(NoticeResources.id.img_picture, StringUtils2.isNotBlank(notice.getPicture()))
                .setImageUrl(NoticeResources.id.img_picture, notice.getPicture(), NoticeResources.drawable.shape_placeholder_grey_corner)
                .setVisibility(NoticeResources.id.txt_name, StringUtils2.isNotBlank(notice.getName()))
                .setText(NoticeResources.id.txt_name, notice.getName())
                .setVisibility(NoticeResources.id.lyt_extra, StringUtils2.isNotBlank(notice.getExtraJson()))
                .setVisibility(NoticeResources.id.divider, StringUtils2.isNotBlank(notice.getPicture()) && StringUtils2.isNotBlank(notice.getExtraJson()))
                .setVisibility(NoticeResources.id.txt_notice_action, StringUtils2.isNotBlank(notice.getProtocolJson()))
                .setText(NoticeResources.id.txt_notice_action, mContext.getResources().getString(NoticeResources.string.lazada_message_see_more_detail) + " >")
                .setOnClickListener(NoticeResources.id.lyt_notice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id and creation time are turned into strings by concatenation;
                        // navigation runs first, then the two reports.
                        String protocol = NoticeServiceImpl.buildProtocol(notice.getProtocolJson(), notice.getNoticeId() + "", notice.getGmtCreate() + "");
                        ProtocolManager.getInstance().executeDefault(protocol);

                        //CT打点 <打点id=msglistclick>
                        HashMap<String, String> params = new HashMap<>();
                        params.put("msgid", String.valueOf(notice.getNoticeId()));
                        params.put("title", notice.getTitle());
                        // Year-first pattern, unlike the day-first row time; clicktime is the
                        // moment of the tap, not the notice's creation time.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = Calendar.getInstance().getTime();
                        params.put("clicktime", dateFormat.format(date));
                        params.put("msgType", notice.getCategoryCode());
                        UTTrackUtils.commitClickEvent("Page_messagelist", "msglistclick", params);
                        /************* 消息中心运营点击上报CT *************/
                        SysMsgTracker.commitMessageListClick(notice.getNoticeLog());
                    }
                });

        // Blank extra JSON skips this block. The map is a LinkedHashMap so the key/value rows appear in
        // the JSON's key order.
        if(StringUtils2.isNotBlank(notice.getExtraJson())) {
            // The extra JSON is parsed and re-serialised, then read as an ordered map of strings;
            // text that is not a JSON object makes fastjson throw during binding.
            String extraString = JSON.parseObject(notice.getExtraJson()).toJSONString();
            LinkedHashMap<String,String> extras = JSON.parseObject(extraString, new TypeReference<LinkedHashMap<String,String>>(){});
            LinearLayout layout = (LinearLayout) holder.getView(NoticeResources.id.lyt_extra);
            // Cleared because the holder is recycled and would otherwise keep rows from an earlier
            // notice; two extras bind exactly two KeyValueTextViews. When the extras are blank
            // this block is skipped, but the layout is hidden above.
            layout.removeAllViews();
            for(Map.Entry<String,String> entry: extras.entrySet()) {
                KeyValueTextView tv = new KeyValueTextView(mContext);
                tv.setText(entry.getKey(), entry.getValue());
                layout.addView(tv);
            }
        }

        // With 10 items only position 9 gets dp2px(8) pixels below it; the else branch undoes that
        // margin on reused holders.
        if (getPosition(holder) == getItemCount() - 1) {
            int bottom = DisplayUtils.dp2px(8);
            holder.setMargins(NoticeResources.id.lyt_container, 0, 0, 0, bottom);
        } else {
            holder.setMargins(NoticeResources.id.lyt_container, 0, 0, 0, 0);
        }
    }
}

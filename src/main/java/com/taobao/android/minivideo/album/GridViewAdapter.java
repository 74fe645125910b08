/*
 * Shows VideoInfo2 entries as grid cells, each with the entry's first frame and a minutes:seconds
 * duration label. The adapter keeps the caller's list reference and does not copy it, so the owner
 * must call notifyDataSetChanged after changing that list. Cells are recycled through a ViewHolder
 * stored as the view tag.
 */
package com.taobao.android.minivideo.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.resource.ResourceIds;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GridViewAdapter extends BaseAdapter {

    private Context mContext;

    List<VideoInfo2> videoInfos;

    public GridViewAdapter(Context context, List<VideoInfo2> videoInfos) {

        this.mContext = context;

        this.videoInfos = videoInfos;

    }

    public int getCount() {
        return videoInfos.size();
    }

    public Object getItem(int position) {
        return videoInfos.get(position);
    }

    public long getItemId(int position) {
        // Ids are just positions, so they change when entries are inserted before a given cell.
        return position;
    }

    static class ViewHolder{
        ImageView imageView;
        TextView durationView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Only a fresh cell is inflated and searched; its holder is kept in the tag so
            // recycled cells skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layout2.gridview_item,null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(ResourceIds.Id.img);
            holder.durationView = (TextView) convertView.findViewById(ResourceIds.Id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.imageView.setImageBitmap(videoInfos.get(position).frame);
        Object durationValue = videoInfos.get(position).duration;
        // A null duration leaves the label blank, and the early return matters because parsing
        // "null" would throw NumberFormatException.
        if (durationValue == null) {
            holder.durationView.setText("");
            return convertView;
        }
        // Duration is milliseconds as text, cut to whole seconds: 125000 gives 125 s, minute 2,
        // second 125 - 120 = 5, shown as " 2:05" since %2d pads minutes with a space.
        long minute = TimeUnit.SECONDS.toMinutes(Long.parseLong(videoInfos.get(position).duration+"")/1000);
        long second = TimeUnit.SECONDS.toSeconds(Long.parseLong(videoInfos.get(position).duration+"")/1000) - TimeUnit.MINUTES.toSeconds(minute);
        holder.durationView.setText(String.format("%2d", minute)+":"+(second < 10 ? "0"+second : second));

        return convertView;
    }
}

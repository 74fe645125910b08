/*
 * Grid adapter for the share picker: each cell shows a platform label and an icon chosen by
 * matching that label against the localized platform names.
 */
package com.sc.lazada.common.ui.share;

import android.content.Context;

import com.sc.lazada.common.ui.ResIds;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.kit.util.StringUtils2;

import java.util.List;

public class SharePlatformGridAdapter extends BaseRecyclerAdapter<String> {

    public SharePlatformGridAdapter(Context mContext, List<String> platforms) {
        super(mContext, ResIds.layout.grid_item_share_platform, platforms);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, String platform) {
        // The text shown is the platform string exactly as given.
        holder.setImageResource(ResIds.ResourceIds.icon_share_platform, getImageResourceId(platform))
                .setText(ResIds.ResourceIds.txt_share_platform, platform);
    }

    /**
     * A label equal to none of the three localized names for Facebook, Instagram and Line, such as
     * an unknown platform, gets the default logo icon.
     */
    private int getImageResourceId(String platform) {
        if (StringUtils2.isEqual(platform, mContext.getString(ResIds.string.lazada_share_facebook))) {
            return ResIds.drawable.ic_facebook;
        } else if (StringUtils2.isEqual(platform, mContext.getString(ResIds.string.lazada_share_instagram))) {
            return ResIds.drawable.ic_instagram;
        } else if (StringUtils2.isEqual(platform, mContext.getString(ResIds.string.lazada_share_line))) {
            return ResIds.drawable.ic_line;
        }
        return ResIds.drawable.ic_lazada_logo;
    }
}

/*
 * Binds a cursor of album rows to list items. newView inflates the album item layout. bindView
 * turns the current row into a MediaAlbums and shows its display name, a formatted total count,
 * and a cover image loaded at 300 by 300 with memory caching. Both constructors pass their
 * arguments straight to CursorAdapter.
 */
package com.taobao.android.pissarro.album.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.AppResources;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

/**
 * 相册adapter
 *
 */
public class AlbumAdapter extends CursorAdapter {

    private Context mContext;

    private ImageOptions mOptions = new ImageOptions.ImageOptionsBuilder()
            .cacheInMemory()
            .size(300, 300)
            .build();

    public AlbumAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        this.mContext = context;
    }

    public AlbumAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.mContext = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(AppResources.layout.pissarro_album_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // CursorAdapter moves the cursor to this item's row before calling bindView, so valueOf
        // reads that row.
        final MediaAlbums item = MediaAlbums.valueOf(cursor);
        TextView displayName = (TextView) view.findViewById(AppResources.id.album_display_name);
        displayName.setText(item.getBucketDisplayName(mContext));

        TextView totalCount = (TextView) view.findViewById(AppResources.id.album_total);
        // The count is inserted into the pissarro_album_total string with String.format, so that
        // string needs a placeholder that fits the count's type.
        totalCount.setText(String.format(mContext.getString(AppResources.string.pissarro_album_total), item.getCount()));

        ImageView imageView = (ImageView) view.findViewById(AppResources.id.album_cover);
        AlbumImageLoader.getInstance().display(item.getCoverPath(), mOptions, imageView);
    }
}

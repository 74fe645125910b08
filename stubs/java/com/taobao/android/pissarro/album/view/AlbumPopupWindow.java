/*
 * Stand-in for the pissarro SDK (com.taobao.android.pissarro, no registry serves it): the drop-down list of the
 * device's photo albums. It reads the pictures from MediaStore, makes one row per bucket (plus "All" with bucket
 * id -1 first) with the columns MediaAlbums.valueOf reads, and shows them through the album's AlbumAdapter.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taobao.android.pissarro.album.adapter.AlbumAdapter;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

import java.util.LinkedHashMap;
import java.util.Map;

public class AlbumPopupWindow extends PopupWindow {
    private static final String[] COLUMNS = {"_id", MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, "count"};

    private final ListView listView;
    private final AlbumAdapter adapter;

    public AlbumPopupWindow(Context context) {
        super(context);
        listView = new ListView(context);
        adapter = new AlbumAdapter(context, queryAlbums(context), false);
        listView.setAdapter(adapter);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setFocusable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public AlbumAdapter getAdapter() {
        return adapter;
    }

    private static Cursor queryAlbums(Context context) {
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        Map<String, Object[]> buckets = new LinkedHashMap<>();
        int total = 0;
        String firstCover = null;
        try (Cursor images = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA}, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC")) {
            while (images != null && images.moveToNext()) {
                String bucketId = images.getString(0);
                Object[] row = buckets.get(bucketId);
                if (row == null) {
                    row = new Object[]{buckets.size() + 1, bucketId, images.getString(1), images.getString(2), 0};
                    buckets.put(bucketId, row);
                }
                row[4] = (Integer) row[4] + 1;
                total++;
                if (firstCover == null) {
                    firstCover = images.getString(2);
                }
            }
        } catch (SecurityException e) {
            // no storage permission: only the empty "All" row
        }
        albums.addRow(new Object[]{0, MediaAlbums.All_BUCKET_ID, MediaAlbums.ALL_BUCKET_DISPLAY_NAME, firstCover, total});
        for (Object[] row : buckets.values()) {
            albums.addRow(row);
        }
        return albums;
    }
}

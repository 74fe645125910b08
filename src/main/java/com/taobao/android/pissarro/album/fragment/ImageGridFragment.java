/*
 * Queries the media store for image file paths, optionally filtered to one album bucket, and shows
 * them as a four-column grid of square thumbnails loaded through AlbumImageLoader. mPaths is the
 * single list that both the query and the adapter read. load refills it and notifies the adapter,
 * either when the view is first created or when restart is called with new arguments.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.taobao.android.pissarro.AlbumImageLoader;
import com.taobao.android.pissarro.adaptive.image.ImageOptions;
import com.taobao.android.pissarro.album.entities.MediaAlbums;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the pictures of one album (argument "ALBUM", all pictures when absent or the "All"
 * bucket), newest first.
 */
public class ImageGridFragment extends Fragment {

    private final List<String> mPaths = new ArrayList<>();
    /**
     * One options object serves every cell: thumbnails are memory-cached and requested at 300 by
     * 300 whatever the cell's pixel size.
     */
    private final ImageOptions mOptions = new ImageOptions.ImageOptionsBuilder().cacheInMemory().size(300, 300).build();
    private BaseAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(getContext());
        gridView.setNumColumns(4);
        // Each cell's side is a quarter of the screen width, for example 1080 px gives 270 px, and
        // with no spacing set four cells span the row.
        final int size = getResources().getDisplayMetrics().widthPixels / 4;
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return mPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused when it is an ImageView; the instanceof check also
                // covers a null convertView.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The loader is called on every bind, so a recycled cell is redrawn with the image
                // for its new position.
                AlbumImageLoader.getInstance().display(mPaths.get(position), mOptions, imageView);
                return imageView;
            }
        };
        gridView.setAdapter(mAdapter);
        load(getArguments());
        return gridView;
    }

    /**
     * If this runs before onCreateView, there is no adapter to notify, and onCreateView will later
     * reload from getArguments, replacing these results.
     */
    public void restart(Bundle arguments) {
        load(arguments);
    }

    private void load(Bundle arguments) {
        MediaAlbums album = arguments == null ? null : (MediaAlbums) arguments.getParcelable("ALBUM");
        // No album argument, or the All bucket, means no selection clause, so every image in the
        // media store is listed.
        boolean all = album == null || MediaAlbums.All_BUCKET_ID.equals(album.getBucketId());
        mPaths.clear();
        // try-with-resources closes the cursor even when reading fails; query may return null,
        // which the loop condition checks.
        try (Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA},
                all ? null : MediaStore.Images.ImageColumns.BUCKET_ID + "=?",
                all ? null : new String[]{album.getBucketId()},
                MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                // Column 0 is DATA, the only projected column, holding the file path.
                mPaths.add(cursor.getString(0));
            }
        } catch (SecurityException e) {
            // no storage permission: an empty grid
        }
        // mAdapter is null until onCreateView builds it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

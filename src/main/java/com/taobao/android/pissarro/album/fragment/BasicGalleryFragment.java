/*
 * Gallery screen that shows an image grid under a toolbar whose title area opens a drop-down album
 * list. Picking an album builds a MediaAlbums from the clicked cursor row, restarts the grid
 * fragment with it under the "ALBUM" argument, and puts the album's label in the toolbar. The
 * popup is sized on every open to fill the screen below the toolbar, and an arrow view rotates
 * while it is open. The back key and home both finish the activity, resetting screen state first
 * unless the fragment was opened from the camera.
 */
package com.taobao.android.pissarro.album.fragment;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.android.pissarro.album.entities.MediaAlbums;
import com.taobao.android.pissarro.album.view.AlbumPopupWindow;
import com.taobao.android.pissarro.R;
import com.taobao.android.pissarro.util.ScreenUtils;

/**
 * Gallery 基础类
 */
public class BasicGalleryFragment extends ActionBarFragment {

    /**
     * Created along with the fragment and added once in onViewCreated. Album picks call restart on
     * this same instance instead of replacing it.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();

    private Toolbar mToolbar;

    private TextView mTextAlbumView;

    private int[] mOutLocation = new int[2];

    private AlbumPopupWindow mAlbumPopupWindow;

    private Point mScreenPoint;

    private TextView mTextUnfold;

    private boolean mFromCameraActivity;

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_image_gallery_fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupView(view);
        // Requires non-null arguments. The flag decides whether cancelling skips
        // ScreenUtils.resetState.
        mFromCameraActivity = getArguments().getBoolean("FROM_CAMERA");
        // Adds through the activity's fragment manager, not the child manager.
        // commitAllowingStateLoss lets the commit proceed even if state has already been saved.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.image_grid_fragment,
                mImageGridFragment).commitAllowingStateLoss();
    }

    private void setupView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(getString(R.string.pissarro_all_photos));
        mTextAlbumView = (TextView) view.findViewById(R.id.album_name);
        view.findViewById(R.id.album_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mToolbar.getLocationOnScreen(mOutLocation);
                // The popup gets the screen height minus the toolbar's bottom edge. For example, a
                // 1920 screen with the toolbar at 72 and 168 tall gives 1680. mScreenPoint is
                // assigned later in setupView, but before any click can arrive.
                int height = mScreenPoint.y - mOutLocation[1] - mToolbar.getHeight();
                mAlbumPopupWindow.setHeight(height);
                mAlbumPopupWindow.showAsDropDown(mTextAlbumView);
                mTextUnfold.animate().rotation(180).start();
            }
        });

        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item is cast to a Cursor, and valueOf reads its current row.
                Cursor albumCursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                MediaAlbums mediaAlbums = MediaAlbums.valueOf(albumCursor);
                Bundle arguments = new Bundle();
                arguments.putParcelable("ALBUM", mediaAlbums);
                mImageGridFragment.restart(arguments);
                mAlbumPopupWindow.dismiss();
                mTextAlbumView.setText(mediaAlbums.getBucketDisplayName(getContext()));
            }
        });
        mScreenPoint = ScreenUtils.getScreenSize(getContext());
        mTextUnfold = (TextView) view.findViewById(R.id.unfold);
    }

    private void handleCancelAction() {
        if (!mFromCameraActivity) {
            ScreenUtils.resetState(getContext());
        }
        getActivity().finish();
    }

    /**
     * Not a framework override, so the host activity must forward key events here. Returns true
     * only for BACK, which marks the event as consumed.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancelAction();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleCancelAction();
        }
        // Home is handled here but still passed to the superclass, and the superclass's result is
        // returned.
        return super.onOptionsItemSelected(item);
    }
}

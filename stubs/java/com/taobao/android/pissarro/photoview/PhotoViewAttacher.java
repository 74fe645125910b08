/* Stand-in for the pissarro SDK's PhotoView (com.taobao.android.pissarro.photoview), which no registry serves: the tap listener a PhotoView tells of taps. */
package com.taobao.android.pissarro.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}

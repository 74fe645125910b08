// Stand-in for the uikit TUrlImageView (the maker's image view backed by its Phenix loader): an
// ImageView that shows the image at a URL. Local paths are decoded with BitmapFactory; other URLs
// are handed to universal-image-loader when the app has set it up.
package com.taobao.uikit.extend.feature.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

public class TUrlImageView extends ImageView {
    private IPhenixListener<SuccPhenixEvent> succListener;

    private String imageUrl;
    private int placeHoldResId;
    private int errorResId;
    private boolean skipAutoSize;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void registerActivityCallback(Application application) {
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    /** Told when a picture was loaded into this view (DinamicX image callback). */
    public void succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
    }

    public void setSkipAutoSize(boolean skip) {
        skipAutoSize = skip;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        imageUrl = url;
        if (placeHoldResId != 0) {
            setImageResource(placeHoldResId);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        if (path.startsWith("/")) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                setImageBitmap(bitmap);
                if (succListener != null) {
                    succListener.onHappen(new SuccPhenixEvent(null, new android.graphics.drawable.BitmapDrawable(getResources(), bitmap), true));
                }
            } else if (errorResId != 0) {
                setImageResource(errorResId);
            }
        } else if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url.startsWith("//") ? "https:" + url : url, this);
        }
    }
}

/*
 * Builds a horizontal badge holding a square logo and a single-line name. setData fills both,
 * loading the logo through the host's IWMLImageService. scaleShort and scaleRevert hide and
 * restore the name, so the badge narrows to the logo alone and later widens again.
 */
package com.taobao.windmill.bundle.container.frame.pub;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.service.IWMLImageService;

/**
 * The public-frame badge that leads back to the mini-app's index page: the app logo and name,
 * shrunk to the logo when scaled short.
 */
public class PubIndexBadge extends LinearLayout {
    private final ImageView logoView;
    private final TextView nameView;

    public PubIndexBadge(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new ImageView(context);
        nameView = new TextView(context);
        nameView.setTextSize(12);
        nameView.setSingleLine(true);
        // 24 dp converted to pixels, so a density of 3.0 gives a 72 by 72 px logo.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(logoView, new LayoutParams(size, size));
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(String logo, String name) {
        nameView.setText(name);
        IWMLImageService imageService = WMLEnvironment.getInstance().getService(IWMLImageService.class);
        // The logo is loaded only when an image service is registered and the URL is non-empty.
        // Otherwise the view keeps whatever image it already had, while the name is always
        // replaced.
        if (imageService != null && !TextUtils.isEmpty(logo)) {
            imageService.setImageUrl(logoView, logo, null);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the name gives up its space and the badge shrinks to the
     * width of the logo.
     */
    public void scaleShort() {
        nameView.setVisibility(GONE);
    }

    public void scaleRevert() {
        nameView.setVisibility(VISIBLE);
    }
}

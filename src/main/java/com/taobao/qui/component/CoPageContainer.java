/*
 * Lays out a page in a RelativeLayout: a title bar pinned to the top, a horizontal progress bar
 * right below it that starts hidden, and one content view also placed below the title bar. The
 * content overlaps the progress bar's strip, and the bar draws over it because the content is put
 * before the bar in child order. setProgress and enableProgress together decide whether the bar
 * shows.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.alibaba.sellercenter.taiwan.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * A page: title bar on top, a thin progress bar under it and the page content below.
 */
public class CoPageContainer extends RelativeLayout {
    private final CoTitleBar titleBar;
    private View content;
    private final ProgressBar progressBar;

    public CoPageContainer(Context context) {
        this(context, null);
    }

    public CoPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleBar = new CoTitleBar(context);
        titleBar.setId(R.id.titlebar);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleBar, titleParams);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setId(R.id.progress_bar);
        progressBar.setMax(100);
        progressBar.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (2.5f * context.getResources().getDisplayMetrics().density));
        progressParams.addRule(BELOW, R.id.titlebar);
        addView(progressBar, progressParams);
    }

    public CoTitleBar getTitleBar() {
        return titleBar;
    }

    public void setContentView(int layoutRes) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutRes, this, false));
    }

    /** The content is a direct child below the title bar (a search bar may be put between them). */
    public void setContentView(View view) {
        // Only the previous content view is removed, so the title bar and progress bar stay in
        // place.
        removeView(content);
        content = view;
        // A view that already carries RelativeLayout params keeps its other rules; only BELOW is
        // added.
        LayoutParams params = view.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) view.getLayoutParams() : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(BELOW, R.id.titlebar);
        // Index 1 puts the content right after the title bar and before the progress bar, so the
        // bar draws on top of it.
        addView(view, 1, params);
    }

    public void setProgressBarDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }

    /** Shows the page load progress; 100 hides the bar. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        // For example 40 shows the bar at 40 percent, while 100 or more, or a disabled bar, hides
        // it; the value is stored either way.
        progressBar.setVisibility(progress >= 100 || !progressEnabled ? GONE : VISIBLE);
    }

    private boolean progressEnabled = true;

    public void enableProgress(boolean enable) {
        // Enabling again does not show the bar by itself; it reappears on the next setProgress
        // below 100.
        progressEnabled = enable;
        if (!enable) {
            progressBar.setVisibility(GONE);
        }
    }

    /** Applies a page style: its android:background, if any, to the title bar area. */
    public void setStyle(int styleRes) {
        // Index 0 of the array is the background attribute. The style's other attributes are not
        // read, and the title bar keeps its current background if the style has none.
        TypedArray a = getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.background});
        Drawable background = a.getDrawable(0);
        a.recycle();
        if (background != null) {
            titleBar.setBackground(background);
        }
    }
}

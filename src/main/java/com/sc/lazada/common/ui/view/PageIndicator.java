package com.sc.lazada.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sc.lazada.common.ui.ResIds;

/**
 * One ImageView per page, laid along the orientation. currentPage is 1-based, and the selected
 * page's view shows selectedIndicator.
 */
public class PageIndicator extends LinearLayout {

    protected int pages = 0;
    protected int currentPage = 0;
    protected int spacing = 0;
    protected Drawable indicator;
    protected Drawable selectedIndicator;
    private boolean mHideIndicatorForLastPage;

    protected LinearLayout.LayoutParams mIndicatorLayoutParams = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);

    /**
     * Constructor used when inflating from a layout.
     *
     * @param context
     * @param attrs
     */
    public PageIndicator(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Weight 1 gives every indicator an equal share of the length.
        mIndicatorLayoutParams.weight = 1;
        mIndicatorLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        TypedArray a = context.obtainStyledAttributes(attrs, ResIds.styleable.PageIndicator);

        int pages = a.getInt(ResIds.styleable.PageIndicator_pages, 0);
        int currentPage = a.getInt(ResIds.styleable.PageIndicator_currentPage, 0);
        Drawable indicator = a.getDrawable(ResIds.styleable.PageIndicator_indicator);
        Drawable currentIndicator = a.getDrawable(ResIds.styleable.PageIndicator_currentIndicator);
        int spacing = a.getDimensionPixelSize(ResIds.styleable.PageIndicator_spacing, 0);
        a.recycle();

        // Missing XML drawables fall back to the default normal and selected shapes.
        if (indicator == null) {
            indicator = getResources().getDrawable(ResIds.drawable.shape_page_indicator_nor);
        }
        if (currentIndicator == null) {
            currentIndicator = getResources().getDrawable(ResIds.drawable.shape_page_indicator_sel);
        }

        this.setIndicator(indicator);
        this.setSelectedIndicator(currentIndicator);
        this.setSpacing(spacing);
        // Pages must be set before the current page, because setCurrentPage clamps to the page
        // count. Reversed, the XML currentPage would be clamped to 0 and ignored.
        this.setPages(pages);
        this.setCurrentPage(currentPage);
    }

    /**
     * Only the superclass state is saved. pages and currentPage are not kept.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * 是否在最后一页隐藏indicator
     * @param flag
     */
    public void hideIndicatorForLastPage(boolean flag){
        // Takes effect at the next page change.
        this.mHideIndicatorForLastPage = flag;
    }

    /**
     * Constructor used when the developers instantiate the widget
     * programmaticaly.
     *
     * @param context
     */
    public PageIndicator(Context context) {
        this(context, null);
    }

    /**
     * Appends one indicator and leaves the selection unchanged.
     */
    public void addPage() {
        this.setPages(pages + 1);
    }

    /**
     * Get the number of pages.
     *
     * @return int
     */
    public int getPages() {
        return pages;
    }

    /**
     * Set the number of pages.
     *
     * @param pages int
     */
    public void setPages(int pages) {
        // Negative counts become 0. Indicators are added at the end and removed from the end, so
        // going from 5 to 3 removes the last two views.
        int numPages = Math.max(0, pages);

        if (numPages == this.pages) {
            return;
        }
        if (numPages == 0 && getChildCount() > 0) {
            removeAllViewsInLayout();
        } else if (numPages > this.pages) {
            for (int i = 0; i < numPages - this.pages; i++) {
                this.addIndicator();
            }
        } else if (numPages < this.pages) {
            removeViews(numPages, this.pages - numPages);
        }

        this.pages = numPages;

        // A current page past the new count is pulled back to the last page. With 0 pages it ends
        // as 1 and no view is highlighted.
        if (this.currentPage > this.pages) {
            this.setCurrentPage(this.pages);
        }
    }

    /**
     * Add an indicator.
     *
     */
    private void addIndicator() {
        ImageView indicator = new ImageView(getContext());
        indicator.setImageDrawable(this.indicator);

        LayoutParams params = new LayoutParams(mIndicatorLayoutParams);
        params.weight = mIndicatorLayoutParams.weight;
        params.gravity = mIndicatorLayoutParams.gravity;
        int margin = 0;
        // Spacing goes before every indicator except the first.
        if (getChildCount() > 0) {
            margin = spacing;
        }
        if (this.getOrientation() == HORIZONTAL) {
            params.leftMargin = margin;
        } else if (this.getOrientation() == VERTICAL) {
            params.topMargin = margin;
        }

        indicator.setLayoutParams(params);

        addView(indicator);
    }

    /**
     * Get the current selected page.
     *
     * @return int
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Set the current page and refresh the drawables for each indicator
     * according to the currently selected page.
     *
     * @param currentPage int
     */
    public void setCurrentPage(int currentPage) {

        // Clamps to the range 1 to pages. For example, with 4 pages, 7 selects page 4. The
        // unchanged check runs before the lower bound, so passing 0 while currentPage is 0 does
        // nothing.
        int page = Math.min(currentPage, pages);

        if (page == this.currentPage) {
            return;
        }

        page = Math.max(1, page);

        // INVISIBLE keeps the indicator's space in the layout on the last page.
        if (mHideIndicatorForLastPage && page==pages){
            setVisibility(INVISIBLE);
        }else {
            setVisibility(VISIBLE);
        }

        // Child index is page - 1.
        int position = page - 1;

        View v;
        for (int i = 0; i < getChildCount(); i++) {
            v = getChildAt(i);
            if (v != null && v instanceof ImageView) {
                if (position == i) {
                    ((ImageView) v).setImageDrawable(selectedIndicator);
                } else {
                    ((ImageView) v).setImageDrawable(indicator);
                }
            }
        }

        this.currentPage = page;
    }

    /**
     * @return the indicator
     */
    public Drawable getIndicator() {
        return indicator;
    }

    /**
     * @param indicator the indicator to set
     */
    public void setIndicator(Drawable indicator) {
        // Existing views keep their drawable until setCurrentPage changes the page.
        this.indicator = indicator;
    }

    /**
     * @return the selectedIndicator
     */
    public Drawable getSelectedIndicator() {
        return selectedIndicator;
    }

    /**
     * @param selectedIndicator the selectedIndicator to set
     */
    public void setSelectedIndicator(Drawable selectedIndicator) {
        this.selectedIndicator = selectedIndicator;
    }

    /**
     * @return the spacing
     */
    public int getSpacing() {
        return spacing;
    }

    /**
     * @param spacing the spacing to set
     */
    public void setSpacing(int spacing) {
        // Applies only to indicators added after this call.
        this.spacing = spacing;
    }
}

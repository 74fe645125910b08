// Part of the uikit TRecyclerView stand-in (the maker's view library): RecyclerView works out a
// row's adapter position in a package-private method, so this base, in RecyclerView's package,
// takes off the header rows that TRecyclerView puts in front of the app's adapter. The app's rows
// keep their own positions in ViewHolder.getAdapterPosition, where the app's adapters read them.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public abstract class HeaderOffsetRecyclerView extends RecyclerView {

    public HeaderOffsetRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract int getHeaderViewsCount();

    @Override
    int getAdapterPositionFor(ViewHolder holder) {
        int position = super.getAdapterPositionFor(holder);
        return position == NO_POSITION ? NO_POSITION : position - getHeaderViewsCount();
    }
}

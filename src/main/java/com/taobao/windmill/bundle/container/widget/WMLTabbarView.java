/*
 * Builds a horizontal tab bar from an AppManifest tab page model and reports taps to a listener.
 * init inflates one TabItem per model entry. Each item's view carries a tag array holding its
 * position and an optional cache flag, and click handlers read that tag to look up the model
 * entry. Three lists must stay aligned by index: the child views, mTabItems and mData.tabs.
 * addItem and removeItem change all three and renumber the tags. Highlighting is kept apart from
 * clicks: a click only notifies the listener, and setSelected is what moves mCurrentTab and
 * recolours the tabs.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.res.R2;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.file.BaseLoader;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.service.IWMLImageService;

import java.util.ArrayList;
import java.util.List;

public class WMLTabbarView extends LinearLayout {


    /**
     * Model shared with every TabItem for colours and entries; addItem, removeItem and updateStyle
     * change it in place.
     */
    private AppManifest.TabPageModel mData;

    /**
     * Null until init runs with a non-empty tab list, so addItem, updateItem and the message
     * setters do nothing before then.
     */
    private List<TabItem> mTabItems;

    /**
     * Set only by setSelected; a click on this tab's view is ignored.
     */
    private TabItem mCurrentTab;

    private OnTabChangeListener mListener;

    /**
     * Looked up in init, so TabItem.bind, select and deselect need init to have run first.
     */
    private IWMLImageService mImageAdapter;

    /**
     * Called with the tapped position, its model entry and the cache flag taken from the view's
     * tag.
     */
    public interface OnTabChangeListener {
        void onChange(int position, AppManifest.TabItem tab, boolean useCache);
    }

    public WMLTabbarView(Context context) {
        super(context);
        // Horizontal orientation lays the weight-1 tab views side by side so they share the bar's
        // width.
        this.setOrientation(HORIZONTAL);
    }

    public WMLTabbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.mListener = listener;
    }

    public void init(AppManifest.TabPageModel data) {
        mData = data;
        // The image service is fetched before the empty check, so it is set even when there are no
        // tabs.
        mImageAdapter = WMLEnvironment.getInstance().getService(IWMLImageService.class);
        if (mData != null) {
            setBackgroundColor(CommonUtils2.parseColor(mData.getBackgroundColor()));
        }
        // With no data or no tabs the bar keeps no items and mTabItems stays null.
        if (mData == null || mData.tabs == null || mData.tabs.isEmpty()) {
            return;
        }
        int count = mData.tabs.size();
        mTabItems = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            AppManifest.TabItem itemData = mData.tabs.get(i);
            TabItem tabItem = new TabItem(getContext());
            tabItem.bind(itemData);
            View view = tabItem.getView();
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // 保留itemview坐标
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-tapping the highlighted tab is dropped before the listener hears of it.
                    if (mCurrentTab != null && v == mCurrentTab.getView()) {
                        return;
                    }
                    Object[] tagObj = (Object[]) v.getTag();
                    int index = (int) tagObj[0];
                    boolean useCache = false;
                    // Slot 1 is null for ordinary taps and holds a Boolean only when changeTab has
                    // stored one, so taps default to no cache.
                    if (tagObj[1] instanceof Boolean) {
                        useCache = (boolean) tagObj[1];
                    }
                    if (mListener != null) {
                        mListener.onChange(index, mData.tabs.get(index), useCache);
                    }
                }
            });

            // The tag is set after the listener is attached; slot 0 is the position used to index
            // mData.tabs.
            view.setTag(new Object[]{i, null});
            this.mTabItems.add(tabItem);
        }
    }

    /**
     * Simulates a tap on the tab at index. The cache flag is written into slot 1 of the existing
     * tag before callOnClick, so the click handler passes it on. If index is the highlighted tab,
     * the handler returns early and the listener is not called.
     */
    public void changeTab(int index, boolean useCache) {
        TabItem tabItem = mTabItems.get(index);
        if (tabItem != null) {
            Object[] tagObj = (Object[]) tabItem.getView().getTag();
            tagObj[1] = useCache;
            tabItem.getView().setTag(tagObj);
            tabItem.getView().callOnClick();
        }
    }

    /**
     * Reads the position from the current tab's tag, so after an insert or removal it reflects the
     * renumbered slot; -1 means nothing has been selected yet.
     */
    public int getCurrentIndex() {
        if (mCurrentTab != null) {
            return (int) ((Object[]) mCurrentTab.getView().getTag())[0];
        }
        return -1;
    }

    /**
     * Walks every model entry, giving the matching tab its selected icon and colour and the rest
     * their normal look; an index outside the range deselects every tab and leaves mCurrentTab
     * unchanged.
     */
    public void setSelected(int index) {
        int size = mData.tabs.size();
        for (int i = 0; i < size; i++) {
            TabItem tabItem = mTabItems.get(i);
            AppManifest.TabItem tabData = mData.tabs.get(i);
            if (index == i) {
                tabItem.select(tabData);
                this.mCurrentTab = tabItem;
            } else {
                tabItem.deselect(tabData);
            }
        }
    }

    public AppManifest.TabItem getItemByIndex(int index) {
        // Returns null when there is no data or index is at or beyond the tab count.
        if (mData != null && mData.tabs != null && mData.tabs.size() > index) {
            return mData.tabs.get(index);
        }
        return null;
    }

    /**
     * Only the views are redrawn from item; mData.tabs keeps its old entry at that position.
     */
    public void updateItem(int index, AppManifest.TabItem item) {
        if (mTabItems != null && mTabItems.size() > index && item != null) {
            mTabItems.get(index).refresh(item);
        }
    }

    /**
     * Inserts a tab at index into the views, mTabItems and mData.tabs together. index must lie
     * between 0 and the current count. Example: with three tabs, adding at 1 tags the new view {1,
     * null}, and the loop below retags the old tabs 1 and 2 as {2, null} and {3, null}.
     */
    public void addItem(int index, AppManifest.TabItem item) {
        if (mTabItems != null && item != null) {
            TabItem tabItem = new TabItem(getContext());
            tabItem.bind(item);
            View view = tabItem.getView();
            addView(view, index, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // 保留itemview坐标
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != null && v == mCurrentTab.getView()) {
                        return;
                    }
                    Object[] tagObj = (Object[]) v.getTag();
                    int index = (int) tagObj[0];
                    boolean useCache = false;
                    if (tagObj[1] instanceof Boolean) {
                        useCache = (boolean) tagObj[1];
                    }
                    if (mListener != null) {
                        mListener.onChange(index, mData.tabs.get(index), useCache);
                    }
                }
            });

            view.setTag(new Object[]{index, null});
            this.mTabItems.add(index, tabItem);
            this.mData.tabs.add(index, item);
            // Starts after the new view because its tag was set just above; every later child
            // moves up by one.
            for (int i = index + 1; i < getChildCount(); i++) {
                getChildAt(i).setTag(new Object[]{i, null});
            }
        }
    }

    /**
     * Returns true only when index is within 0 to count minus one, after removing the view, the
     * item and the model entry. Example: removing index 1 of four tabs retags the remaining
     * children 1 and 2 as {1, null} and {2, null}.
     */
    public boolean removeItem(int index) {
        if (mTabItems != null) {
            if (index < mTabItems.size() && index >= 0) {
                removeViewAt(index);
                mTabItems.remove(index);
                mData.tabs.remove(index);
                for (int i = index; i < getChildCount(); i++) {
                    getChildAt(i).setTag(new Object[]{i, null});
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public void updateTabItem() {
    }

    /**
     * Empty or null arguments keep the current colours. The new values are written into the shared
     * tabBarModel, so later bind, select and deselect calls use them too.
     */
    public void updateStyle(String textColor, String backgroundColor, String activeTextColor) {
        if (!TextUtils.isEmpty(textColor)) {
            mData.tabBarModel.textColor = textColor;
        }
        if (!TextUtils.isEmpty(activeTextColor)) {
            mData.tabBarModel.selectedColor = activeTextColor;
        }
        if (!TextUtils.isEmpty(backgroundColor)) {
            mData.tabBarModel.backgroundColor = backgroundColor;
        }
        setBackgroundColor(CommonUtils2.parseColor(mData.getBackgroundColor()));
        if (mTabItems == null) {
            return;
        }
        // Only text colours are reapplied here; icons are left as they are, and the highlighted
        // tab gets the selected colour.
        for (TabItem item : mTabItems) {
            if (mCurrentTab == item) {
                item.mNameView.setTextColor(CommonUtils2.parseColor(mData.getSelectedTextColor()));
            } else {
                item.mNameView.setTextColor(CommonUtils2.parseColor(mData.getTextColor()));
            }
        }
    }

    public void setMessageCount(int index, int count) {
        if (mTabItems != null && mTabItems.size() > index) {
            mTabItems.get(index).showMessageCount(count);
        }
    }

    public void setMessageDot(int index, boolean isDot) {
        if (mTabItems != null && mTabItems.size() > index) {
            mTabItems.get(index).showMessageDot(isDot);
        }
    }

    /**
     * Paths starting with "http", which also covers https, pass through unchanged. Other paths are
     * resolved by the file loader when the context is an IWMLContext. If the loader returns an
     * empty path, or is missing, the raw path is returned.
     */
    private String getIconUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("http")) {
            return path;
        }
        if (getContext() instanceof IWMLContext) {
            BaseLoader fileLoader = ((IWMLContext) getContext()).getFileLoader();
            if (fileLoader != null) {
                String realPath = fileLoader.getFilePath(path);
                if (TextUtils.isEmpty(realPath)) {
                    return path;
                } else {
                    return realPath;
                }
            }
        }
        return path;
    }

    /**
     * Inner class so it can read mData, mImageAdapter and mCurrentTab from the bar. The badge view
     * is found in the constructor, while the icon and name views are found only in bind.
     */
    public class TabItem {
        private Context mContext;
        private View mView;
        private TextView mNameView;
        private TextView mMessage;
        private ImageView mIconView;

        public TabItem(Context context) {
            this.mContext = context;
            mView = View.inflate(mContext, R2.LayoutRes2.wml_tabview, null);
            mMessage = (TextView) mView.findViewById(R2.IdRes2.wml_message_view);
        }

        /**
         * Always starts in the unselected style; setSelected applies the selected icon and colour
         * later.
         */
        public void bind(AppManifest.TabItem tabData) {
            mIconView = (ImageView) mView.findViewById(R2.IdRes2.wml_tab_image);
            mImageAdapter.setImageUrl(mIconView, getIconUrl(tabData.getIconPath()), null);
            mNameView = (TextView) mView.findViewById(R2.IdRes2.wml_tab_name);
            mNameView.setText(tabData.getItemText());
            mNameView.setTextColor(CommonUtils2.parseColor(mData.getTextColor()));
        }

        /**
         * Picks the selected or normal icon and colour by whether this item is the highlighted
         * tab, so an update does not undo the highlight.
         */
        public void refresh(AppManifest.TabItem tab) {
            if (mCurrentTab == this) {
                if (mImageAdapter != null) {
                    mImageAdapter.setImageUrl(mIconView, getIconUrl(tab.getSelectedIconPath()), null);
                }
                if (mNameView != null) {
                    mNameView.setText(tab.getItemText());
                    mNameView.setTextColor(CommonUtils2.parseColor(mData.getSelectedTextColor()));
                }
            } else {
                if (mImageAdapter != null) {
                    mImageAdapter.setImageUrl(mIconView, getIconUrl(tab.getIconPath()), null);
                }
                if (mNameView != null) {
                    mNameView.setText(tab.getItemText());
                    mNameView.setTextColor(CommonUtils2.parseColor(mData.getTextColor()));
                }
            }

        }

        public View getView() {
            return mView;
        }

        public void select(AppManifest.TabItem tabData) {
            mImageAdapter.setImageUrl(mIconView, getIconUrl(tabData.getSelectedIconPath()), null);
            mNameView.setTextColor(CommonUtils2.parseColor(mData.getSelectedTextColor()));
        }

        public void deselect(AppManifest.TabItem tabData) {
            mImageAdapter.setImageUrl(mIconView, getIconUrl(tabData.getIconPath()), null);
            mNameView.setTextColor(CommonUtils2.parseColor(mData.getTextColor()));
        }

        /**
         * A count of zero or less hides the badge. A count of 1 to 99 shows the number, and
         * anything larger shows "99+", so 150 shows "99+". A visible badge is 16dp tall and as
         * wide as its text.
         */
        public void showMessageCount(int count) {
            if (count <= 0) {
                mMessage.setText("");
                mMessage.setBackgroundResource(0);
                mMessage.setVisibility(View.GONE);
            } else if (count <= 99) {
                mMessage.setText(count + "");
                mMessage.setBackgroundResource(R2.DrawableRes2.wml_message_more_bg);
                mMessage.setVisibility(View.VISIBLE);
                int h = CommonUtils2.dip2px(mContext, 16f);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mMessage.getLayoutParams();
                layoutParams.height = h;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mMessage.setLayoutParams(layoutParams);
            } else {
                mMessage.setText("99+");
                mMessage.setBackgroundResource(R2.DrawableRes2.wml_message_more_bg);
                mMessage.setVisibility(View.VISIBLE);
                int h = CommonUtils2.dip2px(mContext, 16f);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mMessage.getLayoutParams();
                layoutParams.height = h;
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mMessage.setLayoutParams(layoutParams);
            }
        }

        /**
         * Shares the badge view with showMessageCount, so whichever is called last wins. The dot
         * is an 8dp square, and hiding it also clears any count.
         */
        public void showMessageDot(boolean show) {
            if (show) {
                mMessage.setText("");
                mMessage.setBackgroundResource(R2.DrawableRes2.wml_message_dot_bg);
                mMessage.setVisibility(View.VISIBLE);

                int h = CommonUtils2.dip2px(mContext, 8f);
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) mMessage.getLayoutParams();
                layoutParams.height = h;
                layoutParams.width = h;
                mMessage.setLayoutParams(layoutParams);
            } else {
                mMessage.setText("");
                mMessage.setBackgroundResource(0);
                mMessage.setVisibility(View.GONE);
            }
        }

    }

}

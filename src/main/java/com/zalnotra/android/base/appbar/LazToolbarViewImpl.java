/*
 * Sets up a LazToolbar's look, navigation icon and menu, and passes clicks on to a single
 * ILazToolbarClickListener. initViews must run first. It creates the nav-icon drawable and the
 * overflow badge drawable that setNavigationIcon, animateNavigation and onNotificationChanged
 * later update, and it locates the message and cart items. The menu methods either clear and
 * rebuild the toolbar menu or add to it, and every item they add is wired through
 * setMenuItemClickListener. Notification counts reach both the overflow badge and the message
 * item's title. The cart count is stored so it can be applied again after a rebuild.
 */
package com.zalnotra.android.base.appbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.widgets.R;
import com.zalnotra.core.view.lazbar.view.DrawerArrowDrawable;

import java.util.List;

public class LazToolbarViewImpl implements ILazToolbarView {
    private static final String TAG = "LazToolbarViewImpl";
    /**
     * Target icon height in dp, converted to pixels in getMenuIconDrawable; at density 3.0 this
     * gives 96 px.
     */
    private static final int MAX_ICON_SIZE = 32;

    private Context mContext;
    private LazToolbar mToolbar;
    private ILazToolbarClickListener mListener;
    /**
     * Last value passed to setNavigationIcon; it is null until initViews sets ARROW.
     */
    private LazToolbar.ENavIcon navIconStatus;
    private DrawerArrowDrawable navIconDrawable;
    private OverflowDrawable overflowDrawable;
    private NumBubbleDrawable titleNumDrawable;
    private Drawable titleDotDrawable;
    /**
     * Message-item titles with an inline image, built once on first use in dot or number mode and
     * reused afterwards.
     */
    private CharSequence dotMsgTitle;
    private CharSequence numMsgTitle;

    /**
     * Pixel height for menu icons; 0 means not yet computed, and it is filled on the first
     * getMenuIconDrawable call.
     */
    private int desireHeight = 0;

    private MenuItem msgMenu;
    private MenuItem cartMenu;
    private TextView txtGoodsCount;
    /**
     * Stored even when no cart item exists, so pickDefaultMenus can apply it to a cart view that
     * appears later.
     */
    private int cartGoodsCount;

    public LazToolbarViewImpl(Context context, LazToolbar toolbar) {
        this.mContext = context;
        this.mToolbar = toolbar;
    }

    @Override
    public void setListener(ILazToolbarClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void initViews(int menu) {
        Resources res = mContext.getResources();

        // A zero inset lets the title start right after the navigation icon.
        mToolbar.setContentInsetStartWithNavigation(0); // remove left space
        mToolbar.setTitleTextColor(res.getColor(R.color.laz_ui_white));
        mToolbar.setBackgroundResource(R.drawable.laz_ui_action_bar_background);

        navIconDrawable = new DrawerArrowDrawable(mContext);
        navIconDrawable.setColor(res.getColor(R.color.laz_ui_white));
        navIconDrawable.fI(res.getColor(R.color.laz_ui_orange_basic));
        navIconDrawable.fJ(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
        // navIconStatus is still null here, so the NONE re-attach branch is skipped; the drawable
        // is attached on the next line.
        setNavigationIcon(LazToolbar.ENavIcon.ARROW);
        mToolbar.setNavigationIcon(navIconDrawable);

        // The badge is only set up when the theme supplies an overflow icon. Otherwise
        // overflowDrawable stays null and notifications only change the message title.
        if (mToolbar.getOverflowIcon() != null) { // Use theme's default icon
            overflowDrawable = new OverflowDrawable(mToolbar.getOverflowIcon());
            overflowDrawable.setBubbleColor(res.getColor(R.color.laz_ui_orange_basic));
            overflowDrawable.setDotRadius(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_radius));
            overflowDrawable.setDotOffset(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_x),
                    res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_dot_offset_y));
            overflowDrawable.setNumRadius(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_radius));
            overflowDrawable.setNumOffset(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_x),
                    res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_num_offset_y));
            overflowDrawable.setNumTextSize(res.getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_textsize));
            // Start with no badge.
            overflowDrawable.setShowNotification(0, 0);
            mToolbar.setOverflowIcon(overflowDrawable);
        }

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onNavigationClick(v);
                }
            }
        });
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onBarViewClick(v);
                }
            }
        });

        // This is the live Menu, so after inflateMenu the loop below sees the inflated items.
        Menu menuItems = mToolbar.getMenu();
        // A menu value of 0 keeps the current items, but findSpecialMenu still scans them.
        if (menu != 0) {
            clearMenu(); // remove default menu
            mToolbar.inflateMenu(menu);
            for (int i = 0; i < menuItems.size(); i++) {
                // A null LazMenuItem means items from XML get click routing but no Intent extras.
                setMenuItemClickListener(menuItems.getItem(i), null);
            }
        }
        findSpecialMenu();
    }

    @Override
    public void onDestroy() {
        // Once the listener is cleared, every click handler here finds it null and does nothing.
        mListener = null;
    }

    /**
     * Does nothing before initViews, because the drawable does not exist yet.
     */
    @Override
    public void setNavigationIcon(LazToolbar.ENavIcon icon) {
        if (navIconDrawable == null) {
            return;
        }
        // With NONE the toolbar holds no icon, so the drawable must be attached again before its
        // state changes; staying at NONE skips this.
        if (navIconStatus == LazToolbar.ENavIcon.NONE && navIconStatus != icon) {
            mToolbar.setNavigationIcon(navIconDrawable);
        }
        navIconStatus = icon;
        // ARROW and any value not listed take the default branch.
        switch (icon) {
            case NONE:
                mToolbar.setNavigationIcon(null);
                break;
            case BURGER:
                navIconDrawable.a(DrawerArrowDrawable.a_2.BURGER_ARROW);
                navIconDrawable.setPosition(0.0f);
                break;
            case CLOSE:
                navIconDrawable.a(DrawerArrowDrawable.a_2.BURGER_X);
                navIconDrawable.setPosition(2.0f);
                break;
            case ARROW:
            default:
                navIconDrawable.a(DrawerArrowDrawable.a_2.ARROW_X);
                navIconDrawable.setPosition(1.0f);
                break;
        }
    }

    @Override
    public LazToolbar.ENavIcon getNavigationIcon() {
        return navIconStatus;
    }

    @Override
    public void clearMenu() {
        mToolbar.getMenu().clear();
    }

    /**
     * Removes items by the ids of the given defaults; a null or empty list changes nothing.
     */
    @Override
    public void removeDefaultMenus(List<LazToolbar.EDefaultMenu> menus) {
        if (menus == null || menus.size() == 0) {
            return;
        }
        Menu menu = mToolbar.getMenu();
        for (int i = 0; i < menus.size(); i++) {
            menu.removeItem(menus.get(i).getId());
        }
    }

    @Override
    public void pickDefaultMenus(List<LazToolbar.EDefaultMenu> menus, int menu) {
        // This clear runs before the empty check, so a null or empty list leaves the toolbar with
        // no menu.
        clearMenu(); // remove default menu
        if (menus == null || menus.size() == 0) {
            return;
        }
        mToolbar.inflateMenu(menu);
        Menu menuItems = mToolbar.getMenu();
        // keeps starts as each item's id and is zeroed when the id matches a wanted default. For
        // inflated ids [A,B,C] and wanted [B], keeps becomes [A,0,C], so A and C are removed and B
        // stays. Removal waits for a second pass so that removing items does not shift indices
        // during the scan.
        int[] keeps = new int[menuItems.size()];
        for (int i = 0; i < keeps.length; i++) {
            keeps[i] = menuItems.getItem(i).getItemId();
            for (int j = 0; j < menus.size(); j++) {
                LazToolbar.EDefaultMenu defaultMenu = menus.get(j);
                if (keeps[i] == defaultMenu.getId()) {
                    keeps[i] = 0;
                }
            }
        }
        for (int i = 0; i < keeps.length; i++) {
            if (keeps[i] != 0) {
                menuItems.removeItem(keeps[i]);
            }
        }
        for (int i = 0; i < menuItems.size(); i++) {
            setMenuItemClickListener(menuItems.getItem(i), null);
        }
        // The message and cart items may have changed, so they are looked up again before the
        // stored cart count is applied.
        findSpecialMenu();
        setCartCount(cartGoodsCount);
    }

    @Override
    public void setMenus(List<LazMenuItem> menus) {
        // The whole menu is replaced, and a null or empty list leaves it empty. Each item is shown
        // as an action if there is room. It gets an icon only when getMenuIconDrawable can decode
        // one; otherwise only its title shows.
        clearMenu();
        if (menus == null || menus.size() == 0) {
            return;
        }

        Menu menu = mToolbar.getMenu();
        for (LazMenuItem item : menus) {
            MenuItem menuItem = menu.add(Menu.NONE, item.menuId, Menu.NONE, item.title);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            Drawable drawable = getMenuIconDrawable(item.icon);
            if (drawable != null) {
                menuItem.setIcon(drawable);
            }
            setMenuItemClickListener(menuItem, item);
        }
    }

    @Override
    public void appendActionMenus(List<LazMenuItem> menus) {
        if (menus == null || menus.size() == 0) {
            return;
        }
        Menu menu = mToolbar.getMenu();
        for (LazMenuItem item : menus) {
            MenuItem menuItem = menu.add(Menu.NONE, item.menuId, Menu.NONE, item.title);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            Drawable drawable = getMenuIconDrawable(item.icon);
            if (drawable != null) {
                menuItem.setIcon(drawable);
            }
            setMenuItemClickListener(menuItem, item);
        }
    }

    @Override
    public void appendPopMenus(List<LazMenuItem> menus) {
        if (menus == null || menus.size() == 0) {
            return;
        }
        Menu menu = mToolbar.getMenu();
        for (LazMenuItem item : menus) {
            MenuItem menuItem = menu.add(Menu.NONE, item.menuId, Menu.NONE, item.title);
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            setMenuItemClickListener(menuItem, item);
        }
    }

    @Override
    public void onNotificationChanged(int count, int mode) {
        Log.i(TAG, "Message changed count=" + count + " type=" + mode);
        if (overflowDrawable != null) {
            overflowDrawable.setShowNotification(count, mode);
            // Forces a redraw, since the drawable's bounds and identity are unchanged.
            overflowDrawable.invalidateSelf();
        }
        if (msgMenu != null) {
            msgMenu.setTitle(getNotificationTitle(count, mode));
        }
    }

    @Override
    public void setCartCount(int count) {
        Log.i(TAG, "Cart changed " + count);
        this.cartGoodsCount = count;
        if (cartMenu != null && txtGoodsCount != null) {
            boolean show = count > 0;
            txtGoodsCount.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                txtGoodsCount.setText(count > 99 ? "99+" : String.valueOf(count));
            }
        }
    }


    @Override
    public void animateNavigation(float progress) {
        if (navIconDrawable != null) {
            navIconDrawable.setPosition(progress);
        }
    }

    @Override
    public void showMaxCount(int max) {
        Menu menuItems = mToolbar.getMenu();
        for (int i = 0; i < menuItems.size(); i++) {
            menuItems.getItem(i).setVisible(true);
        }
        if (max < 0) {
            return;
        }
        for (int i = max; i < menuItems.size(); i++) {
            menuItems.getItem(i).setVisible(false);
        }
    }

    /**
     * The img src carries a drawable resource id as a decimal string, which the ImageGetter parses
     * back into a resource. A count of 0 or less, or any other mode, returns the plain title.
     */
    @SuppressLint("DefaultLocale")
    private CharSequence getNotificationTitle(int count, int mode) {
        Resources res = mContext.getResources();
        CharSequence title = res.getString(R.string.laz_uik_menu_name_messages);
        if (count > 0 && mode == 0) { // dot mode
            if (dotMsgTitle == null) {
                dotMsgTitle = Html.fromHtml(String.format("%s <img src='%d' />",
                        title, R.drawable.laz_ui_pop_menu_dot),
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                // The loaded dot drawable is also kept in titleDotDrawable.
                                Drawable drawable = titleDotDrawable = mContext.getResources().getDrawable(Integer.parseInt(source));
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                return drawable;
                            }
                        }, null);
            }
            return dotMsgTitle;
        } else if (count > 0 && mode == 1) { // number mode
            // This is built only once, so the count captured by the getter applies to that first
            // build only. Later counts reach the badge through the setNumber call below.
            if (numMsgTitle == null) {
                numMsgTitle = Html.fromHtml(String.format("%s <img src='%d' />",
                        title, R.drawable.laz_ui_pop_menu_num),
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                Drawable drawable = mContext.getResources().getDrawable(Integer.parseInt(source));
                                titleNumDrawable = new NumBubbleDrawable(drawable);
                                titleNumDrawable.setTextSize(
                                        mContext.getResources().getDimensionPixelSize(R.dimen.laz_ui_notification_toolbar_textsize));
                                titleNumDrawable.setNumber(count);
                                titleNumDrawable.setBounds(0, 0, titleNumDrawable.getIntrinsicWidth(), titleNumDrawable.getIntrinsicHeight());
                                return titleNumDrawable;
                            }
                        }, null);
            }
            // Updates the existing badge drawable, and the same cached title is returned.
            if (titleNumDrawable != null) {
                titleNumDrawable.setNumber(count);
            }
            return numMsgTitle;
        } else {
            return title;
        }
    }

    private void findSpecialMenu() {
        Menu menu = mToolbar.getMenu();
        // With an empty menu this returns early, and msgMenu, cartMenu and txtGoodsCount keep
        // their previous values.
        if (menu == null || menu.size() <= 0) {
            return;
        }
        msgMenu = menu.findItem(R.id.laz_ui_item_message);
        cartMenu = menu.findItem(R.id.laz_ui_item_cart);
        if (cartMenu != null) {
            // The cart item is expected to have an action view that contains the txt_goods_count
            // label.
            View view = cartMenu.getActionView();
            txtGoodsCount = (TextView) view.findViewById(R.id.txt_goods_count);
        }
    }

    /**
     * Shared by all items; it reports the click as consumed only when a listener is set.
     */
    private MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (mListener != null) {
                mListener.onMenuItemClick(item);
                return true;
            }
            return false;
        }
    };

    private void setMenuItemClickListener(final MenuItem menuItem, @Nullable LazMenuItem lazItem) {
        // An item with an action view gets its clicks on that view, so the view's click is routed
        // to the same shared listener.
        if (menuItem.getActionView() != null) {
            menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuItemClickListener.onMenuItemClick(menuItem);
                }
            });
        } else {
            menuItem.setOnMenuItemClickListener(menuItemClickListener);
        }
        // The Intent carries menuId, title and link so the listener can read them through
        // item.getIntent().
        if (lazItem != null) {
            Intent intent = new Intent();
            intent.putExtra("menuId", lazItem.menuId);
            intent.putExtra("title", lazItem.title);
            intent.putExtra("link", lazItem.link);
            menuItem.setIntent(intent);
        }
    }

    private Drawable getMenuIconDrawable(String icon) {
        // Only "data:" strings are decoded. http and local icons, empty strings and decode
        // failures all end with a null return.
        if (desireHeight == 0) {
            desireHeight = (int) (mContext.getResources().getDisplayMetrics().density * MAX_ICON_SIZE + 0.5f);
        }
        if (TextUtils.isEmpty(icon)) {
            return null;
        }
        if (icon.startsWith("data:")) {
            try {
                // The Base64 payload is read starting at the first comma of the data string.
                byte[] bytes = Base64.decode(icon.substring(icon.indexOf(",")), Base64.DEFAULT);

                BitmapFactory.Options o = new BitmapFactory.Options();
                // This first pass only reads the image size and allocates no pixels.
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
                o.inJustDecodeBounds = false;
                // The integer ratio of source height to target lets the decoder subsample; for a
                // 200 px source and a 96 px target, the ratio is 2.
                int inSampleSize = o.outHeight / desireHeight;
                o.inSampleSize = inSampleSize;
                o.outWidth = desireHeight * o.outWidth / o.outHeight;
                o.outHeight = desireHeight;

                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, o);
                // Subsampling only roughly reaches the target, so any remaining difference is
                // scaled out; a 100 px result scales by 0.96 to 96 px.
                if (bitmap.getHeight() != desireHeight) { // Scale use Matrix
                    Matrix matrix = new Matrix();
                    float scale = (desireHeight * 1.0f) / bitmap.getHeight();
                    matrix.postScale(scale, scale);
                    Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // createBitmap can return the same instance, so the source is only recycled
                    // when a new bitmap was made.
                    if (newBitmap != bitmap) {
                        bitmap.recycle();
                    }
                    bitmap = newBitmap;
                }
                return new BitmapDrawable(mContext.getResources(), bitmap);
            } catch (Throwable e) {
                Log.e(TAG, "getMenuIconDrawable base64", e);
            }
        } else if (icon.startsWith("http")) {
            // network icons are not supported
        } else if (icon.startsWith("local")) {
            // local icons are not supported
        }
        Log.i(TAG, "getMenuIconDrawable not supported: " + icon);
        return null;
    }
}

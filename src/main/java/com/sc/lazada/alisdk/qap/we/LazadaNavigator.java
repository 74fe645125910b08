/*
 * Controls a QAP page's top bar. Based on navbar options read from the page record, it shows
 * either the normal title bar or a lazily inflated search bar, and it adds custom right-hand title
 * bar buttons. optNavbarOption looks options up across the page params, the page URL's navbar
 * query parameter and the app page's titlebar JSON. init uses those options to choose the bar
 * mode, the visibility and the title. Search bar focus, text, search and cancel actions become
 * QAPPageEventCenter events sent through navigatorHandler.fireEvent, and button taps are sent the
 * same way.
 */
package com.sc.lazada.alisdk.qap.we;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.qap.R;
import com.sc.lazada.log.LazadaLog;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAPContext;
import com.taobao.qianniu.qap.adapter.IQAPImgLoaderAdapter;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.EmptyCallbackContext;
import com.taobao.qianniu.qap.container.INavigatorHandler;
import com.taobao.qianniu.qap.container.NavBarController;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.utils.FeatureSwitch;
import com.taobao.qui.DimensUtils;
import com.taobao.qui.component.titlebar.ImageTitleBarItem;
import com.taobao.qui.component.titlebar.TextTitleBarItem;
import com.taobao.qui.component.titlebar.TitleBarAction;

import java.util.regex.Pattern;

public class LazadaNavigator extends NavBarController  {
    /**
     * DEFAULT shows the title bar and SEARCH shows the search bar instead. init picks SEARCH only
     * when the navbar type equals "search", ignoring case.
     */
    public enum SearchBarMode {
        DEFAULT,
        SEARCH
    }

    /**
     * Receives search bar interactions; createSearchListener supplies the implementation that
     * turns each callback into a page event.
     */
    public interface SearchListener {
        void onFocus();
        void onLostFocus();
        void onTextChange(String content);
        void onSearchAction(String content);
        void onCancle();
    }
    /**
     * Compiled on the first jsBundle button and shared by all instances. It matches every
     * character that is not an ASCII digit.
     */
    private static Pattern nonDigitPattern;
    /**
     * The search bar views all stay null until initSearchBar runs in SEARCH mode, which is why
     * other methods check searchBar before using it.
     */
    RelativeLayout searchBar;
    EditText searchEditText;
    TextView searchCancelView;
    /**
     * Source of the page params, URL and titlebar JSON that the navbar options and the title come
     * from. When it is null, every lookup returns null.
     */
    QAPAppPageRecord qapAppPageRecord;
    /**
     * Title from the page params, read in init. When set, it replaces any title passed to
     * applyTitle.
     */
    private String pageTitle;

    public LazadaNavigator(Fragment fragment, INavigatorHandler navigatorHandler, QAPAppPageRecord qapAppPageRecord) {
        super(fragment, navigatorHandler);
        this.qapAppPageRecord = qapAppPageRecord;
    }

    /**
     * Inflates the search bar once and rewires the RelativeLayout rules. The search bar sits below
     * the title bar, and both the content root and the progress bar move below the search bar. A
     * later call does nothing because searchBar is already set.
     */
    private void initSearchBar() {
        if (searchBar == null) {
            LayoutInflater inflater = LayoutInflater.from(mFragment.getContext());
            // With mPageContainer as root, the layout is attached and the container itself is
            // returned, so the lookups below search the whole page.
            View view = inflater.inflate(R.layout.qap_actionbar_edittext, mPageContainer);
            searchBar = (RelativeLayout) view.findViewById(R.id.search_bar);
            RelativeLayout.LayoutParams searchLayout = (RelativeLayout.LayoutParams) searchBar.getLayoutParams();
            searchLayout.addRule(RelativeLayout.BELOW, R.id.titlebar);
            searchBar.setLayoutParams(searchLayout);
            searchBar.setBackgroundResource(R.drawable.bg_title_bar);
            // Applied here, before init resets the container padding, so the search bar copies the
            // container's side and bottom padding as it is at this moment.
            applyStatusBarPadding(searchBar);

            View contentLayout = mPageContainer.findViewById(R.id.qap_frag_root);
            RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentLayoutParams.addRule(RelativeLayout.BELOW, R.id.search_bar);
            contentLayout.setLayoutParams(contentLayoutParams);

            View progress = mPageContainer.findViewById(R.id.progress_bar);
            RelativeLayout.LayoutParams progressParams = (RelativeLayout.LayoutParams) progress.getLayoutParams();
            progressParams.addRule(RelativeLayout.BELOW, R.id.search_bar);
            progress.setLayoutParams(progressParams);

            searchEditText = (EditText) view.findViewById(R.id.editext);
            searchCancelView = (TextView) view.findViewById(R.id.search_cancel_action);
        }
    }

    /**
     * Order matters: the bar mode is applied first, so a navbar with visible:false also hides a
     * search bar that was just created. The padding reset and back or close setup run last.
     */
    @Override
    public void init() {
        menuHidden = true;
        initialized = true;
        // A visible title bar lets the page show at once; otherwise the loading layout stays up
        // and the content container is hidden.
        if (titleBar.getVisibility() == View.VISIBLE) {
            initTitleBarActions();
            loadingProgress.hide();
            mLoadingLayout.setVisibility(View.GONE);
        } else {
            loadingProgress.show();
            mLoadingLayout.setVisibility(View.VISIBLE);
            mContainerView.setVisibility(View.GONE);
        }
        // Example: a navbar option {"type":"Search"} gives SEARCH, which hides titleBar and shows
        // the search bar. A missing type, or any other value, gives DEFAULT.
        applyBarMode("search".equalsIgnoreCase( getNavbarType() ) ? SearchBarMode.SEARCH : SearchBarMode.DEFAULT, createSearchListener());

        // Only an explicit visible:false hides the bar; when no source has the option, the bar
        // stays shown.
        if (!showTitlebar()) {
            setNavBarHide();
        } else {
            this.pageTitle = getPageTitle();
            if (this.pageTitle != null) {
                this.setTitleText(this.pageTitle);
            }
        }

        mPageContainer.setPadding(0,0,0,0);
        titleBar.setBackActionVisible(true);
        titleBar.setDividerColor(0);
        titleBar.hideAction(closeAction);
    }

    /**
     * Returns the "title" page param, or null when the record, intent, params or key is missing.
     */
    private String getPageTitle(){
        if(this.qapAppPageRecord != null && this.qapAppPageRecord.getQAPAppPageIntent()!= null)  {
            JSONObject object = this.qapAppPageRecord.getQAPAppPageIntent().getPageParams();
            if (object != null && object.containsKey("title")) {
                return object.getString("title");
            }
        }

        return null;
    }

    /**
     * Only ever hides the soft keyboard, and only while the search field has focus; passing true
     * does nothing.
     */
    void setKeyboardVisible(boolean visible) {
        if (!visible  && searchEditText != null && searchEditText.hasFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) mFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * A page-param title found in init replaces whatever title is passed in.
     */
    @Override
    protected void applyTitle(String title) {
        super.applyTitle(this.pageTitle != null ? this.pageTitle : title);
    }

    /**
     * Switches between title bar and search bar. In SEARCH mode with a non-null listener, it also
     * wires the search field's cancel, IME search, focus and text callbacks to that listener.
     */
    private void applyBarMode(SearchBarMode mode, SearchListener searchListener) {
        titleBar.setVisibility(mode == SearchBarMode.DEFAULT ? View.VISIBLE : View.GONE);
        if (mode == SearchBarMode.SEARCH) {
            initSearchBar();
            this.searchBar.setVisibility(View.VISIBLE);
            updateSearchIcon();

            if (searchListener != null) {
                // Cancel reports the cancel, hides the keyboard, then clears the text. Clearing
                // fires afterTextChanged, so cancelling while "shoes" is typed sends
                // searchActionDidCancel and then searchBarTextDidChange with value "".
                searchCancelView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchListener.onCancle();
                        setKeyboardVisible(false);
                        searchEditText.setText("");
                    }
                });

                searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                        // Only the IME search action is consumed and reported with the current
                        // text. Other actions return false so their default handling still
                        // applies.
                        if (i == EditorInfo.IME_ACTION_SEARCH) {
                            searchListener.onSearchAction(searchEditText.getEditableText().toString());
                            return true;
                        }
                        return false;
                    }
                });

                searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (b) {
                            // The first focus is reported with a delay; the tag marks that it happened
                            boolean needDelay = false;
                            Object hasGet = searchEditText.getTag();
                            if (hasGet == null) {
                                needDelay = true;
                                hasGet = new Object();
                                searchEditText.setTag(hasGet);
                            }

                            // Only a focus gain while the tag is still null waits 1000 ms. Later
                            // focus gains are reported at once, and a loss of focus is always
                            // reported at once.
                            if (needDelay) {
                                searchEditText.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        searchListener.onFocus();
                                    }
                                }, 1000);
                            } else {
                            	searchListener.onFocus();
                            }

                        } else {
                        	searchListener.onLostFocus();
                        }
                    }
                });

                searchEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Fires for every edit, including programmatic setText, and carries the
                        // full current text rather than just the change.
                        searchListener.onTextChange(editable.toString());
                    }
                });
            }
        } else {
            if (searchBar != null) {
                searchBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to 20 dp square
     * first. The icon is placed at the right end of the field.
     */
    void updateSearchIcon() {
        Resources res = mFragment.getResources();
        Drawable drawable = res.getDrawable(R.drawable.qap_titlebar_search);
        int dip20 = DimensUtils.dp2px(mFragment.getContext(), 20.0F);
        drawable.setBounds(0, 0, dip20, dip20);
        searchEditText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Also hides the search bar, when it exists, before deferring to the superclass.
     */
    @Override
    public boolean setNavBarHide() {
        if (searchBar != null) {
            searchBar.setVisibility(View.GONE);
        }
        return super.setNavBarHide();
    }

    /**
     * Each callback fires on QAPPageEventCenter: focus sends searchBarDidFocus, blur sends
     * searchBarDidBlur, and cancel sends searchActionDidCancel. Text change sends
     * searchBarTextDidChange and search sends searchActionDidTrigger, both with {"value": text}.
     * One EmptyCallbackContext is shared by all of them.
     */
    SearchListener createSearchListener() {
        final CallbackContext callbackContext = new EmptyCallbackContext();

        return new SearchListener() {
            @Override
            public void onFocus() {
                navigatorHandler.fireEvent("QAPPageEventCenter", "searchBarDidFocus", new JSONObject(), callbackContext);
            }

            @Override
            public void onLostFocus() {
                navigatorHandler.fireEvent("QAPPageEventCenter", "searchBarDidBlur", new JSONObject(), callbackContext);
            }

            @Override
            public void onTextChange(String content) {
                JSONObject param = new JSONObject();
                param.put("value", content);
                navigatorHandler.fireEvent("QAPPageEventCenter", "searchBarTextDidChange", param, callbackContext);
            }

            @Override
            public void onSearchAction(String content) {
                JSONObject param = new JSONObject();
                param.put("value", content);
                navigatorHandler.fireEvent("QAPPageEventCenter", "searchActionDidTrigger", param, callbackContext);
            }

            @Override
            public void onCancle() {
                navigatorHandler.fireEvent("QAPPageEventCenter", "searchActionDidCancel", new JSONObject(), callbackContext);
            }
        };
    }

    /**
     * Returns true when no source has a "visible" option; otherwise that option's boolean decides.
     * For example, navbar {"visible":false} in the page URL hides the bar.
     */
    public boolean showTitlebar() {
        JSONObject optionObj = optNavbarOption("visible");
        if (optionObj == null) {
            return true;
        } else if (optionObj.getBoolean("visible")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first navbar option object that contains key, or null if none does. Sources are
     * tried in order: the page params "navbar" string, the page URL's "navbar" query parameter,
     * that params string again, then the app page's titlebar JSON. Example: a pageValue ending in
     * ?navbar={"type":"search"}, with no navbar param, makes optNavbarOption("type") return the
     * URL's object.
     */
    JSONObject optNavbarOption(String key) {
        if (this.qapAppPageRecord != null && this.qapAppPageRecord.getQAPAppPageIntent()!= null)  {
            JSONObject pageParams = this.qapAppPageRecord.getQAPAppPageIntent().getPageParams();
            if (pageParams != null && pageParams.containsKey("navbar")) {
                String navbar = pageParams.getString("navbar");
                if (navbar != null && navbar.length() > 0) {
                    // parseNavbar is used only to test for the key; the object returned is a fresh
                    // parse of the raw string.
                    JSONObject optionObj = QAPContainerPage.parseNavbar(navbar);
                    if (optionObj != null && optionObj.containsKey(key)) {
                        return JSONObject.parseObject(navbar);
                    }
                }
            }
        }

        if(this.qapAppPageRecord != null && this.qapAppPageRecord.getQAPAppPageIntent()!= null)  {
            String url = this.qapAppPageRecord.getQAPAppPageIntent().getPageValue();
            if(url != null){
                // A malformed URL or navbar JSON is logged and skipped, so the remaining sources
                // are still tried.
                try{
                    Uri uri = Uri.parse(url);
                    String paramValue = uri.getQueryParameter("navbar");
                    if(FeatureSwitch.isNotBlank(paramValue)){
                        JSONObject optionObj = JSONObject.parseObject(paramValue);
                        if (optionObj != null && optionObj.containsKey(key)) {
                            return optionObj;
                        }
                    }
                } catch (Exception e){
                    LazadaLog.e("LazadaNavigator", "error url : " + url);
                    e.printStackTrace();
                }

            }
        }


        // Same params lookup as the first, but this one returns the parseNavbar result itself.
        if(this.qapAppPageRecord != null && this.qapAppPageRecord.getQAPAppPageIntent()!= null)  {
            JSONObject pageParams = this.qapAppPageRecord.getQAPAppPageIntent().getPageParams();
            if(pageParams != null) {
                String navbar = pageParams.getString("navbar");
                if (navbar != null && navbar.length() > 0) {
                    JSONObject optionObj = QAPContainerPage.parseNavbar(navbar);
                    if (optionObj != null && optionObj.containsKey(key)) {
                        return optionObj;
                    }
                }
            }
        }

        // Last fallback: the titlebar JSON declared on the app page.
        if(this.qapAppPageRecord != null && this.qapAppPageRecord.getQAPAppPage()!= null && this.qapAppPageRecord.getQAPAppPage().getTitlebar() != null) {
            JSONObject optionObj = JSONObject.parseObject(this.qapAppPageRecord.getQAPAppPage().getTitlebar());
            if (optionObj != null && optionObj.containsKey(key)) {
                return optionObj;
            }
        }

        return null;
    }

    /**
     * Returns the "type" value from the first source that has one, or null; init compares it with
     * "search".
     */
    public String getNavbarType(){
        JSONObject typeObj = optNavbarOption("type");
        if(typeObj != null){
             return typeObj.getString("type");
        }
        return null;
    }


    /**
     * On KitKat and later, sets the view's top padding to the status bar height and copies the
     * page container's current left, right and bottom padding. On older versions the view is left
     * unchanged.
     */
    public void applyStatusBarPadding(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DimensUtils.getStatusBarHeight(mFragment.getContext());
            view.setPadding(mPageContainer.getPaddingLeft(),
                    statusBarHeight, mPageContainer.getPaddingRight(), mPageContainer.getPaddingBottom());
        }
    }

    /**
     * Shows the search bar again if it was ever created, then defers to the superclass.
     */
    @Override
    public boolean setNavBarShow() {
        if (searchBar != null) {
            searchBar.setVisibility(View.VISIBLE);
        }
        return super.setNavBarShow();
    }

    /**
     * Adds a right title bar button from JSON and reports whether it was accepted. The first
     * usable source wins: iconName as an icon font, then iconImg as an image (both need an image
     * loader adapter), then a rendered jsBundle view, then a text button from "text". For icon,
     * image and jsBundle buttons, the button is added and registered only when loading finishes,
     * so true means the load was started.
     */
    @Override
    public boolean addButton(String buttonJSON) {
        JSONObject buttonObj = JSONObject.parseObject(buttonJSON);
        final String title = buttonObj.getString("iconName");
        final String img = buttonObj.getString("iconImg");
        final JSONObject jsbundleObj = buttonObj.getJSONObject("jsBundle");
        final String event = buttonObj.getString("tapEvent");
        // tapEvent is the key for rejecting duplicates. A button that is still loading is not yet
        // in rightButtons, so it is not counted.
        if (rightButtons.containsKey(event)) {
            return false;
        }

        IQAPImgLoaderAdapter.ImageListener imageListener = new IQAPImgLoaderAdapter.ImageListener() {
            @Override
            public void onImageFinish(String s, Drawable drawable) {
                // Icon-font drawables are tinted grey 0xFF5F646E. With whiteTheme, the lighting
                // filter multiplies each channel by 0 and adds 255, which turns every visible
                // pixel white. Images from iconImg keep their own colours.
                if (drawable != null) {
                    if (!TextUtils.isEmpty(title)) {
                        drawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(0xFF5F646E));
                        if (whiteTheme) {
                            drawable.setColorFilter(new LightingColorFilter(0xFF000000, 0xFFFFFFFF));
                        }
                    }
                    // Icon taps send the event with null params, while text buttons send an empty
                    // JSONObject.
                    ImageTitleBarItem buttonAction = new ImageTitleBarItem(drawable, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navigatorHandler.fireEvent("QAPPageEventCenter", event, (JSONObject)null, new EmptyCallbackContext());
                        }
                    });
                    buttonAction.setResId(com.taobao.qui.R.id.titlebar_plugin_custom);
                    titleBar.addRightAction(buttonAction);
                    rightButtons.put(event, buttonAction);
                } else {
                    // No drawable came back, so a text button built from "text" is used instead;
                    // this local title shadows the icon name.
                    String title = buttonObj.getString("text");
                    TextTitleBarItem buttonAction = new TextTitleBarItem(title, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            navigatorHandler.fireEvent("QAPPageEventCenter", event, new JSONObject(), new EmptyCallbackContext());
                        }
                    });
                    buttonAction.setResId(com.taobao.qui.R.id.titlebar_plugin_custom);
                    titleBar.addRightAction(buttonAction);
                    if (whiteTheme) {
                        buttonAction.setTextColor(mFragment.getResources().getColor(com.taobao.qianniu.qap.R.color.white));
                    }
                    rightButtons.put(event, buttonAction);
                }
            }
        };

        if (!TextUtils.isEmpty(title)
                && QAPContext.getInstance().getImgLoaderAdapter() != null
                ) {
            QAPContext.getInstance().getImgLoaderAdapter().loadIconFont(title, imageListener);
            return true;
        } else if (!TextUtils.isEmpty(img)
                && QAPContext.getInstance().getImgLoaderAdapter() != null
                ) {
            QAPContext.getInstance().getImgLoaderAdapter().loadImage(img, imageListener);
            return true;
        } else if (jsbundleObj != null) {
            // Only one rendered plugin view is kept in the bar: the previous one is removed before
            // the new one is requested.
            if (this.pluginAction != null) {
                titleBar.removeAction(this.pluginAction);
            }
            String jsbundleUrl = jsbundleObj.getString("url");
            JSONObject jsbundleProps = jsbundleObj.getJSONObject("param");

            if (nonDigitPattern == null) {
                nonDigitPattern = Pattern.compile("[^0-9]");
            }

            // Non-digits are stripped, so "88rpx" becomes "88".
            String width_ = nonDigitPattern.matcher(jsbundleObj.getString("width")).replaceAll("").trim();
            String height_ = nonDigitPattern.matcher(jsbundleObj.getString("height")).replaceAll("").trim();
            int displayWidth = mFragment.getResources().getDisplayMetrics().widthPixels;
            // Both sizes must keep at least one digit; otherwise false is returned and nothing is
            // rendered. Sizes scale with display width using integer division: width "88" on a
            // 1080 px display gives 88 * 1080 / 750 = 95040 / 750 = 126 px.
            if (!width_.isEmpty() && !height_.isEmpty() && TextUtils.isDigitsOnly(width_) && TextUtils.isDigitsOnly(height_)) {
                // Sizes are given for a 750 units wide screen
                final int width = Integer.parseInt(width_) * displayWidth / 750;
                final int height = Integer.parseInt(height_) * displayWidth / 750;
                navigatorHandler.renderView(jsbundleUrl, jsbundleProps, new IQAPRenderListener() {
                    @Override
                    public void onViewCreated(final View fragmentView, String urlView) {
                        // A transparent background lets the title bar show through the rendered
                        // view.
                        fragmentView.setBackgroundDrawable(new ColorDrawable(0));
                        pluginAction = new TitleBarAction() {
                            @Override
                            public View getView() {
                                return fragmentView;
                            }

                            @Override
                            protected View createView(Context context) {
                                // Applies the scaled size and the shared custom id when the title
                                // bar asks for the view.
                                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
                                fragmentView.setLayoutParams(params);
                                fragmentView.setId(com.taobao.qui.R.id.titlebar_plugin_custom);
                                return fragmentView;
                            }

                            // Click, enabled and visibility changes from the title bar are ignored
                            // for this view.
                            @Override
                            public void setClickListener(View.OnClickListener onClickListener) {
                            }

                            @Override
                            public void setEnabled(boolean enabled) {
                            }

                            @Override
                            protected void setVisible(boolean visible) {
                            }
                        };

                        titleBar.addRightAction(pluginAction);
                        // Without a tapEvent, the plugin is stored under "qn.JsBundle".
                        if (TextUtils.isEmpty(event)) {
                            rightButtons.put("qn.JsBundle", pluginAction);
                        } else {
                            rightButtons.put(event, pluginAction);
                        }
                    }

                    @Override
                    public void onProgress(int i) {
                    }

                    @Override
                    public void onError(String s, String s1) {
                    }

                    @Override
                    public void onViewRefreshed(String url) {
                    }
                });



                // Returns before rendering finishes. The button appears only once onViewCreated
                // runs, and render errors are ignored.
                return true;
            }
            return false;
        }

        // Fallback when no icon, image or jsBundle applies, including when the image loader
        // adapter is null.
        String text = buttonObj.getString("text");
        TextTitleBarItem buttonAction = new TextTitleBarItem(text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigatorHandler.fireEvent("QAPPageEventCenter", event, new JSONObject(), new EmptyCallbackContext());
            }
        });

        buttonAction.setResId(com.taobao.qui.R.id.titlebar_plugin_custom);
        titleBar.addRightAction(buttonAction);
        if (whiteTheme) {
            buttonAction.setTextColor(mFragment.getResources().getColor(com.taobao.qianniu.qap.R.color.white));
        }
        rightButtons.put(event, buttonAction);
        return true;
    }
}

/*
 * Builds a mini-app container's header as a vertical LinearLayout: an inflated title bar sized to
 * the action bar plus the status bar, then a bottom area created in code. NavBarItem actions are
 * placed in left, right, three center and bottom panels, and each one is also kept in mActions, so
 * the view tree and the list have to change together. init(AppLaunchResult, WindowConfig,
 * PageRoute) stores the frame kind and window config, and loadData then applies that config
 * through IWMLNavBarService in phases marked by setType(0), setType(1) and setType(2). Broadcast
 * and state methods walk mActions and call the items that implement a given capability interface.
 * show/hideNavBar animate the bar by alpha or by translation, and setTranslucent moves the content
 * view given to setContainerView.
 */
package com.taobao.windmill.bundle.container.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.resource.R2;
import com.taobao.windmill.resource.R2.IdRes2;
import com.taobao.windmill.resource.R2.LayoutRes2;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.frame.BarAnimation;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IBackableAction;
import com.taobao.windmill.bundle.container.widget.navbar.IBackgroundAction;
import com.taobao.windmill.bundle.container.widget.navbar.ICloseableAction;
import com.taobao.windmill.bundle.container.widget.navbar.IDrawerAction;
import com.taobao.windmill.bundle.container.widget.navbar.IIndexPageAction;
import com.taobao.windmill.bundle.container.widget.navbar.ILoadingAction;
import com.taobao.windmill.bundle.container.widget.navbar.IMenuAction;
import com.taobao.windmill.bundle.container.widget.navbar.ITagAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.service.IWMLNavBarService;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.util.ArrayList;
import java.util.List;

/**
 * 小程序容器的顶部tab显示
 */
public class WMLNavBar extends LinearLayout implements INavBarBridge, INavBarFrame {

    /**
     * Looked up once in each constructor; loadData, decorateBackground and onResume send every
     * config-driven change through this service rather than styling the views directly.
     */
    private IWMLNavBarService mNavBarService;
    /**
     * Route of the current page; getPageName reads it and returns null while it is null.
     */
    private PageRoute mPageModel;
    /**
     * One flat list of the items in every panel, kept in insertion order. The clear methods remove
     * entries by their position field (0 left, 1 right, 2 center, 3 bottom), and getAction returns
     * the first entry that matches.
     */
    private List<NavBarItem> mActions;


    /**
     * Page content view. setTranslucent casts its layout params to FrameLayout.LayoutParams and
     * changes its margins, so it must be set first and must sit in a FrameLayout.
     */
    private View mContainerView;

    /**
     * Created in init() rather than inflated. It is added after the inflated title bar, so it sits
     * below it in this vertical layout.
     */
    private ViewGroup mNavigatorBarBottom;//底部tab按钮的布局
    private ViewGroup mTitleBar;
    private LinearLayout mRightPanel;//右侧tab占位布局
    private LinearLayout mLeftPanel;
    private LinearLayout mCenterPanel;
    private LinearLayout mCenterLeftPanel;
    private LinearLayout mCenterRightPanel;
    //框架类型
    private FrameTempUtils.FrameKind mFrameType;
    private AppLaunchResult mAppInfo;
    private AppConfig.WindowConfig mWindowModel;
    /**
     * Starts from windowModel.translucent in init and is otherwise assigned only when
     * setTranslucent(true) runs.
     */
    private boolean isTranslucent;

    /**
     * Last style passed to setStyle. Items added later receive it too, and onResume sends it to
     * the service again.
     */
    protected String mTextStyle;

    /**
     * Kept so that isFirstTab and getConfigPageName can cast it to the core IWMLContext.
     */
    private Context mContext;

    /**
     * All three constructors do the same setup and then call init() to build the views; the window
     * config stays null until init(AppLaunchResult, ...) runs.
     */
    public WMLNavBar(Context context) {
        super(context);
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        mActions = new ArrayList<>();
        mWindowModel = null;
        mContext = context;
        init();
    }

    public WMLNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        mActions = new ArrayList<>();
        mWindowModel = null;
        mContext = context;
        init();
    }

    public WMLNavBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        mActions = new ArrayList<>();
        mWindowModel = null;
        mContext = context;
        init();
    }

    /**
     * Sizes the title bar to the action bar height plus the status bar height and pads its top by
     * the status bar height, so its content sits below the status bar. Example: offset 144 px and
     * status bar 72 px give height 216 with a top padding of 72. Below API 19 statusbar stays 0,
     * so the height is just the offset.
     */
    private void init() {

        setOrientation(VERTICAL);
        inflate(getContext(), LayoutRes2.wml_navigationbar, this);
        mTitleBar = findViewById(IdRes2.titlebar);

        // Fills the remaining space under the title bar; the add/clearBottomAction methods use it
        // as the bottom item panel.
        LinearLayout bottom = new LinearLayout(getContext());//底部tab容器布局
        bottom.setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottom.setLayoutParams(params);
        addView(bottom);

        mNavigatorBarBottom = bottom;

        ViewGroup.LayoutParams baseParams = mTitleBar.getLayoutParams();

        int offset = getResources().getDimensionPixelSize(R2.DimenRes.wml_action_bar_height);//ActionBar的高度
        int statusbar = 0;//当前手机的statusbar高度

        if (Build.VERSION.SDK_INT >= 19) {
            statusbar = CommonUtils2.getStatusBarHeight(getContext());
            // When this system property reads "1", the status bar allowance is reduced by 3 dp
            // before the bar is sized.
            String mNotchValue = CommonUtils2.get("ro.miui.notch");//小米的这个值是1
            if ("1".equals(mNotchValue)) statusbar -= CommonUtils2.dp2px(3);

        }

        baseParams.height = offset + statusbar;
        mTitleBar.setLayoutParams(baseParams);
        // Keeps the layout's left padding but sets the right and bottom padding to 0.
        mTitleBar.setPadding(mTitleBar.getPaddingLeft(), statusbar, 0, 0);


        // These panels come from the inflated layout, so the ids must exist in wml_navigationbar.
        mRightPanel = findViewById(IdRes2.right_panel);
        mLeftPanel = findViewById(IdRes2.left_panel);

        mCenterPanel = findViewById(IdRes2.center_panel);
        mCenterLeftPanel = findViewById(IdRes2.center_left_panel);
        mCenterRightPanel = findViewById(IdRes2.center_right_panel);
    }

    /**
     * Only stores state and touches no views, so call it before loadData. A null pageModel counts
     * as the home page when the frame kind is resolved. Missing app info, or app info with a null
     * appInfo field, falls back to PriArea2.
     */
    public void init(AppLaunchResult appInfo, AppConfig.WindowConfig windowModel, @Nullable PageRoute pageModel) {
        if (appInfo != null && appInfo.appInfo != null) {
            final FrameTempUtils.FrameKind kind = FrameTempUtils.resolveFrameKind(appInfo.appInfo.frameTempType
                    , pageModel == null ? true : pageModel.isHomePage);
            mFrameType = kind;
        } else {
            mFrameType = FrameTempUtils.FrameKind.PriArea2;
        }
        this.mAppInfo = appInfo;
        this.mWindowModel = windowModel;
        this.mPageModel = pageModel;
        this.isTranslucent = (windowModel == null ? false : windowModel.translucent);
    }

    public void setContainerView(View containerView) {
        this.mContainerView = containerView;
    }

    /**
     * Replaces only the frame kind and leaves the window config, route and translucency as they
     * were.
     */
    public void init(FrameTempUtils.FrameKind frameType){
        mFrameType = frameType;
    }

    /**
     * Clears the panel's views and then removes the matching list entries. The loop runs backwards
     * so that removing by index does not skip the element that shifts into the freed slot.
     */
    @Override
    public void clearLeftActions() {
        mLeftPanel.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).position == 0)
                mActions.remove(i);
        }
    }

    /**
     * A null item is ignored. The style is applied after the view is created, so the item can
     * style a view that already exists.
     */
    @Override
    public void addLeftAction(NavBarItem leftItem) {
        if (leftItem != null) {
            mActions.add(leftItem);
            mLeftPanel.addView(leftItem.createView(getContext()));
            if (!TextUtils.isEmpty(mTextStyle)) {
                leftItem.setStyle(mTextStyle);
            }
        }
    }

    @Override
    public void clearRightActions() {
        //重新加载item，需要先将右侧的布局remove掉
        mRightPanel.removeAllViews();
        //删除右侧的所有NavBarItem
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).position == 1)
                mActions.remove(i);
        }
    }

    @Override
    public void addRightAction(NavBarItem rightItem) {
        if (rightItem == null)
            return;
        else {
            //添加rightItem
            mActions.add(rightItem);
            // Inserted at index 0, so each new right item goes ahead of the right items added
            // before it.
            mRightPanel.addView(rightItem.createView(getContext()), 0);
            if (!TextUtils.isEmpty(mTextStyle)) {
                rightItem.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Drops every position-2 entry and empties all three center sub-panels together, whichever id
     * each item was added with.
     */
    @Override
    public void clearCenterActions() {
        //删除掉所有的Center类型的NavBarItem
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).position == 2)
                mActions.remove(i);
        }
        //删除所以中间的布局
        mCenterRightPanel.removeAllViews();
        mCenterLeftPanel.removeAllViews();
        mCenterPanel.removeAllViews();
    }

    /**
     * The id chooses the sub-panel: 0 center-left, 1 center-right, 2 center. Any other id adds no
     * view, but the item is still styled and added to mActions. The item must not be null.
     */
    @Override
    public void addCenterAction(NavBarItem item, int id) {
        /**
         * 根据id添加到不同到中间到布局中
         */
        switch (id) {
            case 0:
                mCenterLeftPanel.addView(item.createView(getContext()));
                break;
            case 1:
                mCenterRightPanel.addView(item.createView(getContext()));
                break;
            case 2:
                mCenterPanel.addView(item.createView(getContext()));
                break;
        }
        if (!TextUtils.isEmpty(mTextStyle)) {
            item.setStyle(mTextStyle);
        }
        mActions.add(item);
    }

    @Override
    public void clearBottomAction() {
        mNavigatorBarBottom.removeAllViews();
        for (int i = mActions.size() - 1; i >= 0; i--) {
            if (mActions.get(i).position == 3)
                mActions.remove(i);
        }
    }

    @Override
    public void addBottomAction(NavBarItem bottomItem) {
        if (bottomItem != null) {
            //获取到view之后，添加到布局中，目的是希望底部tab可以显示
            mNavigatorBarBottom.addView(bottomItem.createView(getContext()));
            mActions.add(bottomItem);
            if (!TextUtils.isEmpty(mTextStyle)) {
                bottomItem.setStyle(mTextStyle);
            }
        }
    }

    /**
     * Asks every panel to remove the view, because the item does not record which panel holds it;
     * removeView does nothing in a panel that lacks that child. The view is found only if
     * createView returns the same instance that was added. A null item returns early, and
     * setTranslucent(true) depends on this when there is no drawer action.
     */
    @Override
    public void removeAction(NavBarItem item) {
        if (item == null) {
            return;
        }
        //从数组中删除item
        mActions.remove(item);
        //获取到对应到View
        View view = item.createView(getContext());
        //从UI中删除掉item
        mCenterLeftPanel.removeView(view);
        mCenterPanel.removeView(view);
        mCenterRightPanel.removeView(view);
        mLeftPanel.removeView(view);
        mRightPanel.removeView(view);
        mNavigatorBarBottom.removeView(view);
    }

    /**
     * The color is cleared first so that a drawable with transparent regions shows nothing beneath
     * it. Before Jelly Bean only setBackgroundDrawable is available. Items that implement
     * IBackgroundAction receive the same drawable.
     */
    @Override
    public void setNavBarBgDrawable(Drawable backgroundDrawable) {
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            mTitleBar.setBackgroundDrawable(backgroundDrawable);
        } else {
            mTitleBar.setBackground(backgroundDrawable);
        }
        //遍历所有NavBarItem，设置背景
        for (NavBarItem item : mActions) {
            if (item instanceof IBackgroundAction) {
                ((IBackgroundAction) item).setNavBarBgDrawable(backgroundDrawable);
            }
        }
    }

    /**
     * Colors the title bar and passes the same color to each item that implements
     * IBackgroundAction.
     */
    @Override
    public void setNavBarBgColor(int color) {
        mTitleBar.setBackgroundColor(color);
        for (NavBarItem context : mActions) {
            if (context instanceof IBackgroundAction) {
                ((IBackgroundAction) context).setNavBarBgColor(color);
            }
        }
    }

    /**
     * Applies the window config's background again, discarding any color or drawable set at
     * runtime.
     */
    @Override
    public void resetBackground() {
        decorateBackground();
    }

    /**
     * Updates the height in the title bar's params and in this view's own params. The latter is
     * changed in place without setLayoutParams, so this view must already have layout params from
     * a parent, and the new height takes effect at the next layout pass.
     */
    @Override
    public void setBarHeight(int height) {
        ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
        params.height = height;
        mTitleBar.setLayoutParams(params);
        getLayoutParams().height = height;
    }

    @Override
    public int getBarHeight() {
        // Reports the title bar height only, not the bottom area. setTranslucent uses it as the
        // content's top margin.
        return mTitleBar.getLayoutParams().height;
    }

    @Override
    public boolean isTranslucent() {
        return isTranslucent;
    }

    @Override
    public void resetTitle() {

    }

    @Override
    public FrameTempUtils.FrameKind getFrameType() {
        return mFrameType;
    }

    @Override
    public void setLogo(String logo) {
        // Only items already in mActions get the logo. Items added later do not, so loadData has
        // to run after the items are added.
        for (NavBarItem context : mActions) {
            if (context instanceof IAppLogoAction) {
                ((IAppLogoAction) context).setLogo(logo);
            }
        }
    }

    @Override
    public void setTitle(String title) {
        for (NavBarItem context : mActions) {
            if (context instanceof IAppNameAction) {
                ((IAppNameAction) context).setName(title);
            }
        }
    }

    /**
     * Applies the window config in order. In phase 0 the app name becomes the title. In phase 1
     * come the text style, logo, default title (which overrides the app name when present), title
     * icon, visibilities, tag, background, hiding and translucency. setType(2) marks the end.
     */
    public void loadData() {
        mNavBarService.setType(0);
        if (mAppInfo != null && mAppInfo.appInfo != null) {
            //设置了app_name
            mNavBarService.setTitle(this, mAppInfo.appInfo.appName);
        }
        mNavBarService.setType(1);
        if (mWindowModel == null) {//文字颜色
            mNavBarService.setNavBarTextStyle(this, null);
        } else if (!TextUtils.isEmpty(mWindowModel.navigationBarTextStyle)) {
            String textStyle = mWindowModel.navigationBarTextStyle;
            if (TextUtils.equals(textStyle, "black")) {
                textStyle = "dark";
            } else if (TextUtils.equals(textStyle, "white")) {
                textStyle = "light";
            }
            mNavBarService.setNavBarTextStyle(this, textStyle);
        } else {
            // With no explicit text style, backgroundTextStyle is used instead. Two combinations
            // each bump a usage counter first: light with a public-area frame, and dark with a
            // special frame. The counter is tracked only and does not change the style that is
            // applied.
            if ("light".equalsIgnoreCase(mWindowModel.backgroundTextStyle) && (mFrameType == FrameTempUtils.FrameKind.PubArea || mFrameType == FrameTempUtils.FrameKind.PubArea2)) {
                //公有区+导航栏文字白色的做成一个统计量
                WMLServiceManager.getService(IWMLUserTrackService.class).trackCounter(
                        "Windmill",
                        "config-navigationBarTextStyle", 1, "qyy");
            } else if ("dark".equalsIgnoreCase(mWindowModel.backgroundTextStyle) && FrameTempUtils.isSpecialFrame(mFrameType)) {
                WMLServiceManager.getService(IWMLUserTrackService.class).trackCounter(
                        "Windmill",
                        "config-navigationBarTextStyle", 1, "qdp");
            }
            mNavBarService.setNavBarTextStyle(this, mWindowModel.backgroundTextStyle);
        }
        if (mAppInfo != null && mAppInfo.appInfo != null) {
            setLogo(mAppInfo.appInfo.appLogo);
        }
        if (mWindowModel != null && mWindowModel.defaultTitle != null) {
            mNavBarService.setTitle(this, mWindowModel.defaultTitle);
        }
        if (mWindowModel != null) {
            // A null config sends a null icon, so the service still receives a call in every case.
            mNavBarService.setTitleIcon(this, mWindowModel.navigationBarTitleBg);
        } else {
            mNavBarService.setTitleIcon(this, null);
        }

        // Called after the style and titles because these read the window config again and act on
        // the items already added.
        resetAppLogoAndName();
        loadTagImage();
        decorateBackground();

        // Hiding is immediate (BarAnimation.NULL) and happens only when a config exists and turns
        // the bar off; a null config leaves it visible.
        if (mWindowModel != null && !mWindowModel.showNavigationBar) {
            mNavBarService.hideNavBar(this, BarAnimation.NULL);
        }

        //全面屏
        mNavBarService.setTranslucent(this, (mWindowModel != null ? mWindowModel.translucent : false));

        mNavBarService.setType(2);
    }

    /**
     * Each ITagAction gets navigationBarTag, or null when there is no window config, which lets
     * items clear an old tag.
     */
    private void loadTagImage() {
        for (NavBarItem item : mActions) {
            if (item instanceof ITagAction) {
                ((ITagAction) item).setTag(mWindowModel == null ? null : mWindowModel.navigationBarTag);
            }
        }
    }

    /**
     * Name and logo are shown only when the config sets their flags; a null config hides both with
     * GONE.
     */
    private void resetAppLogoAndName() {
        mNavBarService.setAppNameVisible(this, mWindowModel != null && mWindowModel.showNavigationBarTitle ? View.VISIBLE : View.GONE);
        mNavBarService.setAppLogoVisible(this, (mWindowModel != null && mWindowModel.showNavigationBarLogo) ? View.VISIBLE : View.GONE);
    }

    /**
     * A background image URL takes precedence over titleBarColor. With no config the service
     * receives a null color.
     */
    protected void decorateBackground() {
        String color = null;
        String url = null;
        if (mWindowModel != null) {
            color = mWindowModel.titleBarColor;
            url = mWindowModel.navigationBarBackgroundBg;
        }

        if (TextUtils.isEmpty(url)) {
            mNavBarService.setNavBarBgColor(this, color);
        } else {
            mNavBarService.setNavBarBg(this, url);
        }

    }

    @Override
    public void setOnBackClickListener(OnClickListener listener) {
        for (NavBarItem context : mActions) {
            if (context instanceof IBackableAction) {
                ((IBackableAction) context).setOnBackClickListener(listener);
            }
        }
    }

    @Override
    public void setOnCloseClickListener(OnClickListener listener) {
        for (NavBarItem context : mActions) {
            if (context instanceof ICloseableAction) {
                ((ICloseableAction) context).setOnCloseClickListener(listener);
            }
        }
    }

    @Override
    public View getContentView() {
        return this;
    }
    /**
     * Replaces the config and route but applies nothing, and the context argument is ignored; run
     * loadData or resetBackground to make the change visible.
     */
    @Override
    public void updateInfo(IWMLContext context, AppConfig.WindowConfig config, PageRoute route) {
        mWindowModel = config;
        mPageModel = route;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean isForceEnable() {
        return mWindowModel != null && mWindowModel.navigationBarForceEnable;
    }

    /**
     * Casts mContext to the core IWMLContext without checking, so the bar must be created with a
     * context that implements it. The result is true when there is no manifest or tab model, or
     * when isPathInTabs returns 0 or less for the resolved path; a result of 2, for example, gives
     * false.
     */
    @Override
    public boolean isFirstTab() {
        AppManifest.TabPageModel tabModel = null;

        if (((com.taobao.windmill.bundle.container.core.IWMLContext) mContext).getManifest() != null) {
            tabModel = ((com.taobao.windmill.bundle.container.core.IWMLContext) mContext).getManifest().tabPageModel;
        }
        return tabModel == null || tabModel.isPathInTabs(getConfigPageName()) <= 0;
    }

    /**
     * Passes the route's page name through the router's resolveTabPath when a router exists;
     * otherwise returns the raw name, which may be null.
     */
    private String getConfigPageName() {
        final Context context = mContext;
        if (context instanceof com.taobao.windmill.bundle.container.core.IWMLContext) {
            if (((com.taobao.windmill.bundle.container.core.IWMLContext) context).getRouter() != null) {
                return ((com.taobao.windmill.bundle.container.core.IWMLContext) context).getRouter().resolveTabPath(getPageName());
            } else {
                return getPageName();
            }
        }
        return getPageName();
    }

    /**
     * Forwards the lifecycle to the items in insertion order, then sends the stored text style to
     * the service again.
     */
    @Override
    public void onResume() {
        for (NavBarItem item : mActions) {
            item.onResume();
        }
        mNavBarService.setNavBarTextStyle(this, mTextStyle);
    }

    @Override
    public void onPause() {
        for (NavBarItem item : mActions) {
            item.onPause();
        }
    }

    @Override
    public void onStart() {
        for (NavBarItem item : mActions) {
            item.onStart();
        }
    }

    @Override
    public void onStop() {
        for (NavBarItem item : mActions) {
            item.onStop();
        }
    }

    /**
     * NULL shows the bar at once at full alpha. ALPHA fades the bar in from 0 to 1 over 500 ms by
     * setting its alpha on each frame. TRANS slides this whole view, bottom area included, down
     * from -getHeight() to 0. Any other value only makes the bar visible and leaves alpha
     * unchanged.
     */
    @Override
    public void showNavBar(BarAnimation type) {
        if (type == BarAnimation.NULL) {
            mTitleBar.setAlpha(1.0f);
            mTitleBar.setVisibility(VISIBLE);
        } else if (type == BarAnimation.ALPHA) {
            mTitleBar.setAlpha(0.0f);
            mTitleBar.setVisibility(VISIBLE);
            // 创建一个ValueAnimator并设置目标值
            ValueAnimator fadeAnim = ValueAnimator.ofFloat(0, 1);
            fadeAnim.setDuration(500);
            // 监听每一次属性的更新
            fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    mTitleBar.setAlpha(value);
                }
            });
            fadeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            fadeAnim.start();
        } else if (type == BarAnimation.TRANS) {
            // getHeight() covers the whole view, not just the title bar. It is 0 before the first
            // layout, and then the bar appears with no visible slide.
            TranslateAnimation animation = new TranslateAnimation(0, 0, -getHeight(), 0);

            mTitleBar.setAlpha(1.0f);
            mTitleBar.setVisibility(VISIBLE);

            animation.setDuration(500);//设置动画持续时间
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            // With fill-after off, the view returns to its laid-out position once the animation
            // ends.
            animation.setFillAfter(false);
            this.startAnimation(animation);

        } else {//默认顶部不显示动画
            mTitleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirrors showNavBar. The animated variants set GONE only when their animation ends, so the
     * bar stays visible while it fades or slides. After ALPHA the alpha stays at 0; the NULL and
     * ALPHA paths of showNavBar set it again.
     */
    @Override
    public void hideNavBar(BarAnimation type) {
        if (type == BarAnimation.NULL) {
            mTitleBar.setAlpha(1.0f);
            mTitleBar.setVisibility(GONE);
        } else if (type == BarAnimation.ALPHA) {
            mTitleBar.setAlpha(1f);
            mTitleBar.setVisibility(VISIBLE);
            // 创建一个ValueAnimator并设置目标值
            ValueAnimator fadeAnim = ValueAnimator.ofFloat(1, 0);
            fadeAnim.setDuration(500);
            // 监听每一次属性的更新
            fadeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = ((Float) animation.getAnimatedValue()).floatValue();
                    mTitleBar.setAlpha(value);
                }
            });
            fadeAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mTitleBar.setVisibility(GONE);
                }
            });
            fadeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            fadeAnim.start();

        } else if (type == BarAnimation.TRANS) {
            // Slides the whole view up by its full height; as in showNavBar, a height of 0 before
            // layout gives no visible movement.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -getHeight());

            mTitleBar.setAlpha(1.0f);
            mTitleBar.setVisibility(VISIBLE);

            animation.setDuration(500);//设置动画持续时间
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mTitleBar.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setFillAfter(false);
            this.startAnimation(animation);

        } else {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the style so that items added later and onResume use it, then pushes it to every
     * current item.
     */
    @Override
    public void setStyle(String textColor) {
        mTextStyle = textColor;
        for (NavBarItem context : mActions) {
            context.setStyle(textColor);
        }
    }

    /**
     * Returns the first item, in insertion order, that is an instance of cls, or null when there
     * is none. The unchecked cast matches because isInstance was checked first.
     */
    @Override
    @Nullable
    public <T> T getAction(Class<T> cls) {
        for (NavBarItem action : mActions) {
            if (cls.isInstance(action)) {
                return (T) action;
            }
        }

        return null;
    }

    @Override
    public String getPageName() {
        return mPageModel == null ? null : mPageModel.getPageName();
    }

    /**
     * Opaque mode: a non-empty navigationBarTag makes the bar 16.5 dp taller (about 33 px at
     * density 2, so 216 becomes about 249). The content's top margin then equals the bar height
     * while the title bar is visible, and 0 otherwise. PriTool and PriArea frames get a white
     * content background; the others have theirs cleared.
     */
    @Override
    public void setTranslucent(boolean translucent) {
        if (!translucent) {
            int offset = CommonUtils2.dip2px(mContext, 16.5f);
            if (mWindowModel != null && !TextUtils.isEmpty(mWindowModel.navigationBarTag)) {
                setBarHeight(getBarHeight() + offset);
            }

            ((FrameLayout.LayoutParams) mContainerView.getLayoutParams()).setMargins(0,
                    mTitleBar.getVisibility() == View.VISIBLE ? getBarHeight() : 0, 0,
                    0);

            if (mFrameType == FrameTempUtils.FrameKind.PriTool || mFrameType == FrameTempUtils.FrameKind.PriArea) {
                mContainerView.setBackgroundColor(Color.WHITE);
            } else {
                mContainerView.setBackgroundResource(0);
            }
        } else {
            // Translucent mode puts the content under the bar with no margin, removes the drawer
            // item, and makes both backgrounds transparent. The parent must be a ViewGroup that
            // holds the content view. Re-adding the content view and then this view makes the bar
            // the last child, so it draws on top of the content.
            this.isTranslucent = translucent;
            ((FrameLayout.LayoutParams) mContainerView.getLayoutParams()).setMargins(0, 0, 0, 0);
            //移除抽屉按钮
            removeAction((NavBarItem) getAction(IDrawerAction.class));
            mContainerView.setBackgroundResource(0);
            mTitleBar.setBackgroundColor(Color.TRANSPARENT);
            this.setBackgroundColor(Color.TRANSPARENT);
            ViewGroup parent = (ViewGroup) this.getParent();
            parent.removeView(mContainerView);
            parent.removeView(this);
            parent.addView(mContainerView);
            parent.addView(this);
        }
    }

    /************************ action state methods **************/

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        final ILoadingAction action = getAction(ILoadingAction.class);
        if (action != null) {
            if (visibility == View.VISIBLE) {
                action.showLoading();
            } else {
                action.hideLoading();
            }
        }
    }

    /**
     * Like the other state methods below, this acts on the first matching item and returns whether
     * one was found.
     */
    @Override
    public boolean showLoading() {
        final ILoadingAction action = getAction(ILoadingAction.class);
        if (action != null) {
            action.showLoading();
            return true;
        }
        return false;
    }

    @Override
    public boolean hideLoading() {
        final ILoadingAction action = getAction(ILoadingAction.class);
        if (action != null) {
            action.hideLoading();
            return true;
        }
        return false;
    }

    @Override
    public boolean hideMenu() {
        final IMenuAction action = getAction(IMenuAction.class);
        if (action != null) {
            action.hideMenu();
            return true;
        }
        return false;
    }

    @Override
    public boolean showMenu() {
        final IMenuAction action = getAction(IMenuAction.class);
        if (action != null) {
            action.showMenu();
            return true;
        }
        return false;
    }

    @Override
    public boolean resetIndexBadge() {
        final IIndexPageAction action = getAction(IIndexPageAction.class);
        if (action != null) {
            action.resetIndexBadge();
            return true;
        }
        return false;
    }

    @Override
    public boolean scaleIndexBadge() {
        final IIndexPageAction action = getAction(IIndexPageAction.class);
        if (action != null) {
            action.scaleIndexBadge();
            return true;
        }
        return false;
    }

    /**
     * Returns the item's own answer, or false when there is no index-page item.
     */
    @Override
    public boolean hasIndexBadge() {
        final IIndexPageAction action = getAction(IIndexPageAction.class);
        if (action != null) {
            return action.hasIndexBadge();
        }

        return false;
    }

    @Override
    public boolean resetMenu() {
        final IMenuAction action = getAction(IMenuAction.class);
        if (action != null) {
            action.resetMenu();
            return true;
        }
        return false;
    }
}

/*
 * Hosts a set of tab pages, each a child fragment, under a bottom tab bar. onCreate reads the tab
 * model, start path, window config and start query from the arguments. onCreateView builds the
 * page container, with a nav bar above it when mNeedActionBar is set. onViewCreated then creates
 * the TabNavigator, registers it with the router as the tab stack, builds the bar and selects the
 * first tab. Tab taps either send a page event or go through the router. Most page-level calls are
 * forwarded to the tab the navigator reports as current, and showTabBar/hideTabBar animate the bar
 * while moving the page container's bottom margin.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.R2;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfig;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.bundle.container.router.TabNavigator;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.router.WMLRouterImpl;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.WMLTabbarView;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.service.IWMLNavBarService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WMLTabFragment extends WMLBaseFragment
{
    /**
     * Created in onViewCreated, so it is null before the view exists; every delegating method
     * below checks for that and falls back.
     */
    private TabNavigator         tabManager;
    private INavBarBridge mNavBar;
    private FrameLayout          mPageContainer;
    private String               mStartedPath;
    private String               mStartQuery;
    private AppConfig.WindowConfig mWindowModel;
    private WMLTabbarView        mTabbar;
    private View                 mTabbarBorderLineView;
    private LinearLayout         mBottomBarContainer;
    /**
     * Stays -1 until the router first switches tabs successfully; the tab change listener reads
     * that -1 to tell whether any tab has been selected yet.
     */
    private int                  mCurrentIndex     = -1;
    private AppManifest.TabPageModel mTabPageModel;
    private boolean              mNeedActionBar    = false;
    private IWMLNavBarService    mNavBarService;
    private AppLaunchResult mAppInfo;


    /**
     * Chooses how showTabBar and hideTabBar run. OTHER takes their final else branch, which only
     * toggles visibility and margin and leaves alpha as it is.
     */
    public enum TabBarAnimationType
    {
        // 渐变
        ALPHA,

        // 平移，tabbar带有滑动的动画
        TRANS,

        // 不加任何动画
        NULL,

        // 其他
        OTHER
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getArguments is dereferenced below with no null check, so the fragment must be created
        // with its arguments bundle set.
        Bundle arguments = getArguments();

        //初始化tab模型，TAB页的tabbar等信息都在模型中。
        mTabPageModel = (AppManifest.TabPageModel) arguments.getSerializable("key_page_tab_model");
        // Holds a page path, not a number; onViewCreated uses it to pick the first tab, and the
        // listener reuses it with mStartQuery when that tab is opened.
        mStartedPath = arguments.getString("key_page_tab_start_index");
        mWindowModel = (AppConfig.WindowConfig) arguments.getSerializable("key_page_window_model");
        mStartQuery = arguments.getString("key_page_tab_query");
    }

    /**
     * Must run after onCreateView, because it reads mPageContainer's layout params and adds the
     * bar to the root view. With a null or empty tab list it returns before creating mTabbar, the
     * border view or the bottom container.
     */
    private void buildTabbar(ViewGroup parentView) {
        if (mTabPageModel == null || mTabPageModel.tabs == null || mTabPageModel.tabs.isEmpty()) {
            return;
        }

        mTabbar = new WMLTabbarView(getContext());
        mTabbar.setId(R2.IdRes2.rap_tabbar_id);
        mTabbar.setOnTabChangeListener(new WMLTabbarView.OnTabChangeListener() {
            @Override
            public void onChange(int index, AppManifest.TabItem item, boolean isJustTap) {
                // A page event configured on the item takes priority; when resolveTabBarEvent
                // sends one, no navigation or selection change happens.
                if (getWMContainerContext() == null)
                    return;
                //attention !如果已经实现了自定义事件，要拦截掉
                if (resolveTabBarEvent(item))
                    return;
                WMLRouterImpl router = getWMContainerContext().getRouter();
                String pagePath = null;
                // When the tab's page name and the start path match after both go through
                // AppManifest.pageNameFilter, the start path is reopened with its query. Otherwise
                // the URL is built from the item. In both cases mStartQuery is passed along.
                if(null != item.pageName && !TextUtils.isEmpty(mStartedPath) && TextUtils.equals(AppManifest.pageNameFilter(mStartedPath),AppManifest.pageNameFilter(item.pageName ))){
                    //启动路径就是该tab时，使用启动路径和启动参数
                    pagePath = CommonUtils2.appendQuery(mStartedPath,mStartQuery);
                }else{
                    pagePath = CommonUtils2.buildPageUrl(item, mStartQuery);
                }

                // A successful switch records the index and highlights it. On failure the page is
                // opened as a normal route, and if no switch has ever succeeded, the bar is set to
                // index -1.
                if (!router.switchTabWithFlag(isJustTap, index, pagePath)) {
                    //切换失败时走router逻辑
                    router.openPage(pagePath);
                    if(mCurrentIndex == -1){
                        mTabbar.setSelected(mCurrentIndex);
                    }
                } else {
                    mCurrentIndex = index;
                    mTabbar.setSelected(index);
                }
            }
        });
        mTabbar.init(mTabPageModel);

        // The bar is 49dp tall, plus 1px for the border line stacked above it. If dp2px(49) gives
        // 147 at a given density, the container is 148px tall.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils2.dp2px(49) + 1);
        params.gravity = Gravity.BOTTOM;

        mBottomBarContainer = new LinearLayout(getContext());
        mBottomBarContainer.setId(R2.IdRes2.rap_tabbar_container_id);
        mBottomBarContainer.setOrientation(LinearLayout.VERTICAL);

        // A 1px line at the top of the bottom container, colored from the model's border color;
        // setTabbarBorderLineColor changes it later.
        mTabbarBorderLineView = new View(getContext());
        mTabbarBorderLineView.setBackgroundColor(CommonUtils2.parseColor(mTabPageModel.getBorderColor()));
        LinearLayout.LayoutParams borderViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);

        mBottomBarContainer.addView(mTabbarBorderLineView, borderViewLP);

        LinearLayout.LayoutParams tabbarLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils2
                .dp2px(49));
        mBottomBarContainer.addView(mTabbar, tabbarLP);

        // Takes the top byte of the parsed ARGB color. For example, 0xFFFFFFFF gives 255 and
        // 0x80FFFFFF gives 128. Only a fully opaque bar reserves space, so pages run underneath a
        // translucent bar.
        int alpha = (CommonUtils2.parseColor(mTabPageModel.getBackgroundColor()) >> 24) & 0xff;
        if (alpha == 255) {
            //tabbar背景不透明时，页面容器底部留出tabbar的高度
            ViewGroup.MarginLayoutParams pageLayoutParams = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
            pageLayoutParams.setMargins(0, 0, 0, CommonUtils2.dp2px(49) + 1);
        }

        // Added last with bottom gravity, so it sits after the page container in the root view.
        parentView.addView(mBottomBarContainer, params);

    }

    //　处理事件　。
    private boolean resolveTabBarEvent(AppManifest.TabItem item){
        if(item == null || item.itemModel == null){
            return false;
        }

        if(!TextUtils.isEmpty(item.itemModel.pagePath)){
            return false;
        }

        if(!TextUtils.isEmpty(item.itemModel.pageEvent)){
            MessageBuilder message = MessageBuilder.create().setType(item.itemModel.pageEvent);
            if(getWMContainerContext() == null || getWMContainerContext().getRuntimeInstance() == null){
                return false;
            }
            getWMContainerContext().getRuntimeInstance().sendGlobalEvent(message);
            return true;
        }

        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a container context no page container is made; onViewCreated also returns early
        // in that case, so the tab bar is never built.
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        mAppInfo = getWMContainerContext().getAppInfo();
        ViewGroup rootView;
        mPageContainer = new FrameLayout(getContext());
        mPageContainer.setId(R2.IdRes2.wml_tab_page_container);
        // Nav bar mode: the nav bar is built around mPageContainer, and its content view is added
        // to the inflated layout after the container.
        if (mNeedActionBar) {
            rootView = (ViewGroup)inflater.inflate(R2.LayoutRes2.wml_page_layout, container, false);

            mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);

            mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) getWMContainerContext(), mWindowModel, mPageModel, mPageContainer);
            rootView.addView(mPageContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            rootView = new FrameLayout(getContext());
            ((FrameLayout) rootView).addView(mPageContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rootView;
    }

    /**
     * Only changes the highlighted tab and mCurrentIndex, without going through the router.
     * Negative indices are ignored, and mTabbar must already exist.
     */
    public void switchTabBar(int index){
        if(index >= 0){
            mTabbar.setSelected(index);
            mCurrentIndex = index;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getWMContainerContext() == null) {
            return;
        }
        if(mNeedActionBar){
            mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
            // The current tab's back event, if it is a WMLFragment with a non-empty mBackEvent, is
            // sent as a global event. If there is no such event or no runtime, the router pops, or
            // the activity finishes when there is no context or router.
            mNavBar.setOnBackClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //优先发送自定义事件，如果没有自定义事件则调用router.pop()
                    if (tabManager != null && tabManager.getCurrentTab() != null && tabManager.getCurrentTab() instanceof WMLFragment) {
                        String backEvent = ((WMLFragment) tabManager.getCurrentTab()).mBackEvent;
                        if (!TextUtils.isEmpty(backEvent)) {
                            if (getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
                                getWMContainerContext().getRuntimeInstance().sendGlobalEvent(MessageBuilder.create().setType(backEvent));
                                return;
                            }
                        }
                    }
                    if (getWMContainerContext() == null || getWMContainerContext().getRouter() == null) {
                        getActivity().finish();
                    } else {
                        getWMContainerContext().getRouter().pop();
                    }
                }
            });

            mNavBar.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }

        // The navigator uses the child fragment manager, so tab pages are this fragment's
        // children; that is the list reload, onHiddenChanged and onActivityResult walk.
        tabManager = new TabNavigator(getActivity(), getChildFragmentManager(), getWMContainerContext().getManifest(), !mNeedActionBar);

        //供路由栈用
        getWMContainerContext().getRouter().setTabStack(new ArrayList<PageRoute>(), tabManager);

        buildTabbar((ViewGroup)view);
        if (!TextUtils.isEmpty(mStartedPath)) {
            // A matched index above 0 selects that tab; 0 or any lower value selects the first
            // tab. For example, a start path found at index 2 calls changeTab(2, true).
            int startedIndex = mTabPageModel.isPathInTabs(mStartedPath);
            if (startedIndex <= 0) {
                mTabbar.changeTab(0, true);
                return;
            }
            mTabbar.changeTab(startedIndex, true);
        } else {
            mTabbar.changeTab(0, true);
        }
    }

    /**
     * Only children that are not hidden are reloaded, which in practice is the tab on screen;
     * hidden tabs keep their content.
     */
    @Override
    public void reload() {
        super.reload();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty())
            return;
        for (Fragment fragment : fragments) {
            if (!fragment.isHidden() && fragment instanceof WMLBaseFragment) {
                ((WMLBaseFragment)fragment).reload();
            }
        }
    }

    /**
     * In nav bar mode this fragment's own bar is returned. Otherwise the current tab's bar is
     * returned, or null before the navigator exists or when that tab is not a WMLBaseFragment.
     */
    @Override
    public INavBarBridge getNavBar() {
        if (mNeedActionBar)
            return mNavBar;
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            return ((WMLBaseFragment)tabManager.getCurrentTab()).getNavBar();
        }
        return null;
    }

    /**
     * With nothing saved, a recreated instance rebuilds itself from its arguments in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不调用super，不保存状态
    }

    /**
     * The nav bar pauses on hide and resumes on show. The change is then passed only to children
     * that are not hidden, so tabs in the background are not notified.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNavBar != null) {
            if(!hidden) {
                mNavBar.onResume();
            } else {
                mNavBar.onPause();
            }
        }

        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNavBar != null) {
            mNavBar.onPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNavBar != null) {
            mNavBar.onStart();
        }
    }

    @Override
    public void onStop() {
        // The nav bar is stopped before super.onStop; onDestroy below uses the same order, while
        // start, resume and pause call super first.
        if (mNavBar != null) {
            mNavBar.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (mNavBar != null) {
            mNavBar.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNavBar != null) {
            mNavBar.onResume();
        }
    }

    /**
     * The result is passed only to visible child fragments, so it reaches the tab on screen and
     * not tabs in the background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }

        for (Fragment fragment : fragments) {
            if (!fragment.isHidden()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 获取当前tab下的WMLBaseFragment,主要用于完成一部分标准API在tab下的能力
     */
    @Override
    public void setContentViewTop(String color, String position) {
         // Like the setters and pull-down calls that follow, this reaches only a current tab that
         // is a WMLBaseFragment. When there is none, it does nothing, and the boolean variants
         // return false.
         if(tabManager != null && tabManager.getCurrentTab() != null){
             Fragment tab = tabManager.getCurrentTab();
             if(tab instanceof WMLBaseFragment){
                 ((WMLBaseFragment)tab).setContentViewTop(color,position);
             }
         }
    }


    @Override
    public void setContentViewBg(String location, String color, String style) {
        if(tabManager != null && tabManager.getCurrentTab() != null){
            Fragment tab = tabManager.getCurrentTab();
            if(tab instanceof WMLBaseFragment){
                ((WMLBaseFragment)tab).setContentViewBg(location,color,style);
            }
        }
    }


    /**
     * 是否支持下拉刷新
     */
    @Override
    public void enableContentPullDown(boolean enable) {
        if(tabManager != null && tabManager.getCurrentTab() != null){
            Fragment tab = tabManager.getCurrentTab();
            if(tab instanceof WMLBaseFragment){
                ((WMLBaseFragment)tab).enableContentPullDown(enable);
            }
        }
    }

    @Override
    public boolean startPullDownRefresh() {
        if(tabManager != null && tabManager.getCurrentTab() != null){
            Fragment tab = tabManager.getCurrentTab();
            if(tab instanceof WMLBaseFragment){
                return ((WMLBaseFragment)tab).startPullDownRefresh();
            }
        }
        return false;
    }

    @Override
    public boolean stopPullDownRefresh() {
        if(tabManager != null && tabManager.getCurrentTab() != null){
            Fragment tab = tabManager.getCurrentTab();
            if(tab instanceof WMLBaseFragment){
                return ((WMLBaseFragment)tab).stopPullDownRefresh();
            }
        }
        return false;
    }

    @Override
    public boolean setBackgroundTextStyle(String textStyle) {
        if(tabManager != null && tabManager.getCurrentTab() != null){
            Fragment tab = tabManager.getCurrentTab();
            if(tab instanceof WMLBaseFragment){
                return ((WMLBaseFragment)tab).setBackgroundTextStyle(textStyle);
            }
        }
        return false;
    }

    public AppManifest.TabPageModel getTabPageModel() {
        return mTabPageModel;
    }

    /**
     * 优先取当前tab的页面名
     */
    @Override
    public String getPageName() {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            return ((WMLBaseFragment)tabManager.getCurrentTab()).getPageName();
        }
        return super.getPageName();
    }

    @Override
    public void updatePageName(String pageName) {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            ((WMLBaseFragment)tabManager.getCurrentTab()).updatePageName(pageName);
        } else {
            super.updatePageName(pageName);
        }
    }

    /**
     * 优先取当前tab的页面id
     */
    @Override
    public String getPageId() {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            return ((WMLBaseFragment)tabManager.getCurrentTab()).getPageId();
        }
        return super.getPageId();
    }

    @Override
    public void addMonitorDimension(Map<String, String> dimension) {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            ((WMLBaseFragment)tabManager.getCurrentTab()).addMonitorDimension(dimension);
        } else {
            super.addMonitorDimension(dimension);
        }
    }

    @Override
    public void addMonitorMeasure(Map<String, String> measure) {
        if (tabManager != null && tabManager.getCurrentTab() instanceof WMLBaseFragment) {
            ((WMLBaseFragment)tabManager.getCurrentTab()).addMonitorMeasure(measure);
        } else {
            super.addMonitorMeasure(measure);
        }
    }

    public WMLTabbarView getTabbar() {
        return mTabbar;
    }

    /**
     * An empty or null color is ignored. The border view exists only if buildTabbar found tabs.
     */
    public void setTabbarBorderLineColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        mTabbarBorderLineView.setBackgroundColor(CommonUtils2.parseColor(colorStr));
    }

    /**
     * 去掉页面容器底部留给tabbar的边距
     */
    private void resetTabMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        mPageContainer.setLayoutParams(params);
    }

    /**
     * tabbar背景不透明时，页面容器底部留出tabbar的高度
     */
    private void setTabMargin() {
        int alpha = (CommonUtils2.parseColor(mTabPageModel.getBackgroundColor()) >> 24) & 0xff;
        if (alpha == 255) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)mPageContainer.getLayoutParams();
            params.setMargins(0, 0, 0, CommonUtils2.dp2px(49) + 1);
            mPageContainer.setLayoutParams(params);
        }
    }

    //tab页的进入效果
    public void showTabBar(TabBarAnimationType animationType) {
        // Without a bottom container (no tabs were built), both show and hide do nothing.
        if(mBottomBarContainer != null) {
            if(animationType == TabBarAnimationType.NULL) {
                mBottomBarContainer.setAlpha(1.0f);
                mBottomBarContainer.setVisibility(View.VISIBLE);
                setTabMargin();
            } else if(animationType == TabBarAnimationType.ALPHA) {
                // Alpha goes from 0 to 1 over 500ms. The margin is applied only at the end, so the
                // page shrinks only once the bar is fully visible; a cancelled run never applies
                // it.
                mBottomBarContainer.setAlpha(0.0f);
                mBottomBarContainer.setVisibility(View.VISIBLE);
                ValueAnimator alpianimation = ValueAnimator.ofFloat(0, 1);
                alpianimation.setDuration(500);
                alpianimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        mBottomBarContainer.setAlpha(value);
                    }
                });
                alpianimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alpianimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setTabMargin();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                alpianimation.start();
            } else if(animationType == TabBarAnimationType.TRANS) {
                // Slides up from one bar-height below its place to its laid-out position.
                // getHeight is 0 before the first layout, so the slide then has no distance.
                TranslateAnimation translateAnimation = new TranslateAnimation(0,0,mBottomBarContainer.getHeight(),0);
                mBottomBarContainer.setAlpha(1.0f);
                mBottomBarContainer.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setTabMargin();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                // A view Animation does not change the view's real properties. Since it ends at
                // offset 0, there is no jump when it finishes, and the margin is set in
                // onAnimationEnd.
                translateAnimation.setFillAfter(false);
                mBottomBarContainer.startAnimation(translateAnimation);
            } else {
                mBottomBarContainer.setVisibility(View.VISIBLE);
                setTabMargin();
            }
        }
    }

    //tab页的出去动画。
    public void hideTabBar(TabBarAnimationType animationType) {

        if(mBottomBarContainer != null) {
            if(animationType == TabBarAnimationType.NULL) {
                mBottomBarContainer.setAlpha(1.0f);
                mBottomBarContainer.setVisibility(View.GONE);
                resetTabMargin();
            } else if(animationType == TabBarAnimationType.ALPHA) {
                mBottomBarContainer.setAlpha(1.0f);
                mBottomBarContainer.setVisibility(View.VISIBLE);
                // Alpha fades from 1 to 0 over 500ms, and the view is only set to GONE and the
                // margin cleared when the fade ends. Alpha stays at 0 afterwards; only the NULL,
                // ALPHA and TRANS show paths set it back.
                ValueAnimator alpianimation = ValueAnimator.ofFloat(1, 0);
                alpianimation.setDuration(500);
                alpianimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float)animation.getAnimatedValue();
                        mBottomBarContainer.setAlpha(value);
                    }
                });
                alpianimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        mBottomBarContainer.setVisibility(View.GONE);
                        resetTabMargin();
                    }
                });
                alpianimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alpianimation.start();

            } else if(animationType == TabBarAnimationType.TRANS) {
                // Slides down by its own height. Because fillAfter is false the offset is dropped
                // at the end, but the view is made GONE in the same callback.
                TranslateAnimation translateAnimation = new TranslateAnimation(0,0,0,mBottomBarContainer.getHeight());
                mBottomBarContainer.setAlpha(1.0f);
                mBottomBarContainer.setVisibility(View.VISIBLE);
                translateAnimation.setDuration(500);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mBottomBarContainer.setVisibility(View.GONE);
                        resetTabMargin();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                translateAnimation.setFillAfter(false);
                mBottomBarContainer.startAnimation(translateAnimation);
            } else {
                mBottomBarContainer.setVisibility(View.GONE);
                resetTabMargin();
            }

        }
    }

    /**
     * Only a current tab that implements IBackSelfFragment can handle back; otherwise false is
     * returned.
     */
    @Override
    public boolean onBack() {
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            if (tabManager.getCurrentTab() instanceof IBackSelfFragment) {
                return ((IBackSelfFragment)tabManager.getCurrentTab()).onBack();
            }
        }
        return false;
    }

    /**
     * Returns null before onViewCreated has created the navigator.
     */
    public Fragment getCurrentTab(){
        if (tabManager != null && tabManager.getCurrentTab() != null) {
            return tabManager.getCurrentTab();
        }
        return null;
    }

}

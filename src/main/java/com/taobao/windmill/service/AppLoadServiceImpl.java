/*
 * Implements the loading and error states for an app and its pages. showAppLoading builds a
 * full-screen WMLNavBar placeholder and adds it to the Activity's decor view. updateAppLoading,
 * onRenderSuccess and hideAppLoading later find that same bar by scanning the decor view's direct
 * children, so they act only after showAppLoading has run on the same Activity. onRenderSuccess
 * schedules a fade-out three seconds later, and hideAppLoading fades the bar and then sets it
 * GONE. Page errors and getErrorView fill a WMLErrorView through one shared routine, while
 * app-level errors are handed to the context's router.
 */
package com.taobao.windmill.service;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.widget.WMLErrorView;
import com.taobao.windmill.bundle.container.widget.WMLNavBar;
import com.taobao.windmill.bundle.container.widget.error.ErrorTextResolver;
import com.taobao.windmill.bundle.container.widget.actions.HomeLoadingItem;
import com.taobao.windmill.bundle.container.widget.actions.BackAction;
import com.taobao.windmill.bundle.container.widget.actions.NavBarCloseAction;
import com.taobao.windmill.bundle.container.widget.actions.NavBarMoreAction;
import com.taobao.windmill.bundle.container.widget.navbar.AppNameItem;
import com.taobao.windmill.bundle.container.widget.navbar.LogoItem;
import com.taobao.windmill.bundle.container.widget.pub.BackButtonWidget;
import com.taobao.windmill.bundle.container.widget.pub.MiniAppMenuButton;
import com.taobao.windmill.bundle.container.widget.pub.PubLoadingAction;

/**
 * app加载以及页面加载常见的状态
 */

public class AppLoadServiceImpl implements IWMLAppLoadService {
    /**
     * Requires context to be an Activity, because the bar is added to its window's decor view
     * through a cast. The bar is attached at MATCH_PARENT in both directions, so it covers the
     * whole window as the loading screen.
     */
    @Override
    public void showAppLoading(final Context context, final IWMLContext appContext) {
        //将NavBar显示出来即可
        WMLNavBar navBar = createNavBar(context, appContext);
        // Grey is the default background. PubArea frames replace it with white after the bar has
        // been attached.
        navBar.setBackgroundColor(Color.parseColor("#f4f4f4"));
        navBar.init(appContext.getAppCode().getFrameTempType());
        // The close button finishes the host Activity, which ends the loading screen together with
        // the app.
        navBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof Activity){
                    ((Activity)context).finish();
                }
            }
        });
        ((ViewGroup)((Activity) context).getWindow().getDecorView()).addView(navBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (appContext.getAppCode().getFrameTempType() == FrameTempUtils.FrameKind.PubArea) {
            navBar.setBackgroundColor(CommonUtils2.parseColor("#ffffff"));
        }
        navBar.setLogo(appContext.getAppCode().getAppLogo());
        navBar.setTitle(appContext.getAppCode().getAppName());
    }

    @Override
    public void hideAppLoading(final Context context) {
        final WMLNavBar navBar = findNavBar(context);
        if (navBar != null) {
            // Returns early when the bar is already hidden or GONE, so a repeated call does not
            // start a second fade.
            if(navBar.getVisibility() != View.VISIBLE) return;
            // post queues the animation on the bar's UI thread instead of running it inside this
            // call.
            navBar.post(new Runnable() {
                @Override
                public void run() {
                    AnimatorSet set = new AnimatorSet();
                    // Alpha goes from 1 to 0 over 300 ms on a decelerating curve. The bar becomes
                    // GONE only when the animation ends, and that is the state the visibility
                    // checks here test.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(navBar, "alpha", 1.f, 0);
                    alpha.setDuration(300);
                    set.play(alpha);
                    set.setInterpolator(new DecelerateInterpolator());
                    set.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            navBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                    set.start();
                }
            });
        }
    }

    @Override
    public void updateAppLoading(Context context, final IWMLContext appContext) {
        View view = findNavBar(context);
        // Updates only when a bar from showAppLoading is present and app info has been loaded.
        // Otherwise it does nothing, and the title and logo taken from the app code stay in place.
        if(view instanceof WMLNavBar &&
                appContext.getAppInfo() != null &&
                appContext.getAppInfo().appInfo != null){
            final WMLNavBar navBar = (WMLNavBar)view;
            navBar.setTitle(appContext.getAppInfo().appInfo.appName);
            navBar.setLogo(appContext.getAppInfo().appInfo.appLogo);
        }

    }

    @Override
    public void onRenderSuccess(final Context context) {
        final WMLNavBar navBar = findNavBar(context);
        if (navBar != null) {
            // Nothing is scheduled if the bar is no longer visible.
            if(navBar.getVisibility() != View.VISIBLE) return;
            // After 3000 ms the visibility is checked again. If hideAppLoading already hid the bar
            // in the meantime, the fade is not repeated.
            navBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(navBar.getVisibility() == View.VISIBLE){
                        hideAppLoading(context);
                    }
                }
            }, 3000);
        }
    }

    /**
     * Protected and overridable. All four action slots are emptied first and then filled by frame
     * type. Pub frames get back and more when the launching intent carries _wml_push_in set to
     * true, and otherwise get close plus a bottom loading action. Default frames get logo, app
     * name, a loading item and more. Any other type gets a back widget, a menu button and a bottom
     * loading action.
     */
    protected WMLNavBar createNavBar(Context context, IWMLContext appContext) {
        WMLNavBar navBar = new WMLNavBar(context);
        navBar.clearLeftActions();
        navBar.clearRightActions();
        navBar.clearBottomAction();
        navBar.clearCenterActions();
        if (FrameTempUtils.isPubFrame(appContext.getAppCode().getFrameTempType())) {
            // The bar's context is cast to Activity, so this path also needs an Activity context.
            // A missing intent counts as not pushed in.
            if (((Activity) navBar.getContext()).getIntent() != null
                    && ((Activity) navBar.getContext()).getIntent().getBooleanExtra("_wml_push_in", false)) {
                navBar.addLeftAction(new BackAction());
                navBar.addRightAction(new NavBarMoreAction(navBar, appContext));
            } else {
                //pub Frame
                navBar.addRightAction(new NavBarCloseAction());
                navBar.addBottomAction(new PubLoadingAction());
            }
        } else if (appContext.getAppCode().getFrameTempType() == FrameTempUtils.FrameKind.Default) {
            navBar.addLeftAction(new LogoItem());
            navBar.addLeftAction(new AppNameItem());
            navBar.addLeftAction(new HomeLoadingItem());
            navBar.addRightAction(new NavBarMoreAction(navBar, appContext));
        } else {
            navBar.addLeftAction(new BackButtonWidget(navBar, appContext));
            navBar.addRightAction(new MiniAppMenuButton(appContext));
            navBar.addBottomAction(new PubLoadingAction());
        }
        return navBar;
    }

    @Override
    public void onAppLoadError(Context parent, IWMLContext appContext, AppLoadErrorInfo errInfo) {
        // Null context or null error info is ignored. Without a router, nothing is shown.
        if(appContext == null || errInfo == null){
            return;
        }
        if (appContext.getRouter() != null) {
            appContext.getRouter().showErrorFragment(errInfo);
        }
    }

    @Override
    public void onPageLoadError(ViewGroup context, IWMLContext appContext, PageRoute pageRoute, AppLoadErrorInfo errInfo) {
        WMLErrorView errorView = null;
        // Reuses the first WMLErrorView that is a direct child of the page container, so repeated
        // errors refill one view instead of stacking new ones.
        for (int i = 0;i < context.getChildCount();i++) {
            if (context.getChildAt(i) instanceof WMLErrorView) {
                errorView = (WMLErrorView)context.getChildAt(i);
                break;
            }
        }
        if (errorView == null) {
            errorView = new WMLErrorView(context.getContext());
            context.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        fillErrorView(errorView, errInfo);
    }

    /**
     * 渲染错误页面
     */
    private void fillErrorView(final WMLErrorView errorView, final AppLoadErrorInfo errInfo) {
        // On a debuggable host the view shows the raw error message and code. Otherwise it shows
        // the user-facing title and subtitle.
        if(CommonUtils2.isHostDebuggable()){
            errorView.setTitle(errInfo.errorMsg);
            errorView.setSubTitle(errInfo.errCode);
        }else{
            errorView.setTitle(errInfo.title);
            errorView.setSubTitle(errInfo.subTitle);
        }
        if(!TextUtils.isEmpty(errInfo.errorLogo)){
            errorView.setIconUrl(errInfo.errorLogo);
        }
        // Both buttons are hidden first, so a reused view drops any button left from an earlier
        // error unless this error supplies its own.
        errorView.setButtonVisibility(WMLErrorView.ButtonPosition.BUTTON_LEFT, View.GONE);
        errorView.setButtonVisibility(WMLErrorView.ButtonPosition.BUTTON_RIGHT, View.GONE);
        errorView.setError(ErrorTextResolver.Resolver.buildError(errInfo.errCode, errInfo.errorMsg));
        // A button appears only when both its text and its URL are non-empty. It opens the URL
        // through the router service, which is looked up at click time.
        if(!TextUtils.isEmpty(errInfo.buttonText) && !TextUtils.isEmpty(errInfo.buttonUrl)){
            errorView.setButton(WMLErrorView.ButtonPosition.BUTTON_LEFT, errInfo.buttonText, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WMLServiceManager.getService(IWMLRouterService.class).openURL(errorView.getContext(), errInfo.buttonUrl);
                }
            });
        }
    }

    @Override
    public View getErrorView(Context context, AppLoadErrorInfo errInfo) {
        // Null error info gives null rather than an empty error view.
        if(errInfo == null){
            return null;
        }
        WMLErrorView view = new WMLErrorView(context);
        this.fillErrorView(view, errInfo);
        return view;
    }

    /**
     * Scans only the decor view's direct children, which is where showAppLoading adds the bar, and
     * returns the first match. A context that is not an Activity yields null.
     */
    private WMLNavBar findNavBar(Context context) {
        if (context instanceof Activity) {
            ViewGroup vg = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            for (int i = 0, n = vg.getChildCount();i < n;i ++) {
                if (vg.getChildAt(i) instanceof WMLNavBar) {
                    return (WMLNavBar) vg.getChildAt(i);
                }
            }
        }
        return null;
    }


}

/*
 * Wraps the parent fragment's content view in a page layout with a nav bar and layers the back
 * handling. A non-empty mBackEvent is sent to the runtime as a global event; otherwise a
 * WebAppRenderer is asked to go back in its history; otherwise the router pops the page, or the
 * activity finishes when there is no router. When the runtime is a WVAppInstance, a title listener
 * copies page titles into the nav bar, skipping the renderer page and titles that look like http
 * or https urls. onDestroy removes that listener only if it is still the one registered. onBack
 * repeats the first two steps so system back and the nav bar agree up to the router pop.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.R2;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.rt.event.MessageBuilder;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.rt.web.render.WebAppRenderer;
import com.taobao.windmill.service.IWMLNavBarService;

public class WMLPageFragment extends WMLFragment implements IBackSelfFragment {

    private AppLaunchResult mAppInfo;
    private INavBarBridge mNavBar;
    private IWMLNavBarService mNavBarService;
    private WVAppInstance.TitleChangeListener mTitleListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getWMContainerContext() == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        // Without a container context the code above returns the parent's bare view, and mNavBar
        // and mNavBarService stay null.
        mAppInfo = getWMContainerContext().getAppInfo();
        mNavBarService = WMLServiceManager.getService(IWMLNavBarService.class);
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup view = (ViewGroup) inflater.inflate(R2.LayoutRes2.wml_page_layout, container, false);
        // Passes the inherited mContext cast to IWMLContext, while the rest of this class reads
        // getWMContainerContext(); the window config is null when mPageModel is null.
        mNavBar = mNavBarService.getNavBar(getContext(), (IWMLContext) mContext,
            mPageModel == null ? null : mPageModel.getWindow(),
            mPageModel, contentView);
        // The content view is added first to fill the layout, then the wrap-content nav bar.
        view.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(mNavBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getWMContainerContext() == null) {
            return;
        }
        // Without a page model the nav bar still exists, but onPageShown, the click handlers and
        // the title listener are all skipped.
        if (mPageModel == null) {
            return;
        }

        mNavBarService.onPageShown(mNavBar, (IWMLContext) getWMContainerContext());
        mNavBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a back event and a runtime, the page gets the event and handles its own
                // back; nothing else happens on this click.
                if (!TextUtils.isEmpty(mBackEvent) && getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
                    getWMContainerContext().getRuntimeInstance().sendGlobalEvent(MessageBuilder.create().setType(mBackEvent));
                    return;
                }

                if (renderer != null && renderer instanceof WebAppRenderer) {
                    // goBack returning true means the renderer stepped back in its history, so the
                    // page stays open.
                    if (((WebAppRenderer) renderer).goBack()) {
                        return;
                    }
                }
                // Reached when there is no back event and the renderer did not go back.
                if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null) {
                    getWMContainerContext().getRouter().pop();
                } else {
                    getActivity().finish();
                }

            }
        });
        mNavBar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }

        });
        // The title listener is installed only when the runtime is a WVAppInstance.
        if(getWMContainerContext()  != null && getWMContainerContext().getRuntimeInstance() != null
            && getWMContainerContext().getRuntimeInstance() instanceof WVAppInstance){
            mTitleListener = new WVAppInstance.TitleChangeListener() {
                @Override
                public void onTitleChanged(String url, String title) {
                        if(!isRenderHtml(url) && !isHttpOrHttps(title)) {
                            // The service is fetched from WMLEnvironment on each title change
                            // rather than reused from mNavBarService.
                            IWMLNavBarService service = WMLEnvironment.getInstance().getService(IWMLNavBarService.class);
                            // switch the nav bar type while setting the title, then restore it
                            int currentType = service.getType();
                            service.setType(3);
                            service.setTitle(mNavBar, title);
                            service.setType(currentType);
                        }
                }
            };
            ((WVAppInstance)getWMContainerContext().getRuntimeInstance()).setTitleChangeListener(mTitleListener);
        }
    }

    /**
     * Null-safe; both substrings must appear, so a url with only one of them counts as a normal
     * page.
     */
    private boolean isRenderHtml(String url) {
        return url != null && url.contains("miniapp-framework") && url.contains("/renderer.html");
    }

    /**
     * Null and empty titles give false, so the listener passes them on to setTitle.
     */
    private boolean isHttpOrHttps(String title) {
        return !TextUtils.isEmpty(title) && (title.startsWith("http://") || title.startsWith("https://"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mNavBar != null) {
            if (!hidden) {
                mNavBar.onResume();
            } else {
                mNavBar.onPause();
            }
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
        if (mNavBar != null) {
            mNavBar.onStop();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNavBar != null) {
            mNavBar.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (mNavBar != null) {
            mNavBar.onDestroy();
        }
        // The listener is cleared only if it is still this fragment's own; if another listener has
        // since been installed on the runtime, it is left in place.
        if (mTitleListener != null && getWMContainerContext() != null
            && getWMContainerContext().getRuntimeInstance() instanceof WVAppInstance
            && ((WVAppInstance)getWMContainerContext().getRuntimeInstance()).getTitleChangeListener() == mTitleListener) {
            ((WVAppInstance)getWMContainerContext().getRuntimeInstance()).setTitleChangeListener(null);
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

    @Override
    public INavBarBridge getNavBar() {
        return mNavBar;
    }

    @Override
    public boolean onBack() {
        // Returns true when the back event was sent or the renderer went back; unlike the nav
        // bar's back click, it never pops the router or finishes the activity.
        if (!TextUtils.isEmpty(mBackEvent) && getWMContainerContext() != null && getWMContainerContext().getRuntimeInstance() != null) {
            getWMContainerContext().getRuntimeInstance().sendGlobalEvent(MessageBuilder.create().setType(mBackEvent));
            return true;
        }

        if (renderer != null && renderer instanceof WebAppRenderer) {
            return ((WebAppRenderer) renderer).goBack();
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}

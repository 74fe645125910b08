/*
 * Abstract base for container page fragments: in onCreate it reads its PageRoute and pre-build
 * flag from the arguments. It holds the container context and the tab index that the navigators
 * set, and offers default hooks for page UI that subclasses override. It also collects monitoring
 * dimensions and measures into a LaunchOptions created on first use.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.LaunchOptions;
import com.taobao.windmill.bundle.container.router.fragment.IBackSelfFragment;

import java.util.Map;

public abstract class WMLBaseFragment extends Fragment implements IBasicContext,IBackSelfFragment{
    /**
     * 标记Fragment是否已经预创建
     */
    protected boolean preBuild=false;
    /**
     * Default name that getPageName returns until updatePageName changes it.
     */
    private String mPageName = "Page_MiniApp";

    /**
     * 对应tab栏列表中index
     */
    public int mTabIndex = -1;

    /**
     * Set by setActivity or resolved lazily from getActivity; cleared in onDestroy.
     */
    protected IWMLContext mContext;


    protected PageRoute mPageModel;
    protected LaunchOptions mMonitorExtra;
    protected String mPageId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are optional; the page model stays null unless "key_page_model" is present.
        if (bundle!=null && bundle.containsKey("key_page_model")){
            mPageModel = (PageRoute) bundle.getSerializable("key_page_model");
        }
        if (bundle != null && bundle.containsKey("key_pre_build")) {
            preBuild = bundle.getBoolean("key_pre_build", false);
        }
    }

    /**
     * Here this only clears the pre-built flag.
     */
    public void reload(){
        preBuild=false;
    }

    /**
     * An activity that is not an IWMLContext leaves the current context unchanged.
     */
    public void setActivity(Activity activity) {
        if (activity instanceof IWMLContext)
            mContext = (IWMLContext) activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext=null;
    }

    /**
     * Default hooks: the boolean ones return false and the rest do nothing unless a subclass
     * overrides them.
     */
    public boolean setBackgroundTextStyle(String style) {
        return false;
    }

    public boolean startPullDownRefresh(){
        return false;
    }

    public boolean stopPullDownRefresh(){return false;}

    public void refreshUIWithPageModel(){}

    public void setContentViewBg(String color, String vID, String iID) {
    }

    public void setContentViewTop(String type, String value) {
    }

    public void enableContentPullDown(boolean show){

    }

    public abstract INavBarBridge getNavBar();

    /**
     * Returns true if this Fragment is both visible and the ancestor tree up to the
     * root Fragment or Activity is also visible.
     */
    public boolean isVisibleWithParent() {
        // A nested fragment also needs its parent to be visible, checked recursively. A top-level
        // one must be not hidden, have a view attached to a window that is VISIBLE, and be
        // user-visible.
        Fragment parent = getParentFragment();
        if (parent instanceof WMLBaseFragment) {
            return isVisible() && getUserVisibleHint() && ((WMLBaseFragment) parent).isVisibleWithParent();
        }
        return !isHidden() && null != getView() && null != getView().getWindowToken()
                && getView().getVisibility() == View.VISIBLE && getUserVisibleHint();
    }

    /**
     * 如果fg是在本容器里创建的,那么就返回容器的Context
     */
    public IWMLContext getWMContainerContext() {
        // Uses the cached context, else caches the activity when it is an IWMLContext; otherwise
        // returns null.
        if (mContext != null)
            return mContext;
        else if (getActivity() instanceof IWMLContext) {
            mContext = (IWMLContext) getActivity();
            return mContext;
        } else
            return null;
    }

    @Override
    public void updatePageName(String pageName) {
        mPageName = pageName;
    }

    @Override
    public String getPageName() {
        return mPageName;
    }

    public PageRoute getPageModel() {
        return mPageModel;
    }

    public void addMonitorDimension(Map<String, String> dimensions) {
        // Null or empty maps are ignored; dimensions go into launchParams, while measures below go
        // into launchOptions of the same object.
        if (dimensions != null && !dimensions.isEmpty()) {
            if (mMonitorExtra == null) {
                mMonitorExtra = new LaunchOptions();
            }
            mMonitorExtra.launchParams.putAll(dimensions);
        }
    }

    public void addMonitorMeasure(Map<String, String> measure) {
        if (measure != null && !measure.isEmpty()) {
            if (mMonitorExtra == null) {
                mMonitorExtra = new LaunchOptions();
            }
            mMonitorExtra.launchOptions.putAll(measure);
        }
    }

    public LaunchOptions getMonitorExtra() {
        return mMonitorExtra;
    }

    public String getPageId(){return mPageId;}

    /**
     * 获取contextId
     */
    @Override
    public String getContextId() {
        // Returns null unless the container context also implements IBasicContext.
        if (mContext instanceof IBasicContext) {
            return ((IBasicContext) mContext).getContextId();
        }
        return null;
    }

    public void resetPageModel(PageRoute pageRoute) {
        this.mPageModel=pageRoute;
    }

}

/*
 * Tab-bar navigator: each tab page is a fragment tagged by its page name and identified by its tab
 * index plus page name. tabPages is the visit history: push appends to it, while pop and replace
 * drop its last route and restore the fragment matching the new last one. Only newly created tab
 * fragments go on the fragment back stack; existing ones are shown and hidden instead. A
 * second-floor view can temporarily take the current tab's place, and replace records page-name
 * redirects that resolveRedirect answers.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;
import com.taobao.windmill.res.R2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TabBar的路由
 */
public class TabNavigator extends BaseNavigator<PageRoute>{
    /**
     * The fragment visible in the container; null when no tab is shown.
     */
    private Fragment currentTab;
    /**
     * The second-floor fragment while it is shown, otherwise null.
     */
    private Fragment secondFloor;
    /**
     * Tab routes in visit order, newest last; getPages returns this list itself.
     */
    private ArrayList<PageRoute> tabPages = new ArrayList<>();
    private boolean mNeedActionBar;
    /**
     * Route of the current tab, kept in step with the last tabPages element.
     */
    private PageRoute mPageModel;

    public Fragment getCurrentTab() {
        return currentTab;
    }

    public PageRoute getCurrentPageModel() {
        return mPageModel;
    }

    /**
     * Maps a replacing page's name to the name of the page it replaced.
     */
    private Map<String, String> pageNameRedirects = new HashMap<>();

    public TabNavigator(Activity context, FragmentManager fragmentManager, AppManifest appManifest, boolean needActionBar) {
        super(context, fragmentManager, appManifest);
        mNeedActionBar = needActionBar;
    }

    /**
     * 添加路由条目,不执行入栈动画
     */
    @Override
    public boolean push(PageRoute pageRoute) {
        // Re-selecting the visible tab does nothing.
        Fragment existTabFragment = findMatchingFragment(pageRoute.tabIndex, pageRoute);
        if (null != currentTab && currentTab == existTabFragment) {
            return true;
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // An existing fragment is shown with no back-stack entry. When a tab was visible, the
        // revisited tab's old route is removed first, so appending moves it to the end of the
        // history, e.g. [t0, t1] revisiting t0 gives [t1, t0].
        if (null != existTabFragment) {
            fragmentTransaction.show(existTabFragment);
            if (null != currentTab) {
                fragmentTransaction.hide(currentTab);
                removeTabEntry(pageRoute);
            }
            fragmentTransaction.commitAllowingStateLoss();
            tabPages.add(pageRoute);
            currentTab = existTabFragment;
            mPageModel = pageRoute;
        } else {
            Fragment fragment;
            // The constructor flag decides whether the fragment is built with or without an action
            // bar.
            if (mNeedActionBar) {
                fragment = PageFactory.createFragment(mContext, pageRoute);
            } else {
                fragment = PageFactory.createBareFragment(mContext, pageRoute);
            }
            // The tab index is stored on the fragment so that findMatchingFragment and removeTab
            // can find it.
            if (fragment instanceof WMLBaseFragment) {
                ((WMLBaseFragment) fragment).setActivity(mContext);
                ((WMLBaseFragment) fragment).mTabIndex = pageRoute.tabIndex;
            }
            // Tagged by page name and put on the back stack, so pop can undo this add and reveal
            // the hidden previous tab.
            fragmentTransaction
                    .add(R2.IdRes2.wml_tab_page_container, fragment, pageRoute.getPageName())
                    .addToBackStack(null);
            if (null != currentTab) {
                fragmentTransaction.hide(currentTab);
            }
            fragmentTransaction.commitAllowingStateLoss();
            tabPages.add(pageRoute);
            currentTab = fragment;
            this.mPageModel = pageRoute;
        }
        return true;
    }

    /**
     * Removes the route itself if present, otherwise the first route with the same tab index and
     * page name; an empty list is left as is.
     */
    private void removeTabEntry(PageRoute pageRoute) {
        if (tabPages.isEmpty()) {
            return;
        }
        boolean contain = tabPages.contains(pageRoute);
        if (contain) {
            tabPages.remove(pageRoute);
        } else {
            PageRoute target = null;
            for (PageRoute route : tabPages) {
                if (route.tabIndex == pageRoute.tabIndex && TextUtils.equals(route.getPageName(), pageRoute.getPageName())) {
                    target = route;
                    break;
                }
            }
            tabPages.remove(target);
        }
    }

    /**
     * 根据索引和PageRoute找到对应的fragment
     * @param tabIndex 要查找的fragment的索引
     * @param pageRoute 页面路由模型，包含页面名称等信息
     * @return 找到的Fragment，如果未找到则返回null
     */
    private Fragment findMatchingFragment(int tabIndex, PageRoute pageRoute) {
        // 检查FragmentManager是否存在且有效
        if (mFragmentManager == null || mFragmentManager.getFragments() == null || mFragmentManager.getFragments().isEmpty()) {
            return null;
        }
        // 遍历所有Fragment，匹配索引和页面名称
        for (Fragment fragment : mFragmentManager.getFragments()) {
            // 确保是WMLBaseFragment实例
            if (fragment !=null&& fragment instanceof WMLBaseFragment) {
                // 检查tab索引和页面名称是否匹配
                if (((WMLBaseFragment) fragment).mTabIndex != -1 &&
                        ((WMLBaseFragment) fragment).mTabIndex == tabIndex
                        &&null!=pageRoute&&null!=((WMLBaseFragment) fragment).getPageModel()
                        &&TextUtils.equals(pageRoute.getPageName(),((WMLBaseFragment) fragment).getPageModel().getPageName())
                ) {
                    // A tab index of -1 marks a fragment that was never given a tab, so such
                    // fragments never match; the first match in fragment-manager order wins.
                    return fragment;
                }
            }
        }
        // 如果没有找到匹配的Fragment，返回null
        return null;
    }

    /**
     * 移除路由条目,不执行出栈动画
     */
    @Override
    public boolean pop() {
        // Keeps at least one back stack entry; returns false when the count is 1 or less. The last
        // tabPages entry is removed.
        int index = mFragmentManager.getBackStackEntryCount();
        if (index > 1) {
            // Synchronously reverses the latest back-stack transaction, so the fragment list is up
            // to date before the lookup below.
            mFragmentManager.popBackStackImmediate();
            if (!tabPages.isEmpty()) {
                tabPages.remove(tabPages.size() - 1);
            }
            if (tabPages.size() > 0) {
                // The last route's tab index and page name are used to find the new current fragment.
                PageRoute lastRoute = tabPages.get(tabPages.size() - 1);
                Fragment tabFg = findMatchingFragment(lastRoute.tabIndex, lastRoute);
                mPageModel = tabPages.get(tabPages.size() - 1);
                currentTab = tabFg;
            }else{
                // With the history empty, nothing counts as current.
                currentTab = null;
                this.mPageModel = null;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes one tab and renumbers the rest: removing tab 1 of tabs 0, 1, 2 turns tab 2 into tab
     * 1, on both its route and its fragment. Returns true even when no route matches, and then
     * changes nothing.
     */
    public boolean removeTab(int nTabIndex, String pageName) {
        PageRoute pageRoute = null;
        for (PageRoute route : tabPages) {
            if (route.tabIndex == nTabIndex && TextUtils.equals(route.getPageName(), pageName)) {
                pageRoute = route;
                break;
            }
        }
        if (null != pageRoute) {
            this.tabPages.remove(pageRoute);
            for (PageRoute route : tabPages) {
                if (route.tabIndex > nTabIndex) {
                    route.tabIndex--;
                }
            }
            Fragment removedFragment = null;
            if (mFragmentManager != null && mFragmentManager.getFragments() != null && !mFragmentManager.getFragments().isEmpty()) {
                for (Fragment fragment : mFragmentManager.getFragments()) {
                    // The fragment holding the removed index is taken out in a separate
                    // transaction after the loop, while later fragments and their page models are
                    // shifted down.
                    if (fragment instanceof WMLBaseFragment && ((WMLBaseFragment) fragment).mTabIndex == nTabIndex) {
                        removedFragment = fragment;
                    } else if (fragment instanceof WMLBaseFragment && ((WMLBaseFragment) fragment).mTabIndex > nTabIndex) {
                        ((WMLBaseFragment) fragment).mTabIndex--;
                        PageRoute model = ((WMLBaseFragment) fragment).getPageModel();
                        model.tabIndex--;
                    }
                }
            }
            if (null!=removedFragment){
                mFragmentManager.beginTransaction().remove(removedFragment).commitAllowingStateLoss();
            }
        }
        return true;
    }

    /**
     * 路由栈的替换
     */
    @Override
    public boolean replace(PageRoute pageRoute) {
        // Counts tab routes, not back-stack entries.
        int beforeBackStackEntryCount = tabPages.size();

        if (beforeBackStackEntryCount > 0) {
            // Afterwards currentTab is null, so the push below hides nothing.
            if (beforeBackStackEntryCount == 1) {//只有一个直接remove当前
                mFragmentManager.popBackStackImmediate();
                tabPages.remove(beforeBackStackEntryCount - 1);
                currentTab=null;
                this.mPageModel=null;
            }else{
                if(currentTab instanceof WMLBaseFragment){
                    PageRoute removePageRoute=((WMLBaseFragment)currentTab).getPageModel();
                    // Records new name to replaced name: replacing page b with c stores c to b, so
                    // resolveRedirect("c") returns "b".
                    pageNameRedirects.put(pageRoute.getPageName(),removePageRoute.getPageName());
                }

                mFragmentManager.popBackStackImmediate();
                tabPages.remove(beforeBackStackEntryCount - 1);

                if(tabPages.size()>0){
                    PageRoute lastRoute = tabPages.get(tabPages.size()-1);
                    // As in pop, the new last route picks the fragment that becomes current, which
                    // push then hides.
                    currentTab = findMatchingFragment(lastRoute.tabIndex, lastRoute);
                    mPageModel=tabPages.get(tabPages.size()-1);
                }else{
                    currentTab = null;
                    this.mPageModel=null;
                }
            }
        }
        push(pageRoute);
        return true;
    }

    /**
     * A name with no recorded redirect is returned unchanged.
     */
    public String resolveRedirect(String target) {
        if (pageNameRedirects.containsKey(target)) {
            return pageNameRedirects.get(target);
        } else {
            return target;
        }
    }

    /**
     * 二级视图pageRoute
     */
    public boolean showSecondFloor(PageRoute pageRoute) {
        // If this page is already the second floor, nothing is done.
        Fragment existSFFragment = findMatchingFragment(pageRoute.tabIndex,pageRoute);
        if (null != secondFloor && secondFloor == existSFFragment) {
            return true;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment fragment;
        if (mNeedActionBar) {
            fragment = PageFactory.createFragment(mContext, pageRoute);
        } else {
            fragment = PageFactory.createBareFragment(mContext, pageRoute);
        }
        if (fragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) fragment).setActivity(mContext);
            ((WMLBaseFragment) fragment).mTabIndex = pageRoute.tabIndex;
        }
        transaction.setCustomAnimations(R2.AnimRes2.wml_sf_push_enter, R2.AnimRes2.wml_sf_push_exit);
        transaction.add(R2.IdRes2.wml_tab_page_container, fragment,pageRoute.getPageName());
        transaction.show(fragment);
        if (null != currentTab) {
            // The current tab is removed rather than hidden, but currentTab still refers to it so
            // hideSecondFloor can add it back; the second floor itself gets no back-stack entry.
            transaction.remove(currentTab);
        }
        transaction.commitAllowingStateLoss();
        secondFloor = fragment;
        return true;
    }

    public boolean hideSecondFloor() {
        // When the second floor is itself the current tab, only the field is cleared.
        if (currentTab == secondFloor) {
            secondFloor = null;
            return true;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (null != secondFloor) {
            transaction.setCustomAnimations(R2.AnimRes2.wml_sf_pop_enter, R2.AnimRes2.wml_sf_pop_exit);
            if (null != currentTab) {
                // Re-adds the previous tab under its old tag with a back-stack entry, and removes
                // the second floor in the same transaction.
                transaction.add(R2.IdRes2.wml_tab_page_container, currentTab, currentTab.getTag()).addToBackStack(null);
                transaction.show(currentTab);
            }
            transaction.remove(secondFloor);
            transaction.commitAllowingStateLoss();
        }
        secondFloor = null;
        return true;
    }

    public boolean isSecondFloorShowing() {
        return secondFloor != null;
    }

    @Override
    public List<PageRoute> getPages() {
        return tabPages;
    }
}

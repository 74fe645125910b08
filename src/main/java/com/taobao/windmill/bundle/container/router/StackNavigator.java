/*
 * Single-stack navigator: each page is a fragment added to one container and recorded in a shared
 * PageStack. A fragment's tag is the decimal string of its stack index, so pops and jumps find
 * fragments with findFragmentByTag(index). Proxy entries have no fragment; pop and jumpTo skip
 * over them. Popping back onto a proxy asks the WMLActivity host whether an external page is
 * shown. mCurrentFragment must track the visible fragment, because each transaction removes or
 * hides it.
 */
package com.taobao.windmill.bundle.container.router;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;
import com.taobao.windmill.res.R2;

import java.util.List;

/**
 * 单打一的路由
 */
public class StackNavigator extends BaseNavigator<PageStack.PageEntry> {
    /**
     * Shared with the host; its indexes must stay aligned with the fragment tags.
     */
    protected PageStack pageStack;
    /**
     * 当前显示的fg
     */
    protected Fragment mCurrentFragment;

    public StackNavigator(PageStack pageStack, FragmentActivity context, AppManifest appManifest) {
        super(context, context.getSupportFragmentManager(), appManifest);
        this.pageStack = pageStack;
    }

    /**
     * 添加路由条目
     */
    @Override
    public boolean push(PageRoute pageModel) {
        Fragment fragment = PageFactory.createFragment(mContext, pageModel);
        if (fragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) fragment).setActivity(mContext);
        }
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(pageModel.getEnterAnim(), pageModel.getExitAnim(), pageModel.getPopEnterAnim(), pageModel.getPopExitAnim());
        // The tag is the index the new entry gets once addPage runs below, e.g. size 2 gives tag
        // "2".
        fragmentTransaction.add(R2.IdRes2.wml_tab_page_container, fragment, "" + pageStack.size());
        if (null != mCurrentFragment) {
            // The previous page is hidden, not removed, so pop can show it again by its tag.
            fragmentTransaction.hide(mCurrentFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

        // The entry records the enter URL as its path; callback stays null.
        pageStack.addPage(pageModel.getEnterUrl(), null);
        mCurrentFragment = fragment;
        return true;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(Fragment fragment){
        this.mCurrentFragment = fragment;
    }

    public FragmentManager getFragmentManager(){
        return mFragmentManager;
    }

    /**
     * 移除路由条目
     */
    @Override
    public boolean pop() {
        // The root page is never popped; false tells the caller nothing changed.
        if(pageStack.size() <= 1){
            return false;
        }
        if (pageStack.peek().isProxy) {
            // Proxies on top are discarded first; if only the root remains afterwards, nothing is
            // popped.
            while (pageStack.peek().isProxy) {
                pageStack.pop();
            }
            if(pageStack.size() <= 1){
                return false;
            }
        }
        PageStack.PageEntry previousEntry = pageStack.peekPrevious();
        //仅仅是回退到外面的页面
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // Going back onto a proxy: for [A, P, B], both the top B and the proxy P are removed, and
        // A (tag "0") is shown.
        if (previousEntry.isProxy) {
            boolean isGoToExternalPage=((WMLActivity) mContext).onBackToExternalPage(previousEntry.pagePath);
            pageStack.pop();
            // The first pop has already removed the top, so peekPrevious now yields the entry
            // below the proxy.
            PageStack.PageEntry preEntry = pageStack.peekPrevious();
            String tag = "" + pageStack.indexOf(preEntry);
            Fragment targetFragment = mFragmentManager.findFragmentByTag(tag);
            fragmentTransaction.remove(mCurrentFragment);
            if (null != targetFragment) {
                fragmentTransaction.show(targetFragment);
            }
            // 返回外部页面时延迟200ms再提交
            if(isGoToExternalPage){
                // When the host reports an external page, the commit, the second pop and the
                // current-fragment update all run 200 ms later on the main thread, so until then
                // the proxy is still on the stack.
                Handler handler=new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragmentTransaction.commitAllowingStateLoss();
                        pageStack.pop();
                        mCurrentFragment = targetFragment;
                    }
                },200);
            }else{
                fragmentTransaction.commitAllowingStateLoss();
                pageStack.pop();
                mCurrentFragment = targetFragment;
            }
        } else {
            fragmentTransaction.setCustomAnimations(R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out);
            // The target is the entry just below the top: with size 3 the tag is "1".
            String tag = "" + (pageStack.size() - 2);
            Fragment targetFragment = mFragmentManager.findFragmentByTag(tag);
            fragmentTransaction.remove(mCurrentFragment);
            if (null != targetFragment) {
                fragmentTransaction.show(targetFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            pageStack.pop();
            mCurrentFragment = targetFragment;
        }
        return true;
    }

    /**
     * 路由栈跳转
     */
    public boolean jumpTo(RouteAction routeAction, int index) {
        // An index at or beyond the top is refused, so a successful jump always removes at least
        // one entry.
        if (index >= pageStack.size() - 1) {
            return false;
        }
        int currentIndex = index;
        // A proxy target is replaced by the nearest real page below it: index 2 on [A, B, P, C]
        // shows tag "1", but only C, above index 2, is removed.
        if (pageStack.getEntry(index).isProxy) {
            //往上遍历
            while (pageStack.getEntry(currentIndex).isProxy) {
                currentIndex--;
            }
        }
        String tag = "" + currentIndex;
        Fragment targetFragment = mFragmentManager.findFragmentByTag(tag);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (routeAction == RouteAction.POP) {
            fragmentTransaction.setCustomAnimations(R2.AnimRes2.wml_fade_in, R2.AnimRes2.wml_fade_out);
        } else if (routeAction == RouteAction.PUSH) {
            fragmentTransaction.setCustomAnimations(R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out);
        } else if (routeAction == RouteAction.SECOND_FLOOR) {
            fragmentTransaction.setCustomAnimations(R2.AnimRes2.wml_sf_pop_enter, R2.AnimRes2.wml_sf_pop_exit);
        }
        //下面移除多余页面
        for (int i = pageStack.size() - 1; i > index; i--) {
            // Walks from the top down to index+1; each pop removes the current top, which is entry
            // i at that moment.
            PageStack.PageEntry tempEntry = pageStack.getEntry(i);
            if (tempEntry.isProxy) {
                //移除堆叠栈中的这个节点
                pageStack.pop();
            } else {
                // A non-proxy entry is popped only when a fragment with its index tag is found.
                String delTag = "" + i;
                Fragment delFragment = mFragmentManager.findFragmentByTag(delTag);
                if (null != delFragment) {
                    fragmentTransaction.remove(delFragment);
                    //移除堆叠栈中的这个节点
                    pageStack.pop();
                }
            }
        }
        if (null != targetFragment) {
            fragmentTransaction.show(targetFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();

        // mCurrentFragment becomes null if no fragment carries the target tag.
        mCurrentFragment = targetFragment;
        return true;

    }

    /**
     * 路由栈的替换
     */
    @Override
    public boolean replace(PageRoute newPageModel) {
        //将当前的销毁
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        // The current fragment's removal is committed in its own transaction, before the new page
        // is pushed.
        if (null != mCurrentFragment) {
            fragmentTransaction.remove(mCurrentFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        //移除堆叠栈中的这个节点

        pageStack.pop();

        //mCurrentFragment置为null
        mCurrentFragment = null;
        //设置动画
        newPageModel.setCustomAnimations(R2.AnimRes2.wml_push_left_in, R2.AnimRes2.wml_push_left_out,
                R2.AnimRes2.wml_push_right_in, R2.AnimRes2.wml_push_right_out);

        // After the pop, push tags the new fragment with the freed index, so the replacement takes
        // the old page's place.
        return push(newPageModel);
    }

    @Override
    public List<PageStack.PageEntry> getPages() {
        return pageStack.getEntries();
    }

}

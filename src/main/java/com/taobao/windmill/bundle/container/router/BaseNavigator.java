/*
 * Abstract base for page navigators: it stores the host activity, fragment manager and app
 * manifest for subclasses, which implement push, pop, replace and getPages over their own record
 * type T.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.taobao.windmill.bundle.container.core.AppManifest;

import java.util.List;

/**
 * 导航栈的基类
 */
public abstract class BaseNavigator<T> {

    protected FragmentManager mFragmentManager;
    protected Activity mContext;
    protected AppManifest appManifest;

    public BaseNavigator(Activity context, FragmentManager fragmentManager, AppManifest appManifest) {
        this.mFragmentManager = fragmentManager;
        this.appManifest = appManifest;
        mContext = context;
    }

    /**
     * 添加路由条目
     */
    public abstract boolean push(PageRoute pageRoute) ;
    /**
     * 移除路由条目
     */
    public abstract boolean pop();

    /**
     * Returns the page records; StackNavigator exposes PageStack entries and TabNavigator its
     * PageRoute list.
     */
    public abstract List<T> getPages();

    /**
     * 路由栈的替换
     */
    public abstract boolean replace(PageRoute newPageRoute);
}

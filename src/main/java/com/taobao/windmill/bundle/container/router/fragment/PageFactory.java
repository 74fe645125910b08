/*
 * Chooses and instantiates the Fragment class that shows a routed page, based on the page type of
 * its PageRoute and on whether a navigation bar is wanted. Both public create methods lead into
 * buildFragment, which hands the route to the new fragment as a serializable argument under
 * key_page_model. Native pages are looked up in a static URL-to-class registry that
 * registerNativePage fills, so a native page must be registered before it is routed to.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.bundle.container.core.AppManifest;
import com.taobao.windmill.bundle.container.router.PageRoute;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.rt.runtime.AppInstanceFactory;
import com.taobao.windmill.rt.runtime.AppInstanceManager;
import com.taobao.windmill.rt.runtime.RuntimeType;

import java.util.HashMap;
import java.util.Map;

public class PageFactory {
    private static final String TAG = "PageFactory";
    /**
     * Static registry keyed by the exact page URL string; a URL with any extra characters, such as
     * an added query, finds no entry.
     */
    private static Map<String, Class<? extends Fragment>> nativeFragmentClasses = new HashMap<>();

    /**
     * Picks the classes that include a navigation bar (the *PageFragment variants).
     */
    public static Fragment createFragment(Activity context, PageRoute pageModel) {
        return buildFragment(true, context, pageModel);
    }

    /**
     * Same selection as createFragment, but picks the classes without a navigation bar.
     */
    public static Fragment createBareFragment(Activity context, PageRoute pageModel){
        return buildFragment(false, context, pageModel);
    }

    private static Fragment buildFragment(boolean isNeedNavBar,Activity context, PageRoute pageModel){
        Fragment fragment;
        if (pageModel.getPageType() == AppManifest.PageType.H5) {
            AppInstanceFactory factory = AppInstanceManager.getInstance().getFactory(RuntimeType.WEEX);
            // Uses the H5 web fragment when the route is downgraded, its entry URL is not a Weex
            // URL, or no Weex runtime factory exists; only when none of these holds is a Weex
            // fragment used. For example, a non-downgraded Weex URL with a factory and
            // isNeedNavBar true yields WMLWeexPageFragment.
            Class<? extends Fragment> fragmentClass = (pageModel.isDowngrade || !CommonUtils2.isWeexUrl(pageModel.getEnterPageUrl()) || factory == null) ?
                    (isNeedNavBar ? WMH5PageFragment.class : WMH5Fragment.class) :
                    (isNeedNavBar ? WMLWeexPageFragment.class : WMLWeexFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", pageModel);
            // Fragment.instantiate creates the class by reflection and attaches the bundle as its
            // arguments, so each chosen class needs a public no-argument constructor.
            fragment = Fragment.instantiate(context, fragmentClass.getName(), bundle);
        }else if (pageModel.getPageType() == AppManifest.PageType.NATIVE) {
            // A native page is created only when its page URL has a registered class.
            if(pageModel != null && !TextUtils.isEmpty(pageModel.getPageUrl()) && getNativePageClass(pageModel.getPageUrl()) != null){
                Class<? extends Fragment> fragmentClass = null;
                fragmentClass = getNativePageClass(pageModel.getPageUrl());
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_page_model", pageModel);
                fragment = Fragment.instantiate(context, fragmentClass.getName(), bundle);
            } else {
                // Unsupported native URL: a debuggable host app fails fast with an exception,
                // otherwise the error is logged and null is returned, so callers must handle a
                // null fragment.
                String msg = "makeFragment: not support native url";
                if(CommonUtils2.isHostDebuggable()){
                    throw new RuntimeException(msg);
                }
                Log.e(TAG, msg);
                fragment = null;
            }
        }else {
            // Every other page type uses the default Windmill fragment, with or without a nav bar.
            Class<? extends Fragment> fragmentClass = (isNeedNavBar ? WMLPageFragment.class : WMLFragment.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_page_model", pageModel);//加载下个fragment时候把下个page的model添加进传输
            fragment = Fragment.instantiate(context, fragmentClass.getName(), bundle);
        }

        return fragment;
    }

    /**
     * Empty URLs are ignored; registering a URL again replaces the earlier class, and a null class
     * makes later routing to that URL take the unsupported branch.
     */
    public static void registerNativePage(String url, Class<? extends Fragment> clazz) {
        if(!TextUtils.isEmpty(url)){
            nativeFragmentClasses.put(url, clazz);
        }
    }

    /**
     * Returns null for an empty or unregistered URL.
     */
    public static Class<? extends Fragment> getNativePageClass(String url) {
        if(TextUtils.isEmpty(url)){
            return null;
        }
        return nativeFragmentClasses.get(url);
    }


}

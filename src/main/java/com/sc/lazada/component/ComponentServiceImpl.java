/*
 * Supplies this module's pieces to the platform through IComponentService: the workbench block
 * list, the notice fragment, entries for two settings menus, a table of API names and two
 * capability flags. The methods don't call one another. The only state is apiMap, which getApiMap
 * builds on demand and then reuses. The settings methods insert into the shared
 * SettingsMenuManager singleton with an explicit index on each call, so the order of those calls
 * is part of the menu layout.
 */
package com.sc.lazada.component;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sc.lazada.common.ui.view.IUnreadView;
import com.sc.lazada.common.ui.view.route.Router;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.banner.BannerBlock;
import com.sc.lazada.component.dashboard2.DashboardBlock;
import com.sc.lazada.component.grid.GridBlock;
import com.sc.lazada.component.me.SettingsMenuHelper;
import com.sc.lazada.component.me.SettingsMenuManager;
import com.sc.lazada.component.todo.TodoBlock;
import com.sc.lazada.component.todo.TodoDashboardBlock;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.SpUtils;
import com.sc.lazada.platform.service.component.IComponentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComponentServiceImpl implements IComponentService {

    public static final String FEEDBACK_LIST_URL = "qap:///feedback-list.js";
    /**
     * Null until getApiMap first runs; after that it holds the four API entries that getApiMap
     * fills in.
     */
    private Map<String, String> apiMap;
    private static final String TAG = "ComponentService";

    @Override
    public List<RecyclerBlock> getWorkbenchBlocks(Context context, IRecyclerItemCallback callback) {
        List<RecyclerBlock> list = new ArrayList<>();
        // One listener is made per call and shared by all five blocks, so every block reports
        // clicks through the same context and callback.
        ComponentClickListener clickListener = new ComponentClickListener(context, callback);

        // The blocks go into the list in a fixed order: to-do, dashboard, to-do dashboard, banner,
        // grid.
        list.add(new TodoBlock(context, callback, clickListener));
        list.add(new DashboardBlock(context, callback, clickListener));
        list.add(new TodoDashboardBlock(context, callback, clickListener));
        list.add(new BannerBlock(context, callback, clickListener));
        list.add(new GridBlock(context, callback, clickListener));
        return list;
    }

    @Override
    public Fragment getNoticeFragment(Context context, IUnreadView unReadView) {
        // Neither context nor unReadView is used; the fragment is looked up in the Router under
        // the key im_categoty.
        return Router.getInstance().getFragment("im_categoty");
    }

    @Override
    public void registerSettingItem(Context context) {
        // The first three items are passed indexes 0, 1 and 2. When the cross-border preference is
        // set, the country item is also passed index 2, after change password has been added.
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.sellerAccountMenu(context), 0);

        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.generalInformationMenu(context), 1);
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.changePasswordMenu(context), 2);
        if (SpUtils.getBoolean("sp_crossboard", "crossboard", false)) {
            SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.countryMenu(context), 2);
        }
        // The notification item is passed index 0 only after the first group has been added.
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.notificationMenu(context), 0);
        // i is the index for the trailing items. It starts at 1 and becomes 2 when the IM item
        // takes index 1. With IM in a debug build, tutorial, about and debug are passed 2, 3 and
        // 4; without IM they are passed 1, 2 and 3.
        int i = 1;
        if (ConfigManager2.getInstance().getAppConfig().hasIM()) {
            SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.imMenu(context), 1);
            i++;
        }
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.tutorialMenu(context), i++);
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.aboutMenu(context), i++);
        // The debug item is added only in debug builds or the test environment.
        if (AppContext.isDebug() || AppContext.isTestEnv()) {
            SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.debugMenu(context), i++);
        }
    }

    @Override
    public void registerIMSettingItem(Context context) {
        // The four IM items are passed consecutive indexes 0 to 3, in call order.
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.imAdminMenu(context), 0);
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.imWorkTimeMenu(context), 1);
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.quickReplyMenu(context), 2);
        SettingsMenuManager.getInstance().addAt(SettingsMenuHelper.autoReplyMenu(context), 3);
    }

    @Override
    public Map<String, String> getApiMap() {
        // The map is rebuilt when it is null or empty. A caller that clears the returned map
        // therefore gets a fresh four-entry map on the next call; otherwise every call returns the
        // same instance.
        if (apiMap == null || apiMap.size()==0) {
            apiMap = new HashMap<>();
            apiMap.put("API_SOUND_GET", "mtop.alibaba.iopnotify.sound.get");

            apiMap.put("API_CATEGORY_LIST", "mtop.alibaba.iopnotify.category.my.get");
            apiMap.put("API_SOUND_SETTING", "mtop.alibaba.iopnotify.sound.setting");

            apiMap.put("API_UPGRADE", "mtop.alibaba.iopmeta.client.upgrade.my.get");
        }
        return apiMap;
    }

    @Override
    public boolean needCamera() {
        // Both capability answers are constant: this component always reports that it needs the
        // camera and the IM notification setting.
        return true;
    }

    @Override
    public boolean needImNotificationSetting() {
        return true;
    }
}

/*
 * Contract a component module implements to supply workbench blocks, a notice fragment, an API
 * map, setting item registration and flags for camera and IM notification settings. It extends
 * IService so it can be registered with ServiceManager and obtained from it.
 */
package com.sc.lazada.platform.service.component;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sc.lazada.common.ui.view.IUnreadView;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.platform.service.IService;

import java.util.List;
import java.util.Map;

/**
 * 组装服务
 */

public interface IComponentService extends IService {
    String API_UPGRADE = "API_UPGRADE";

    List<RecyclerBlock> getWorkbenchBlocks(Context context, IRecyclerItemCallback itemCallback);

    Fragment getNoticeFragment(Context context, IUnreadView view);

    Map<String, String> getApiMap();

    /**
     * 是否需要使用拍照扩展
     */
    boolean needCamera();


    /**
     * 注册设置项
     */
    void registerSettingItem(Context context);

    void registerIMSettingItem(Context context);

    /**
     * 是否需要IM的通知设置
     */
    boolean needImNotificationSetting();
}

/*
 * Gathers the keys used to attach engine state to Android views: the string key for the template
 * root view, and integer ids for property maps, view type, bind lists, sub-data, layout values,
 * keyboard and text listeners, check-state icons and image names. The int ids come from
 * ResourceIds.Ids, as View.setTag(int, Object) requires an application resource id as key. Several
 * ids are the same values that DinamicConstants exposes, so code using either class reads and
 * writes the same tags.
 */
package com.taobao.android.dinamic;

/**
 * View的tag定义，定义在一个类
 */

public class ViewTagIds {

    /**
     * 模板运行时根节点View的Tag key
     */
    public static final String ROOT_VIEW_TAG_KEY = "dinamicRootView";

    /**
     * 用来保存键盘监听回调信息
     */
    public static final int KEY_BOARD_LISTENER_TAG_ID = ResourceIds.Ids.dinamicKeyBoardListener;

    /**
     * 用来保存TextWatcher
     */
    public static final int TEXT_WATCHER_TAG_ID = ResourceIds.Ids.dinamicTextWatcher;

    /**
     * Same resource id as DinamicConstants.VIEW_RESULT_TAG_ID, so a value set under either name is
     * read back through the other.
     */
    public static final int VIEW_RESULT_TAG_ID = ResourceIds.Ids.dinamicViewResult;

    /**
     * 用直接保存绑定字段列表
     */
    public static final int BIND_DATA_LIST_TAG_ID = ResourceIds.Ids.dinamicBindDataList;

    /**
     * 用直接保存子节点的数据
     */
    public static final int SUB_DATA_TAG_ID = ResourceIds.Ids.dinamicSubData;

    /**
     * 用来保存layout_radii属性值
     */
    public static final int LAYOUT_RADII_TAG_ID = ResourceIds.Ids.dinamicLayoutRadii;

    /**
     * 用来保存layout_params属性值
     */
    public static final int VIEW_PARAMS_TAG_ID = ResourceIds.Ids.dinamicViewParams;

    /**
     * 用来保存该view的property属性map
     */
    public static final int PROPERTY_TAG_ID = ResourceIds.Ids.dinamicPropertyTag;

    /**
     * 表示该DinamicView的类型
     */
    public static final int VIEW_TYPE_TAG_ID = ResourceIds.Ids.dinamicViewType;

    /**
     * 设置已经选中后的图标
     */
    public static final int ALREADY_CHECK_IMG_TAG_ID = ResourceIds.Ids.already_int_check_img;
    /**
     * 设置需要切换到的选中图标
     */
    public static final int NEED_CHECK_IMG_TAG_ID = ResourceIds.Ids.need_int_check_img;

    /**
     * 设置已经取消选中后的图标
     */
    public static final int ALREADY_UNCHECK_IMG_TAG_ID = ResourceIds.Ids.already_int_uncheck_img;
    /**
     * 设置需要切换到的取消选中图标
     */
    public static final int NEED_UNCHECK_IMG_TAG_ID = ResourceIds.Ids.need_int_uncheck_img;

    /**
     * 设置不可点击并且已经选中后的图标
     */
    public static final int ALREADY_DIS_CHECK_IMG_TAG_ID = ResourceIds.Ids.already_int_dis_check_img;
    /**
     * 设置不可点击时需要切换到的选中图标
     */
    public static final int NEED_DIS_CHECK_IMG_TAG_ID = ResourceIds.Ids.need_int_dis_check_img;

    /**
     * 设置不可点击并且已经取消选中后的图标
     */
    public static final int ALREADY_DIS_UNCHECK_IMG_TAG_ID = ResourceIds.Ids.already_int_dis_uncheck_img;
    /**
     * 设置不可点击时需要切换到的取消选中图标
     */
    public static final int NEED_DIS_UNCHECK_IMG_TAG_ID = ResourceIds.Ids.need_int_dis_uncheck_img;

    /**
     * 设置ImageName值对应的资源Id
     */
    public static final int IMAGE_NAME_TAG_ID = ResourceIds.Ids.dinamicImageName;

    /**
     * 设置当前 ImageName值
     */
    public static final int CURRENT_IMAGE_NAME_TAG_ID = ResourceIds.Ids.dinamicCurrentImageName;
}

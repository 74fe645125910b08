/*
 * Holds the shared constants of the template engine: integer tag ids for attaching engine state to
 * views, which are the same ResourceIds.Ids values that ViewTagIds also exposes, plus the prefixes
 * and attribute keys used in template data, operator name strings, view type names and one default
 * DinamicHelper. Most fields are final, but TEMPLATE_VERSION, enabledFlag and the two version key
 * names are plain public statics. Any caller can reassign those at runtime, and the change is
 * visible process-wide.
 */
package com.taobao.android.dinamic;

import com.taobao.android.dinamic.model.DinamicHelper;

/**
 * 动态模板引擎Constant类。
 */
public class DinamicConstants {

    /**
     * 用来保存该view的property属性map
     */
    public static final int PROPERTY_TAG_ID = ResourceIds.Ids.dinamicPropertyTag;

    /**
     * 表示该DinamicView的类型
     */
    public static final int VIEW_TYPE_TAG_ID = ResourceIds.Ids.dinamicViewType;

    /**
     * Tag id for a view's result; it is the same resource id as ViewTagIds.VIEW_RESULT_TAG_ID, so
     * both names address one tag slot on a view.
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
     * 用来保存键盘监听回调信息
     */
    public static final int KEY_BOARD_LISTENER_TAG_ID = ResourceIds.Ids.dinamicKeyBoardListener;

    /**
     * 用来保存TextWatcher
     */
    public static final int TEXT_WATCHER_TAG_ID = ResourceIds.Ids.dinamicTextWatcher;


    /**
     * 定义变量前缀
     */
    public static final char VARIABLE_PREFIX = '$';

    /**
     * DData节点前缀
     */
    public static final String AT_PREFIX = "@";

    /**
     * 直接获取Data节点的前缀
     */
    public static final String DOLLAR_PREFIX = "$";

    /**
     * 布局属性名称
     */
    public static final String LAYOUT_KEY = "layout";

    /**
     * 不需要逐层初始化child的属性
     */
    public static final String NONE_NEED_BIND_CHILD_KEY = "noneNeedBindChild";

    /**
     * Android命名空间
     */
    public static final String RES_AUTO_NAMESPACE = "http://schemas.android.com/apk/res-auto";


    /**
     * 模板整体版本号
     */
    public static String TEMPLATE_VERSION = "1.0";

    /**
     * 模板节点的默认属性名称
     */
    public static final String DEFAULT_KEY = "default";

    /**
     * 模板运行时根节点View的Tag key
     */
    public static final String ROOT_VIEW_TAG_KEY = "dinamicRootView";


    /**
     * 模板节点的数据部分的属性
     */
    public static final String DATA_KEY = "data";

    /**
     * 模板节点的子数据属性
     */
    public static final String SUBDATA_KEY = "subdata";

    /**
     * 模板的常量属性
     */
    public static final String CONST_KEY = "const";

    /**
     * Attribute key string "festival", kept next to the data, subdata and const keys.
     */
    public static final String FESTIVAL_KEY = "festival";

    /**
     * 容忍精度
     */
    public static final double EPSILON = 0.000000001;

    /**
     * Public, static and not final, so it starts false and can be switched by any caller; this
     * class never reads it.
     */
    public static boolean enabledFlag = false;

    /**
     * Like the flag above, both version key names are non-final statics and can be reassigned,
     * unlike the surrounding final constants.
     */
    public static String COMPILER_VERSION_KEY = "__compiler_version__";
    public static String INTERPRETER_VERSION_KEY = "__interpreter_version__";

    /**
     * Operator name strings for template expressions; each equality and ordering comparison has an
     * integer and a float variant, and the two values differ only in a leading i or f.
     */
    public static final String INT_EQUAL_OP = "ieq";
    public static final String FLOAT_EQUAL_OP = "feq";

    public static final String INT_LESS_OP = "ilt";
    public static final String INT_LESS_EQUAL_OP = "ilte";

    public static final String INT_GREATER_OP = "igt";
    public static final String INT_GREATER_EQUAL_OP = "igte";

    public static final String FLOAT_LESS_OP = "flt";
    public static final String FLOAT_LESS_EQUAL_OP = "flte";

    public static final String FLOAT_GREATER_OP = "fgt";
    public static final String FLOAT_GREATER_EQUAL_OP = "fgte";

    /**
     * Logical and branching operator names.
     */
    public static final String AND_OP = "and";

    public static final String IF_OP = "if";

    public static final String ELSE_OP = "else";

    public static final String OR_OP = "or";
    public static final String NOT_OP = "not";

    public static final String LEN_OP = "len";
    public static final String EQ_OP = "eq";

    /**
     * Array, data-access and string operator names, stored as the short strings shown.
     */
    public static final String ARRAY_FIND_OP = "afnd";
    public static final String ARRAY_GET_OP = "aget";
    public static final String DATA_GET_OP = "dget";
    public static final String UPPER_CASE_OP = "uc";
    public static final String LOWER_CASE_OP = "lc";
    public static final String SUBSTR_OP = "substr";

    public static final String CONCAT_OP = "concat";
    public static final String TRIPLE_OP = "triple";
    public static final String TRIM_OP = "trim";

    public static final String APP_STYLE_KEY = "appstyle";

    /**
     * 默认空的ViewType，用于标示空viewType
     */
    public static final int EMPTY_VIEW_TYPE = -1;

    /**
     * 默认属性处理助手
     */
    public static final DinamicHelper DEFAULT_HELPER = new DinamicHelper();

    /**
     * View type name strings; each value begins with a capital D.
     */
    public static final String DEPRECATED_VIEW_TYPE = "DdeprecatedView";

    public static final String DVIEW_TYPE = "DView";

    public static final String TEXT_VIEW_TYPE = "DTextView";

    public static final String FRAME_LAYOUT_TYPE = "DFrameLayout";

    public static final String LINEAR_LAYOUT_TYPE = "DLinearLayout";

    public static final String HORIZONTAL_SCROLL_LAYOUT_TYPE = "DHorizontalScrollLayout";

    public static final String IMAGE_VIEW_TYPE = "DImageView";

    public static final String COUNT_DOWN_TIMER_VIEW_TYPE = "DCountDownTimerView";

    public static final String LOOP_LINEAR_LAYOUT_TYPE = "DLoopLinearLayout";

    public static final String TEXT_INPUT_TYPE = "DTextInput";

    public static final String CHECK_BOX_TYPE = "DCheckBox";

    public static final String SWITCH_TYPE = "DSwitch";
}

/*
 * Copies the app's R.id values into constants the engine's code reads from one place. Android's
 * View.setTag(int, Object) only accepts ids that come from resources, which is why the keys are
 * taken from R rather than chosen freely.
 */
package com.taobao.android.dinamic;

import com.alibaba.sellercenter.taiwan.R;

/**
 * The view tag ids of the Dinamic engine, from the app's resources.
 */
public final class ResourceIds {
    /**
     * Nested so callers write ResourceIds.Ids.name, in the same way R.id groups ids.
     */
    public static final class Ids {
        public static final int dinamicPropertyTag = R.id.dinamicPropertyTag;
        public static final int dinamicViewType = R.id.dinamicViewType;
        public static final int dinamicViewResult = R.id.dinamicViewResult;
        public static final int dinamicBindDataList = R.id.dinamicBindDataList;
        public static final int dinamicSubData = R.id.dinamicSubData;
        public static final int dinamicLayoutRadii = R.id.dinamicLayoutRadii;
        public static final int dinamicViewParams = R.id.dinamicViewParams;
        public static final int dinamicKeyBoardListener = R.id.dinamicKeyBoardListener;
        public static final int dinamicTextWatcher = R.id.dinamicTextWatcher;
        /**
         * These eight ids cover every pairing of the already_int or need_int prefix with check,
         * uncheck, dis_check and dis_uncheck.
         */
        public static final int already_int_check_img = R.id.already_int_check_img;
        public static final int need_int_check_img = R.id.need_int_check_img;
        public static final int already_int_uncheck_img = R.id.already_int_uncheck_img;
        public static final int need_int_uncheck_img = R.id.need_int_uncheck_img;
        public static final int already_int_dis_check_img = R.id.already_int_dis_check_img;
        public static final int need_int_dis_check_img = R.id.need_int_dis_check_img;
        public static final int already_int_dis_uncheck_img = R.id.already_int_dis_uncheck_img;
        public static final int need_int_dis_uncheck_img = R.id.need_int_dis_uncheck_img;
        /**
         * Two more tag keys, kept next to each other as dinamicImageName and
         * dinamicCurrentImageName.
         */
        public static final int dinamicImageName = R.id.dinamicImageName;
        public static final int dinamicCurrentImageName = R.id.dinamicCurrentImageName;
    }
}

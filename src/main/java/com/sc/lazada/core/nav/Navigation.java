package com.sc.lazada.core.nav;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.io.Serializable;

/**
 * 导航路由定义标准化统一接口。 <br/>
 * <p>
 * The source URI: 一般是指原始的请求URI，在Native中指从Browser或者其他应用等访问进来的一般URI<br/>
 * The target URI: 一般指最终目标URI，在Native中指富有意义的Native能直接访问的URI，可以是内部继承也可以是外部URI直接继承
 * 由于支持http和native双入口，所以设计为: <br/>
 * The target Intent: 一般是指最终指向的内部URI的Intent
 */
public interface Navigation {

    /**
     * 是否存在对应的Target
     *
     * @return true, 存在Target
     */
    boolean hasTarget();


    /**
     * 获取要跳转的Intent
     * @param requestCode request code
     * @return 返回相应的Intent
     */
    Intent getIntent(int requestCode);

    /**
     * 启动一个Activity for #&lt;result&gt;
     *
     * @param requestCode request code
     */
    void startForResult(int requestCode);

    /**
     * 启动目标页面
     */
    void start();

    /**
     * 添加请求参数
     *
     * @return 当前Navigation
     */
    Navigation appendQueryParameter(String key, String value);

    /**
     * 添加flags
     *
     * @return 当前Navigation
     */
    Navigation addFlags(int flags);

    /**
     * 设置flags
     *
     * @return 当前Navigation
     */
    Navigation setFlags(int flags);

    /**
     * 标记为脱离链路
     *
     * @return
     */
    Navigation setOutSideChain();

    /**
     * 设置当前操作的fragment
     * @param fragment
     * @return
     */
    Navigation setFragment(Fragment fragment);

    /**
     * 传送参数
     *
     * @return extra
     */
    Extra thenExtra();

    /**
     * 设置H5限制
     * @param limitH5
     * @return
     */
    Navigation setLimitH5(boolean limitH5);

    /**
     * 支持Extra属性的Navigation
     */
    interface Extra {

        /**
         * @return Intent
         */
        Intent getIntent(int requestCode);

        /**
         * 添加序列化参数，如putInt，putLong等
         */
        Extra putExtras(Bundle bundle);

        /**
         * In Dragon every put method writes to the one Bundle that putExtras merges into, so a
         * later value for the same key replaces an earlier one. The Bundle is attached to the
         * Intent in startForResult after the flags are set.
         */
        Extra putInt(String key, int value);

        Extra putLong(String key, long value);

        Extra putFloat(String key, float value);

        Extra putDouble(String key, double value);

        Extra putBoolean(String key, boolean value);

        Extra putByte(String key, byte value);

        Extra putShort(String key, short value);

        /**
         * Dragon's getIntent writes "lazada_source_host", "origin_scheme" and "origin_path" as
         * URL-encoded strings, and "lazada_is_outchain" as a boolean. Caller values under those
         * keys are replaced.
         */
        Extra putString(String key, String value);

        Extra putCharSequence(String key, CharSequence value);

        Extra putParcelable(String key, Parcelable value);

        Extra putSerializable(String key, Serializable value);

        /**
         * Start activity for result
         *
         * @param requestCode 返回请求码
         */
        void startForResult(int requestCode);

        /**
         * Start activity
         *
         */
        void start();

    }
}

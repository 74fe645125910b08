package com.sc.lazada.core.statemachine;

import android.os.Message;

/**
 * 表示状态机状态的接口
 */
public interface IState {

    /**
     * 函数 processMessage（）的返回值，表示消息已被处理
     */
    public static final boolean HANDLED = true;

    /**
     * 函数 processMessage（）的返回值，表示消息没有被处理
     */
    public static final boolean NOT_HANDLED = false;

    /**
     * 获取当前状态名
     */
    public String getName();

    /**
     * 进入状态时 调此方法
     */
    public void enter();

    /**
     * 退出状态 时调此方法
     */
    public void exit();

    /**
     * 状态处理消息。
     */
    public boolean processMessage(Message msg);
}

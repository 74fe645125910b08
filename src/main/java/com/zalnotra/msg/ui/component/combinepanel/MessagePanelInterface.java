/*
 * Declares what a combined message input panel offers its host: access to the input and
 * translation sub-panels, data for the expression and extend panels, a floating header slot, and
 * control of the keyboard and bottom panels. It also extends IEventDispatch and IEventHandler for
 * event dispatch.
 */
package com.zalnotra.msg.ui.component.combinepanel;

import android.view.View;

import com.zalnotra.msg.ui.component.inputpanel.InputViewInterface;
import com.zalnotra.msg.ui.component.translationpanel.TranslationViewInterface;
import com.taobao.message.opensdk.component.panel.MessageInputStateEnum;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.beans.ExpressionTab;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.opensdk.widget.listener.IEventHandler;

import java.util.List;

/**
 * 消息中心模块展示出来的无论是文本输入框,还是按钮等其他操作,需要做出的方法提供
 */
public interface MessagePanelInterface extends IEventDispatch, IEventHandler{
    boolean isShowTranslationView();

    InputViewInterface getInputPanel();

    TranslationViewInterface getTranslationPanel();

    void setExpressionData(List<ExpressionTab> data);

    void setExtendData(List<ExtendVO> data);

    void addFloatHeadView(View headerView);

    void refreshExpressPanel();
    void resetExpressPanel();

    void refreshToolsPanel();

    void callKeyBoard();
    /**
     * Takes the state to keep open, while hideBottomView takes the state to close.
     */
    void hideBottomViewExcept(MessageInputStateEnum expect);

    void hideBottomView(MessageInputStateEnum expect);
}

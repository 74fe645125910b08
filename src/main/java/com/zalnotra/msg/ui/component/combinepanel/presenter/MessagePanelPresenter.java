/*
 * Presents a combined message panel and ties its input, translation, tool and expression parts to
 * message sending. The constructor registers this presenter as the panel's event listener and
 * builds an input presenter. A translation presenter is added only when the panel shows the
 * translation view. start() loads extend tools from the registered customer, converts them to view
 * objects, attaches icons by title, and pushes them and the expression tabs to the panel. onEvent
 * routes panel events to listeners, senders or tool handlers, then forwards every event to the
 * input presenter. setMessageFlowPresenter must be called before a keyboard send event arrives,
 * because that path reads its message list.
 */
package com.zalnotra.msg.ui.component.combinepanel.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.combinepanel.MessagePanelInterface;
import com.zalnotra.msg.ui.component.inputpanel.InputPanelPresenter;
import com.zalnotra.msg.ui.component.qaanswer.QaAnswerDialogChecker;
import com.zalnotra.msg.ui.component.translationpanel.TranslationInputPresenter;
import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.IExtendPanelCustomer;
import com.zalnotra.msg.ui.sendmessage.MessageFactory;
import com.zalnotra.msg.ui.sendmessage.SendMessageHandler;
import com.zalnotra.msg.ui.util.ChatUiResources;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.UIConfigManager;
import com.taobao.message.opensdk.component.BasePresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowPresenter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.panel.ExtendToolConverter;
import com.taobao.message.opensdk.component.panel.helper.ActionEventHelper;
import com.taobao.message.opensdk.component.panel.helper.ActionHandler;
import com.taobao.message.opensdk.component.panel.model.ExtendTool;
import com.taobao.message.opensdk.component.panel.model.ExtendVO;
import com.taobao.message.opensdk.expression.ExpressionManager;
import com.taobao.message.opensdk.expression.beans.ExpressionInfo;
import com.taobao.message.opensdk.util.UiUtils;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 消息面板控制逻辑类，负责整个面板的业务逻辑组合
 */

public class MessagePanelPresenter implements BasePresenter, EventListener {

    private static final String TAG = "MessagePanelPresenter";

    /**
     * Used by the quick-answer checker and to read the translation language prefs.
     */
    private Context context;

    /**
     * Passed to the input presenter, the quick-answer checker and the translation prefs lookups.
     */
    private String accountId;

    /**
     * Refreshed by hand after the translation icon is clicked.
     */
    private MessageFlowView messageFlowView;

    /**
     * Receives every event after this presenter's own routing in onEvent.
     */
    InputPanelPresenter inputPanelPresenter;

    /**
     * Stays null unless the panel shows the translation view, so each use checks for null first.
     */
    TranslationInputPresenter translationPanelPresenter;

    MessagePanelInterface panel;

    /**
     * Each one is told the panel type (MORE, KEYBOARD or EXPRESS) and the shown state when a panel
     * event arrives.
     */
    private ArrayList<InputPanelPresenter.OnPanelChangedListener> panelChangedListeners;

    /**
     * 消息发送Handle，SDK层接口
     */
    private SendMessageHandler sendMessageHandler;

    /**
     * ExtendTools
     */
    private List<ExtendTool> extendTools;

    /**
     * 底部拓展栏数据
     */
    private List<ExtendVO> mExtendVOList;

    /**
     * 开发者注册的事件处理
     */
    protected ActionEventHelper actionEventHelper = new ActionEventHelper();

    // 消息列表Presenter
    private MessageFlowPresenter messageFlowPresenter;

    /**
     * Passed through to the quick-answer checker when text is sent.
     */
    private String mIdentifier;

    /**
     * Maps localized tool titles to drawable ids, so an ExtendVO gets an icon only when its title
     * equals one of these localized strings.
     */
    private Map<String, Integer> iconResIds;


    /**
     * The panel listener is set first, so events reach this presenter. The translation presenter
     * is then registered as a feature of the input presenter so the two share input handling.
     */
    public MessagePanelPresenter(Context context, String accountId, MessageFlowView messageFlowView,
                                 MessagePanelInterface panel, SendMessageHandler sendMessageHandler) {
        this.context = context;
        this.accountId = accountId;
        this.messageFlowView = messageFlowView;
        this.panel = panel;
        this.panel.setEventListener(this);
        this.sendMessageHandler = sendMessageHandler;

        this.inputPanelPresenter = new InputPanelPresenter(accountId, panel.getInputPanel(), sendMessageHandler);
        if (panel.isShowTranslationView()) {
            this.translationPanelPresenter = new TranslationInputPresenter(panel.getTranslationPanel(), sendMessageHandler);
            this.inputPanelPresenter.addFeaturePresenter(translationPanelPresenter);
        }

        this.panelChangedListeners = new ArrayList<>();
        // Built here so that start() and updateExtendTools() can look icons up.
        initIconResIds();
    }

    /**
     * init extend tools' icon res
     */
    private void initIconResIds() {
        // Keys are read from the local context's resources, so the map holds the titles in the
        // current language.
        iconResIds = new HashMap<String, Integer>() {
            {
                Resources resources = UIConfigManager.getInstance().getLocalContext().getResources();
                put(resources.getString(UiResources.StringRes2.lazada_im_function_camera), ChatUiResources.getCameraResource());
                put(resources.getString(UiResources.StringRes2.lazada_im_function_photos), ChatUiResources.getPhotoResource());
                put(resources.getString(UiResources.StringRes2.lazada_im_function_product), ChatUiResources.getProductResource());
                put(resources.getString(UiResources.StringRes2.lazada_im_function_order), ChatUiResources.getOrderResource());
            }
        };
    }

    public void setMessageFlowPresenter(MessageFlowPresenter messageFlowPresenter) {
        this.messageFlowPresenter = messageFlowPresenter;
    }

    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override
    public void start() {
        inputPanelPresenter.start();

        // The tool list comes from whichever IExtendPanelCustomer is registered, and it is kept so
        // clicks can be dispatched by position.
        extendTools = CustomerRegistry.getInstance().getCustomer(IExtendPanelCustomer.class).getExtendToolList();
        // The panel gets the data first and is then refreshed, and the same order is used for the
        // expression tabs below.
        mExtendVOList = ExtendToolConverter.toVO(extendTools);
        applyToolIcons(mExtendVOList);
        panel.setExtendData(mExtendVOList);
        panel.refreshToolsPanel();

        panel.setExpressionData(ExpressionManager.getInstance().getExpressionTabs());
        panel.refreshExpressPanel();
    }

    public void addPanelChangedListener(InputPanelPresenter.OnPanelChangedListener listener) {
        panelChangedListeners.add(listener);
    }

    /**
     * Handlers are keyed by action string. When an extend tool is clicked, ActionEventHelper picks
     * the handler for that tool's action.
     */
    public void registerActionHandler(String action, ActionHandler test) {
        actionEventHelper.registerActionHandler(action, test);
    }

    public void unregisterActionHandler(String action) {
        actionEventHelper.unregisterActionHandler(action);
    }

    public void unregisterAllActionHandler() {
        actionEventHelper.unregisterAllActionHandler();
    }

    public void setDefaultHandler(ActionHandler defaultHandler) {
        actionEventHelper.setDefaultHandler(defaultHandler);
    }

    /**
     * position indexes extendTools, not the view objects, so the two lists must line up one to
     * one. start() and updateExtendTools() always rebuild them together to keep that true.
     */
    public void onExtendToolClicked(int position, ExtendVO toolVO) {
        actionEventHelper.dispatchAction(extendTools.get(position));
    }

    /**
     * 更新底部拓展栏数据
     */
    public void updateExtendTools(List<ExtendTool> extendTools) {

        // 增加控制：是否禁用拍照/发送图片功能
        if (isPhotoSendingProhibited()) {
            // When the config prohibits pictures, tools with action "photo" or "album" are
            // dropped. For example, [photo, album, order] becomes [order]. A null or empty input
            // stays null.
            List<ExtendTool> newExtendTools = null;
            if (extendTools != null && extendTools.size() > 0) {
                newExtendTools = new ArrayList<>();
                for (ExtendTool extendTool : extendTools) {
                    if (!"photo".equals(extendTool.action()) && !"album".equals(extendTool.action())) {
                        newExtendTools.add(extendTool);
                    }
                }
            }
            // The filtered list replaces the argument, so the rest of the method stores and
            // displays only the allowed tools.
            extendTools = newExtendTools;
        }

        // The stored list, the view objects and the panel are all replaced, keeping click
        // positions in step with what is shown.
        this.extendTools = extendTools;
        mExtendVOList = ExtendToolConverter.toVO(this.extendTools);
        applyToolIcons(mExtendVOList);
        panel.setExtendData(mExtendVOList);
        panel.refreshToolsPanel();
    }


    /**
     * The return value is false in every case. After the switch, each event, known or not, is also
     * passed to the input presenter.
     */
    @Override
    public boolean onEvent(final Event<?> event) {
        // event.object is cast according to the event name: Boolean for panel changes,
        // ExpressionInfo for expressions, and String for text.
        switch (event.name) {
            case "input_focus_changed":
                // 输入框焦点变化，通知键盘面板状态
                notifyKeyboardPanelChanged((Boolean) event.object);
                break;
            // The expression panel's shown state is reported to listeners as PanelType.EXPRESS.
            case "express_panel_changed":
                notifyExpressPanelChanged((Boolean) event.object);

                break;
            // The extend tool panel's shown state is reported to listeners as PanelType.MORE.
            case "extend_panel":
                notifyExtendPanelChanged((Boolean) event.object);
                break;
            case "click_expression":
                // 实现发送表情功能
                sendExpressionMessage((ExpressionInfo) event.object);
                break;
            // Nothing is done here, but the event still reaches the input presenter.
            case "click_expression_package_ctrl":
                break;
            case "click_extend_tool":
                // A click that UiUtils reports as a fast double click is not dispatched.
                if (!UiUtils.isFastDoubleClick()) {
                    // arg0 carries the tool's position in the list.
                    onExtendToolClicked((Integer) event.arg0, (ExtendVO) event.object);
                }
                break;
            // event.object holds the last input text. The message list is refreshed even when
            // there is no translation presenter.
            case "click_translation_icon":
                // 是否更换翻译面板 开启和关闭
                if (null != translationPanelPresenter) {
                    String lastInputText = (String) event.object;
                    translationPanelPresenter.toggleTranslationPanel(lastInputText);
                }
                // 手动刷新消息列表
                messageFlowView.notifyDataSetChanged();
                break;
            // The checker decides the path. Plain text is sent only through sendNormalMsg. If the
            // checker defers, onSendQAMsgLater puts the text back into the input.
            case "click_keyboard_send":
                // 快捷回复判断
                QaAnswerDialogChecker.getInstance().checkAndSendMsg(context, (String) event.object, messageFlowPresenter.getMessageList(), accountId, mIdentifier, new QaAnswerDialogChecker.OnCheckListener() {
                    @Override
                    public void sendNormalMsg() {
                        sendTextMessage((String) event.object);
                    }

                    @Override
                    public void onSendQAMsgSuccess() {

                    }

                    // Restores the text and places the caret at its end. For a 5-character text,
                    // the selection is (5, 5).
                    @Override
                    public void onSendQAMsgLater() {
                        // 稍后再发
                        if (event.object != null) {
                            String text = (String) event.object;
                            panel.getInputPanel().setInputText(text);
                            panel.getInputPanel().setInputSelection(text.length(), text.length());
                        }
                    }
                });
                break;
            default:
                break;
        }

        inputPanelPresenter.onEvent(event);
        return false;
    }

    /**
     * The expression is sent as a single message built from its key and image URL, with the two
     * remaining arguments null.
     */
    public void sendExpressionMessage(ExpressionInfo expressionInfo) {
        MessageDO smo = MessageFactory.buildVoucherCardMessage(expressionInfo.getKey(), expressionInfo.getImgUrl(),
                null, null);

        List<MessageDO> messageDOs = new ArrayList<>();
        messageDOs.add(smo);
        sendMessageHandler.onSendMessage(messageDOs);
    }

    /**
     * Text that is empty or only whitespace, such as "  ", trims to length 0 and gets a toast
     * instead of being sent.
     */
    public void sendTextMessage(String text) {
        if (TextUtils.isEmpty(text) || text.trim().length() <= 0) {
            Toast.makeText(Env.getApplication(), "不能发送空消息", Toast.LENGTH_SHORT).show();
        } else {
            String translationText = null;
            Map<String, String> extentionHead = null;

            // 兼容源语言和目标语言逻辑
            if (panel.isShowTranslationView() && panel.getTranslationPanel() != null) {
                extentionHead = new HashMap<>();
                translationText = panel.getTranslationPanel().getTranslationEditText();
                extentionHead.put("sourceTextLang", TranslationPrefs.getSourceBreviary(context, accountId));// 源语言代码
                extentionHead.put("tranxTextLang", TranslationPrefs.getTargetBreviary(context, accountId));//目标语言代码
            }

            MessageDO smo = MessageFactory.buildTextMessageWithTarget(text, translationText, null, extentionHead);

            List<MessageDO> messageDOs = new ArrayList<>();
            messageDOs.add(smo);

            // The handler takes a list, so the single message is wrapped in one.
            sendMessageHandler.onSendMessage(messageDOs);
            if (Env.isDebug()) {
                MessageLog.d(TAG, "onSendMessage_Text  messageDOs=" + messageDOs.toString() + "  senderAccountType=" + smo.senderAccountType + " senderId=" + smo.senderId);
            }
        }
    }

    /**
     * Each listener is told about the extend tool panel as PanelType.MORE.
     */
    public void notifyExtendPanelChanged(boolean isShow) {
        if (panelChangedListeners != null && panelChangedListeners.size() > 0) {
            for (InputPanelPresenter.OnPanelChangedListener panelChangdLister : panelChangedListeners) {
                panelChangdLister.onPanelChanged(InputPanelPresenter.PanelType.MORE, isShow);
            }
        }
    }

    /**
     * Each listener is told about the keyboard as PanelType.KEYBOARD.
     */
    public void notifyKeyboardPanelChanged(boolean isShow) {
        if (panelChangedListeners != null && panelChangedListeners.size() > 0) {
            for (InputPanelPresenter.OnPanelChangedListener panelChangdLister : panelChangedListeners) {
                panelChangdLister.onPanelChanged(InputPanelPresenter.PanelType.KEYBOARD, isShow);
            }
        }
    }

    /**
     * Each listener is told about the expression panel as PanelType.EXPRESS.
     */
    public void notifyExpressPanelChanged(boolean isShow) {
        if (panelChangedListeners != null && panelChangedListeners.size() > 0) {
            for (InputPanelPresenter.OnPanelChangedListener panelChangdLister : panelChangedListeners) {
                panelChangdLister.onPanelChanged(InputPanelPresenter.PanelType.EXPRESS, isShow);
            }
        }
    }

    /**
     * config: 是否enable禁用图片发送功能
     */
    private boolean isPhotoSendingProhibited() {
        // Only the exact value "1" prohibits pictures. The default "0", or any other value such as
        // "true", allows them.
        String value = ConfigManager.getInstance().getConfigurableInfoProvider().getConfig("prohibitSendingPictures", "0");
        if ("1".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * 为拓展栏设置icon资源图标id
     */
    private int applyToolIcons(List<ExtendVO> toolList) {
        // Returns 0 on every path. Items whose title maps to a positive id get that icon, and
        // other items keep their current iconResId.
        if (toolList == null || toolList.size() == 0) {
            return 0;
        }
        for (ExtendVO item : toolList) {
            if (!TextUtils.isEmpty(item.title) && iconResIds.get(item.title) != null) {
                if (iconResIds.get(item.title) > 0) {
                    item.iconResId = iconResIds.get(item.title);
                }
            } else {
                // Logged for items with an empty title or one missing from the map. A mapped id of
                // 0 or less is skipped without a log.
                Log.i(TAG, "You may miss some icon mapping, pls check and confirm.");
            }
        }
        return 0;
    }

    /**
     * Only acts when a translation presenter exists. It refreshes the panel, then reruns
     * translation on the current input text if that text is non-empty.
     */
    public void refreshTranslationPanel() {
        if(translationPanelPresenter!=null){
            translationPanelPresenter.refreshPanel();
            if(inputPanelPresenter!=null && inputPanelPresenter.getInputText()!=null){
                String text = inputPanelPresenter.getInputText().toString();
                if(!TextUtils.isEmpty(text)){
                    translationPanelPresenter.updateTranslationValues(text);
                }
            }
        }
    }
}

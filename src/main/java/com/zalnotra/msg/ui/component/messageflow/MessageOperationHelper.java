/*
 * Shows a list dialog of message operations and carries out the chosen one. Labels and codes
 * arrive as two parallel lists, and a tapped row is mapped back to its code. Codes starting with
 * CUSTOM_PREFIX go to the caller's listener, while delete and resend go to the repository.
 * Translate and original set a flag in the message's localData and send the translation event
 * through the presenter so the rows are redrawn.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.opensdk.component.msgflow.MessageFlowRepository;
import com.taobao.message.uicommon.listener.OperationResultListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.OperationResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageOperationHelper {

    /**
     * 以custem_开头的意味着将响应事件，具体事件由业务自己去处理
     */
    public static final String CUSTOM_PREFIX = "custem_";

    /**
     * 重发内置定义
     */
    public static final String RESEND_OPTION = "resend";

    /**
     * 删除内置定义
     */
    public static final String DELETE_OPTION = "delete";

    /**
     * 翻译内置定义
     */
    public static final String TRANSLATE_OPTION = "translate";

    /**
     * 原文内置定义
     */
    public static final String ORIGINAL_OPTION = "original";

    private Context mContext;
    private MessageFlowRepository messageRepository;
    private MessageFlowPresenter2 presenter;

    public MessageOperationHelper(Context mContext, MessageFlowRepository messageRepository, MessageFlowPresenter2 presenter) {
        this.mContext = mContext;
        this.messageRepository = messageRepository;
        this.presenter = presenter;
    }

    /**
     * 弹出操作框
     *
     * @param messageDO   需要操作的消息model
     * @param optionCodes 操作编码列表
     * @param options     操作描述列表
     * @param listener    操作编码以custem_开头时会回调调用者，调用者可以根据需要来处理业务逻辑
     */
    public void showOptionsDialog(final MessageDO messageDO, final List<String> optionCodes, final List<String> options,
                                  final OperationResultListener<String, Object> listener) {
        // Both lists must be non-null, the same size and non-empty, otherwise the method returns
        // without showing anything.
        if (optionCodes == null || options == null) {
            return;
        }
        if (optionCodes.size() != options.size()) {
            return;
        }
        if (optionCodes.size() <= 0) {
            return;
        }

        //弹框中的位置 -> 操作编码列表中的下标
        final Map<Integer, Integer> optionIndexMap = new HashMap<>();
        // Every option is added, so counter always equals k and the map is the identity. Example:
        // codes ["custem_copy","delete"] with two labels; tapping row 1 maps to index 1 and runs
        // "delete".
        String[] items = new String[optionCodes.size()];
        int counter = 0;
        for (int k = 0; k < options.size(); k++) {
            optionIndexMap.put(counter, k);
            items[counter] = options.get(k);
            counter++;
        }

        if(counter == 0){
            return;
        }

        new AlertDialog.Builder(mContext).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A which value that has no entry in the map is ignored.
                if (optionIndexMap.get(which) == null) {
                    return;
                }
                String opCode = optionCodes.get(optionIndexMap.get(which));
                if (opCode != null) {
                    // The prefix is checked before the built-in codes, so any code starting with
                    // it goes to the listener. listener must then be non-null. The result's data
                    // field carries the chosen code.
                    if (opCode.startsWith(CUSTOM_PREFIX)) {
                        OperationResultModel model = new OperationResultModel<>();
                        model.success = true;
                        model.data = opCode;
                        listener.onOperationSuccess(model);
                    } else if (opCode.equals(DELETE_OPTION)) {
                        List<Code> deleteList = new ArrayList<>();
                        // messageDO must be non-null for delete, translate and original.
                        deleteList.add((messageDO).messageCode);
                        messageRepository.removeMessages(deleteList);
                    } else if (opCode.equals(RESEND_OPTION)) {
                        List<MessageDO> messageList = new ArrayList<>();
                        messageList.add(messageDO);
                        messageRepository.sendMessage(messageList, 1);
                    } else if (opCode.equals(TRANSLATE_OPTION)) {
                        //需要执行翻译操作
                        List<MessageDO> messageList = new ArrayList<>();
                        if (messageDO.localData == null) {
                            messageDO.localData = new HashMap<>();
                        }
                        // "1" means show the translation and "0" means show the original. The
                        // presenter event then redraws the rows, unless the outer listener
                        // consumes the event or the event is blocked.
                        messageDO.localData.put("item_need_translate", "1");
                        presenter.onEvent(new Event("event_long_click_translation"));
                    } else if (opCode.equals(ORIGINAL_OPTION)) {
                        //需要执行原文显示
                        List<MessageDO> messageList = new ArrayList<>();
                        if (messageDO.localData == null) {
                            messageDO.localData = new HashMap<>();
                        }
                        messageDO.localData.put("item_need_translate", "0");
                        presenter.onEvent(new Event("event_long_click_translation"));
                    }
                }
            }
        }).show();
    }

    public MessageFlowPresenter2 getPresenter(){
        return presenter;
    }

    /**
     * Resolves a string resource through the stored context.
     */
    public String getString(int id){
        return mContext.getString(id);
    }

}

/*
 * Decides, before a seller's message goes out, whether the chat holds a question-tagged message
 * and, if so, asks a remote API whether a warning dialog is needed. checkAndSendMsg filters with
 * hasQaFlag, sends the check request, and either tells the OnCheckListener to send normally or
 * shows a QaAnswerWarningDialog. The dialog's send button calls sendQaAnswer, whose callback
 * reports success or toasts the returned code, and then closes the dialog. The warningDialog field
 * links these callbacks on the single shared checker, so only one pending dialog is tracked at a
 * time.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QaAnswerDialogChecker {

    /**
     * Created lazily by getInstance on first use and reused afterwards.
     */
    private static QaAnswerDialogChecker instance;

    /**
     * Dialog for the pending question answer; set in the check callback, then dismissed and
     * cleared by the "not send" handler or by the finally block in sendQaAnswer.
     */
    private QaAnswerWarningDialog warningDialog;

    public static QaAnswerDialogChecker getInstance() {
        if(instance == null) {
            synchronized (QaAnswerDialogChecker.class) {
                instance = new QaAnswerDialogChecker();
            }
        }
        return instance;
    }

    private QaAnswerDialogChecker() {
    }

    /**
     * 提问时，检测弹框
     */
    public void checkAndSendMsg(final Context context, final String content, List<MessageDO> data, final String cid, final String iamId,
                                final OnCheckListener listener) {
        // Only chats with a question-tagged message reach the network; otherwise the else branch
        // sends the message normally at once.
        if (hasQaFlag(data)) {
            Map<String, Object> paramMap = new HashMap<>();
            // The remote API map can override the API name under this key; a missing or empty
            // value falls back to the built-in name.
            String key = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_needqadiv_api_key");
            if(TextUtils.isEmpty(key)){
                key = "mtop.im.lzd.imcenter.seller.qa.needQADiv";
            }
            paramMap.put("apiName",key);
            paramMap.put("apiVersion", "1.0");
            paramMap.put("needEcode", true);
            paramMap.put("needSession", true);
            JSONObject jsonRequestData = new JSONObject();
            // If building the request body throws, the message is sent normally instead of
            // blocking the user.
            try {
                //业务method需要的入参
                jsonRequestData.put("sellerId", ConfigManager.getInstance().getLoginAdapter().getSellerId(iamId));
                jsonRequestData.put("buyerUserId", cid);
            } catch (Exception e) {
                listener.sendNormalMsg();
                return;
            }
            paramMap.put("requestData", jsonRequestData.toString());
            // Once the request is issued, the outcome reaches the listener only through this
            // callback, after checkAndSendMsg has returned.
            ConnectionAdapterManager.instance().getConnection(1).asyncRequest(paramMap, new IResultListener() {
                @Override
                public void onResult(int code, Map<String, Object> stringObjectMap) {
                    try {
                        if (200 == code) {
                            // With code 200 but a null or empty map, the message is sent
                            // normally.
                            if(stringObjectMap!=null && !stringObjectMap.isEmpty()){
                                // responseData must be a JSON string; a non-string value or
                                // unparsable text throws and lands in the catch below, which sends
                                // normally.
                                String responseData = (String)stringObjectMap.get("responseData");
                                JSONObject jsonObject = new JSONObject(responseData);
                                // optBoolean gives false when "result" is absent, so such a
                                // response also sends the message normally.
                                boolean result = jsonObject.optBoolean("result");
                                if(result){ //弹出弹框
                                    // Kept in the field so the button handlers and sendQaAnswer's
                                    // callback can dismiss it later.
                                    warningDialog = new QaAnswerWarningDialog(context);
                                    warningDialog.setDialogBtnClickedListener(new QaAnswerWarningDialog.DialogBtnClickedListener() {
                                        @Override
                                        public void onNotSendBtnClicked() {
                                            // Declining closes the dialog and defers the answer;
                                            // nothing is sent.
                                            warningDialog.dismiss();
                                            warningDialog = null;
                                            listener.onSendQAMsgLater();
                                        }

                                        @Override
                                        public void onSendBtnClicked() {
                                            // The dialog stays open here; sendQaAnswer's callback
                                            // closes it once the server replies.
                                            sendQaAnswer(context, content, cid, iamId, listener);
                                        }
                                    });
                                    warningDialog.show();
                                }else {
                                    listener.sendNormalMsg();
                                    return;
                                }
                            } else {
                                listener.sendNormalMsg();
                                return;
                            }
                        } else {
                            listener.sendNormalMsg();
                            return;
                        }
                    } catch (Exception e) {
                        listener.sendNormalMsg();
                        return;
                    }
                }
            });
        } else {
            listener.sendNormalMsg();
            return;
        }
    }

    /**
     * 判断是否有提问标签
     */
    private boolean hasQaFlag(List<MessageDO> data) {
        // Returns true at the first message with data type 1 whose template JSON has a "flag"
        // equal to "1"; both {"flag":"1"} and {"flag":1} match, because optString turns the number
        // 1 into "1".
        try {
            if (data != null && !data.isEmpty()) {
                for (int i = 0; i < data.size(); i ++) {
                    MessageDO messageDO = data.get(i);
                    int messageDataType = messageDO.messageDataType;
                    if (messageDataType == 1) {
                        //多链接  flag：1：有提问标签
                        String templateData = messageDO.templateData;
                        if (!TextUtils.isEmpty(templateData)) {
                            JSONObject jsonObject = new JSONObject(templateData);
                            String flag = jsonObject.optString("flag");
                            if (TextUtils.equals("1", flag)) {
                                return true;
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            // A parse error in any message ends the scan with false, even if a later message would
            // have matched.
            return false;
        }
        return false;
    }

    /**
     * sendNormalMsg means send as usual, onSendQAMsgLater means the user declined in the dialog,
     * and onSendQAMsgSuccess means the answer API reported success.
     */
    public interface OnCheckListener {
        public void onSendQAMsgSuccess();
        public void onSendQAMsgLater();
        public void sendNormalMsg();
    }

    /**
     * Posts the message text as a question answer and reports the outcome.
     */
    private void sendQaAnswer(final Context context, String content, String cid, String iamId,
                              final OnCheckListener listener) {
        Map<String, Object> paramMap = new HashMap<>();
        String key = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("qaanswer_answer_api_key");
        if(TextUtils.isEmpty(key)){
            key = "mtop.im.lzd.imcenter.seller.qa.answer";
        }
        paramMap.put("apiName", key);
        paramMap.put("apiVersion", "1.0");
        paramMap.put("needEcode", true);
        paramMap.put("needSession", true);
        JSONObject jsonRequestData = new JSONObject();
        // Unlike the check request, a failure here is ignored and the request goes out with
        // whatever fields were already set.
        try {
            //业务method需要的入参
            jsonRequestData.put("sellerId", ConfigManager.getInstance().getLoginAdapter().getSellerId(iamId));
            jsonRequestData.put("buyerUserId", cid);
            jsonRequestData.put("msg", content);
        } catch (Exception e) {
        }
        paramMap.put("requestData", jsonRequestData.toString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(paramMap, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> stringObjectMap) {
                try {
                    if (200 == code) {
                        // A 200 code with a null or empty map does nothing beyond closing the
                        // dialog in finally.
                        if(stringObjectMap!=null && !stringObjectMap.isEmpty()){
                            String responseData = (String)stringObjectMap.get("responseData");
                            JSONObject jsonObject = new JSONObject(responseData);
                            boolean result = jsonObject.optBoolean("result");
                            if(result){
                                if(listener!=null){
                                    listener.onSendQAMsgSuccess();
                                }
                            }else{
                                if(stringObjectMap!=null && !stringObjectMap.isEmpty()) {
                                    // On a false result the server's retCode is shown as a short
                                    // toast and the listener is not called.
                                    String retCode = (String)stringObjectMap.get("retCode");
                                    Toast.makeText(context, retCode, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Non-200 codes also toast retCode, but only when the map has entries.
                        if(stringObjectMap!=null && !stringObjectMap.isEmpty()) {
                            String retCode = (String)stringObjectMap.get("retCode");
                            Toast.makeText(context, retCode, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every outcome, exceptions included, so the dialog is closed and the
                    // field cleared whether the send worked or not.
                    if(warningDialog!=null && warningDialog.isShowing()){
                        warningDialog.dismiss();
                    }
                    warningDialog = null;
                }
            }
        });
    }
}

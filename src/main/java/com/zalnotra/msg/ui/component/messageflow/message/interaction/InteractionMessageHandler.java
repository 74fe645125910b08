/*
 * Renders interactive messages and sends a chosen action to the server. bindContent reads an
 * InteractionContent from the message, shows its title, and adds one clickable row per action
 * whose resolved text is not empty; a click posts that action's code through sendAction.
 * buildContent and convert both build the content with InteractionContent.fromMap, and
 * isSupportType accepts messages whose type string is "10012".
 */
package com.zalnotra.msg.ui.component.messageflow.message.interaction;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.ImConfig;
import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolder;
import com.zalnotra.msg.ui.component.messageflow.message.MessageViewHolderFactory;
import com.zalnotra.msg.ui.component.messageflow.message.RichContentWithSenderView;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.I18NUtil;
import com.taobao.message.uicommon.model.MessageVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionMessageHandler extends RichContentWithSenderView {
    @Override
    protected int getContentLayoutId() {
        return UiResources.Layout2.chatting_item_interaction_item_viewstub;
    }

    @Override
    protected void bindContent(MessageViewHolder holder, MessageVO messageVO) {

        // Each cast assumes messageVO.content is an InteractionContent, as built by buildContent;
        // any other content type throws ClassCastException here.
        final String sellerId = ((InteractionContent)messageVO.content).sellerId;
        String txt = ((InteractionContent)messageVO.content).txt;
        final String sellerMasterUserId = ((InteractionContent)messageVO.content).sellerMasterUserId;
        final String buyerUserId = ((InteractionContent)messageVO.content).buyerUserId;
        final String actionSize = ((InteractionContent)messageVO.content).actionSize;
        final List<InteractionItem> interactionList = ((InteractionContent)messageVO.content).interactionList;

        TextView tvTitle = (TextView) holder.getView(UiResources.Id.tv_interaction_title);

        LinearLayout layOut = (LinearLayout) holder.getView(UiResources.Id.ll_interaction_content);
        // A RecyclerView holder can be bound again for another message, so rows from an earlier
        // bind are cleared before new ones are added.
        layOut.removeAllViews();

        // txt may be a JSON object keyed by language code; the current language's entry wins, then
        // "en", then the raw string, so {"en":"Hi","fr":"Salut"} shows "Salut" in French and "Hi"
        // in German. Text that is not JSON fails to parse and is shown as is.
        try {
            JSONObject jsonObject = new JSONObject(txt);
            String en = jsonObject.optString("en", txt);
            String currentLang = jsonObject.optString(I18NUtil.getCurrentLanguage().getCode(), en);
            txt = currentLang;
        } catch (Exception e) {
            // nothing
        }

        tvTitle.setText(txt);

        if (interactionList == null || interactionList.isEmpty()) {
            return;
        }

        for (int i = 0; i < interactionList.size(); i++) {
            InteractionItem interactionItem = interactionList.get(i);

            String actionTxt = interactionItem.getActionTxt();
            final String actionCode = interactionItem.getActionCode();

            // Same language lookup as for the title, applied to each action text.
            try {
                JSONObject jsonObject = new JSONObject(actionTxt);
                String en = jsonObject.optString("en", actionTxt);
                String currentLang = jsonObject.optString(I18NUtil.getCurrentLanguage().getCode(), en);
                actionTxt = currentLang;
            } catch (Exception e) {
                // nothing
            }

            // Actions whose resolved text is empty get no row, so fewer rows than list items can
            // be shown.
            if (TextUtils.isEmpty(actionTxt)) {
                continue;
            }

            View view = LayoutInflater.from(tvTitle.getContext()).inflate(UiResources.Layout2.chatting_item_interatcion_item_action_item, null, false);

            layOut.addView(view);

            TextView tvAction = (TextView) view.findViewById(UiResources.Id.tv_action_txt);
            tvAction.setText(actionTxt);
            tvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In debug mode a click sends nothing; an empty action code also sends
                    // nothing.
                    if(ImConfig.getInstance().isDebug()){
                        return;
                    }
                    if (TextUtils.isEmpty(actionCode)) {
                        return;
                    }
                    // The request targets sellerMasterUserId captured at bind time, not the buyer
                    // id or seller id.
                    sendAction(sellerMasterUserId, actionCode);
                }
            });
        }

    }

    @Override
    public InteractionContent buildContent(Map contentMap, Map localExt) {
        return buildInteractionContent(contentMap, localExt);
    }

    public InteractionContent buildInteractionContent(Map<String, Object> contentMap, Map<String, String> localExt) {
        InteractionContent interactionContent = new InteractionContent();
        return interactionContent.fromMap(contentMap);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (messageVO == null) {
            return  false;
        }
        // Compares as strings, so a null type never matches.
        return TextUtils.equals(messageVO.type, String.valueOf(10012));
    }

    @Override
    public MessageViewHolder createHolder(ViewGroup parent, int type) {
        return MessageViewHolderFactory.createViewHolder(parent, type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createHolder(parent, type);
    }

    @Override
    public Object convert(Map contentMap, Map bizInfo) {
        return buildInteractionContent(contentMap, bizInfo);
    }

    /**
     * Builds a request map naming the API and its version, with flags asking for session and
     * ecode, plus a JSON requestData holding the action code, target account id and current
     * language code, then sends it asynchronously on connection 1.
     */
    private void sendAction(String target, String actionCode) {

        Map<String, Object> mtopMap = new HashMap<>();
        mtopMap.put("apiName", "mtop.im.lzd.imcenter.app.buyer.action");
        mtopMap.put("apiVersion", "1.0");
        mtopMap.put("needEcode", true);
        mtopMap.put("needSession", true);
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("actionCode", actionCode);
            paramJson.put("targetAccountId", target);
            paramJson.put("lang", I18NUtil.getCurrentLanguage().getCode());
            // The login and target account types are 1 and 2 normally, and 2 and 1 when ImConfig
            // reports debug mode.
            if (ImConfig.getInstance().isDebug()) {
                paramJson.put("loginAccountType", 2);
            } else {
                paramJson.put("loginAccountType", 1);
            }
            if (ImConfig.getInstance().isDebug()) {
                paramJson.put("targetAccountType", 1);
            } else {
                paramJson.put("targetAccountType", 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mtopMap.put("requestData", paramJson.toString());
        // The result callback is empty, so the outcome of the action is neither shown nor retried.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mtopMap, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {

            }
        });
    }


}

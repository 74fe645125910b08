/*
 * Handles the navigator bridge calls of a plug-in page. Page moves go through QAPStackManager
 * (push) or the page context (pop, close, reload), while each title-bar call is passed to the
 * page's INavigatorSetter and succeeds only when a setter exists and returns true. Handlers report
 * through answer; push alone may first report a missing url as PARAM_ERR directly. Some names are
 * aliases: open calls push and back calls pop.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.container.AbsContainer;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPStackManager;

/**
 * Page navigation and title bar of a plug-in page ("navigator"): push/pop/close/back/reload pages,
 * and the title bar calls handed to the page's INavigatorSetter.
 */
public class QAPNavigatorApi extends BridgePlugin {

    /**
     * Success and failure go to different callback methods: an empty result through onRequest, or
     * a result marked FAIL through onResponse.
     */
    private void answer(boolean success, CallbackContext callbackContext) {
        BridgeResult result = new BridgeResult();
        if (success) {
            callbackContext.onRequest(result);
        } else {
            result.setErrorCode(BridgeResult.FAIL);
            callbackContext.onResponse(result);
        }
    }

    /**
     * Returns null when there is no page context; because each title-bar handler calls setter()
     * twice, the context and setter are looked up again on the second call.
     */
    private INavigatorSetter setter() {
        return getPageContext() == null ? null : getPageContext().getNavigatorSetter();
    }

    /** {"url": page url, "params": {..}, "requestCode": n}: opens the page on top of this one. */
    @QAPPluginAnno
    public void push(String param, CallbackContext callbackContext) {
        // An empty param makes json null and so PARAM_ERR below; a param that is not JSON makes
        // parseObject throw before any answer is sent.
        JSONObject json = TextUtils.isEmpty(param) ? null : JSONObject.parseObject(param);
        String url = json == null ? null : json.getString("url");
        if (TextUtils.isEmpty(url)) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode(BridgeResult.PARAM_ERR);
            callbackContext.onResponse(result);
            return;
        }
        // The opener record is known only when the context is a PageContextImpl; otherwise null is
        // passed as the caller.
        QAPAppPageRecord caller = getPageContext() instanceof PageContextImpl
                ? ((PageContextImpl) getPageContext()).getPageRecord() : null;
        JSONObject params = json.getJSONObject("params");
        // params are re-serialised to a JSON string, or null when absent, and requestCode defaults
        // to -1 when the key is missing, e.g. {"url":"a"} opens with -1; a null record from
        // openPage is answered as FAIL.
        QAPAppPageRecord record = QAPStackManager.getInstance().openPage(caller, url,
                params == null ? null : params.toJSONString(), json.containsKey("requestCode") ? json.getIntValue("requestCode") : -1);
        answer(record != null, callbackContext);
    }

    @QAPPluginAnno
    public void open(String param, CallbackContext callbackContext) {
        push(param, callbackContext);
    }

    @QAPPluginAnno
    public void pop(String param, CallbackContext callbackContext) {
        // Answers success once finishPage returns, whatever finishPage did.
        getPageContext().finishPage();
        answer(true, callbackContext);
    }

    @QAPPluginAnno
    public void back(String param, CallbackContext callbackContext) {
        pop(param, callbackContext);
    }

    @QAPPluginAnno
    public void close(String param, CallbackContext callbackContext) {
        // Closes the whole plug-in rather than one page, then answers success.
        getPageContext().closePlugin();
        answer(true, callbackContext);
    }

    @QAPPluginAnno
    public void reload(String param, CallbackContext callbackContext) {
        boolean done = false;
        // Reload needs both a PageContextImpl and an AbsContainer; any other context or container
        // leaves done false and answers FAIL.
        if (getPageContext() instanceof PageContextImpl
                && ((PageContextImpl) getPageContext()).getContainer() instanceof AbsContainer) {
            ((AbsContainer) ((PageContextImpl) getPageContext()).getContainer()).reload();
            done = true;
        }
        answer(done, callbackContext);
    }

    @QAPPluginAnno
    public void setNavBarTitle(String param, CallbackContext callbackContext) {
        JSONObject json = TextUtils.isEmpty(param) ? null : JSONObject.parseObject(param);
        // A JSON object with a title key gives that title; otherwise the raw param is the title,
        // e.g. {"title":"Orders"} sets Orders while {"text":"Orders"} passes that whole string.
        String title = json != null && json.containsKey("title") ? json.getString("title") : param;
        answer(setter() != null && setter().setNavBarTitle(title), callbackContext);
    }

    @QAPPluginAnno
    public void setNavBarHide(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().setNavBarHide(), callbackContext);
    }

    @QAPPluginAnno
    public void setNavBarShow(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().setNavBarShow(), callbackContext);
    }

    /**
     * From here on the raw param string goes to the setter unparsed; the setter decides its
     * format, and its boolean return becomes the answer.
     */
    @QAPPluginAnno
    public void setBackground(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().setBackground(param), callbackContext);
    }

    @QAPPluginAnno
    public void addButton(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().addButton(param), callbackContext);
    }

    @QAPPluginAnno
    public void removeButton(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().removeButton(param), callbackContext);
    }

    @QAPPluginAnno
    public void clearButtons(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().clearButtons(param), callbackContext);
    }

    @QAPPluginAnno
    public void addMenuItem(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().addMenuItem(param), callbackContext);
    }

    @QAPPluginAnno
    public void removeMenuItem(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().removeMenuItem(param), callbackContext);
    }

    @QAPPluginAnno
    public void clearMenuItems(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().clearMenuItems(param), callbackContext);
    }

    @QAPPluginAnno
    public void showMenu(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().showMenu(param), callbackContext);
    }

    @QAPPluginAnno
    public void hideMenu(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().hideMenu(param), callbackContext);
    }

    @QAPPluginAnno
    public void showBack(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().showBack(param), callbackContext);
    }

    @QAPPluginAnno
    public void hideBack(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().hideBack(param), callbackContext);
    }

    @QAPPluginAnno
    public void showClose(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().showClose(param), callbackContext);
    }

    @QAPPluginAnno
    public void hideClose(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().hideClose(param), callbackContext);
    }

    @QAPPluginAnno
    public void showSearchBar(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().showSearchBar(param), callbackContext);
    }

    @QAPPluginAnno
    public void hideSearchBar(String param, CallbackContext callbackContext) {
        answer(setter() != null && setter().hideSearchBar(param), callbackContext);
    }
}

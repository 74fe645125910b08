/*
 * Runs a URL through an ordered list of WebNode handlers: each handle call passes it to the node
 * at a shared index, and a node that declines calls back into the chain for the next one.
 */
package com.ali.user.mobile.chain;

import android.app.Activity;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebChain extends WebNode {

    public static final String CALLBACK = "https://www.alipay.com/webviewbridge";

    private List<WebNode> mNodeList = new CopyOnWriteArrayList<WebNode>();

    private int index = 0;

    public int size() {
        return mNodeList.size();
    }

    @Override
    public void resetIndex(){
        index = 0;
    }
    public WebChain() {
        super();
    }

    public WebChain addWebNode(WebNode wrapper) {
        mNodeList.add(wrapper);
        return this;
    }

    @Override
    public boolean handle(Activity activity, String pageName, String url, WebNode chain) {

        // After the last node declines, the index returns to 0 and false is returned; a node that
        // returns true leaves the index where it stopped until resetIndex is called.
        if (index == mNodeList.size()) {
            index = 0;
            return false;
        }
        WebNode currentNode = mNodeList.get(index);
        index++;
        return currentNode.handle(activity, pageName, url, this);

    }

    public static boolean checkWebviewBridge(String url) {

        Uri uri = Uri.parse(url);

        if (CALLBACK.contains(uri.getAuthority() + uri.getPath())) {
            return true;
        }
        return false;
    }

}

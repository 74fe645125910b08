/*
 * Turns the outcome of an image pick into a reply on the JavaScript invoke context it was built
 * with.
 */
package com.taobao.android.miniimage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Image;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.io.Serializable;
import java.util.List;

class ImagePickCallback implements Callback, Serializable {
    private JSInvokeContext mContext;

    ImagePickCallback(JSInvokeContext context){
        super();
        mContext = context;
    }
    @Override
    public void onComplete(List<Image> images) {
        JSONObject result = new JSONObject();

        JSONArray paths = new JSONArray();
        // Each picked path is copied into temporary storage, and the returned value, not the
        // original path, is sent back. An empty list still succeeds, with an empty apFilePaths
        // array.
        for (Image image : images) {
            paths.add(com.taobao.windmill.rt.file.FileManager.getInstance().copyToTemporary(image.getPath()));
        }
        result.put("apFilePaths", paths);

        mContext.success(result);
    }

    @Override
    public void onCancel() {
        // Cancellation finishes the call as a user cancel rather than as a success.
        JSONObject result = new JSONObject();
        result.put("error", 11);
        mContext.finish(com.taobao.windmill.module.base.BridgeResult.USER_CANCELED, result);
    }
}

/*
 * Builds a tap-to-close, full-window ImageView, then fills it from a JSON payload in the launching
 * Uri. A local file path is decoded straight into a bitmap, and any other string goes to the
 * Windmill image service as a URL. A missing payload, a missing path list or an out-of-range index
 * leaves the view blank.
 */
package com.taobao.android.miniimage.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLImageService;

import java.io.File;

/**
 * Shows the image ImageUtils.openImagePreview asks for: the imgData query parameter of the intent
 * data holds the paths (imgPath) and the one to show (imgIndex). A tap closes the preview.
 */
public class SimpleImagePreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The content view is set before any parsing, so every early return below still shows a
        // blank view that a tap closes.
        setContentView(imageView);

        Uri data = getIntent().getData();
        String imgData = data == null ? null : data.getQueryParameter("imgData");
        if (TextUtils.isEmpty(imgData)) {
            return;
        }
        JSONObject json = JSON.parseObject(imgData);
        JSONArray paths = json.getJSONArray("imgPath");
        // fastjson's getIntValue gives 0 when the key is absent, so a payload with paths ["a","b"]
        // and no imgIndex shows "a".
        int index = json.getIntValue("imgIndex");
        if (paths == null || index < 0 || index >= paths.size()) {
            return;
        }
        String path = paths.getString(index);
        // isFile is false for URLs and for paths that do not exist, so both take the image service
        // branch.
        if (new File(path).isFile()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            IWMLImageService imageService = WMLServiceManager.getService(IWMLImageService.class);
            // With no registered image service the view simply stays blank.
            if (imageService != null) {
                imageService.setImageUrl(imageView, path, null);
            }
        }
    }
}

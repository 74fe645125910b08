/*
 * When the template preview engine reports it is ready, registers an OpenUrlEventHandler with it
 * under the same id as OpenUrlEventHandler.openUrlEventId.
 */
package com.sc.lazada.component.dinamicx;

import android.util.Log;

import com.taobao.android.dinamicx.af;
import com.taobao.android.preview.DXTemplatePreviewActivity;

public class PreviewInitializer implements DXTemplatePreviewActivity.DXPreviewInterface {

    @Override
    public void previewEngineDidInitialized(af engineRouter) {
        Log.e("DinamicX", "反射调用previewEngineDidInitialized");
        engineRouter.a(5176777946386787820l, new OpenUrlEventHandler());
    }
}

/*
 * Fetches a template's bytes by URL and turns them into a widget tree with a single
 * BinaryTemplateLoader held by the dispatcher, then passes named sub-load tasks to the registered
 * ILoader instances.
 */
package com.taobao.android.dinamicx.template.loader;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.template.TemplateInfoManager;
import com.taobao.android.dinamicx.template.download.DinamicXTemplateInfo;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.util.HashMap;
import java.util.Map;

public class LoaderDispatcher {
    // general loader
    private Map<String, ILoader> loaderMap = new HashMap<>();
    private TemplateLoader bytesFetcher = TemplateLoader.createDefault();
    private BinaryTemplateLoader binaryLoader = new BinaryTemplateLoader();

    /**
     * The first loader registered for a key is kept, and later ones for that key are ignored.
     */
    private void registerLoader(String property, ILoader loader) {
        if (!this.loaderMap.containsKey(property)) {
            this.loaderMap.put(property, loader);
        }
    }

    private DXWidgetNode loadNode(DinamicXTemplateInfo templateInfo, String url, Map<String, String> subLoadTaskMap, RenderContext renderContext, Context context) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A null result means there is no template data, so the template info is removed from
        // TemplateInfoManager for this biz type before returning null.
        byte[] data = this.bytesFetcher.load(url, renderContext);
        // no template data: drop the template info
        if (data == null) {
            TemplateInfoManager.getInstance().removeTemplate(renderContext.getBizType(), templateInfo);
            return null;
        }
        DXWidgetNode root = this.binaryLoader.loadNode(data, renderContext, context);
        // Sub-loads run even when binary parsing returned null, and only for keys that have a
        // registered loader.
        if (subLoadTaskMap != null) {
            for (Map.Entry<String, String> entry : subLoadTaskMap.entrySet()) {
                if (this.loaderMap.containsKey(entry.getKey())) {
                    this.loaderMap.get(entry.getKey()).load(templateInfo, this.bytesFetcher, entry.getValue());
                }
            }
        }
        return root;
    }
    /**
     * The URL and the sub-load map both come from the template's load params.
     */
    public DXWidgetNode loadTemplate(DinamicXTemplateInfo templateInfo, RenderContext renderContext, Context context) {
        return loadNode(templateInfo, templateInfo.loadParams.templateUrl, templateInfo.loadParams.subLoaders, renderContext, context);
    }
}

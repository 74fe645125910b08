/*
 * createView opens the template's XML through ParserDispatcher and inflates it. It reports
 * failures in the returned DinamicView's error field and does not throw. All the bind methods go
 * through bindDataWithParent, which walks the view tree depth first with one shared DataContext
 * and binds each view that carries template properties.
 */
package com.taobao.android.dinamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamic.model.DataContext;
import com.taobao.android.dinamic.parser.ParserDispatcher;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.DinamicView;

import org.xmlpull.v1.XmlPullParser;

/**
 * Creates a template's view from its layout and binds data to the views of a template: each view
 * that holds template properties gets its expressions evaluated against the data.
 */
public class ViewFactory {
    /**
     * Holds no state, so one shared instance is enough.
     */
    private static final ViewFactory instance = new ViewFactory();

    public static ViewFactory getInstance() {
        return instance;
    }

    public DinamicView createView(Context context, ViewGroup parent, DinamicTemplate template) {
        // Starts with no view, as the first argument is the view (bindDataWithParent passes it
        // there); the steps below fill in the view or the error.
        DinamicView result = new DinamicView(null, null);
        XmlPullParser parser = ParserDispatcher.openParser("default", template, result);
        // A null parser means the template couldn't be opened. The view stays null and the
        // template's string form goes into the error.
        if (parser == null) {
            result.error = "template not found: " + template;
            return result;
        }
        try {
            // Passing false for attachToRoot means the parent only provides layout params, so the
            // caller must add the view itself.
            result.view = LayoutInflater.from(context).inflate(parser, parent, false);
        } catch (RuntimeException e) {
            // Only runtime exceptions such as InflateException are caught. String.valueOf turns a
            // null message into "null" instead of failing.
            result.error = String.valueOf(e.getMessage());
        }
        return result;
    }

    /**
     * The three public bind methods behave the same: none of them passes parent data.
     */
    public DinamicView bindData(View view, Object data) {
        return bindDataWithParent(view, data, null);
    }

    public DinamicView bindJsonData(View view, JSONObject data) {
        return bindDataWithParent(view, data, null);
    }

    public DinamicView bindDataLegacy(View view, Object data) {
        return bindDataWithParent(view, data, null);
    }

    public DinamicView bindDataWithParent(View view, Object data, Object parentData) {
        // One context is shared by the whole tree, so every view sees the same data and
        // parentData.
        DataContext dataContext = new DataContext();
        dataContext.data = data;
        dataContext.parentData = parentData;
        bindTree(view, dataContext);
        // The result always holds the given view and a null second argument, whatever happened
        // during binding.
        return new DinamicView(view, null);
    }

    private void bindTree(View view, DataContext dataContext) {
        // A view without properties is not bound, but its children are still visited below.
        if (ViewPropertyHelper.getViewProperties(view) != null) {
            DinamicViewBinder.bindProperties(view, dataContext);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindTree(group.getChildAt(i), dataContext);
            }
        }
    }
}

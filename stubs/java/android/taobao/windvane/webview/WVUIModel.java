/* Stand-in for WindVane's web-view UI model: shows/hides an error view and a loading flag over the web view. */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class WVUIModel {
    private final Context context;
    private final View webView;
    private View errorView;
    private boolean showLoading;

    public WVUIModel(Context context, View webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setErrorView(View view) {
        if (errorView != null && errorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        errorView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
            if (view.getParent() == null && webView instanceof ViewGroup) {
                ((ViewGroup) webView).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public View getErrorView() {
        return errorView;
    }

    public void loadErrorPage() {
        if (errorView != null) {
            errorView.bringToFront();
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorPage() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void enableShowLoading() {
        showLoading = true;
    }

    public void disableShowLoading() {
        showLoading = false;
    }

    public boolean isShowLoading() {
        return showLoading;
    }
}

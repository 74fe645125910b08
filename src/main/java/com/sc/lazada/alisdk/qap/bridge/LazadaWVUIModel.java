/*
 * WindVane UI model that swaps the default error page for an app layout with an error image, a
 * "page not available" message and a reload button. The view is inflated on the first
 * loadErrorPage and reused; every call then brings it to the front and shows it. Reload posts a
 * "show" string event on the local event bus and reloads the wrapped view if it is a QAP UC or
 * plain QAP web view.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.content.Context;
import android.taobao.windvane.webview.WVUIModel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.AppResources;
import com.sc.lazada.core.event.LocalEventBus;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.container.h5.QAPWebView;

public class LazadaWVUIModel extends WVUIModel {
    /**
     * Kept so the error view can be inflated later and the reload button can reach the web view.
     */
    protected Context context;
    protected View view;
    private View errorView;
    public LazadaWVUIModel(Context context, View view) {
        super(context, view);
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadErrorPage() {
        // Built only once and registered with the base class through setErrorView; later calls
        // just reuse it.
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(AppResources.layout.lyt_status, null);
            ImageView statusImage = (ImageView) errorView.findViewById(AppResources.id.img_status);
            TextView statusTip = (TextView) errorView.findViewById(AppResources.id.txt_status_tip);
            TextView actionButton = (TextView) errorView.findViewById(AppResources.id.btn_action);
            statusImage.setImageResource(AppResources.drawable.img_status_error);
            statusTip.setVisibility(View.VISIBLE);
            statusTip.setText(context.getResources().getString(AppResources.ModuleStrings.lazada_message_page_not_available));
            actionButton.setText(context.getResources().getString(AppResources.ModuleStrings.common_reload));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalEventBus.getInstance().postString(7, "show");
                    // For any other view type only the event is posted and nothing is reloaded.
                    if (LazadaWVUIModel.this.view instanceof QAPUCWebView) {
                        ((QAPUCWebView) LazadaWVUIModel.this.view).reload();
                    } else if(LazadaWVUIModel.this.view instanceof QAPWebView){
                        ((QAPWebView) LazadaWVUIModel.this.view).reload();
                    }
                }

            });
            setErrorView(errorView);
        }
        getErrorView().bringToFront();
        getErrorView().setVisibility(View.VISIBLE);
    }
    @Override
    public void hideErrorPage() {
        super.hideErrorPage();
    }
}

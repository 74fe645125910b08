/*
 * Sets up the template engine and starts it through af.a. It fills a k.a_2 builder with the debug
 * flag from AppContext and an event-handler table that maps OpenUrlEventHandler.openUrlEventId to
 * a new OpenUrlEventHandler. It also adds an image adapter that draws template images with
 * TUrlImageView, plus three more objects passed to builder.a. Once the static volatile flag is
 * set, later calls return at once.
 */
package com.sc.lazada.component.dinamicx;

import android.content.Context;
import android.widget.ImageView;

import com.sc.lazada.kit.context.AppContext;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.af;
import com.taobao.android.dinamicx.f;
import com.taobao.android.dinamicx.k;
import com.taobao.android.dinamicx.l;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.s;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.IDXWebImageInterface;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class DinamicXInitializer {
    private static volatile boolean inited = false;

    public static void init() {
        if (inited) {
            return;
        }
        // The flag is set before any setup runs, so if a later step throws, the next init call
        // returns without retrying.
        inited = true;
        k.a_2 builder = new k.a_2();
        builder.cf(AppContext.isDebug());
        DXLongSparseArray<IDXEventHandler> handlerConfig = new DXLongSparseArray<>();
        // Keying the handler by openUrlEventId lets template events carrying that id reach
        // OpenUrlEventHandler.
        handlerConfig.put(OpenUrlEventHandler.openUrlEventId, new OpenUrlEventHandler());
        builder.a(handlerConfig);
        // 支持图片加载能力
        builder.a(new IDXWebImageInterface() {
            @Override
            public ImageView buildView(Context context) {
                return new TUrlImageView(context);
            }
            @Override
            public void setImage(ImageView imageView, String url, DXImageWidgetNode.b_2 options) {
                TUrlImageView view = ((TUrlImageView) imageView);
                // The URL is applied only when options.RO() is true; otherwise the view is left
                // with whatever image request it already had.
                if (options.RO()) {
                    view.setImageUrl(url);
                }
                if (options.isAnimated()) {
                    view.setSkipAutoSize(true);
                } else {
                    view.setSkipAutoSize(false);
                }
                // 如果有加载成功监听器，图片加载成功时，回调给动态模板
                if (options.ceU != null) {
                    // A new success listener replaces the old one on every call; it wraps the
                    // loaded drawable in a DXImageWidgetNode.c_2 and passes it to the template's
                    // callback.
                    view.succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent event) {
                            DXImageWidgetNode.c_2 imageResult = new DXImageWidgetNode.c_2();
                            imageResult.drawable = event.getDrawable();
                            options.ceU.onHappen(imageResult);
                            return false;
                        }
                    });
                } else {
                    // Clearing the listener stops a callback set by an earlier setImage on this
                    // same view from firing for the new image.
                    view.succListener(null);
                }
            }
        });
        builder.a(new f());
        builder.a(new s());
        builder.a(new l());

        af.a(AppContext.getContext(), builder.Te(), AppContext.isDebug());
    }
}

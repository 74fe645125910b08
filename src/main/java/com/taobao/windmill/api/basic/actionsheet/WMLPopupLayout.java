/*
 * Wraps an ActionSheetDialog behind a small facade. create builds the titleless dialog and hooks
 * its dismiss event, setHeight converts a dp height to pixels for it, and show and dismiss forward
 * to it. Dismiss events reach whichever DismissListener is current at dismissal time, so the
 * listener may be set after create or show.
 */
package com.taobao.windmill.api.basic.actionsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

public class WMLPopupLayout {

    public interface DismissListener {
        void onDismiss();
    }

    private ActionSheetDialog    dialog;
    private DismissListener mDismissListener;

    private WMLPopupLayout() {
    }

    public static WMLPopupLayout create(Context context, View contentView) {
        WMLPopupLayout popupLayout = new WMLPopupLayout();
        popupLayout.dialog = new ActionSheetDialog(context, contentView);
        // The no-title feature has to be requested before the dialog is shown and its content is
        // set.
        popupLayout.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupLayout.initListener();

        return popupLayout;
    }

    private void initListener() {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    public void show() {
        if (dialog == null) {
            return;
        }
        dialog.show();
    }

    public void setHeight(int dipValue) {
        dialog.setFixedHeight(dpToPx(dialog.getContext(), dipValue));
    }


    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.mDismissListener = listener;
    }

    private static int dpToPx(Context context, int dpValue) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // The result truncates toward zero; for example, 266 dp at density 2.5 gives 665 px.
        return (int) (dpValue * scale);
    }
}

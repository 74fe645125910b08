/*
 * Shows a full-screen completion dialog that closes itself after a set time or on a touch of its
 * root layout. A bonus type of 100 makes the bonus animation view visible and keeps the dialog up
 * for 6000 ms. Any other value hides that view and uses 3000 ms.
 */
package com.sc.lazada.component.todo;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.view.BonusSceneAnimView;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;

public class TodoCompleteDialog extends Dialog {

    private View mView;

    private RecyclerView mRecyclerView;
    private TodoAdapter todoAdapter;


    public TodoCompleteDialog(@NonNull Context context, int bonusType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ComponentResources.LayoutRes2.dialog_todo_complete);
        getWindow().setBackgroundDrawableResource(AppResources.ColorResources.transparent);

        // The window takes the full screen width and height, so the root layout's touch listener
        // covers the whole screen.
        int width = DisplayUtils.getScreenWidth();
        int height = StorageUtils.LazadaCoreRecord.getScreenHeight();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }

        // the bonus animation is shown longer than the plain completion view
        int duration;
        RelativeLayout rootLayout = (RelativeLayout) findViewById(ComponentResources.IdRes2.root);
        BonusSceneAnimView animView = (BonusSceneAnimView) findViewById(ComponentResources.IdRes2.bonus_layout);

        if (bonusType == 100) {
            animView.setVisibility(View.VISIBLE);
            duration = 6000;
        } else {
            animView.setVisibility(View.GONE);
            duration = 3000;
        }

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismisses on the first touch event and returns false, so the event is not
                // consumed; the isShowing check prevents a second dismiss when more events follow.
                if (TodoCompleteDialog.this.isShowing()) {
                    TodoCompleteDialog.this.dismiss();
                }
                return false;
            }
        });

        // The delay is counted from construction, not from show; if the dialog was already closed,
        // the task finds isShowing false and does nothing.
        AppContext.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TodoCompleteDialog.this.isShowing()) {
                    TodoCompleteDialog.this.dismiss();
                }
            }
        }, duration);
    }
}

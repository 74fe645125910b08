/*
 * Builds and shows a bottom sheet through a Builder, which copies its settings into a fresh
 * fragment and shows it under one fixed tag. onCreateDialog then lays out one tappable row per
 * title, plus a cancel row, in a vertical list and pins the window to the bottom at full width.
 * Results reach the listener in two steps: a title tap sets dismissedByButton and then dismisses,
 * and onDismiss reports isCancel as the inverse of that flag.
 */
package com.sc.lazada.order.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.order.OrderResources;

/**
 * Bottom action sheet: a list of buttons and a cancel button. A tap on a button reports its index
 * to the listener and dismisses the sheet.
 */
public class ActionSheet extends DialogFragment {

    private String[] otherButtonTitles;
    private String cancelButtonTitle;
    private boolean cancelableOnTouchOutside;
    private ActionSheetListener listener;
    /**
     * Stays false unless a title row is tapped, so the cancel row, an outside touch and a back
     * press all report isCancel as true.
     */
    private boolean dismissedByButton;

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context, OrderResources.style.ActionSheetStyleiOS7);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // With null titles, only the cancel row is added.
        if (otherButtonTitles != null) {
            for (int i = 0; i < otherButtonTitles.length; i++) {
                // The index is copied into a final local so each click listener keeps its own
                // position; for example, with titles {"A","B"}, a tap on B reports index 1.
                final int index = i;
                root.addView(createButton(context, otherButtonTitles[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before dismissing, so that onDismiss sees the flag whenever the
                        // dialog's dismiss callback runs.
                        dismissedByButton = true;
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, index);
                        }
                    }
                }));
            }
        }
        // Always added last. It does not touch dismissedByButton, so it reports as a cancel. If
        // setCancelButtonTitle was never called, the title is null and the row shows empty text.
        root.addView(createButton(context, cancelButtonTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        }));
        dialog.setContentView(root);
        // Outside touches dismiss the sheet only when the builder enabled it; the builder's
        // default is false.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private TextView createButton(Context context, String title, View.OnClickListener onClickListener) {
        TextView button = new TextView(context);
        button.setText(title);
        button.setGravity(Gravity.CENTER);
        // Converts 12 dp to pixels. At a density of 3.0 the padding is 36 px; at 1.5 it is 18,
        // because the cast drops any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(onClickListener);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls the superclass first so the fragment's own dismiss handling runs, then always
        // notifies the listener, whichever way the sheet closed.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, !dismissedByButton);
        }
    }

    public static class Builder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        /**
         * Resolves the string through the builder's context at once, so the resource id must be
         * valid when this is called.
         */
        public Builder setCancelButtonTitle(int strId) {
            mCancelButtonTitle = mContext.getString(strId);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Each call builds a new fragment from the builder's current values, so one builder can
         * show several sheets; all of them use the tag "actionSheet".
         */
        public ActionSheet show() {
            ActionSheet actionSheet = new ActionSheet();
            actionSheet.cancelButtonTitle = mCancelButtonTitle;
            actionSheet.otherButtonTitles = mOtherButtonTitles;
            actionSheet.cancelableOnTouchOutside = mCancelableOnTouchOutside;
            actionSheet.listener = mListener;
            actionSheet.show(mFragmentManager, "actionSheet");
            return actionSheet;
        }
    }
}

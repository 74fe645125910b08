/*
 * Wraps an AppCompat AlertDialog so that its content, messages, custom views and key handling are
 * routed through a CoDialogController built around the dialog's own window. AlertBuilder collects
 * every setting into one AlertParams object; create() then builds the dialog with the library's
 * alert style, calls P.apply on the dialog's controller, and sets cancel and key behaviour on the
 * dialog itself. The controller lays out the content in onCreate through installContent. show()
 * and dismiss() do nothing unless ActivityUtils reports the dialog's context as an active
 * activity.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.taobao.qui.QuiDrawableIds;
import com.taobao.qui.common.ActivityUtils;

/**
 * alert 弹框
 */
public class CoAlertDialog extends AlertDialog implements DialogInterface {
    /**
     * Created in the constructor, so every delegating method below can use it as soon as the
     * dialog exists; the builder reaches it directly to apply its parameters.
     */
    private CoDialogController mAlert;

    /**
     * Protected, so code outside the class normally gets instances through AlertBuilder.create(),
     * which passes the library alert style as the theme.
     */
    protected CoAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The controller receives the window from the constructor and later lays out its content
        // in onCreate.
        mAlert = new CoDialogController(context, this, getWindow());
    }

    public void setMainViewResid(int layout) {
        mAlert.setMainViewResid(layout);
    }

    @Override
    public void setMessage(CharSequence message) {
        mAlert.setMessage(message);
    }

    @Override
    public void setView(View view) {
        mAlert.setView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the controller installs its layout once the base dialog
        // has finished its own creation, just before the dialog is first shown.
        mAlert.installContent();
    }

    @Override
    public void show() {
        // When the check fails, the call is dropped with only a debug log, and the caller gets no
        // sign that the dialog did not appear.
        if (!ActivityUtils.isActivityActive(getContext())) {
            Log.d("CoAlertDialog", "Activity is not active !");
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Uses the same activity check as show(), so when the context's activity is reported
        // inactive the dialog is not dismissed through this method.
        if (!ActivityUtils.isActivityActive(getContext())) {
            Log.d("CoAlertDialog", "Activity is not active !");
            return;
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The controller sees each key first; only when it returns false does the event go on to
        // the normal dialog handling, including any OnKeyListener set by the builder.
        if (mAlert.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mAlert.onKeyUp(keyCode, event)) return true;
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Returns whatever the controller holds for this id, so the result depends on the controller's
     * state at the time of the call.
     */
    public View getButtonView(int buttonId){
        return mAlert.getButton(buttonId);
    }

    /**
     * Builder class for CoAlertDialog objects.
     */
    public static class AlertBuilder {
        /**
         * Shared by every setter and read once in create(); each setter overwrites its fields, so
         * the last call wins, and calling create() twice builds two dialogs from the same
         * parameters.
         */
        private final CoDialogController.AlertParams P;

        public AlertBuilder(Context context) {
            P = new CoDialogController.AlertParams(context);
        }

        public AlertBuilder setTitle(int titleId) {
            // The resource is resolved to text at once through the builder's context, not when the
            // dialog is shown.
            P.mTitle = P.mContext.getText(titleId);
            return this;
        }

        public AlertBuilder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public AlertBuilder setCustomTitleResId(int viewId) {
            P.viewResId = viewId;
            return this;
        }

        public AlertBuilder setCustomTitle(View customTitleView) {
            P.mCustomTitleView = customTitleView;
            return this;
        }

        public AlertBuilder setMessage3(int messageId) {
            P.mMessage = P.mContext.getText(messageId);
            return this;
        }

        public AlertBuilder setMessage2(CharSequence message) {
            P.mMessage = message;
            return this;
        }

        public AlertBuilder setIcon(int iconId) {
            P.mIconId = iconId;
            return this;
        }

        public AlertBuilder setIcon(Drawable icon) {
            P.mIcon = icon;
            return this;
        }


        /**
         * Text and listener are stored together, so calling this again replaces both; a null
         * listener is stored as given.
         */
        public AlertBuilder setPositiveButton(int textId, final DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = P.mContext.getText(textId);
            P.mPositiveButtonListener = listener;
            return this;
        }

        public AlertBuilder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * 设置确认按钮样式
         * @param checkedLayout 确认按钮样式
         * @return AlertBuilder对象
         */
        public AlertBuilder setPositiveButtonStyleRes(int checkedLayout) {
            P.checkedLayoutResId = checkedLayout;
            return this;
        }

        public AlertBuilder setNegativeButton(int textId, final DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = P.mContext.getText(textId);
            P.mNegativeButtonListener = listener;
            return this;
        }

        public AlertBuilder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }
        /**
         * 设置取消按钮样式
         * @param cancelLayout 取消按钮样式
         * @return AlertBuilder对象
         */
        public AlertBuilder setNegativeButtonStyleRes(int cancelLayout) {
            P.listLayoutResId = cancelLayout;
            return this;
        }

        public AlertBuilder setNeutralButton(int textId, final DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = P.mContext.getText(textId);
            P.mNeutralButtonListener = listener;
            return this;
        }

        public AlertBuilder setNeutralButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            P.mNeutralButtonText = text;
            P.mNeutralButtonListener = listener;
            return this;
        }

        public AlertBuilder setInverseTitleFlag(boolean show) {
            P.canceledOnTouchOutside = show;
            return this;
        }

        public AlertBuilder setCancelable(boolean cancelable) {
            P.mCancelable = cancelable;
            return this;
        }

        public AlertBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            P.mOnCancelListener = onCancelListener;
            return this;
        }

        public AlertBuilder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            P.mOnKeyListener = onKeyListener;
            return this;
        }

        public AlertBuilder setItems(int itemsId, final DialogInterface.OnClickListener listener) {
            // setItems, setAdapter, setCursor and the single-choice setters all write
            // mOnClickListener, so when several are called, the listener from the last call is the
            // one applied.
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnClickListener = listener;
            return this;
        }

        public AlertBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            return this;
        }

        public AlertBuilder setAdapter(final ListAdapter adapter, final DialogInterface.OnClickListener listener) {
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            return this;
        }

        public AlertBuilder setCursor(final Cursor cursor, final DialogInterface.OnClickListener listener,
                                                String labelColumn) {
            P.mCursor = cursor;
            P.mLabelColumn = labelColumn;
            P.mOnClickListener = listener;
            return this;
        }

        public AlertBuilder setMultiChoiceItems(int itemsId, boolean[] checkedItems,
                                           final DialogInterface.OnMultiChoiceClickListener listener) {
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnCheckboxClickListener = listener;
            // The caller's array is stored, not copied, so later changes to it by either side are
            // shared.
            P.mCheckedItems = checkedItems;
            // The choice-mode flags are only ever set to true in this builder and never cleared,
            // so both can end up true if both kinds of setter are called.
            P.mIsMultiChoice = true;
            return this;
        }

        public AlertBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                                           final DialogInterface.OnMultiChoiceClickListener listener) {
            P.mItems = items;
            P.mOnCheckboxClickListener = listener;
            P.mCheckedItems = checkedItems;
            P.mIsMultiChoice = true;
            return this;
        }

        public AlertBuilder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn,
                                           final DialogInterface.OnMultiChoiceClickListener listener) {
            P.mCursor = cursor;
            P.mOnCheckboxClickListener = listener;
            P.mIsCheckedColumn = isCheckedColumn;
            P.mLabelColumn = labelColumn;
            P.mIsMultiChoice = true;
            return this;
        }

        public AlertBuilder setSingleChoiceItems(int itemsId, int checkedItem,
                                            final DialogInterface.OnClickListener listener) {
            P.mItems = P.mContext.getResources().getTextArray(itemsId);
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            // checkedItem is stored unchanged; no range check against the number of items is made
            // here.
            P.mIsSingleChoice = true;
            return this;
        }

        public AlertBuilder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn,
                                            final DialogInterface.OnClickListener listener) {
            P.mCursor = cursor;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mLabelColumn = labelColumn;
            P.mIsSingleChoice = true;
            return this;
        }

        public AlertBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
                                            final DialogInterface.OnClickListener listener) {
            P.mItems = items;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        public AlertBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
                                            final DialogInterface.OnClickListener listener) {
            P.mAdapter = adapter;
            P.mOnClickListener = listener;
            P.mCheckedItem = checkedItem;
            P.mIsSingleChoice = true;
            return this;
        }

        public AlertBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
            P.mOnItemSelectedListener = listener;
            return this;
        }

        public AlertBuilder setView2(View view) {
            P.mView = view;
            // Marks the spacing as unspecified, so spacing values left by an earlier
            // setViewWithSpacing stay in P but are flagged as not in use.
            P.mViewSpacingSpecified = false;
            return this;
        }

        /**
         * Set a custom view to be the contents of the Dialog.
         *
         * @param view The view to use as the contents of the Dialog.
         * @param viewSpacingLeft  Spacing between the left edge of the view and
         *        the dialog frame
         * @param viewSpacingTop  Spacing between the top edge of the view and
         *        the dialog frame
         * @param viewSpacingRight  Spacing between the right edge of the view
         *        and the dialog frame
         * @param viewSpacingBottom Spacing between the bottom edge of the view
         *        and the dialog frame
         */
        public AlertBuilder setViewWithSpacing(View view, int viewSpacingLeft,
                                          int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
            P.mView = view;
            // Setting the flag along with the four values lets the spacing be told apart from the
            // zero values left by setView2.
            P.mViewSpacingSpecified = true;
            P.mViewSpacingLeft = viewSpacingLeft;
            P.mViewSpacingTop = viewSpacingTop;
            P.mViewSpacingRight = viewSpacingRight;
            P.mViewSpacingBottom = viewSpacingBottom;
            return this;
        }

        public AlertBuilder setForceInverseBackground(boolean forceInvertBackground) {
            P.mForceInverseBackground = forceInvertBackground;
            return this;
        }

        public AlertBuilder setRecycleOnMeasure(boolean enabled) {
            P.mRecycleOnMeasure = enabled;
            return this;
        }

        public AlertBuilder setShowTitleFlag(boolean flag) {
            P.autoDismiss = flag;
            return this;
        }
        
        public CoAlertDialog create() {
            final CoAlertDialog dialog = new CoAlertDialog(P.mContext, QuiDrawableIds.style.AlertDialog);
            // Touch-outside cancelling is turned on for every dialog before P.apply runs, so
            // anything apply sets on the controller comes after this default.
            dialog.setCanceledOnTouchOutside(true);
            P.apply(dialog.mAlert);
            // Cancelable state and cancel listener are set after apply; a null listener is passed
            // straight to the dialog.
            dialog.setCancelable(P.mCancelable);
            dialog.setOnCancelListener(P.mOnCancelListener);
            // A key listener is installed only when one was supplied, so without one the dialog
            // keeps its default key handling.
            if (P.mOnKeyListener != null) {
                dialog.setOnKeyListener(P.mOnKeyListener);
            }
            return dialog;
        }

        public CoAlertDialog createAndShow() {
            // show() may return without showing when the activity check fails; the dialog is
            // returned either way, so callers cannot tell from the result whether it is visible.
            CoAlertDialog alert = create();
            alert.show();
            return alert;
        }
    }
    
}

/*
 * Collects dialog content through setters or AlertParams.apply and turns it into the window's view
 * tree when installContent runs, so content must be stored before installContent to show.
 * AlertParams holds what a builder gathers, and apply copies it into the controller, chooses or
 * builds a list adapter and wires list taps back to the dialog. installContent stacks the title,
 * message, custom view, list and button row in a padded vertical layout, unless a main layout
 * resource is set, which replaces all of it. A button click calls its listener with the dialog and
 * the button constant, then dismisses the dialog when autoDismiss holds.
 */
package com.taobao.qui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Builds the content of a CoAlertDialog: icon and title, message, a custom view or layout, an
 * item list (plain, single or multiple choice) and up to three buttons; or, when a main layout
 * is set, that layout alone.
 */
public class CoDialogController {

    private final Context mContext;
    private final DialogInterface mDialog;
    private final Window mWindow;

    /**
     * A nonzero layout here makes installContent show only that layout, ignoring every other piece
     * of content and all buttons.
     */
    private int mainViewResId;
    private CharSequence mTitle;
    private View mCustomTitleView;
    private CharSequence mMessage;
    private View mView;
    private int mViewResId;
    private int mIconId;
    private Drawable mIcon;
    private ListAdapter mAdapter;
    /**
     * -1 means no item starts checked in a single-choice list; installContent only applies values
     * of 0 or more.
     */
    private int mCheckedItem = -1;
    private boolean mSingleChoice;
    private boolean mMultiChoice;
    private boolean[] mCheckedItems;
    private AdapterView.OnItemClickListener mItemClickListener;
    private AdapterView.OnItemSelectedListener mItemSelectedListener;
    /**
     * Read when a button is clicked, not when it is built, so a later change still reaches buttons
     * already shown.
     */
    private boolean autoDismiss = true;

    /**
     * The three button arrays share the slot from index(): 0 positive, 1 negative, 2 neutral.
     * buttons is filled only by installContent, and only for buttons whose text is not empty.
     */
    private final Button[] buttons = new Button[3];
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

    public CoDialogController(Context context, DialogInterface dialog, Window window) {
        mContext = context;
        mDialog = dialog;
        mWindow = window;
    }

    public void setMainViewResid(int layout) {
        mainViewResId = layout;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
    }

    public void setCustomTitle(View view) {
        mCustomTitleView = view;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setView(View view) {
        mView = view;
    }

    /**
     * Both icon setters can be used; installContent prefers the drawable and falls back to this
     * resource only when no drawable is set.
     */
    public void setIcon(int resId) {
        mIconId = resId;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    /** whichButton is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // An unknown button constant maps to -1, so the call is ignored.
        int i = index(whichButton);
        if (i >= 0) {
            buttonTexts[i] = text;
            buttonListeners[i] = listener;
        }
    }

    private static int index(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return 0;
            case DialogInterface.BUTTON_NEGATIVE:
                return 1;
            case DialogInterface.BUTTON_NEUTRAL:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Null for an unknown constant, before installContent has run, or when that button had empty
     * text and so was never created.
     */
    public Button getButton(int whichButton) {
        int i = index(whichButton);
        return i < 0 ? null : buttons[i];
    }

    /**
     * Reports every key as unhandled, leaving key handling to the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Converts dp to pixels with the screen density and drops the fraction: at density 2.0 dp(16)
     * gives 32, at 1.5 dp(5) gives 7.5 and then 7.
     */
    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Call only after all content is set. A second call builds a fresh tree and first takes mView
     * out of its old parent.
     */
    public void installContent() {
        if (mainViewResId != 0) {
            mWindow.setContentView(mainViewResId);
            return;
        }
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        // A custom title view replaces the built title row, including its icon.
        if (mCustomTitleView != null) {
            root.addView(mCustomTitleView);
        } else if (!TextUtils.isEmpty(mTitle) || mIcon != null || mIconId != 0) {
            LinearLayout titleRow = new LinearLayout(mContext);
            if (mIcon != null || mIconId != 0) {
                ImageView icon = new ImageView(mContext);
                if (mIcon != null) {
                    icon.setImageDrawable(mIcon);
                } else {
                    icon.setImageResource(mIconId);
                }
                titleRow.addView(icon);
            }
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleRow.addView(title);
            root.addView(titleRow);
        }
        if (!TextUtils.isEmpty(mMessage)) {
            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setPadding(0, dp(8), 0, dp(8));
            root.addView(message);
        }
        // Inflated against root so the view gets root's layout params, but not attached, because
        // it is added below with the other views. A view given directly takes precedence over the
        // resource.
        if (mView == null && mViewResId != 0) {
            mView = LayoutInflater.from(mContext).inflate(mViewResId, root, false);
        }
        if (mView != null) {
            // A View can have only one parent; without this, reusing the same view in a second
            // installContent call would throw.
            if (mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
            root.addView(mView);
        }
        if (mAdapter != null) {
            ListView list = new ListView(mContext);
            list.setAdapter(mAdapter);
            if (mSingleChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (mCheckedItem >= 0) {
                    list.setItemChecked(mCheckedItem, true);
                }
            } else if (mMultiChoice) {
                list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                if (mCheckedItems != null) {
                    // Items are checked by array position, so the array must line up with the
                    // adapter's rows.
                    for (int i = 0; i < mCheckedItems.length; i++) {
                        list.setItemChecked(i, mCheckedItems[i]);
                    }
                }
            }
            // mAdapter and both listeners are set only by AlertParams.apply, so a list appears
            // only after apply has supplied an adapter.
            list.setOnItemClickListener(mItemClickListener);
            list.setOnItemSelectedListener(mItemSelectedListener);
            root.addView(list);
        }
        LinearLayout buttonRow = new LinearLayout(mContext);
        buttonRow.setGravity(android.view.Gravity.END);
        // Buttons are added neutral, negative, positive, so with the row aligned to its end the
        // positive button sits at the far end. A button with null or empty text is skipped and
        // stays null in buttons.
        int[] order = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        for (final int which : order) {
            final int i = index(which);
            if (TextUtils.isEmpty(buttonTexts[i])) {
                continue;
            }
            Button b = new Button(mContext);
            b.setText(buttonTexts[i]);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller's listener runs before the dismissal, so the dialog is still
                    // showing inside it; with no listener the click only dismisses.
                    if (buttonListeners[i] != null) {
                        buttonListeners[i].onClick(mDialog, which);
                    }
                    if (autoDismiss) {
                        mDialog.dismiss();
                    }
                }
            });
            buttons[i] = b;
            buttonRow.addView(b);
        }
        // The button row is left out when no button has text, so no empty strip is added.
        if (buttonRow.getChildCount() > 0) {
            root.addView(buttonRow);
        }
        mWindow.setContentView(root);
    }

    /** What CoAlertDialog.AlertBuilder collects; apply hands it to the controller. */
    public static class AlertParams {
        public final Context mContext;
        public CharSequence mTitle;
        public int viewResId;
        public View mCustomTitleView;
        public CharSequence mMessage;
        public int mIconId;
        public Drawable mIcon;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public int checkedLayoutResId;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public int listLayoutResId;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        /**
         * Applied only when the dialog is an android.app.Dialog.
         */
        public boolean canceledOnTouchOutside = true;
        public boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        public String mIsCheckedColumn;
        public boolean[] mCheckedItems;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        public int mCheckedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
        public View mView;
        public boolean mViewSpacingSpecified;
        public int mViewSpacingLeft;
        public int mViewSpacingTop;
        public int mViewSpacingRight;
        public int mViewSpacingBottom;
        public boolean mForceInverseBackground;
        public boolean mRecycleOnMeasure = true;
        public boolean autoDismiss = true;

        public AlertParams(Context context) {
            mContext = context;
        }

        /**
         * Reads one flag per cursor row into an array sized to the row count, then puts the cursor
         * back where it was so the adapter's position is unchanged. Only the value 1 counts as
         * checked: rows holding 1, 0, 2 give true, false, false. A missing column makes
         * getColumnIndexOrThrow throw IllegalArgumentException.
         */
        private static boolean[] readCheckedColumn(Cursor cursor, String column) {
            boolean[] checked = new boolean[cursor.getCount()];
            int col = cursor.getColumnIndexOrThrow(column);
            int pos = cursor.getPosition();
            for (int i = 0; i < checked.length; i++) {
                // A row the cursor cannot move to stays false.
                if (cursor.moveToPosition(i)) {
                    checked[i] = cursor.getInt(col) == 1;
                }
            }
            cursor.moveToPosition(pos);
            return checked;
        }

        /**
         * Must run before installContent on the same controller, because installContent reads only
         * what is already stored.
         */
        public void apply(final CoDialogController dialog) {
            dialog.mTitle = mTitle;
            dialog.mCustomTitleView = mCustomTitleView;
            dialog.mMessage = mMessage;
            dialog.mIconId = mIconId;
            dialog.mIcon = mIcon;
            dialog.mView = mView;
            dialog.mViewResId = viewResId;
            dialog.autoDismiss = autoDismiss;
            // The spacing is set as padding on the view itself and replaces any padding it had.
            if (mView != null && mViewSpacingSpecified) {
                mView.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
            }
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
            if (dialog.mDialog instanceof android.app.Dialog) {
                ((android.app.Dialog) dialog.mDialog).setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            // Adapter precedence is an explicit adapter, then the items array, then the cursor;
            // with none of them no list is shown. For the built adapters the row layout is multi
            // choice first, then single choice, then plain.
            ListAdapter adapter = mAdapter;
            if (adapter == null && mItems != null) {
                int layout = mIsMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                        : mIsSingleChoice ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                // android.R.id.text1 is the text view in each of these platform row layouts, and
                // it receives the item string.
                adapter = new ArrayAdapter<>(mContext, layout, android.R.id.text1, mItems);
            } else if (adapter == null && mCursor != null) {
                int layout = mIsMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                        : mIsSingleChoice ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                // Binds the label column to text1; flag 0 sets no automatic requery and no content
                // observer.
                adapter = new SimpleCursorAdapter(mContext, layout, mCursor,
                        new String[]{mLabelColumn}, new int[]{android.R.id.text1}, 0);
                if (mIsMultiChoice && mIsCheckedColumn != null) {
                    // Replaces any mCheckedItems given for the cursor case with the column's
                    // values; that array is then shared with the controller and updated by the
                    // clicks below.
                    mCheckedItems = readCheckedColumn(mCursor, mIsCheckedColumn);
                }
            }
            if (adapter != null) {
                dialog.mAdapter = adapter;
                dialog.mCheckedItem = mCheckedItem;
                dialog.mSingleChoice = mIsSingleChoice;
                dialog.mMultiChoice = mIsMultiChoice;
                dialog.mCheckedItems = mCheckedItems;
                dialog.mItemSelectedListener = mOnItemSelectedListener;
                dialog.mItemClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mIsMultiChoice) {
                            // ListView toggles the row before calling this listener, so this reads
                            // the new state and the shared array keeps matching what is shown.
                            boolean checked = ((ListView) parent).isItemChecked(position);
                            // With a null array, or a position past its end, the new state is only
                            // passed to the listener and not stored.
                            if (mCheckedItems != null && position < mCheckedItems.length) {
                                mCheckedItems[position] = checked;
                            }
                            if (mOnCheckboxClickListener != null) {
                                mOnCheckboxClickListener.onClick(dialog.mDialog, position, checked);
                            }
                        } else {
                            if (mOnClickListener != null) {
                                mOnClickListener.onClick(dialog.mDialog, position);
                            }
                            // A plain list closes on the first tap; a single-choice list stays
                            // open so the choice can change, and closes only through a button.
                            if (!mIsSingleChoice) {
                                dialog.mDialog.dismiss();
                            }
                        }
                    }
                };
            }
        }
    }
}

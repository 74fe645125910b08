/*
 * Shows a forgot-password screen where the user types an email and asks for a reset. Each edit
 * schedules a delayed check that recolors the submit button when the text becomes, or stops being,
 * a valid email, and that reveals the clear button. Tapping submit with a valid email shows
 * progress and sends the request through ForgetPasswordRequest, which reports back through
 * onForgetSuccess or onForgetFailure. The success dialog and the back arrow both leave through
 * LoginActivity.onBackPressed. The email can be prefilled from the fragment arguments, and pending
 * checks are cancelled on pause.
 */
package com.sc.lazada.platform.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTracker;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.SdkVersion;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.R;
import com.sc.lazada.platform.login.forget.ForgetPasswordRequest;
import com.sc.lazada.platform.login.forget.OnForgetCallback;
import com.sc.lazada.platform.login.forget.SuccessDialog;

public class LoginForgetFragment extends AbsBaseFragment
                        implements View.OnClickListener, OnForgetCallback, SuccessDialog.OnForgetListener {
    private EditText mEditText;
    private TextView mErrorView;
    private TextView mForgetClick;
    private ForgetPasswordRequest mController;
    /**
     * Last validity result. It starts false, so the button color changes only once the text first
     * becomes a valid email.
     */
    private boolean mIsMail;
    private View mDelete;
    /**
     * Posted through AppContext with a delay and kept in a field so that onPause can cancel runs
     * that are still pending.
     */
    private Runnable textChanger = new Runnable() {
        @Override
        public void run() {
            doTextChange();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        StorageUtils.LazadaCoreDao.e("forget", "OncreateView");
        View ret = inflater.inflate(R.layout.login_forget, container, false);
        // Adds 25dp of top padding on API 19 and later.
        if (SdkVersion.isAtLeastKitKat()) {
            ret.setPadding(0, DisplayUtils.dp2px(25), 0, 0);
        }
        mEditText = (EditText) ret.findViewById(R.id.login_forget_edit);
        mErrorView = (TextView) ret.findViewById(R.id.login_forget_error);
        mForgetClick = (TextView) ret.findViewById(R.id.login_forget_click);
        mDelete = ret.findViewById(R.id.login_forget_delete);
        mDelete.setOnClickListener(this);
        if (SdkVersion.isAtLeastLollipop()) mForgetClick.setLetterSpacing(0.2f);
        ret.findViewById(R.id.iv_back).setOnClickListener(this);
        mForgetClick.setOnClickListener(this);
        mEditText.setHorizontallyScrolling(true);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves editor actions to the default handling.
                return false;
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit posts another run one second later, and earlier posts are not
                // removed. A burst of typing therefore triggers several checks, and the last one
                // sees the final text.
                AppContext.postDelayed(textChanger, 1000);
            }
        });
        mController = new ForgetPasswordRequest();
        // Prefills the field before requesting focus, so the cursor lands after the prefilled
        // email.
        refreshEdit();
        mEditText.requestFocus();
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        UTTracker.switchPage(getActivity(), LoginConstants2.PAGE_FORGOT_PASSWORD, LoginConstants2.SPM_FORGOT_PASSWORD, null);
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        refreshEdit();
        UTTracker.switchPage(getActivity(), LoginConstants2.PAGE_FORGOT_PASSWORD, LoginConstants2.SPM_FORGOT_PASSWORD, null);
    }

    /**
     * Copies the EMAIL_KEY argument into the field. With no arguments the field is left untouched,
     * and the cursor is moved to the end only when there is text.
     */
    private void refreshEdit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String email = bundle.getString(LoginConstants2.EMAIL_KEY);
            mEditText.setText(email);
            if(!TextUtils.isEmpty(email)) {
                mEditText.setSelection(mEditText.length());
            }
        }
    }

    private void doTextChange() {
        // The delayed run can fire after the fragment is detached, when getResources would fail,
        // so it returns early in that case.
        if (getActivity() == null || getContext() == null) return;
        String email = mEditText.getText().toString();
        boolean isMail = LoginUtils.isValidEmail(email);
        // Example: typing a valid address flips false to true and sets qn_ff7e0a. Deleting a
        // character so the address is no longer valid flips it back and sets qn_e5e5e5.
        if (isMail != mIsMail) {
            mIsMail = isMail;
            int color = mIsMail ? R.color.qn_ff7e0a : R.color.qn_e5e5e5;
            mForgetClick.setBackgroundColor(getResources().getColor(color));
        }
        // The clear button is only ever shown here and only hidden in onClick. Emptying the field
        // by hand therefore leaves it visible.
        boolean needDelete = mDelete.getVisibility() != View.VISIBLE;
        if (!TextUtils.isEmpty(email) && needDelete) {
            mDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_back == v.getId()) {
            if (getActivity() instanceof LoginActivity) ((LoginActivity) getActivity()).onBackPressed();
        } else if (R.id.login_forget_delete == v.getId()) {
            mEditText.setText("");
            mDelete.setVisibility(View.GONE);
        } else if (LoginUtils.isValidEmail(mEditText.getText().toString())) {
            showProgress();
            mController.resetPassword(this, mEditText.getText().toString());
        }
    }

    @Override
    public void onDismiss() {
        if (getActivity() instanceof LoginActivity)
            ((LoginActivity) getActivity()).onBackPressed();
    }

    @Override
    public void onForgetSuccess() {
        hideProgress();
        if (mErrorView.getVisibility() != View.INVISIBLE) mErrorView.setVisibility(View.INVISIBLE);
        // The dialog appears only while the field has text and the fragment is attached. Confirm
        // and cancel both dismiss it and leave the screen through onDismiss.
        if(!TextUtils.isEmpty(mEditText.getText().toString()) && getContext() != null) {
            DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp dialog) {
                    dialog.dismiss();
                    onDismiss();
                }

                @Override
                public void onCancel(DialogImp dialog) {
                    dialog.dismiss();
                    onDismiss();
                }
            };
            DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
            builder.setTitle(getString(R.string.lazada_login_resetpassword));
            builder.setContent(getString(R.string.lazada_login_resetpasswordsuccess));
            builder.setConfirmButton(getString(R.string.lazada_global_confirm), listener);

            builder.build(getContext()).show();

        }

    }

    @Override
    public void onForgetFailure(String errorCode, String msg) {
        hideProgress();
        // Shows the server message under the field; the next success hides it again.
        boolean isShow = mErrorView.getVisibility() == View.VISIBLE;
        if (!isShow) mErrorView.setVisibility(View.VISIBLE);
        mErrorView.setText(msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending validity checks and the progress indicator, so nothing runs against a
        // paused screen.
        AppContext.removeCallbacks(textChanger);
        hideProgress();
    }
}

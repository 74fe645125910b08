/*
 * Shows a bottom sheet that explains an SSL error and its certificate. It cannot be dismissed by
 * back press or outside touch, so the host's cancel and continue listeners decide what happens
 * next. The host sets the error, the engine version and both listeners before the dialog is built,
 * because setupDialog reads them once. setupDialog inflates the layout, wires the buttons and
 * calls fillCertificateContent to write the reason and certificate text. onClick then flips the
 * certificate block between shown and hidden.
 */
package com.taobao.qianniu.qap.container.h5;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslCertificate;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.qianniu.qap.AppResources;
import com.taobao.qianniu.qap.utils.DateUtils;
import com.taobao.qianniu.qap.utils.QapLogUtils;

public class SSLErrorDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String GENERAL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private TextView mTxtToggleCertificate;
    private TextView mTxtCertificate;
    private TextView mTxtReason;

    /* 错误信息 */
    private SSLError mSSLError;
    /*chrome版本信息*/
    private String mChromeVersion;

    private View.OnClickListener mOnCancelClickListener;
    private View.OnClickListener mOnContinueClickListener;

    private String mTAG = "SSLErrorDialogFragment";

    /**
     * The fragment is marked non-cancelable here, and the dialog is marked again in setupDialog,
     * so the two buttons are the only way out.
     */
    public SSLErrorDialogFragment() {
        super();
        setCancelable(false);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View view = View.inflate(getContext(), AppResources.LayoutRes2.frag_ssl_error_dialog, null);
        mTxtToggleCertificate = (TextView) view.findViewById(AppResources.IdRes2.tv_toggle_certificate);
        mTxtToggleCertificate.setOnClickListener(this);
        mTxtReason = (TextView) view.findViewById(AppResources.IdRes2.tv_reason);
        mTxtReason.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCertificate = (TextView) view.findViewById(AppResources.IdRes2.tv_certificate);
        fillCertificateContent();

        Button btnCancel = (Button) view.findViewById(AppResources.IdRes2.btn_cancel);
        btnCancel.setOnClickListener(mOnCancelClickListener);
        Button btnContinue = (Button) view.findViewById(AppResources.IdRes2.btn_continue);
        btnContinue.setOnClickListener(mOnContinueClickListener);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
    }

    public SSLError getSSLError() {
        return mSSLError;
    }

    /**
     * Returns this so the setters can be chained before the fragment is shown.
     */
    public SSLErrorDialogFragment setSSLError(SSLError error) {
        this.mSSLError = error;
        return this;
    }

    public String getChromeVersion() {
        return mChromeVersion;
    }

    public SSLErrorDialogFragment setChromeVersion(String mChromeVersion) {
        this.mChromeVersion = mChromeVersion;
        return this;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        mOnCancelClickListener = listener;
    }

    public void setOnContinueClickListener(View.OnClickListener listener) {
        mOnContinueClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mTxtCertificate != null && mTxtToggleCertificate != null) {
            // isShown is false while the certificate view is hidden, so a click expands it and
            // swaps the label to the collapse text; the next click reverses both.
            boolean visited = !mTxtCertificate.isShown();
            mTxtToggleCertificate.setText(visited ? AppResources.QAPResource.ssl_error_dia_coll_certificate : AppResources.QAPResource.ssl_error_dia_exp_certificate);
            mTxtCertificate.setVisibility(visited ? View.VISIBLE : View.GONE);
        }
    }

    private void fillCertificateContent() {
        // Only a version starting with one of the two prefixes, exactly as written, gets the
        // too-old tip, and setText replaces the layout's reason text; otherwise the appends below
        // add to whatever the layout put there.
        if (!TextUtils.isEmpty(mChromeVersion) && (mChromeVersion.startsWith("53") || mChromeVersion.startsWith("\"54\""))) {
            String tips = getContext().getString(AppResources.QAPResource.ssl_error_webview_too_old, mChromeVersion) + "\n";
            mTxtReason.setText(tips);
        }
        // With no error or no certificate, the reason gets the error's string form ("null" when
        // there is no error) and the certificate view gets a fixed no-certificate message.
        if (mSSLError == null || mSSLError.getCertificate() == null) {
            mTxtReason.append(String.valueOf(mSSLError));
            mTxtCertificate.setText(AppResources.QAPResource.ssl_no_certificate);
            return;
        }

        // Any exception while building the text, for example from a null issuer name, replaces
        // both views with the error's string form and drops anything already appended.
        try {
            // error信息
            int errorTypeID = mSSLError.getPrimaryError();
            // The message carries both the readable description from getSSLErrorDesc and the raw
            // numeric code.
            String errorMsg = getContext().getString(AppResources.QAPResource.ssl_error, getSSLErrorDesc(getContext(), errorTypeID), errorTypeID);
            mTxtReason.append(errorMsg);
            // url
            String urlMsg = getContext().getString(AppResources.QAPResource.ssl_error_url, mSSLError.getUrl());
            mTxtReason.append("\n" + urlMsg);

            // certificate 信息
            SslCertificate certificate = mSSLError.getCertificate();
            String issueToStr = getContext().getString(AppResources.QAPResource.cer_issue_to);
            SslCertificate.DName issueTo = certificate.getIssuedTo();
            String issueToF = getContext().getString(AppResources.QAPResource.cer_dname_formate, issueTo.getCName(), issueTo.getOName(), issueTo.getUName());
            SslCertificate.DName issueBy = certificate.getIssuedBy();
            String issueByStr = getContext().getString(AppResources.QAPResource.cer_issue_by);
            String issueByF = getContext().getString(AppResources.QAPResource.cer_dname_formate, issueBy.getCName(), issueBy.getOName(), issueBy.getUName());
            String startDate = DateUtils.formatDate(certificate.getValidNotBeforeDate(), GENERAL_DATE_FORMAT);
            String startDateStr = getContext().getString(AppResources.QAPResource.cer_start_time, startDate);
            String endDate = DateUtils.formatDate(certificate.getValidNotAfterDate(), GENERAL_DATE_FORMAT);
            String endDateStr = getContext().getString(AppResources.QAPResource.cer_end_time, endDate);
            // The lines run issued-to label and name, issued-by label and name, then valid-from
            // and valid-until, each ended by a newline.
            mTxtCertificate.setText(issueToStr + "\n"
                            + issueToF
                            + "\n" + issueByStr + "\n" + issueByF
                            + "\n" + startDateStr + "\n" + endDateStr
                            + "\n");
        } catch (Exception e) {
            QapLogUtils.error(mTAG, "fillCertificateContent failed()!", e);
            mTxtReason.setText(String.valueOf(mSSLError));
            mTxtCertificate.setText(String.valueOf(mSSLError));
        }
    }

    /**
     * 定义到 SslError.java 中的常量值含义
     */
    private String getSSLErrorDesc(Context context, int error) {
        int resId = AppResources.QAPResource.ssl_error_reason_999_unknown;
        switch (error) {
            case 0:
                resId = AppResources.QAPResource.ssl_error_reason_0_not_yet_valid;
                break;
            case 1:
                resId = AppResources.QAPResource.ssl_error_reason_1_expired;
                break;
            case 2:
                resId = AppResources.QAPResource.ssl_error_reason_2_idmismatch;
                break;
            case 3:
                resId = AppResources.QAPResource.ssl_error_reason_3_untrusted;
                break;
            case 4:
                resId = AppResources.QAPResource.ssl_error_reason_4_date_invalid;
                break;
            case 5:
                resId = AppResources.QAPResource.ssl_error_reason_5_invalid;
                break;
        }
        return context.getString(resId);
    }
}

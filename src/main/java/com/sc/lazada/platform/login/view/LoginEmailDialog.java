/*
 * Shows a popup list of the email addresses held by LoginModule and passes the one the user taps
 * to an OnLoginDismissListener before closing. The constructor builds the whole window: it sizes
 * it, wires the clear button and fills a LanguageChoiceAdapter with the emails. A row tap goes
 * through invalidate. The clear button wipes the stored emails and reports whatever email
 * LoginModule returns afterwards. Both paths dismiss the dialog, so the listener must be set
 * before the user taps or the choice is silently dropped.
 */
package com.sc.lazada.platform.login.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.AppResources;
import com.sc.lazada.platform.login.LoginModule;
import com.sc.lazada.platform.login.main.cl.LanguageChoiceAdapter;
import com.sc.lazada.platform.login.main.cl.OnLoginDismissListener;

import java.util.ArrayList;
import java.util.List;

public class LoginEmailDialog extends Dialog implements DialogInterface.OnClickListener, View.OnClickListener, IRecyclerItemCallback {

    private LanguageChoiceAdapter adapter;
    private RecyclerView recyclerView;
    private OnLoginDismissListener dismissListener;
    private View clearButton;

    public LoginEmailDialog(@NonNull Context context) {
        super(context);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppResources.LayoutResources.login_email_dialog);
        getWindow().setBackgroundDrawableResource(AppResources.ColorResources.transparent);
        // Width comes from DisplayUtils but height from the stored screen record; on a 1080 by
        // 1920 screen the window is 972 by 1344 pixels.
        getWindow().setLayout((int) (DisplayUtils.getScreenWidth() * 0.9), (int) (StorageUtils.LazadaCoreRecord.getScreenHeight() * 0.7));
        clearButton = findViewById(AppResources.Id.login_email_clear);
        // The clear button is the only view given this View.OnClickListener, so onClick(View) does
        // not check which view was hit.
        clearButton.setOnClickListener(this);
        recyclerView = findViewById(AppResources.Id.login_dialog_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The dialog is handed to the adapter as its IRecyclerItemCallback, and invalidate below
        // treats the position it receives as a row index into the adapter.
        adapter = new LanguageChoiceAdapter(context, this);
        recyclerView.setAdapter(adapter);
        List<String> datas = new ArrayList<>();
        String[] emails = LoginModule.getInstance().getLoginEmails();
        // A null array from getLoginEmails leaves the list empty rather than failing.
        if (null != emails) {
            for (String email : emails) {
                datas.add(email);
            }
        }
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
    }

    public void setDismissListener(OnLoginDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onClick(View v) {
        // Clearing happens first, so the email passed on is the one LoginModule reports after the
        // clear.
        LoginModule.getInstance().clearEmails();
        if (null != dismissListener) {
            dismissListener.onChangeEmail(LoginModule.getInstance().getLoginEmail());
        }
        dismiss();
    }

    @Override
    public void invalidate(int position) {
        Object obj = adapter.getItem(position);
        // Only String items are reported; any other or null item just closes the dialog.
        if (obj instanceof String) {
            if (null != dismissListener) {
                dismissListener.onChangeEmail((String)obj);
            }
        }
        dismiss();
    }
}

/*
 * Screen for editing one text value: the value arrives in the setting_change extra, the title
 * comes from im_params, and the result goes back to the caller under the same setting_change key.
 * A TextWatcher keeps a length counter against the 2000 limit, and the soft keyboard opens 600 ms
 * after creation. Both the title-bar back action and the system back key go through back(), which
 * sets RESULT_OK only when the text really changed and then finishes.
 */
package com.sc.lazada.me.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class ChangeReplyActivity extends AbsBaseActivity implements View.OnClickListener {

    private EditText mEditText;
    private String mOldText;
    private TextView mCount;
    private static final int MAX_TEXT_COUNT = 2000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MeResources.LayoutRes2.setting_change_message);

        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        CoTitleBar titleBar = (CoTitleBar) findViewById(MeResources.IdRes2.title_bar);
        titleBar.setBackActionListener(this);

        mEditText = (EditText) findViewById(MeResources.IdRes2.et_content);
        mCount = (TextView) findViewById(MeResources.IdRes2.txt_count);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable editable) {
                int len = editable.length();
                // The counter reads length over limit; for example, 15 characters shows 15/2000.
                mCount.setText(len + "/" + MAX_TEXT_COUNT);
                mCount.setTextColor(len >= MAX_TEXT_COUNT?getResources().getColor(MeResources.ColorRes2.qn_ff0000):getResources()
                        .getColor(MeResources.ColorRes2.qn_8e969c));
                // The toast repeats on every edit that leaves the text at 2000 or more characters.
                if(len >= MAX_TEXT_COUNT){
                    StorageUtils.LazadaCoreModel.showTextToast(ChangeReplyActivity.this,getString(MeResources.StringRes2.lazada_me_contentlimited));
                }
            }
        });

        // Without the extra, mOldText stays null; setText shows that as empty and back() treats it
        // as empty.
        if(getIntent() != null){
            mOldText = getIntent().getStringExtra("setting_change");
            String title = getIntent().getStringExtra("im_params");
            titleBar.setTitle(title);
        }

        mEditText.setText(mOldText);
        mEditText.requestFocus();

        AppContext.postDelayed(new Runnable() {
            @Override
            public void run(){
                InputMethodManager imm = ((InputMethodManager) mEditText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE));
                imm.showSoftInput(mEditText, 0);
            }
        }, 600);
    }

    /**
     * Only the title bar's back action is registered with this listener, so any click that reaches
     * it leaves the screen.
     */
    @Override
    public void onClick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        String newText = mEditText.getText().toString();
        boolean isChanged = false;
        if(!TextUtils.isEmpty(newText)){
            // Text longer than the limit is cut to its first 2000 characters before it is compared
            // and returned.
            if(newText.length() > MAX_TEXT_COUNT){
                newText = newText.substring(0,MAX_TEXT_COUNT);
            }
            // Only the trimmed text is compared, but the untrimmed text is returned: old hi and
            // new hi with trailing spaces counts as unchanged, and any text counts as changed when
            // mOldText is null.
            isChanged = !newText.trim().equals(mOldText);
        } else {
            if(!TextUtils.isEmpty(mOldText)){
                isChanged = true;
            }
        }
        // Without a change no result is set, so the caller gets the default RESULT_CANCELED.
        if(isChanged){
            Intent intent = new Intent();
            intent.putExtra("setting_change",newText);
            setResult(RESULT_OK,intent);
        }
        finish();
    }
}

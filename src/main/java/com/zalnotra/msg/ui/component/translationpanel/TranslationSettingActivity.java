/*
 * Settings screen where the user picks a source and a target translation language for one chat
 * account, whose id arrives as the ACCOUNT_ID intent extra. On create it shows the choices stored
 * through TranslationSettingPresenter, then shows a loading dialog while the presenter fetches the
 * language map. The callback replaces the displayed choices and keeps the map for the two picker
 * dialogs. Picking a source resets the target to that source's first allowed target. Confirm sends
 * both breviaries to the server, and only a success callback stores them locally and closes the
 * screen with RESULT_OK.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.component.translationpanel.model.TranslationInfo;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguage;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLanguageDialog;
import com.zalnotra.msg.ui.open.CustomerRegistry;
import com.zalnotra.msg.ui.open.ITitleBarCustomer;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MsgUIParamsProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译设置页面
 */

public class TranslationSettingActivity extends AbsBaseActivity implements TranslationSettingPresenter.TranslationSettingListener {

    /**
     * Each language is held as a pair. The breviary is sent to the server and used to match list
     * entries, and the display name is shown in the text views.
     */
    private String sourceLanguage, targetLanguage, sourceBreviary, targetBreviary;
    private RelativeLayout settingContent, sourceChooser, targetChooser;
    private TextView sourceLanguageText, targetLanguageText, confirmButton;
    private AlertDialog alertDialog;
    private TranslationLanguageDialog languageDialog;
    /**
     * The language map from the server stays null until onGetRemoteLanguage runs, so pickers
     * opened before then are handed null.
     */
    private List<TranslationLanguage> remoteLanguages;
    private TranslationSettingPresenter translationSettingPresenter;
    private String accountId;
    public static final String ACCOUNT_ID = "account_id";
    private final String TAG = "TranslationSetting";

    public TranslationSettingActivity() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(UiResources.Layout2.chatting_layout_translation_setting);

        accountId = getIntent().getStringExtra(ACCOUNT_ID);
        setStatusBarTranslucent();

        // Stored choices are read before initFindView, which needs them to fill the two text
        // views.
        translationSettingPresenter = new TranslationSettingPresenter(accountId, this);
        sourceBreviary = translationSettingPresenter.getSourceBreviary();
        sourceLanguage = translationSettingPresenter.getSourceLanguage();

        targetBreviary = translationSettingPresenter.getTargetBreviary();
        targetLanguage = translationSettingPresenter.getTargetLanguage();

        // The order matters: initFindView sets settingContent and confirmButton, which
        // initTitlebar and applyBottomButtonStyle then use.
        initFindView();
        initTitlebar();
        applyBottomButtonStyle();
        // The context is set before the request because the presenter's response handling uses it
        // for toasts and default strings.
        translationSettingPresenter.setContext(this);

        // get remote languages
        showLoadingDialog();
        // The presenter calls onGetRemoteLanguage for success and failure codes alike, and that
        // callback is where this dialog is dismissed.
        translationSettingPresenter.requestRemoteLanguages();

    }

    @Override
    public void onGetRemoteLanguage(TranslationInfo languageInfo) {

        // The work is posted to the UI thread because it touches views and the thread of the
        // network callback is not fixed here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TranslationSettingActivity.this.remoteLanguages = languageInfo.getLanguages();

                // Here fromLang carries the source breviary and toLang the source display name.
                // They are applied only when a source breviary is present; otherwise the stored
                // choice stays on screen.
                if (!TextUtils.isEmpty(languageInfo.getFromLang())) {
                    sourceBreviary = languageInfo.getFromLang();
                    sourceLanguage = languageInfo.getToLang();
                    sourceLanguageText.setText(languageInfo.getToLang());
                }

                // Likewise, fromLangName carries the target breviary and toLangName the target
                // display name.
                if (!TextUtils.isEmpty(languageInfo.getFromLangName())) {
                    targetBreviary = languageInfo.getFromLangName();
                    targetLanguage = languageInfo.getToLangName();
                    targetLanguageText.setText(languageInfo.getToLangName());
                }
                // The dialog is dismissed even when the info is empty, so a failed request still
                // releases the loading dialog.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onSetLanguageSuccess() {
        // Local storage is written only after the server accepted the change, so a failed update
        // leaves the stored pair as it was.
        translationSettingPresenter.saveSourceLanguage(sourceBreviary, sourceLanguage);
        translationSettingPresenter.saveTargetLanguage(targetBreviary, targetLanguage);
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void onSetLanguageFail() {

    }

    private void initTitlebar() {
        ITitleBar titleBarCustomer = CustomerRegistry.getInstance().getCustomer(ITitleBarCustomer.class).createTitlebar(this);
        titleBarCustomer.useImmersivePadding();
        titleBarCustomer.setTitle(getResources().getString(UiResources.StringRes2.lazada_im_translation_setting_titlebar_text));
        titleBarCustomer.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout's placeholder title bar is swapped for the customer's view. The new view gets
        // the same id and index 0, so views positioned relative to that id still find it.
        View titleBarView = findViewById(UiResources.Id.titlebar);
        settingContent.removeView(titleBarView);
        View titleBar = (View)titleBarCustomer;
        titleBar.setId(titleBarView.getId());
        settingContent.addView(titleBar, 0);

    }

    private void initFindView() {

        settingContent = (RelativeLayout) findViewById(UiResources.Id.setting_content);

        sourceChooser = (RelativeLayout) findViewById(UiResources.Id.rl_choose_source);
        targetChooser = (RelativeLayout) findViewById(UiResources.Id.rl_choose_target);

        sourceLanguageText = (TextView) findViewById(UiResources.Id.tv_source_language);
        targetLanguageText = (TextView) findViewById(UiResources.Id.tv_target_language);

        confirmButton = (TextView) findViewById(UiResources.Id.btn_translation_confim);

        // 初始化 sp语言

        if (TextUtils.isEmpty(sourceLanguage)) {
            sourceLanguageText.setText(UiResources.StringRes2.lazada_im_translation_source_language_default);
        } else {
            sourceLanguageText.setText(sourceLanguage);
        }

        if (TextUtils.isEmpty(targetLanguage)) {
            targetLanguageText.setText(UiResources.StringRes2.lazada_im_translation_target_language_default);
        } else {
            targetLanguageText.setText(targetLanguage);
        }

        sourceChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built on each click and filled with every source language in the
                // map.
                languageDialog = new TranslationLanguageDialog(TranslationSettingActivity.this);
                languageDialog.updateLanguages(remoteLanguages);
                languageDialog.setItemSelectedListener(new TranslationLanguageDialog.OnItemSelected() {
                    @Override
                    public void onItemClicked(TranslationLanguage model) {
                        sourceLanguage = model.getLangName();
                        sourceBreviary = model.getBreviary();
                        sourceLanguageText.setText(sourceLanguage);
                        // Changing the source also moves the target to the first target listed for
                        // the new source, so the pair stays consistent.
                        selectFirstTargetLanguage(sourceBreviary);
                    }
                });
                languageDialog.setSelectName(sourceLanguage);
                languageDialog.show();
            }
        });

        targetChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                languageDialog = new TranslationLanguageDialog(TranslationSettingActivity.this);
                // The target list is built from the currently chosen source breviary, so it
                // reflects a source picked just before.
                List<TranslationLanguage> targetLanguages = getTargetLanguages(sourceBreviary);
                languageDialog.updateLanguages(targetLanguages);

                languageDialog.setSelectName(targetLanguage);
                languageDialog.setItemSelectedListener(new TranslationLanguageDialog.OnItemSelected() {
                    @Override
                    public void onItemClicked(TranslationLanguage model) {
                        targetBreviary = model.getBreviary();
                        targetLanguage = model.getLangName();
                        targetLanguageText.setText(targetLanguage);
                    }
                });

                languageDialog.show();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only breviaries are sent. The display names stay in fields until
                // onSetLanguageSuccess stores them.
                translationSettingPresenter.updateTranslationSetting(sourceBreviary, targetBreviary);
            }
        });
    }

    /**
     * 替换图片，颜色等
     */
    private void applyBottomButtonStyle() {
        MsgUIParamsProvider paramsProvider = ConfigManager.getInstance().getMsgUIParamsProvider();
        if (paramsProvider == null) {
            return;
        }

        int resId = paramsProvider.settingActivityBottomBtnBackground();
        // Only ids above zero are applied; otherwise the layout's own background is kept.
        if (resId > 0) {
            confirmButton.setBackgroundResource(resId);
        }
    }

    /**
     * Returns a new list with the targets of the first source entry whose breviary matches. It
     * returns an empty list when nothing matches, and null before the language map has arrived.
     */
    private List<TranslationLanguage> getTargetLanguages(String breviary) {

        if (remoteLanguages == null) {
            return null;
        }

        List<TranslationLanguage> result = new ArrayList<>();

        for (int i = 0; i < remoteLanguages.size(); i++) {

            TranslationLanguage sourceLanguage = remoteLanguages.get(i);

            // The loop stops at the first match, so a breviary listed twice uses only its first
            // entry.
            if (breviary.equals(sourceLanguage.getBreviary())) {
                if (sourceLanguage.getTargetList() != null) {
                    result.addAll(sourceLanguage.getTargetList());
                }
                break;
            }
        }

        return result;
    }

    // update params 的时候，优先马上选取 某一个sourcelanguage, 的第一个target 作为目标
    private void selectFirstTargetLanguage(String breviary) {

        // Uses the same lookup as getTargetLanguages. The current target is left unchanged when
        // the breviary is empty, the map is missing, or the matched target list is empty.
        if (TextUtils.isEmpty(breviary)) {
            return;
        }


        if (remoteLanguages == null) {
            return;
        }

        List<TranslationLanguage> result = new ArrayList<>();

        for (int i = 0; i < remoteLanguages.size(); i++) {

            TranslationLanguage sourceLanguage = remoteLanguages.get(i);

            if (breviary.equals(sourceLanguage.getBreviary())) {
                if (sourceLanguage.getTargetList() != null) {
                    result.addAll(sourceLanguage.getTargetList());
                }
                break;
            }
        }

        // For example, picking a source whose targetList holds breviaries "a" then "b" sets the
        // target to "a" and shows its name.
        if (!result.isEmpty()) {
            targetBreviary = result.get(0).getBreviary();
            targetLanguage = result.get(0).getLangName();

            targetLanguageText.setText(result.get(0).getLangName());
        }


    }

    public void showLoadingDialog() {
        // A bare dialog with a default ColorDrawable, which is transparent, so only the loading
        // layout is visible.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.show();
        // The layout is set after show(), because an AlertDialog builds its own content when first
        // shown and would replace a layout set earlier.
        alertDialog.setContentView(UiResources.Layout2.translation_loading_dialog);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        // The guard makes a call with no dialog, or one already closed, do nothing.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }
}

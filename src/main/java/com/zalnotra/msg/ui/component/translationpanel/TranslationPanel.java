/*
 * A view below the chat input that shows the translation of what the user types, with the current
 * source and target language codes. Text arrives through doTranslationValues, and curSourceText
 * always holds the newest text. While a translation runs, new text is only stored. When the
 * running one ends with a different source, the panel translates the stored text.
 * TranslationHandler does the network work and calls back into this view.
 * TranslationSettingPresenter supplies stored and remote language codes. setAccountId must follow
 * construction.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.msg.ui.UiResources;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationLoadingView;
import com.zalnotra.msg.ui.component.translationpanel.model.TranslationInfo;
import com.zalnotra.msg.ui.util.ExpressionUtil;
import com.zalnotra.msg.ui.util.TranslationPrefs;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;

import java.util.regex.Pattern;

public class TranslationPanel extends RelativeLayout
    implements TranslationHandler.TranslationResultListener, TranslationSettingPresenter.TranslationSettingListener, TranslationViewInterface{
  private TranslationHandler translationHandler;

  private String accountId;

  private RelativeLayout rlTranslationRoot;
  private LinearLayout llTranslationLanguageRoot;
  private TextView tvTranslationLanguageTarget;
  private TextView tvTranslationLanguageSource;
  private EditText etTranslationInputPanel;
  private Context mContext;
  /**
   * Codes last read from the presenter or the remote reply; the labels show them uppercased.
   */
  private String sourceBreviary;
  private String targetBreviary;
  private TranslationSettingPresenter translationSettingPresenter;
  /**
   * Same pattern TranslationHandler uses when sending text, so the same bracketed codes are drawn
   * as spans here.
   */
  final Pattern emojiPatten = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);
  private TranslationLoadingView mLoadingView;
  private TextView mBtnTryAgain;
  private LinearLayout mTranslationErrorRoot;
  private RelativeLayout mTranslationInputRoot;
  /**
   * False from onStartLoadingView until onEndLoadingView; while false, doTranslationValues only
   * records the text. It starts true so the first text is translated.
   */
  private volatile boolean translateFinish = true;

  /**
   * 当前需要翻译的sourceText.
   */
  private String curSourceText;


  public TranslationPanel(Context context) {
    super(context, null);
    initWholeView(context);
  }

  public TranslationPanel(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    initWholeView(context);
  }

  public TranslationPanel(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initWholeView(context);
  }

  /**
   * Posts the update onto the view's queue. Empty fields leave the current labels unchanged.
   */
  @Override public void onGetRemoteLanguage(final TranslationInfo model) {
    post(new Runnable() {
      @Override public void run() {
        if (!TextUtils.isEmpty(model.getFromLang())) {
          sourceBreviary = model.getFromLang();
          tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
        }

        if (!TextUtils.isEmpty(model.getFromLangName())) {
          targetBreviary = model.getFromLangName();
          tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
        }
      }
    });
  }

  @Override public void onSetLanguageSuccess() {

  }

  @Override public void onSetLanguageFail() {

  }

  private void initWholeView(Context context) {
    // Created before initFindView, which reads the stored codes from it. accountId is still null
    // here; setAccountId passes the real one later.
    translationSettingPresenter = new TranslationSettingPresenter(accountId,TranslationPanel.this);
    mContext = context;
    translationSettingPresenter.setContext(mContext);
    translationHandler = new TranslationHandler(context);
    // Inflates into this layout; the lookups in initFindView depend on it.
    LayoutInflater.from(context).inflate(UiResources.Layout2.msg_opensdk_translation_panel_new, this);
    initFindView();
  }

  private void initFindView() {
    rlTranslationRoot = (RelativeLayout) findViewById(UiResources.Id.rl_translation_root);
    llTranslationLanguageRoot = (LinearLayout) findViewById(UiResources.Id.ll_translation_language_root_layout);
    tvTranslationLanguageSource = (TextView) findViewById(UiResources.Id.tvTranslationLanguage_source);
    tvTranslationLanguageTarget = (TextView) findViewById(UiResources.Id.tvTranslationLanguage_target);
    etTranslationInputPanel = (EditText) findViewById(UiResources.Id.etTranslationInputPanel);
    // The cursor stays hidden until the field holds text; see setEditTextStatus.
    etTranslationInputPanel.setCursorVisible(false);
    mLoadingView = (TranslationLoadingView) findViewById(UiResources.Id.translation_loading_view);
    mTranslationErrorRoot = (LinearLayout) findViewById(UiResources.Id.translation_error_root);
    mTranslationInputRoot = (RelativeLayout) findViewById(UiResources.Id.translation_panel_input_root);
    mBtnTryAgain = (TextView) findViewById(UiResources.Id.translation_try_again);
    mBtnTryAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    mBtnTryAgain.getPaint().setAntiAlias(true);

    // An empty stored code shows the default string resource instead, uppercased.
    targetBreviary = translationSettingPresenter.getTargetBreviary();
    if (TextUtils.isEmpty(targetBreviary)) {
      tvTranslationLanguageTarget.setText(mContext.getString(UiResources.StringRes2.lazada_im_translation_target_breviary_default).toUpperCase());
    } else {
      tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
    }

    sourceBreviary = translationSettingPresenter.getSourceBreviary();
    if (TextUtils.isEmpty(sourceBreviary)) {
      tvTranslationLanguageSource.setText(mContext.getString(UiResources.StringRes2.lazada_im_translation_source_breviary_default).toUpperCase());
    } else {
      tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
    }

    llTranslationLanguageRoot.setClickable(true);
    // Opens the language settings with request code 1. The cast requires this panel to be created
    // with an Activity context.
    llTranslationLanguageRoot.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        //启动翻译设置界面
        Intent intent = new Intent();
        intent.putExtra("account_id",accountId);
        intent.setClass(mContext, TranslationSettingActivity.class);
        ((Activity) mContext).startActivityForResult(intent,1);
      }
    });

    etTranslationInputPanel.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable editable) {
        // Non-empty text makes the field focusable with a cursor. Empty text also switches back
        // from the error row to the input area.
        if (!TextUtils.isEmpty(editable.toString())) {
          setEditTextStatus(true);
        } else {
          setEditTextStatus(false);
        }

        //公用表情的替换
        if (Spannable.class.isInstance(editable)) {
          // Redraws expression codes as spans after each change. Failures are only logged, so
          // typing continues.
          try {
            ExpressionUtil.applyExpressionSpans(etTranslationInputPanel.getContext(), editable, emojiPatten);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });
    mBtnTryAgain.setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        // Retries the last requested text directly, skipping the translateFinish check.
        translationHandler.translate(curSourceText, TranslationPanel.this);
      }
    });

  }

  private void setEditTextStatus( boolean editableStatus){
    etTranslationInputPanel.setCursorVisible(editableStatus);//可点击状态
    etTranslationInputPanel.setFocusable(editableStatus);
    etTranslationInputPanel.setFocusableInTouchMode(editableStatus);
    if (!editableStatus){
      //不可点击状态
      mTranslationInputRoot.setVisibility(VISIBLE);
      mTranslationErrorRoot.setVisibility(GONE);
    }
  }
  @Override
  public String getTranslationEditText() {
    // Returns null when translation is off for the user, so callers must handle null.
    if(TranslationPrefs.isTranslationEnabledForUser()) {
      return etTranslationInputPanel.getText().toString();
    }else{
      return null;
    }
  }

  @Override
  public View getTranslationRootView() {
    return rlTranslationRoot;
  }

  @Override
  public void refreshTranslationPanel() {
    // These locals shadow the fields, so only the labels change. The stored sourceBreviary and
    // targetBreviary stay as they were.
    String targetBreviary = translationSettingPresenter.getTargetBreviary();
    String sourceBreviary = translationSettingPresenter.getSourceBreviary();
    targetBreviary = TextUtils.isEmpty(targetBreviary)?mContext.getString(UiResources.StringRes2.lazada_im_translation_target_breviary_default):targetBreviary;
    sourceBreviary = TextUtils.isEmpty(sourceBreviary)?mContext.getString(UiResources.StringRes2.lazada_im_translation_source_breviary_default):sourceBreviary;

    tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
    tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
  }


  @Override
  public void onTranslation(final String sourceText, final String resultText) {
    // An empty or null result clears the field. Through the text watcher, that also makes the
    // field non-focusable.
    post(new Runnable() {
      @Override public void run() {
        if(!TextUtils.isEmpty(resultText)) {
          etTranslationInputPanel.setText(resultText);
        } else {
          etTranslationInputPanel.setText("");
        }
      }
    });
  }

  @Override public void onStartLoadingView() {
    // Runs before the network call, so text typed during a request is only stored.
    translateFinish = false;
    if (mLoadingView != null) {
      mLoadingView.startAnimation();
    }

  }

  @Override public void onEndLoadingView(String s) {
    translateFinish = true;
    if (mLoadingView != null) {
      mLoadingView.stopAnimation();
    }
    // Example: "hel" is being translated when "hello" arrives, and doTranslationValues only stores
    // it. When "hel" ends, the mismatch starts a translation of "hello". A matching source ends
    // the chain.
    if (!TextUtils.equals(s, curSourceText)) {
      doTranslationValues(curSourceText);
    }
  }

  @Override
  public void onTranslateError(boolean isShow) {
    // Shows either the error row or the input area, never both.
    if (isShow) {
      mTranslationErrorRoot.setVisibility(VISIBLE);
      mTranslationInputRoot.setVisibility(GONE);
    } else {
      mTranslationInputRoot.setVisibility(VISIBLE);
      mTranslationErrorRoot.setVisibility(GONE);
    }
  }

  @Override
  public void doTranslationValues(String editTextTxt) {
    curSourceText = editTextTxt;
    // During the 100 ms debounce, before onStartLoadingView runs, this is still true. Quick typing
    // therefore goes straight to translate, which collapses it.
    if (translateFinish) {
      //调用翻译功能
      translationHandler.translate(editTextTxt, this);
    }
  }

  @Override
  public void hideTranslationPanel(boolean hide) {
    if (hide) {
      //隐藏面板
      rlTranslationRoot.setVisibility(GONE);
    }else {
      //重现面板
      rlTranslationRoot.setVisibility(VISIBLE);
    }
  }

  /**
   * Event dispatch is not used: nothing is consumed and no parent or listener is kept.
   */
  @Override public boolean dispatch(Event<?> event) {
    return false;
  }

  @Override public void setDispatchParent(IEventDispatch dispatchParent) {

  }

  @Override public IEventDispatch getDispatchParent() {
    return null;
  }

  @Override public void setEventListener(EventListener eventListener) {

  }

  @Override
  public void setAccountId(String accountId) {
    this.accountId = accountId;
    // Visibility follows the user-level preference, not anything per account.
    if(TranslationPrefs.isTranslationEnabledForUser()){
      rlTranslationRoot.setVisibility(VISIBLE);
    }
    else{
      rlTranslationRoot.setVisibility(GONE);
    }
    // The handler uses the id to read this account's stored languages and sends it as the
    // receiver.
    translationHandler.setAccountId(accountId);
    translationSettingPresenter.setAccountId(accountId);
    targetBreviary = translationSettingPresenter.getTargetBreviary();
    if (TextUtils.isEmpty(targetBreviary)) {
      tvTranslationLanguageTarget.setText(mContext.getString(UiResources.StringRes2.lazada_im_translation_target_breviary_default).toUpperCase());
    } else {
      tvTranslationLanguageTarget.setText(targetBreviary.toUpperCase());
    }
    sourceBreviary = translationSettingPresenter.getSourceBreviary();
    if (TextUtils.isEmpty(sourceBreviary)) {
      tvTranslationLanguageSource.setText(mContext.getString(UiResources.StringRes2.lazada_im_translation_source_breviary_default).toUpperCase());
    } else {
      tvTranslationLanguageSource.setText(sourceBreviary.toUpperCase());
    }
    // Requests remote language info after the local labels are set.
    translationSettingPresenter.requestRemoteLanguages();
  }
}

/*
 * Shows and edits three auto-reply rules (on a first message, outside working hours, in holiday
 * mode), each a switch plus a reply text. On view creation it asks the IM service to load the
 * stored rules, which come back through showAutoReply and set the switches, the texts and the
 * baseline mask mOldValue. Switch toggles update mNewValue, and text edits made on a separate
 * screen opened for result set mTextChanged. doSave sends all three rules to the service as JSON,
 * and the type-5 local event received while the fragment is resumed reports the outcome and moves
 * the baseline forward. Back press offers to save when the masks differ or a text changed.
 */
package com.sc.lazada.me.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.base.AbsBaseFragment;
import com.sc.lazada.common.ui.utils.DialogUtil;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.core.event.ILocalEventCallback;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.platform.service.ServiceManager;
import com.sc.lazada.platform.service.im.IAutoView;
import com.sc.lazada.platform.service.im.IIMService;

import java.util.HashMap;

/**
 * Implements IAutoView so the IM service can hand loaded rules to showAutoReply, and
 * OnSaveListener so saving goes through doSave.
 */
public class AutoReplyFragment extends AbsBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ILocalEventCallback, OnSaveListener, IAutoView {

    /**
     * Request codes passed to startForResult and matched in onActivityResult: codes 1 to 3 come
     * from onClick's text editor, code 4 from the working-hours screen.
     */
    private static final int REQUEST_CODE_AUTO = 1;
    private static final int REQUEST_CODE_TIME = 2;
    private static final int REQUEST_CODE_HOLIDAY = 3;
    public static final int REQUEST_CODE_SET_WORKTIME = 4;

    private SwitchMenuLayout mAutoSwitch;
    private SwitchMenuLayout mTimeSwitch;
    private SwitchMenuLayout mHolidaySwitch;
    private TextView mAutoContent;
    private TextView mTimeContent;
    private TextView mHolidayContent;

    private View mAutoTitle;
    private View mTimeTitle;
    private View mHolidayTitle;

    /**
     * Each switch owns one distinct bit, so a mask holds all three states at once; for example
     * auto and holiday on gives 0x01 | 0x04 = 0x05.
     */
    private static final int CHECK_AUTO = 0x01;
    private static final int CHECK_TIME = 0x02;
    private static final int CHECK_HOLIDAY = 0x04;
    /**
     * True from the moment a save is sent until the type-5 event arrives; doSave returns at once
     * while it is set, so repeated taps do not send twice.
     */
    private boolean mDuringCommit;
    /**
     * Set when any reply text comes back from the editor and cleared only by a successful save.
     */
    private boolean mTextChanged;

    // bit masks of the switch states, built from the CHECK_* flags
    private int mOldValue = 0; // 000
    /**
     * mNewValue follows the switches as the user toggles them, while mOldValue holds the last
     * loaded or saved state; a nonzero XOR of the two means unsaved switch changes.
     */
    private int mNewValue = 0; // 000

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeResources.LayoutRes2.setting_im_auto, container, false);
        mAutoSwitch = (SwitchMenuLayout) view.findViewById(MeResources.IdRes2.setting_auto_switch);
        // All three switches share one listener, and onCheckedChanged reads this tag to tell them
        // apart.
        mAutoSwitch.setSwitchButtonTag(MeResources.IdRes2.setting_auto_switch);
        mAutoTitle = view.findViewById(MeResources.IdRes2.setting_auto_title);
        mAutoContent = (TextView) view.findViewById(MeResources.IdRes2.setting_auto_content);
        mTimeSwitch = (SwitchMenuLayout) view.findViewById(MeResources.IdRes2.setting_time_switch);
        mTimeSwitch.setSwitchButtonTag(MeResources.IdRes2.setting_time_switch);
        mTimeTitle = view.findViewById(MeResources.IdRes2.setting_time_title);
        mTimeContent = (TextView) view.findViewById(MeResources.IdRes2.setting_time_content);
        mHolidaySwitch = (SwitchMenuLayout) view.findViewById(MeResources.IdRes2.setting_holiday_switch);
        mHolidaySwitch.setSwitchButtonTag(MeResources.IdRes2.setting_holiday_switch);
        mHolidayTitle = view.findViewById(MeResources.IdRes2.setting_holiday_title);
        mHolidayContent = (TextView) view.findViewById(MeResources.IdRes2.setting_holiday_content);

        mAutoSwitch.setTitle(getString(MeResources.StringRes2.lazada_me_whenreceiving));
        // Placeholder kept until showAutoReply supplies stored text, and kept as well when the
        // stored text is empty.
        mAutoContent.setText("default text");
        mTimeSwitch.setTitle(getString(MeResources.StringRes2.lazada_me_whennotduring));
        mTimeSwitch.setSubTitle(getString(MeResources.StringRes2.lazada_setting_im_autoreply_worktime_tip));
        mTimeSwitch.updateSubTitleVisible(true);
        mTimeContent.setText("default text");
        mHolidaySwitch.setTitle(getString(MeResources.StringRes2.lazada_me_whenholidaymode));
        mHolidaySwitch.setSubTitle(getString(MeResources.StringRes2.lazada_me_holidaytimeseller));
        mHolidaySwitch.updateSubTitleVisible(true);
        mHolidayContent.setText("default text");

        mAutoSwitch.setOnCheckedChangeListener(this);
        mTimeSwitch.setOnCheckedChangeListener(this);
        mHolidaySwitch.setOnCheckedChangeListener(this);

        // When the service is absent no rules load, and the switches and masks stay at their
        // initial state.
        IIMService imService = ServiceManager.getInstance().getService(IIMService.class);
        if (imService != null) {
            imService.loadAutoReplyMessage(this);
        }

        mAutoContent.setOnClickListener(this);
        mTimeContent.setOnClickListener(this);
        mHolidayContent.setOnClickListener(this);

        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void showAutoReply(Object value) {
        if (value instanceof HashMap) {
            HashMap map = (HashMap) value;
            HashMap autoMap = (HashMap) map.get("event_first_time");
            if (autoMap != null) {
                String autoText = (String) autoMap.get("value");
                if (!TextUtils.isEmpty(autoText)) {
                    mAutoContent.setText(autoText);
                }
                // The flag arrives as text, and booleanOf turns null, empty or anything other than
                // "true" into false.
                boolean isChecked = booleanOf((String) autoMap.get("isSwitchOn"));
                if (isChecked) {
                    mOldValue |= CHECK_AUTO;
                }
                mAutoSwitch.setChecked(isChecked);
                updateAutoContent(isChecked);
            } else {
                updateAutoContent(false);
            }
            HashMap timeMap = (HashMap) map.get("event_nonworking");
            if (timeMap != null) {
                String timeText = (String) timeMap.get("value");
                if (!TextUtils.isEmpty(timeText)) {
                    mTimeContent.setText(timeText);
                }
                boolean isChecked = booleanOf((String) timeMap.get("isSwitchOn"));
                if (isChecked) {
                    mOldValue |= CHECK_TIME;
                }
                mTimeSwitch.setChecked(isChecked);
                updateTimeContent(isChecked);
            } else {
                updateTimeContent(false);
            }
            HashMap holidayMap = (HashMap) map.get("event_holiday");
            if (holidayMap != null) {
                String holidayText = (String) holidayMap.get("value");
                if (!TextUtils.isEmpty(holidayText)) {
                    mHolidayContent.setText(holidayText);
                }
                boolean isChecked = booleanOf((String) holidayMap.get("isSwitchOn"));

                if (isChecked) {
                    mOldValue |= CHECK_HOLIDAY;
                }
                mHolidaySwitch.setChecked(isChecked);
                updateHolidayContent(isChecked);
            } else {
                updateHolidayContent(false);
            }
            mNewValue = mOldValue;
        }
    }

    @Override
    public String getEventType() {
        return "IM_ME";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so save results are received only while the
        // fragment is in the foreground.
        LocalEventBus.getInstance().register(this);
    }
    @Override
    public void onEvent(LocalMessage localMessage) {
        // Type 5 carries the save result. On "success" the baseline takes the current mask and the
        // text flag clears, so back press no longer prompts. On any other value both stay as they
        // are and the changes remain pending.
        if (localMessage.getType() == 5) {
            mDuringCommit = false;
            hideProgress();
            if ("success".equals(localMessage.getStringValue())) {
                StorageUtils.LazadaCoreModel.showTextToast(getContext(), getString(MeResources.StringRes2.lazada_me_imsavesuccess));
                mOldValue = mNewValue;
                mTextChanged = false;
            } else {
                StorageUtils.LazadaCoreModel.showTextToast(getContext(), getString(MeResources.StringRes2.lazada_me_imsavefailed));
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        LocalEventBus.getInstance().unregister(this);
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case, so this returns false for
     * null, empty or any other text.
     */
    private boolean booleanOf(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Boolean.valueOf(value);
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getTag() instanceof Integer) {
            int viewID = (Integer) buttonView.getTag();
            // Every branch overwrites this default, and any tag other than the auto or time id
            // falls into the holiday branch.
            int currentCheck = CHECK_AUTO;
            if (viewID == MeResources.IdRes2.setting_auto_switch) {
                currentCheck = CHECK_AUTO;
                updateAutoContent(isChecked);
            } else if (viewID == MeResources.IdRes2.setting_time_switch) {
                currentCheck = CHECK_TIME;
                if (isChecked) {
                    // The dialog is offered only when the time bit is set in neither mask, that
                    // is, when the user turns the rule on for the first time on this screen. The
                    // early return still sets the time bit in mNewValue.
                    if ((mNewValue & CHECK_TIME) == CHECK_TIME || (mOldValue & CHECK_TIME) == CHECK_TIME) {
                        updateTimeContent(isChecked);
                        mNewValue = mNewValue | CHECK_TIME;
                        return;
                    }
                    // first time enabled: offer to set the working hours
                    showDialog();
                }
                // showDialog does not block, so the switch stays on and its bit is set below;
                // cancelling the dialog later unchecks the switch.
                updateTimeContent(isChecked);
            } else {
                currentCheck = CHECK_HOLIDAY;
                updateHolidayContent(isChecked);
            }
            if (isChecked) {
                mNewValue = mNewValue | currentCheck;
            } else {
                // AND with the complement clears only this switch's bit and leaves the other two
                // untouched.
                mNewValue = mNewValue & (~currentCheck);
            }
        }
    }

    /**
     * Shows or hides the title and text together. Checking only the title's visibility skips
     * needless updates and relies on title and text always sharing visibility; the time and
     * holiday versions below work the same way.
     */
    private void updateAutoContent(boolean isChecked) {
        int value = isChecked ? View.VISIBLE : View.GONE;
        if (mAutoTitle.getVisibility() != value) {
            mAutoTitle.setVisibility(value);
            mAutoContent.setVisibility(value);
        }
    }

    private void updateTimeContent(boolean isChecked) {
        int value = isChecked ? View.VISIBLE : View.GONE;
        if (mTimeTitle.getVisibility() != value) {
            mTimeTitle.setVisibility(value);
            mTimeContent.setVisibility(value);
        }
    }

    private void updateHolidayContent(boolean isChecked) {
        int value = isChecked ? View.VISIBLE : View.GONE;
        if (mHolidayTitle.getVisibility() != value) {
            mHolidayTitle.setVisibility(value);
            mHolidayContent.setVisibility(value);
        }
    }

    /**
     * Confirm dismisses the dialog and opens the working-hours screen, whose result arrives as
     * REQUEST_CODE_SET_WORKTIME. Cancel unchecks the time switch.
     */
    private void showDialog() {
        DialogImp.DialogImpListener listener = new DialogImp.DialogImpListener() {
            @Override
            public void onCancel(DialogImp dialog) {
                mTimeSwitch.setChecked(false);
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogImp dialog) {
                dialog.dismiss();
                gotoWeekendSettingFragment();
            }
        };
        DialogImp.DialogBuilder builder = new DialogImp.DialogBuilder();
        builder.setTitle(getContext().getResources().getString(MeResources.StringRes2.lazada_setting_im_autoreply_tip_title));
        builder.setContent(getContext().getResources().getString(MeResources.StringRes2.lazada_me_worktimcontent));
        builder.setCancelButton(getContext().getResources().getString(MeResources.StringRes2.lazada_im_btn_cancel), listener);
        builder.setConfirmButton(getContext().getResources().getString(MeResources.StringRes2.lazada_setting_im_autoreply_tip_ok), listener);
        DialogImp dialog = builder.build(getContext());
        dialog.show();
    }

    /**
     * Opens the shared detail screen with the same "setting_im_work" key that the settings list
     * uses for working hours, but for result and with this fragment as the result target.
     */
    private void gotoWeekendSettingFragment() {
        NavUri uri = NavUri.get().
                scheme(KitConstants.getScheme()).
                host(KitConstants.getHost()).
                path("im_settings_detail");
        Dragon.navigation(getActivity(), uri).setFragment(this).
                thenExtra().putString("k_im_settings", "setting_im_work").startForResult(REQUEST_CODE_SET_WORKTIME);

    }

    @Override
    public void onClick(View v) {
        String message = mAutoContent.getText().toString();
        int requestCode = REQUEST_CODE_AUTO;
        if (v.getId() == MeResources.IdRes2.setting_time_content) {
            message = mTimeContent.getText().toString();
            requestCode = REQUEST_CODE_TIME;
        } else if (v.getId() == MeResources.IdRes2.setting_holiday_content) {
            message = mHolidayContent.getText().toString();
            requestCode = REQUEST_CODE_HOLIDAY;
        }

        Dragon.navigation(getActivity(), NavUri.get().host(KitConstants.getHost()).scheme(KitConstants.getScheme()).
                path("im_change_reply")).setFragment(this).thenExtra().putString("setting_change", message).
                putString("im_params", "Auto Reply").startForResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String message;
            if (data != null) {
                message = data.getStringExtra("setting_change");
                if (requestCode == REQUEST_CODE_TIME) {
                    mTextChanged = true;
                    mTimeContent.setText(message);
                } else if (requestCode == REQUEST_CODE_AUTO) {
                    mTextChanged = true;
                    mAutoContent.setText(message);
                } else if (requestCode == REQUEST_CODE_HOLIDAY){
                    mTextChanged = true;
                    mHolidayContent.setText(message);
                }
            }
            if (requestCode == REQUEST_CODE_SET_WORKTIME) {
                mTimeSwitch.setChecked(true);
            }
        } else {
            if (requestCode == REQUEST_CODE_SET_WORKTIME) {
                mTimeSwitch.setChecked(false);
            }
        }
    }

    @Override
    public boolean onKeyBack() {
        if ((mNewValue ^ mOldValue) != 0 || mTextChanged) {
            return DialogUtil.showRemindConfirmDialog(getActivity(), "key_auto_reply_not_remind", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    doSave(false);
                }
            });
        } else {
            return super.onKeyBack();
        }

    }

    @Override
    public void doSave(boolean isTopBarSaveButton) {
        if (mDuringCommit) {
            return;
        } else if ((mNewValue ^ mOldValue) == 0 && !mTextChanged) {
            if (isTopBarSaveButton) {
                String message = getResources().getString(MeResources.StringRes2.lazada_me_imsettingnochange);
                StorageUtils.LazadaCoreModel.showTextNotice(getContext(), message);
            }
            return;
        }
        IIMService imService = ServiceManager.getInstance().getService(IIMService.class);
        if (imService == null) {
            return;
        }
        // Set before sending, so further calls stop at the first guard until the type-5 event
        // clears it.
        mDuringCommit = true;
        showProgress();
        HashMap map = new HashMap();
        HashMap autoMap = new HashMap();
        autoMap.put("value", mAutoContent.getText().toString());
        autoMap.put("isSwitchOn", mAutoSwitch.isChecked() + "");
        map.put("event_first_time", JSON.toJSONString(autoMap));

        HashMap timeMap = new HashMap();
        timeMap.put("value", mTimeContent.getText().toString());
        timeMap.put("isSwitchOn", mTimeSwitch.isChecked() + "");
        map.put("event_nonworking", JSON.toJSONString(timeMap));

        HashMap holidayMap = new HashMap();
        holidayMap.put("isSwitchOn", mHolidaySwitch.isChecked() + "");
        holidayMap.put("value", mHolidayContent.getText().toString());
        map.put("event_holiday", JSON.toJSONString(holidayMap));

        imService.saveAutoData(JSON.toJSONString(map));
    }

}

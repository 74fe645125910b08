/*
 * Lets the user edit weekday and weekend working hours; each section has an on/off switch, start
 * and end rows, and a wheel picker under each row that a tap on the row opens or closes. Data
 * flows through a working copy: showWorkTime copies the loaded bean into mWorktimeBean and fills
 * the views, and the switch and picker listeners write each edit into that copy. doSave checks the
 * copy with isValid before handing it to the presenter, which reports back through saveWorkTime.
 * onKeyBack compares the copy with the loaded bean to decide whether to offer saving before
 * leaving.
 */
package com.sc.lazada.me.im.worktime;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sc.lazada.alisdk.qap.widget.timepicker.TimeWheelView;
import com.sc.lazada.common.ui.mvp.MVPBaseFragment;
import com.sc.lazada.common.ui.utils.DialogUtil;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.me.MeResources;
import com.sc.lazada.me.im.OnSaveListener;
import com.sc.lazada.net.StorageUtils;
import com.taobao.qui.component.menuitem.CoMenuNavView;

public class WorktimeFragment extends MVPBaseFragment<WorktimePresenter> implements View.OnClickListener,
        OnSaveListener, IWorktimeContracts.IView {
    private SwitchMenuLayout workdaySwitchMenuLayout;
    private CoMenuNavView workdayStartTimeView;
    private CoMenuNavView workdayEndTimeView;
    private TimeWheelView workdayStartPickerLayout;
    private TimeWheelView workdayEndPickerLayout;

    private SwitchMenuLayout weekendSwitchMenuLayout;
    private CoMenuNavView weekendStartTimeView;
    private CoMenuNavView weekendEndTimeView;
    private TimeWheelView weekendStartPickerLayout;
    private TimeWheelView weekendEndPickerLayout;

    /**
     * Left inset in pixels, set from 16 dp in onCreateView and used for the switch dividers and
     * the start rows' bottom lines.
     */
    private int marginLeft = 0;

    private static final String INIT_TIME = "00:00";
    /**
     * Working copy that every switch and picker edit writes into and that doSave sends; it starts
     * as a default bean.
     */
    private WorktimeBean mWorktimeBean = new WorktimeBean();
    /**
     * Last bean passed to showWorkTime, kept as the baseline for isChange; it is null until then,
     * or when the load delivered null.
     */
    private WorktimeBean netWorktimeBean = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeResources.LayoutRes2.setting_im_worktime, container, false);

        workdaySwitchMenuLayout = view.findViewById(MeResources.IdRes2.setting_worktime_switch);
        workdayStartTimeView = view.findViewById(MeResources.IdRes2.setting_worktime_starttime);
        workdayEndTimeView = view.findViewById(MeResources.IdRes2.setting_worktime_endtime);
        // Turning the switch off also hides both pickers, so re-enabling shows only the two rows,
        // with both rows' bottom lines back on.
        workdaySwitchMenuLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    workdayStartTimeView.setVisibility(View.VISIBLE);
                    workdayEndTimeView.setVisibility(View.VISIBLE);
                    workdayStartTimeView.setNeedBottomLine(true);
                    workdayEndTimeView.setNeedBottomLine(true);
                } else {
                    workdayStartTimeView.setVisibility(View.GONE);
                    workdayEndTimeView.setVisibility(View.GONE);
                    // The pickers are assigned in initTimePickerView at the end of onCreateView,
                    // so this branch relies on that having run before the switch changes.
                    workdayStartPickerLayout.setVisibility(View.GONE);
                    workdayEndPickerLayout.setVisibility(View.GONE);
                }
                // Both branches record the flag, so isValid and isChange see the switch state even
                // before any time is picked.
                mWorktimeBean.setWeekdayEnabled(isChecked);
            }
        });

        workdayStartTimeView.setOnClickListener(this);
        workdayEndTimeView.setOnClickListener(this);

        marginLeft = DisplayUtils.dp2px(16);
        workdaySwitchMenuLayout.setDividerMargin(marginLeft, 0, 0, 0);
        workdaySwitchMenuLayout.setTitle(getContext().getResources()
                .getString(MeResources.StringRes2.lazada_setting_im_worktime_title));

        workdayStartTimeView.setNeedNav(false);
        workdayStartTimeView.setNeedBottomLine(true);
        // Only the start rows get the 16 dp bottom-line inset; the end rows keep the default.
        workdayStartTimeView.setBottomLineMarginLeft(marginLeft);

        workdayEndTimeView.setNeedNav(false);
        workdayEndTimeView.setNeedBottomLine(true);


        weekendSwitchMenuLayout = view.findViewById(MeResources.IdRes2.setting_weekend_switch);
        weekendStartTimeView = view.findViewById(MeResources.IdRes2.setting_weekend_starttime);
        weekendEndTimeView = view.findViewById(MeResources.IdRes2.setting_weekend_endtime);
        weekendSwitchMenuLayout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    weekendStartTimeView.setVisibility(View.VISIBLE);
                    weekendEndTimeView.setVisibility(View.VISIBLE);
                    weekendStartTimeView.setNeedBottomLine(true);
                    weekendEndTimeView.setNeedBottomLine(true);
                } else {
                    weekendStartTimeView.setVisibility(View.GONE);
                    weekendEndTimeView.setVisibility(View.GONE);
                    weekendStartPickerLayout.setVisibility(View.GONE);
                    weekendEndPickerLayout.setVisibility(View.GONE);
                }
                // Same rule as the weekday switch: the flag follows the switch, and turning it off
                // closes both weekend pickers.
                mWorktimeBean.setWeekendEnabled(isChecked);
            }
        });

        weekendStartTimeView.setOnClickListener(this);
        weekendEndTimeView.setOnClickListener(this);

        weekendSwitchMenuLayout.setDividerMargin(marginLeft, 0, 0, 0);
        weekendSwitchMenuLayout.setTitle(getContext().getResources()
                .getString(MeResources.StringRes2.lazada_setting_im_weekend_title));

        weekendStartTimeView.setNeedNav(false);
        weekendStartTimeView.setNeedBottomLine(true);
        weekendStartTimeView.setBottomLineMarginLeft(marginLeft);

        weekendEndTimeView.setNeedNav(false);
        weekendEndTimeView.setNeedBottomLine(true);

        // This runs last, so the four picker fields exist before any switch listener or onClick
        // can touch them.
        initTimePickerView(view);
        return view;
    }

    /**
     * Each picker listener writes the chosen time string both to its row's right-hand text and to
     * the matching field of mWorktimeBean, so the display and the data to be saved stay the same.
     */
    private void initTimePickerView(View view) {
        workdayStartPickerLayout = view.findViewById(MeResources.IdRes2.setting_worktime_starttime_timepicker_layout);
        workdayStartPickerLayout.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                workdayStartTimeView.setRightText(time);
                mWorktimeBean.setWeekdayStart(time);
            }
        });

        workdayEndPickerLayout = view.findViewById(MeResources.IdRes2.setting_worktime_endtime_timepicker_layout);
        workdayEndPickerLayout.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                workdayEndTimeView.setRightText(time);
                mWorktimeBean.setWeekdayEnd(time);
            }
        });

        weekendStartPickerLayout = view.findViewById(MeResources.IdRes2.setting_weekend_starttime_timepicker_layout);
        weekendStartPickerLayout.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                weekendStartTimeView.setRightText(time);
                mWorktimeBean.setWeekendStart(time);
            }
        });

        weekendEndPickerLayout = view.findViewById(MeResources.IdRes2.setting_weekend_endtime_timepicker_layout);
        weekendEndPickerLayout.setOnTimeChangedListener(new TimeWheelView.OnTimeChangedListener() {
            @Override
            public void onChange(String time) {
                weekendEndTimeView.setRightText(time);
                mWorktimeBean.setWeekendEnd(time);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only here, after onCreateView has bound every view that showWorkTime
        // fills.
        mPresenter.loadWorkTime();
    }


    @Override
    protected WorktimePresenter createPresenter() {
        return new WorktimePresenter();
    }

    @Override
    public void showWorkTime(WorktimeBean worktimeBean) {
        // netWorktimeBean is updated even for null, so a null load makes isChange compare against
        // a default bean.
        this.netWorktimeBean = worktimeBean;
        if (netWorktimeBean == null) {
            return;
        }
        // Copying into the separate working bean keeps later edits from altering the baseline that
        // isChange compares against.
        mWorktimeBean.copyFrom(netWorktimeBean);
        workdaySwitchMenuLayout.setChecked(worktimeBean.isWeekdayEnabled());
        workdayStartTimeView.setRightText(worktimeBean.getWeekdayStart());
        workdayEndTimeView.setRightText(worktimeBean.getWeekdayEnd());
        // Each picker is also positioned on the loaded time, so opening it starts from the saved
        // value.
        workdayStartPickerLayout.setTimePickerData(worktimeBean.getWeekdayStart());
        workdayEndPickerLayout.setTimePickerData(worktimeBean.getWeekdayEnd());

        weekendSwitchMenuLayout.setChecked(worktimeBean.isWeekendEnabled());
        weekendStartTimeView.setRightText(worktimeBean.getWeekendStart());
        weekendEndTimeView.setRightText(worktimeBean.getWeekendEnd());
        weekendStartPickerLayout.setTimePickerData(worktimeBean.getWeekendStart());
        weekendEndPickerLayout.setTimePickerData(worktimeBean.getWeekendEnd());
    }

    /**
     * Each row toggles its own picker: opening it hides the row's bottom line, and closing it
     * restores the line. Clicks from other views fall through all four branches and do nothing.
     */
    @Override
    public void onClick(View view) {
        //工作日
        if (view.getId() == MeResources.IdRes2.setting_worktime_starttime) {
            if (workdayStartPickerLayout.getVisibility() == View.VISIBLE) {
                workdayStartPickerLayout.setVisibility(View.GONE);
                workdayStartTimeView.setNeedBottomLine(true);
            } else {
                workdayStartPickerLayout.setVisibility(View.VISIBLE);
                workdayStartTimeView.setNeedBottomLine(false);
            }
        } else if (view.getId() == MeResources.IdRes2.setting_worktime_endtime) {
            if (workdayEndPickerLayout.getVisibility() == View.VISIBLE) {
                workdayEndPickerLayout.setVisibility(View.GONE);
                workdayEndTimeView.setNeedBottomLine(true);
            } else {
                workdayEndPickerLayout.setVisibility(View.VISIBLE);
                workdayEndTimeView.setNeedBottomLine(false);
            }
        } else if (view.getId() == MeResources.IdRes2.setting_weekend_starttime) {
            //周末
            if (weekendStartPickerLayout.getVisibility() == View.VISIBLE) {
                weekendStartPickerLayout.setVisibility(View.GONE);
                weekendStartTimeView.setNeedBottomLine(true);
            } else {
                weekendStartPickerLayout.setVisibility(View.VISIBLE);
                weekendStartTimeView.setNeedBottomLine(false);
            }
        } else if (view.getId() == MeResources.IdRes2.setting_weekend_endtime) {
            if (weekendEndPickerLayout.getVisibility() == View.VISIBLE) {
                weekendEndPickerLayout.setVisibility(View.GONE);
                weekendEndTimeView.setNeedBottomLine(true);
            } else {
                weekendEndPickerLayout.setVisibility(View.VISIBLE);
                weekendEndTimeView.setNeedBottomLine(false);
            }
        }
    }

    @Override
    public void doSave(boolean isForceCancel) {
        // When isValid fails, the method returns without saving or showing a message.
        if (isValid()) {
            // The progress indicator stays up until saveWorkTime hides it.
            showProgress();
            mPresenter.saveWorkTime(mWorktimeBean);
        }
    }


    @Override
    public void saveWorkTime(boolean succ) {
        // Called with the save result; the progress shown by doSave is hidden on both paths.
        hideProgress();
        if (succ) {
            StorageUtils.LazadaCoreModel.showTextToast(getContext(),
                    getString(MeResources.StringRes2.lazada_me_imsavesuccess));
            // On success the host activity finishes with RESULT_OK, so whoever opened it can tell
            // the hours were saved.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            // On failure the screen stays open with the edits kept, so the user can try again.
            StorageUtils.LazadaCoreModel.showTextToast(getContext(),
                    getString(MeResources.StringRes2.lazada_me_imsavefailed));
        }
    }

    @Override
    public boolean onKeyBack() {
        // With nothing changed, the default back handling runs.
        if (!isChange()) {
            return super.onKeyBack();
        }
        // Otherwise a confirm dialog is shown under the key key_work_time_not_remind; confirming
        // starts the same save as doSave, and the dialog helper's return value becomes the key
        // result.
        return DialogUtil.showRemindConfirmDialog(getActivity(), "key_work_time_not_remind",
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        doSave(false);
                    }
                });
    }

    /**
     * Compares the working copy with the loaded bean, or with a fresh default bean when nothing
     * was loaded. Example: with no load, switching weekdays on counts as a change, since the
     * default has it off.
     */
    private boolean isChange() {
        if (netWorktimeBean != null) {
            return netWorktimeBean.isDifferentFrom(mWorktimeBean);
        }
        return mWorktimeBean.isDifferentFrom(new WorktimeBean());
    }

    /**
     * Times are compared as strings, which orders values written like the default 00:00 correctly.
     * Start 09:00 with end 18:00 passes, while 18:00 to 09:00 fails, so a range crossing midnight
     * is rejected.
     */
    private boolean isValid() {
        if (mWorktimeBean.isWeekdayEnabled()) {
            // Equal start and end also fail, since the test is >= 0; a switched-off section is
            // never checked.
            if (mWorktimeBean.getWeekdayStart().compareTo(mWorktimeBean.getWeekdayEnd()) >= 0) {
                return false;
            }
        }

        if (mWorktimeBean.isWeekendEnabled()) {
            if (mWorktimeBean.getWeekendStart().compareTo(mWorktimeBean.getWeekendEnd()) >= 0) {
                return false;
            }
        }

        return true;
    }
}

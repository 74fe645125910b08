/*
 * Builds the navigation-bar entry that opens the mini-app's bonus task list, and keeps its icon,
 * red dot and gift badge in step with the bonus data loaded for the app. createView inflates the
 * view once and, if the remote switch allows it, starts a background bonus load. The load result
 * is stored in bonusData and then passed to updateTaskButton, the favor view and the menu button.
 * updateTaskButton and refreshTaskStatus read only that shared field, so bonusData must be
 * assigned before they run. Clicking the button reloads the data with syncData set to true and
 * refreshes the badges again.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.res.R;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppLaunchResult;
import com.taobao.windmill.bundle.container.frame.FrameTempUtils;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.FeatureSwitch;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.bonus.BonusInfo;
import com.taobao.windmill.bundle.network.request.bonus.BonusTask;
import com.taobao.windmill.bundle.network.request.bonus.LoginBonusRequest;
import com.taobao.windmill.bundle.network.request.bonus.SyncGetBonusInfoClient;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLImageService;
import com.taobao.windmill.service.IWMLRemoteConfigService;
import com.taobao.windmill.service.IWMLUserService;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Each method here touches the views without a null check, so setStyle, onResume and the load
 * callbacks assume createView has already run.
 */
public class PubBonusAction extends NavBarItem {

    private static final String TAG = "PubBonusAction";
    protected INavBarFrame navBarFrame;
    protected View bonusView;
    protected ImageView taskButton;
    // 未领取小红点的 view
    protected ImageView redDot;
    // 有奖励未领取的 view
    protected ImageView giftIcon;
    protected Context mContext;
    private IWMLContext wmlContext;
    private BonusInfo bonusData;
    /**
     * Holds the last style passed to setStyle. Only "light" selects the white icon; null or any
     * other value selects the black one.
     */
    private String mTextStyle;

    public PubBonusAction(INavBarFrame navBarFrame, IWMLContext context) {
        wmlContext = context;
        this.navBarFrame = navBarFrame;
    }

    @Override
    public void setStyle(String style) {
        mTextStyle = style;
        if ("light".equals(style)) {
            if (bonusData != null && TextUtils.isEmpty(bonusData.getTaskEntryIcon())) {
                taskButton.setImageResource(R.drawable.wml_pub_task_white);
            }
        } else {
            if (bonusData != null && TextUtils.isEmpty(bonusData.getTaskEntryIcon())) {
                taskButton.setImageResource(R.drawable.wml_pub_task_black);
            }
        }
    }

    @Override
    public void onResume() {
        if ("light".equals(mTextStyle)) {
            if (bonusData != null && TextUtils.isEmpty(bonusData.getTaskEntryIcon())) {
                taskButton.setImageResource(R.drawable.wml_pub_task_white);
            } else if (bonusData != null) {
                WMLServiceManager.getService(IWMLImageService.class).setImageUrl(taskButton, bonusData.getTaskEntryIcon(), null);
            }
        } else {
            if (bonusData != null && TextUtils.isEmpty(bonusData.getTaskEntryIcon())) {
                taskButton.setImageResource(R.drawable.wml_pub_task_black);
            } else if (bonusData != null) {
                WMLServiceManager.getService(IWMLImageService.class).setImageUrl(taskButton, bonusData.getTaskEntryIcon(), null);
            }
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * Runs a LoginBonusRequest off the main thread and delivers the result on the main thread
     * through onPostExecute. A failed result, a null result and a thrown exception all become
     * null, which reaches the listener as onFailure(null).
     */
    @SuppressLint("StaticFieldLeak")
    private void loadBonus(String appId, final boolean syncData, final MtopRequestListener<BonusInfo> listener) {
        new AsyncTask<Void, Void, BonusInfo>() {

            @Override
            protected BonusInfo doInBackground(Void... voids) {
                try {
                    LoginBonusRequest request = new LoginBonusRequest(appId, syncData);
                    SyncGetBonusInfoClient client = new SyncGetBonusInfoClient(request);
                    IWMLAppService.AppResult result = client.execute();
                    if (result != null && result.success) {
                        return (BonusInfo) result.data;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: ", e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(BonusInfo bonusInfo) {
                if (listener != null && bonusInfo != null) {
                    listener.onSuccess(bonusInfo);
                } else if (listener != null) {
                    listener.onFailure(null);
                }
                super.onPostExecute(bonusInfo);
            }
        }.execute();
    }

    /**
     * Reads this.bonusData rather than the bonusInfo argument, so the caller must store the data
     * first. The button is hidden when there is no data, or when the task list is null or empty
     * and there is also no downgrade text. Otherwise it is shown, logged for exposure, given its
     * icon and badges, and wired to reload the data on click.
     */
    private void updateTaskButton(final AppLaunchResult appInfo, BonusInfo bonusInfo) {
        BonusInfo bonusInfo1 = this.bonusData;
        if (bonusInfo1 == null ||
                ((bonusInfo1.getTaskList() == null || bonusInfo1.getTaskList().isEmpty())
                        && TextUtils.isEmpty(bonusInfo1.getDowngradeText()))) {
            taskButton.setVisibility(View.GONE);
        } else {
            WMLUTUtils.tagExposure(wmlContext, taskButton, "Page_MiniApp_Button-TaskNavButton", taskButton.getId() + "",
                    new Pair<>("miniapp_object_type", navBarFrame.getFrameType() == FrameTempUtils.FrameKind.PubArea ? "index" :
                            "subpage"));
            taskButton.setVisibility(View.VISIBLE);
            if ("light".equals(mTextStyle)) {
                if (bonusData != null && TextUtils.isEmpty(bonusData.getTaskEntryIcon())) {
                    taskButton.setImageResource(R.drawable.wml_pub_task_white);
                }
            } else {
                if (bonusData != null && TextUtils.isEmpty(bonusData.getTaskEntryIcon())) {
                    taskButton.setImageResource(R.drawable.wml_pub_task_black);
                }
            }
            refreshTaskStatus();
            // A non-empty custom entry icon is loaded last, so it overrides the built-in drawable
            // chosen just above.
            if (!TextUtils.isEmpty(bonusInfo1.getTaskEntryIcon())) {
                WMLServiceManager.getService(IWMLImageService.class).setImageUrl(taskButton, bonusInfo1.getTaskEntryIcon(), null);
            }
            this.taskButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disables the button for 1000 ms so repeated taps cannot start overlapping
                    // reloads.
                    taskButton.setEnabled(false);
                    taskButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            taskButton.setEnabled(true);
                        }
                    }, 1000);
                    WMLUTUtils.trackButtonHit(wmlContext, "TaskNavButton"
                            , new Pair<>("miniapp_object_type", navBarFrame.getFrameType() == FrameTempUtils.FrameKind.PubArea ? "index" : "subpage"));
                    boolean showing = isShowing();
                    // isShowing returns false here, so in this class a click always goes on to
                    // reload.
                    if (showing) {
                        return;
                    }
                    // Passes true as syncData, unlike the initial load in createView, which passes
                    // false.
                    loadBonus(appInfo.appInfo.appId, true, new MtopRequestListener<BonusInfo>() {
                        @Override
                        public void onSuccess(BonusInfo bonusInfo) {
                            PubBonusAction.this.bonusData = bonusInfo;
                            onBonusUpdated(appInfo, bonusInfo);
                            //更新完提示之后这里需要更新一下menu里面的红点
                            MiniAppMenuButton menuButton = navBarFrame.getAction(MiniAppMenuButton.class);
                            if (menuButton != null) {
                                menuButton.handleBonus(bonusInfo);
                            }
                            refreshTaskStatus();
                        }

                        @Override
                        public void onFailure(MtopResponse mtopResponse) {
                            Toast.makeText(mContext, "数据先生开小差了，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }

    /**
     * Simulates a tap only when the button is visible, the feature switch is on and the launch URL
     * has popUpTaskCenter=true. The parameter is rewritten to false in both orgUrl and the rebuilt
     * query first. For example, "?a=1&popUpTaskCenter=true" becomes "?a=1&popUpTaskCenter=false",
     * so a later call no longer sees true. If neither "&" nor "?" precedes the parameter, only an
     * error is logged and the URL is left unchanged.
     */
    private void autoClickTaskButton() {
        boolean isEnableShowBonusTaskDirectly = FeatureSwitch.isEnableShowBonusTaskDirectly();
        if (taskButton != null && taskButton.getVisibility() == View.VISIBLE && isEnableShowBonusTaskDirectly) {
            try {
                Uri uri = Uri.parse(wmlContext.getAppCode().orgUrl);
                boolean popTaskCenter = false;
                if (uri.getQueryParameter("popUpTaskCenter") != null &&
                        TextUtils.equals(uri.getQueryParameter("popUpTaskCenter"), "true")) {
                    popTaskCenter = true;
                    String orgUrl = wmlContext.getAppCode().orgUrl;
                    if (orgUrl.contains("&popUpTaskCenter=true")) {
                        orgUrl = orgUrl.replace("&popUpTaskCenter=true", "&popUpTaskCenter=false");
                    } else if (orgUrl.contains("?popUpTaskCenter=true")) {
                        orgUrl = orgUrl.replace("?popUpTaskCenter=true", "?popUpTaskCenter=false");
                    } else {
                        Log.e(TAG, "onSuccess: wrong params popUpTaskCenter");
                    }
                    wmlContext.getAppCode().orgUrl = orgUrl;
                    wmlContext.getAppCode().query = CommonUtils2.buildQueryWithoutWmlParams(Uri.parse(orgUrl));
                }
                if (popTaskCenter) {
                    taskButton.performClick();
                }
            } catch (Exception e) {
                Log.e(TAG, "onSuccess: ", e);
            }
        }
    }

    /**
     * Runs after a successful initial load, once the favor view, the menu and auto-click have been
     * handled. It does nothing here.
     */
    protected void onBonusLoaded(AppLaunchResult appInfo, BonusInfo bonusInfo) {

    }

    /**
     * 奖励信息已更新后的回调，子类可覆盖
     */
    public void onBonusUpdated(AppLaunchResult appInfo, BonusInfo bonusInfo) {
    }

    /**
     * Hides the button only when the list holds exactly one task whose type is "follow" and whose
     * status is 0. It returns false on every path, whether or not it hides anything.
     */
    public boolean hideCompletedFollowTask() {
        if (taskButton == null) {
            return false;
        }
        //如果任务列表中仅有一个状态为 0 的关注任务,隐藏任务列表入口按钮
        if (this.bonusData != null && this.bonusData.getTaskList() != null && !this.bonusData.getTaskList().isEmpty() &&
                this.bonusData.getTaskList().size() == 1) {
            BonusTask bonusTask = this.bonusData.getTaskList().get(0);
            if (TextUtils.equals(bonusTask.getTaskType(), "follow") && bonusTask.getStatus() == 0) {
                taskButton.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * 是否显示中
     */
    public boolean isShowing() {
        return false;
    }

    /**
     * 关闭弹框
     */
    public void dismiss() {

    }

    /**
     * Reads the "enablePubBonusV1" entry from the "group_windmill_common" config group. A missing
     * group, an empty group or a missing key all count as disabled. Boolean.parseBoolean accepts
     * "true" in any letter case and treats every other value as false.
     */
    private boolean isPubBonusEnabled() {
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        Map<String, String> configs = configService.getConfigsByGroup("group_windmill_common");
        if (configs == null || configs.isEmpty()) {
            return false;
        }
        String enablePubBonus = configs.get("enablePubBonusV1");
        return enablePubBonus != null && Boolean.parseBoolean(enablePubBonus);
    }

    @Override
    public View createView(final Context context) {
        mContext = context;
        if (bonusView == null) {
            bonusView = View.inflate(context, R.layout.wml_bonus_pub, null);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bonusView.setLayoutParams(params1);
            taskButton = bonusView.findViewById(R.id.btnBonus);
            redDot = bonusView.findViewById(R.id.btnBonusRed);
            giftIcon = bonusView.findViewById(R.id.btnBonusGiftIcon);
            if (isPubBonusEnabled() && wmlContext.getAppInfo() != null) {
                loadBonus(wmlContext.getAppInfo().appInfo.appId, false, new MtopRequestListener<BonusInfo>() {
                    @Override
                    public void onSuccess(final BonusInfo bonusInfo) {
                        // Stores the data before updateTaskButton runs, because that method reads
                        // the field rather than its argument.
                        bonusData = bonusInfo;
                        updateTaskButton(wmlContext.getAppInfo(), bonusInfo);
                        //处理奖励信息
                        AbsFavorView favorButton = navBarFrame.getAction(AbsFavorView.class);
                        if (favorButton != null) {
                            favorButton.setBonusInfo(bonusInfo);
                        }
                        MiniAppMenuButton menuButton = navBarFrame.getAction(MiniAppMenuButton.class);
                        if (menuButton != null) {
                            menuButton.handleBonus(bonusInfo);
                        }
                        // Runs after updateTaskButton, because autoClickTaskButton acts only on a
                        // button that is already visible.
                        autoClickTaskButton();
                        onBonusLoaded(wmlContext.getAppInfo(), bonusInfo);
                    }

                    @Override
                    public void onFailure(MtopResponse mtopResponse) {
                        // Passing null hides the task button and clears bonus state in the favor
                        // and menu views.
                        updateTaskButton(wmlContext.getAppInfo(), null);
                        AbsFavorView favorButton = navBarFrame.getAction(AbsFavorView.class);
                        if (favorButton != null) {
                            favorButton.setBonusInfo(null);
                        }
                        MiniAppMenuButton menuButton = navBarFrame.getAction(MiniAppMenuButton.class);
                        if (menuButton != null) {
                            menuButton.handleBonus((BonusInfo) null);
                        }
                    }
                });
            } else {
                // When the feature is off or no app info is available, only the favor view is told
                // there is no bonus. The task button keeps its layout default.
                AbsFavorView favorButton = navBarFrame.getAction(AbsFavorView.class);
                if (favorButton != null) {
                    favorButton.setBonusInfo(null);
                }
            }
        }
        return bonusView;
    }

    /**
     * A task counts as still to do when its status is anything but 2. A logged-out user with a
     * non-empty list also counts as having work, and downgrade text turns the badge off. For
     * example, statuses [2, 0] with types ["follow", "share"] give hasTaskToDo=true and
     * isFollow=true, which shows the red dot. Statuses [2] with a logged-in user show neither
     * badge.
     */
    private void refreshTaskStatus() {
        boolean isFollow = false, hasTaskToDo = false;
        if (bonusData != null && bonusData.getTaskList() != null) {
            List<BonusTask> tasks = bonusData.getTaskList();
            for (BonusTask task : tasks) {
                if (task.getStatus() != 2) {
                    hasTaskToDo = true; //有待处理任务
                }
                if (TextUtils.equals(task.getTaskType(), "follow")) {
                    isFollow = true; //有关注任务
                }
            }
            //若任务列表为非空，需要登录才有任务列表
            if (!hasTaskToDo) {
                IWMLUserService userService = WMLEnvironment.getInstance().getService(IWMLUserService.class);
                if (!tasks.isEmpty() && !userService.isLogin()) {
                    hasTaskToDo = true;
                }
            }
            //使用降级样式时不显示任务红点
            if (!TextUtils.isEmpty(bonusData.getDowngradeText())) {
                hasTaskToDo = false;
            }
        }
        if (hasTaskToDo && isFollow) { //有关注任务，使用红点提示
            redDot.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.GONE);
        } else if (hasTaskToDo && !isFollow) { //无关注任务，使用礼物icon
            redDot.setVisibility(View.GONE);

            // 显示小礼物icon并播放动画
            giftIcon.setAlpha(0);
            giftIcon.setVisibility(View.VISIBLE);
            final AnimatorSet animatorSet = new AnimatorSet();
            final ObjectAnimator objAnimationX = ObjectAnimator.ofFloat(giftIcon,
                    "scaleX", 0.6f, 1.2f, 0.8f, 1f);
            objAnimationX.setDuration(700);

            final ObjectAnimator objAnimationY = ObjectAnimator.ofFloat(giftIcon,
                    "scaleY", 0.6f, 1.2f, 0.8f, 1f);
            objAnimationY.setDuration(700);

            final ObjectAnimator objAnimationAlpha = ObjectAnimator.ofFloat(giftIcon,
                    "alpha", 0f, 1f);
            objAnimationAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Pins the final alpha at 1 once the fade has ended.
                    giftIcon.setAlpha(1);
                }
            });
            objAnimationAlpha.setDuration(250);

            animatorSet.play(objAnimationAlpha).with(objAnimationX).with(objAnimationY);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.start();
        } else {
            giftIcon.setVisibility(View.GONE);
            redDot.setVisibility(View.GONE);
        }
    }
}

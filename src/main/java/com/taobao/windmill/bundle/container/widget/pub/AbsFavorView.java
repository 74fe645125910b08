/*
 * A follow ("favor") button for the navigation bar that mirrors and toggles the server-side follow
 * state of the current mini app. createView inflates the layout once, and initViews binds the
 * child views and installs the click toggle. initViews also asks the server for the current state
 * when the user is logged in, and otherwise schedules the guide check directly. Server results
 * flow into updateFavoredState or updateUnfavoredState, which either swap the look at once or
 * animate it, and callers then set the shared favored flag. That flag, together with the style
 * resource pairs from setStyle and the bonus task list from setBonusInfo, decides which border,
 * text colour, gift icon and guide popup appear. The guide runnables are posted on rootView and
 * are removed again in onPause.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.windmill.res.ResourceIds;
import com.taobao.windmill.bundle.WMLEnvironment;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.frame.widget.CommonTipPopupWindow;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;
import com.taobao.windmill.bundle.container.utils.KeyValueStore;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.navbar.IAttentionAction;
import com.taobao.windmill.bundle.container.widget.navbar.NavBarItem;
import com.taobao.windmill.bundle.network.MtopRequestListener;
import com.taobao.windmill.bundle.network.request.bonus.BonusInfo;
import com.taobao.windmill.bundle.network.request.bonus.BonusTask;
import com.taobao.windmill.bundle.network.request.favor.AddFavorLegacyClient;
import com.taobao.windmill.bundle.network.request.favor.CheckFavorClientV2;
import com.taobao.windmill.bundle.network.request.favor.FavorCheckResult;
import com.taobao.windmill.bundle.network.request.favor.FavorParams;
import com.taobao.windmill.bundle.network.request.favor.RemoveFavorClient;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLRemoteConfigService;
import com.taobao.windmill.service.IWMLUserService;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Nav bar item whose visual state always follows the favored field; click and query callbacks
 * update the look first and assign favored right after, on the main thread.
 */
public class AbsFavorView extends NavBarItem implements IAttentionAction {

    private static final String TAG = "AbsFavorView";
    /**
     * Supplies the app id used for requests and for the per-app counter key, and the app info used
     * for the guide popup logo and name.
     */
    protected IWMLContext wmlContext;
    /**
     * Used only to look up the sibling AppNameTitleWidget and PubBonusAction actions.
     */
    private INavBarFrame navBarFrame;

    /**
     * Replaced by a new client on every unfollow click; the previous one is simply dropped.
     */
    private RemoveFavorClient removeFavorClient = null;
    /**
     * Built lazily from the app id on first click or query, then reused by both paths.
     */
    private FavorParams favorRequest = null;

    /**
     * Inflated once in createView; initViews, onPause, scheduleGuide and the runnables all
     * dereference it, so createView must run before them.
     */
    protected View rootView;
    // 收藏按钮图片
    private ImageView logoView;
    private TextView textView;
    // 关注按钮
    private View attentionButton;
    /**
     * Carries the favored or unfavored border and also serves as the anchor for the guide popup.
     */
    private View backView;
    /**
     * Local mirror of the server state; it only changes after a successful check, add or remove
     * response, never on network failure.
     */
    protected boolean favored = false;
    /**
     * Kept so onPause and onStop can dismiss the popup shown by showGuideRunnable.
     */
    private CommonTipPopupWindow guidePopup;
    /**
     * first is the favored border and second the unfavored border, both chosen by setStyle.
     */
    private Pair<Integer, Integer> borderResPair;
    /**
     * first is the unfavored text colour and second the favored one, the reverse order of
     * borderResPair's meaning.
     */
    private Pair<Integer, Integer> textColorPair;
    /**
     * Icon drawable shown in logoView while unfollowed; set by setStyle.
     */
    protected int favorIconRes;

    /**
     * Stored by setBonusInfo, including null; hasFollowTask reads it to decide on task mode and
     * the gift icon.
     */
    protected BonusInfo bonusInfo;

    /**
     * Context captured in createView; used by the success toasts and to create the title view for
     * the pulse animation.
     */
    private Context mContext;
    /**
     * Last style passed to setStyle, reapplied in onResume; an empty string yields the dark
     * resources.
     */
    private String style;

    /**
     * Shown instead of the guide popup once the guide limit is reached, while a follow task is
     * open and the app is not followed.
     */
    private ImageView giftIcon;

    /**
     * 检查是否需要展示关注引导
     */
    private Runnable checkGuideRunnable = new Runnable() {
        @Override
        public void run() {
            // Falls back to 1 when the config service, the group or the key is missing, or the
            // value is not a number; parseInt of null throws and is swallowed the same way. For a
            // config value of "3" the guide can show on up to three runs.
            int maxShowTimes = 1;
            IWMLRemoteConfigService configService = WMLEnvironment.getInstance().
                getService(IWMLRemoteConfigService.class);
            if (configService != null) {
                Map<String, String> configMap = configService.getConfigsByGroup("group_windmill_common");
                if (configMap != null) {//获取线上远程配置数据
                    try {
                        String guideTimes = configMap.get("favorGuideShowTimes");
                        maxShowTimes = Integer.parseInt(guideTimes);
                    } catch (Exception fallback) {
                    }
                }
            }
            // Per-app counter under "pubArea_enter_times" plus the app id, default 0. Each run
            // below the limit adds one, so with a limit of 1 the first run stores 1 and every
            // later run takes the early return.
            int showTimes = KeyValueStore.getInt(rootView.getContext(), "pubArea_enter_times"
                + wmlContext.getAppId(), 0);
            if (showTimes >= maxShowTimes) {//已经展现过
                // After the limit is reached the popup is never shown again; only the gift icon
                // hint remains for an open follow task.
                if (hasFollowTask() && giftIcon != null && !favored) {//赚现金 未关注时显示礼品icon
                    giftIcon.setVisibility(View.VISIBLE);
                }
                return;
            }
            // Both branches count the run, so a run while followed still uses up one of the
            // allowed guide showings without showing anything.
            if (favored) {//已经关注 记录次数
                KeyValueStore.putInt(rootView.getContext(), "pubArea_enter_times" + wmlContext.getAppId(),
                    showTimes + 1);
            } else {
                //未展现 未关注 limit:maxShowTimes逻辑 需要加一次
                KeyValueStore.putInt(rootView.getContext(), "pubArea_enter_times" + wmlContext.getAppId(),
                    showTimes + 1);
                // The popup comes a further 2000 ms later; onPause removes this callback, so
                // pausing within that window cancels it.
                rootView.postDelayed(showGuideRunnable, 2000);
            }

        }
    };
    /**
     * Builds the guide popup from the app logo and name. With an open follow task it uses task
     * mode and, on dismiss, reveals the gift icon if the app is still not followed.
     */
    private Runnable showGuideRunnable = new Runnable() {
        @Override
        public void run() {
            guidePopup = new CommonTipPopupWindow(rootView.getContext(),
                wmlContext.getAppInfo().appInfo.appLogo,
                wmlContext.getAppInfo().appInfo.appName, 9999);
            if (hasFollowTask()) {
                guidePopup.setTaskMode(true);
                guidePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (!favored) {
                            giftIcon.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else {
                guidePopup.setTaskMode(false);
            }
            // guideTip comes from the last server check or from setBonusInfo; it stays null if
            // neither has filled it.
            guidePopup.showWithGuideTip(backView, guideTip);
        }
    };

    /**
     * Only stores collaborators; no view exists until createView is called.
     */
    public AbsFavorView(INavBarFrame navBarFrame, IWMLContext wmlContext) {
        this.navBarFrame = navBarFrame;
        this.wmlContext = wmlContext;
    }

    /**
     * Returns the same rootView on every call. The first call inflates it at 48 dp high with a 6
     * dp left margin, binds the views, and applies the dark resources, because setStyle treats
     * anything but "light" as dark.
     */
    @Override
    public View createView(Context context) {
        this.mContext = context;
        if (rootView == null) {
            rootView = View.inflate(context, ResourceIds.LayoutRes2.wml_attention_pub, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, CommonUtils2.dip2px(context, 48.0f));
            layoutParams.setMargins(CommonUtils2.dip2px(context, 6.0f), 0, 0, 0);
            rootView.setLayoutParams(layoutParams);
            initViews();
            // 默认使用dark样式
            setStyle("");
        }
        return rootView;
    }


    /**
     * The logoView guard makes every call after the first a no-op, so the click listener is
     * installed and the initial server query is sent only once per instance.
     */
    public void initViews() {
        //防止重复初始化 网络请求重复
        if (logoView != null) {
            return;
        }
        logoView = (ImageView) rootView.findViewById(ResourceIds.IdRes2.attentionLogo);
        textView = (TextView) rootView.findViewById(ResourceIds.IdRes2.attentionTxt);
        attentionButton = rootView.findViewById(ResourceIds.IdRes2.attentionBnt);
        backView = rootView.findViewById(ResourceIds.IdRes2.favorBackView);
        giftIcon = (ImageView) rootView.findViewById(ResourceIds.IdRes2.favorGiftIcon);
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without an app id there is nothing to follow, so the click does nothing and the
                // button is not disabled.
                if (TextUtils.isEmpty(wmlContext.getAppId())) {
                    return;
                }
                if (favorRequest == null) {
                    favorRequest = new FavorParams(wmlContext.getAppId());
                }
                // Blocks repeat taps for 1000 ms. It is re-enabled on a timer, not when the
                // request finishes, so a slow response can still overlap a second tap.
                rootView.setEnabled(false);
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.setEnabled(true);
                    }
                }, 1000);
                // The branch follows the local flag, so the request sent depends on the last
                // response applied and not on a fresh server check.
                if (favored) {
                    WMLUTUtils.trackButtonHit(wmlContext, "CancelCollect", new Pair<String, String>
                        ("miniapp_object_type", "index"));
                    removeFavorClient = new RemoveFavorClient(favorRequest, new MtopRequestListener() {
                        @Override
                        public void onSuccess(Object data) {
                            // true means the removal succeeded. false restores the followed look
                            // without animation and shows the failure hint.
                            handleResult((boolean) data);
                        }

                        public void handleResult(boolean data) {
                            if (data) {
                                updateUnfavoredState(true);
                                favored = false;
                            } else {
                                updateFavoredState(false);
                                favored = true;
                                showToastResource(ResourceIds.StringRes2.wml_unfavor_fail_hint);
                            }
                        }

                        // A network failure only shows the hint; the look and favored stay as they
                        // were.
                        @Override
                        public void onFailure(MtopResponse response) {
                            showToastResource(ResourceIds.StringRes2.wml_unfavor_fail_hint);
                        }
                    });
                    removeFavorClient.executeAysnc();

                } else {
                    WMLUTUtils.trackButtonHit(wmlContext, "Collect", new Pair<String, String>
                        ("miniapp_object_type", "index"));
                    // Following goes through checkFavorStatus, which runs the add request on a
                    // background thread and reports true, false or onFailure(null) on the main
                    // thread.
                    checkFavorStatus(favorRequest, new MtopRequestListener() {
                        @Override
                        public void onSuccess(Object data) {
                            handleResult((boolean) data);
                        }

                        public void handleResult(boolean data) {
                            // true plays the full follow animation, and favored is set right away,
                            // before the animation ends. false re-shows the unfollowed look
                            // without animation plus the failure hint.
                            if (data) {
                                updateFavoredState(true);
                                favored = true;
                            } else {
                                updateUnfavoredState(false);
                                favored = false;
                                showToastResource(ResourceIds.StringRes2.wml_favor_fail_hint);
                            }
                        }

                        @Override
                        public void onFailure(MtopResponse response) {
                            showToastResource(ResourceIds.StringRes2.wml_favor_fail_hint);

                        }
                    });
                }
            }
        });
        // 页面初始化的时候查询一次服务端数据初始化收藏按钮
        if (wmlContext.getAppInfo() != null) {
            //登录态下
            IWMLUserService service = WMLEnvironment.getInstance().getService(IWMLUserService.class);

            // Logged-in users get the server state first, and the guide check is posted from its
            // callback. Otherwise the guide is scheduled directly. When getAppInfo() is null,
            // neither happens.
            if (service != null && service.isLogin()) {
                queryFavorFromServer();
            } else {
                scheduleGuide();
            }
        }
    }

    /**
     * initViews is normally a no-op here; the real work is reapplying the stored style so borders
     * and colours match favored. It relies on createView having run, because initViews reads
     * rootView.
     */
    @Override
    public void onResume() {
        initViews();
        setStyle(style);
    }

    /**
     * 异步调用添加关注接口,结果通过 callback 返回
     *
     * @param favorParams 参数
     * @param callback    返回
     */
    @SuppressLint("StaticFieldLeak")
    private void checkFavorStatus(final FavorParams favorParams, final MtopRequestListener<Boolean>
        callback) {

        // Collapses the add result into a code: 2 means success with data true, 1 means success
        // with data false, and 0 means no result, success false, or any exception, including a
        // data value that is not a Boolean.
        new AsyncTask<Void, Integer, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                try {
                    AddFavorLegacyClient client = new AddFavorLegacyClient(favorParams);
                    IWMLAppService.AppResult result = client.execute();
                    if (result != null && result.success) {
                        if ((Boolean) result.data) {
                            return 2;
                        } else {
                            return 1;
                        }
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: ", e);
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer data) {
                // Runs on the main thread; code 2 becomes onSuccess(true), code 1 becomes
                // onSuccess(false), and 0 becomes onFailure(null). A null callback makes the
                // task's result ignored.
                if (callback != null && data == 2) {
                    callback.onSuccess(true);
                } else if (callback != null && data == 1) {
                    callback.onSuccess(false);
                } else if (callback != null) {
                    callback.onFailure(null);
                }
                super.onPostExecute(data);
            }
        }.execute();

    }

    /**
     * Only "light" selects the light resources; null, "" and any other value select dark. Before
     * initViews has bound logoView, only the resource choice is stored, and the update methods
     * apply it later.
     */
    @Override
    public void setStyle(String style) {
        this.style = style;
        if ("light".equals(style)) {
            borderResPair = new Pair<>(ResourceIds.DrawableRes2.wml_favor_border_light,
                ResourceIds.DrawableRes2.wml_unfavor_border_light);
            favorIconRes = ResourceIds.DrawableRes2.wml_pub_favor_light;
            textColorPair = new Pair<>(ResourceIds.ColorRes2.wml_favor_text_color_light,
                ResourceIds.ColorRes2.wml_favor_text_color_light_favored);
        } else {//其余情况使用 dark 样式
            borderResPair = new Pair<>(ResourceIds.DrawableRes2.wml_favor_border_dark,
                ResourceIds.DrawableRes2.wml_unfavor_border_dark);
            favorIconRes = ResourceIds.DrawableRes2.wml_pub_favor_dark;
            textColorPair = new Pair<>(ResourceIds.ColorRes2.wml_favor_text_color_dark,
                ResourceIds.ColorRes2.wml_favor_text_color_dark_favored);
        }
        if (logoView == null) {
            return;
        }
        // Border and text colour follow favored, while the icon is set regardless, because
        // updateFavoredState hides logoView instead of changing its image.
        if (favored) {
            backView.setBackgroundResource(borderResPair.first);
        } else {
            backView.setBackgroundResource(borderResPair.second);
        }
        logoView.setImageResource(favorIconRes);
        if (favored) {
            textView.setTextColor(rootView.getResources().getColor(textColorPair.second));
        } else {
            textView.setTextColor(rootView.getResources().getColor(textColorPair.first));
        }

    }

    /**
     * Filled by the server check, which overwrites only guideTip text on an existing object, or
     * replaced by setBonusInfo with a new object carrying the task tip; it is handed to the guide
     * popup.
     */
    protected FavorCheckResult.FavoriteGuideTip guideTip;
    /**
     * Filled the same two ways: the server check updates title and subTitle, and setBonusInfo
     * replaces it with an object holding only the reward text.
     */
    protected FavorCheckResult.AddFavoriteTip addFavoriteTip;

    /**
     * Pulses the button and the app name title together, only while not followed. Scale goes up to
     * 1.38 over 150 ms, comes back down starting at 300 ms, rises to 1.05 at 450 ms and settles at
     * 1.0 at 650 ms.
     */
    public void playFavorAnimation() {
        if (!favored) {
            AnimatorSet animatorSet1 = new AnimatorSet();
            //rootView的动画
            ObjectAnimator o1 = ObjectAnimator.ofFloat(rootView, "scaleX", 1.0f, 1.38f);
            o1.setDuration(150);
            ObjectAnimator o2 = ObjectAnimator.ofFloat(rootView, "scaleY", 1.0f, 1.38f);
            o2.setDuration(150);

            ObjectAnimator o3 = ObjectAnimator.ofFloat(rootView, "scaleX", 1.38f, 1.0f);
            o3.setDuration(150);
            ObjectAnimator o4 = ObjectAnimator.ofFloat(rootView, "scaleY", 1.38f, 1.0f);
            o4.setDuration(150);

            ObjectAnimator o5 = ObjectAnimator.ofFloat(rootView, "scaleX", 1.0f, 1.05f);
            o5.setDuration(100);
            ObjectAnimator o6 = ObjectAnimator.ofFloat(rootView, "scaleY", 1.0f, 1.05f);
            o6.setDuration(100);

            ObjectAnimator o7 = ObjectAnimator.ofFloat(rootView, "scaleX", 1.05f, 1.0f);
            o7.setDuration(100);
            ObjectAnimator o8 = ObjectAnimator.ofFloat(rootView, "scaleY", 1.05f, 1.0f);
            o8.setDuration(100);
            //处理动画缩放的中心
            rootView.setPivotX(rootView.getWidth() / 100);
            //标题的动画
            View titleView = null;
            AppNameTitleWidget appNameTitleWidget = navBarFrame.getAction(AppNameTitleWidget.class);
            if (appNameTitleWidget != null) {
                titleView = appNameTitleWidget.createView(mContext);
            }
            // The animators are built even when titleView is null, but they are added to the set
            // only inside the null checks, so a missing title widget animates the button alone.
            ObjectAnimator o11 = ObjectAnimator.ofFloat(titleView, "scaleX", 1.0f, 1.38f);
            o11.setDuration(150);
            ObjectAnimator o12 = ObjectAnimator.ofFloat(titleView, "scaleY", 1.0f, 1.38f);
            o12.setDuration(150);

            ObjectAnimator o13 = ObjectAnimator.ofFloat(titleView, "scaleX", 1.38f, 1.0f);
            o13.setDuration(150);
            ObjectAnimator o14 = ObjectAnimator.ofFloat(titleView, "scaleY", 1.38f, 1.0f);
            o14.setDuration(150);

            ObjectAnimator o15 = ObjectAnimator.ofFloat(titleView, "scaleX", 1.0f, 1.05f);
            o15.setDuration(100);
            ObjectAnimator o16 = ObjectAnimator.ofFloat(titleView, "scaleY", 1.0f, 1.05f);
            o16.setDuration(100);

            ObjectAnimator o17 = ObjectAnimator.ofFloat(titleView, "scaleX", 1.05f, 1.0f);
            o17.setDuration(100);
            ObjectAnimator o18 = ObjectAnimator.ofFloat(titleView, "scaleY", 1.05f, 1.0f);
            o18.setDuration(100);
            //处理动画缩放的中心
            if (titleView != null) {
                titleView.setPivotX(titleView.getWidth() - titleView.getWidth() / 100);
            }
            //执行动画
            animatorSet1.play(o1);
            animatorSet1.play(o2);
            if (titleView != null) {
                animatorSet1.play(o11);
                animatorSet1.play(o12);
            }

            // after(300) adds a 300 ms delay dependency from the set start as well as waiting for
            // o1, so o3 starts at max(300, 150) = 300 ms and not right after o1.
            animatorSet1.play(o3).after(300).after(o1);
            animatorSet1.play(o4).after(300).after(o2);
            if (titleView != null) {
                animatorSet1.play(o13).after(300).after(o11);
                animatorSet1.play(o14).after(300).after(o12);
            }

            animatorSet1.play(o5).after(o3);
            animatorSet1.play(o6).after(o4);
            if (titleView != null) {
                animatorSet1.play(o15).after(o13);
                animatorSet1.play(o16).after(o14);
            }

            animatorSet1.play(o7).after(o5);
            animatorSet1.play(o8).after(o6);
            if (titleView != null) {
                animatorSet1.play(o17).after(o15);
                animatorSet1.play(o18).after(o16);
            }
            // The interpolator is applied to every child animator of the set, including the delay
            // dependencies.
            animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet1.start();
        }
    }

    /**
     * 更新收藏状态
     *
     * @param showAnim 是否播放动画
     */
    protected void updateFavoredState(boolean showAnim) {
        // The unanimated path swaps to the followed look at once and hides the gift icon. Only
        // this path asks PubBonusAction to hide the completed follow task; the animated path does
        // not.
        if (!showAnim) {
            backView.setBackgroundResource(borderResPair.first);
            logoView.setVisibility(View.GONE);
            textView.setText(ResourceIds.StringRes2.wml_favored);
            if (textColorPair != null) {
                textView.setTextColor(rootView.getResources().getColor(textColorPair.second));
            }
            giftIcon.setVisibility(View.GONE);
            PubBonusAction pubBonusAction = navBarFrame.getAction(PubBonusAction.class);
            if (pubBonusAction != null) {
                pubBonusAction.hideCompletedFollowTask();
            }
        } else {
            // Animated path, first part: the button fades and shrinks to 0.6 over 200 ms. Its end
            // listener swaps the content, so the text changes while the button is invisible.
            AnimatorSet animatorSet = new AnimatorSet();
            //attentionButton的动画
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(attentionButton, "alpha", 1.0f, 0.0f);
            oa1.setDuration(200);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(attentionButton, "scaleX", 1.0f, 0.6f);
            oa2.setDuration(200);
            ObjectAnimator oa3 = ObjectAnimator.ofFloat(attentionButton, "scaleY", 1.0f, 0.6f);
            oa3.setDuration(200);
            animatorSet.play(oa1);
            animatorSet.play(oa2);
            animatorSet.play(oa3);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    backView.setBackgroundResource(borderResPair.first);
                    logoView.setVisibility(View.GONE);
                    textView.setText(ResourceIds.StringRes2.wml_favored);
                    if (textColorPair != null) {
                        textView.setTextColor(rootView.getResources()
                            .getColor(textColorPair.second));
                    }
                    giftIcon.setVisibility(View.GONE);
                    // Regrowth of the button: alpha returns to 1 in 100 ms while scale runs 0.6,
                    // 1.2, 1.02, 1.04, 1.0 in 100 ms steps, 400 ms in all.
                    AnimatorSet animatorSet2 = new AnimatorSet();
                    //view的动画
                    ObjectAnimator oa4 = ObjectAnimator.ofFloat(attentionButton, "alpha", 0.0f,
                        1.0f);
                    oa4.setDuration(100);

                    ObjectAnimator oa5 = ObjectAnimator.ofFloat(attentionButton, "scaleX", 0.6f,
                        1.2f);
                    oa5.setDuration(100);
                    ObjectAnimator oa6 = ObjectAnimator.ofFloat(attentionButton, "scaleY", 0.6f,
                        1.2f);
                    oa6.setDuration(100);

                    ObjectAnimator oa7 = ObjectAnimator.ofFloat(attentionButton, "scaleX", 1.2f,
                        1.02f);
                    oa7.setDuration(100);
                    ObjectAnimator oa8 = ObjectAnimator.ofFloat(attentionButton, "scaleY", 1.2f,
                        1.02f);
                    oa8.setDuration(100);

                    ObjectAnimator oa9 = ObjectAnimator.ofFloat(attentionButton, "scaleX", 1.02f,
                        1.04f);
                    oa9.setDuration(100);
                    ObjectAnimator oa10 = ObjectAnimator.ofFloat(attentionButton, "scaleY", 1.02f,
                        1.04f);
                    oa10.setDuration(100);

                    ObjectAnimator oa11 = ObjectAnimator.ofFloat(attentionButton, "scaleX", 1.04f,
                        1.0f);
                    oa11.setDuration(100);
                    ObjectAnimator oa12 = ObjectAnimator.ofFloat(attentionButton, "scaleY", 1.04f,
                        1.0f);
                    oa12.setDuration(100);
                    //执行动画
                    animatorSet2.play(oa4);

                    animatorSet2.play(oa5);
                    animatorSet2.play(oa6);
                    animatorSet2.play(oa7).after(oa5);
                    animatorSet2.play(oa8).after(oa6);
                    animatorSet2.play(oa9).after(oa7);
                    animatorSet2.play(oa10).after(oa8);
                    animatorSet2.play(oa11).after(oa9);
                    animatorSet2.play(oa12).after(oa10);
                    animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
                    animatorSet2.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
            // Runs in parallel with the button set: backView dims to 0.5 and shrinks to 0.8 over
            // 200 ms, then bounces through 1.2, 1.02, 1.04 to 1.0. The success toast appears when
            // the scale chain ends, at 600 ms.
            AnimatorSet animatorSet1 = new AnimatorSet();
            //view的动画
            ObjectAnimator o1 = ObjectAnimator.ofFloat(backView, "alpha", 1.0f, 0.5f);
            o1.setDuration(200);
            ObjectAnimator o2 = ObjectAnimator.ofFloat(backView, "alpha", 0.5f, 1.0f);
            o2.setDuration(100);

            ObjectAnimator o3 = ObjectAnimator.ofFloat(backView, "scaleX", 1.0f, 0.8f);
            o3.setDuration(200);
            ObjectAnimator o4 = ObjectAnimator.ofFloat(backView, "scaleY", 1.0f, 0.8f);
            o4.setDuration(200);

            ObjectAnimator o5 = ObjectAnimator.ofFloat(backView, "scaleX", 0.8f, 1.2f);
            o5.setDuration(100);
            ObjectAnimator o6 = ObjectAnimator.ofFloat(backView, "scaleY", 0.8f, 1.2f);
            o6.setDuration(100);

            ObjectAnimator o7 = ObjectAnimator.ofFloat(backView, "scaleX", 1.2f, 1.02f);
            o7.setDuration(100);
            ObjectAnimator o8 = ObjectAnimator.ofFloat(backView, "scaleY", 1.2f, 1.02f);
            o8.setDuration(100);

            ObjectAnimator o9 = ObjectAnimator.ofFloat(backView, "scaleX", 1.02f, 1.04f);
            o9.setDuration(100);
            ObjectAnimator o10 = ObjectAnimator.ofFloat(backView, "scaleY", 1.02f, 1.04f);
            o10.setDuration(100);

            ObjectAnimator o11 = ObjectAnimator.ofFloat(backView, "scaleX", 1.04f, 1.0f);
            o11.setDuration(100);
            ObjectAnimator o12 = ObjectAnimator.ofFloat(backView, "scaleY", 1.04f, 1.0f);
            o12.setDuration(100);
            //执行动画
            animatorSet1.play(o1);
            animatorSet1.play(o2).after(o1);
            animatorSet1.play(o3);
            animatorSet1.play(o4);
            animatorSet1.play(o5).after(o3);
            animatorSet1.play(o6).after(o4);
            animatorSet1.play(o7).after(o5);
            animatorSet1.play(o8).after(o6);
            animatorSet1.play(o9).after(o7);
            animatorSet1.play(o10).after(o8);
            animatorSet1.play(o11).after(o9);
            animatorSet1.play(o12).after(o10);
            animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showFavorSuccessToast();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet1.start();
        }
    }

    /**
     * 更新未收藏状态
     *
     * @param showAnim 是否播放动画
     */
    protected void updateUnfavoredState(boolean showAnim) {
        // The unanimated path restores the follow prompt. It reads the guide limit from config
        // again but does not advance the counter that checkGuideRunnable maintains.
        if (!showAnim) {
            if (hasFollowTask()) {
                //赚现金 展现icon 检查逻辑
                int maxShowTimes = 1;
                IWMLRemoteConfigService configService = WMLEnvironment.getInstance().
                    getService(IWMLRemoteConfigService.class);
                if (configService != null) {
                    Map<String, String> configMap = configService.getConfigsByGroup("group_windmill_common");
                    if (configMap != null) {//获取线上远程配置数据
                        try {
                            String guideTimes = configMap.get("favorGuideShowTimes");
                            maxShowTimes = Integer.parseInt(guideTimes);
                        } catch (Exception fallback) {
                        }
                    }
                }
                int showTimes = KeyValueStore.getInt(rootView.getContext(), "pubArea_enter_times"
                    + wmlContext.getAppId(), 0);
                // favored still holds the value from before this update, since callers assign it
                // only after the call returns.
                if (showTimes >= maxShowTimes && !favored) {
                    giftIcon.setVisibility(View.VISIBLE);
                }
            }
            backView.setBackgroundResource(borderResPair.second);
            logoView.setVisibility(View.VISIBLE);
            textView.setText(ResourceIds.StringRes2.wml_favor);
            if (textColorPair != null) {
                textView.setTextColor(rootView.getResources().getColor(textColorPair.first));
            }
        } else {
            // Animated unfollow: the button fades and shrinks over 100 ms, swaps content, then
            // grows back over 200 ms. backView dims and shrinks for 150 ms and returns in 100 ms,
            // and the toast appears at 250 ms.
            AnimatorSet animatorSet = new AnimatorSet();
            //attentionButton的动画
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(attentionButton, "alpha", 1.0f, 0.0f);
            oa1.setDuration(100);
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(attentionButton, "scaleX", 1.0f, 0.6f);
            oa2.setDuration(100);
            ObjectAnimator oa3 = ObjectAnimator.ofFloat(attentionButton, "scaleY", 1.0f, 0.6f);
            oa3.setDuration(100);
            animatorSet.play(oa1);
            animatorSet.play(oa2);
            animatorSet.play(oa3);
            animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    backView.setBackgroundResource(borderResPair.second);
                    logoView.setVisibility(View.VISIBLE);
                    textView.setText(ResourceIds.StringRes2.wml_favor);
                    if (textColorPair != null) {
                        textView.setTextColor(rootView.getResources()
                            .getColor(textColorPair.first));
                    }

                    AnimatorSet animatorSet2 = new AnimatorSet();
                    //view的动画
                    ObjectAnimator oa4 = ObjectAnimator.ofFloat(attentionButton, "alpha", 0.0f,
                        1.0f);
                    oa4.setDuration(200);

                    ObjectAnimator oa5 = ObjectAnimator.ofFloat(attentionButton, "scaleX", 0.6f,
                        1.0f);
                    oa5.setDuration(200);

                    ObjectAnimator oa6 = ObjectAnimator.ofFloat(attentionButton, "scaleY", 0.6f,
                        1.0f);
                    oa6.setDuration(200);
                    //执行动画

                    animatorSet2.play(oa4);
                    animatorSet2.play(oa5);
                    animatorSet2.play(oa6);
                    animatorSet2.setInterpolator(new AccelerateDecelerateInterpolator());
                    animatorSet2.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
            AnimatorSet animatorSet1 = new AnimatorSet();
            //view的动画
            ObjectAnimator o1 = ObjectAnimator.ofFloat(backView, "alpha", 1.0f, 0.5f);
            o1.setDuration(150);
            ObjectAnimator o2 = ObjectAnimator.ofFloat(backView, "alpha", 0.5f, 1.0f);
            o2.setDuration(100);

            ObjectAnimator o3 = ObjectAnimator.ofFloat(backView, "scaleX", 1.0f, 0.8f);
            o3.setDuration(150);
            ObjectAnimator o4 = ObjectAnimator.ofFloat(backView, "scaleY", 1.0f, 0.8f);
            o4.setDuration(150);

            ObjectAnimator o5 = ObjectAnimator.ofFloat(backView, "scaleX", 0.8f, 1.0f);
            o5.setDuration(100);
            ObjectAnimator o6 = ObjectAnimator.ofFloat(backView, "scaleY", 0.8f, 1.0f);
            o6.setDuration(100);
            //执行动画
            animatorSet1.play(o1);
            animatorSet1.play(o2).after(o1);
            animatorSet1.play(o3);
            animatorSet1.play(o4);
            animatorSet1.play(o5).after(o3);
            animatorSet1.play(o6).after(o4);
            animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
            animatorSet1.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showUnfavorSuccessToast();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet1.start();
            // Set as soon as the animated unfollow starts; the key carries no app id, so it is
            // shared by all apps.
            KeyValueStore.putBoolean(rootView.getContext(), "pubArea_favor_cancel", true);
        }
    }

    /**
     * 查询服务端的收藏状态
     */
    public void queryFavorFromServer() {
        // Without an app id no request is sent, so no guide check is scheduled by this call.
        if (TextUtils.isEmpty(wmlContext.getAppId())) {
            return;
        }
        if (favorRequest == null) {
            favorRequest = new FavorParams(wmlContext.getAppId());
        }
        CheckFavorClientV2 client = new CheckFavorClientV2(favorRequest, new
            MtopRequestListener() {
            @Override
            public void onSuccess(Object data) {
                onFavorCheck((FavorCheckResult) data);
            }

            public void onFavorCheck(FavorCheckResult data) {
                if (data.getIsFavTip() != null) {
                    // Merging keeps fields already on the object, such as the task tip from
                    // setBonusInfo, and replaces only the guide text.
                    if (guideTip != null) {//更新 不覆盖
                        guideTip.guideTip = data.getIsFavTip().guideTip;
                    } else {
                        guideTip = data.getIsFavTip();
                    }
                }
                if (data.getAddFavoriteTip() != null) {
                    if (addFavoriteTip != null) {//更新内容
                        addFavoriteTip.title = data.getAddFavoriteTip().title;
                        addFavoriteTip.subTitle = data.getAddFavoriteTip().subTitle;
                    } else {
                        addFavoriteTip = data.getAddFavoriteTip();
                    }
                }
                // favored is assigned before the 500 ms check runs, so checkGuideRunnable sees the
                // server state when deciding between popup and gift icon.
                if (data.result) {
                    updateFavoredState(false);
                    favored = true;
                    rootView.postDelayed(checkGuideRunnable, 500);
                } else {
                    updateUnfavoredState(false);
                    favored = false;
                    rootView.postDelayed(checkGuideRunnable, 500);
                }
            }

            // On failure the button shows the unfollowed look, favored keeps its previous value,
            // and the guide check is still scheduled.
            @Override
            public void onFailure(MtopResponse response) {
                updateUnfavoredState(false);
                rootView.postDelayed(checkGuideRunnable, 500);
            }
        });
        client.executeAysnc();
    }

    /**
     * Resolves the string through rootView's resources and shows it with the custom positioned
     * toast.
     */
    protected void showToastResource(@StringRes int stringResInt) {
        String msg = rootView.getContext().getResources().getString(stringResInt);
        toast(msg);
    }

    /**
     * Places a short toast just below the nav bar area. With a parent bottom of 200 px and a
     * visible window frame top of 60 px, the y offset from the top gravity is 140 px.
     */
    private void toast(String msg) {
        Rect pubRect = new Rect();
        // When rootView has no ViewGroup parent, pubRect stays empty and the offset reduces to
        // minus the status bar height.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).getGlobalVisibleRect(pubRect);
        }
        Rect rectgle = new Rect();
        if (rootView.getContext() instanceof Activity) {
            Window window = ((Activity) rootView.getContext()).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        }

        int StatusBarHeight = rectgle.top;

        Toast toast = Toast.makeText(rootView.getContext(), msg, Toast.LENGTH_SHORT);
        Point point;
        Context appContext = toast.getView().getContext().getApplicationContext();
        WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        point = new Point();
        display.getSize(point);
        toast.getView().setBackgroundResource(ResourceIds.DrawableRes2.wml_view_pub_favor_toast);
        TextView view;
        // Recolouring the message is best effort; if the lookup or cast fails, the error is logged
        // and the toast is still shown with its default text colour.
        try {
            view = (TextView) toast.getView().findViewById(android.R.id.message);
            view.setTextColor(Color.WHITE);
        } catch (Exception e) {
            Log.e(TAG, "toast: ", e);
        }
        toast.setGravity(Gravity.TOP, 0, pubRect.bottom - StatusBarHeight);
        toast.show();
    }

    /**
     * Cancels both pending guide runnables and closes any open popup. onResume does not post them
     * again, because initViews returns early after its first run.
     */
    @Override
    public void onPause() {
        rootView.removeCallbacks(checkGuideRunnable);
        rootView.removeCallbacks(showGuideRunnable);
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
    }

    /**
     * Posts the guide check after 2000 ms, the path used when no server query is made; the server
     * path uses 500 ms instead.
     */
    public void scheduleGuide() {
        rootView.postDelayed(checkGuideRunnable, 2000);
    }

    /**
     * Stores the info even when it is null or empty. For the first task of type "follow", it
     * replaces guideTip and addFavoriteTip with new objects, dropping any tip texts an earlier
     * server check had merged in.
     */
    public void setBonusInfo(BonusInfo bonusInfo) {
        this.bonusInfo = bonusInfo;
        if (bonusInfo == null || bonusInfo.getTaskList() == null || bonusInfo.getTaskList()
            .isEmpty()) {
            return;
        }
        List<BonusTask> bonusTasks = bonusInfo.getTaskList();
        if (bonusTasks.size() > 0) {
            Iterator<BonusTask> iterator = bonusTasks.iterator();
            while (iterator.hasNext()) {
                BonusTask bonusTask = iterator.next();
                if (bonusTask != null && TextUtils.equals(bonusTask.getTaskType(), "follow")) {
                    guideTip = new FavorCheckResult.FavoriteGuideTip();
                    guideTip.taskTip = bonusTask.getTaskTip();

                    addFavoriteTip = new FavorCheckResult.AddFavoriteTip();
                    addFavoriteTip.rewardText = bonusTask.getSuccessTaskTip();
                    break;
                }
            }
        }
    }

    /**
     * True as soon as any "follow" task has status 0 or 1. For tasks [share with status 0, follow
     * with status 2] the result is false, and a null or empty list also gives false.
     */
    public boolean hasFollowTask() {
        if (bonusInfo == null || bonusInfo.getTaskList() == null || bonusInfo.getTaskList()
            .isEmpty()) {
            return false;
        }
        List<BonusTask> bonusTasks = bonusInfo.getTaskList();
        Iterator<BonusTask> iterator = bonusTasks.iterator();
        while (iterator.hasNext()) {
            BonusTask bonusTask = iterator.next();
            if (bonusTask != null && TextUtils.equals(bonusTask.getTaskType(), "follow")) {
                int status = bonusTask.getStatus();
                if (status == 0 || status == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the context captured in createView, so it needs createView to have run first.
     */
    public void showFavorSuccessToast() {
        Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show();
    }

    public void showUnfavorSuccessToast() {
        Toast.makeText(mContext, "取消关注成功", Toast.LENGTH_SHORT).show();

    }

    /**
     * Dismisses the popup and resets CommonTipPopupWindow.guideShown, a static flag shared by
     * every popup instance and not only this button's.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (guidePopup != null) {
            guidePopup.dismiss();
        }
        CommonTipPopupWindow.guideShown = false;

    }
}

package com.sc.lazada.component.todo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.core.device.CoreLog;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.SdkVersion;
import com.sc.lazada.log.LogConfig;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.platform.login.LoginModule;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.qui.DimensUtils;

import java.util.List;

import org.json.JSONObject;

public class TodoBlock extends RecyclerBlock implements ITodoView {

    private static String TAG = "TodoBlock";

    private View mView;
    private View redDot;
    private ImageView headerImage;
    private ImageView rightImage;

    private boolean hasTodos = false;

    public TodoBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener blockClickListener) {
        super(context, callback, blockClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        inflateHeader(inflater, container, ComponentResources.LayoutRes2.block_to);

        SkinManager.getInstance().bindObserver(SkinCode.TODO, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                LazadaLog.debug(TAG, "showActivityResource");
                // mView is read when the skin event fires, so the observer styles the most
                // recently inflated header.
                mView.setBackgroundResource(ComponentResources.DrawableRes.header_immersion_bg_festival);
            }

            @Override
            public void onSkinReset() {
                LazadaLog.debug(TAG, "showDefaultResource");
                mView.setBackgroundResource(ComponentResources.DrawableRes.bg_title_bar);
            }
        });
        return mView;
    }

    /**
     * Returns whether status-bar padding was applied; onCreateView ignores the value.
     */
    private boolean inflateHeader(LayoutInflater inflater, ViewGroup container, int headerLayout) {
        boolean immersionModeEnabled = false;
        mView = inflater.inflate(headerLayout, container, false);
        mRootView = mView;

        if (SdkVersion.isAtLeastKitKat()) {
            immersionModeEnabled = true;
            // The top padding equals the status bar height and the total height is status bar plus
            // title bar; for example, a 24-pixel status bar and a 48-pixel title bar give a
            // 72-pixel header.
            mView.setPadding(0, DimensUtils.getStatusBarHeight(mContext), 0, 0);
            ViewGroup.LayoutParams lp = mView.getLayoutParams();
            lp.height = DimensUtils.getStatusBarHeight(mContext) + mContext.getResources().getDimensionPixelSize(ComponentResources.DimenRes.qw_title_bar_height);
            mView.setLayoutParams(lp);
        } else {
            mView.setPadding(0, 0, 0, 0);
        }

        // keep the red dot state of a previously inflated header
        boolean hasNewMsg = redDot != null && redDot.getVisibility() == View.VISIBLE;
        headerImage = (ImageView) mView.findViewById(ComponentResources.IdRes2.todo_header);
        rightImage = (ImageView) mView.findViewById(ComponentResources.IdRes2.todo_right);
        redDot = mView.findViewById(ComponentResources.IdRes2.todo_red);
        redDot.setVisibility(hasNewMsg ? View.VISIBLE : View.GONE);

        // A newly inflated view has no listener, so the click handler is set again from hasTodos.
        mView.findViewById(ComponentResources.IdRes2.todo_right_layout).setOnClickListener(hasTodos ? this : null);

        refreshHeader();

        // Shop info is requested only when no shop name is stored and the app config is not the
        // setting page; otherwise the stored name is shown as is.
        if (!ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()
                && TextUtils.isEmpty(LoginModule.getInstance().getShopName())) {
            fetchShopInfo();
        }
        return immersionModeEnabled;
    }

    private void refreshHeader() {
        if (mView == null) {
            return;
        }
        TextView storeTextView = (TextView) mView.findViewById(ComponentResources.IdRes2.title_shop_name);

        if (storeTextView != null) {
            storeTextView.setText(LoginModule.getInstance().getShopName());
        }

        // The avatar URL comes from the login interface; both the placeholder and the error image
        // are the default shop logo, and the bitmap gets 5 dp rounded corners.
        final String url = AppContext.getLoginInterface().getAvatarUrl();

        Phenix.instance().load(url)
                .placeholder(ComponentResources.DrawableRes.ic_shop_default_logo)
                .error(ComponentResources.DrawableRes.ic_shop_default_logo)
                .bitmapProcessors(new RoundedCornersBitmapProcessor(DisplayUtils.dp2px(5), 0))
                .into(headerImage, 1.0F);
    }

    private void fetchShopInfo() {
        // Cached and network results both go through onResponseSuccess; errors are ignored and
        // leave the stored shop info unchanged.
        StorageUtils.MtopClientCompat.requestPostOrCache("mtop.global.merchant.app.shoinfo.get", null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String action, String event, JSONObject response) {
                JSONObject result = response.optJSONObject("model");
                if (result != null) {
                    String shopName = result.optString("shopName");
                    String shopNumber = result.optString("shortCode");
                    String shopLogo = result.optString("logo");

                    LoginModule.getInstance().updateShopInfo(shopName, shopNumber, shopLogo);
                    // Redraws after updateShopInfo so the shop name text shows the fetched value.
                    refreshHeader();
                }
            }

            @Override
            public void onCache(JSONObject cache) {
                this.onResponseSuccess("cache", "cache", cache);
            }

            @Override
            public void onResponseError(String action, String event, JSONObject response) {
            }
        });
    }

    @Override
    public void refresh(int pageCode) {
    }

    public void setApi(String api) {
    }

    @Override
    public String getBlockeName() {
        return "TitleBlock";
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the header on every resume, so shop name and avatar changes stored since the
        // last draw show up.
        refreshHeader();
    }

    @Override
    public void onFinishNetJob() {
        // jobFinishListener is inherited and may be unset; when it is set, one finished job is
        // reported to it.
        if (jobFinishListener != null) {
            jobFinishListener.finishOneJob();
        }
    }

    @Override
    public void showError(String error) {
        hasTodos = false;

        redDot.setVisibility(View.GONE);
        mView.findViewById(ComponentResources.IdRes2.todo_right_layout).setOnClickListener(null);

        LazadaLog.errorTagged(LogConfig.LogCategory.HOME, TAG, "Todo Error:" + error);
    }

    @Override
    public void onResponseSuccess(TodoData data) {
        // For example, three entities, one completed and one not displayed, give a count of 1,
        // which shows the red dot and makes the right-side area clickable.
        List<TodoEntity> entities = data.getTodoEntities();
        int len = entities.size();
        int tmoCnt = 0;

        // count the todos that are displayed and not yet completed
        for (int i = 0; i < len; i++) {
            TodoEntity entity = entities.get(i);
            CoreLog.debug("TodoBlock", "entity:" + entity.title);
            if (!entity.completed && entity.displayed) {
                tmoCnt++;
            }
        }
        if (tmoCnt == 0) {
            hasTodos = false;
            redDot.setVisibility(View.GONE);
            mView.findViewById(ComponentResources.IdRes2.todo_right_layout).setOnClickListener(null);
        } else {
            hasTodos = true;
            redDot.setVisibility(View.VISIBLE);
            mView.findViewById(ComponentResources.IdRes2.todo_right_layout).setOnClickListener(this);
        }

    }
}

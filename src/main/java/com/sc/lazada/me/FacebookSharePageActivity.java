/*
 * Lets the user choose which page shares go to. A fixed "none" row at the top clears the choice,
 * and the list below is filled once the user has every needed Facebook permission, logging in
 * first if needed. The chosen page lives in the FacebookMgr singleton, and onChooseChanged redraws
 * both the list and the none row from it. Choosing a page in the list closes the screen, while
 * choosing none keeps it open.
 */
package com.sc.lazada.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.common.ui.base.AbsBaseFacebookShareActivity;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.platform.facebook.FacebookMgr;
import com.sc.lazada.platform.facebook.pojo.FacebookPageListResponse;

import java.util.List;

public class FacebookSharePageActivity extends AbsBaseFacebookShareActivity implements IRecyclerItemCallback {

    private static final String TAG = "FacebookSharePageActivity";

    private View view_none;
    private TextView tv_name;
    private ImageView iv_check;
    private FacebookPageChoiceAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_facebook_share_page);

        view_none = findViewById(R.id.view_none);
        // The none row reuses the item layout's ids, so its views are looked up inside view_none
        // to keep them apart from the ids in the list rows.
        tv_name = view_none.findViewById(R.id.tv_name);
        iv_check = view_none.findViewById(R.id.iv_check);

        setNoneViewData();
        view_none.setOnClickListener(v -> {
            // A null selection means "no page", which makes the none row the checked one.
            FacebookMgr.getInstance().setSelectedPage(null);
            onChooseChanged();
        });

        RecyclerView mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Pages from an earlier load are dropped before the adapter reads the list; loadPages
        // stores a fresh list later.
        FacebookMgr.getInstance().setPageList(null);

        pageAdapter = new FacebookPageChoiceAdapter(this, FacebookMgr.getInstance().getPageList(), new FacebookPageChoiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(FacebookPageListResponse.PageData data, int pos) {
                // The adapter has already stored the choice and redrawn the rows; this updates the
                // none row's check before the screen closes.
                setNoneViewData();
                finish();
            }
        });
        mRecyclerView.setAdapter(pageAdapter);

        // This has to run after pageAdapter is set, because a finished load calls onChooseChanged,
        // which uses the adapter.
        checkLoginForShare();
    }

    private void onChooseChanged() {
        pageAdapter.notifyDataSetChanged();
        setNoneViewData();
    }

    private void setNoneViewData() {
        tv_name.setText(R.string.lazada_light_publish_page_list_none);
        // The none row is checked exactly when no page is selected, while list rows need a
        // non-null selection to match, so at most one of them shows a check.
        iv_check.setVisibility(FacebookMgr.getInstance().getSelectedPage() == null ? View.VISIBLE : View.GONE);
    }

    private void checkLoginForShare() {
        LazadaLog.debug(TAG, "checkLoginForShare, " + FacebookMgr.getInstance().isLogin());
        // Pages load only when every permission is granted; being logged in is logged but is not
        // enough on its own.
        if (FacebookMgr.getInstance().hasAllPermissions()) {
            loadPages();
        } else {
            LazadaLog.debug(TAG, "not login facebook, login first");
            // If login fails, nothing is loaded and the screen stays open with an empty list.
            FacebookMgr.getInstance().login(this, callbackManager, new FacebookMgr.Callback() {
                @Override
                public void onSuccess() {
                    loadPages();
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    private void loadPages() {
        LazadaLog.debug(TAG, "loadPages");
        // The progress indicator stays up until the response callback hides it.
        showProgress();

        FacebookMgr.getInstance().loadPublicPages(new FacebookMgr.LoadPublicPageCallback() {
            @Override
            public void onResponse(List<FacebookPageListResponse.PageData> data) {
                // Errors while applying the response are logged and not thrown back into
                // FacebookMgr's callback.
                try {
                    hideProgress();
                    FacebookMgr.getInstance().setPageList(data);
                    onChooseChanged();
                } catch (Exception e) {
                    LazadaLog.error(TAG, e);
                }
            }
        });
    }

    @Override
    public void invalidate(int position) {
        try {
            FacebookPageListResponse.PageData page = FacebookMgr.getInstance().getPageList().get(position);
            FacebookMgr.getInstance().setSelectedPage(page);
            onChooseChanged();

            finish();
        } catch (Exception e) {
            LazadaLog.error(TAG, e);
        }
    }
}

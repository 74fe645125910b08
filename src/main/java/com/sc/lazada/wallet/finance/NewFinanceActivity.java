/*
 * Shows a finance statement screen: a header with earnings and wallet data, followed by a list of
 * statements for one tab (open, initiated or paid). Data comes from an mtop API through
 * requestPostOrCache. Cached and network results take the same path into dealResultData. A pull
 * down reloads the first page. A pull up sends the stored attachInfo to fetch and append the next
 * page. Tab clicks from the header change curTab and reload, and responses for any other tab are
 * discarded.
 */
package com.sc.lazada.wallet.finance;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.wallet.R;
import com.sc.lazada.wallet.finance.adapter.ExpandFinanceAdapter;
import com.sc.lazada.wallet.finance.adapter.HeaderHolder;
import com.sc.lazada.wallet.finance.bean.FinanceBean;
import com.sc.lazada.wallet.finance.bean.HeaderBean;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NewFinanceActivity extends AbsBaseActivity implements HeaderHolder.OnTabClickListener{
  /**
   * These values are sent as the tabName request parameter.
   */
  public static final String STATEMENT_TAB_OPEN = "open";
  public static final String STATEMENT_TAB_INITIATED = "initiated";
  public static final String STATEMENT_TAB_PAID = "paid";
  private final String FINANCE_API = "mtop.lazada.lsms.finance.statement";

  private TextView helper;
  private LinearLayout noContent;
  private CoPullToRefreshView swipeRefreshLayout;
  private RecyclerView recyclerView;
  private CoTitleBar titleBar;
  private ExpandFinanceAdapter expandFinanceAdapter; // recyclerView's adapter
  private String curTab = STATEMENT_TAB_OPEN;
  /**
   * Continuation value taken from each response and sent back on the next pull-up. A refresh
   * empties it so the server starts from the first page.
   */
  private String attachInfo = "";
  /**
   * Set only when the adapter is rebuilt. Help clicks do nothing while it is empty.
   */
  private String helpUrl = "";

  /**
   * Skin group keyed by this class's simple name. It is returned by getGroupCodeInfo and used to
   * bind the title bar's skin observer.
   */
  public final SkinCode skinCodeInfo = new SkinCode(getClass().getSimpleName());

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_finance);
    setStatusBarTranslucent();
    swipeRefreshLayout = (CoPullToRefreshView) findViewById(R.id.finance_pull);
    helper = (TextView) findViewById(R.id.help);
    noContent = (LinearLayout)findViewById(R.id.no_data_view);
    recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    titleBar = (CoTitleBar) findViewById(R.id.title_bar);
    titleBar.setBackgroundColor(getResources().getColor(R.color.white));
    titleBar.setBackActionDrawable(getResources().getDrawable(R.drawable.icon_back));
    titleBar.setTitleTextColor(getResources().getColor(R.color.qn_5e676e));
    SkinManager.getInstance().bindObserver(getGroupCodeInfo(), new SkinObserver() {
      @Override
      public void onSkinApplied() {
        titleBar.setBackground(getResources().getDrawable(R.drawable.header_immersion_bg_festival));
        titleBar.setBackActionDrawable(getResources().getDrawable(R.drawable.ic_back_arrow));
        titleBar.setTitleTextColor(getResources().getColor(R.color.white));
      }

      @Override
      public void onSkinReset() {
        // Restores the same white title bar set up before the observer was bound.
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setBackActionDrawable(getResources().getDrawable(R.drawable.icon_back));
        titleBar.setTitleTextColor(getResources().getColor(R.color.qn_5e676e));
      }
    });
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(getRecyclerViewDivider(R.drawable.recycler_divider));
    swipeRefreshLayout.setEnableHeader(true);
    swipeRefreshLayout.setEnableFooter(true);
    swipeRefreshLayout.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
      @Override
      public void onPullDown() {
        // A pull down is a refresh: it clears the list and continuation value and reloads the
        // current tab.
        requestData(true,false,curTab);
      }

      @Override
      public void onPullUp() {
        // A pull up keeps attachInfo, so the response is appended as the next page.
        requestData(false,false,curTab);
      }
    });

    helper.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(helpUrl)){
          return;
        }
        QapInstance.getInstance().openCommonUrlPage(NewFinanceActivity.this, helpUrl);
      }
    });

    showProgress();
    // Only this call passes firstRefresh true, which makes dealResultData build a new adapter with
    // the header.
    requestData(true,true,curTab);
  }

  private RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int divider) {
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(getResources().getDrawable(divider));
    return itemDecoration;
  }


  /**
   * The tab is captured per request, so the callbacks can compare it with curTab when the response
   * arrives.
   */
  private void requestData(final boolean isRefresh, final boolean firstRefresh, final String tab){
    Map<String,String> params = new HashMap();
    params.put("tabName",tab);
    // A refresh clears the adapter's list before the request is sent, so the old rows are gone
    // even if the request fails.
    if (isRefresh){
      attachInfo = "";
      if (expandFinanceAdapter != null){
        expandFinanceAdapter.cleanDataList();
      }

    }
    params.put("attachInfo",attachInfo);
    StorageUtils.MtopClientCompat.requestPostOrCache(FINANCE_API, params, true, new AbsMtopCacheResultListener() {
      @Override
      public void onResponseSuccess(String api, String version, JSONObject data) {
        LazadaLog.logTagged(LogConstants.LogCategory.HOME,"financeeee","finance:"+data.toString());

        // The spinner and refresh indicator are stopped before the tab check, so they also stop
        // for responses that are discarded.
        hideProgress();
        swipeRefreshLayout.setRefreshComplete("");
        // Example: a request for "open" is in flight and the user taps "paid". curTab becomes
        // "paid", so the late "open" response is dropped.
        if (!tab.equals(curTab)){
          return;
        }
        FinanceBean financeBean = JSON.parseObject(data.optJSONObject("model").toString(),FinanceBean.class);
        // A model without earnings is treated as empty and shows the no-data view.
        if (financeBean.earnings == null){
          noContent();
          return;
        }
        dealResultData(data.optString("attachInfo"),financeBean,isRefresh,firstRefresh);

      }

      @Override
      public void onResponseError(String api, String version, JSONObject data) {
        LazadaLog.errorTagged(LogConstants.LogCategory.HOME,"financeeee","finance error:"+data.toString());
        swipeRefreshLayout.setRefreshComplete("");
        hideProgress();
        ToastUtil.showFormattedToast(AppContext.getContext(), R.string.opt_failed_try_later);
      }

      @Override
      public void onCache(JSONObject data) {
        LazadaLog.logTagged(LogConstants.LogCategory.HOME,"financeeee","finance cache:"+data.toString());

        hideProgress();
        swipeRefreshLayout.setRefreshComplete("");

        if (!tab.equals(curTab)){
          return;
        }
        FinanceBean financeBean = JSON.parseObject(data.optJSONObject("model").toString(),FinanceBean.class);
        if (financeBean.earnings == null){
          noContent();
          return;
        }
        dealResultData(data.optString("attachInfo"),financeBean,isRefresh,firstRefresh);

      }
    });
  }

  /**
   * The fourth argument receives requestData's firstRefresh flag. On a first load, or when no
   * adapter exists yet, a new adapter is built from the header plus statements. Any other refresh
   * replaces the statement list, and a pull-up appends to it. Example: a tab click calls
   * requestData(true, false, tab), which reaches the replace branch.
   */
  private void dealResultData(String attch,FinanceBean financeBean, boolean refresh, boolean isCache){
    if (noContent != null && helper != null){
      noContent.setVisibility(View.GONE);
      helper.setVisibility(View.VISIBLE);
    }
    // curTab equals the request's tab here, because mismatched responses returned earlier.
    financeBean.setTab(curTab);
    attachInfo = attch;
    if (refresh || expandFinanceAdapter == null){

      if (isCache || expandFinanceAdapter == null){
        List<Object> sections = new ArrayList();

        if (financeBean.statementData!= null) {
          sections.addAll(financeBean.statementData);
        }
        HeaderBean headerBean = new HeaderBean(financeBean.earnings,financeBean.wallet,financeBean.walletActivationPageUrl,financeBean.activate);
        // The header is put at index 0 so it sits above every statement row.
        sections.add(0,headerBean);

        expandFinanceAdapter = new ExpandFinanceAdapter(sections,this);
        recyclerView.setAdapter(expandFinanceAdapter);
        helpUrl = financeBean.financeHelpPageUrl;
      }else {
        List<Object> dataList = new ArrayList<>();
        dataList.addAll(financeBean.statementData);
        expandFinanceAdapter.updateDataList(dataList);
      }
    }else {
      // An empty page marks the end of the data, so a toast tells the user nothing more is
      // available.
      expandFinanceAdapter.addDatas(financeBean.statementData);
      if (financeBean.statementData.size() == 0){
        ToastUtil.showFormattedMessage(this,R.string.lazada_no_more_data);
      }
    }
  }

  @Override
  protected SkinCode getGroupCodeInfo() {
    return skinCodeInfo;
  }

  @Override
  public void onTabClick(String currentTab) {
    LazadaLog.debug("financeeee", "tab:"+currentTab);
    // curTab is updated before the request, so any response still in flight for the old tab is
    // ignored.
    curTab = currentTab;
    requestData(true,false,curTab);

  }

  /**
   * Shows the empty view and hides the help link. dealResultData reverses both when data arrives.
   */
  public void noContent(){
    if (noContent != null && helper != null){
      noContent.setVisibility(View.VISIBLE);
      helper.setVisibility(View.GONE);
    }
  }
}

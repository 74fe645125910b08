/*
 * Fetches notice pages for a category, stores them per user, and pushes a page read back from that
 * store to the view. Per-user preferences hold, for each category, a start time just above the
 * first shown notice and an end time just below the last. A refresh passes the start time to the
 * model's request, and load-more passes the end time. Success and error both end the same way:
 * query the store, update the range, and post the result to the view with the request's append
 * flag.
 */
package com.sc.lazada.notice.noticelist;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.notice.domain.NoticeMessage;
import com.sc.lazada.notice.model.NoticeModel;
import com.sc.lazada.platform.login.LoginModule;

import java.util.List;

public class NoticeListPresenter extends BasePresenter2<IContracts.View> implements NoticeModel.NoticeListCallback, IContracts.Presenter {
    private static final int    PAGE_SIZE = 10;
    private NoticeModel         noticeModel;
    private IContracts.View     view;
    private String              mUserId;                //用户id
    /**
     * Set by each request and read by its callback, so it reflects the most recent request.
     */
    private boolean             loadingMore = false;    //是否拉动更多加载

    public NoticeListPresenter(IContracts.View view) {
        this.noticeModel = new NoticeModel(this);
        this.view = view;
        this.mUserId = LoginModule.getInstance().getUserId();
    }

    @Override
    public void refreshNoticeList(String categoryCode) {
        loadingMore = false;
        noticeModel.requestNotices(categoryCode, PAGE_SIZE, getStartTime(categoryCode), 0);
    }

    @Override
    public void loadMoreNoticeList(String categoryCode) {
        loadingMore = true;
        noticeModel.requestNotices(categoryCode, PAGE_SIZE, 0, getEndTime(categoryCode));
    }

    /**
     * 获取接口调用成功
     *
     * @param categoryCode 类型
     * @param list 列表
     */
    @Override
    public void onLoadListSuccess(final String categoryCode, final List<NoticeMessage> list) {
        // Only a non-empty response stamps the last-update time and writes to the store, so an
        // empty refresh leaves the earlier time shown.
        if (list != null && list.size() > 0) {
            recordLastUpdateTime(categoryCode);
            noticeModel.updateNotices(mUserId, categoryCode, list);
        }

        // The view gets the stored page, not the raw response; a refresh passes Long.MAX_VALUE as
        // the bound, and load-more passes the saved end time.
        final List<NoticeMessage> queriedNotices =
                noticeModel.queryNotices(mUserId,
                                         categoryCode,
                                         loadingMore ? getEndTime(categoryCode) : Long.MAX_VALUE,
                                         PAGE_SIZE);

        updateTimeRange(categoryCode, queriedNotices);

        // Copied into a final local so the posted Runnable sees the flag as it is now, even if a
        // later request changes the field.
        final boolean append = loadingMore;
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                view.showNoticeList(queriedNotices, append);
            }
        });
    }

    /**
     * 获取接口调用失败
     *
     * @param categoryCode 类型
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    @Override
    public void onLoadListError(String categoryCode, String errorCode, String errorMessage) {
        // On failure the stored notices are still shown, with the same bound and range update as
        // on success.
        final List<NoticeMessage> queriedNotices = noticeModel.queryNotices(mUserId, categoryCode,
                loadingMore ? getEndTime(categoryCode) : Long.MAX_VALUE, PAGE_SIZE);
        updateTimeRange(categoryCode, queriedNotices);
        final boolean append = loadingMore;
        AppContext.post(new Runnable() {
            @Override
            public void run() {
                view.showNoticeList(queriedNotices, append);
            }
        });
    }

    /**
     * 更新SP更新时间
     */
    private void recordLastUpdateTime(String categoryCode) {
        PreferenceStore.getPreferences(mUserId).putLong("k_last_time_" + categoryCode, System.currentTimeMillis());
    }

    /**
     * 获取SP更新时间
     */
    public long getLastUpdateTime(String categoryCode) {
        return PreferenceStore.getPreferences(mUserId).getLong("k_last_time_" + categoryCode, 0);
    }

    public long getStartTime(String categoryCode) {
        return PreferenceStore.getPreferences(mUserId).getLong("k_start_time_" + categoryCode, 0);
    }

    public void setStartTime(String categoryCode, long time) {
        PreferenceStore.getPreferences(mUserId).putLong("k_start_time_" + categoryCode, time);
    }

    public long getEndTime(String categoryCode) {
        return PreferenceStore.getPreferences(mUserId).getLong("k_end_time_" + categoryCode, 0);
    }

    public void setEndTime(String categoryCode, long time) {
        PreferenceStore.getPreferences(mUserId).putLong("k_end_time_" + categoryCode, time);
    }

    /**
     * On a non-empty page, start becomes the first item's time plus 1 and end the last item's time
     * minus 1; items at 5000 down to 3000 give start 5001 and end 2999. Load-more leaves start
     * untouched, so it keeps marking the top of the list.
     */
    private void updateTimeRange(String categoryCode, List<NoticeMessage> messageList) {
        if (messageList == null) {
            return;
        }

        int count = messageList.size();
        if (count > 0) {
            if (!loadingMore) {
                setStartTime(categoryCode, messageList.get(0).getGmtCreate() + 1);
            }
            setEndTime(categoryCode, messageList.get(count - 1).getGmtCreate() - 1);
        }
    }
}

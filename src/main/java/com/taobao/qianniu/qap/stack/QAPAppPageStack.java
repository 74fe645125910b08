/*
 * Keeps an ordered stack of page records for one activity and mirrors it onto support fragments in
 * a single container, with one fragment per record tagged with the record's token. Push, pop and
 * the pop-until variants all stage their changes in one shared, lazily opened FragmentTransaction,
 * and none of them commits it. A caller must then call commit(), which posts the commit to the
 * handler so that several steps apply together, or executePendingTransactions(), which applies
 * them at once. Push and pop also set the activity's orientation from the page arguments or the
 * page. When the top page's app id changes, they broadcast activity events and pause or resume
 * apps through the lifecycle helper. Results set for a caller page wait in a bundle keyed by its
 * token until that page is shown again, and records and results persist through
 * saveState/restoreState.
 */
package com.taobao.qianniu.qap.stack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.qianniu.qap.R;
import com.taobao.qianniu.qap.bridge.api.DataProvider;
import com.taobao.qianniu.qap.container.IQAPFragment;
import com.taobao.qianniu.qap.debug.DebugManager;
import com.taobao.qianniu.qap.plugin.QAPAppPageIntent;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class QAPAppPageStack {
    private static String TAG = "QAPAppPageStack";

    /**
     * Ordered from bottom to top, so the last element is always the visible top page.
     */
    private LinkedList<QAPAppPageRecord> records = new LinkedList<>();

    /**
     * The pending transaction shared by every staging step; it is null when nothing is open and is
     * reset to null after each commit.
     */
    private FragmentTransaction transaction;
    private Activity activity;
    private FragmentManager fragmentManager;
    private int containerId;
    private FragmentStackCallback callback;

    /**
     * Maps a caller page token to a SparseArray that maps the request code to the QAPAppPageResult
     * waiting for that page.
     */
    private Bundle pageResults = new Bundle();

    private PageLifecycleHelper lifecycleHelper;

    private Handler handler;

    public static final String PAGE_RESULTS_KEY = "page_results";
    public static final String STACK_KEY = "QAPAppPageStack";

    public static QAPAppPageStack create(Activity activity, FragmentManager fragmentManager, int containerId, FragmentStackCallback callback) {
        return new QAPAppPageStack(activity, fragmentManager, containerId, callback);
    }

    /**
     * A log level below 5 turns on FragmentManager's static debug logging, which affects every
     * fragment manager in the process.
     */
    private QAPAppPageStack(Activity activity, FragmentManager fragmentManager, int containerId, FragmentStackCallback callback) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.callback = callback;
        handler = new Handler();
        lifecycleHelper = new PageLifecycleHelper(activity);
        if(DebugManager.getLogLevel() <5){
            FragmentManager.enableDebugLogging(true);
        }
    }

    @Nullable
    public QAPAppPageRecord findRecordByToken(String pageToken) {
        if (!TextUtils.isEmpty(pageToken)) {
            for (QAPAppPageRecord record : records) {
                if (record.getToken().equals(pageToken)) {
                    return record;
                }
            }
        }
        return null;
    }

    @Nullable
    public Stack<QAPAppPageRecord> findRecordsByPath(String pagePath) {
        Stack<QAPAppPageRecord> qapAppPageRecords = new Stack<>();
        if (!TextUtils.isEmpty(pagePath)) {
            Uri uri = Uri.parse(pagePath);
            for (QAPAppPageRecord record : records) {
                if(record != null && record.getQAPAppPage() != null && record.getQAPAppPage().getValue() != null) {
                    if (record.getQAPAppPage().getValue().contains(uri.getPath())) {
                        qapAppPageRecords.push(record);
                    }
                }
            }
        }
        return qapAppPageRecords;
    }

    @NonNull
    public List<QAPAppPageRecord> findRecordsByName(String name) {
        List<QAPAppPageRecord> recordList = new ArrayList<>();
        for (QAPAppPageRecord record : records) {
            if (name.equals(record.getName())) {
                recordList.add(record);
            }
        }
        return recordList;
    }

    public int size() {
        return records.size();
    }

    /**
     * The new record is added to the list only at the end, so showPage still sees the pre-push
     * size and flags the page as top only when the stack was empty. The previous top is captured
     * first so it can be hidden and compared by app id afterwards.
     */
    public void push(QAPAppPageRecord record) {

        beginTransaction();

        QAPAppPageRecord topRecord = records.peekLast();

        showPage(record);

        hidePage(topRecord);

        //处理页面切换方向
        int requestOrientation = -1;
        QAPAppPageIntent pageIntent = record.getQAPAppPageIntent();
        if (pageIntent != null && pageIntent.getArgumentsBundle() != null) {
            Bundle argumentBundle = pageIntent.getArgumentsBundle();
            // The new record is not yet in the list, so clearTop removes only the older pages of
            // the same app and clearAll removes every older page. clearTop wins if both flags are
            // set, and the removals join the same pending transaction.
            if(argumentBundle.getBoolean("clearTop")) {
                removeSameAppRecords(record);
            } else if(argumentBundle.getBoolean("clearAll")) {
                removeAllRecords(record);
            }
            // Priority is landscape, then sensor, then portrait; without any flag the page's own
            // isLandscape decides, and otherwise the activity is forced to portrait.
            if (argumentBundle.getBoolean("landscape")) {
                requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else if (argumentBundle.getBoolean("sensor")) {
                requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            } else if (argumentBundle.getBoolean("portrait")) {
                requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        if (requestOrientation == -1) {
            if(record.getQAPAppPage().isLandscape()) {
                requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
        if (requestOrientation != -1) {
            activity.setRequestedOrientation(requestOrientation);
        } else { // 默认强制竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Compares against the top captured before any clearing, so an app switch is still
        // signalled even when clearTop or clearAll removed that top.
        if(topRecord != null && !TextUtils.equals(topRecord.getQAPAppPage().getAppId(), record.getQAPAppPage().getAppId())) {
            //切换到其他App:先让当前App失去活动,再激活新App
            sendBecomeInactive();
            lifecycleHelper.pauseCurrentApp();
            sendBecomeActive();
            lifecycleHelper.resumeApp(record);
        }

        //添加栈顶
        records.add(record);
    }

    /**
     * Returns false on an empty stack. Popping the last page reports depth 0 to the callback
     * straight away rather than after the commit, and otherwise the new top is shown again after
     * popRecord.
     */
    public boolean pop() {
        if (records.size() > 0) {
            beginTransaction();
            QAPAppPageRecord record = records.pollLast();
            popRecord(record);
            if (records.size() == 0) {
                callback.onStackChanged(0);
            } else {
                QAPAppPageRecord topRecord =  records.peekLast();
                showPage(topRecord);
            }
            return true;
        }
        return false;
    }

    /**
     * findFragmentByTag only sees fragments from executed transactions, so this can return null
     * while the top page's add is still pending.
     */
    public Fragment getCurrentFragment() {
        Fragment topFragment = null;
        QAPAppPageRecord record = records.peekLast();
        if (record != null) {
            topFragment = fragmentManager.findFragmentByTag(record.getToken());
        }
        return topFragment;
    }
    public QAPAppPageRecord peek() {
        return records.peekLast();
    }

    /**
     * depth counts the pages removed. With 5 records and depth 2, the target is index 2, so
     * indices 4 and 3 are popped and 3 remain. It does nothing unless at least depth + 1 records
     * exist.
     */
    public void popToDepth(int depth) {
        if (this.records.size() <= depth) return;

        beginTransaction();
        popUntil(records.get(records.size() - depth - 1));
    }

    /**
     * Removes the given record wherever it sits, not only at the top, then makes the new top
     * visible, delivers its pending results, applies its orientation and switches app lifecycle if
     * the app id changed. If the record is no longer in the list, the removal is a no-op, but the
     * rest still runs.
     */
    public void popRecord(QAPAppPageRecord record) {
        beginTransaction();
        removeRecord(record);
        QAPAppPageRecord topRecord = null;
        if (records.size() > 0) {
            topRecord = records.peekLast();
            Fragment fragment = showPage(topRecord);
            if (fragment != null && pageResults != null) {
                String token = topRecord.getToken();
                // Each stored result reaches the shown fragment synchronously as onActivityResult,
                // with "RESPONSE" set to the JSON string or "" when the data is null. For example,
                // request 7 with code -1 calls onActivityResult(7, -1, intent). The entry is then
                // removed, so each result is delivered once.
                SparseArray<QAPAppPageResult> results = pageResults.getSparseParcelableArray(token);
                if (results != null && results.size() > 0) {
                    for (int i = 0, j = results.size(); i < j; i++) {
                        int requestCode = results.keyAt(i);
                        QAPAppPageResult result = results.valueAt(i);
                        Intent intent = new Intent();
                        intent.putExtra("RESPONSE", result.getResult() == null ? "" : result.getResult().toJSONString());
                        fragment.onActivityResult(requestCode, result.getResultCode(), intent);
                    }
                    pageResults.remove(token);
                }
            }
            QAPAppPageIntent pageIntent = topRecord.getQAPAppPageIntent();
            //处理页面切换方向
            int requestOrientation = -1;

            // Unlike push, there is no clearTop/clearAll handling here, and the record's page
            // intent is used without a null check.
            if(pageIntent.getArgumentsBundle() != null){
                Bundle argumentBundle = pageIntent.getArgumentsBundle();
                if(argumentBundle != null && argumentBundle.getBoolean("landscape")) {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if(argumentBundle != null && argumentBundle.getBoolean("sensor")) {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                } else if(argumentBundle != null && argumentBundle.getBoolean("portrait")) {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }


            if (requestOrientation == -1) {
                if(topRecord.getQAPAppPage().isLandscape()) {
                    requestOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                }
            }
            if (requestOrientation != -1) {
                activity.setRequestedOrientation(requestOrientation);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // On a switch back to a different app, only the become-active broadcast is sent, and
            // then the current app is paused before the new top's app is resumed.
            if(record != null && !TextUtils.equals(record.getQAPAppPage().getAppId(), topRecord.getQAPAppPage().getAppId())) {
                sendBecomeActive();

                //返回到其他App的页面时切换App
                lifecycleHelper.pauseCurrentApp();

                lifecycleHelper.resumeApp(topRecord);
            }

        }
    }

    /**
     * Walks from the top down, so removing by index never skips an element. TextUtils.equals
     * treats two null app ids as equal.
     */
    private void removeSameAppRecords(QAPAppPageRecord appPageRecord) {
        for(int index = records.size() - 1; index >= 0; index--) {
            QAPAppPageRecord record = records.get(index);
            if(TextUtils.equals(record.getQAPAppPage().getAppId(), appPageRecord.getQAPAppPage().getAppId())) {
                removeRecord(record);
            }
        }
    }

    /**
     * Removes every record from the top down, each through removeRecord, so the page data is
     * cleared and the fragments are removed in the pending transaction.
     */
    private void removeAllRecords(QAPAppPageRecord appPageRecord) {
        for(int index = records.size() - 1; index >= 0; index--) {
            QAPAppPageRecord record = records.get(index);
            removeRecord(record);
        }
    }

    /*清除当前App栈退到指定页*/
    public void clearTopAndPop(QAPAppPageRecord record) {
        removeSameAppRecords(record);
        if(records.size()>0) {
            popRecord(record);
        }
    }

    /*退回到指定的具体某个页面*/
    public void popUntil(QAPAppPageRecord record) {
        if (records.contains(record)) {
            while (!records.isEmpty()) {
                QAPAppPageRecord r = records.peekLast();
                if (record.getToken().equals(r.getToken())) {
                    showPage(r);
                    return;
                }
                popRecord(r);
            }
        }
    }

    /**
     * Same walk as popUntil, but the reached fragment gets the passed record written into its
     * existing arguments before onNewIntent is called. The fragment must therefore already have
     * arguments.
     */
    public void popUntilAndNewIntent(QAPAppPageRecord record) {
        if (records.contains(record)) {
            while (!records.isEmpty()) {
                QAPAppPageRecord r = records.peekLast();
                if (record.getToken().equals(r.getToken())) {
                    Fragment fragment = showPage(r);
                    if (fragment instanceof IQAPFragment) {
                        Bundle argBundle = fragment.getArguments();
                        argBundle.putParcelable("qapAppPageRecord", record);
                        ((IQAPFragment) fragment).onNewIntent();
                    }
                    return;
                }
                popRecord(r);
            }
        }
    }

    /**
     * Removes the fragment of every page except the top and marks each as recycled (state 3),
     * while the records stay in the stack. With 4 records, indices 0 to 2 are recycled. A later
     * showPage finds no fragment by that token and instantiates a fresh one.
     */
    public void trimMemory() {
        //回收历史fragment
        QapLogUtils.warn(TAG,"trimMemory() ...");
        if (records.isEmpty()) {
            return;
        }
        for (int i = 0, j = records.size(); i < j - 1; i++) {
            QAPAppPageRecord record = records.get(i);
            // 3: 已回收
            if (record.getState() != 3) {
                QapLogUtils.debug(record,"recycle page:"+record.getToken());
                recyclePage(record);
            }
        }
        commit();
    }

    private void notifyStackChanged() {
        if (callback != null) {
            callback.onStackChanged(records.size());
        }
    }

    @SuppressLint("CommitTransaction")
    private FragmentTransaction beginTransaction() {
        // Reuses the open transaction if there is one. Any posted commit is cancelled so it cannot
        // fire while more steps are being staged, which means the caller must call commit again.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        handler.removeCallbacks(commitRunnable);
        return transaction;
    }

    @Nullable
    private Fragment showPage(QAPAppPageRecord record) {
        Fragment fragment = null;
        //获取页面
        String pageToken = record.getToken();
        fragment = fragmentManager.findFragmentByTag(pageToken);
        if (fragment == null) {
            Bundle args = activity.getIntent().getExtras();
            if (args == null) {
                args = new Bundle();
            }
            //record写入
            args.putParcelable("qapAppPageRecord", record);
            // 写入top
            args.putBoolean("qapAppPageTop", records.size() == 0);
            fragment = Fragment.instantiate(activity, record.getPageClassName(), args);
        }
        // 1: 可见
        record.setState(1);
        //页面已添加,显示
        if (fragment.isAdded() && fragment.isHidden()) {
            QapLogUtils.logInfo(record,"showPage(): QAPAppPage token:[" + pageToken + "] is hidden, show is now !");
            beginTransaction();
            transaction.show(fragment);
            fragment.setUserVisibleHint(true);
        }
        //页面未添加,添加
        else if (!fragment.isAdded()) {
            QapLogUtils.logInfo(record,"showPage(): QAPAppPage token:[" + pageToken + "] is new, add it !");
            beginTransaction();
            // The push animation is applied only when the manager already holds fragments, so the
            // very first page appears without animation.
            if(fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0){
                applyPushAnimation(transaction);
            }
            transaction.add(containerId, fragment, pageToken);
        } else {
            QapLogUtils.logInfo(record,"showPage() QAPAppPage token:[" + pageToken + "] is added and shown,ignore call, " + "fragment:" + dumpFragment(fragment));
        }
        return fragment;
    }

    private void hidePage(QAPAppPageRecord record) {
        // A null record, such as the absent top on the first push, is ignored; otherwise the page
        // is marked hidden (state 2) even if no live fragment is found.
        if (record == null) {
            return;
        }
        // 2: 已隐藏
        record.setState(2);
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        if (fragment != null && !fragment.isDetached()) {
            beginTransaction();
            applyPushAnimation(transaction);
            transaction.hide(fragment);
            fragment.setUserVisibleHint(false);
        }
    }

    @Nullable
    public Fragment getFragmentFor(QAPAppPageRecord record) {
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        if (fragment != null && fragment.isAdded()) {
            return fragment;
        }
        return null;
    }

    /**
     * The record leaves the list in every case, but page data is cleared in DataProvider and the
     * fragment is removed with the pop animation only when the fragment is currently added.
     */
    private void removeRecord(QAPAppPageRecord record) {
        records.remove(record);
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        if (fragment != null && fragment.isAdded()) {
            DataProvider.clearPageData(record.getQAPAppPage().getSpaceId(), record.getQAPAppPage().getAppId(), record.getQAPAppPage().getValue());
            beginTransaction();
            applyPopAnimation(transaction);
            transaction.remove(fragment);
        }
    }

    private void recyclePage(QAPAppPageRecord record) {
        // 3: 已回收
        record.setState(3);
        Fragment fragment = fragmentManager.findFragmentByTag(record.getToken());
        if (fragment != null && fragment.isAdded()) {
            beginTransaction();
            transaction.remove(fragment);
        }
    }

    /**
     * Pending fragment changes are flushed first so the saved fragment state matches the saved
     * records. STACK_KEY is written only when records exist, while the results bundle is always
     * written.
     */
    public void saveState(Bundle outState) {
        Log.d("qap-app", "start saveState");
        executePendingTransactions();
        Log.d("qap-app", "end saveState");
        int size = records.size();
        if (size > 0) {
            ArrayList<QAPAppPageRecord> recordList = new ArrayList<>(size);
            recordList.addAll(records);
            outState.putParcelableArrayList(STACK_KEY, recordList);
        }
        outState.putBundle(PAGE_RESULTS_KEY, pageResults);
    }

    /**
     * Restored records are appended to any already present, and the listener is told the depth
     * only when STACK_KEY exists. The results bundle is replaced by whatever is saved under
     * PAGE_RESULTS_KEY.
     */
    public void restoreState(Bundle savedInstanceState) {
        //恢复栈
        if (savedInstanceState.containsKey(STACK_KEY)) {
            ArrayList<QAPAppPageRecord> recordList = savedInstanceState.getParcelableArrayList(STACK_KEY);
            if (recordList != null && !recordList.isEmpty()) {
                records.addAll(recordList);
            }
            notifyStackChanged();
        }
        //恢复页面返回数据
        this.pageResults = savedInstanceState.getBundle(PAGE_RESULTS_KEY);
    }

    /**
     * Returns false and posts nothing when there is no transaction or it is empty. Otherwise it
     * reposts the commit runnable so that at most one commit is queued.
     */
    public boolean commit() {
        if (transaction != null && !transaction.isEmpty()) {
            //计划在下一个UI刷新周期
            handler.removeCallbacks(commitRunnable);
            handler.post(commitRunnable);
            return true;
        }
        return false;
    }

    //计划任务runnable
    private final Runnable commitRunnable = new Runnable() {
        // Skipped once the fragment manager is destroyed. Otherwise it commits allowing state
        // loss, runs the commit immediately so fragment lookups by tag see the changes, clears the
        // transaction and reports the new depth.
        @Override
        public void run() {
            if (transaction != null && !fragmentManager.isDestroyed()) {
                transaction.commitAllowingStateLoss();
                try {
                    //立即执行提交的事务
                    fragmentManager.executePendingTransactions();
                } catch (IllegalStateException e) {
                    QapLogUtils.warn("FragmentStack", "executePendingTransactions() encountered exception!", e);
                }
                transaction = null;
                notifyStackChanged();
            }
        }
    };

    /**
     * Commits synchronously and cancels any posted commit, so the same transaction is never
     * committed twice. The listener is notified only when execution reports work done, and any
     * exception is printed and yields false.
     */
    public boolean executePendingTransactions() {
        boolean result = false;
        try {
            if (transaction != null && !transaction.isEmpty()) {
                handler.removeCallbacks(commitRunnable);
                transaction.commitAllowingStateLoss();
                transaction = null;
                result = fragmentManager.executePendingTransactions();
                if (result) {
                    notifyStackChanged();
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores the result under the caller's page token and request id, so a second result for the
     * same request overwrites the first. popRecord delivers it when the caller page becomes top
     * again.
     */
    public void setPageResult(QAPAppPageRecord record, int resultCode, JSONObject data) {
        SparseArray<QAPAppPageResult> pageResults = this.pageResults.getSparseParcelableArray(record.getCallerPageToken());
        if (pageResults == null) {
            pageResults = new SparseArray<>();
        }
        pageResults.put(record.getCallerRequestId(), new QAPAppPageResult(resultCode, data));
        this.pageResults.putSparseParcelableArray(record.getCallerPageToken(), pageResults);
    }

    private void applyPushAnimation(FragmentTransaction transaction) {
        // Entering page slides in from the right and the exiting page fades out.
        transaction.setCustomAnimations(R.anim.ge_slide_in_right, R.anim.ge_fade_out);
    }

    private void applyPopAnimation(FragmentTransaction transaction) {
        // The reverse of the push animation: the entering page fades in and the leaving page
        // slides out to the right.
        transaction.setCustomAnimations(R.anim.ge_fade_in, R.anim.ge_slide_out_right);
    }

    /**
     * Returns null when the fragment is null or dumping throws.
     */
    public static String dumpFragment(Fragment fragment) {
        String result = null;
        if (fragment != null) {
            try {
                StringWriter stringWriter = new StringWriter();
                fragment.dump("", null, new PrintWriter(stringWriter), null);
                result = stringWriter.toString();
            } catch (Exception e) {
                QapLogUtils.warn(TAG, "dump fragment failed !", e);
            }
        }
        return result;
    }

    /**
     * Collects the manager's dump into a string, or returns null when the manager is null or
     * dumping fails.
     */
    public static String dumpFragmentManager(FragmentManager fragmentManager) {
        String result = null;
        if (fragmentManager != null) {
            try {
                StringWriter stringWriter = new StringWriter();
                dumpFragmentManager(fragmentManager, new PrintWriter(stringWriter));
                result = stringWriter.toString();
            } catch (Exception e) {
                QapLogUtils.warn(TAG, "dump fragment manager failed !", e);
            }
        }
        return result;
    }

    public static void dumpFragmentManager(FragmentManager fragmentManager, PrintWriter writer) {
        if (fragmentManager != null) {
            try {
                fragmentManager.dump("", null, writer, null);
            } catch (Exception e) {
                QapLogUtils.warn(TAG, "dump fragment manager failed !", e);
            }
        }
    }

    private void sendBecomeInactive() {
        // Each lifecycle broadcast sends the global action with a key and a JSON value of the form
        // {"event": name}. The key uses a Will/Did prefix that the event name lacks, here
        // "WillBecomeInactive" versus "BecomeInactive".
        JSONObject msg = new JSONObject();
        msg.put("event", "BecomeInactive");

        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", "WillBecomeInactive");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", msg.toJSONString());

        QAPSdk.getApplication().sendBroadcast(intent);
    }

    private void sendBecomeActive() {
        JSONObject msg = new JSONObject();
        msg.put("event", "BecomeActive");

        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", "DidBecomeActive");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", msg.toJSONString());

        QAPSdk.getApplication().sendBroadcast(intent);
    }

    private void sendEnterBackground() {
        JSONObject msg = new JSONObject();
        msg.put("event", "EnterBackground");

        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", "DidEnterBackground");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", msg.toJSONString());

        QAPSdk.getApplication().sendBroadcast(intent);
    }

    private void sendEnterForeground() {
        JSONObject msg = new JSONObject();
        msg.put("event", "EnterForeground");

        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_global");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key", "WillEnterForeground");
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value", msg.toJSONString());

        QAPSdk.getApplication().sendBroadcast(intent);
    }

    public void onStart() {
        // Announces the foreground and resumes the app of the current top page, which is null when
        // the stack is empty.
        sendEnterForeground();
        QAPAppPageRecord topRecord = records.peekLast();
        lifecycleHelper.resumeApp(topRecord);
    }

    public void onPause() {
        sendBecomeInactive();
    }

    public void onResume() {
        sendBecomeActive();
    }

    public void onStop() {
        // Announces the background, then pauses whichever app the lifecycle helper currently
        // tracks.
        sendEnterBackground();
        lifecycleHelper.pauseCurrentApp();
    }

    public interface FragmentStackCallback {
        /**
         * depth is the number of records on the stack at the moment of the notification.
         */
        void onStackChanged(int depth);
    }

}

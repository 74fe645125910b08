package com.sc.lazada.platform.bundle;

import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundle manager.
 * <p>
 * You can use this class to dispatch application event.
 */
public class BundleManager {

    /**
     * Eagerly created when the class loads.
     */
    private static BundleManager INSTANCE = new BundleManager();

    private static final String TAG = "BundleManager";

    private List<IBundle> bundles;

    private BundleManager() {
        bundles = new ArrayList<>();
    }

    public static BundleManager getInstance() {
        return INSTANCE;
    }

    /**
     * Duplicates are not checked, so a bundle registered twice receives every event twice.
     */
    public void register(IBundle bundle) {
        if (bundle == null) {
            LazadaLog.e(TAG, "register failed, bundle is null.");
            return;
        }
        LazadaLog.d(TAG, "register: " + bundle.getName());
        bundles.add(bundle);
    }

    /**
     * Bundles are initialised in registration order.
     */
    public void initAll() {
        for (IBundle bundle : bundles) {
            bundle.init();
        }
    }

    /**
     * Dispatch app create event to all of the register bundles.
     */
    public void dispatchAppCreate() {
        BundleEvent event = new BundleEvent();
        event.what = BundleEvent.EVENT_APP_CREATE;
        dispatch(event);
     }
    /**
     * The id travels in arg2 and reaches AbstractBundle.onTaskInit as taskId.
     */
    public void dispatchTaskInit(int stageId) {
        BundleEvent event = new BundleEvent();
        event.what = BundleEvent.EVENT_TASK_INIT;
        event.arg2 = stageId;
        dispatch(event);
    }

    /**
     * Dispatch login success event to all of the register bundles.
     *
     * @param userId
     *         the login user id
     */
    public void dispatchLogin(String userId) {
        // Empty or null ids are dropped, so bundles never see a login without a user.
        if (StringUtils2.isEmpty(userId)) {
            LazadaLog.e(TAG, "dispatch login success, userId is null.");
            return;
        }
        BundleEvent event = new BundleEvent();
        event.what = BundleEvent.EVENT_LOGIN;
        event.userId = userId;
        dispatch(event);
    }

    /**
     * Dispatch logout event to all of the register bundles.
     *
     * @param userId
     *         the logout user id
     */
    public void dispatchLogout(String userId) {
        // Same rule as login: no event is sent for an empty or null id.
        if (StringUtils2.isEmpty(userId)) {
            LazadaLog.e(TAG, "dispatch logout failed, userId is null.");
            return;
        }
        BundleEvent event = new BundleEvent();
        event.what = BundleEvent.EVENT_LOGOUT;
        event.userId = userId;
        dispatch(event);
    }

    /**
     * Dispatch language switch event to all of the register bundles.
     *
     * @param language
     *         the language code
     */
    public void dispatchSwitchLanguage(String language) {
        // Unlike login and logout, null or empty language is passed through unchanged.
        BundleEvent event = new BundleEvent();
        event.what = BundleEvent.EVENT_SWITCH_LANGUAGE;
        event.arg1 = language;
        dispatch(event);
    }

    /**
     * The same event object is handed to every bundle in registration order, so a bundle that
     * changes its fields affects later bundles.
     */
    private void dispatch(BundleEvent event) {
        StringBuilder sb = new StringBuilder();
        if (event.userId != null) {
            sb.append(event.userId);
        }
        LazadaLog.d(TAG, sb.append(" dispatch event: ").append(event.what).toString());
        // With nothing registered, a warning is logged instead of dispatching.
        if (bundles.size() == 0) {
            LazadaLog.w(TAG, "bundle is empty");
            return;
        }
        for (IBundle bundle: bundles) {
            long start = System.currentTimeMillis();
            // A failing bundle is logged and skipped, so the remaining bundles still receive the
            // event.
            try {
                bundle.onEvent(event);
            } catch (Exception e) {
                LazadaLog.e(e.getMessage(), e);
            }
            // Elapsed time in milliseconds per bundle, including a bundle that threw.
            LazadaLog.v(TAG, bundle.getName() + " cost: " + (System.currentTimeMillis() - start));
        }
    }
}

/*
 * Exposes string ids of the app's R class under QAPResource.string, a lower-case nested class
 * shaped like R.string so call sites read QAPResource.string.name. Each field is a static final
 * copy of the R.string field of the same name, so it compiles only while the app declares that
 * string.
 */
package com.taobao.qianniu.qap;

import com.alibaba.sellercenter.taiwan.R;

/**
 * String ids of the plug-in container's messages; each is the app's R value.
 */
public final class QAPResource {
    /**
     * home_controller_page_open and qapcontainer_page_page_rendering also appear in
     * AppResources.QAPResource; both copies read the same R field and so hold the same id.
     */
    public static final class string {
        public static final int home_controller_page_open = R.string.home_controller_page_open;
        public static final int qapcontainer_page_open_with_weex_container = R.string.qapcontainer_page_open_with_weex_container;
        public static final int qapcontainer_page_page_rendering = R.string.qapcontainer_page_page_rendering;
        public static final int qapcontainer_page_rendered_with_weex_container_ = R.string.qapcontainer_page_rendered_with_weex_container_;
        public static final int qapdebug_activity_current_application_does_not_specify_qapsdk = R.string.qapdebug_activity_current_application_does_not_specify_qapsdk;
        public static final int qapdebug_activity_failed_to_get_qapjson_unable_to = R.string.qapdebug_activity_failed_to_get_qapjson_unable_to;
        public static final int qapdebug_activity_loading_components_please_wait_a_moment = R.string.qapdebug_activity_loading_components_please_wait_a_moment;
        public static final int qapdebug_activity_your_version_is = R.string.qapdebug_activity_your_version_is;
        public static final int qappackage_updater_full_package_downloaded = R.string.qappackage_updater_full_package_downloaded;
        public static final int qappackage_updater_increment_package_downloaded = R.string.qappackage_updater_increment_package_downloaded;
        public static final int qappackage_updater_offline_package_download = R.string.qappackage_updater_offline_package_download;
        public static final int qappackage_updater_unzipping_full_package_failed = R.string.qappackage_updater_unzipping_full_package_failed;
    }
}

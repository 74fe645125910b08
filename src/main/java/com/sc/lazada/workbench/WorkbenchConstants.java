/*
 * Holds the workbench module name, a dashboard-target API name and a data key.
 */
package com.sc.lazada.workbench;

public class WorkbenchConstants {

    public static final String MODULE_NAME = "workbench";

    public static final String API_DASHBOARD_TARGET_GET = "mtop.lazada.lsms.dashboard.target.get";//拿目标
    public static final String ADD_DATA = "adddata";

}

/*
 * Tracking identifiers for the tutorial page, built from the ut_spm_a string resource.
 */
package com.sc.lazada.component.tutorial;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.kit.context.AppContext;

public class TutorialConstants {
    /**
     * Resolved when the class loads, so AppContext must already hold a context when the class is
     * first touched.
     */
    public static final String SPM_A = AppContext.getContext().getString(ComponentResources.StringRes.ut_spm_a);

    public static final String PAGE_NAME = "Page_tutorial";    // page name

    public static final String SPM_EXPOSE = SPM_A + ".tutorial";   // page expose spm

    /**
     * Same value as SPM_EXPOSE.
     */
    public static final String SPM_CLICK = SPM_A + ".tutorial"; // button click spm
}

package com.sc.lazada.workbench;

/**
 * Page names the workbench reports to UT.
 */
public class UtConstants {
    public static final String BINDING_PHONE_PAGE = "PageBindingPhoneDialog";
}

/*
 * Defines the page names and spm strings used to tag order screens for tracking. The page names
 * are plain literals. Every SPM_* value is built by prefixing a fixed suffix with SPM_A, which is
 * read from the ut_spm_a string resource.
 */
package com.sc.lazada.order;

import com.sc.lazada.kit.context.AppContext;

/**
 * Description: Page Constants
 */
public class OrderPageSpm {
    public static final String PAGE_ORDER_FORWARD_TAB = "Page_order_forward_tab";
    public static final String PAGE_ORDER             = "Page_order";

    public static final String PAGE_ORDER_LIST = "Page_Order_List";
    public static final String PAGE_ORDER_CHAT = "Page_order_chat";
    public static final String PAGE_ORDER_RTS = "Page_Order_rts";
    public static final String PAGE_ORDER_RTS_SHIP = "Page_Order_rts_ship";
    public static final String PAGE_ORDER_RTS_STEPS = "Page_Order_rts_steps";
    public static final String PAGE_ORDER_RETURN_TAB = "Page_order_return_tab";
    public static final String PAGE_RETURN_ORDER_DETAIL = "Page_return_order_detail";
    public static final String PAGE_RETURN_ORDER_CHAT   = "Page_return_order_chat";
    public static final String PAGE_RETURN_ORDER_HISTORY = "Page_return_order_history";
    public static final String PAGE_RETURN_ORDER_NEGOTIATION = "Page_return_order_negotiation";
    public static final String PAGE_RETURN_ORDER_REJECT = "Page_return_order_reject";
    public static final String PAGE_RETURN_ORDER_EVIDENCE = "Page_return_order_evidence";

    public static final String PAGE_ORDER_SEARCH = "Page_order_search";

    public static final String PAGE_ORDER_DETAIL = "Page_order_detail";

    /**
     * This field is set while the class initializes, through AppContext.getContext(). AppContext
     * must already hold a context before any field of this class is first read, or class
     * initialization fails.
     */
    public static final String SPM_A = AppContext.getContext().getString(R.string.ut_spm_a);

    /**
     * The values below are derived when the class loads by joining SPM_A and a suffix; if the
     * resource were "a1", SPM_ORDER_LIST would be "a1.orderList". Changing the resource changes
     * every value.
     */
    public static final String SPM_ORDER = SPM_A + ".order";
    public static final String SPM_ORDER_LIST = SPM_A + ".orderList";
    public static final String SPM_RETURN_ORDER_DETAIL = SPM_A + ".returnOrderDetail";
    public static final String SPM_RETURN_ORDER_HISTORY = SPM_A + ".returnOrderHistory";
    public static final String SPM_RETURN_ORDER_NEGOTIATION = SPM_A + ".returnOrderNegotiation";
    public static final String SPM_RETURN_ORDER_REJECT = SPM_A + ".returnOrderReject";
    public static final String SPM_RETURN_ORDER_EVIDENCE = SPM_A + ".returnOrderEvidence";

    public static final String SPM_ORDER_SEARCH = SPM_A + ".orderSearch";

    public static final String SPM_ORDER_DETAIL = SPM_A + ".orderDetail";
    public static final String SPM_ORDER_RTS = SPM_A + ".orderRts";
    public static final String SPM_ORDER_RTS_SHIP = SPM_A + ".orderRtsShip";
    public static final String SPM_ORDER_RTS_STEPS = SPM_A + ".orderRtsSteps";
}

/*
 * Holds string constants shared by the order module: remote API identifiers, request field keys
 * and action names. The API identifiers come in two spellings, an upper-case underscore form and a
 * dotted lower-case form, and each value is used exactly as written. The action names are compared
 * with the action field of the detail model's action entries; AbsOrderDetailActivity, for example,
 * checks PRINT_ACTION to drop the print button when the model has no print operations. All values
 * are compile-time constants, so a change only reaches other code after it is recompiled.
 */
package com.sc.lazada.order;

/**
 * @description: Constants
 */
public class OrderConstants {
    public static final String MODULE_NAME = "Order";
    public static final String REVERSE_ORDER_QUERY_API          = "MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY";
    public static final String RETURN_ORDER_DETAIL_API          = "MTOP_RETURN_ORDER_DETAIL";
    public static final String ORDER_DETAIL_INFO_API            = "MTOP_LAZADA_ORDER_DETAIL_INFO";
    public static final String ORDER_SEARCH_API                 = "MTOP_LAZADA_LSMS_ORDER_SEARCH";
    public static final String ORDER_DETAIL_VALIDATE_API        = "MTOP_LAZADA_ORDER_DETAIL_VALIDATE";

    public static final String REVERSE_ORDER_STATUS_HISTORY_API = "mtop.lazada.lsms.reverse.order.status.history";
    public static final String REVERSE_ORDER_NEGOTIATION_HISTORY_API = "mtop.lazada.lsms.reverse.order.negotiation.history";
    public static final String REVERSE_ORDER_VALIDATE_API       = "mtop.lazada.lsms.reverse.order.validate";
    public static final String REVERSE_ORDER_SUBMIT_API         = "mtop.lazada.lsms.reverse.order.submit";
    public static final String REVERSE_ORDER_DISPUTE_SUBMIT_API = "mtop.lazada.lsms.reverse.order.dispute.submit";

    public static final String ORDER_PROVIDER_UPDATE_API        = "mtop.lazada.lsms.order.provider.update";
    public static final String ORDER_TRACKING_UPDATE_API        = "mtop.lazada.lsms.order.tracking.update";
    public static final String ORDER_INVOICE_UPDATE_API         = "mtop.lazada.lsms.order.invoice.update";
    public static final String ORDER_RTS_CONFIRM_API            = "mtop.lazada.lsms.order.rts.confirm";
    public static final String ORDER_PRINT_API                  = "mtop.lazada.lsms.order.print";

    public static final String ORDER_TRACKING_VALIDATE_RTS_API  = "mtop.lazada.lsms.order.tracking.validate.rts";
    public static final String ORDER_TRACKING_UPDATE_RTS_API    = "mtop.lazada.lsms.order.tracking.update.rts";

    public static final String ORDER_CANCEL_VALIDATE_API        = "mtop.lazada.lsms.order.cancel.validate";
    public static final String ORDER_CANCEL_CONFIRM_API         = "mtop.lazada.lsms.order.cancel.confirm";

    /**
     * These keys name fields for tracking, invoice and shipment input. Their exact spelling must
     * match the names that callers place into request parameters.
     */
    public static final String TRACKING_NUMBER_KEY              = "trackingNumber";
    public static final String INVOICE_NUMBER_KEY               = "invoiceNumber";
    public static final String INVOICE_INPUT_KEY                = "invoiceInput";

    public static final String SHIPMENT_PROVIDER_KEY            = "shipmentProvider";
    public static final String CONFIRM_RTS_KEY                  = "confirmRts";
    public static final String CONFIRM_CANCEL_KEY               = "confirmCancel";
    public static final String READY_TO_SHIP_KEY                = "readyToShip";

    /**
     * This query identifier uses the upper-case form, like the detail and search identifiers
     * grouped above.
     */
    public static final String ORDER_QUERY_API                  = "MTOP_LAZADA_LSMS_ORDER_QUERY";

    /**
     * These action names are matched by exact, case-sensitive string equality against each
     * action's action field.
     */
    public static final String CANCEL_ACTION                    = "cancel";
    public static final String PRINT_ACTION                     = "print";
    public static final String UPDATE_TRACKING_NUMBER_ACTION    = "updateTrackingNumber";
    public static final String CONFIRM_UPDATE_TRACKING_NUMBER_ACTION    = "confirmUpdateTrackingNumber";
}

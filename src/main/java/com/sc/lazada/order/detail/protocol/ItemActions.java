package com.sc.lazada.order.detail.protocol;

import java.util.List;

/**
 * A return-item action (or a history entry): its label, the action type sent to the server and
 * the actions under it.
 */
public class ItemActions {
    public String text;
    public String actionType;
    public List<ItemActions> subActions;
}

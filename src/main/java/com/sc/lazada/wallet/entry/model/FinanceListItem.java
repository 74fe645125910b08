package com.sc.lazada.wallet.entry.model;

/**
 * One row of the wallet finance list: its data and its row type (the header, a transaction, an
 * empty row ...).
 */
public class FinanceListItem {
    private Object data;
    private int type;

    public FinanceListItem(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public Object getObject() {
        return data;
    }

    public int getType() {
        return type;
    }
}

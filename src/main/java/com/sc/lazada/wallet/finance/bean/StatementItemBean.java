/*
 * One named value row of a statement, with an optional index, currency and style; the two-argument
 * constructor sets only the name and the value.
 */
package com.sc.lazada.wallet.finance.bean;

import java.io.Serializable;

public class StatementItemBean implements Serializable {
    public int index;
    public String name;
    public String currency;
    public String value;
    public StatementItemStyleBean style;

    public StatementItemBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public StatementItemBean() {
    }
}

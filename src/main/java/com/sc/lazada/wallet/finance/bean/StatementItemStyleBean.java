/*
 * Display style strings for a statement row: text color, background and font weight.
 */
package com.sc.lazada.wallet.finance.bean;

import java.io.Serializable;

public class StatementItemStyleBean implements Serializable {
    public String textColor;
    public String background;
    public String fontWeight;
}

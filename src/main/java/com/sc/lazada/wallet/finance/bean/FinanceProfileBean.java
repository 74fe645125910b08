/*
 * Serializable header card data: a title, tip text, a currency and a display amount, all kept as
 * strings.
 */
package com.sc.lazada.wallet.finance.bean;

public class FinanceProfileBean implements java.io.Serializable {
    public String title;
    public String tips;
    public String currency;
    public String amount;
}

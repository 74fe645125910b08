/*
 * Serializable card record with public fields, held by WalletEntryBean as its bank item.
 */
package com.sc.lazada.wallet.entry.model;

import java.io.Serializable;

public class CardInfo implements Serializable {

    public String cardBrand;
    public String cardIssuer;
    public String cardToken;
    public String maskedCardNo;
    public String cardOwner;

}

/*
 * Holds one wallet transaction as a plain bean. Every field except status is a String, so amounts,
 * fee, credit and debit amounts, the date and the bank account reach the screens exactly as they
 * arrive, with no parsing or rounding here. It implements Serializable, so a whole item can be put
 * into an Intent or Bundle extra.
 */
package com.sc.lazada.wallet.entry.model;

import java.io.Serializable;

/**
 * One wallet transaction (amounts as the server formats them), filled by fastjson.
 */
public class TransactionItem implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or retyping any field changes it, and a copy serialized before the change can then no longer
     * be read back.
     */
    private String transactionId;
    private String transactionType;
    private String amount;
    private String fee;
    private String currency;
    private String bankAccount;
    private String creditAmount;
    private String debitAmount;
    private String dateTime;
    private String memo;
    /**
     * This is a primitive int, so an item whose status is never set reads as 0 rather than null.
     */
    private int status;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(String creditAmount) {
        this.creditAmount = creditAmount;
    }

    public String getDebitAmount() {
        return debitAmount;
    }

    public void setDebitAmount(String debitAmount) {
        this.debitAmount = debitAmount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

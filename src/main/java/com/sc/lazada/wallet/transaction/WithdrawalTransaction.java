/*
 * Transaction detail returned by the fetch, with its amounts kept as strings. The derived getters
 * form a chain. getWithdrawAmount falls back to amount, and getPositiveAmount and
 * getPositiveActualAmount each strip one leading sign. getNumberAmount and getNumberActualAmount
 * parse those results through NumberUtil, and getFee subtracts one from the other.
 */
package com.sc.lazada.wallet.transaction;

import com.sc.lazada.core.device.NumberUtil;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.wallet.entry.model.BankCardInfo;

import java.io.Serializable;

public class WithdrawalTransaction implements Serializable {

    private int status;
    /**
     * String fields default to "", so their getters return empty text rather than null unless a
     * setter stores null.
     */
    private String actualAmount = ""; // 实际的金额数字
    private String withdrawAmount = "";
    private String amount = "";
    private String currency = "";
    private BankCardInfo bankCardDO;
    private String dateTime = "";
    private String returnTime = "";
    private String rejectReason = "";
    private String remark = "";
    private String transactionId = "";
    private String transactionType = "";

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getActualAmount() {
        return this.actualAmount;
    }

    public String getWithdrawAmount() {
        // An empty withdrawAmount falls back to amount, so a withdrawAmount of "" and an amount of
        // "-50.00" give "-50.00".
        return StringUtils2.isNotEmpty(withdrawAmount) ? withdrawAmount : amount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setBankCardDO(BankCardInfo bankCardDO) {
        this.bankCardDO = bankCardDO;
    }

    public BankCardInfo getBankCardDO() {
        return this.bankCardDO;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRejectReason() {
        return this.rejectReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionType() {
        return this.transactionType;
    }

    public String getFee() {
        // The fee is the amount minus the actual amount as doubles, turned into text by
        // String.valueOf; parsed values of 100.0 and 98.0 give "2.0".
        return String.valueOf(getNumberAmount().doubleValue() - getNumberActualAmount().doubleValue());
    }

    public Double getNumberAmount() {
        return NumberUtil.toDouble(getPositiveAmount());
    }

    public Double getNumberActualAmount() {
        return NumberUtil.toDouble(getPositiveActualAmount());
    }

    public String getPositiveAmount() {
        // Drops only the first character, and only when it is "-" or "+", so "-1,856.00" becomes
        // "1,856.00" and "--5" becomes "-5"; a null amount is returned as null.
        return (getWithdrawAmount() != null && (getWithdrawAmount().startsWith("-") || getWithdrawAmount().startsWith("+"))) ? getWithdrawAmount().substring(1) : getWithdrawAmount();
    }

    public String getPositiveActualAmount() {
        // Applies the same rule directly to actualAmount, with no fallback to another field.
        return (this.actualAmount != null && (this.actualAmount.startsWith("-") || this.actualAmount.startsWith("+"))) ? this.actualAmount.substring(1) : this.actualAmount;
    }
}

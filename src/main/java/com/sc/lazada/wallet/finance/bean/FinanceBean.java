/*
 * Holds the finance page data: an activation flag, help and activation links, an earnings and a
 * wallet header profile, and a list of statements whose rows can expand. setTab writes one tab
 * name onto every statement and copies each statement's currency onto its first row. mockData
 * replaces the header and statement data with fixed sample values. setTab can then run on that
 * sample data to fill in the tab name and the first-row currency.
 */
package com.sc.lazada.wallet.finance.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FinanceBean implements Serializable {
    public boolean activate; //wallet is activate or not
    public List<StatementBean> statementData;   //Statement data
    public String walletActivationPageUrl;   //Wallet activation page url
    public String financeHelpPageUrl;       // finance help page url
    public FinanceProfileBean earnings;
    public FinanceProfileBean wallet;


    /**
     * 设置tab名称
     */
    public void setTab(String tabName) {
        // With no statement list there is nothing to write to; an empty list also leaves the bean
        // unchanged.
        if (statementData == null) {
            return;
        }
        for (int i = 0; i < statementData.size(); i++) {
            statementData.get(i).tabName = tabName;
            // Only the first row gets the statement's currency, and a null or empty row list is
            // skipped, so the other rows keep whatever currency they already had.
            if (statementData.get(i).statementRows != null && statementData.get(i).statementRows.size() > 0) {
                statementData.get(i).statementRows.get(0).currency = statementData.get(i).currency;
            }

        }
    }

    /**
     * Fills this bean with sample finance data.
     */
    public void mockData(String flag) {
        // fill header data
        earnings = new FinanceProfileBean();
        earnings.title = "earnings";
        earnings.tips = "tips";
        earnings.currency = "SGD";
        earnings.amount = "3,671.08";

        wallet = new FinanceProfileBean();
        wallet.title = "wallet";
        wallet.tips = "Available balance";
        wallet.currency = "SGD";
        wallet.amount = "3,671.08";


        //fill others data
        statementData = new ArrayList<>();
        // Builds ten statements, each with ten rows whose currency is left unset.
        for (int i = 0; i < 10; i++) {
            StatementBean data = new StatementBean();
            // The statement number joins "280", the loop index and the flag, so i = 3 with flag
            // "A" gives "2803A".
            data.statementNo = "280" + i + flag;
            data.statementPeriod = "11 February 2019 - 18 February 2019";
            data.amount = "-1,856.00";
            data.currency = "SGD";
            data.statementRows = new ArrayList<>();
            data.statementRows.add(new StatementItemBean("Opening balance from previous statement", "-1,856.00"));
            data.statementRows.add(new StatementItemBean("Total amount of orders paid by customers", "1,100,123,856.00"));
            data.statementRows.add(new StatementItemBean("Shipping fee (Paid by customer)", "-1,856.00"));
            data.statementRows.add(new StatementItemBean("Lazada Promotional Fees", "100,100,123,856.00"));
            data.statementRows.add(new StatementItemBean("Shipping fee (Charge by Lazada)", "-1,856.00"));
            data.statementRows.add(new StatementItemBean("Transactoin fee", "1,123,856.00"));
            data.statementRows.add(new StatementItemBean("Returns", "-1,856.00"));
            data.statementRows.add(new StatementItemBean("Sub-total", "-1,856.00"));
            data.statementRows.add(new StatementItemBean("Closing Balance", "-1,856.00"));
            data.statementRows.add(new StatementItemBean("Payout Amount (SGD)", "15,983,856.00"));

            statementData.add(data);
        }
    }

}

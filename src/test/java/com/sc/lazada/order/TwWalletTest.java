/*
 * Tests the Taiwan wallet screens against the local gateway's order fixtures, with a separate
 * error fixture for a failing wallet load. The entry tests open route tw_wallet/entry and wait for
 * the balance and the transaction request. They then scroll the finance list with showTransactions
 * so the transaction rows are bound and readable. The withdrawal test opens route
 * tw_wallet/withdrawal with a wallet bean as extra, picks a bank card through the bank manage
 * screen, and checks the amount limit and the handling fee request.
 */
package com.sc.lazada.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.sc.lazada.common.ui.view.NoContentFragment;
import com.sc.lazada.taiwan.wallet.TwWalletEntryActivity;
import com.sc.lazada.taiwan.wallet.bankmanage.BankManageActivity;
import com.sc.lazada.taiwan.wallet.view.TwTransactionFilterView;
import com.sc.lazada.taiwan.wallet.withdrawal.TwWithDrawalFirstActivity;
import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sellerserver.SellerGateway;

/** Wallet entry and transactions (route /tw_wallet/entry), withdrawal (route /tw_wallet/withdrawal). */
@RunWith(RobolectricTestRunner.class)
public class TwWalletTest {
    /**
     * Api name of the transaction list request, spelled exactly as the gateway records it.
     */
    private static final String TRANSACTIONS = "mtop.global.merchant.app.transcations.get";
    private SellerGateway gateway;

    @Before
    public void setUp() throws Exception {
        gateway = OrderTestSupport.gateway();
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    @Test
    public void entryShowsTheWalletAndItsTransactions() throws Exception {
        TwWalletEntryActivity entry = OrderTestSupport.open(OrderTestSupport.route("tw_wallet/entry"), TwWalletEntryActivity.class);
        OrderTestSupport.awaitText(entry, "1200.00");
        assertTrue(OrderTestSupport.text(entry).contains("Taiwan Bank"));
        OrderTestSupport.awaitRequest(gateway, TRANSACTIONS);
        showTransactions(entry);
        OrderTestSupport.awaitText(entry, "350.00");
    }

    @Test
    public void walletInfoErrorShowsTheMessageAndNoContent() throws Exception {
        gateway.stop();
        // Replaces the default gateway with one loaded from the wallet error fixture; tearDown
        // stops this replacement.
        gateway = SellerGateway.start(new java.io.File(TwWalletTest.class.getResource("/gateway/orders_wallet_error").toURI()));
        final TwWalletEntryActivity entry = OrderTestSupport.open(OrderTestSupport.route("tw_wallet/entry"), TwWalletEntryActivity.class);
        // On the error, the entry must show a NoContentFragment tagged "no_content" and a toast
        // with the gateway's message.
        OrderTestSupport.await("no-content page", () -> entry.getSupportFragmentManager().findFragmentByTag("no_content") instanceof NoContentFragment);
        OrderTestSupport.find(ShadowToast.getLatestToast().getView(), "Wallet not opened");
    }

    @Test
    public void transactionTypeFilterReloadsTheList() throws Exception {
        final TwWalletEntryActivity entry = OrderTestSupport.open(OrderTestSupport.route("tw_wallet/entry"), TwWalletEntryActivity.class);
        OrderTestSupport.awaitRequest(gateway, TRANSACTIONS);
        // The first load is sent with no transactionType at all.
        assertNull(gateway.lastRequest(TRANSACTIONS).param("transactionType"));

        // The filter view is the first child of the filter layout; tapping its type control opens
        // a popup window holding the choices.
        TwTransactionFilterView filter = (TwTransactionFilterView) ((ViewGroup) entry.findViewById(R.id.transaction_filter_layout)).getChildAt(0);
        filter.findViewById(R.id.transaction_type).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        OrderTestSupport.tap(OrderTestSupport.find(popup.getContentView(),
                entry.getString(R.string.lazada_wallet_finance_transaction_filter_type_settlement)));
        // Choosing settlement must reload the list with transactionType "1".
        OrderTestSupport.await("settlement transactions asked for",
                () -> "1".equals(gateway.lastRequest(TRANSACTIONS).param("transactionType")));
        showTransactions(entry);
        OrderTestSupport.awaitText(entry, "350.00");
    }

    /** Scrolls the finance list past the wallet header to the transaction rows, as the seller does. */
    private static void showTransactions(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Position 0 is the wallet header; scrolling to 1 brings transaction rows on screen, and
        // idling the main looper lets the list bind them.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawalRefusesAmountOverBalanceAndPricesTheRest() throws Exception {
        // Available and balance of 1000.00 set the limit that the 2000 typed below goes over.
        WalletEntryBean wallet = new WalletEntryBean();
        wallet.setAvailable("1000.00");
        wallet.setBalance("1000.00");
        Intent intent = OrderTestSupport.route("tw_wallet/withdrawal");
        intent.putExtra("extra_wallet", wallet);
        TwWithDrawalFirstActivity first = OrderTestSupport.open(intent, TwWithDrawalFirstActivity.class);

        OrderTestSupport.tap(first.findViewById(R.id.layout_bank_setting));
        Intent pick = OrderTestSupport.next(first);
        BankManageActivity cards = OrderTestSupport.open(pick, BankManageActivity.class);
        OrderTestSupport.awaitText(cards, "Taiwan Bank");
        android.widget.ListView list = cards.findViewById(R.id.lv_bank);
        // Picking the first card must finish the bank screen, whose result is handed back by hand
        // since Robolectric does not pass results between activities.
        shadowOf(list).performItemClick(0);
        assertTrue(cards.isFinishing());
        shadowOf(first).receiveResult(pick, Activity.RESULT_OK, shadowOf(cards).getResultIntent());

        // The amount field is reached by tapping the entry text first.
        OrderTestSupport.tap(first.findViewById(R.id.amount_enter_text));
        EditText amount = first.findViewById(R.id.amount_edit);
        amount.setText("2000");
        // 2000 exceeds the 1000.00 available, so the limit message shows and Next stays disabled.
        OrderTestSupport.awaitText(first, first.getString(R.string.lazada_wallet_withdrawal_amount_exceed_maximum_limit));
        assertFalse(first.findViewById(R.id.next).isEnabled());

        amount.setText("0.29");
        // Typing 0.29 must ask for the fee with transferAmount "29", the amount times 100, and the
        // token of the picked card, "tok-1".
        SellerGateway.Request fee = OrderTestSupport.awaitRequest(gateway, "mtop.global.merchant.app.handlingfee.get");
        assertEquals("29", fee.param("transferAmount"));
        assertEquals("tok-1", fee.param("bankCardToken"));
    }
}

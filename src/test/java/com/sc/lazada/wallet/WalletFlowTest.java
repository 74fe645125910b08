/*
 * Drives the wallet screens against one gateway serving the wallet fixtures: activation,
 * withdrawal, auto-withdraw, transaction detail and statements. Before each test, a user is signed
 * in and the recorded requests are cleared. This lets each `lastRequest` check see only what the
 * current test sent. Each test builds its activity from an intent, then checks both the screen
 * texts and the body of the request that the screen sent. Screens that come next are built from
 * the intent the previous one started, so their extras carry over.
 */
package com.sc.lazada.wallet;

import static com.sc.lazada.component.UiTestSupport.findText;
import static com.sc.lazada.component.UiTestSupport.until;
import static com.sc.lazada.component.UiTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.sellercenter.taiwan.R;
import com.sc.lazada.me.MeTestSupport;
import com.sc.lazada.wallet.activate.ActivateSellerWalletFirstActivity;
import com.sc.lazada.wallet.activate.ActivateSellerWalletThirdActivity;
import com.sc.lazada.wallet.entry.model.TransactionItem;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.common.ui.view.SwitchMenuLayout;
import com.sc.lazada.wallet.autowithdraw.AutoWithDrawActivity;
import com.sc.lazada.wallet.finance.NewFinanceActivity;
import com.sc.lazada.wallet.transaction.TransactionDetailActivity;
import com.sc.lazada.wallet.withdrawal.WithDrawalFirstActivity;
import com.sc.lazada.wallet.withdrawal.WithDrawalSecondActivity;
import com.sc.lazada.wallet.withdrawal.WithdrawResultActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import sellerserver.SellerGateway;

/** Activation with SMS code, withdrawal, auto-withdraw, transaction detail, statement. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletFlowTest {

    /**
     * Started once for the class; requests it records are cleared before each test.
     */
    private static SellerGateway gateway;

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = SellerGateway.start(new File("src/test/resources/gateway/wallet"));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Before
    public void signIn() throws Exception {
        // Clearing after sign-in drops the requests sign-in and earlier tests made, so a stale
        // request can't satisfy a later `lastRequest` check.
        MeTestSupport.signIn("3002");
        gateway.clearRequests();
    }

    /** The wallet the home page hands to its withdraw button. */
    static WalletEntryBean homepageWallet() throws Exception {
        // The gateway's own homepage response file is read as UTF-8, so the screens start from the
        // same wallet data the server returns.
        String json = new String(Files.readAllBytes(new File(
                "src/test/resources/gateway/wallet/mtop.lazada.lsms.wallet.homepage.get.json").toPath()), StandardCharsets.UTF_8);
        // Two parses: the whole response becomes a JSON object, its `model` field is taken back as
        // JSON text, and fastjson binds that text to `WalletEntryBean`.
        return com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.parseObject(json).getString("model"), WalletEntryBean.class);
    }

    /**
     * Activation goes from the first step straight to the third. The third step's opening sends
     * the SMS code, and submitting the code activates and closes the earlier step.
     */
    @Test
    public void activationSendsTheSmsCodeThenActivatesAndClosesTheSteps() throws Exception {
        ActivateSellerWalletFirstActivity first = Robolectric.buildActivity(ActivateSellerWalletFirstActivity.class).setup().get();
        final View root = first.getWindow().getDecorView();
        // The holder name is server data, so the page is only checked once it appears.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Sunny Chen") != null));
        assertTrue(visibleTexts(root).contains("+886 912345678"));
        root.findViewById(R.id.next).performClick();
        // Clicking next must start an activity at once; the intent it started builds the next
        // step.
        Intent third = Shadows.shadowOf(first).getNextStartedActivity();
        assertEquals(ActivateSellerWalletThirdActivity.class.getName(), third.getComponent().getClassName());

        ActivateSellerWalletThirdActivity step = Robolectric.buildActivity(ActivateSellerWalletThirdActivity.class, third).setup().get();
        final View stepRoot = step.getWindow().getDecorView();
        // The third step sends the SMS as it opens, so the request is checked without any click on
        // a send button.
        assertTrue(visibleTexts(stepRoot).toString(), until(() -> findText(stepRoot, "A code was sent to +886 912345678") != null));
        assertTrue(gateway.lastRequest("mtop.lazada.lsms.wallet.sms.send").data.contains("912345678"));
        ((EditText) stepRoot.findViewById(R.id.edit_code)).setText("246810");
        stepRoot.findViewById(R.id.next).performClick();
        // Submitting the code must also finish the first step, seen through its `isFinishing`
        // flag.
        assertTrue(until(first::isFinishing));
        String data = gateway.lastRequest("mtop.lazada.lsms.wallet.activate").data;
        // The activate request must carry both the typed code and the holder name shown on the
        // first step.
        assertTrue(data, data.contains("246810") && data.contains("Sunny Chen"));
    }

    @Test
    public void withdrawalChecksTheMinimumThenWithdrawsTheEnteredAmount() throws Exception {
        // The wallet the withdraw screen gets is the one the home page would hand it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithDrawalFirstActivity.class)
                .putExtra("extra_wallet", homepageWallet());
        WithDrawalFirstActivity first = Robolectric.buildActivity(WithDrawalFirstActivity.class, intent).setup().get();
        final View root = first.getWindow().getDecorView();
        root.findViewById(R.id.amount_enter_text).performClick();
        EditText amount = root.findViewById(R.id.amount_edit);
        amount.setText("50");
        // 50 is under the 100.00 minimum, so the warning must appear and next must stay disabled.
        assertTrue(visibleTexts(root).toString(), MeTestSupport.untilTimed(() -> findText(root, "The minimum withdrawal amount is 100.00 TWD") != null));
        assertFalse(root.findViewById(R.id.next).isEnabled());
        amount.setText("500");
        // 500 passes the minimum, so next becomes enabled and the warning is no longer found.
        assertTrue(MeTestSupport.untilTimed(() -> root.findViewById(R.id.next).isEnabled()));
        assertEquals(null, findText(root, "The minimum withdrawal amount is 100.00 TWD"));
        // With 500 entered, 5.00 is shown, and the confirm page below shows 495.00, that is 500.00
        // minus 5.00.
        assertTrue(visibleTexts(root).contains("5.00"));
        root.findViewById(R.id.next).performClick();
        Intent second = Shadows.shadowOf(first).getNextStartedActivity();

        WithDrawalSecondActivity confirm = Robolectric.buildActivity(WithDrawalSecondActivity.class, second).setup().get();
        View confirmRoot = confirm.getWindow().getDecorView();
        assertTrue(visibleTexts(confirmRoot).toString(), visibleTexts(confirmRoot).contains("495.00"));
        confirmRoot.findViewById(R.id.next).performClick();
        // The confirm click must open the code dialog at once; it is taken as the latest dialog
        // without waiting.
        final View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.code_get).performClick();
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.wallet.sms.send") != null));
        ((EditText) dialog.findViewById(R.id.edit_code)).setText("135790");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Peeking first leaves the intent in place, so the next line can still take it.
        assertTrue(until(() -> Shadows.shadowOf(confirm).peekNextStartedActivity() != null));
        Intent result = Shadows.shadowOf(confirm).getNextStartedActivity();
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        // The default is false, so a missing result extra fails as a failed withdrawal would.
        assertTrue(result.getBooleanExtra("extra_result", false));
        View done = Robolectric.buildActivity(WithdrawResultActivity.class, result).setup().get().getWindow().getDecorView();
        assertTrue(visibleTexts(done).toString(), visibleTexts(done).contains("Withdrawal submitted"));
        String data = gateway.lastRequest("mtop.lazada.lsms.wallet.withdraw").data;
        // Typed as 500, the amount is sent with two decimals as 500.00, together with the typed
        // code.
        assertTrue(data, data.contains("500.00") && data.contains("135790"));
    }

    @Test
    public void autoWithdrawTurnsOnAfterTheSmsCode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoWithDrawActivity.class)
                .putExtra("extra_wallet", homepageWallet());
        AutoWithDrawActivity activity = Robolectric.buildActivity(AutoWithDrawActivity.class, intent).setup().get();
        System.gc(); // the page keeps what waits for its data, however soon the collector runs
        final View root = activity.getWindow().getDecorView();
        // The schedule text comes from the server, so it marks that the page has its data.
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Every Monday") != null));
        SwitchMenuLayout auto = root.findViewById(R.id.menu_auto);
        assertFalse(auto.isChecked());
        // The click goes to the mask over the switch, which opens the code dialog instead of
        // flipping the switch directly.
        auto.findViewById(R.id.btn_switch_mask).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.code_get).performClick();
        ((EditText) dialog.findViewById(R.id.edit_code)).setText("112233");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(until(auto::isChecked));
        String data = gateway.lastRequest("mtop.lazada.lsms.wallet.autowithdraw.set").data;
        // The flag is sent as the quoted string "true", not as a JSON boolean.
        assertTrue(data, data.contains("112233") && data.contains("\"autoWithdrawOn\":\"true\""));
    }

    @Test
    public void theSmsDialogSendsTheCodeAsItOpens() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoWithDrawActivity.class)
                .putExtra("extra_wallet", homepageWallet());
        AutoWithDrawActivity activity = Robolectric.buildActivity(AutoWithDrawActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "Every Monday") != null));
        root.findViewById(R.id.menu_auto).findViewById(R.id.btn_switch_mask).performClick();
        assertTrue(until(() -> gateway.lastRequest("mtop.lazada.lsms.wallet.sms.send") != null));
    }

    @Test
    public void settlementDetailShowsTheDebitAmountWithItsCents() throws Exception {
        // The item is built locally and passed whole, so the page needs no fetch. Credit and debit
        // are both 12345 and must show as +123.45, the last two digits becoming cents.
        TransactionItem item = new TransactionItem();
        item.setTransactionId("S200");
        item.setCurrency("TWD");
        item.setAmount("200.00");
        item.setCreditAmount("12345");
        item.setDebitAmount("12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailActivity.class)
                .putExtra("extra_transaction_id", "S200").putExtra("extra_transaction_data", item);
        View root = Robolectric.buildActivity(TransactionDetailActivity.class, intent).setup().get().getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("+123.45"));
    }

    @Test
    public void transactionDetailShowsTheFetchedWithdrawal() throws Exception {
        // Only the id is passed, so the page must fetch the transaction, and the request must name
        // that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionDetailActivity.class)
                .putExtra("extra_transaction_id", "T100");
        TransactionDetailActivity activity = Robolectric.buildActivity(TransactionDetailActivity.class, intent).setup().get();
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "TWD -500.00") != null));
        // 500.00 withdrawn with a 5.0 fee shows 495.00, matching the withdrawal test above.
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).containsAll(Arrays.asList("T100", "495.00", "Sunny Chen **** 6789", "500.00 (fee 5.0)")));
        assertTrue(gateway.lastRequest("mtop.global.merchant.app.transcations.get").data.contains("T100"));
    }

    @Test
    public void statementListsStatementsThatOpenToTheirRows() throws Exception {
        NewFinanceActivity activity = MeTestSupport.openRoute("wallet/finance", NewFinanceActivity.class);
        final View root = activity.getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), until(() -> findText(root, "1 December 2026 - 7 December 2026") != null));
        assertTrue(visibleTexts(root).contains("3,671.08"));
        // The statement request must carry "open" in its data.
        assertTrue(gateway.lastRequest("mtop.lazada.lsms.finance.statement").data.contains("open"));
        MeTestSupport.tap(root, "ST-2801");
        final RecyclerView list = root.findViewById(R.id.recycler_view);
        // A RecyclerView binds only positions near the screen, so each round scrolls to the last
        // item before searching for the row text.
        assertTrue(visibleTexts(root).toString(), MeTestSupport.untilTimed(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(root, "Orders paid by customers") != null;
        }));
    }
}

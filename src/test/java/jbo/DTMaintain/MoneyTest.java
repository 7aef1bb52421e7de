/*
 * Exercises the wallet screens against the server state. This covers withdrawal with its balance
 * and lock figures, the local and server-side amount checks, adding a bank card whose bank comes
 * from a chooser, and picking a card for withdrawal. It also covers how ChooseCardBankPresenter
 * handles replies. Each test logs in first, then waits for the screen's list adapter or loading
 * dialog before reading rows built from the adapter. The test changes server data only while
 * holding the state object's monitor.
 */
package jbo.DTMaintain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jbo.DTMaintain.config.AppConfig;
import jbo.DTMaintain.model.bank.ChooseCardBankBean;
import jbo.DTMaintain.model.bank.UserBankListBean;
import jbo.DTMaintain.network2.ChooseCardBankPresenter;
import jbo.DTMaintain.view.activitys.AddBankCardActivity;
import jbo.DTMaintain.view.activitys.BankCardListActivity;
import jbo.DTMaintain.view.activitys.ChooseCardBankActivity;
import jbo.DTMaintain.view.activitys.WithDrawalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.State;

public class MoneyTest extends AppTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A fresh row view is built with no convert view, so it shows what the adapter binds for that
     * position even if the list was never laid out.
     */
    private static String row(ListView list, int position, int id) {
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void withdrawalLocksTheAmountAndAddsARecordAndWithoutCardAsksToBindOne() {
        login();
        State.User user = server.state.users.get(0);
        WithDrawalActivity a = Robolectric.buildActivity(WithDrawalActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        ListView records = a.findViewById(R.id.WithdrawalRecordListView);
        // Balance figures are final only once the records adapter is set and the loading dialog
        // has closed.
        waitFor(() -> records.getAdapter() != null && !a.loadingDialog.isShowing());
        // The starting figures are a balance of 500.00, nothing locked and one earlier record of
        // 200.00.
        assertEquals("500.00", text(root, R.id.banlance_tv));
        assertEquals("锁定金额：0.00", text(root, R.id.accountLockNumTV));
        assertEquals("¥200.00", row(records, 0, R.id.item_withdraw_amount));

        ((EditText) a.findViewById(R.id.WithdrawalAmount)).setText("120");
        a.findViewById(R.id.WithdrawalBTN).performClick();
        // Withdrawing 120 gives a balance of 500 - 120 = 380 and 120 locked. The new record comes
        // first and shows the card's masked last four digits, and the amount field is cleared.
        waitFor(() -> records.getAdapter().getCount() == 2 && !a.loadingDialog.isShowing());
        assertEquals("380.00", text(root, R.id.banlance_tv));
        assertEquals("锁定金额：120.00", text(root, R.id.accountLockNumTV));
        assertEquals("¥120.00", row(records, 0, R.id.item_withdraw_amount));
        assertEquals("工商银行 **** **** **** 4567", row(records, 0, R.id.item_withdraw_bank));
        assertEquals("", text(root, R.id.WithdrawalAmount));
        assertEquals(0, new BigDecimal("120").compareTo(user.accountLockNum));

        // All cards are removed while the state's monitor is held. A fresh screen then finds none
        // and shows a non-cancelable dialog whose confirm button opens AddBankCardActivity.
        synchronized (server.state) {
            user.cards.clear();
        }
        WithDrawalActivity b = Robolectric.buildActivity(WithDrawalActivity.class).setup().get();
        // The test waits for the latest dialog to have its content view, because the dialog
        // appears only after the card lookup returns.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content) != null);
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("请先绑定银行卡", text(bind.getWindow().getDecorView(), R.id.dialog_content));
        assertFalse(shadowOf(bind).isCancelable());
        bind.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withdrawalChecksEmptyOverBalanceAndLeadingZero() {
        login();
        State.User user = server.state.users.get(0);
        WithDrawalActivity a = Robolectric.buildActivity(WithDrawalActivity.class).setup().get();
        waitFor(() -> !a.loadingDialog.isShowing());
        EditText amount = a.findViewById(R.id.WithdrawalAmount);
        View button = a.findViewById(R.id.WithdrawalBTN);
        button.performClick();
        // Empty input is rejected locally with a toast.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        // A value starting with 0 is refused by the field itself, which leaves it empty.
        amount.setText("0.5");
        assertEquals("", amount.getText().toString());

        // 600 is over the shown balance of 500, so the check is local and no loading dialog opens.
        amount.setText("600");
        button.performClick();
        assertEquals("提现金额大于余额", ShadowToast.getTextOfLatestToast());
        assertFalse(a.loadingDialog.isShowing());

        // The server balance drops to 50 while the screen still shows 500, so an amount of 100
        // passes the local check.
        synchronized (server.state) {
            user.accountNum = new BigDecimal("50.00");
        }
        int toasts = ShadowToast.shownToastCount();
        amount.setText("100");
        button.performClick();
        // No toast appears on click, which shows the request was sent; the over-balance toast then
        // comes from the server reply.
        assertEquals(toasts, ShadowToast.shownToastCount());
        waitFor(() -> ShadowToast.shownToastCount() > toasts && !a.loadingDialog.isShowing());
        assertEquals("提现金额大于余额", ShadowToast.getTextOfLatestToast());
        // After the rejected request the amount stays in the field, no withdrawal is added beyond
        // the existing one, and the balance stays 50.
        assertEquals("100", amount.getText().toString());
        assertEquals(1, user.withdraws.size());
        assertEquals(0, new BigDecimal("50").compareTo(user.accountNum));
    }

    @Test
    public void bankCardIsAddedWithTheBankChosenFromTheServerListAndPickedForWithdrawal() {
        login();
        State.User user = server.state.users.get(0);
        ActivityController<BankCardListActivity> list = Robolectric.buildActivity(BankCardListActivity.class).setup();
        ListView cards = list.get().findViewById(R.id.bankCard_listview);
        waitFor(() -> cards.getAdapter() != null);
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals("工商银行", row(cards, 0, R.id.item_bank_name));
        assertEquals("**** **** **** 4567", row(cards, 0, R.id.item_bank_card_no));

        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        View root = add.getWindow().getDecorView();
        View save = add.findViewById(R.id.saveBankCard);
        // The save checks run in order: bank name, then card number, then phone.
        save.performClick();
        assertEquals("请填写银行名字", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.bankCardName).performClick();
        Intent next = shadowOf(add).getNextStartedActivity();
        assertEquals(ChooseCardBankActivity.class.getName(), next.getComponent().getClassName());

        // The chooser is started from the captured intent, and its list has one row per bank in
        // the server state.
        ChooseCardBankActivity choose = Robolectric.buildActivity(ChooseCardBankActivity.class, next).setup().get();
        ListView banks = choose.findViewById(R.id.BankListLV);
        waitFor(() -> banks.getAdapter() != null);
        assertEquals(server.state.banks.size(), banks.getAdapter().getCount());
        assertEquals("建设银行", row(banks, 1, R.id.item_bank_name));
        // Picking row 1 finishes the chooser, and the bank name shows on the add screen without
        // the test passing a result back.
        banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
        assertTrue(choose.isFinishing());
        assertEquals("建设银行", text(root, R.id.bankCardName));

        save.performClick();
        assertEquals("请填写银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.bankCardNumber)).setText("6217001234567890123");
        save.performClick();
        assertEquals("请填写手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.phone)).setText(PHONE);
        save.performClick();
        // A complete save finishes the screen, and the server gains a second card holding the
        // entered values.
        waitFor(add::isFinishing);
        assertEquals(2, user.cards.size());
        State.Card card = user.cards.get(1);
        assertEquals("建设银行 6217001234567890123 " + PHONE, card.bankName + " " + card.bankAccNo + " " + card.bankAccTel);

        // Pausing and resuming the list screen makes it load again, now with two rows.
        list.pause().resume();
        waitFor(() -> cards.getAdapter().getCount() == 2);
        assertEquals("建设银行", row(cards, 1, R.id.item_bank_name));

        // With isWithDrawal set, the list acts as a picker: tapping a row returns RESULT_OK with
        // the card in the serializable bankCard extra.
        Intent pick = new Intent(app, BankCardListActivity.class).putExtra("isWithDrawal", true);
        BankCardListActivity picker = Robolectric.buildActivity(BankCardListActivity.class, pick).setup().get();
        ListView pickCards = picker.findViewById(R.id.bankCard_listview);
        waitFor(() -> pickCards.getAdapter() != null);
        pickCards.performItemClick(pickCards.getAdapter().getView(1, null, pickCards), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        UserBankListBean.ResultBean chosen = (UserBankListBean.ResultBean) shadowOf(picker).getResultIntent().getSerializableExtra("bankCard");
        assertEquals("6217001234567890123", chosen.getBankAccNo());
    }

    @Test
    public void repliesAreReadOnlyWhenTheAppKeyDecryptsThem() throws Exception {
        login();
        List<Object> got = new ArrayList<>();
        ChooseCardBankPresenter presenter = new ChooseCardBankPresenter(app);
        presenter.setCallback(new ChooseCardBankPresenter.ChooseCardBankView() {
            @Override public void onSuccess(ChooseCardBankBean bean) { got.add(bean); }
            @Override public void onFailure() { got.add("failure"); }
        });
        // Against the app's server, the reply becomes a bean with a message and a bank list; row 4
        // is checked by its code and name.
        presenter.loadBankCards();
        waitFor(() -> got.size() == 1);
        ChooseCardBankBean bean = (ChooseCardBankBean) got.get(0);
        assertEquals("成功", bean.message);
        assertEquals("CMB 招商银行", bean.getData().get(4).getBankCode() + " " + bean.getData().get(4).getBankName());

        // A second server that answers plain JSON, bound to a free port chosen by passing port 0.
        HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", ex -> {
            byte[] body = "{\"code\":1,\"message\":\"ok\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        plain.start();
        try {
            // With the static apiUrl pointed at the second server, the same presenter call reports
            // failure, so a well-formed plain reply is not accepted.
            AppConfig.apiUrl = "http://127.0.0.1:" + plain.getAddress().getPort();
            presenter.loadBankCards();
            waitFor(() -> got.size() == 2);
            assertEquals("failure", got.get(1));
        } finally {
            // The server stops at once, without waiting for open exchanges.
            plain.stop(0);
        }
    }
}

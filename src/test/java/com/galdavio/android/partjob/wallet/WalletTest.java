/*
 * Drives the wallet screens through a Nurse: the totals MyWalletActivity shows, a withdrawal
 * confirmed with an SMS code, a charge answered as not paid, and a withdraw tap made before the
 * totals load. openWallet, which WalletRulesTest also uses, opens the wallet from the home menu
 * and returns only once the balance is filled in. The asserted amounts come from the wallet that
 * nurse.server holds for the number.
 */
package com.galdavio.android.partjob.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.ui.activity.ChargeActivity;
import com.galdavio.android.partjob.ui.activity.MyWalletActivity;
import com.galdavio.android.partjob.ui.activity.WithDrawActivity;
import com.galdavio.android.partjob.wxapi.WXPayEntryActivity;
import com.velvivio.core.activity.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet, withdrawing and charging.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Waits until the cached identification's institution type is "parttime" before tapping the
     * first menu item, which is then expected to open MyWalletActivity.
     */
    static MyWalletActivity openWallet(Nurse nurse) throws Exception {
        ListView menu = nurse.home.findViewById(R.id.menu_list);
        assertTrue(nurse.phone.until(() -> "parttime".equals(com.galdavio.android.partjob.db.CacheManager.getInstance().getIdentification().getInstitutionType())));
        menu.performItemClick(null, 0, 0);
        assertTrue(nurse.opened(MyWalletActivity.class));
        MyWalletActivity wallet = (MyWalletActivity) nurse.last();
        TextView balance = wallet.findViewById(R.id.balance);
        // An empty balance means the totals have not arrived, so returning only after it fills
        // keeps callers from acting on a blank screen.
        assertTrue(nurse.phone.until(() -> balance.getText().length() > 0));
        return wallet;
    }

    @Test
    public void walletShowsTotalsAndTheMonth() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        MyWalletActivity wallet = openWallet(nurse);
        // The balance and total income are shown with two decimals.
        assertEquals("860.50", ((TextView) wallet.findViewById(R.id.balance)).getText().toString());
        assertEquals("1560.50", ((TextView) wallet.findViewById(R.id.total_income)).getText().toString());
        TextView month = wallet.findViewById(R.id.income_type);
        // Polled, because the month line may fill after the balance.
        assertTrue(nurse.phone.until(() -> month.getText().toString().contains("450.00")));
    }

    @Test
    public void withdrawWithTheSmsCode() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        MyWalletActivity wallet = openWallet(nurse);
        wallet.findViewById(R.id.widthdraw).performClick();
        assertTrue(nurse.opened(WithDrawActivity.class));
        WithDrawActivity withdraw = (WithDrawActivity) nurse.last();
        // The card line appears once the withdraw screen's data has loaded.
        assertTrue(nurse.phone.until(() -> Phone.texts(withdraw).contains("工商银行 尾号0202")));
        withdraw.findViewById(R.id.identifyingcodeBtn).performClick();
        assertTrue(nurse.phone.until(() -> nurse.server.codeFor("13800138000") != null));
        // The server's SMS fills the code field, as in LoginTest.
        nurse.phone.receiveSms("10690000", nurse.server.smsFor("13800138000"));
        assertEquals(nurse.server.codeFor("13800138000"), ((EditText) withdraw.findViewById(R.id.identifyingcodeTxt)).getText().toString());
        withdraw.findViewById(R.id.widthdraw).performClick();
        // A confirmation SimpleActivity opens, and the server's withdrawable sum is then 0, so all
        // 860.50 was withdrawn.
        assertTrue(nurse.opened(SimpleActivity.class));
        assertEquals(0.0, nurse.server.walletOf("13800138000").getDoubleValue("withdrawable"), 0.001);
        ((SimpleActivity) nurse.last()).findViewById(R.id.konw_it).performClick();
        TextView balance = wallet.findViewById(R.id.balance);
        // After the confirmation is dismissed, the wallet shows "0" with no decimals, unlike
        // "860.50", and a -860.50 record.
        assertTrue(nurse.phone.until(() -> "0".equals(balance.getText().toString()) && Phone.texts(wallet).contains("-860.50")));
    }

    @Test
    public void chargeIsAnsweredNotPaid() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        MyWalletActivity wallet = openWallet(nurse);
        wallet.findViewById(R.id.charge).performClick();
        assertTrue(nurse.opened(ChargeActivity.class));
        ChargeActivity charge = (ChargeActivity) nurse.last();
        ((EditText) charge.findViewById(R.id.charge_cash)).setText("100");
        ((RadioButton) charge.findViewById(R.id.micromsg_check)).setChecked(true);
        charge.findViewById(R.id.confirm_charge).performClick();
        assertTrue(nurse.opened(WXPayEntryActivity.class));
        android.app.Dialog answer = nurse.dialog(null, R.id.content);
        // With no pay result set by this test, the pay screen answers with a dialog saying the
        // user cancelled.
        assertTrue(((TextView) answer.findViewById(R.id.content)).getText().toString().contains("用户取消"));
        answer.findViewById(R.id.sure_button).performClick();
        assertTrue(nurse.phone.until(() -> nurse.last() instanceof WXPayEntryActivity && ((WXPayEntryActivity) nurse.last()).isFinishing()));
        // step lets the pay screen's finish reach the charge screen, which must still be open
        // afterwards.
        nurse.phone.step();
        assertFalse(charge.isFinishing());
        // The order is still created, with its price in fen: 100 yuan gives "10000".
        assertEquals("10000", nurse.server.rechargeOrders().get(0).getString("price"));
    }

    @Test
    public void withdrawTappedBeforeTheTotalsArriveDoesNothing() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // Opened directly, without openWallet's wait, so the withdraw tap lands before the totals
        // arrive.
        MyWalletActivity wallet = (MyWalletActivity) nurse.phone.open(new android.content.Intent(nurse.home, MyWalletActivity.class));
        wallet.findViewById(R.id.widthdraw).performClick();
        TextView balance = wallet.findViewById(R.id.balance);
        // Once the totals arrive, the wallet must still be open: the early tap did not finish it.
        assertTrue(nurse.phone.until(() -> "860.50".equals(balance.getText().toString())));
        assertFalse(wallet.isFinishing());
    }
}

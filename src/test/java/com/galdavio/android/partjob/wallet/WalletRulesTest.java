/*
 * Checks the rules the money screens rest on: ChargeActivity's amount checks, a withdrawal above
 * the withdrawable sum, how a pay result finishes a charge, and amount conversion under a comma
 * locale. The UI tests open the wallet through WalletTest.openWallet. The withdrawal test posts
 * straight through NetClient. The pay result set through WXAPIFactory.setPayResult is reset after
 * every test.
 */
package com.galdavio.android.partjob.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.account.CaptchaRequest;
import com.galdavio.android.partjob.net.request.setting.WithdrawRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.activity.ChargeActivity;
import com.galdavio.android.partjob.ui.activity.MyWalletActivity;
import com.galdavio.android.partjob.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the money jobs rest on: the charge amount, withdrawing more than may be withdrawn,
 * and a payment's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    @After
    public void unpaid() {
        // Resets after every test, so the 0 set in onlyAPaidAnswerFinishesTheCharge does not reach
        // any later test.
        WXAPIFactory.setPayResult(-2);
    }

    @Test
    public void chargeTakesWholeYuanFromOneToAThousand() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        MyWalletActivity wallet = WalletTest.openWallet(nurse);
        wallet.findViewById(R.id.charge).performClick();
        assertTrue(nurse.opened(ChargeActivity.class));
        ChargeActivity charge = (ChargeActivity) nurse.last();
        ((RadioButton) charge.findViewById(R.id.ali_check)).setChecked(true);
        // 0 is below the range, 1001 is above it, and 12.5 is not a whole amount, so each must be
        // refused with one of the two messages.
        for (String amount : new String[] {"0", "1001", "12.5"}) {
            // Waits out the two-second toast spacing so each amount's toast is the latest one.
            Thread.sleep(2100);
            ((EditText) charge.findViewById(R.id.charge_cash)).setText(amount);
            charge.findViewById(R.id.confirm_charge).performClick();
            // Runs the work the click queued, so the toast exists before it is read.
            nurse.phone.step();
            // The amount is the assert message, which names the input that failed.
            assertTrue(amount, ShadowToast.getTextOfLatestToast().equals(charge.getString(R.string.charge_bigger_than_0_1000))
                    || ShadowToast.getTextOfLatestToast().equals(charge.getString(R.string.charge_format_hint)));
        }
        // No refused amount may reach the server as a recharge order.
        assertTrue(nurse.server.rechargeOrders().isEmpty());
    }

    @Test
    public void noWithdrawalOverTheWithdrawableAmount() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // Requesting an SMS code first gives the server a code for the withdrawal below to carry.
        new NetClient().doPost(new CaptchaRequest("13800138000", 1, "sms"));
        // 900.0 is above the 860.5 withdrawable sum asserted below.
        ChildResponse answer = new NetClient().doPost(new WithdrawRequest(900.0, nurse.server.codeFor("13800138000")));
        assertFalse(ClientResponseValidate.isSuccess(answer));
        assertEquals("提现金额超过可提现余额", answer.getRetMsg());
        // The refused request leaves the withdrawable sum unchanged.
        assertEquals(860.5, nurse.server.walletOf("13800138000").getDoubleValue("withdrawable"), 0.001);
    }

    @Test
    public void onlyAPaidAnswerFinishesTheCharge() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // With 0 as the pay result, the charge is expected to finish with RESULT_OK.
        WXAPIFactory.setPayResult(0);
        MyWalletActivity wallet = WalletTest.openWallet(nurse);
        wallet.findViewById(R.id.charge).performClick();
        assertTrue(nurse.opened(ChargeActivity.class));
        ChargeActivity charge = (ChargeActivity) nurse.last();
        ((EditText) charge.findViewById(R.id.charge_cash)).setText("50");
        ((RadioButton) charge.findViewById(R.id.micromsg_check)).setChecked(true);
        charge.findViewById(R.id.confirm_charge).performClick();
        // WXPayEntryActivity must open and finish on its own before the charge screen does.
        assertTrue(nurse.phone.until(() -> nurse.phone.shown().stream().anyMatch(a -> a instanceof WXPayEntryActivity && a.isFinishing())));
        assertTrue(nurse.phone.until(charge::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(charge).getResultCode());
    }

    @Test
    public void aCommaLocaleStillGivesTheAmountInFen() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // Germany writes decimals with a comma, so formatting by the default locale would turn
        // 100.5 into "100,5".
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // 100.5 yuan × 100 = 10050 fen, which must be exact, with a delta of 0.
            assertEquals(10050, com.velvivio.core.util.number.DecimalUtils.multiplyToTwoDecimals("100.5", 100.0), 0);
        } finally {
            // Restores the locale even when the assert fails, so later tests keep the original
            // default.
            java.util.Locale.setDefault(locale);
        }
    }
}

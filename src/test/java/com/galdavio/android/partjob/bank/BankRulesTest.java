/*
 * Checks two rules beneath the card and certification pages. A card number one digit short is
 * refused with a toast, and the server's stored number stays unchanged. routeFor writes an auth
 * status into the cached Identification and calls AuthHelper.routeToAuthPage from Home. It returns
 * the "name" extra of the started intent, which the test compares with fragment class names.
 */
package com.galdavio.android.partjob.bank;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.ui.identification.IdentificationFailedFragment;
import com.galdavio.android.partjob.ui.identification.IdentificationFragment;
import com.galdavio.android.partjob.ui.identification.IdentificationSuccessFragment;
import com.galdavio.android.partjob.ui.identification.SubmitSuccessFragment;
import com.galdavio.android.partjob.util.AuthHelper;
import com.velvivio.core.activity.SimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules under the card and certification pages: the card number's length, and the page each
 * certification state leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class BankRulesTest {

    @Test
    public void aCardNumberShorterThanSixteenDigitsIsRefused() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        SimpleActivity card = BankAndCertificationTest.openCardPage(nurse);
        Thread.sleep(2100);
        ((EditText) card.findViewById(R.id.bank_card_number)).setText("622202020202020");
        card.findViewById(R.id.save).performClick();
        assertEquals("银行卡号输入有误！", ShadowToast.getTextOfLatestToast());
        nurse.phone.step();
        // The server still holds the card's original sixteen-digit number, so the refused save
        // sent nothing.
        assertEquals("6222020202020202", nurse.server.walletOf("13800138000").getJSONObject("bankCard").getString("bankCardNo"));
    }

    private static String routeFor(Nurse nurse, String status) {
        // The status is written back through setIdentification, so AuthHelper reads the new value
        // from the cache.
        Identification identification = CacheManager.getInstance().getIdentification();
        identification.setAuthStatus(status);
        CacheManager.getInstance().setIdentification(identification);
        AuthHelper.routeToAuthPage(nurse.home);
        // getNextStartedActivity removes the intent it returns, so each call reads only the start
        // its own routing caused.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("name");
    }

    @Test
    public void eachCertificationStateHasItsPage() throws Exception {
        Nurse nurse = new Nurse("13900139000");
        // An empty status and noAuth both lead to the form. applyAuth and teaching both lead to
        // the submitted page. isAuthRejected is checked on both sides of authFailed to show it
        // follows the cached status.
        assertEquals(IdentificationFragment.class.getName(), routeFor(nurse, ""));
        assertEquals(IdentificationFragment.class.getName(), routeFor(nurse, "noAuth"));
        assertEquals(SubmitSuccessFragment.class.getName(), routeFor(nurse, "applyAuth"));
        assertEquals(SubmitSuccessFragment.class.getName(), routeFor(nurse, "teaching"));
        assertEquals(IdentificationSuccessFragment.class.getName(), routeFor(nurse, "authSucceed"));
        org.junit.Assert.assertFalse(AuthHelper.isAuthRejected());
        assertEquals(IdentificationFailedFragment.class.getName(), routeFor(nurse, "authFailed"));
        org.junit.Assert.assertTrue(AuthHelper.isAuthRejected());
    }
}

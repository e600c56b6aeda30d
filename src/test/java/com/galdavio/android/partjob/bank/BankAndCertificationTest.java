/*
 * Drives the bank card page and the certification form through a logged-in Nurse, then checks what
 * the server stored. openCardPage opens the withdraw screen, waits until the bound card's label
 * loads and clicks the card row. pickRow answers each list page that a select button opens.
 * changeTheBoundCard chains pickRow through a bank, a province, a city and a branch, then saves.
 * certifyWithACertificatePhoto fills the form, attaches two pictures, scrolls to submit and
 * submits. It then reopens the app until the server's review reports the nurse as approved.
 */
package com.galdavio.android.partjob.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.WelcomeActivity;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.ui.activity.WithDrawActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bank card, and certification.
 */
@RunWith(RobolectricTestRunner.class)
public class BankAndCertificationTest {

    /**
     * Each list page is a SimpleActivity that fills its rows asynchronously, so the method first
     * waits until the text shows; only then can the rows be scanned.
     */
    static void pickRow(Nurse nurse, String text) throws Exception {
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity page = (SimpleActivity) nurse.last();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listView)).getActualListView();
        assertTrue(nurse.phone.until(() -> Phone.texts(page).contains(text)));
        // getView(i, null, list) builds a fresh row for every adapter position, so rows scrolled
        // out of view can still match. The cast assumes the row itself is a TextView. Every row
        // with equal text is clicked, so duplicates would be clicked more than once. phone.step()
        // afterwards runs the click's queued work.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            if (row.getText().toString().equals(text)) {
                list.performItemClick(row, i, i);
            }
        }
        nurse.phone.step();
    }

    /** The withdraw screen's card row opens the card page. */
    static SimpleActivity openCardPage(Nurse nurse) throws Exception {
        // The amount goes in as a Double extra under "data", the key the screen reads.
        WithDrawActivity withdraw = (WithDrawActivity) nurse.phone.open(
                new Intent(RuntimeEnvironment.getApplication(), WithDrawActivity.class).putExtra("data", 100.0));
        // The card row is clicked only after the label shows the bank and the last four digits of
        // the card the server holds at the start, so the page has loaded its card first.
        assertTrue(nurse.phone.until(() -> Phone.texts(withdraw).contains("工商银行 尾号0202")));
        withdraw.findViewById(R.id.bank_card_parent).performClick();
        assertTrue(nurse.opened(SimpleActivity.class));
        return (SimpleActivity) nurse.last();
    }

    @Test
    public void changeTheBoundCard() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        SimpleActivity card = openCardPage(nurse);
        // The card page sits on top of the withdraw screen, so the withdraw screen is second from
        // the end of shown(). It is kept so its label can be checked after saving.
        WithDrawActivity withdraw = (WithDrawActivity) nurse.phone.shown().get(nurse.phone.shown().size() - 2);
        card.findViewById(R.id.bank_select).performClick();
        pickRow(nurse, "建设银行");
        // The address select opens three list pages one after another (province, city, branch).
        // Each pickRow waits for the page that the previous pick opened.
        card.findViewById(R.id.bank_address_select).performClick();
        pickRow(nurse, "浙江省");
        pickRow(nurse, "杭州市");
        pickRow(nurse, "杭州萧山支行");
        assertTrue(nurse.phone.until(() -> Phone.texts(card).contains("开户支行：杭州萧山支行")));
        ((EditText) card.findViewById(R.id.bank_card_number)).setText("6217001234567890123");
        card.findViewById(R.id.save).performClick();
        // The label pairs the new bank with the last four digits of the typed number:
        // 6217001234567890123 ends in 0123.
        assertTrue(nurse.phone.until(() -> Phone.texts(withdraw).contains("建设银行 尾号0123")));
        // The server is expected to save the picked branch by its id, 331, in the wallet's
        // bankCard.
        assertEquals(331L, nurse.server.walletOf("13800138000").getJSONObject("bankCard").getLongValue("subbranchId"));
    }

    @Test
    public void certifyWithACertificatePhoto() throws Exception {
        Nurse nurse = new Nurse("13655501234");
        // Puts one 800 by 600 picture in the phone's Camera folder, so the picker grid has a
        // picture to choose.
        nurse.phone.addPicture("Camera", "certificate.png", 800, 600);
        // The form is opened only after the cached identification holds its service types, so the
        // form finds them in place when it builds its service list.
        assertTrue(nurse.phone.until(() -> CacheManager.getInstance().getIdentification().getPartNurseServiceTypes() != null));
        nurse.home.findViewById(R.id.auth_status).performClick();
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity form = (SimpleActivity) nurse.last();
        ((EditText) form.findViewById(R.id.real_name)).setText("李小红");
        ((RadioButton) form.findViewById(R.id.lady)).setChecked(true);
        ((EditText) form.findViewById(R.id.id_number)).setText("11010519491231002X");
        ((Spinner) form.findViewById(R.id.eductional_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.professional_spinner)).setSelection(1);
        ((EditText) form.findViewById(R.id.gradulate_schrool)).setText("浙江医学院");
        ((RadioButton) form.findViewById(R.id.yes)).setChecked(true);
        ListView types = form.findViewById(R.id.service_list);
        // Builds the first service row fresh and clicks its check box; the row's click listener
        // records the choice.
        types.getAdapter().getView(0, null, types).findViewById(R.id.service_check).performClick();
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(2);
        nurse.phone.step();
        nurse.pickPhoto(form, R.id.id_image_parent);
        assertTrue(nurse.phone.until(() -> ((android.widget.ImageView) form.findViewById(R.id.id_image)).getDrawable() != null));
        // The first pick filled only the ID image and left the certificate image empty, which
        // shows each pickPhoto reaches only the view it was started from.
        assertTrue(((android.widget.ImageView) form.findViewById(R.id.certification_image)).getDrawable() == null);
        nurse.pickPhoto(form, R.id.certification_image_parent);
        assertTrue(nurse.phone.until(() -> ((android.widget.ImageView) form.findViewById(R.id.certification_image)).getDrawable() != null));
        // Swipes up bring 提交 wholly onto the screen.
        android.view.View submit = form.findViewById(R.id.submit_identification);
        // Each touch drags the view two levels above the submit button up by 300 px in 20 moves,
        // so three swipes move it 900 px. The check below needs the button's whole height on
        // screen, and tap also needs a height above zero.
        for (int swipe = 0; swipe < 3; swipe++) {
            nurse.touch((android.view.View) submit.getParent().getParent(), -300);
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(submit.getGlobalVisibleRect(shown) && shown.height() == submit.getHeight());
        nurse.tap(form, "提交");
        // The result must be a new SimpleActivity, not the form itself, that shows the submitted
        // message.
        assertTrue(nurse.phone.until(() -> nurse.last() instanceof SimpleActivity && nurse.last() != form
                && Phone.texts((SimpleActivity) nurse.last()).contains("已提交，等待审核")));
        // The record is read once. The reopen loop below polls pendingQueries on this same object.
        com.alibaba.fastjson.JSONObject record = nurse.server.data.getJSONObject("nurses").getJSONObject("13655501234").getJSONObject("identification");
        assertEquals("applyAuth", record.getString("authStatus"));
        // Selection 2 of the education spinner is expected to reach the server as juniorCollege.
        assertEquals("juniorCollege", record.getString("degree"));
        ((SimpleActivity) nurse.last()).findViewById(R.id.konw_it).performClick();
        TextView auth = nurse.home.findViewById(R.id.auth_status);
        assertTrue(nurse.phone.until(() -> "认证状态：认证中...".equals(auth.getText().toString())));
        // The nurse leaves the app and opens it again; the review waits for one query, so the
        // second opening finds the form approved.
        HomeActivity home = nurse.home;
        // home is reassigned on each pass, so the next back press closes the newest Home and the
        // approved label is read from the last one opened.
        for (int reopen = 0; reopen < 2; reopen++) {
            home.onBackPressed();
            nurse.phone.open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
            assertTrue(nurse.opened(HomeActivity.class));
            home = (HomeActivity) nurse.last();
            assertTrue(nurse.phone.until(() -> record.getIntValue("pendingQueries") == 0));
        }
        TextView approved = home.findViewById(R.id.auth_status);
        assertTrue(nurse.phone.until(() -> "认证状态：已认证".equals(approved.getText().toString())));
        nurse.tap(home, "认证状态：已认证");
        assertTrue(nurse.opened(SimpleActivity.class));
        // The detail page masks both numbers: the phone keeps its first three and last four
        // digits, and the ID number keeps its first four and last four characters.
        java.util.List<String> page = Phone.texts((SimpleActivity) nurse.last());
        assertTrue(page.toString(), page.contains("手机绑定：136****1234") && page.contains("身份证号：1101****002X"));
    }
}

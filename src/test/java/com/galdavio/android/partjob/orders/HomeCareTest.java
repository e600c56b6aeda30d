/*
 * One test walks home-care order 203 through its detail screen. It starts the service with a
 * location fix, records the visit with two photos, a note and a next date, returns to the order,
 * and then reopens it as archived to edit the record. Each click waits on the button label or the
 * server state that the previous step produced, so the steps cannot be reordered.
 */
package com.galdavio.android.partjob.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.ui.activity.MyOrderPICCDetailActivity;
import com.velvivio.core.activity.SimpleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * A home-care order started where the nurse is, then its visit recorded with photos and the
 * next date.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCareTest {

    /**
     * The location.fix system property outlives the test, so it is cleared to keep later tests
     * without a fix.
     */
    @After
    public void noFix() {
        System.clearProperty("location.fix");
    }

    @Test
    public void startWhereTheNurseIsThenRecordTheVisit() throws Exception {
        // The value holds latitude, longitude and address separated by commas, and the address
        // part is what the server should store as locationAddress.
        System.setProperty("location.fix", "30.2418,120.1681,杭州市上城区清波街5号");
        Nurse nurse = new Nurse("13800138000");
        // A camera picture must exist before the record screen so the photo pickers have one to
        // choose.
        nurse.phone.addPicture("Camera", "before.png", 800, 600);
        MyOrderPICCDetailActivity detail = nurse.openOrder(MyOrderPICCDetailActivity.class, 203, "homeCareOrder");
        Button action = detail.findViewById(R.id.grabOrder);
        // The label reads start_service only after the order has loaded.
        assertTrue(nurse.phone.until(() -> detail.getString(R.string.start_service).equals(action.getText().toString())));
        action.performClick();
        assertTrue(nurse.phone.until(() -> "startService".equals(nurse.server.order(203).getString("orderStatus"))));
        assertEquals("杭州市上城区清波街5号", nurse.server.order(203).getString("locationAddress"));

        // After the start, the same button changes its label and then opens the record screen.
        assertTrue(nurse.phone.until(() -> !detail.getString(R.string.start_service).equals(action.getText().toString())));
        action.performClick();
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity record = (SimpleActivity) nurse.last();
        nurse.pickPhoto(record, R.id.image_parent_1);
        nurse.pickPhoto(record, R.id.image_parent_2);
        ((EditText) record.findViewById(R.id.brief_illness)).setText("测量血压、换药并指导家属护理，患者状态良好。");
        ((android.view.View) record.findViewById(R.id.date_select).getParent()).performClick();
        // Clicking the parent of the date field opens the date picker.
        assertTrue(nurse.phone.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        // The next visit is set seven days from today and confirmed with the dialog's positive
        // button.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 7);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        nurse.phone.step();
        record.findViewById(R.id.save_health_record).performClick();
        // servicedTimes reaching 1 shows that the save is done on the server.
        assertTrue(nurse.phone.until(() -> nurse.server.order(203).getIntValue("servicedTimes") == 1));
        JSONObject saved = nurse.server.order(203);
        // The order goes back to distributedNurse, ready for the next visit.
        assertEquals("distributedNurse", saved.getString("orderStatus"));
        assertTrue(saved.getString("imgInfo").startsWith("https://app.service.example/upload/"));
        // The summary screen reports a service time of one minute.
        assertTrue(nurse.phone.until(() -> nurse.last() instanceof SimpleActivity
                && Phone.texts((SimpleActivity) nurse.last()).toString().contains("本次服务时长0小时1分")));
        // Back on the order, the next visit can be started or the order cancelled again.
        ((SimpleActivity) nurse.last()).onBackPressed();
        assertTrue(nurse.phone.until(() -> detail.getString(R.string.start_service).equals(action.getText().toString())));
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.cancel_order).getVisibility());

        // Once the last visit is recorded, its record can be changed; the next date is no longer asked.
        saved.put("orderStatus", "updatedArchive");
        // Once reopened as updatedArchive, the button offers update_health_record.
        MyOrderPICCDetailActivity done = nurse.openOrder(MyOrderPICCDetailActivity.class, 203, "homeCareOrder");
        Button modify = done.findViewById(R.id.grabOrder);
        assertTrue(nurse.phone.until(() -> done.getString(R.string.update_health_record).equals(modify.getText().toString())));
        modify.performClick();
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity change = (SimpleActivity) nurse.last();
        // The screen's texts are checked only after the loading view is gone.
        assertTrue(nurse.phone.until(() -> change.findViewById(R.id.loading_data).getVisibility() == android.view.View.GONE));
        assertTrue(Phone.texts(change).contains("保存"));
        // The failure message lists the screen's texts, and neither the next-date label nor the
        // morning marker may appear among them.
        assertFalse(Phone.texts(change).toString(), Phone.texts(change).contains("下次服务日期") || Phone.texts(change).contains("上午"));
    }
}

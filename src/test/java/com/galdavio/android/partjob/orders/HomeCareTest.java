package com.galdavio.android.partjob.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.Phone;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.ui.activity.MyOrderPICCDetailActivity;
import com.velvivio.core.activity.SimpleActivity;
import com.velvivio.core.image.pick.core.picker.ImgFolderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * J8: a home-care order started where the nurse is, then its visit recorded with photos and the
 * next date.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCareTest {

    @After
    public void noFix() {
        System.clearProperty("location.fix");
    }

    static void pick(Nurse nurse, SimpleActivity page, int slot) throws Exception {
        page.findViewById(slot).performClick();
        assertTrue(nurse.opened(ImgFolderActivity.class));
        ImgFolderActivity picker = (ImgFolderActivity) nurse.last();
        GridView grid = picker.findViewById(com.velvivio.core.R.id.gridView1);
        assertTrue(nurse.phone.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1));
        grid.getAdapter().getView(1, null, grid).findViewById(com.velvivio.core.R.id.checkBox1).performClick();
        shadowOf(picker).clickMenuItem(com.velvivio.core.R.id.done);
        nurse.phone.step();
    }

    @Test
    public void startWhereTheNurseIsThenRecordTheVisit() throws Exception {
        System.setProperty("location.fix", "30.2418,120.1681,杭州市上城区清波街5号");
        Nurse nurse = new Nurse("13800138000");
        nurse.phone.addPicture("Camera", "before.png", 800, 600);
        Order order = new Order();
        order.setId(203);
        order.setOrderType("homeCareOrder");
        MyOrderPICCDetailActivity detail = (MyOrderPICCDetailActivity) nurse.phone.open(
                new Intent(RuntimeEnvironment.getApplication(), MyOrderPICCDetailActivity.class).putExtra("data", order));
        Button action = detail.findViewById(R.id.grabOrder);
        assertTrue(nurse.phone.until(() -> detail.getString(R.string.start_service).equals(action.getText().toString())));
        action.performClick();
        assertTrue(nurse.phone.until(() -> "startService".equals(nurse.server.order(203).getString("orderStatus"))));
        assertEquals("杭州市上城区清波街5号", nurse.server.order(203).getString("locationAddress"));

        assertTrue(nurse.phone.until(() -> !detail.getString(R.string.start_service).equals(action.getText().toString())));
        action.performClick();
        assertTrue(nurse.opened(SimpleActivity.class));
        SimpleActivity record = (SimpleActivity) nurse.last();
        pick(nurse, record, R.id.image_parent_1);
        pick(nurse, record, R.id.image_parent_2);
        ((EditText) record.findViewById(R.id.brief_illness)).setText("测量血压、换药并指导家属护理，患者状态良好。");
        ((android.view.View) record.findViewById(R.id.date_select).getParent()).performClick();
        assertTrue(nurse.phone.until(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 7);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        nurse.phone.step();
        record.findViewById(R.id.save_health_record).performClick();
        assertTrue(nurse.phone.until(() -> nurse.server.order(203).getIntValue("servicedTimes") == 1));
        JSONObject saved = nurse.server.order(203);
        assertEquals("distributedNurse", saved.getString("orderStatus"));
        assertTrue(saved.getString("imgInfo").startsWith("https://app.service.example/upload/"));
        assertTrue(nurse.phone.until(() -> nurse.last() instanceof SimpleActivity
                && Phone.texts((SimpleActivity) nurse.last()).toString().contains("本次服务时长")));
    }
}

/*
 * The tests send StartServiceTask and UpdateOrderTask straight through MsgService, skipping the
 * screens, and then read the outcome from the Nurse's server. A one-slot array receives each
 * callback result, because a lambda cannot assign a local variable.
 */
package com.galdavio.android.partjob.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.ui.order.StartServiceTask;
import com.galdavio.android.partjob.ui.order.UpdateOrderTask;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The rules under the home-care actions: a start when no location can be had, and photos that
 * were not uploaded yet at the save.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCareRulesTest {

    @Test
    public void aStartWithNoFixGoesOutWithoutALocation() throws Exception {
        // Without the location.fix property no location is available, yet the start must still go
        // out.
        System.clearProperty("location.fix");
        Nurse nurse = new Nurse("13800138000");
        final Object[] answer = new Object[1];
        MsgService.sendMessage(new MessageItem(), new StartServiceTask(203, "homeCareOrder", true, result -> answer[0] = result, false));
        assertTrue(nurse.phone.until(() -> answer[0] != null));
        assertEquals("startService", nurse.server.order(203).getString("orderStatus"));
        assertFalse(nurse.server.order(203).containsKey("locationAddress"));
    }

    @Test
    public void photosNotYetUploadedGoUpBeforeTheSave() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        nurse.server.order(203).put("orderStatus", "startService");
        // Keys 0 and 1 are image slots, each mapped to a local file path that still has to be
        // uploaded.
        Map<Integer, String> local = new HashMap<Integer, String>();
        local.put(0, nurse.phone.addPicture("Camera", "before.png", 800, 600).getPath());
        local.put(1, nurse.phone.addPicture("Camera", "after.png", 800, 600).getPath());
        // Counting uploads first lets the check below demand exactly one upload per local photo.
        int before = nurse.server.uploads().size();
        final boolean[] saved = new boolean[1];
        MsgService.sendMessage(new MessageItem(), new UpdateOrderTask("", "AM", "测量血压、换药并指导家属护理，患者状态良好。", local,
                new HashMap<Integer, String>(), 203, "homeCareOrder", result -> saved[0] = ClientResponseValidate.isSuccess(result), false));
        assertTrue(nurse.phone.until(() -> saved[0]));
        assertEquals(before + 2, nurse.server.uploads().size());
        // Slot 1's uploaded address is saved as afterServiceImgInfo, under the server's upload
        // prefix.
        assertTrue(nurse.server.order(203).getString("afterServiceImgInfo").startsWith("https://app.service.example/upload/"));
    }
}

/*
 * Drives the image picker the way a user would through a Nurse's device, then sends the chosen
 * files through UploadTask. The first test picks two pictures, changes folders, previews them,
 * confirms, and uploads the returned list. The second touches the camera cell and checks the
 * returned file. Each step relies on nurse.phone.until or step to run the looper and bring up the
 * screens the app starts.
 */
package com.galdavio.android.partjob.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.ui.upload.UploadTask;
import com.velvivio.core.R;
import com.velvivio.core.image.pick.core.picker.ImgFolderActivity;
import com.velvivio.core.image.pick.core.ui.activity.ImageDetailActivity;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pick two pictures, preview them, upload both.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void pickPreviewAndUploadTwo() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        nurse.phone.addPicture("Camera", "a.png", 800, 600);
        nurse.phone.addPicture("Camera", "b.png", 800, 600);
        nurse.phone.addPicture("Download", "c.png", 640, 480);
        ImgFolderActivity picker = (ImgFolderActivity) nurse.phone.open(
                new Intent(RuntimeEnvironment.getApplication(), ImgFolderActivity.class).putExtra("number", 2));
        GridView grid = picker.findViewById(R.id.gridView1);
        // Four cells for three pictures: the grid holds one cell ahead of the pictures, and the
        // second test shows that cell 0 starts the camera.
        assertTrue(nurse.phone.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4));
        // Cells 1 and 2 are the first two pictures. Cell 0 is skipped because touching it starts
        // the camera.
        for (int cell = 1; cell <= 2; cell++) {
            CheckBox box = grid.getChildAt(cell).findViewById(R.id.checkBox1);
            box.performClick();
        }
        // Switching folders checks that the picks survive a folder change: Download then shows
        // only c.png, yet the result still holds two files.
        nurse.tap(picker, "所有图片");
        nurse.tap(picker, "Download");
        // A single child shows that the Download folder has no camera cell.
        assertTrue(nurse.phone.until(() -> grid.getChildCount() == 1));
        assertEquals("Download", ((TextView) picker.findViewById(R.id.folder_select)).getText().toString());
        picker.findViewById(R.id.preview).performClick();
        assertTrue(nurse.opened(ImageDetailActivity.class));
        ImageDetailActivity preview = (ImageDetailActivity) nurse.last();
        // Done in the preview's menu answers the picker. step then lets Phone call the picker's
        // onActivityResult, after which the picker must be finishing with RESULT_OK.
        assertTrue(shadowOf(preview).clickMenuItem(R.id.done));
        nurse.phone.step();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picks come back as a serialized List<File> under "photos", and this cast is
        // unchecked.
        List<File> photos = (List<File>) shadowOf(picker).getResultIntent().getSerializableExtra("photos");
        assertEquals(2, photos.size());

        List<FileItem> items = new ArrayList<FileItem>();
        for (File photo : photos) {
            items.add(new FileItem(photo));
        }
        // Counted first, so the check below measures only this task's uploads.
        int before = nurse.server.uploads().size();
        // A one-slot array lets the callback, which runs on a later looper turn, hand back the
        // result for until to poll.
        final String[] answer = new String[1];
        MsgService.sendMessage(new MessageItem(), new UploadTask(items, (ChildResponse<String> result) -> answer[0] = result.getData(), false));
        assertTrue(nurse.phone.until(() -> answer[0] != null));
        assertEquals(before + 2, nurse.server.uploads().size());
        // The returned data joins one entry per uploaded file with commas, so two files give two
        // parts.
        assertEquals(2, answer[0].split(",").length);
    }

    @Test
    public void theCameraCellReturnsTheNewPicture() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        nurse.phone.addPicture("Camera", "a.png", 800, 600);
        ImgFolderActivity picker = (ImgFolderActivity) nurse.phone.open(
                new Intent(RuntimeEnvironment.getApplication(), ImgFolderActivity.class).putExtra("number", 1));
        GridView grid = picker.findViewById(R.id.gridView1);
        assertTrue(nurse.phone.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2));
        // The camera cell sends ACTION_IMAGE_CAPTURE, which Phone.step answers by writing a
        // 640×480 PNG to the requested output and replying RESULT_OK.
        nurse.touch(grid.getChildAt(0), 0);
        assertTrue(nurse.phone.until(picker::isFinishing));
        List<File> photos = (List<File>) shadowOf(picker).getResultIntent().getSerializableExtra("photos");
        // The photo_ prefix and a non-empty file show this is the captured picture, not a.png.
        assertTrue(photos.get(0).getName().startsWith("photo_") && photos.get(0).length() > 0);
    }
}

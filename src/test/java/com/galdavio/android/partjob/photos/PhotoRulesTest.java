/*
 * Checks the photo rules a Nurse's device and server must keep: how the picker's loader groups
 * listed pictures into folders, that an uploaded picture is stored within 720 pixels a side, that
 * an upload with no files is refused, and that a missing file gives no bitmap. The first three
 * tests work against a fresh Nurse and its nurse.phone pictures or nurse.server uploads. The last
 * needs neither and writes its picture straight into the app's cache directory.
 */
package com.galdavio.android.partjob.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galdavio.android.partjob.Nurse;
import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.request.upload.FileUploadRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.image.pick.core.picker.ImageFolder;
import com.velvivio.core.image.pick.core.picker.ImageFolderLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

/**
 * The rules the photo job rests on: folders from the pictures' paths, the upload's size bound,
 * and an upload the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {

    @Test
    public void picturesAreGroupedByFolderAfterAnAllPicturesEntry() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        nurse.phone.addPicture("Download", "c.png", 640, 480);
        nurse.phone.addPicture("Camera", "a.png", 800, 600);
        // At 100×100 this picture is under the 150-pixel minimum that the Phone's media-store
        // query applies, so it is never listed and the counts below leave it out.
        nurse.phone.addPicture("Camera", "tiny.png", 100, 100);
        List<ImageFolder> folders = new ImageFolderLoader(RuntimeEnvironment.getApplication()).groupImagesByFolder();
        assertEquals(3, folders.size());
        assertEquals("所有图片", folders.get(0).filename);
        // The all-pictures entry starts with a null path ahead of the real ones, so its size of 3
        // is that slot plus a.png and c.png.
        assertNull(folders.get(0).imagePaths.get(0));
        assertEquals(3, folders.get(0).imagePaths.size());
        // The query returns rows last added first (a.png before c.png), which agrees with Camera
        // coming before Download here.
        assertEquals("Camera", folders.get(1).filename);
        // One path, because tiny.png was filtered out.
        assertEquals(1, folders.get(1).imagePaths.size());
        assertEquals("Download", folders.get(2).filename);
    }

    @Test
    public void anUploadIsScaledIntoTheBound() throws Exception {
        Nurse nurse = new Nurse("13800138000");
        // 2000×1500 exceeds the bound on both sides, so the stored copy can only pass the check
        // below if it was scaled.
        File big = nurse.phone.addPicture("Camera", "big.png", 2000, 1500);
        ChildResponse<String> answer = new NetClient().fileUpload(new FileUploadRequest(new ArrayList<FileItem>(Collections.singletonList(new FileItem(big)))));
        assertTrue(ClientResponseValidate.isSuccess(answer));
        // The key in the server's upload map is the text after the last '/' of the returned data,
        // so a reply ending in "/abc.png" is looked up as "abc.png".
        byte[] stored = nurse.server.uploads().get(answer.getData().substring(answer.getData().lastIndexOf('/') + 1));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(stored));
        // Only the bound is checked, not the aspect ratio.
        assertTrue(image.getWidth() <= 720 && image.getHeight() <= 720);
    }

    @Test
    public void anUploadWithNoPictureIsRefused() throws Exception {
        new Nurse("13800138000");
        // An empty list must be refused with the "no picture" message, not uploaded as nothing.
        ChildResponse<String> answer = new NetClient().fileUpload(new FileUploadRequest(new ArrayList<FileItem>()));
        assertFalse(ClientResponseValidate.isSuccess(answer));
        assertEquals("没有图片", answer.getRetMsg());
    }

    @Test
    public void aFailedDownloadGivesNoPicture() throws Exception {
        File shown = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shown.png");
        java.nio.file.Files.write(shown.toPath(), com.galdavio.android.partjob.Phone.png(300, 300));
        com.velvivio.core.image.loader.UrlBitmapProcessor processor = new com.velvivio.core.image.loader.UrlBitmapProcessor();
        // An existing file: URI must decode to a bitmap.
        assertTrue(processor.downloadBitmap(shown.toURI().toString()) != null);
        // gone.png is never written, so the download must give null rather than throw.
        assertNull(processor.downloadBitmap(new File(shown.getParent(), "gone.png").toURI().toString()));
    }
}

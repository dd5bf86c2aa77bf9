/*
 * Checks TimeUtil's date reformatting and parsing, FileUtils' MIME type and kind checks by
 * extension, and FileUtils' cache size text and clearing, the last against a real file in
 * Robolectric's cache directory.
 */
package com.selnetix.zdxm;

import android.app.Application;
import android.content.Context;

import com.selnetix.zdxm.utils.FileUtils;
import com.selnetix.zdxm.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Date text for the create-task request; the upload MIME type and attachment kind; the Me tab's cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeAndFileUtilsTest {

    @Test
    public void pickerTimeIsRewrittenInThePattern() throws Exception {
        // The time of day is dropped; only the date fields are written out in the new pattern.
        assertEquals("2020/02/18", TimeUtil.getTime("2020-02-18 09:30:00", "yyyy/MM/dd"));
        // Text that is not a date, such as the picker's placeholder, comes back unchanged instead
        // of throwing.
        assertEquals("请选择", TimeUtil.getTime("请选择", "yyyy/MM/dd"));
        // GregorianCalendar months start at 0, so this is 2 January 2020 at local midnight; the
        // one-digit month matches M.
        assertEquals(new GregorianCalendar(2020, 0, 2).getTime(), TimeUtil.parse("2020/1/02", "yyyy/M/dd"));
    }

    @Test
    public void mimeTypeAndKindFollowTheExtension() {
        // Upper-case extensions match as well, and only the part after the last dot counts, as the
        // dotted folder in a.b/c.mp4 shows.
        assertEquals("image/jpeg", FileUtils.getMimeTypeByFileType("/sdcard/DCIM/P1.JPG"));
        assertEquals("application/pdf", FileUtils.getMimeTypeByFileType("r.pdf"));
        assertEquals("video/mp4", FileUtils.getMimeTypeByFileType("a.b/c.mp4"));
        // A name with no extension falls back to the generic binary type.
        assertEquals("application/octet-stream", FileUtils.getMimeTypeByFileType("notes"));
        assertTrue(FileUtils.isImageFile(null, "x.png"));
        assertTrue(FileUtils.isVideoFile(null, "x.3gp"));
        assertTrue(FileUtils.isAudioFile(null, "x.amr"));
        assertTrue(FileUtils.isFile(null, "x.docx"));
        // isFile covers documents only, so an image extension gives false.
        assertFalse(FileUtils.isFile(null, "x.jpeg"));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            // 1536 bytes is 1.5 × 1024, shown with two decimals as 1.50KB.
            out.write(new byte[1536]);
        }
        assertEquals("1.50KB", FileUtils.getTotalCacheSize(context));
        FileUtils.clearAllCache(context);
        assertEquals("0.00KB", FileUtils.getTotalCacheSize(context));
        // Clearing removes the contents but keeps the cache directory itself.
        assertTrue(context.getCacheDir().exists());
    }
}

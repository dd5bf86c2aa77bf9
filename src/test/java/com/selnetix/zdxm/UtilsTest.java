/*
 * Checks Utils' conversion between FileInfo lists and the attachment string, where '|' separates
 * the document, image and video sections and ',' separates entries inside one section. It also
 * checks the request codes the picker helpers start activities with. setFiles parses the string,
 * setFileParams builds it, and one test runs a stored string through both.
 */
package com.selnetix.zdxm;

import android.app.Activity;
import android.app.Application;

import com.example.lib.lib.model.FileInfo;
import com.selnetix.zdxm.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The attachment string "documents|images|videos" the server stores, and the pickers' request codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsTest {

    /**
     * Only type and uri are set; the name stays unset.
     */
    private static FileInfo file(int type, String uri) {
        FileInfo info = new FileInfo();
        info.setType(type);
        info.setUri(uri);
        return info;
    }

    @Test
    public void attachmentStringParsesIntoTypedNamedFiles() {
        // Type follows the section: 1 for documents, 2 for images, 3 for videos, giving 1, 1, 2, 3
        // here.
        List<FileInfo> files = Utils.setFiles("http://h/f/a.pdf,http://h/f/b.doc|http://h/f/c.jpg|http://h/f/v.mp4");
        assertEquals(4, files.size());
        int[] types = {1, 1, 2, 3};
        String[] names = {"a.pdf", "b.doc", "c.jpg", "v.mp4"};
        for (int i = 0; i < 4; i++) {
            assertEquals(types[i], files.get(i).getType());
            assertEquals(names[i], files.get(i).getName());
            // Parsed files cannot be deleted unless setFiles is given true as its second argument.
            assertFalse(files.get(i).isCanDelete());
        }
        assertEquals("http://h/f/c.jpg", files.get(2).getUri());
        // Empty sections add no entries.
        assertTrue(Utils.setFiles("||").isEmpty());
        assertTrue(Utils.setFiles(null).isEmpty());
        assertTrue(Utils.setFiles("|x.jpg|", true).get(0).isCanDelete());
    }

    @Test
    public void attachmentStringIsBuiltBySectionWithoutTheAddTile() {
        List<FileInfo> docs = new ArrayList<>(Arrays.asList(file(1, "a"), file(1, "b")));
        List<FileInfo> media = new ArrayList<>(Arrays.asList(file(3, "v"), file(2, "c"), new FileInfo()));
        // Entries are placed by type, not by list order: v (type 3) lands in the video section and
        // c (type 2) in the image section, while the untyped FileInfo, the add tile, is dropped.
        assertEquals("a,b|c|v", Utils.setFileParams(docs, media).toString());
        // An empty list still yields both separators.
        assertEquals("||", Utils.setFileParams(new ArrayList<FileInfo>()).toString());
        String stored = "x.pdf|y.jpg,z.png|";
        // The round trip keeps the trailing empty video section.
        assertEquals(stored, Utils.setFileParams(Utils.setFiles(stored)).toString());
    }

    @Test
    public void fileNameIsTheLastPathSegment() {
        assertEquals("a b.jpg", Utils.parseName("/storage/emulated/0/DCIM/a b.jpg"));
        assertEquals("r.pdf", Utils.parseName("http://127.0.0.1:8089/files/r.pdf"));
        // null gives an empty name rather than an exception.
        assertEquals("", Utils.parseName(null));
    }

    @Test
    public void pickersUseTheRequestCodesTheScreensHandle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The one-argument forms use codes 4 and 6, selectPicture with true uses 32, and
        // openFileManager with a number uses that number.
        Utils.selectPicture(activity);
        Utils.openFileManager(activity);
        Utils.selectPicture(activity, true);
        Utils.openFileManager(activity, 222);
        int[] expected = {222, 32, 6, 4}; // latest first
        for (int code : expected) {
            assertEquals(code, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        }
    }
}

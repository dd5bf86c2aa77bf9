/*
 * Uploads a temporary text file through ThemeTask and checks the result. The returned URL must
 * point into the server's /files/ path, and the server must hold the same bytes under the URL's
 * decoded last segment. deleteServiceFile with that name must then remove the entry.
 */
package com.example.lib.lib.server;

import com.example.lib.lib.ThemeTask;
import com.example.lib.lib.model.UploadFileInfo;

import org.junit.Test;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ThemeTaskTest extends ServerTestBase {

    @Test
    public void anUploadIsStoredUnderTheReturnedUrlUntilDeleted() throws Exception {
        login("admin");
        File file = File.createTempFile("report", ".txt");
        byte[] bytes = "整改报告".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), bytes);

        Result<String> upload = new Result<>();
        ThemeTask.getInstance().uploadFile(file, "text/plain", upload);
        String url = upload.get();
        assertTrue(url, url.startsWith(server.url() + "/files/"));
        // The last path segment is URL-encoded in the returned URL. It is decoded before it serves
        // as the key into server.files and as the name to delete.
        String name = URLDecoder.decode(url.substring(url.lastIndexOf('/') + 1), "UTF-8");
        assertArrayEquals(bytes, server.files.get(name));

        UploadFileInfo info = new UploadFileInfo();
        info.setFileName(name);
        Result<Object> delete = new Result<>();
        ThemeTask.getInstance().deleteServiceFile(Collections.singletonList(info), delete);
        delete.get();
        assertFalse(server.files.containsKey(name));
    }
}

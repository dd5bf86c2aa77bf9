/*
 * Reports a patrol record through XunHeTask and checks the reply message. It then reads page 1 of
 * size 2 and expects the new record first, with the logged-in account's name as uploader.
 */
package com.example.lib.lib.server;

import com.example.lib.lib.XunHeTask;
import com.example.lib.lib.model.XunHeJiLuInfo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class XunHeTaskTest extends ServerTestBase {

    @Test
    public void aReportedPatrolHeadsTheRecords() throws Exception {
        login("zhujian");
        Result<String> created = new Result<>();
        XunHeTask.getInstance().createRiver("北港", "北郊段", "护栏破损", "已报修", "||", created);
        assertEquals("上报成功", created.get());

        Result<List<XunHeJiLuInfo>> r = new Result<>();
        XunHeTask.getInstance().getRiver(1, 2, true, r);
        List<XunHeJiLuInfo> records = r.get();
        assertEquals(2, records.size());
        assertEquals("北港", records.get(0).getRiverName());
        assertEquals("李住建", records.get(0).getUploadName());
    }
}

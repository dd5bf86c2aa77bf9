/*
 * Creates a demand entry through FeedAndNeedTask while logged in and checks the demand list. The
 * new entry must head it, every entry must have supply type "1", and the submitter must be the
 * logged-in account's name. The same query with its second argument changed to "1" must return
 * none. Each call waits through Result.get, which fails the test on any error.
 */
package com.example.lib.lib.server;

import com.example.lib.lib.FeedAndNeedTask;
import com.example.lib.lib.model.BaseDataInfo;
import com.example.lib.lib.model.FeedAndNeedInfo;
import com.example.lib.lib.model.SupplyInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FeedAndNeedTaskTest extends ServerTestBase {

    @Test
    public void aNewDemandHeadsTheDemandList() throws Exception {
        login("zhujian");
        Result<SupplyInfo> created = new Result<>();
        FeedAndNeedTask.getInstance().createSupple("0", "1", "需要塔吊两台", "县建设集团", "张工", "13900000000", 6, "2025-12-31", created);
        created.get();

        Result<BaseDataInfo<FeedAndNeedInfo>> r = new Result<>();
        FeedAndNeedTask.getInstance().getFeedAndNeed("1", "", 6, 1, 10, true, r);
        BaseDataInfo<FeedAndNeedInfo> demands = r.get();
        // The total is two: one entry already on the server plus the one just created.
        assertEquals(2, demands.getTotalCount());
        for (FeedAndNeedInfo info : demands.getList()) assertEquals("1", info.getSupplyType());
        assertEquals("需要塔吊两台", demands.getList().get(0).getSupplyDesc());
        assertEquals("李住建", demands.getList().get(0).getSubmitName());

        Result<BaseDataInfo<FeedAndNeedInfo>> ofKind = new Result<>();
        FeedAndNeedTask.getInstance().getFeedAndNeed("1", "1", 6, 1, 10, true, ofKind);
        assertEquals(0, ofKind.get().getTotalCount());
    }
}

/*
 * Walks a problem through verification as the checker account. It lists problems with status "2",
 * submits a passing check on the one found, and reads it back by id to see it closed. A second
 * test sorts ProblemDetailInfo objects by their natural order: the earliest deadline comes first
 * and an empty deadline goes last.
 */
package com.example.lib.lib.server;

import com.example.lib.lib.CacheTask;
import com.example.lib.lib.ProblemTask;
import com.example.lib.lib.model.DealProblemInfo;
import com.example.lib.lib.model.ProblemDetailInfo;
import com.example.lib.lib.model.ProblemInfo;
import com.example.lib.lib.model.ProcessInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ProblemTaskTest extends ServerTestBase {

    @Test
    public void aPassedVerificationClosesTheProblem() throws Exception {
        login("checker");
        Result<ProblemInfo> list = new Result<>();
        // The second argument "2" selects problems in status "2", returned as page 1 of size 10.
        ProblemTask.getInstance().getProblem(0, "2", -1, -1, 0, "", "", "", 1, 10, true, list);
        List<ProblemDetailInfo> toVerify = list.get().getList();
        assertEquals(1, toVerify.size());
        ProblemDetailInfo problem = toVerify.get(0);
        assertEquals("2", problem.getProblemStatus());

        Result<DealProblemInfo> check = new Result<>();
        // "1" is the check result read back below. The last argument is the logged-in user's id,
        // taken from the cache.
        ProblemTask.getInstance().checkProblem(problem.getProblemId(), "1", "已复核", "||",
                CacheTask.getInstance().getMyStaffInfo().getUserId(), check);
        check.get();

        Result<List<ProblemDetailInfo>> again = new Result<>();
        ProblemTask.getInstance().retrieveByProblemId(problem.getProblemId(), again);
        ProblemDetailInfo closed = again.get().get(0);
        assertEquals("7", closed.getProblemStatus());
        assertEquals("1", closed.getCheckResult());
        List<ProcessInfo> steps = closed.getProcessList();
        // Verification appends exactly one process step, and its detail is the text given to
        // checkProblem.
        assertEquals(problem.getProcessList().size() + 1, steps.size());
        assertEquals("已复核", steps.get(steps.size() - 1).getProcessDetail());
    }

    @Test
    public void problemsSortByDeadlineWithTheUndatedLast() {
        List<ProblemDetailInfo> problems = new ArrayList<>();
        for (String deadline : new String[]{"2099/12/31", "", "2099/01/01"}) {
            ProblemDetailInfo problem = new ProblemDetailInfo();
            problem.setDeadlineDt(deadline);
            problems.add(problem);
        }
        // Sorts with ProblemDetailInfo's compareTo. From "2099/12/31", "", "2099/01/01" the order
        // becomes 2099/01/01, 2099/12/31, then the empty deadline.
        Collections.sort(problems);
        assertEquals("2099/01/01", problems.get(0).getDeadlineDt());
        assertEquals("2099/12/31", problems.get(1).getDeadlineDt());
        assertEquals("", problems.get(2).getDeadlineDt());
    }
}

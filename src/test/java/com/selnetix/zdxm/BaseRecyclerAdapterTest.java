/*
 * Checks the shared list adapter through ZeRenDanWeiAdapter: how addAll merges pages, and which
 * view and position its click listeners receive. clickRow wires both listeners to one record list
 * and attaches the adapter to a real list view. It lays the list out so rows exist, then clicks
 * the row with the given text, clicks its delete icon and long-clicks it. The two click tests run
 * the same clicks on a plain RecyclerView and on an XRecyclerView and compare the recorded
 * positions.
 */
package com.selnetix.zdxm;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.selnetix.zdxm.adapter.BaseRecyclerAdapter;
import com.selnetix.zdxm.adapter.ZeRenDanWeiAdapter;
import com.selnetix.zdxm.bean.CommonType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Page 1 replaces, later pages append; clicks report the list position the screens expect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseRecyclerAdapterTest {
    /**
     * Robolectric's application context, used to build the adapter and the list views.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static List<CommonType> units(String... names) {
        List<CommonType> list = new ArrayList<>();
        for (String name : names) list.add(new CommonType(name, name));
        return list;
    }

    private static List<String> names(BaseRecyclerAdapter<CommonType> adapter) {
        List<String> names = new ArrayList<>();
        for (CommonType type : adapter.getItems()) names.add(type.getName());
        return names;
    }

    @Test
    public void addAllReplacesOrAppendsACopyOfThePage() {
        ZeRenDanWeiAdapter adapter = new ZeRenDanWeiAdapter(context);
        List<CommonType> page1 = units("A", "B");
        adapter.addAll(page1);
        page1.addAll(units("C")); // the caller keeps its own list (ServiceFragment adds the next page to it)
        // Had the adapter kept page1 itself, the C added above would sit between B and D;
        // expecting A, B, D shows it holds its own copy.
        adapter.addAll(units("D"), false);
        assertEquals(Arrays.asList("A", "B", "D"), names(adapter));
        // true discards what is there, so A, B, D becomes just E.
        adapter.addAll(units("E"), true);
        assertEquals(Arrays.asList("E"), names(adapter));
        // Given null, the one-argument form leaves the adapter empty.
        adapter.addAll(null);
        assertEquals(0, adapter.getItemCount());
    }

    /** Clicks the row showing text, then its delete icon, then long-clicks it. */
    private List<Object> clickRow(RecyclerView list, String text) {
        ZeRenDanWeiAdapter adapter = new ZeRenDanWeiAdapter(context);
        final List<Object> seen = new ArrayList<>();
        // Each click therefore adds two entries, the view and the position; the id is ignored.
        adapter.setOnItemClickListener((view, position, id) -> seen.addAll(Arrays.asList(view, position)));
        adapter.setOnItemLongClickListener((view, position, id) -> seen.addAll(Arrays.asList("long", position)));
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        adapter.addAll(units("A", "B"));
        // Without a measure and layout the RecyclerView creates no row views, so getChildCount
        // would be zero and nothing could be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView value = row.findViewById(R.id.tv_value);
            // Children without a tv_value view are skipped by the null check.
            if (value != null && text.equals(value.getText().toString())) {
                row.performClick();
                row.findViewById(R.id.iv_delete).performClick();
                row.performLongClick();
                seen.add(row);
            }
        }
        return seen;
    }

    @Test
    public void plainListReportsTheItemIndexAndTheClickedView() {
        List<Object> seen = clickRow(new RecyclerView(context), "B");
        // Seven entries: the view and position from the row click, the same pair from the delete
        // icon, "long" and the position, then the row itself.
        assertEquals(7, seen.size());
        assertSame(seen.get(6), seen.get(0));
        assertEquals(1, seen.get(1));
        // The delete icon reports through the item click listener too, with the icon as the view.
        assertEquals(R.id.iv_delete, ((View) seen.get(2)).getId());
        assertEquals(Arrays.asList(1, "long", 1), seen.subList(3, 6));
    }

    @Test
    public void xRecyclerViewPositionCountsTheRefreshHeader() {
        List<Object> seen = clickRow(new XRecyclerView(context), "B");
        assertEquals(7, seen.size());
        // B is item index 1, yet with XRecyclerView the row click, delete click and long click all
        // report 2, one more than the plain list.
        assertEquals(Arrays.asList(2, 2, "long", 2), Arrays.asList(seen.get(1), seen.get(3), seen.get(4), seen.get(5)));
    }
}

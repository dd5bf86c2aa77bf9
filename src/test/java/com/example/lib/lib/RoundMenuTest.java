/*
 * Lays a DLRoundMenuView out at 200 by 200 and taps it at set points. It checks the index the
 * click listener reports: -1 for the centre, then 0 to 3 for the sectors going clockwise from the
 * top.
 */
package com.example.lib.lib;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welnorel.rep.dlroundmenuview.DLRoundMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The video screen passes the menu's index straight on as the camera direction.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoundMenuTest {

    @Test
    public void tapsReportCoreAndSectorsClockwiseFromTheTop() {
        DLRoundMenuView view = new DLRoundMenuView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        List<Integer> taps = new ArrayList<>();
        view.setOnMenuClickListener(taps::add);
        // The points are centre, top, right, bottom and left, then one off-axis point. (170, 60)
        // lies 70 right of and 40 above the centre (100, 100), about 60 degrees clockwise from the
        // top. That is past the 45-degree edge, so it falls in the right sector and is reported as
        // 1.
        float[][] points = {{100, 100}, {100, 20}, {180, 100}, {100, 180}, {20, 100}, {170, 60}};
        for (float[] p : points) {
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same spot and time make one tap.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[0], p[1], 0));
        }
        assertEquals(Arrays.asList(-1, 0, 1, 2, 3, 1), taps);
    }
}

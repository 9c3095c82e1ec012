package com.priletor.views;

import com.priletor.basebusiness.widget.CountDownTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A shared view's rule under the app's own Application; the main screen's bottom bar is tried in
 * StatisticReportTest, the empty and paged list in RvFragmentTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

    @Test
    public void countDownTextCountsDownToItsEndTime() {
        CountDownTextView view = new CountDownTextView(RuntimeEnvironment.getApplication());
        final boolean[] finished = {false};
        view.setCountDownTickListener(new CountDownTextView.TickListener() {
            @Override public void onStart() { }
            @Override public void onTick(CountDownTextView v, long currentTime, long endTime) { }
            @Override public void onFinish() { finished[0] = true; }
        });
        view.setEndTime(System.currentTimeMillis() + 3500).start();
        ShadowLooper.idleMainLooper();
        assertEquals("00:00:03", view.getText().toString());
        assertFalse(finished[0]);

        // The end time is read on each tick; once it has passed, the next tick shows zero and stops.
        view.setEndTime(System.currentTimeMillis() - 1);
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("00:00:00", view.getText().toString());
        assertTrue(finished[0]);
    }
}

package com.calravo.taodada.view;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabIndicatorViewTest {

    @Test
    public void clickTogglesTheCheckedState() {
        TabIndicatorView tab = new TabIndicatorView(RuntimeEnvironment.getApplication());
        tab.performClick();
        assertTrue(tab.isChecked());
        tab.performClick();
        assertFalse(tab.isChecked());
    }
}

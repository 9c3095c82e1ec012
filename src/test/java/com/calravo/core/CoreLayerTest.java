/*
 * Robolectric tests against the manifest's Application, each checking one core helper through its
 * public calls with fixed inputs. They cover the price view's symbol span, the Logger writer hook,
 * MD5 of text and files, relative time, and two preference front ends reading each other's values.
 * tearDown clears the Logger writer so one test's writer is not left set for the next.
 */
package com.calravo.core;

import android.app.Application;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.Log;

import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.utils.date.DateUtils;
import com.calravo.core.utils.digest.Md5Utils;
import com.calravo.core.utils.log.Logger;
import com.calravo.core.utils.preference.PreferenceUtils;
import com.calravo.uilib.R;
import com.priletor.core.preference.SharedPreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Rules of the core layer, under the manifest's Application: price text, log levels, MD5, relative time, the shared store. */
@RunWith(RobolectricTestRunner.class)
public class CoreLayerTest {

    @After
    public void tearDown() {
        Logger.setWriter(null);
    }

    @Test
    public void priceTextGetsItsSymbolSpanFromTheFontAttributes() {
        Application app = RuntimeEnvironment.getApplication();
        // The attributes are built as they would come from layout XML: hasPrice on and a symbol
        // size of 9.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.hasPrice, "true")
                .addAttribute(R.attr.symbolSize, "9")
                .build();
        CustomTextView view = new CustomTextView(app, attrs);
        view.setText("¥12.50");

        Spanned text = (Spanned) view.getText();
        assertEquals("¥12.50", text.toString());
        // Spans over index 0 to 1 cover the currency symbol alone; the text itself is unchanged,
        // only styled.
        AbsoluteSizeSpan[] symbol = text.getSpans(0, 1, AbsoluteSizeSpan.class);
        assertEquals(1, symbol.length);
        assertEquals(9, symbol[0].getSize());
        assertTrue(symbol[0].getDip());
        // The size span stops after the symbol, so the digits get none.
        assertEquals(0, text.getSpans(1, text.length(), AbsoluteSizeSpan.class).length);
    }

    @Test
    public void loggerHandsEachMessageToTheWriterWithItsLevel() {
        final List<String> written = new ArrayList<>();
        // Records each call as level, tag and message; the error's throwable is not part of the
        // recorded string.
        Logger.setWriter(new Logger.LogWriter() {
            @Override
            public void write(int level, String tag, String msg) {
                written.add(level + " " + tag + " " + msg);
            }
        });
        Logger.verbose("T", "v");
        Logger.debug("T", "d");
        Logger.info("T", "i");
        Logger.warn("T", "w");
        Logger.error("T", "e", new RuntimeException());

        // The levels are android.util.Log's constants, one for each of the five calls, in call
        // order.
        assertEquals(Log.VERBOSE + " T v", written.get(0));
        assertEquals(Log.DEBUG + " T d", written.get(1));
        assertEquals(Log.INFO + " T i", written.get(2));
        assertEquals(Log.WARN + " T w", written.get(3));
        assertEquals(Log.ERROR + " T e", written.get(4));
    }

    @Test
    public void md5IsLowerHexOfTheTrimmedTextAndFileMd5IsUpperHex() throws Exception {
        // The text is trimmed before hashing, so " abc" with spaces hashes as "abc", in lower-case
        // hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5(" abc "));
        // Blank text trims to empty and gives null rather than a hash.
        assertNull(Md5Utils.md5("   "));
        java.io.File file = java.io.File.createTempFile("md5", ".txt");
        java.nio.file.Files.write(file.toPath(), "abc".getBytes("UTF-8"));
        // The file holds the same three bytes, but md5File answers in upper-case hex; a file that
        // does not exist gives an empty string, not null.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Md5Utils.md5File(file.getPath()));
        assertEquals("", Md5Utils.md5File(file.getPath() + ".missing"));
    }

    @Test
    public void relativeTimeIsClockTodayYesterdayWithinTwoDaysElseFullDate() throws Exception {
        java.text.SimpleDateFormat clock = new java.text.SimpleDateFormat("HH:mm");
        long now = System.currentTimeMillis();
        // The current moment formats as clock time alone, 24 hours back as 昨天 plus clock time, and
        // a week back as full date and time.
        assertEquals(clock.format(now), DateUtils.formatRelativeTime(now));
        // Exactly 24 hours back lands on the previous calendar day, which is the second branch.
        long dayBefore = now - 24 * 3600 * 1000L;
        assertEquals("昨天 " + clock.format(dayBefore), DateUtils.formatRelativeTime(dayBefore));
        long weekBefore = now - 7 * 24 * 3600 * 1000L;
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(weekBefore),
                DateUtils.formatRelativeTime(weekBefore));
    }

    @Test
    public void aValueWrittenThroughTheStoreIsReadThroughThePreferenceHelper() {
        Application app = RuntimeEnvironment.getApplication();
        // A value the store writes is read by PreferenceUtils, and the other way round. This holds
        // only while both use the same preferences and key names.
        new SharedPreferenceStore(app).putLong("goodscartNum", 3L);
        assertEquals(3L, PreferenceUtils.getLong(app, "goodscartNum", 0L));
        PreferenceUtils.putString(app, "token", "t-1");
        assertEquals("t-1", new SharedPreferenceStore(app).getString("token", ""));
    }
}

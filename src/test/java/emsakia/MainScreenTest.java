/*
 * Tests the calendar screen on a second start in the Cairo zone, after a first start has saved 1
 * March 2025 as the Ramadan start with no daylight saving. It checks the shown times for day 1 to
 * within three minutes, and that left and right wrap between days 1 and 30.
 */
package emsakia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppState;
import unnamed.CalendarCanvas;
import unnamed.Preferences;

/** Job 3: the main screen shows the stored city's times for the shown Ramadan day. */
public class MainScreenTest {

    private static long date(int year, int month, int day) {
        // clear() zeroes every field, so the result is exactly noon of that date in the default
        // zone.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return c.getTime().getTime();
    }

    /** Second start, after the first saved 1 Ramadan 1446 (1 March 2025) and no daylight saving. */
    @Before
    public void setUp() throws Exception {
        Host.boot();
        // The zone is set before the MIDlet is built, so every date computed after it is Cairo
        // time.
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Cairo"));
        Host.midlet();
        // Saved before the splash is shown, standing in for what a first start would have stored.
        Preferences.setRamadanMillis(date(2025, 3, 1));
        Preferences.setDst(false);
        Preferences.saveSettings();
        Host.behindGate();
        Host.keys(-5);
        Host.await(CalendarCanvas.class, 3000);
    }

    private static void assertNear(int hour, int minute, int[] shown) {
        // Passes when the shown time is within three minutes either way; 12:07 against 12:09 is 2.
        int diff = Math.abs(hour * 60 + minute - (shown[0] * 60 + shown[1]));
        assertTrue("expected about " + hour + ":" + minute + ", shown " + shown[0] + ":" + shown[1], diff <= 3);
    }

    @Test
    public void showsCairosTimesForTheFirstDay() throws Exception {
        CalendarCanvas main = AppState.mainScreen;
        assertEquals("Cairo", Preferences.getCity());
        assertEquals(1, main.ramadanDay);
        assertEquals(1, main.calendar.get(Calendar.DAY_OF_MONTH));
        int[][] t = main.displayData.times;
        assertNear(6, 20, t[1]);
        assertNear(12, 7, t[2]);
        assertNear(15, 25, t[3]);
        assertNear(17, 53, t[4]);
        // imsak is 20 minutes before fajr
        assertEquals(t[0][0] * 60 + t[0][1] - 20, t[7][0] * 60 + t[7][1]);
    }

    @Test
    public void leftAndRightWrapBetweenDayOneAndDayThirty() throws Exception {
        CalendarCanvas main = AppState.mainScreen;
        // Left from day 1 wraps to day 30, which here is 30 March.
        Host.action(Canvas.LEFT);
        assertEquals(30, main.ramadanDay);
        assertEquals(30, main.calendar.get(Calendar.DAY_OF_MONTH));
        // Right from day 30 wraps back to day 1, 1 March.
        Host.action(Canvas.RIGHT);
        assertEquals(1, main.ramadanDay);
        assertEquals(Calendar.MARCH, main.calendar.get(Calendar.MONTH));
        assertEquals(1, main.calendar.get(Calendar.DAY_OF_MONTH));
    }
}

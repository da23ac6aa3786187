/*
 * Tests, through the emulated MIDlet driven by Host, when the calendar screen's update task raises
 * an AlarmCanvas, what its day times become, and which push alarm "Yes" on the exit question
 * registers. setUp boots a fresh host, passes the splash and keeps the CalendarCanvas as main;
 * most tests then edit Preferences or rows of main.todayData.times and call main.updateTask.run()
 * on the test thread. Tests that need a particular clock reading swap the default time zone with
 * clockAt and restore it in a finally block. Some cancel Preferences.timer so that only the test
 * runs the task.
 */
package emsakia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import core.EmsakiaMIDlet;
import host.PushAlarms;
import unnamed.AlarmCanvas;
import unnamed.AppState;
import unnamed.CalendarCanvas;
import unnamed.PrayerTimeCalculator;
import unnamed.PrayerTimeTask;
import unnamed.PrayerTimes;
import unnamed.Preferences;
import unnamed.SplashScreen;

/** Jobs 2 (the hand-over), 4 and 5: the splash, the prayer alarm, and the wake-up alarm on exit. */
public class AlarmExitTest {

    /**
     * The calendar screen reached in setUp; tests read it and overwrite its todayData.times rows,
     * each an hour and minute pair.
     */
    private CalendarCanvas main;

    @Before
    public void setUp() throws Exception {
        // boot empties every record store, so each test starts from first-start preferences.
        Host.boot();
        Host.behindGate();
        assertTrue(Host.current() instanceof SplashScreen);
        // Key -5 on the splash leads to the calendar screen, which must appear within three
        // seconds.
        Host.keys(-5);
        main = Host.await(CalendarCanvas.class, 3000);
    }

    /** The current minute, away from its end so that a test runs within it. */
    private static Calendar thisMinute() throws Exception {
        Calendar now = Calendar.getInstance();
        // Past second 55, wait five seconds so the minute returned leaves time for the test before
        // it turns; at 10:14:57 it sleeps to about 10:15:02 and returns that minute.
        if (now.get(Calendar.SECOND) > 55) {
            Thread.sleep(5000);
            now = Calendar.getInstance();
        }
        return now;
    }

    /**
     * Runs one update synchronously, then settles the event queue so a screen the task queued is
     * current; null means no alarm screen came up.
     */
    private AlarmCanvas runTask() throws Exception {
        main.updateTask.run();
        Host.settle();
        return Host.current() instanceof AlarmCanvas ? (AlarmCanvas) Host.current() : null;
    }

    @Test
    public void theSohurAlarmComesAtItsMinuteAndOkReturns() throws Exception {
        // With option 3, only the sohur alarm is expected, as the next test shows for Dhuhr.
        Preferences.setAzanOption(3);
        Preferences.setSohurMillis(thisMinute().getTime().getTime());
        // refresh makes the screen pick up the sohur time just stored before the task checks it.
        main.refresh();
        AlarmCanvas alarm = runTask();
        // Type 8 is the sohur alarm; the Back command must hand the display back to the same
        // calendar instance.
        assertEquals(8, alarm.alarmType);
        assertEquals("Sohur", alarm.caption);
        Host.command("Back");
        assertSame(main, Host.current());
    }

    @Test
    public void theAlarmOptionFiltersThePrayers() throws Exception {
        Calendar now = thisMinute();
        // Sohur is put an hour ahead so only the prayer row can match this minute.
        Preferences.setSohurMillis(now.getTime().getTime() + 3600000L);
        main.refresh();
        // Row 2 (Dhuhr, by the caption asserted below) is forced to the current hour and minute.
        main.todayData.times[2][0] = now.get(Calendar.HOUR_OF_DAY);
        main.todayData.times[2][1] = now.get(Calendar.MINUTE);
        // Options 3 and 2 raise no alarm for this row; only option 1 does.
        Preferences.setAzanOption(3);
        assertEquals(null, runTask());
        Preferences.setAzanOption(2);
        assertEquals(null, runTask());
        Preferences.setAzanOption(1);
        AlarmCanvas alarm = runTask();
        assertEquals(2, alarm.alarmType);
        assertEquals("Dhuhr", alarm.caption);
    }

    /** The times the program's own calculator gives for the date. */
    private static PrayerTimes timesOf(Calendar day) {
        // Calendar.MONTH is zero-based, hence +1; the calculator takes day, month, year in that
        // order.
        int[] date = {day.get(Calendar.DATE), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR)};
        PrayerTimeCalculator calculator = new PrayerTimeCalculator();
        // The second argument is true only when the stored asr method is 0; the test copies the
        // program's own settings so both sides compute alike.
        calculator.setMethod(Preferences.getMethodIndex(), Preferences.getAsrMethod() == 0);
        PrayerTimes times = new PrayerTimes();
        calculator.fillPrayerTimes(date, times, Preferences.isDst());
        times.computeTimes();
        return times;
    }

    @Test
    public void theTaskAnAlarmReArmsKeepsTodaysImsakAndNightTimes() throws Exception {
        // Daylight saving is switched on so the comparison also covers the shifted times.
        Preferences.setDst(true);
        // Building a task for now, as an alarm re-arms one, must leave main's day rows equal to
        // what the calculator gives for today.
        new PrayerTimeTask(EmsakiaMIDlet.instance, main, new Date());
        assertArrayEquals(timesOf(Calendar.getInstance()).times, main.todayData.times);
    }

    /** Sets a default zone in which the device clock reads about the given minute of the day. */
    private static TimeZone clockAt(int minuteOfDay) {
        TimeZone zone = TimeZone.getDefault();
        // Minutes to add to UTC so that local time reads minuteOfDay; adding 1440 before the
        // modulo keeps the result in 0..1439. For 23:00 (1380) at 10:30 UTC (630): (1380 - 630 +
        // 1440) % 1440 = 750.
        long offset = (minuteOfDay - System.currentTimeMillis() / 60000 % 1440 + 1440) % 1440;
        // Builds a custom zone ID with the minutes padded to two digits, so 750 gives "GMT+12:30".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + offset / 60 + ":" + (offset % 60 < 10 ? "0" : "") + offset % 60));
        // The old default is returned so the caller can restore it in finally.
        return zone;
    }

    @Test
    public void lateInTheEveningTheTaskHoldsTomorrowsTimesAndExitWakesTomorrow() throws Exception {
        Preferences.timer.cancel(); // the test runs the task itself
        // past the day's last prayer
        TimeZone zone = clockAt(23 * 60);
        try {
            // Hour 3 of today's date, which is already past with the clock at 23:00.
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.set(Calendar.HOUR_OF_DAY, 3);
            Preferences.setSohurMillis(tomorrow.getTime().getTime());
            main.refresh();
            // The task runs forty times in a row; afterwards main must hold tomorrow's times
            // rather than today's.
            for (int i = 0; i < 40; i++) {
                main.updateTask.run();
            }
            // The expected times are those of the next calendar date.
            tomorrow.add(Calendar.DATE, 1);
            assertArrayEquals(timesOf(tomorrow).times, main.todayData.times);
            // Key -7 asks to exit; choose runs "Yes" without a further settle, and the push alarm
            // is read straight after.
            Host.keys(-7);
            Host.choose("Yes");
            long wake = PushAlarms.alarmOf("core.EmsakiaMIDlet");
            // The wake-up must fall within the next 24 hours; on failure the message shows it as a
            // date.
            assertTrue(new Date(wake).toString(), wake > System.currentTimeMillis() && wake < System.currentTimeMillis() + 86400000L);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void betweenImsakAndFajrTheNextPrayerIsFajrAtItsTime() throws Exception {
        Preferences.timer.cancel();
        // Row 0 is fajr; the clock is set ten minutes before it, which lies after imsak.
        int[] fajr = main.todayData.times[0];
        TimeZone zone = clockAt(fajr[0] * 60 + fajr[1] - 10);
        try {
            // -1 clears any earlier value, so the hour assertion can pass only if this run of the
            // task set it.
            Preferences.nextPrayerHour = -1;
            main.updateTask.run();
            assertEquals(0, Preferences.nextPrayerIndex);
            assertEquals(fajr[0], Preferences.nextPrayerHour);
            assertEquals(fajr[1], Preferences.nextPrayerMinute);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void theDaysLatestPrayerSoundsInItsMinute() throws Exception {
        // Called only for its wait, so the minute cannot turn while the clock is held at noon.
        thisMinute();
        TimeZone zone = clockAt(12 * 60);
        try {
            Preferences.setAzanOption(1);
            // All nine rows go to 00:00, which leaves row 2 at 12:00 as the latest time of the
            // day.
            for (int row = 0; row < 9; row++) {
                main.todayData.times[row] = new int[] {0, 0};
            }
            main.todayData.times[2] = new int[] {12, 0};
            AlarmCanvas alarm = runTask();
            assertEquals(2, alarm.alarmType);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Collects live threads named "Timer-" followed by a number, the default name java.util.Timer
     * gives its thread.
     */
    private static List<Thread> timerThreads() {
        List<Thread> timers = new ArrayList<Thread>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    @Test
    public void idleRefreshesRunOnTheUpdateTimerAndTheAlarmScreenPaints() throws Exception {
        // Threads present before the right key, the main menu and the refresh; any Timer thread
        // found after that and not before was started by them.
        List<Thread> before = timerThreads();
        Host.action(Canvas.RIGHT);
        Host.keys(-6); // the main menu: the times are refreshed again later
        main.refresh();
        List<Thread> started = timerThreads();
        started.removeAll(before);
        // The list must be empty: these refreshes start no new Timer thread.
        assertEquals(new ArrayList<Thread>(), started);
        // the sunrise row has no alarm caption or image
        new AlarmCanvas(EmsakiaMIDlet.instance, main, 1, new Date()).paint(Image.createImage(240, 320).getGraphics());
    }

    /** Yes on the exit question, with the next prayer as given; returns the registered time. */
    private long exitWith(int option, int nextPrayer) throws Exception {
        // The next prayer is set straight in Preferences from main's row, so the exit path reads
        // these values rather than the clock.
        Preferences.setAzanOption(option);
        Preferences.nextPrayerIndex = nextPrayer;
        Preferences.nextPrayerHour = main.todayData.times[nextPrayer][0];
        Preferences.nextPrayerMinute = main.todayData.times[nextPrayer][1];
        Host.keys(-7);
        // Key -7 must bring up the exit question before "Yes" is chosen.
        assertEquals("Do you want to exit?", ((Alert) Host.current()).getString());
        Host.choose("Yes");
        // The time the push registry holds for the MIDlet class after exit.
        return PushAlarms.alarmOf("core.EmsakiaMIDlet");
    }

    /** A minute before the row's next time, today or, once past, tomorrow. */
    private long nextAt(int row) {
        // Builds today's date at the row's hour and minute with seconds and milliseconds zeroed.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.set(Calendar.HOUR_OF_DAY, main.todayData.times[row][0]);
        c.set(Calendar.MINUTE, main.todayData.times[row][1]);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long time = c.getTime().getTime();
        // A time already reached moves to tomorrow, then one minute is taken off; a 14:30 row at
        // 15:00 gives tomorrow 14:29.
        return (time <= System.currentTimeMillis() ? time + 86400000L : time) - 60000L;
    }

    @Test
    public void exitRegistersAMinuteBeforeTheNextAlarmOfTheOption() throws Exception {
        // Option 1 wakes before the next prayer itself (row 3).
        assertEquals(nextAt(3), exitWith(1, 3));
        // setUp is called again so each case starts from a fresh host and calendar screen.
        setUp();
        // With option 2, next prayer 3 wakes at row 4, while next prayer 0 keeps row 0.
        assertEquals(nextAt(4), exitWith(2, 3));
        setUp();
        assertEquals(nextAt(0), exitWith(2, 0));
        setUp();
        // With option 3, the wake-up follows row 8 whatever the next prayer is.
        assertEquals(nextAt(8), exitWith(3, 3));
    }

    @Test
    public void noReturnsToTheMainScreen() throws Exception {
        // Key -7 opens the exit question; "No" must return the same calendar instance.
        Host.keys(-7);
        Host.command("No");
        assertSame(main, Host.current());
    }
}

/*
 * Tests fetching the Ramadan start and the Eid date over HTTP, with a local DatesBackend set as
 * the JVM's HTTP proxy so requests reach it. The backend starts once for the class; each test
 * points http.proxyPort at it, boots a fresh host and reaches the calendar screen. fetch walks the
 * menus by key codes to an entry's "Get it from the internet", and awaitAlert polls for the
 * result. Expected dates come from java.time's Hijrah calendar, so the tests follow the current
 * year.
 */
package emsakia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import host.DatesBackend;
import unnamed.CalendarCanvas;
import unnamed.DatesForm;
import unnamed.MenuScreen;
import unnamed.Preferences;

/** Jobs 10 and 18: the Ramadan start and the Eid date, fetched from the backend stand-in. */
public class BackendTest {

    private static DatesBackend backend;
    /**
     * The alert text expected when no answer arrives, for either fetch.
     */
    private static final String FAILED = "Connection failed,check your network settings or application access set to be not allowed.";

    @BeforeClass
    public static void startBackend() throws Exception {
        // Tests read the listening port from backend.port() rather than assume the number given
        // here.
        backend = new DatesBackend(0);
        // Proxy host on loopback, so HTTP connections go to the backend.
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Set again before each test, because the error test changes it to port 1.
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        Host.boot();
        Host.behindGate();
        Host.keys(-5);
        Host.await(CalendarCanvas.class, 3000);
    }

    /** 1 Ramadan (month 9) or 1 Shawwal (month 10) of the Hijri year whose Ramadan has not ended. */
    private static LocalDate hijri(int month) {
        LocalDate today = LocalDate.now();
        // Takes today's Hijri year, and the next one once 1 Shawwal has been reached, so Ramadan
        // has not yet ended in the year used.
        int year = HijrahDate.from(today).get(ChronoField.YEAR);
        if (!today.isBefore(LocalDate.from(HijrahDate.of(year, 10, 1)))) {
            year++;
        }
        return LocalDate.from(HijrahDate.of(year, month, 1));
    }

    /** Prayer settings, entry n, then "Get it from the internet". */
    private static void fetch(int n) throws Exception {
        // Main menu, select, down, select: Prayer settings, then a menu screen must be up within a
        // second.
        Host.keys(-6, -5, -2, -5);
        Host.await(MenuScreen.class, 1000);
        // n - 1 down presses move to entry n.
        for (int i = 1; i < n; i++) {
            Host.keys(-2);
        }
        // Select the entry, then down and select "Get it from the internet".
        Host.keys(-5, -2, -5);
    }

    private static Alert awaitAlert(String text) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Polls every 50 ms for up to five seconds; the assertion then reports the text actually
        // shown.
        while (!(Host.current() instanceof Alert && text.equals(((Alert) Host.current()).getString())) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(text, ((Alert) Host.current()).getString());
        return (Alert) Host.current();
    }

    @Test
    public void theFetchedRamadanStartBecomesDayOne() throws Exception {
        fetch(1);
        awaitAlert("Added successfully ");
        LocalDate start = hijri(9);
        Calendar saved = Calendar.getInstance();
        // Compared field by field; Calendar months are zero-based, hence the -1.
        saved.setTime(new Date(Preferences.getRamadanMillis()));
        assertEquals(start.getDayOfMonth(), saved.get(Calendar.DAY_OF_MONTH));
        assertEquals(start.getMonthValue() - 1, saved.get(Calendar.MONTH));
        assertEquals(start.getYear(), saved.get(Calendar.YEAR));

        // After OK, two back keys and a pause, the calendar screen must show Ramadan day 1 on the
        // fetched date.
        Host.command("OK");
        Host.keys(-7, -7);
        Thread.sleep(1500);
        CalendarCanvas main = Host.await(CalendarCanvas.class, 5000);
        assertEquals(1, main.ramadanDay);
        assertEquals(start.getDayOfMonth(), main.calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void theEidDateAndPrayerTimeFollowTheStoredCity() throws Exception {
        LocalDate eid = hijri(10);
        // Day, month and year unpadded, joined by hyphens: day 9, month 4, year 2025 gives
        // "9-4-2025".
        String date = eid.getDayOfMonth() + "-" + eid.getMonthValue() + "-" + eid.getYear();
        fetch(8);
        // Cairo is the city stored on a first start, which the CountryCityTest assertions also
        // show.
        DatesForm cairo = Host.await(DatesForm.class, 5000);
        assertEquals(date, cairo.valueOne);
        // The Eid prayer time must read from 05:00 to 07:59.
        assertTrue(cairo.valueTwo, cairo.valueTwo.matches("0[5-7]:[0-5][0-9]"));

        Host.keys(-7);
        // The stored city changes to Karachi; the date must stay the same and the time must
        // change.
        Preferences.setCountry("Pakistan");
        Preferences.setCity("Karachi");
        Host.keys(-5);
        Host.keys(-2, -5);
        DatesForm karachi = Host.await(DatesForm.class, 5000);
        assertEquals(date, karachi.valueOne);
        assertNotEquals(cairo.valueTwo, karachi.valueTwo);
    }

    @Test
    public void withoutAnAnswerBothShowTheirErrorAndSaveNothing() throws Exception {
        long stored = Preferences.getRamadanMillis();
        // An unknown city gets no answer, so the Ramadan fetch fails and the stored date stays as
        // it was.
        Preferences.setCity("Atlantis");
        fetch(1);
        awaitAlert(FAILED);
        assertEquals(stored, Preferences.getRamadanMillis());

        Host.command("OK");
        // Port 1 makes the Eid fetch fail as well.
        System.setProperty("http.proxyPort", "1");
        Host.keys(-1, -5, -2, -5); // from Prayer settings: Eid, Get it from the internet
        awaitAlert(FAILED);
        assertEquals(stored, Preferences.getRamadanMillis());
    }
}

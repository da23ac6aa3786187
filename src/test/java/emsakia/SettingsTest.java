/*
 * Drives the settings screens only by key presses through Host, then checks both Preferences and
 * the main CalendarCanvas that gets rebuilt. Each test boots the host and reaches the main screen
 * past the start gate. Helpers then walk into an entry of Prayer settings, type digits and back
 * out again. leave() waits for a CalendarCanvas other than the one captured at start, so checks on
 * displayData, ramadanDay or calendar read the rebuilt screen and not the old one. Prayer times
 * are compared as minutes since midnight.
 */
package emsakia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppState;
import unnamed.CalendarCanvas;
import unnamed.Language;
import unnamed.LanguageMenu;
import unnamed.MenuScreen;
import unnamed.Preferences;

/** Jobs 8, 9, 11 to 14, 16, 17, 19 and 20: the settings screens, through their keys. */
public class SettingsTest {

    /**
     * The main screen as it was before any setting changed; leave() uses its identity to tell when
     * a rebuilt screen has replaced it.
     */
    private CalendarCanvas main;

    @Before
    public void setUp() throws Exception {
        // The host must be booted before start() presses any key, because start() reads
        // Host.current().
        Host.boot();
        start();
    }

    private void start() throws Exception {
        Host.behindGate();
        // Past the gate, one key press leads on to the main screen, and await allows it up to 3000
        // ms to appear.
        Host.keys(-5);
        main = Host.await(CalendarCanvas.class, 3000);
    }

    /** Opens entry n (1-based) of Prayer settings. */
    private static void prayerSetting(int n) throws Exception {
        Host.keys(-6, -5, -2, -5);
        Host.await(MenuScreen.class, 1000);
        // Entry 1 is selected when the MenuScreen appears and each -2 moves down one entry, so n -
        // 1 presses land on entry n.
        for (int i = 1; i < n; i++) {
            Host.keys(-2);
        }
        Host.keys(-5);
    }

    private static void digits(String digits) throws Exception {
        for (int i = 0; i < digits.length(); i++) {
            // Each character goes as its own key, sent as its character code, so "15" is two
            // separate presses.
            Host.keys(digits.charAt(i));
        }
    }

    /** Dismisses the confirmation, goes back out of Prayer settings and returns the new main screen. */
    private CalendarCanvas leave() throws Exception {
        // Only some screens confirm a save with an Alert, so OK is pressed only when one is
        // showing.
        if (Host.current() instanceof Alert) {
            Host.command("OK");
        }
        Host.keys(-7, -7);
        // Polls every 50 ms for up to 5 s until the current screen is a CalendarCanvas other than
        // main; on timeout the assertNotSame below fails instead of the test hanging.
        long end = System.currentTimeMillis() + 5000;
        while ((Host.current() == main || !(Host.current() instanceof CalendarCanvas)) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotSame(main, Host.current());
        return (CalendarCanvas) Host.current();
    }

    private static int minutes(int[] time) {
        // time is {hour, minute}, so {4, 15} gives 4 * 60 + 15 = 255.
        return time[0] * 60 + time[1];
    }

    @Test
    public void calculationMethodChangesFajrAndIsha() throws Exception {
        int[][] before = main.displayData.times;
        int fajr = minutes(before[0]);
        // Under the starting method, row 5 (Isha) falls exactly 90 minutes after row 4. After the
        // change it is earlier than that, and row 0 (Fajr) moves earlier too.
        assertEquals(minutes(before[4]) + 90, minutes(before[5]));
        prayerSetting(3);
        Host.keys(-2, -5); // Egyptian
        assertEquals(1, Preferences.getMethodIndex());
        int[][] after = leave().displayData.times;
        assertTrue(minutes(after[0]) < fajr);
        assertTrue(minutes(after[5]) < minutes(after[4]) + 90);
    }

    @Test
    public void hanafiAsrComesLater() throws Exception {
        int asr = minutes(main.displayData.times[3]);
        prayerSetting(4);
        Host.keys(-2, -5);
        assertEquals(1, Preferences.getAsrMethod());
        // Row 3 (Asr) must move by more than half an hour, not merely change.
        assertTrue(minutes(leave().displayData.times[3]) > asr + 30);
    }

    @Test
    public void noDaylightSavingTakesAnHourOff() throws Exception {
        int dhuhr = minutes(main.displayData.times[2]);
        prayerSetting(5);
        Host.keys(-2, -5);
        assertEquals(false, Preferences.isDst());
        // With daylight saving off, row 2 (Dhuhr) must be exactly 60 minutes earlier.
        assertEquals(dhuhr - 60, minutes(leave().displayData.times[2]));
    }

    @Test
    public void theAlarmOptionIsSaved() throws Exception {
        prayerSetting(7);
        Host.keys(-2, -2, -5);
        assertEquals(3, Preferences.getAzanOption());
    }

    @Test
    public void anEnteredRamadanStartBecomesDayOne() throws Exception {
        prayerSetting(1);
        Host.keys(-5); // Enter the date: month first, then day
        // Only the month is typed (March), so the day stays at 1. The rebuilt screen must then
        // treat that date as day one of Ramadan and show it.
        digits("3");
        Host.keys(-6);
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(Preferences.getRamadanMillis()));
        assertEquals(Calendar.MARCH, start.get(Calendar.MONTH));
        assertEquals(1, start.get(Calendar.DAY_OF_MONTH));
        CalendarCanvas rebuilt = leave();
        assertEquals(1, rebuilt.ramadanDay);
        assertEquals(Calendar.MARCH, rebuilt.calendar.get(Calendar.MONTH));
        assertEquals(1, rebuilt.calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void theDateEditorsRejectAnInvalidDate() throws Exception {
        long stored = Preferences.getRamadanMillis();
        prayerSetting(1);
        Host.keys(-5);
        // A month of 0 is refused when saving: an Alert appears and the stored date stays
        // unchanged.
        digits("0");
        Host.keys(-6);
        assertEquals("Invalid date", ((Alert) Host.current()).getString());
        assertEquals(stored, Preferences.getRamadanMillis());
        Host.command("OK");
        Host.keys(-7, -7);
        Host.await(MenuScreen.class, 1000);
        Host.keys(-1, -5, -5); // Eid, Enter the date
        digits("2");
        // RIGHT moves the cursor from the month field to the day field.
        Host.keys(main.getKeyCode(javax.microedition.lcdui.Canvas.RIGHT));
        digits("30"); // the stored day 1 takes 3 to 13, then 0 starts over: day 0
        Host.keys(-6);
        assertEquals("Invalid date", ((Alert) Host.current()).getString());
        assertEquals(stored, Preferences.getRamadanMillis());
    }

    @Test
    public void aBadMonthFallsBackToTheStoredMonthNotTheDay() throws Exception {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.MONTH, Calendar.MARCH);
        start.set(Calendar.DAY_OF_MONTH, 25);
        // The stored date is March 25, so the day differs from any value the editors start typing.
        Preferences.setRamadanMillis(start.getTime().getTime());
        int right = main.getKeyCode(javax.microedition.lcdui.Canvas.RIGHT);
        // Runs the same check in the Ramadan editor and then in the Eid editor, which is reached
        // by going back from the first. Month 0 is refused as soon as the cursor leaves the month
        // field. After saving, March 25 is still stored: the month reverts to the stored month
        // while the day stays 25.
        for (int editor = 1; editor <= 2; editor++) {
            if (editor == 1) {
                prayerSetting(1); // Ramadan start, Enter the date
                Host.keys(-5);
            } else {
                Host.keys(-7);
                Host.await(MenuScreen.class, 1000);
                Host.keys(-1, -5, -5); // Eid, Enter the date
            }
            digits("0");
            Host.keys(right);
            assertEquals("Invalid date", ((Alert) Host.current()).getString());
            Host.command("OK");
            Host.keys(-6);
            Calendar saved = Calendar.getInstance();
            saved.setTime(new Date(Preferences.getRamadanMillis()));
            assertEquals(Calendar.MARCH, saved.get(Calendar.MONTH));
            assertEquals(25, saved.get(Calendar.DAY_OF_MONTH));
            Host.command("OK");
        }
    }

    @Test
    public void settingsSavedIntoANewEmptyStoreLoadBack() throws Exception {
        // Deleting the "my" store makes saveSettings write into a store that does not exist yet.
        // Resetting the index to 0 before loading shows that the 3 comes back from the store.
        javax.microedition.rms.RecordStore.deleteRecordStore("my");
        Preferences.setMethodIndex(3);
        Preferences.saveSettings();
        Preferences.setMethodIndex(0);
        Preferences.loadSettings();
        assertEquals(3, Preferences.getMethodIndex());
    }

    @Test
    public void anEnteredEidDateIsSaved() throws Exception {
        prayerSetting(8);
        Host.keys(-5);
        digits("4");
        Host.keys(-6);
        Calendar saved = Calendar.getInstance();
        saved.setTime(new Date(Preferences.getRamadanMillis()));
        // The date entered for Eid is read back through getRamadanMillis, the same value the
        // Ramadan editor saves to.
        assertEquals(Calendar.APRIL, saved.get(Calendar.MONTH));
    }

    @Test
    public void theSohurTimeBecomesRowEight() throws Exception {
        prayerSetting(2);
        // The sohur entry opens straight into a time editor: hour 4, RIGHT, then minutes 15. The
        // result shows up as row 8 of times.
        digits("4");
        Host.keys(main.getKeyCode(javax.microedition.lcdui.Canvas.RIGHT));
        digits("15");
        Host.keys(-6);
        int[] sohur = leave().displayData.times[8];
        assertEquals(4, sohur[0]);
        assertEquals(15, sohur[1]);
    }

    @Test
    public void aNewLanguageReloadsTheWordsAndTheMainScreen() throws Exception {
        Host.keys(-6, -5, -5);
        LanguageMenu menu = Host.await(LanguageMenu.class, 1000);
        // Choosing the language already in use only shows an Alert, and OK returns to the same
        // menu.
        Host.keys(-5); // English is the current language
        assertEquals("The current language is English", ((Alert) Host.current()).getString());
        Host.command("OK");
        assertSame(menu, Host.current());
        // Picking the next language and confirming with Yes rebuilds the main screen with the
        // French word table.
        Host.keys(-2, -5);
        Host.command("Yes");
        CalendarCanvas rebuilt = Host.await(CalendarCanvas.class, 5000);
        assertNotSame(main, rebuilt);
        assertEquals(2, Language.language);
        assertEquals("Retour", AppState.strings.getWord(41));
    }

    @Test
    public void settingsAndLanguageSurviveARestart() throws Exception {
        prayerSetting(3);
        Host.keys(-2, -2, -5); // Karachi
        leave();
        Host.keys(-6, -5, -5, -2, -2, -5);
        // The confirm command's label follows the word table in use, so word 1 decides whether it
        // is "Oui" or "Yes".
        Host.command("Oui".equals(AppState.strings.getWord(1)) ? "Oui" : "Yes");
        Host.await(CalendarCanvas.class, 5000);
        // a new start: the word table and the settings come back from the record stores
        Preferences.setMethodIndex(0);
        Language.language = 1;
        AppState.strings = new Language();
        start();
        assertEquals(2, Preferences.getMethodIndex());
        assertEquals(3, Language.language);
        assertEquals("واپس", AppState.strings.getWord(41));
        assertEquals("Cairo", Preferences.getCity());
    }
}

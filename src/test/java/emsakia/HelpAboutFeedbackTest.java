/*
 * Tests the word wrap, turning Help pages, About's options that hand URLs to the platform, and
 * when the feedback prompt appears at start. Each test boots a fresh host and, through
 * startAndHandOver, shows the splash and passes it with key -5. The feedback tests read and write
 * the reminder stored as a long in record 1 of the "FeedBack" store. Each start shows the prompt
 * only once that time has passed.
 */
package emsakia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

import unnamed.AboutScreen;
import unnamed.AppState;
import unnamed.ArabicJustifier;
import unnamed.CalendarCanvas;
import unnamed.FeedbackMenu;
import unnamed.HelpPage;
import unnamed.MainMenu;
import unnamed.TrialDateStore;

/** Jobs 2 (the feedback prompt), 6 (Help) and 7 (About and its options). */
public class HelpAboutFeedbackTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    /**
     * Returns AppState.mainScreen straight after the key, without waiting for the calendar screen
     * to become current.
     */
    private static CalendarCanvas startAndHandOver() throws Exception {
        Host.behindGate();
        Host.keys(-5);
        return AppState.mainScreen;
    }

    @Test(timeout = 10000)
    public void aWordWiderThanALineStandsOnItsOwnLine() throws Exception {
        String[] lines = new ArabicJustifier().wrapText("a Ramadankareemramadankareem b", 60);
        assertEquals("Ramadankareemramadankareem", lines[1]);
    }

    @Test
    public void helpTurnsItsPagesAndGoesBack() throws Exception {
        startAndHandOver();
        // Main menu, one down, select: Help, whose first line is its title.
        Host.keys(-6, -2, -5);
        HelpPage help = Host.await(HelpPage.class, 1000);
        assertEquals("Ramadan calendar: help", help.lines.elementAt(0));
        Host.keys(-2);
        assertEquals(1, HelpPage.pageIndex);
        // Five more downs reach a page past 1; another down there must not move further.
        Host.keys(-2, -2, -2, -2, -2);
        int last = HelpPage.pageIndex;
        assertTrue(last > 1);
        Host.keys(-2);
        assertEquals(last, HelpPage.pageIndex);
        // The up key (-1) goes back one page, and back (-7) returns to the main menu.
        Host.keys(-1);
        assertEquals(last - 1, HelpPage.pageIndex);
        Host.keys(-7);
        assertTrue(Host.current() instanceof MainMenu);
    }

    @Test
    public void aboutOptionsHandTheirUrlsToThePlatform() throws Exception {
        startAndHandOver();
        // Main menu, two downs, select: About; key -6 then opens its options.
        Host.keys(-6, -2, -2, -5);
        AboutScreen about = Host.await(AboutScreen.class, 1000);
        Host.keys(-6);
        FeedbackMenu options = Host.await(FeedbackMenu.class, 1000);
        // Select, down, select issues two platform requests whose URLs carry the feed and Support
        // parameters with Lang=1.
        Host.keys(-5, -2, -5);
        assertEquals(2, Host.platformRequests.size());
        assertTrue(Host.platformRequests.get(0), Host.platformRequests.get(0).contains("&feed=1&Lang=1"));
        assertTrue(Host.platformRequests.get(1), Host.platformRequests.get(1).contains("&Support=1&Lang=1"));
        assertSame(options, Host.current());

        // Host now throws SecurityException from platformRequest; the MIDlet must show the access
        // alert, and after OK and back, About is current again.
        Host.refusePlatformRequests = true;
        Host.keys(-5);
        assertEquals("Application access set to not allowed", ((Alert) Host.current()).getString());
        Host.command("OK");
        Host.keys(-7);
        assertSame(about, Host.current());
    }

    private static void setReminder(long seconds) throws Exception {
        // Writes the seconds as an eight-byte long over record 1, which the first start has
        // created.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataOutputStream(bytes).writeLong(seconds);
        RecordStore store = RecordStore.openRecordStore("FeedBack", true);
        store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
        store.closeRecordStore();
    }

    private static long reminder() throws Exception {
        RecordStore store = RecordStore.openRecordStore("FeedBack", true);
        long seconds = new DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1))).readLong();
        store.closeRecordStore();
        return seconds;
    }

    @Test
    public void theFeedbackPromptComesOnceItsDateHasPassed() throws Exception {
        startAndHandOver();
        // A first start sets the reminder more than two days ahead, so neither this start nor the
        // next shows the prompt.
        assertTrue(reminder() > TrialDateStore.dateAfterDays(2));
        assertTrue(Host.current() instanceof CalendarCanvas);
        startAndHandOver();
        assertTrue(Host.current() instanceof CalendarCanvas);

        // A reminder from yesterday makes the next start ask; "Later" moves it to one day ahead
        // and returns to the calendar screen.
        setReminder(TrialDateStore.dateAfterDays(-1));
        CalendarCanvas main = startAndHandOver();
        Alert prompt = (Alert) Host.current();
        assertEquals("Allow the application to connect to the internet to submit feedback?", prompt.getString());
        Host.command("Later");
        assertEquals(TrialDateStore.dateAfterDays(1), reminder());
        assertSame(main, Host.current());

        setReminder(TrialDateStore.dateAfterDays(-1));
        startAndHandOver();
        // After "Dismiss", even a past reminder brings no prompt at the next start.
        Host.command("Dismiss");
        setReminder(TrialDateStore.dateAfterDays(-1));
        startAndHandOver();
        assertTrue(Host.current() instanceof CalendarCanvas);
    }
}

/*
 * Tests choosing a country and a city under Prayer settings, and that the lists open on the stored
 * country in every language. The first two tests walk the menus with key codes from the calendar
 * screen. They check what Preferences holds after selecting Paris or after backing out. The last
 * two build ItemListMenu, SettingsForm and CountryBrowser directly for each country and language,
 * resetting Language.language to 1 in finally.
 */
package emsakia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import unnamed.AppState;
import unnamed.CalendarCanvas;
import unnamed.CountryBrowser;
import unnamed.ItemListMenu;
import unnamed.Language;
import unnamed.Preferences;
import unnamed.SettingsForm;

/** Job 15: Prayer settings, Country - City, a country, a city. */
public class CountryCityTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    /**
     * An [hour, minute] pair as minutes since midnight, so 12:07 gives 727.
     */
    private static int minutes(int[] time) {
        return time[0] * 60 + time[1];
    }

    @Test
    public void choosingACitySavesItAndTheTimesFollow() throws Exception {
        Host.behindGate();
        Host.keys(-5);
        // Dhuhr (row 2) for the default city, Cairo, before any change.
        int cairoDhuhr = minutes(Host.await(CalendarCanvas.class, 3000).displayData.times[2]);
        // main menu, Settings, Prayer settings, Country - City
        Host.keys(-6, -5, -2, -5, -2, -2, -2, -2, -2, -5);
        Host.await(ItemListMenu.class, 1000);
        // Egypt is selected; two down is France, whose first city is Paris
        Host.keys(-2, -2, -5);
        Host.await(CountryBrowser.class, 1000);
        // Selecting the first city saves the country, its index, the city and the city's
        // coordinates and zone offset.
        Host.keys(-5);
        assertEquals("France", Preferences.getCountry());
        assertEquals(16, Preferences.getCountryIndex());
        assertEquals("Paris", Preferences.getCity());
        assertEquals(0, Preferences.getCityIndex());
        assertEquals(2.35, Preferences.getLatitude(), 0.001);
        assertEquals(48.86, Preferences.getLongitude(), 0.001);
        assertEquals(1.0, Preferences.getTimezone(), 0.001);

        // OK then three back keys; after a pause the calendar screen must show times for the new
        // city.
        Host.command("OK");
        Host.keys(-7, -7, -7);
        Thread.sleep(1500);
        CalendarCanvas main = Host.await(CalendarCanvas.class, 5000);
        // 28.89 degrees further west is 115.6 minutes later by the sun, one hour earlier by the clock
        int expected = cairoDhuhr + 56;
        int shown = minutes(main.displayData.times[2]);
        // 115.6 minus the hour's shift is 55.6 minutes, rounded to the 56 added above, with two
        // minutes of tolerance.
        assertTrue("dhuhr " + shown + ", expected about " + expected, Math.abs(shown - expected) <= 2);
    }

    @Test
    public void lookingAtAnotherCountrysCitiesKeepsTheStoredCity() throws Exception {
        Host.behindGate();
        Host.keys(-5);
        Host.await(CalendarCanvas.class, 3000);
        Host.keys(-6, -5, -2, -5, -2, -2, -2, -2, -2, -5);
        Host.await(ItemListMenu.class, 1000);
        Host.keys(-2, -2, -5); // France's cities
        Host.await(CountryBrowser.class, 1000);
        // Backing out of France's cities with key -7 must leave the stored city and its zone
        // offset unchanged.
        Host.keys(-7);
        assertEquals("Cairo", Preferences.getCity());
        assertEquals(2.0, Preferences.getTimezone(), 0.001);
    }

    @Test
    public void theArabicListsSelectTheStoredCountry() throws Exception {
        Host.behindGate();
        CalendarCanvas main = AppState.mainScreen;
        // Language 0 gives the lists tested here their own country order; finally puts back
        // language 1, used by the other tests.
        Language.language = 0;
        try {
            for (int i = 0; i < CountryBrowser.englishNames.length; i++) {
                Preferences.setCountryIndex(i);
                Preferences.setCityIndex(0);
                ItemListMenu countries = new ItemListMenu(null);
                // selected is one-based here, so keyOrder[selected - 1] must map back to the
                // stored country index i.
                assertEquals(CountryBrowser.englishNames[i], i, CountryBrowser.keyOrder[countries.selected - 1]);
                SettingsForm form = new SettingsForm(main);
                // The form's choice index maps through countryOrder, which must also give i.
                assertEquals(CountryBrowser.englishNames[i], i, SettingsForm.countryOrder[form.countryChoice.getSelectedIndex()]);
            }
        } finally {
            Language.language = 1;
        }
    }

    @Test
    public void everyCountryOpensItsCitiesInEveryLanguage() throws Exception {
        // Only the MIDlet is built, without the splash, so the browsers are constructed directly.
        Host.midlet();
        try {
            // Four language values, 0 to 3.
            for (int lang = 0; lang < 4; lang++) {
                Language.language = lang;
                for (int i = 0; i < CountryBrowser.englishNames.length; i++) {
                    // City index 0 is set before each country so the browser starts on an existing
                    // city.
                    Preferences.setCityIndex(0);
                    CountryBrowser browser = new CountryBrowser(i, null);
                    String where = CountryBrowser.englishNames[i] + " in language " + lang;
                    // Each country must have at least one city, one entry per name, and no empty
                    // entry text.
                    assertTrue(where, browser.pageData.names.length > 0);
                    assertEquals(where, browser.pageData.names.length, browser.entries.size());
                    for (int row = 0; row < browser.entries.size(); row++) {
                        assertTrue(where, browser.entries.elementAt(row).toString().length() > 0);
                    }
                }
            }
        } finally {
            Language.language = 1;
        }
    }
}

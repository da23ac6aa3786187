/*
 * Holds static state shared by the screens: two fonts, the strings in use, the main screen, a
 * settings-changed flag and fajr and isha hours and minutes.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.util.Date;

import javax.microedition.lcdui.Font;

public final class AppState {

    public static Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    static {
        // Looked up but not kept
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public static Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static CalendarCanvas mainScreen;
    /**
     * ConfirmScreen sets this to true after it saves a newly chosen method.
     */
    public static boolean settingsChanged = false;
    public static Date lastUpdate;
    public static Language strings = new Language();
    public static EmsakiaMIDlet midlet;

    public static int fajrHour;
    public static int fajrMinute;
    public static int ishaHour;
    public static int ishaMinute;
}

/*
 * Shows a scrollable grid of prayer-time cells for one chosen day of Ramadan, under a localized
 * header of location, date and Ramadan day number. The constructor computes times for the current
 * date and for baseDate through two PrayerTimeCalculator instances, then starts a PrayerTimeTask
 * every 20 seconds. sizeChanged calls relayout, which loads the images and sets the grid sizes
 * that paint reads. Left and right keys move the displayed date one day at a time within a 30-day
 * cycle, and up and down scroll the grid rows. The first counted key press schedules an
 * IdleResetTask. The static layout offsets are shared by every instance.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDletStateChangeException;

public final class CalendarCanvas extends Canvas implements CommandListener {

    public MainMenu menu;
    /**
     * Added to the base cell width of 78 px in computeGridLayout. It is static, so one value
     * applies to every instance.
     */
    public static int cellExtraWidth = 0;
    /**
     * Inset of the grid from the left edge in left-to-right languages and from the right edge in
     * Arabic and Urdu. It is also subtracted from the width before columns are counted.
     */
    public static int gridMarginX = 0;
    /**
     * Top y of the first grid row. Both sizeChanged and computeGridLayout reset it to 0, and
     * computeGridLayout then sets it to 113.
     */
    public static int gridTopY = 0;
    /**
     * Thumb cut from indicatorSource to one row's share of the scroll bar. It stays null when
     * every row fits on screen, and paint then skips it.
     */
    private Image scrollIndicator;
    private Image scrollBackground;
    private Image indicatorSource;
    private Image headerImage;
    /**
     * Scroll counter that starts at 1 and moves by columnsPerRow per row step, with a clamp to
     * itemCount near the end. scrollUp treats any value up to columnsPerRow as the top row.
     */
    private int firstItemIndex;
    /**
     * 0-based index of the first item drawGrid draws, equal to the first visible row times
     * columnsPerRow.
     */
    private int firstItemOffset;
    /**
     * 0-based row that the scroll thumb marks, counted over all rows rather than only the visible
     * ones.
     */
    private int selectedRow;
    private int columnsPerRow;
    private int rowCount;
    private int visibleRows;
    /**
     * Scroll background height divided by rowCount. It is both the thumb's height and its step per
     * row.
     */
    private int indicatorHeight;
    /**
     * Position of the selected row among the visible rows, from 0 to visibleRows - 1. When it
     * reaches the last value, scrollDown shifts firstItemOffset instead of moving the marker.
     */
    private int rowInPage;
    private int cellWidth;
    private int cellHeight;
    /**
     * Number of cells, as passed to the constructor. loadCellImages loads one image per cell.
     */
    private int itemCount;
    /**
     * Cell images in item order. Item 0 is labelled with times[7], and item i with times[i - 1].
     */
    private Vector cellImages;
    /**
     * True when itemCount is not a multiple of columnsPerRow. drawGrid then stops after the last
     * item instead of filling the final row.
     */
    private boolean lastPagePartial;
    public EmsakiaMIDlet midlet;
    public SettingsForm settingsForm;
    /**
     * Calculator for the current device date. It fills todayData once, in the constructor.
     */
    public PrayerTimeCalculator dayTable;
    /**
     * Calculator for the displayed day. It refills displayData on each left or right key.
     */
    public PrayerTimeCalculator referenceDayTable;
    public PrayerTimes todayData;
    public PrayerTimes displayData;
    public Timer timer;
    public PrayerTimeTask updateTask;
    public List listScreen;
    public Date startDate;
    public Calendar calendar;
    /**
     * Ramadan day number shown in the header. The left and right key handling keeps it in 1..30
     * and changes it together with calendar; it is not computed from calendar.
     */
    public int ramadanDay = 1;
    public Command exitCommand;
    public Command backCommand;
    public Alert optionsAlert;
    public Date baseDate;
    private Language strings;
    /**
     * Counted key presses since the last idle reset. The first one schedules an IdleResetTask,
     * which sets the count back to 0.
     */
    public int keyPressCount;
    public int textY;
    /**
     * Month tables are indexed by Calendar.MONTH (0-11). Weekday tables are indexed by
     * Calendar.DAY_OF_WEEK minus 1 (0-6).
     */
    public static final String[] arabicMonthNames = {" يناير", "فبراير", "مارس", "ابريل", "مايو", "يونيو", "يوليو", "اغسطس", "سبتمبر", "اكتوبر", "نوفمبر", "ديسمبر"};
    public static final String[] arabicWeekdayNames = {"الاحد", "الاثنين", "الثلاثاء", "الاربعاء", "الخميس", "الجمعة", "السبت"};
    public static final String[] englishWeekdayNames = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    public static final String[] englishMonthNames = {
        "Jan",
        "Feb",
        "Mar",
        "Apr",
        "May",
        "Jun",
        "Jul",
        "Aug",
        "Sep",
        "Oct",
        "Nov",
        "Dec"
    };
    public static final String[] frenchWeekdayNames = {
        "Dimanche",
        "Lundi",
        "Mardi",
        "Mercredi",
        "Jeudi",
        "Vendredi",
        "Samedi"
    };
    public static final String[] frenchMonthNames = {
        "Jan",
        "F\u00E9v",
        "Mars",
        "Avr",
        "Mai",
        "Juin",
        "Juill",
        "Ao\u00FBt",
        "Sep",
        "Oct",
        "Nov",
        "D\u00E9c"
    };
    // Urdu day names: Atwar (Sunday), Peer (Monday), Mangal (Tuesday), Budh (Wednesday), Jumeraat (Thursday), Jumeah (Friday), Haftah (Saturday)
    public static final String[] urduWeekdayNames = {
        "\u0627\u062a\u0648\u0627\u0631",   // 0 - Atwar (اتوار)
        "\u067e\u06cc\u0631",           // 1 - Peer (پیر)
        "\u0645\u0646\u06af\u0644",           // 2 - Mangal (منگل)
        "\u0628\u062f\u06be",                // 3 - Budh (بدھ)
        "\u062c\u0645\u0639\u0631\u0627\u062a",       // 4 - Jumeraat (جمعرات)
        "\u062c\u0645\u0639\u06c1",               // 5 - Jumeah (جمعہ)
        "\u06c1\u0641\u062a\u06c1"                // 6 - Haftah (ہفتہ)
    };
    // Urdu month names: January, February, March, April, May, June, July, August, September, October, November, December
    public static final String[] urduMonthNames = {
        "\u062c\u0646\u0648\u0631\u06cc",
        "\u0641\u0631\u0648\u0631\u06cc ",
        "\u0645\u0627\u0631\u0686 ",
        "\u0627\u067e\u0631\u06cc\u0644 ",
        "\u0645\u06cc\u0621 ",
        "\u062c\u0648\u0646 ",
        "\u062c\u0648\u0644\u0627\u06cc\u0621 ",
        "\u0627\u06af\u0633\u062a ",
        "\u0633\u062a\u0645\u0628\u0631 ",
        "\u0627\u06a9\u062a\u0648\u0628\u0631 ",
        "\u0646\u0648\u0645\u0628\u0631 ",
        "\u062f\u0633\u0645\u0628\u0631 "
    };

    /**
     * Sets up strings, menu and settings form, computes prayer times, and starts the update timer.
     * The grid layout is built later, by sizeChanged.
     */
    public CalendarCanvas(EmsakiaMIDlet parent, int cellCount) {
        firstItemIndex = 1;
        firstItemOffset = 0;
        selectedRow = 0;
        rowInPage = 0;
        lastPagePartial = false;
        cellImages = null;
        strings = AppState.strings;
        keyPressCount = 0;
        new Date();
        itemCount = cellCount;
        cellImages = new Vector();
        setFullScreenMode(true);
        midlet = parent;
        AppState.midlet = parent;
        baseDate = AppState.lastUpdate;
        menu = new MainMenu(this);
        new Command(strings.getWord(45), Command.EXIT, 1);
        startDate = new Date(baseDate.getTime());
        new Date(baseDate.getTime());
        calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        strings.getWord(43);
        settingsForm = new SettingsForm(this);
        dayTable = new PrayerTimeCalculator();
        todayData = new PrayerTimes();
        displayData = new PrayerTimes();
        referenceDayTable = new PrayerTimeCalculator();
        // The second argument is true when the Asr method preference is 0.
        dayTable.setMethod(Preferences.getMethodIndex(), Preferences.getAsrMethod() == 0);
        Date now = new Date();
        // todayData is based on the device clock, not on baseDate.
        int[] todayDate = toDateParts(now.getTime());
        dayTable.fillPrayerTimes(todayDate, todayData, Preferences.isDst());
        todayData.computeTimes();
        referenceDayTable.setMethod(Preferences.getMethodIndex(), Preferences.getAsrMethod() == 0);
        // displayData starts at baseDate, which is the date the left and right keys step from.
        int[] displayDate = toDateParts(calendar.getTime().getTime());
        referenceDayTable.fillPrayerTimes(displayDate, displayData, Preferences.isDst());
        displayData.computeTimes();
        updateTask = new PrayerTimeTask(parent, this, baseDate);
        timer = new Timer();
        Preferences.timer = timer;
        // The first run starts immediately, then the task repeats every 20000 ms.
        timer.schedule(updateTask, 0L, 20000L);
        optionsAlert = new Alert(strings.getWord(3), null, null, AlertType.WARNING);
        optionsAlert.setCommandListener(this);
        setupOptionsAlert();
        // Runs the task's calculation directly on this thread as well as on the timer.
        updateTask.refreshTimes();
        // AppState takes Fajr and Isha from displayData (baseDate's day), not from todayData. Each
        // times row is an [hour, minute] pair, and twoDigits followed by parseInt gives back the
        // same int, e.g. 4 → "04" → 4.
        AppState.fajrHour = Integer.parseInt(twoDigits(displayData.times[0][0]));
        AppState.fajrMinute = Integer.parseInt(twoDigits(displayData.times[0][1]));
        AppState.ishaHour = Integer.parseInt(twoDigits(displayData.times[5][0]));
        AppState.ishaMinute = Integer.parseInt(twoDigits(displayData.times[5][1]));
    }

    /**
     * A held key repeats the full keyPressed handling, so holding left or right steps through
     * days, and each repeat adds to keyPressCount.
     */
    public final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    /**
     * Draws three centred baseline lines: location, date and Ramadan day. Arabic (0) and Urdu (3)
     * take names from settingsForm and CountryBrowser and draw at y 52, 79 and 104. English (1)
     * and every other code, French included, draw at y 53, 82 and 107 and shorten the location
     * when it is wider than 120 px in headerFont.
     */
    private void drawHeaderText(Graphics g, Font headerFont) {
        if (Language.language == 0) {
            // Arabic
            g.drawString(new StringBuffer().append(settingsForm.cityChoice.getString(Preferences.getCityIndex())).append(" - ").append(settingsForm.countryChoice.getString(SettingsForm.sortOrder[Preferences.getCountryIndex()])).toString(), getWidth() / 2, 52, Graphics.HCENTER | Graphics.BASELINE);
            // DAY_OF_WEEK is 1-based, hence - 1; MONTH is 0-based.
            g.drawString(new StringBuffer().append(arabicWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append("  ").append(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))).append(" ").append(arabicMonthNames[calendar.get(Calendar.MONTH)]).append("  ").append(calendar.get(Calendar.YEAR)).append("").append(" ").toString(), getWidth() / 2, 79, Graphics.HCENTER | Graphics.BASELINE);
            // The day number is placed before the localized month name, with spaces around it.
            g.drawString(new StringBuffer().append(" ").append(String.valueOf(ramadanDay)).append(" ").append("  رمضان").toString(), getWidth() / 2, 104, Graphics.HCENTER | Graphics.BASELINE);
        } else if (Language.language == 1) {
            // English
            System.out.println(new StringBuffer().append("Country + Citry Wideth   ======= ").append(headerFont.stringWidth(new StringBuffer().append(Preferences.getCity()).append(" - ").append(Preferences.getCountry()).toString())).toString());
            // English names wider than 120 px keep only the first 4 letters of the country plus
            // ".", e.g. "Saudi Arabia" becomes "Saud.", and shorter ones, e.g. "UAE", stay whole.
            if (headerFont.stringWidth(new StringBuffer().append(Preferences.getCity()).append(" - ").append(Preferences.getCountry()).toString()) > 120) {
                g.drawString(new StringBuffer().append(Preferences.getCity()).append(" - ").append(Preferences.getCountry().substring(0, Math.min(4, Preferences.getCountry().length()))).append(".").toString(), getWidth() / 2, 53, Graphics.HCENTER | Graphics.BASELINE);
            } else {
                g.drawString(new StringBuffer().append(Preferences.getCity()).append(" - ").append(Preferences.getCountry()).toString(), getWidth() / 2, 53, Graphics.HCENTER | Graphics.BASELINE);
            }
            // formatDate chooses English names here because Language.language is 1.
            g.drawString(formatDate(), getWidth() / 2, 82, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString(new StringBuffer().append(ramadanDay).append("  Ramadan").toString(), getWidth() / 2, 107, Graphics.HCENTER | Graphics.BASELINE);
        } else if (Language.language == 3) {
            // Urdu layout: "شہر - ملک" and Urdu date.
            g.drawString(new StringBuffer().append(settingsForm.cityChoice.getString(Preferences.getCityIndex())).append(" - ").append(CountryBrowser.urduNames[Preferences.getCountryIndex()]).toString(), getWidth() / 2, 52, Graphics.HCENTER | Graphics.BASELINE);
            // Same field order as formatDate's Urdu branch, with the year appended as a string.
            String urduDateLine = new StringBuffer()
                .append(urduWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append("  ")
                .append(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))).append(" ")
                .append(urduMonthNames[calendar.get(Calendar.MONTH)]).append("  ")
                .append(String.valueOf(calendar.get(Calendar.YEAR)))
                .toString();
            g.drawString(urduDateLine, getWidth() / 2, 79, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString(new StringBuffer().append(" ").append(String.valueOf(ramadanDay)).append("  رمضان").toString(), getWidth() / 2, 104, Graphics.HCENTER | Graphics.BASELINE);
        } else {
            System.out.println(new StringBuffer().append("Country + Citry Wideth   ======= ").append(headerFont.stringWidth(new StringBuffer().append(Preferences.getCity()).append(" - ").append(Preferences.getCountry()).toString())).toString());
            // The width test uses the localized city and the French country name. The println
            // above prints the width of the Preferences city and country form.
            if (headerFont.stringWidth(new StringBuffer().append(settingsForm.cityChoice.getString(Preferences.getCityIndex())).append(" - ").append(CountryBrowser.frenchNames[Preferences.getCountryIndex()]).toString()) > 120) {
                g.drawString(new StringBuffer().append(settingsForm.cityChoice.getString(Preferences.getCityIndex())).append(" - ").append(CountryBrowser.frenchNames[Preferences.getCountryIndex()].substring(0, Math.min(4, CountryBrowser.frenchNames[Preferences.getCountryIndex()].length()))).append(".").toString(), getWidth() / 2, 53, Graphics.HCENTER | Graphics.BASELINE);
            } else {
                g.drawString(new StringBuffer().append(settingsForm.cityChoice.getString(Preferences.getCityIndex())).append(" - ").append(CountryBrowser.frenchNames[Preferences.getCountryIndex()]).toString(), getWidth() / 2, 53, Graphics.HCENTER | Graphics.BASELINE);
            }
            g.drawString(formatDate(), getWidth() / 2, 82, Graphics.HCENTER | Graphics.BASELINE);
            g.drawString(new StringBuffer().append(ramadanDay).append("  Ramadan").toString(), getWidth() / 2, 107, Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    /**
     * Resets scrolling to the top, reloads the images for the current width and language, and
     * recomputes the grid. Image loading has to come first, because computeGridLayout measures
     * scrollBackground.
     */
    private void relayout() {
        getWidth();
        firstItemIndex = 1;
        firstItemOffset = 0;
        selectedRow = 0;
        lastPagePartial = false;
        loadScrollBackground();
        loadCellImages();
        computeGridLayout();
        if (itemCount % columnsPerRow != 0) {
            lastPagePartial = true;
        }
        // Example: 8 items in 3 columns with 2 visible rows gives 8 > 6, so an indicator is made.
        // With 6 items nothing is made, and scrollIndicator keeps its previous value.
        if (itemCount > columnsPerRow * visibleRows) {
            loadScrollIndicator();
        }
    }

    /**
     * Crops indicatorSource to its full width and to indicatorHeight - 4 px, which leaves a 4 px
     * gap between thumb positions. If indicatorHeight is 4 or less, the crop height is not
     * positive, createImage throws, and the catch leaves scrollIndicator null.
     */
    private void loadScrollIndicator() {
        try {
            scrollIndicator = null;
            System.out.println(indicatorSource.getWidth());
            scrollIndicator = Image.createImage(indicatorSource, 0, 0, indicatorSource.getWidth(), indicatorHeight - 4, 0);
        } catch (Exception e) {
            System.out.println("can't load indecator image");
        }
    }

    /**
     * Example: width 240, gridMarginX 0 and cellExtraWidth 0 give cellWidth 78 and 240/78 = 3
     * columns. Height 320 gives (320 - 139)/84 = 2 visible rows. 8 items need 3 rows, because the
     * remainder adds one. The method needs getWidth() - gridMarginX ≥ cellWidth and itemCount > 0;
     * otherwise the divisions by columnsPerRow or rowCount throw ArithmeticException.
     */
    private void computeGridLayout() {
        rowInPage = 0;
        gridTopY = 0;
        gridTopY += 113;
        ((Image) cellImages.elementAt(0)).getWidth();
        ((Image) cellImages.elementAt(0)).getHeight();
        cellWidth = 78 + cellExtraWidth;
        cellHeight = 84;
        columnsPerRow = (getWidth() - gridMarginX) / cellWidth;
        // Space equal to gridTopY plus 26 px is kept out of the height before whole cells are
        // counted.
        visibleRows = (getHeight() - (gridTopY + 26)) / cellHeight;

        rowCount = itemCount / columnsPerRow;
        if (itemCount % columnsPerRow != 0) {
            rowCount++;
        }
        // A screen with room for more rows than the items fill shows only the rows there are.
        if (visibleRows > rowCount) {
            visibleRows = rowCount;
        }
        // Integer division. For example, a 300 px bar over 3 rows gives 100 px per thumb step.
        indicatorHeight = scrollBackground.getHeight() / rowCount;
    }

    /**
     * Only widths 240 and 320 have scroll images. At any other width both fields keep their
     * previous values, which are null before the first successful load.
     */
    private void loadScrollBackground() {
        try {
            if (getWidth() == 240) {
                scrollBackground = Image.createImage("/grid/scroll_bg.png");
                indicatorSource = Image.createImage("/grid/indicator.png");
            } else if (getWidth() == 320) {
                scrollBackground = Image.createImage("/grid/scroll_bg_320.png");
                indicatorSource = Image.createImage("/grid/indicator.png");
            } else {
                System.out.println("Not Supported Resolution");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads one image per item from /grid/em_0N_xx.png, with N running from 1 to itemCount and xx
     * set by the language. N is appended without padding, so item 0 → em_01 and item 9 → em_010.
     * The command images are created and discarded. If an IOException happens part way through,
     * cellImages keeps only the images loaded so far.
     */
    private void loadCellImages() {
        try {
            cellImages = null;
            if (Language.language == 0) {
                cellImages = new Vector();
                headerImage = Image.createImage("/Titles/Ar/em_header_240_ar.png");
                Image.createImage("/Commands/Ar/em_cmnd_options_ar.png");
                Image.createImage("/Commands/Ar/em_cmnd_exit_ar.png");
                for (int i = 0; i < itemCount; i++) {
                    cellImages.addElement(Image.createImage(new StringBuffer().append("/grid/em_0").append(i + 1).append("_ar.png").toString()));
                }
            } else if (Language.language == 1) {
                cellImages = new Vector();
                headerImage = Image.createImage("/Titles/Ar/em_header_240_ar.png");
                Image.createImage("/Commands/En/em_cmnd_options_en.png");
                Image.createImage("/Commands/En/em_cmnd_exit_en.png");
                for (int i = 0; i < itemCount; i++) {
                    cellImages.addElement(Image.createImage(new StringBuffer().append("/grid/em_0").append(i + 1).append("_en.png").toString()));
                }
            } else if (Language.language == 3) {
                cellImages = new Vector();
                headerImage = Image.createImage("/Titles/Ar/em_header_240_ar.png");
                Image.createImage("/Commands/Ur/em_cmnd_options_ur.png");
                Image.createImage("/Commands/Ur/em_cmnd_exit_ur.png");
                for (int i = 0; i < itemCount; i++) {
                    cellImages.addElement(Image.createImage(new StringBuffer().append("/grid/em_0").append(i + 1).append("_ur.png").toString()));
                }
            } else if (Language.language == 2) {
                cellImages = new Vector();
                headerImage = Image.createImage("/Titles/Ar/em_header_240_ar.png");
                Image.createImage("/Commands/Fr/em_cmnd_options_fr.png");
                Image.createImage("/Commands/Fr/em_cmnd_exit_fr.png");
                for (int i = 0; i < itemCount; i++) {
                    cellImages.addElement(Image.createImage(new StringBuffer().append("/grid/em_0").append(i + 1).append("_fr.png").toString()));
                }
            }
        } catch (IOException e) {
            System.out.println("IoExceptrion //___________________From Load Images");
            e.printStackTrace();
        }
    }

    /**
     * Key codes -7 and -6 return early. They do not count toward keyPressCount and do not trigger
     * the repaint at the end. Every other key is mapped through getGameAction.
     */
    public final void keyPressed(int key) {
        if (key == -7) {
            EmsakiaMIDlet.display.setCurrent(optionsAlert);
            return;
        }
        if (key == -6) {
            EmsakiaMIDlet.display.setCurrent(menu);
            return;
        }
        switch (getGameAction(key)) {
            case UP:
                // On devices that map the 2 key to UP, that key is ignored here; only other keys
                // with the UP action scroll.
                if (key != KEY_NUM2) {
                    scrollUp();
                }
                break;
            case LEFT:
                // Each branch sets calendar, refills displayData for that date, and recomputes it
                // before the header and grid are repainted.
                if (ramadanDay <= 1) {
                    // wrap around to the 30th day (start + 29 days)
                    calendar.setTime(new Date(Preferences.getRamadanMillis() + 2505600000L));
                    int[] previousDate = toDateParts(calendar.getTime().getTime());
                    referenceDayTable.fillPrayerTimes(previousDate, displayData, Preferences.isDst());
                    calendar.getTime();
                    displayData.computeTimes();
                    ramadanDay = 30;
                    repaint();
                } else {
                    // Steps back by 86400000 ms, which is one day.
                    calendar.setTime(new Date(calendar.getTime().getTime() - 86400000L));
                    int[] previousDate = toDateParts(calendar.getTime().getTime());
                    referenceDayTable.fillPrayerTimes(previousDate, displayData, Preferences.isDst());
                    calendar.getTime();
                    displayData.computeTimes();
                    repaint();
                    ramadanDay--;
                }
                break;
            case RIGHT:
                // Going right from day 30 wraps to day 1, whose date is the Ramadan start from
                // Preferences with no offset.
                if (ramadanDay >= 30) {
                    calendar.setTime(new Date(Preferences.getRamadanMillis()));
                    int[] nextDate = toDateParts(calendar.getTime().getTime());
                    referenceDayTable.fillPrayerTimes(nextDate, displayData, Preferences.isDst());
                    calendar.getTime();
                    displayData.computeTimes();
                    ramadanDay = 1;
                    repaint();
                } else {
                    calendar.setTime(new Date(calendar.getTime().getTime() + 86400000L));
                    int[] nextDate = toDateParts(calendar.getTime().getTime());
                    referenceDayTable.fillPrayerTimes(nextDate, displayData, Preferences.isDst());
                    calendar.getTime();
                    displayData.computeTimes();
                    repaint();
                    ramadanDay++;
                }
                break;
            case DOWN:
                // On devices that map the 8 key to DOWN, that key is ignored here, the same as the
                // 2 key for UP.
                if (key != KEY_NUM8) {
                    scrollDown();
                }
                break;
            default:
                break;
        }
        // Every key that reaches this point is counted, including repeats and keys with no action.
        keyPressCount++;
        // Only the first press after a reset schedules the task. 180000 ms (3 minutes) later,
        // IdleResetTask refreshes the times and zeroes the count, so the next press schedules
        // another task.
        if (keyPressCount == 1) {
            // The idle task runs on the 20-second update timer.
            timer.schedule(new IdleResetTask(updateTask), 180000L);
        }
        repaint();
    }

    /**
     * Moves the selection one row down and wraps from the last row back to the top. Example with 8
     * items, 3 columns, 3 rows and 2 visible: the first press moves rowInPage to 1; the second
     * keeps rowInPage at 1, moves selectedRow to 2 and firstItemOffset to 3; the third wraps back
     * to row 0 with offset 0.
     */
    private void scrollDown() {
        System.out.println("  ----> down pressed()");
        if (selectedRow == rowCount - 1) {
            rowInPage = 0;
            selectedRow = 0;
            firstItemOffset = 0;
            // Undoes whole steps, e.g. 7 - 2 × 3 = 1 in the example above.
            firstItemIndex -= (rowCount - 1) * columnsPerRow;
            return;
        }
        if (rowInPage == visibleRows - 1) {
            selectedRow++;
            rowInPage = visibleRows - 1;
            firstItemOffset += columnsPerRow;
            // When fewer than columnsPerRow items remain, firstItemIndex is pinned to itemCount
            // instead of stepping past the end.
            if (itemCount - firstItemIndex < columnsPerRow) {
                firstItemIndex = itemCount;
                return;
            }
            firstItemIndex += columnsPerRow;
            return;
        }
        rowInPage++;
        selectedRow++;
        if (itemCount - firstItemIndex < columnsPerRow) {
            firstItemIndex = itemCount;
            return;
        }
        firstItemIndex += columnsPerRow;
    }

    /**
     * Moves the selection one row up. From the top row it jumps to the last row, with the window
     * showing the final visibleRows rows. Example with 8 items, 3 columns and 2 visible rows:
     * offset becomes (3 - 2) × 3 = 3. Since 8 % 3 ≠ 0, firstItemIndex goes 1 → 4, and because 8 -
     * 4 = 4 > 3 it then goes to 7, the same value scrollDown reaches there.
     */
    private void scrollUp() {
        System.out.println("  ----> up pressed()");
        if (firstItemIndex <= columnsPerRow) {
            selectedRow = rowCount - 1;
            rowInPage = visibleRows - 1;
            firstItemOffset = (rowCount - visibleRows) * columnsPerRow;
            if (itemCount % columnsPerRow == 0) {
                // When every row is full, firstItemIndex steps straight to the last row's first
                // item, e.g. 9 items: 1 + 2 × 3 = 7.
                firstItemIndex += (rowCount - 1) * columnsPerRow;
                return;
            }
            firstItemIndex += (rowCount - 2) * columnsPerRow;
            int remainingItems = itemCount - firstItemIndex;
            if (remainingItems <= columnsPerRow) {
                firstItemIndex += remainingItems;
                return;
            }
            firstItemIndex += columnsPerRow;
            return;
        }
        // At the top visible row the window shifts up by one row, and the marker stays in place.
        if (rowInPage == 0) {
            selectedRow--;
            rowInPage = 0;
            firstItemOffset -= columnsPerRow;
            firstItemIndex -= columnsPerRow;
            return;
        }
        rowInPage--;
        selectedRow--;
        firstItemIndex -= columnsPerRow;
    }

    /**
     * Drawing order: background and footer, then the grid, then the scroll bar, then the header
     * text, so later layers cover earlier ones. The scroll bar sits at the left edge for Arabic
     * and Urdu and at the right edge otherwise, opposite the start of the mirrored grid. The thumb
     * moves down by selectedRow × indicatorHeight.
     */
    public final void paint(Graphics g) 
    {
        drawBackground(g);
        // The font is set before drawGrid, which draws the times with it, and drawHeaderText uses
        // it to measure widths.
        Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setColor(255, 255, 255);
        g.setFont(smallFont);
        drawGrid(g);
        // Top of the scroll bar: 118, or 112 at width 320.
        textY = 118;
        if (getWidth() == 320) {
            textY -= 6;
        }
        if (Language.language == 0 || Language.language == 3) {

            g.drawImage(scrollBackground, 0, textY, Graphics.TOP | Graphics.LEFT);
            // the indicator exists only when the items need more rows than fit
            if (scrollIndicator != null)
            g.drawImage(scrollIndicator, 2, textY + selectedRow * indicatorHeight, Graphics.TOP | Graphics.LEFT);
        } else {

            g.drawImage(scrollBackground, getWidth() - scrollBackground.getWidth(),
                    textY, Graphics.TOP | Graphics.LEFT);
            if (scrollIndicator != null)
            g.drawImage(scrollIndicator, (getWidth() - scrollBackground.getWidth()) + 2, textY +
                    selectedRow * indicatorHeight, Graphics.TOP | Graphics.LEFT);
        }
        drawHeaderText(g, smallFont);
    }

    /**
     * Builds the exit confirmation. Its OK command ends the MIDlet and its CANCEL command returns
     * to this canvas; commandAction handles both.
     */
    private void setupOptionsAlert() {
        optionsAlert.setTitle(strings.getWord(3));
        exitCommand = new Command(strings.getWord(1), Command.OK, 1);
        backCommand = new Command(strings.getWord(2), Command.CANCEL, 2);
        optionsAlert.setString(strings.getWord(50));
        optionsAlert.removeCommand(exitCommand);
        optionsAlert.addCommand(exitCommand);
        optionsAlert.removeCommand(backCommand);
        optionsAlert.addCommand(backCommand);
    }

    /**
     * Runs the update task's calculation on the caller's thread, outside the timer.
     */
    public final void refresh() {
        updateTask.refreshTimes();
    }

    /**
     * Splits a millisecond time into {day, month 1-12, year} in the default time zone, the form
     * that fillPrayerTimes receives. For example, the fifth day of the third month gives {5, 3,
     * year}.
     */
    private static int[] toDateParts(long timeMillis) {
        int[] parts = new int[3];
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(timeMillis));
        parts[0] = cal.get(Calendar.DAY_OF_MONTH);
        parts[1] = cal.get(Calendar.MONTH) + 1;
        parts[2] = cal.get(Calendar.YEAR);
        return parts;
    }

    /**
     * relayout is called only from here, so the images and grid sizes are set only once the
     * platform reports a size.
     */
    public final void sizeChanged(int w, int h) {
        gridTopY = 0;
        relayout();
        repaint();
    }

    /**
     * Uses the small background at width 240 and the large one at any other width. The header and
     * the location strip are stacked from the top, and the footer is placed from the bottom using
     * getMainArOld's height. Soft-key label y is height - (footer + font)/2, which centres the
     * text in the footer: footer 30 and font 14 give height - 22.
     */
    private void drawBackground(Graphics g) {
        if (getWidth() == 240) {
            g.drawImage(ImageAssets.getBackgroundSmall(), 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawImage(ImageAssets.getBackgroundLarge(), 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(headerImage, getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);

        g.drawImage(ImageAssets.getLocationSpace(), getWidth() / 2, headerImage.getHeight(), Graphics.TOP | Graphics.HCENTER);
        Image footerImg = ImageAssets.getFooter();
        g.drawImage(footerImg, 0, getHeight() - ImageAssets.getMainArOld().getHeight(), Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        String backLabel = AppState.strings.getWord(85);
        String optionsLabel = AppState.strings.getWord(30);
        // At width 240, or when EmsakiaMIDlet.IsE71() is true, back is drawn bottom-left and
        // options bottom-right. Otherwise back is drawn bottom-right and options top-right.
        if ((getWidth() == 240) || EmsakiaMIDlet.IsE71()) {
            g.drawString(backLabel, 3, getHeight() - (footerImg.getHeight() + AppState.smallFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            g.drawString(optionsLabel, (getWidth() - AppState.smallFont.charsWidth(optionsLabel.toCharArray(), 0, optionsLabel.length())) - 3, getHeight() - (footerImg.getHeight() + AppState.smallFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString(backLabel, (getWidth() - AppState.smallFont.charsWidth(backLabel.toCharArray(), 0, backLabel.length())) - 3, (getHeight() + 4) - (footerImg.getHeight() + AppState.smallFont.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
            g.drawString(optionsLabel, (getWidth() - AppState.smallFont.charsWidth(optionsLabel.toCharArray(), 0, optionsLabel.length())) - 3, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws visibleRows rows of up to columnsPerRow cells, starting at item firstItemOffset. Under
     * each image it draws that item's time as HH:MM, 20 px in. Left-to-right languages place
     * column c at gridMarginX + c × cellWidth. Arabic and Urdu mirror it to getWidth() -
     * gridMarginX - (c + 1) × cellWidth, so at width 240 column 0 sits at x 162 and column 2 at x
     * 6.
     */
    private void drawGrid(Graphics g) {
        int index = firstItemOffset;
        for (int row = 0; row < visibleRows; row++) {
            int offset2 = 0;
            int index2 = index;
            while (offset2 < columnsPerRow) {
                if (Language.language != 0 && Language.language != 3) {
                    g.drawImage((Image) cellImages.elementAt(index2), gridMarginX + cellWidth * offset2, gridTopY + cellHeight * row, Graphics.TOP | Graphics.LEFT);
                    if (index2 == 0) {
                        // Item 0 is labelled with times[7], and later items with times[index - 1].
                        g.drawString(new StringBuffer().append("").append(twoDigits(displayData.times[7][0])).append(":").append(twoDigits(displayData.times[7][1])).toString(), gridMarginX + cellWidth * offset2 + 20, gridTopY + cellHeight * row + ((Image) cellImages.elementAt(index2)).getHeight(), Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString(new StringBuffer().append("").append(twoDigits(displayData.times[index2 - 1][0])).append(":").append(twoDigits(displayData.times[index2 - 1][1])).toString(), gridMarginX + cellWidth * offset2 + 20, gridTopY + cellHeight * row + ((Image) cellImages.elementAt(index2)).getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                } else {
                    g.drawImage((Image) cellImages.elementAt(index2), (getWidth() - (cellWidth + (cellWidth * offset2) + gridMarginX)), gridTopY + cellHeight * row, Graphics.TOP | Graphics.LEFT);
                    if (index2 == 0) {
                        g.drawString(new StringBuffer().append("").append(twoDigits(displayData.times[7][0])).append(":").append(twoDigits(displayData.times[7][1])).toString(), ((getWidth() - (cellWidth + (cellWidth * offset2) + gridMarginX)) + 20), gridTopY + cellHeight * row + ((Image) cellImages.elementAt(index2)).getHeight(), Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawString(new StringBuffer().append("").append(twoDigits(displayData.times[index2 - 1][0])).append(":").append(twoDigits(displayData.times[index2 - 1][1])).toString(), ((getWidth() - (cellWidth + (cellWidth * offset2) + gridMarginX)) + 20), gridTopY + cellHeight * row + ((Image) cellImages.elementAt(index2)).getHeight(), Graphics.TOP | Graphics.LEFT);
                    }
                }
                offset2++;
                // stop after the last item when the final row is not full
                if (lastPagePartial && (index2 + 1) == itemCount) {
                    break;
                }
                index2++;
            }
            // Each row starts a full columnsPerRow after the previous one, wherever the inner loop
            // stopped.
            index += columnsPerRow;
        }
    }

    /**
     * Builds "weekday  day month  year" from calendar, using names chosen by Language.language.
     * Codes other than 0, 2 and 3 use English.
     */
    private String formatDate() {
        if (Language.language == 0) {
            return new StringBuffer()
                .append(arabicWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append("  ")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(arabicMonthNames[calendar.get(Calendar.MONTH)]).append("  ")
                .append(calendar.get(Calendar.YEAR))
                .toString();
        } else if (Language.language == 2) {
            return new StringBuffer()
                .append(frenchWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append("  ")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(frenchMonthNames[calendar.get(Calendar.MONTH)]).append("  ")
                .append(calendar.get(Calendar.YEAR))
                .toString();
        } else if (Language.language == 3) {
            return new StringBuffer()
                .append(urduWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append("  ")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(urduMonthNames[calendar.get(Calendar.MONTH)]).append("  ")
                .append(calendar.get(Calendar.YEAR))
                .toString();
        } else {
            return new StringBuffer()
                .append(englishWeekdayNames[calendar.get(Calendar.DAY_OF_WEEK) - 1]).append("  ")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(englishMonthNames[calendar.get(Calendar.MONTH)]).append("  ")
                .append(calendar.get(Calendar.YEAR))
                .toString();
        }
    }

    /**
     * Pads with a leading zero only for values of 9 or below, so 5 → "05" and 12 → "12". Values of
     * 100 or more keep all their digits.
     */
    private static String twoDigits(int n) {
        if (n > 9) {
            return new StringBuffer().append("").append(n).toString();
        }
        return new StringBuffer().append("0").append(n).toString();
    }

    /**
     * The exit command calls destroyApp(true), and a MIDletStateChangeException is only printed.
     * The back command shows this canvas again, replacing the alert.
     */
    public final void commandAction(Command cmd, Displayable target) {
        if (cmd == exitCommand) {
            try {
                midlet.destroyApp(true);
            } catch (MIDletStateChangeException ex) {
                ex.printStackTrace();
            }
        } else if (cmd == backCommand) {
            EmsakiaMIDlet.display.setCurrent(this);
        }
    }
}

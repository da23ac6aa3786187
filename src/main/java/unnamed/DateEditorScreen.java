/*
 * Shows a full-screen editor for a day and month. It starts from the date returned by
 * Preferences.getRamadanMillis and writes a new date back through Preferences when the left soft
 * key confirms a valid pair. Digit keys build the text of the active field, and LEFT and RIGHT
 * move between the month and day fields. Each field keeps a snapshot of its value from when it
 * became active. When a check rejects the typed value, the field falls back to that snapshot, so a
 * bad entry never survives leaving the field. paint draws localized images, a cursor over the
 * active field and the two values as text.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the user edit a day and month. It starts from the stored time and writes the chosen day and
 * month back through Preferences.
 */
public final class DateEditorScreen extends BaseCanvas {

    /**
     * Gates digit entry in keyPressed; when false, digit keys are swallowed without changing
     * either field.
     */
    private boolean inputEnabled = true;
    private Alert alert;
    /**
     * editingMonth and editingDay are kept opposite: RIGHT and LEFT flip both together, and the
     * month field is active on entry.
     */
    private boolean editingMonth = true;
    private boolean editingDay = false;
    /**
     * Snapshot of the active field's value, taken when that field became active; on leaving the
     * field it becomes savedMonth or savedDay, the value a failed check restores.
     */
    private String currentInput = "";
    private String dayInput = "";
    private String monthInput = "";
    /**
     * Maximum day per month, indexed by month minus one; February allows 29 in every year, so
     * isDayValid accepts 29 February whatever the year.
     */
    private int[] daysInMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    private Language strings = AppState.strings;
    /**
     * Chooses between the portrait and landscape coordinates in paint; only sizeChanged changes
     * it.
     */
    public boolean landscape = false;
    private Image cursorImage, editorImage, messageImage;
    /**
     * Fallback values restored by isMonthValid and isDayValid when a check fails.
     */
    public String savedMonth = "", savedDay = "";
    public Displayable returnScreen;
    /**
     * Filled from the two text fields only when saveDate runs.
     */
    public int chosenDay = 0, chosenMonth = 1;

    public DateEditorScreen(Displayable returnScreen) {
        this.returnScreen = returnScreen;
        Date date = new Date();
        // Starting from the stored time means reopening the editor shows the last saved day and
        // month.
        date.setTime(Preferences.getRamadanMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added: a stored date in March gives MONTH 2 and
        // a month field of "3".
        int month = calendar.get(Calendar.MONTH) + 1;
        dayInput = String.valueOf(day);
        monthInput = String.valueOf(month);
        // The month field is edited first, so currentInput holds the month's value on entry.
        currentInput = monthInput;
        // Seeding the fallbacks with the stored values means a first rejected entry reverts to the
        // stored date.
        savedDay = dayInput;
        savedMonth = monthInput;
        refreshLayout();
        loadLocalizedImages();
        cursorImage = loadImage("/Settings/rmdn_time_editor_active.png");
        setFullScreenMode(true);
        super.title = AppState.strings.getWord(80);
    }

    /**
     * Called from the constructor and from sizeChanged; it delegates to updateImages from the base
     * class.
     */
    private void refreshLayout() {
        updateImages();
    }

    /**
     * Picks the editor and message images from the folder for Language.language 0 to 3; any other
     * value loads nothing. The direct Image.createImage calls can throw IOException, which is
     * caught here and ends the rest of that branch.
     */
    private void loadLocalizedImages() {
        try {
            if (Language.language == 0) {
                editorImage = loadImage("/Settings/Ar/rmdn_time_editor_02_ar.png");
                messageImage = loadImage("/Settings/Ar/rmdn_time_message_02_ar_1.png");
                Image.createImage("/Commands/Ar/em_cmnd_back_ar.png");
                Image.createImage("/Commands/Ar/em_cmnd_ok_ar.png");
                Image.createImage("/Titles/Ar/rmdn_title_settings_ar.png");
            } else if (Language.language == 1) {
                editorImage = loadImage("/Settings/En/rmdn_time_editor_02_en.png");
                messageImage = loadImage("/Settings/En/rmdn_time_message_02_en_1.png");
                Image.createImage("/Commands/En/em_cmnd_back_en.png");
                Image.createImage("/Commands/En/em_cmnd_ok_en.png");
                Image.createImage("/Titles/En/rmdn_title_settings_en.png");
            } else if (Language.language == 2) {
                editorImage = loadImage("/Settings/Fr/rmdn_time_editor_01_fr.png");
                messageImage = loadImage("/Settings/Fr/rmdn_time_message_02_fr_1.png");
                Image.createImage("/Commands/Fr/em_cmnd_back_fr.png");
                Image.createImage("/Commands/Fr/em_cmnd_ok_fr.png");
                Image.createImage("/Titles/Fr/rmdn_title_settings_fr.png");
            } else if (Language.language == 3) {
                System.out.println("1");
                editorImage = loadImage("/Settings/Ur/rmdn_time_editor_02_ur.png");
                System.out.println("2");
                messageImage = loadImage("/Settings/Ur/rmdn_time_message_02_ur_1.png");
                System.out.println("3");
                Image.createImage("/Commands/Ur/em_cmnd_back_ur.png");
                System.out.println("4");
                Image.createImage("/Commands/Ur/em_cmnd_ok_ur.png");
                System.out.println("5");
                Image.createImage("/Titles/Ur/rmdn_title_settings_ur.png");
                System.out.println("6");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null on any failure after printing the stack trace, so a missing resource leaves the
     * field null instead of ending construction.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void keyPressed(int keyCode) {
        // flag stays true only for keys that are not digits; it decides whether the game-action
        // switch below runs.
        boolean flag = true;
        // Subtracting KEY_NUM0 from a digit key code gives the digit. When
        // editingDay is set, digits go to the day field; otherwise they go to the month field.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            if (inputEnabled) {
                if (editingDay) {
                    appendDayDigit(keyCode - KEY_NUM0);
                } else {
                    appendMonthDigit(keyCode - KEY_NUM0);
                }
            }
            // Clearing flag stops a digit key that the device also maps to a game action, as MIDP
            // allows for 4 or 6 with LEFT or RIGHT, from switching fields as well as typing.
            flag = false;
        }
        // -7 is the right soft key, -6 the left one
        switch (keyCode) {
            case -7:
                // Leaves without saving; the typed values stay only in this object.
                EmsakiaMIDlet.display.setCurrent(returnScreen);
                break;
            case -6:
                // && short-circuits, so the month is checked first. A rejected month is restored
                // before isDayValid could use it as an index into daysInMonth, and each failing
                // check restores only its own field.
                if (isMonthValid() && isDayValid()) {
                    saveDate();
                } else {
                    showError();
                }
                break;
        }
        if (flag) {
            switch (getGameAction(keyCode)) {
                case RIGHT:
                    // Leaving the month field: the month snapshot becomes the fallback, the day
                    // snapshot is taken, then the typed month is checked. Example: month entered
                    // as "12", typed "0", then RIGHT gives savedMonth "12", and isMonthValid turns
                    // "0" back into "12".
                    if (editingMonth) { 
                        editingDay = true;
                        editingMonth = !editingMonth;
                        savedMonth = currentInput;
                        currentInput = dayInput;
                        if (!isMonthValid()) {
                            showError();
                        }
                    }
                    break;
                case LEFT:
                    // Mirror of RIGHT for the day field: the day snapshot becomes savedDay, and
                    // the typed day is checked against the current month.
                    if (editingDay) { 
                        editingMonth = true;
                        editingDay = !editingDay;
                        savedDay = currentInput;
                        currentInput = monthInput;
                        if (!isDayValid()) {
                            showError();
                        }
                    }


                    break;
            }
        }
        // Repaints after every key so the cursor and both values show the change.
        repaint();
    }

    /**
     * Accepts "1" to "12"; the leading '0' test rejects "0". On failure it restores monthInput
     * from savedMonth as a side effect, so calling it also repairs the field.
     */
    private boolean isMonthValid() {
        if (((monthInput.charAt(0) != '0') && (Integer.parseInt(monthInput)<= 12) &&(Integer.parseInt(monthInput)>= 1))) {
            return true;
        } else {
            monthInput = savedMonth;
            return false;
        }
    }

    /**
     * Checks the day against daysInMonth for the current month, so monthInput must already parse
     * to 1..12. Example: month "4" and day "31" give 31 > 30, so dayInput returns to savedDay. A
     * leading '0', as in "0" or "05", is rejected.
     */
    private boolean isDayValid() {
        if (((dayInput.charAt(0) != '0') && (Integer.parseInt(dayInput)<= daysInMonth[Integer.parseInt(monthInput) - 1]) &&(Integer.parseInt(monthInput)>= 1))) {
            return true;
        } else {   
            dayInput = savedDay;
            return false;
        }
    }

    /**
     * A two-digit month is built only from a lone "1" followed by 0, 1 or 2. Any other digit, or
     * any digit after two characters, starts over with that digit. Example: "1" then 2 gives "12";
     * "1" then 5 gives "5"; "12" then 3 gives "3".
     */
    private void appendMonthDigit(int digit) {
        String curDigit = String.valueOf(digit);
        if (monthInput.length() < 2 && monthInput.charAt(0) == '1') {
            if (curDigit.equals("0") || curDigit.equals("1") || curDigit.equals("2")) {
                monthInput = monthInput + digit;
            } else {
                monthInput = curDigit;
            }
        } else {
            monthInput = curDigit;
        }
    }

    /**
     * A lone '0', '1' or '2' takes any second digit, and a lone '3' takes only 0 or 1. Any other
     * case, including a two-character value or a lone 4 to 9, restarts with the new digit.
     * Example: "2" then 9 gives "29", "3" then 5 gives "5", and "0" then 5 gives "05", which
     * isDayValid rejects.
     */
    private void appendDayDigit(int digit) {
        String curDigit = String.valueOf(digit);
        if (dayInput.length() < 2 && dayInput.charAt(0) < '3') {
            dayInput = dayInput + digit;
        } else if (dayInput.length() < 2 && dayInput.charAt(0) == '3') {
            if (curDigit.equals("0") || curDigit.equals("1")) {
                dayInput = dayInput + digit;
            } else {
                dayInput = curDigit;
            }
        } else {
            dayInput = curDigit;
        }
    }

    /**
     * Shows a five-second error alert in the current language, after which the display returns to
     * this screen so editing can continue. The failing check has already reverted its field.
     */
    private void showError() {
        switch (Language.language) {
            case 0:
                alert = new Alert("\u062e\u0637\u0623", "\u062a\u0627\u0631\u064a\u062e \u062e\u0637\u0623", null, AlertType.ERROR);
                break;
            case 1:
                alert = new Alert("Error", "Invalid date", null, AlertType.ERROR);
                break;
            case 2:
                alert = new Alert("Error", "date Invalide", null, AlertType.ERROR);
                break;
            case 3:
                alert = new Alert("\u063a\u0644\u0637\u0649", "\u063a\u0644\u0637 \u062a\u0627\u0631\u064a\u062e", null, AlertType.ERROR);
                break;
        }
        alert.setTimeout(5 * 1000);
        EmsakiaMIDlet.display.setCurrent(alert, this);
    }

    /**
     * Parses both fields and shows a confirmation that leads to returnScreen. It then stores a
     * date built from the current moment with only the day and month replaced, so the year and
     * time of day come from now.
     */
    private void saveDate() {
        Alert ac = null;
        chosenDay = Integer.parseInt(dayInput);
        chosenMonth = Integer.parseInt(monthInput);
        switch (Language.language) {
            case 0:
                ac = createAlert("\u062a\u0623\u0643\u064a\u062f", " \u062a\u0645\u062a \u0627\u0644\u0625\u0636\u0627\u0641\u0629 \u0628\u0646\u062c\u0627\u062d");
                break;
            case 1:
                ac = createAlert("confirmation", "Added successfully ");
                break;
            case 2:
                ac = createAlert("Confirmer", " Enregistrement r\u00e9ussi");
                break;
            case 3:
                ac = createAlert("\u062a\u0635\u062f\u064a\u0642", " \u0627\u0636\u0627\u0641\u06c1 \u06a9\u0631\u0646\u06d2 \u0645\u064a\u06ba \u06a9\u0627\u0645\u064a\u0627\u0628");
                break;
        }
        EmsakiaMIDlet.display.setCurrent(ac, returnScreen);
        Calendar newCalendar = Calendar.getInstance();

        newCalendar.setTime(new Date());
        newCalendar.set(Calendar.DAY_OF_MONTH, chosenDay);
        // Calendar.MONTH is zero-based, hence the minus one: day "29" and month "2" set
        // DAY_OF_MONTH 29 and MONTH 1.
        newCalendar.set(Calendar.MONTH, chosenMonth - 1);
        Date newDate = newCalendar.getTime();

        System.out.println("Ramadan date        = " + newDate);
        System.out.println("Ramadan Start day   = " + newCalendar.get(Calendar.DAY_OF_MONTH));
        System.out.println("Ramadan Start Month = " + newCalendar.get(Calendar.MONTH));
        // The constructor reads this value back through getRamadanMillis the next time the editor
        // opens.
        Preferences.setRamadanMillis(newDate.getTime());
        Preferences.saveSettings();

    }

    /**
     * A CONFIRMATION alert with a FOREVER timeout stays up until the user dismisses it; the
     * display then moves to the screen passed with it to setCurrent.
     */
    private static Alert createAlert(String title, String instr) {
        Alert a = new Alert(title, instr, null, AlertType.CONFIRMATION);
        a.setTimeout(Alert.FOREVER);
        return a;
    }

    /**
     * Only the exact sizes 240x320 and 320x240 change landscape; any other size keeps the previous
     * value.
     */
    public final void sizeChanged(int w, int h) {
        if (getWidth() == 240 && getHeight() == 320) {
            landscape = false;
        } else if (getWidth() == 320 && getHeight() == 240) {
            landscape = true;
        }
        refreshLayout();
    }

    /**
     * Images are centred horizontally: on a 240-wide screen, a 200-wide editor image starts at
     * (240 - 200) / 2 = 20. The cursor sits 2 or 3 pixels into that image for the month segment
     * and 76 for the day segment. 20 | 16 is the LEFT | TOP anchor.
     */
    public final void paint(Graphics g) {
        drawFrame(g);
        if (landscape) {
            g.drawImage(editorImage, (getWidth() - editorImage.getWidth()) / 2, 115, 20 | 16);
        } else {
            g.drawImage(editorImage, (getWidth() - editorImage.getWidth()) / 2, 155, 20 | 16);
        }
        if (landscape) {
            g.drawImage(messageImage, (getWidth() - messageImage.getWidth()) / 2, 55, 20 | 16);
        } else {
            g.drawImage(messageImage, (getWidth() - messageImage.getWidth()) / 2, 60, 20 | 16);
        }
        if (landscape) {
            if (editingMonth) {
                g.drawImage(cursorImage, 2 + (getWidth() - editorImage.getWidth()) / 2, 152, 20 | 16);
            } else {
                g.drawImage(cursorImage, 76 + (getWidth() - editorImage.getWidth()) / 2, 153, 20 | 16);
            }
        } else {
            if (editingMonth) {
                g.drawImage(cursorImage, 3 + (getWidth() - editorImage.getWidth()) / 2, 193, 20 | 16);
            } else {
                g.drawImage(cursorImage, 76 + (getWidth() - editorImage.getWidth()) / 2, 193, 20 | 16);
            }
        }
        //Draw the Text
        g.setColor(255, 255, 255);
        // Text positions are fixed coordinates, not relative to the centred editor image; the
        // month is drawn left of the day in both orientations.
        if (landscape) {
            g.drawString(dayInput, 190, 172, 20 | 16);
            g.drawString(monthInput, 113, 172, 20 | 16);
        } else {
            g.drawString(dayInput, 145, 210, 20 | 16);
            g.drawString(monthInput, 68, 210, 20 | 16);
        }
    }
}

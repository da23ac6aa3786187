/*
 * Shows a scrolling list of two hint messages and acts on the chosen entry. One choice opens a
 * RamadanDateEditor. Another fetches the Ramadan start date over HTTP on a background thread,
 * using the saved country and city. The reply text, in day-month-year form, goes through
 * parseRamadanDate, which stores it in Preferences as milliseconds and saves the settings. Each
 * fetch outcome ends with an alert in the language picked by Language.language, and after that the
 * display goes back to the screen passed to the constructor.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class HelpScreen extends ScrollListCanvas {

    /**
     * Screen to return to from the right key and after each fetch alert; it is also handed to
     * HttpLoader.
     */
    public Displayable previousScreen;
    /**
     * Holds the last alert built by the fetch thread, and each attempt overwrites it.
     */
    public Alert resultAlert;
    /**
     * Field initializers run before the constructor body, so this array already holds both strings
     * when the constructor passes it to setItems. AppState.strings must therefore be loaded before
     * a HelpScreen is created.
     */
    private String[] hintMessages = {
        AppState.strings.getWord(80),
        AppState.strings.getWord(81)
    };

    public HelpScreen(Displayable screen) {
        previousScreen = screen;
        setLabels(AppState.strings.getWord(60), AppState.strings.getWord(34), AppState.strings.getWord(41));
        setItems(hintMessages);
    }

    public final void onLeftKey() {
        // Prints the current selection, then behaves exactly as the fire key does.
        System.out.println("pointer num left  " + selected);
        onFire();

    }

    public final void onRightKey() {
        // Leaves this screen without acting on the selection.
        EmsakiaMIDlet.display.setCurrent(previousScreen);

    }

    public final void onFire() {
        RamadanDateEditor editor;
        // Only selections 1 and 2 do anything; any other value falls to the default branch and is
        // ignored.
        switch (selected) {
            case 1:

                // The editor gets this screen so that it can come back here.
                editor = new RamadanDateEditor(this);

                EmsakiaMIDlet.display.setCurrent(editor);
                break;
            case 2:
                // fetch the Ramadan start date for the saved country and city, then save it
                new Thread() {

                    // The network call runs on its own thread so the key handler returns at once.
                    // Every exception inside is caught below and turned into an error alert.
                    public void run() {

                        try {
                            HttpLoader loader = new HttpLoader(previousScreen);
                            String url = null;
                            String recvData = null;
                            // A null country or city makes sanitizeCityName throw a
                            // NullPointerException, which the catch below reports as an error.
                            String city = Preferences.getCity();

                            String country = Preferences.getCountry();

                            HttpLoader.showLoadingAlert();
                            // Both place names pass through sanitizeCityName so that spaces,
                            // hyphens and dots do not reach the query string; for example "a
                            // b-c.d" goes out as "a_b_cd".
                            url = "http://www.emsakia-backend.example/backend/Emsakya/get_Dates.php?ramadan_date=1&country=" + sanitizeCityName(country) + "&city=" + sanitizeCityName(city);
                            recvData = loader.fetch(url);
                            // A null or empty body counts as a failed request: an error alert is
                            // shown and nothing is saved.
                            if ((recvData == null) || recvData.length() <= 0) {
                                /*show alert && exit*/

                                resultAlert = new Alert("Error", "Try Again", null, AlertType.ERROR);
                                // Values 0 to 3 of Language.language pick the alert text, and any
                                // other value keeps the English alert built just above. Value 1
                                // here carries a longer hint about network settings and access
                                // permission.
                                switch (Language.language) {
                                    case 0:
                                        resultAlert = new Alert("\u062e\u0637\u0623", "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", null, AlertType.ERROR);
                                        break;
                                    case 1:
                                        resultAlert = new Alert("Error", "Connection failed,check your network settings or application access set to be not allowed.", null, AlertType.ERROR);
                                        break;
                                    case 2:
                                        resultAlert = new Alert("Erreur", "veuillez ressayer", null, AlertType.ERROR);
                                        break;
                                    case 3:
                                        resultAlert = new Alert("\u063a\u0644\u0637\u06cc", " \u067e\u06be\u0631 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba", null, AlertType.ERROR);
                                        break;
                                }

                                // With FOREVER the user must dismiss the alert. The two-argument
                                // setCurrent then moves on to previousScreen.
                                resultAlert.setTimeout(Alert.FOREVER);
                                EmsakiaMIDlet.display.setCurrent(resultAlert, previousScreen);
                                return;
                            }

                            // A body not in day-month-year form makes this throw, which lands in
                            // the catch and shows the error alert instead of the confirmation.
                            parseRamadanDate(recvData);

                            switch (Language.language) {
                                case 0:
                                    resultAlert = createConfirmationAlert("\u062a\u0623\u0643\u064a\u062f", " \u062a\u0645\u062a \u0627\u0644\u0625\u0636\u0627\u0641\u0629 \u0628\u0646\u062c\u0627\u062d");
                                    break;
                                case 1:
                                    resultAlert = createConfirmationAlert("confirmation", "Added successfully ");
                                    break;
                                case 2:
                                    resultAlert = createConfirmationAlert("Confirmer", " Enregistrement r\u00e9ussi");
                                    break;
                                case 3:
                                    resultAlert = createConfirmationAlert("\u062a\u0635\u062f\u064a\u0642", " \u0627\u0636\u0627\u0641\u06c1 \u06a9\u0631\u0646\u06d2 \u0645\u064a\u06ba \u06a9\u0627\u0645\u064a \u0627\u067e");
                                    break;
                            }
                            EmsakiaMIDlet.display.setCurrent(resultAlert, previousScreen);
                            return;

                        } catch (Exception e) {
                            // Switches back to previousScreen before the error alert is built, so
                            // the fetch flow is left even if building the alert fails.
                            EmsakiaMIDlet.display.setCurrent(previousScreen);

                            resultAlert = new Alert("Error", "Try Again", null, AlertType.ERROR);
                            // Same language choice as in the empty-response case, except that
                            // value 1 here keeps the short "Try Again" text.
                            switch (Language.language) {
                                case 0:
                                    resultAlert = new Alert("\u062e\u0637\u0623", "\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649", null, AlertType.ERROR);
                                    break;
                                case 1:
                                    resultAlert = new Alert("Error", "Try Again", null, AlertType.ERROR);
                                    break;
                                case 2:
                                    resultAlert = new Alert("Erreur", "veuillez ressayer", null, AlertType.ERROR);
                                    break;
                                case 3:
                                    resultAlert = new Alert("\u063a\u0644\u0637\u06cc", " \u067e\u06be\u0631 \u06a9\u0648\u0634\u0634 \u06a9\u0631\u06cc\u06ba", null, AlertType.ERROR);
                                    break;
                            }
                            resultAlert.setTimeout(Alert.FOREVER);
                            EmsakiaMIDlet.display.setCurrent(resultAlert, previousScreen);
                        }
                    }
                }.start();

                break;
            default:
                break;

        }

    }

    /**
     * Turns text shaped as day, dash, month, dash, year into a point in time, stores it as the
     * Ramadan start and saves all settings.
     */
    public static void parseRamadanDate(String recvData) {
        System.out.println("From function");
        int dayNum;
        String str;
        String dayText;
        String monthText;
        String yearText;
        Date targetDate;
        int monthNum;
        // parsing date in order to convert it to millis
        dayText = recvData.substring(0, recvData.indexOf('-'));
        str = recvData.substring(recvData.indexOf('-') + 1, recvData.length());

        monthText = str.substring(0, str.indexOf('-'));
        yearText = str.substring(str.indexOf('-') + 1, str.length());

        Calendar cal = Calendar.getInstance();
        // Starting from now means the stored value keeps the hour, minute and second of the moment
        // of parsing; only the date fields are replaced.
        cal.setTime(new Date());

        System.out.println("yesr       = " + yearText);
        // trim() drops surrounding whitespace, such as a line break at the end of the response,
        // and non-numeric text throws NumberFormatException.
        cal.set(Calendar.YEAR, Integer.parseInt(yearText.trim()));
        cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dayText.trim()));
        // For example, month text "3" is stored as Calendar.MONTH value 2.
        cal.set(Calendar.MONTH, Integer.parseInt(monthText.trim()) - 1/* in calendar month starts at 0 */);
        targetDate = cal.getTime();
        // These are read back only for the debug output below.
        dayNum = cal.get(Calendar.DAY_OF_MONTH);
        monthNum = cal.get(Calendar.MONTH);

        System.out.println("Ramadan date        = " + targetDate);
        System.out.println("Ramadan Start day   = " + dayNum);
        System.out.println("Ramadan Start Month = " + monthNum);
        // Stored as epoch milliseconds and saved straight away, so the new date survives a
        // restart.
        Preferences.setRamadanMillis(targetDate.getTime());
        //save preferences
        Preferences.saveSettings();
        AppState.settingsChanged = true;
    }

    /**
     * Copies the name, turning each space or hyphen into an underscore and dropping each dot. All
     * other characters, including non-ASCII letters, are kept. Null input throws
     * NullPointerException, and empty input gives an empty string.
     */
    public static String sanitizeCityName(String city) {
        String newCityName = "";
        System.out.println("the string actuaall =" + city);
        for (int i = 0; i < city.length(); i++) {
            if (city.charAt(i) == ' ' || city.charAt(i) == '-') {
                newCityName += '_';
            } else if (city.charAt(i) != '.') {
                newCityName += city.charAt(i);
            }
        }
        System.out.println("the new string = " + newCityName);
        return newCityName;
    }

    public static Alert createConfirmationAlert(String title, String msg) {
        // The ALARM type with a FOREVER timeout keeps the alert up until the user dismisses it.
        Alert confirmationAlert = new Alert(title, msg, null, AlertType.ALARM);
        confirmationAlert.setTimeout(Alert.FOREVER);
        return confirmationAlert;
    }
}

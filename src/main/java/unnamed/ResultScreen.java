package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Lets the user pick one entry from the list of stored labels; the chosen position is saved in
 * Preferences.
 */
public final class ResultScreen extends ScrollListCanvas
   {
    public Displayable parentScreen;
    private String[] options;
    private Language strings;

    public ResultScreen(Displayable screen)
        {
        this.strings = AppState.strings;
        this.options = new String[] { AppState.strings.getWord(37), AppState.strings.getWord(79), AppState.strings.getWord(38) };

        this.parentScreen = screen;
        setLabels(AppState.strings.getWord(78), AppState.strings.getWord(34), AppState.strings.getWord(41));
        setItems(this.options);
        // This second setItems call replaces the options list, so the labels from Preferences are
        // what is shown.
        setItems(Preferences.getLabels());
        }

    public final void onLeftKey()
        {
        System.out.println("pointer num left  " + this.selected);
        onFire();
        }

    public final void onRightKey()
        {
        EmsakiaMIDlet.display.setCurrent(this.parentScreen);
        }

    public final void onFire()
        {
        Alert alert = new Alert(AppState.strings.getWord(3), null, null, AlertType.CONFIRMATION);

        alert.setString(this.strings.getWord(68));
        EmsakiaMIDlet.display.setCurrent(alert);
        System.out.println("pointer num fire  " + this.selected);

        // The position is stored as is, with no offset, unlike CountryBrowser, which subtracts
        // one.
        Preferences.setAzanOption(this.selected);
        Preferences.saveSettings();
        }
    }

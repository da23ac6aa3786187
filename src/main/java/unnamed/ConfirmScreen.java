package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * List of the five calculation methods, with the saved method shown as selected; choosing one saves
 * it and sets the settings-changed flag.
 */
public final class ConfirmScreen extends ScrollListCanvas {

    // The previous screen to go back to
    public Displayable previousScreen;
    /**
     * options is filled in when the instance is built, so the words come from the language active
     * at that moment.
     */
    private Language strings = AppState.strings;
    private String[] options = {
            AppState.strings.getWord(52),
            AppState.strings.getWord(53),
            AppState.strings.getWord(54),
            AppState.strings.getWord(55),
            AppState.strings.getWord(56)
        };

    public ConfirmScreen(Displayable prev) {
        previousScreen = prev; // Get the prev screen
        setLabels(AppState.strings.getWord(51), AppState.strings.getWord(34), AppState.strings.getWord(41)); // Initialize the labels
        setItems(options); // Pass the options strings to the parent class
        // The list position is the stored index plus one; onFire takes the one away again, so this
        // assumes selected is 1-based.
        setSelected(Preferences.getMethodIndex()+1);

    }

    public final void onLeftKey() { // When LSK is pressed
        System.out.println("pointer num left  " + selected);
        onFire(); // Do what enter does
    }

    public final void onRightKey() { // When RSK is pressed

        EmsakiaMIDlet.display.setCurrent(previousScreen); // Go to the previous screen
    }

    /**
     * The alert is shown before the preference is saved, and it is shown whatever is saved.
     */
    public final void onFire() {
        Alert na = new Alert(AppState.strings.getWord(3), null, null, AlertType.CONFIRMATION);
        na.setString(strings.getWord(68)); // Set the txt of the alert
        EmsakiaMIDlet.display.setCurrent(na); // Set it to be the current screen (Display it)
        

        System.out.println("pointer num fire  " + selected);
        Preferences.setMethodIndex(selected-1);
        Preferences.saveSettings();
        // Other code reads this flag; setting it here marks that a setting changed.
        AppState.settingsChanged = true;
    }
}

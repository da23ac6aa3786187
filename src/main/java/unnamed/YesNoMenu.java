/*
 * Opens on the row that matches Preferences.isDst(). On fire it stores the picked row through
 * Preferences and then sets AppState.settingsChanged.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Yes or no setting for daylight saving time; item 1 means yes and item 2 means no.
 */
public final class YesNoMenu extends ScrollListCanvas {
    public Displayable previous;
    private Language strings = AppState.strings;
    private String[] menuItems = {AppState.strings.getWord(63), AppState.strings.getWord(64)};

    public YesNoMenu(Displayable previous) {
        this.previous = previous;
        setLabels(AppState.strings.getWord(62), AppState.strings.getWord(34), AppState.strings.getWord(41));
        setItems(this.menuItems);
        if (Preferences.isDst()) {
            setSelected(1);
        } else {
            setSelected(2);
        }
    }

    @Override // unnamed.ScrollListCanvas
    public final void onLeftKey() {
        // The left key acts as fire.
        System.out.println(new StringBuffer().append("pointer num left  ").append(super.selected).toString());
        onFire();
    }

    @Override // unnamed.ScrollListCanvas
    public final void onRightKey() {
        // Back leaves the setting as it was.
        EmsakiaMIDlet.display.setCurrent(this.previous);
    }

    @Override // unnamed.ScrollListCanvas
    public final void onFire() {
        Alert waitingAlert = new Alert(AppState.strings.getWord(3), null, null, AlertType.CONFIRMATION);
        waitingAlert.setString(this.strings.getWord(68));
        // The alert keeps the default timeout and, shown with setCurrent(Alert), returns to this
        // list afterwards; the save runs right after it is set.
        EmsakiaMIDlet.display.setCurrent(waitingAlert);
        // Any other selection saves nothing but still sets settingsChanged.
        switch (super.selected) {
            case 1:
                Preferences.setDst(true);
                Preferences.saveSettings();
                break;
            case 2:
                Preferences.setDst(false);
                Preferences.saveSettings();
                break;
        }
        AppState.settingsChanged = true;
    }
}

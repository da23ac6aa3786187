/*
 * Saves the asr method picked from a two-item list through Preferences and sets
 * AppState.settingsChanged.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

/**
 * Lets the user pick the asr method; list positions are 1-based, stored methods 0-based.
 */
public final class MethodChoiceMenu extends ScrollListCanvas {
    public Displayable previous;
    private Language strings = AppState.strings;
    /**
     * Set and cleared within one onFire call, so it guards only against re-entry during that call.
     */
    private int busy = 0;
    private String[] menuItems = {AppState.strings.getWord(58), AppState.strings.getWord(59)};

    public MethodChoiceMenu(Displayable previous) {
        this.previous = previous;
        setLabels(AppState.strings.getWord(57), AppState.strings.getWord(34), AppState.strings.getWord(41));
        setItems(this.menuItems);
        // Opens on the row of the stored method.
        setSelected(Preferences.getAsrMethod() + 1);
    }

    @Override // unnamed.ScrollListCanvas
    public final void onLeftKey() {
        System.out.println(new StringBuffer().append("pointer num left  ").append(super.selected).toString());
        onFire();
    }

    @Override // unnamed.ScrollListCanvas
    public final void onRightKey() {
        EmsakiaMIDlet.display.setCurrent(this.previous);
    }

    @Override // unnamed.ScrollListCanvas
    public final void onFire() {
        if (this.busy == 0) {
            this.busy = 1;
            Alert waitingAlert = new Alert(AppState.strings.getWord(3), null, null, AlertType.CONFIRMATION);
            waitingAlert.setString(this.strings.getWord(68));
            waitingAlert.setTimeout(500);
            // A 500 ms alert shown with setCurrent(Alert) returns to the screen that was current,
            // this list, once it times out.
            EmsakiaMIDlet.display.setCurrent(waitingAlert);
            // Row 1 stores method 0 and row 2 method 1; saveSettings runs after the set, so the
            // new value is what gets saved.
            int selectedMethod = super.selected - 1;
            Preferences.setAsrMethod(selectedMethod);
            System.out.println(new StringBuffer().append("shafiMethod.getSelectedIndex() ").append(selectedMethod).toString());
            Preferences.saveSettings();
            AppState.settingsChanged = true;
            this.busy = 0;
        }
    }
}

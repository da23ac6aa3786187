/*
 * Lets the user switch the interface among four languages; a list slot minus one is the
 * Language.language index. Picking the active language only shows an info alert, while picking
 * another asks for confirmation. A yes stores and loads the new language, shows a SplashCanvas and
 * starts a thread that rebuilds the main CalendarCanvas. Once yes sets busy, it blocks both keys
 * and fire for the rest of the switch.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class LanguageMenu extends ScrollListCanvas implements Runnable, CommandListener {
    public Displayable previous;
    private boolean busy = false;
    private Alert confirmAlert;
    private Command yesCommand;
    private Command noCommand;
    /**
     * Set to 1 by the first yes and not reset here, so any later yes on this instance does
     * nothing.
     */
    public int handled = 0;
    private Language strings = AppState.strings;
    private String[] languageNames = {"العربية", "English", "Francais", "اردو"};

    public LanguageMenu(Displayable previous) {
        this.previous = previous;
        this.busy = false;
        setLabels(AppState.strings.getWord(47), AppState.strings.getWord(34), AppState.strings.getWord(41));
        setItems(this.languageNames);
        setSelected(Language.language + 1);
    }

    @Override // unnamed.ScrollListCanvas
    public final void onLeftKey() {
        System.out.println(new StringBuffer().append("pointer num left  ").append(super.selected).toString());
        if (!this.busy) {
            onFire();
        }
    }

    @Override // unnamed.ScrollListCanvas
    public final void onRightKey() {
        if (!this.busy) {
            EmsakiaMIDlet.display.setCurrent(this.previous);
        }
    }

    @Override // unnamed.ScrollListCanvas
    public final void onFire() {
        if (!this.busy) {
            // The active language's name is one of words 4 to 7 by index, the same words the
            // confirmation uses.
            if (Language.language == super.selected - 1) {
                Alert dialog = new Alert(this.strings.getWord(3), null, null, AlertType.INFO);
                String active = Language.language == 0 ? AppState.strings.getWord(4) : Language.language == 1 ? AppState.strings.getWord(5) : Language.language == 2 ? AppState.strings.getWord(6) : AppState.strings.getWord(7);
                dialog.setString(new StringBuffer().append(AppState.strings.getWord(25)).append(" ").append(active).toString());
                dialog.setTimeout(Alert.FOREVER);
                // Naming this list as the next screen brings the user back here once the FOREVER
                // alert is dismissed.
                EmsakiaMIDlet.display.setCurrent(dialog, this);
                return;
            }
            if (!this.busy) {
                EmsakiaMIDlet.display.setCurrent(buildConfirmAlert());
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Runs on the thread started by commandAction after Language.language is set and the
        // dictionary loaded, so the CalendarCanvas built here sees the new language.
        try {
            Preferences.timer.cancel();
            Thread.sleep(500L);
            AppState.mainScreen = new CalendarCanvas(EmsakiaMIDlet.instance, 8);
            EmsakiaMIDlet.display.setCurrent(AppState.mainScreen);
        } catch (Exception ex) {
            Alert errorDialog = new Alert(" fg exception in thread ", new StringBuffer().append(ex.toString()).append(":").append(ex.getMessage()).toString(), null, AlertType.ERROR);
            errorDialog.setTimeout(Alert.FOREVER);
            EmsakiaMIDlet.display.setCurrent(errorDialog);
        }
    }

    private Displayable buildConfirmAlert() {
        // The text is word 11 plus the chosen language's name: selected 1 to 4 gives word 4 to 7,
        // e.g. slot 2 gives word 5.
        this.confirmAlert = new Alert(AppState.strings.getWord(3), new StringBuffer().append(AppState.strings.getWord(11)).append(" ").append(AppState.strings.getWord(super.selected + 3)).toString(), null, AlertType.CONFIRMATION);
        this.confirmAlert.setTimeout(Alert.FOREVER);
        this.confirmAlert.setCommandListener(this);
        this.yesCommand = new Command(AppState.strings.getWord(1), Command.OK, 1);
        this.noCommand = new Command(AppState.strings.getWord(2), Command.CANCEL, 1);
        this.confirmAlert.addCommand(this.yesCommand);
        this.confirmAlert.addCommand(this.noCommand);
        return this.confirmAlert;
    }

    @Override // javax.microedition.lcdui.CommandListener
    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == this.yesCommand) {
            if (this.handled == 0) {
                this.handled = 1;
                this.busy = true;
                SplashCanvas splash = new SplashCanvas();
                EmsakiaMIDlet.display.setCurrent(splash);
                try {
                    // An exception here leaves busy and handled set, with the error alert shown
                    // over the splash.
                    int languageIndex = super.selected - 1;
                    Language.language = languageIndex;
                    AppState.strings.saveLanguage(languageIndex);
                    AppState.strings.loadDictionary(languageIndex);
                    new Thread(this).start();
                } catch (Exception ex) {
                    Alert failAlert = new Alert("ERROR", ex.toString(), null, AlertType.ERROR);
                    failAlert.setTimeout(Alert.FOREVER);
                    EmsakiaMIDlet.display.setCurrent(failAlert);
                }
            }
        } else if (cmd == this.noCommand) {
            // No returns to this list without changing anything.
            EmsakiaMIDlet.display.setCurrent(this);
        }
    }
}

/*
 * Lists country names in the current language and opens a CountryBrowser for the chosen one; the
 * right key returns to the previous screen. List positions are 1-based. For language 0,
 * shuffleOrder maps the stored country index to its list slot on entry, and keyOrder maps a list
 * slot back to the index passed to CountryBrowser.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;

public final class ItemListMenu extends ScrollListCanvas {
    public Displayable previous;
    public CountryBrowser itemScreen;
    public Vector countryNames = new Vector();
    private Language strings = AppState.strings;

    public ItemListMenu(Displayable previous) {
        this.previous = previous;
        setLabels(AppState.strings.getWord(65), AppState.strings.getWord(34), AppState.strings.getWord(41));
        loadItems();
        setItems(this.countryNames);
        if (Language.language == 0) {
            setSelected(CountryBrowser.shuffleOrder[Preferences.getCountryIndex()] + 1);
        } else {
            setSelected(Preferences.getCountryIndex() + 1);
        }
    }

    private void loadItems() {
        // Cleared first, so a second call would not append the names twice; each name is trimmed.
        this.countryNames.removeAllElements();
        if (Language.language == 0) {
            for (int i = 0; i < CountryBrowser.arabicNames.length; i++) {
                this.countryNames.addElement(CountryBrowser.arabicNames[i].trim());
            }
            return;
        }
        if (Language.language == 2) {
            for (int i = 0; i < CountryBrowser.frenchNames.length; i++) {
                this.countryNames.addElement(CountryBrowser.frenchNames[i].trim());
            }
        } else if (Language.language == 3) {
            for (int i = 0; i < CountryBrowser.frenchNames.length; i++) {
                this.countryNames.addElement(CountryBrowser.urduNames[i].trim());
            }
        } else {
            for (int i = 0; i < CountryBrowser.englishNames.length; i++) {
                this.countryNames.addElement(CountryBrowser.englishNames[i].trim());
            }
        }
    }

    @Override // unnamed.ScrollListCanvas
    public final void onLeftKey() {
        System.out.println(new StringBuffer().append("pointer num left  ").append(super.selected).toString());
        onFire();
    }

    @Override // unnamed.ScrollListCanvas
    public final void onRightKey() {
        this.itemScreen = null;
        // The browser is dropped, so a later fire builds a fresh one.
        EmsakiaMIDlet.display.setCurrent(this.previous);
    }

    @Override // unnamed.ScrollListCanvas
    public final void onFire() {
        System.out.println(new StringBuffer().append("pointer num fire  ").append(super.selected).toString());
        // e.g. the third row gives index 2, which for language 0 becomes keyOrder[2].
        int selectedIndex = super.selected - 1;
        if (Language.language == 0) {
            this.itemScreen = new CountryBrowser(CountryBrowser.keyOrder[selectedIndex], this);
        } else {
            this.itemScreen = new CountryBrowser(selectedIndex, this);
        }
        EmsakiaMIDlet.display.setCurrent(this.itemScreen);
    }
}

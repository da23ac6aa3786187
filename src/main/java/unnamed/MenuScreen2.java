/*
 * Shows a two-item settings list on ScrollListCanvas. Fire or the left soft key opens LanguageMenu
 * for item 1 or MenuScreen for item 2, passing this screen as the parent, and the right soft key
 * returns to parent.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Displayable;

public final class MenuScreen2 extends ScrollListCanvas {

    public Displayable parent,subScreen;
    private String[] menuItems = 
        {AppState.strings.getWord(47),AppState.strings.getWord(49) };

    public MenuScreen2(Displayable parent) {
        this.parent = parent;
        setLabels(AppState.strings.getWord(33), AppState.strings.getWord(34), AppState.strings.getWord(41));
        setItems(menuItems);
    }

    public final void onLeftKey() {
        System.out.println("pointer num left  " + selected);
        onFire();
    }

    public final void onRightKey() {
        subScreen = null;
        EmsakiaMIDlet.display.setCurrent(parent);
    }

    public final void onFire() {

        System.out.println("pointer num fire  " + selected);

        // selected is 1-based, as ScrollListCanvas keeps it, so case 1 is the first menu item.
        switch (selected) {
            case 1:
                subScreen = new LanguageMenu(this);
                break;
            case 2:
                subScreen = new MenuScreen(this);
                break;

               }
               EmsakiaMIDlet.display.setCurrent(subScreen);
    }
    
    
    
}

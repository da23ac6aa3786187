package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

/**
 * Top menu with three entries that open MenuScreen2, the help page and the about screen. selected
 * is 1-based to match the cases below.
 */
public final class MainMenu extends ScrollListCanvas {

    // The previous screen to go back to
    public Displayable previousScreen;
    /**
     * The labels are read once, when the menu is built, in the language active at that moment.
     */
    private String[] menuItems = {
            AppState.strings.getWord(33),
            AppState.strings.getWord(32),
            AppState.strings.getWord(48)
        };

    public MainMenu(Displayable prev) {
        previousScreen = prev; // Get the prev screen
        setLabels(AppState.strings.getWord(43), AppState.strings.getWord(34), AppState.strings.getWord(41)); // Initialize the labels
        setItems(menuItems); // Pass the options strings to the parent class

    }

    /**
     * The left soft key does the same as fire.
     */
    public final void onLeftKey() { // When LSK is pressed
        System.out.println("pointer num left  " + selected);
        onFire(); // Do what enter does
    }

    public final void onRightKey() { // When RSK is pressed

        EmsakiaMIDlet.display.setCurrent(previousScreen); // Go to the previous screen
    }

    public final void onFire() {
        System.out.println("pointer num fire  " + selected);
        switch (selected) {
            case 1:
                EmsakiaMIDlet.display.setCurrent(new MenuScreen2(this)); // Display MenuScreen2

                break;
            case 2:
               
                try{
                    
                    // Each language has its own title image and help text file. Any value other
                    // than 0 to 2 takes the Urdu pair.
                    Image helpImage=null ;
                    String helpFile = null;
                    if (Language.language == 0){
                        helpImage = Image.createImage("/Titles/Ar/em_title_help_ar.png");
                        helpFile = "/help.txt";
                    }else if (Language.language == 1){
                        helpImage = Image.createImage("/Titles/En/em_title_help_en.png");
                        helpFile = "/ehelp.txt";
                    }else if (Language.language == 2){
                        helpImage = Image.createImage("/Titles/Fr/em_title_help_fr.png");
                        helpFile = "/fhelp.txt";
                     }else {
                        helpImage = Image.createImage("/Titles/Ur/em_title_help_ur.png");
                        helpFile ="/uhelp.txt";
                     }
                    
                    
                    
                      HelpPage helpPage = new HelpPage(helpFile,helpImage,this); // Create the help page
                       EmsakiaMIDlet.display.setCurrent(helpPage); // Display the help page
                }catch(IOException e){
                    e.printStackTrace();
                }

                break;
            case 3:
               
              AboutScreen aboutScreen = new AboutScreen(this); // Create AboutScreen
              EmsakiaMIDlet.display.setCurrent(aboutScreen); // Display AboutScreen

              break;
        }
    }
}

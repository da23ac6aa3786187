/*
 * Shows a scrolling list of eight settings entries and opens the screen that matches the selected
 * one, passing itself as the parent so that screen can come back here. The constructor clears
 * AppState.settingsChanged, and editors opened from here can set it again. The right key then goes
 * back to returnScreen, or, when the flag is set, shows a SplashCanvas while run() builds a new
 * CalendarCanvas on a separate thread.
 */
package unnamed;

import core.EmsakiaMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Displayable;

public final class MenuScreen extends ScrollListCanvas implements Runnable {

	public  Displayable returnScreen ;
	public  Displayable currentScreen ;
	/**
	 * Labels are read from AppState.strings while field initializers run, before the constructor
	 * body, so they use the language current at creation; entry six joins words 65 and 66 with a
	 * dash.
	 */
	private String[] menuItems = new String[] { 
            AppState.strings.getWord(60),
            AppState.strings.getWord(61),
            AppState.strings.getWord(51),
            AppState.strings.getWord(57),
            AppState.strings.getWord(62),
            AppState.strings.getWord(65) +" - " + AppState.strings.getWord(66),
            AppState.strings.getWord(78),
            AppState.strings.getWord(82)
           
        };
    
    
	public MenuScreen(Displayable returnScreen) {
		AppState.settingsChanged = false ;
		this.returnScreen =  returnScreen ;
        setLabels(AppState.strings.getWord(49), AppState.strings.getWord(34), AppState.strings.getWord(41));
        setItems(menuItems);
	}

	public void onLeftKey() {
		System.out.println("pointer num left  "+super.selected);
        this.onFire();
	}

	public void onRightKey() {
		if(AppState.settingsChanged){
			EmsakiaMIDlet.display.setCurrent(new SplashCanvas());
			new Thread(this).start();	 
		  
		}else{  
		    EmsakiaMIDlet.display.setCurrent(returnScreen);
	        }
	}
	  public void onFire() {
		  // super.selected values 1 to 8 each open one screen; any other value does nothing.
		  switch (super.selected)  {
	        case 1: {
                currentScreen = new HelpScreen(this) ;
	            EmsakiaMIDlet.display.setCurrent(currentScreen);                 
                break;
	        }
	        case 2: {
	        	currentScreen = new AlarmTimeEditor(this) ;
	            EmsakiaMIDlet.display.setCurrent(currentScreen);                
	            
	            break;
	        }	 
	        case 3: {
	        	 
		        	currentScreen = new ConfirmScreen(this) ;
		            EmsakiaMIDlet.display.setCurrent(currentScreen);                
		            
		            break;
		        }	 
		     case 4: {
		        	currentScreen = new  MethodChoiceMenu(this) ;
			    	EmsakiaMIDlet.display.setCurrent(currentScreen);                
			            
			     break;
			     }	 
		     case 5: {
		        	currentScreen = new YesNoMenu(this) ;
		            EmsakiaMIDlet.display.setCurrent(currentScreen);                
		            
		            break;
		        }	 
		    case 6: {
		        	currentScreen = new  ItemListMenu(this) ;
		            EmsakiaMIDlet.display.setCurrent(currentScreen);                
		            
		              break;
		    } 
		     
		    case 7: {
	        	currentScreen = new ResultScreen(this) ;
	            EmsakiaMIDlet.display.setCurrent(currentScreen);     
	           
	            break;
	        }
		    case 8: {
		    	DatesPicker dateEditor = new DatesPicker(this) ;
	            
		          EmsakiaMIDlet.display.setCurrent(dateEditor);
	     	 
              break; 
	        }		       	    	   
	}
	  }
	 
	public void run(){
	    try { 
	        // The preferences timer is cancelled before the 500 ms wait, and the new canvas
	        // replaces AppState.mainScreen before it is displayed.
	        Preferences.timer.cancel(); 
	    	Thread.sleep(500);
			AppState.mainScreen =new CalendarCanvas(EmsakiaMIDlet.instance,8);
			EmsakiaMIDlet.display.setCurrent(AppState.mainScreen);
	       
	    } catch (Exception e) {

			// Any exception in this sequence ends in an INFO alert that shows the exception text
			// for 200 ms.
			Alert a = new Alert("exception in thread worker ",
					e.toString()+"+sep+"+e.getMessage(), null, AlertType.INFO);
			a.setTimeout(200);
			EmsakiaMIDlet.display.setCurrent(a);
		}
	}
	  
}

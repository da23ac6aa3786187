/*
 * Lets the user type a month and a day with the number keys on a full-screen canvas, starting from
 * the date in Preferences.getRamadanMillis(). One field is active at a time, and digits go to it.
 * LEFT and RIGHT switch fields and check the one being left. The left soft key validates both and
 * saves, and the right soft key returns to parentDisplayable without saving. A failed check
 * restores the field's earlier text and shows an error alert. paint draws the localized images and
 * both numbers at positions set by the landscape flag.
 */
package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RamadanDateEditor extends BaseCanvas  {

	
	private boolean inputEnabled = true;
	private Alert alert;

	/**
	 * Exactly one of editingMonth and editingDay is true; keyPressed flips them together.
	 */
	private boolean editingMonth = true ;
	private boolean editingDay = false ;

	/**
	 * currentInput keeps the active field's text from when that field was entered, because digits
	 * change dayText or monthText, not currentInput. Leaving a field copies that entry value into
	 * previousMonth or previousDay, which the validity checks restore on failure.
	 */
	private String currentInput = "" ;
	private String dayText = "" ;
	private String monthText = "" ;
	/**
	 * February has 29 days here, so 29 February passes validation in any year.
	 */
	private int[] daysInMonth = new int[] { 31, 29, 31, 30, 31, 30, 31, 31,
			30, 31, 30, 31 };
	private Language strings = AppState.strings ; 
	public boolean landscape = false ;

	private Image selectorImage ;
	private Image editorImage;
	
	private Image messageImage ;
	
	public String previousMonth ="" ;
	public String previousDay = "" ;
	public	Displayable parentDisplayable ;
	public int ramadanDay ;
	public int ramadanMonth = 1 ;


	public RamadanDateEditor( Displayable parentDisplayable  ) {  		
		
		
		this.parentDisplayable = parentDisplayable ; 
			// The starting day and month come from Preferences.getRamadanMillis(), not the system clock;
			// Calendar.MONTH is zero-based, hence the +1 (March gives "3").
			Date d = new Date() ;
			d.setTime(Preferences.getRamadanMillis()) ;
			Calendar c = Calendar.getInstance() ;
			c.setTime(d); 
			int day = c.get(Calendar.DATE) ;
			int month = c.get(Calendar.MONTH) +1;
			
			dayText   =String.valueOf(day);  
			monthText =String.valueOf(month);
			
			// The month field is edited first, so currentInput holds the month's value on entry.
			currentInput = monthText ;
			previousDay = dayText ;
			previousMonth =   monthText;
  
        // loadImage returns null for a missing file instead of throwing, so construction carries
        // on.
        updateLayout();  
       loadLocalizedImages();
       selectorImage = loadImage("/Settings/rmdn_time_editor_active.png"); 

		setFullScreenMode(true);
  
	super.title=AppState.strings.getWord(80);
	    
	}
 
 
	private  void updateLayout() {
       updateImages();
    }
	/**
	 * Picks the editor and message images from the Ar, En, Fr or Ur folder for Language.language
	 * values 0 to 3.
	 */
	private  void loadLocalizedImages() {
		try {
			if (Language.language == 0) { // Arabic
				editorImage = loadImage("/Settings/Ar/rmdn_time_editor_02_ar.png");
				messageImage = loadImage("/Settings/Ar/rmdn_time_message_02_ar.png");
				Image.createImage("/Commands/Ar/em_cmnd_back_ar.png");
				Image.createImage("/Commands/Ar/em_cmnd_ok_ar.png");
				Image.createImage("/Titles/Ar/rmdn_title_settings_ar.png");
				

			} else if (Language.language == 1) { // English
				editorImage = loadImage("/Settings/En/rmdn_time_editor_02_en.png");
				messageImage = loadImage("/Settings/En/rmdn_time_message_02_en.png");
				Image.createImage("/Commands/En/em_cmnd_back_en.png");
				Image.createImage("/Commands/En/em_cmnd_ok_en.png");
				Image.createImage("/Titles/En/rmdn_title_settings_en.png");

			} else if (Language.language == 2) { // French
				editorImage = loadImage("/Settings/Fr/rmdn_time_editor_01_fr.png");
				messageImage = loadImage("/Settings/Fr/rmdn_time_message_02_fr.png");
				Image.createImage("/Commands/Fr/em_cmnd_back_fr.png");
				Image.createImage("/Commands/Fr/em_cmnd_ok_fr.png");
				Image.createImage("/Titles/Fr/rmdn_title_settings_fr.png"); 

			} else if (Language.language == 3) { // Urdu
				System.out.println("1");
				editorImage = loadImage("/Settings/Ur/rmdn_time_editor_02_ur.png");
				System.out.println("2");
				messageImage = loadImage("/Settings/Ur/rmdn_time_message_02_ur.png");
				System.out.println("3");
				Image.createImage("/Commands/Ur/em_cmnd_back_ur.png");
				System.out.println("4");
				Image.createImage("/Commands/Ur/em_cmnd_ok_ur.png");
				System.out.println("5");
				Image.createImage("/Titles/Ur/rmdn_title_settings_ur.png"); 
				System.out.println("6");

			}
		} catch (IOException e) {
			e.printStackTrace();

		}

	}

	private static Image loadImage(String filename) {
		try {
			return Image.createImage(filename);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}



	
	
	public final void keyPressed(int key) {
    	boolean numberHandled = false;
    	 
    	// KEY_NUM0 to KEY_NUM9 are consecutive key codes, so subtracting KEY_NUM0 gives the digit
    	// 0 to 9.
    	if ((key >= KEY_NUM0) && (key <= KEY_NUM9)) {
    		if (inputEnabled) { 
    			
    			if (editingDay) {
    				appendDayDigit(key - KEY_NUM0);
    				
    			} else {
    				appendMonthDigit(key - KEY_NUM0);
    				 
    			}    			  
    		}    		
    		
    		// Marking the key as handled stops digit keys, which getGameAction can map to
    		// directions on some devices, from also switching fields below.
    		numberHandled = true;
    	}
    	
    	switch (key) {
    	case -6: // left soft key
			// The && skips the day check when the month is invalid, so the day is only measured
			// against a valid month's length.
			if ((isMonthValid())&&(isDayValid())) {
				confirmDate();	             				
			} else {	              				
				showInvalidDateAlert();
			}			 
    		break;
    	case -7: // right soft key
    		EmsakiaMIDlet.display.setCurrent(parentDisplayable); 
    		break;
        }
    	
    	if (!numberHandled) {
	        int gameAction = getGameAction(key);
	        
	        switch (gameAction) { 
	        case Canvas.RIGHT:
	        	if(editingMonth == true ){
	        		  editingDay = true;
		              editingMonth = !editingMonth;
		              // The month is checked after the switch, so the day field becomes active
		              // even when the month is rejected and reset.
		              previousMonth = currentInput ; 
		              currentInput = dayText ;
		              if(!isMonthValid()){
		            	  showInvalidDateAlert();
		              }
	        	}
	              
	              break;
	        case Canvas.LEFT: 
	        	if(editingDay == true ){
              		 editingMonth = true;
	                 editingDay = !editingDay;
	                 previousDay  = currentInput ;
	                 currentInput = monthText ; 
	                 if(!isDayValid()){
	                 showInvalidDateAlert();
	                 }
	        	}
	              break;
	        }
    	}
        
        repaint();

	}
 
	
	private boolean isMonthValid()
	{ 
	
		// Rejects a leading zero and values outside 1 to 12. For example, typing 0 after "3" gives
		// "0", which fails, and monthText returns to previousMonth.
		if( (monthText.charAt(0)=='0')||( Integer.parseInt(monthText) > 12 )||( Integer.parseInt(monthText) < 1 ) ){
			monthText = previousMonth ;
			return false;
		}else{
			return true;
		}

	}
	private boolean isDayValid()
	{
		// The month length comes from monthText, so the month must already be valid. With month 4,
		// day 31 exceeds daysInMonth[3] = 30, and dayText reverts to previousDay.
		if( (dayText.charAt(0)=='0')||( Integer.parseInt(dayText) > daysInMonth[Integer.parseInt(monthText)-1] ) ||( Integer.parseInt(monthText) < 1 )  ) {
			dayText = previousDay ;
			return false;
		}else{
			return true;
		}

	}
	private void appendMonthDigit(int digit) {
		
		String digitString = String.valueOf(digit);
		// Keeps at most two digits. A second digit is appended only after a lone "1" and only if
		// it is 0, 1 or 2. So "1" then 2 gives "12", "1" then 7 gives "7", and any digit after
		// "12" starts over.
		if ((monthText.length() < 2) && (monthText.charAt(0) == '1')) {
			if(digitString.equals("0") || digitString.equals("1") || digitString.equals("2") ) {
				monthText += digitString;
			}else{
				monthText = digitString;
			}
		} else {
			monthText = digitString;
		}
	}
	private void appendDayDigit(int digit) {
		
		String digitString = String.valueOf(digit);
		// A lone first digit below 3 takes any second digit ("2" then 9 gives "29"). A lone "3"
		// takes only 0 or 1. A full two-digit day starts over with the new digit. Results such as
		// "05" are left for isDayValid to reject.
		if ((dayText.length() < 2) && (dayText.charAt(0) < '3')) {
			dayText += digitString;
		} else if ((dayText.length() < 2) && (dayText.charAt(0) == '3'))
		{
			if(digitString.equals("0") || digitString.equals("1") ) {
				dayText += digitString;
			}
			else{dayText = digitString;}
		}
		else {
			dayText = digitString;
		}
	} 
	private void showInvalidDateAlert() {
		
		 
		switch(Language.language) {
		 case 0: // Arabic
			 alert = new Alert("\u062e\u0637\u0623","\u062a\u0627\u0631\u064a\u062e \u062e\u0637\u0623",null, AlertType.ERROR) ;
			 break;
		 case 1: // English
			alert = new Alert("Error","Invalid date",null, AlertType.ERROR) ;
			 break;
		 case 2: // French
			alert = new Alert("Error","date Invalide",null, AlertType.ERROR) ; 
   			 break;
		 case 3: // Urdu
			 alert = new Alert("\u063a\u0644\u0637\u0649","\u063a\u0644\u0637 \u062a\u0627\u0631\u064a\u062e",null, AlertType.ERROR) ;
   			 break;
		}
			
		 
		// The alert stays for five seconds, then the display returns to this canvas with its
		// restored values.
		alert.setTimeout(5000);
		EmsakiaMIDlet.display.setCurrent(alert, this); 
         
	}

	 

    private void confirmDate()
    {
		Alert dlg = null ;
		
		// Both texts have passed validation before this call, so parseInt gets one or two digits
		// with no leading zero.
		this.ramadanDay = Integer.parseInt(dayText);
		this.ramadanMonth =Integer.parseInt(monthText);
		
		switch(Language.language) {
		case 0: // Arabic
			dlg = createAlert("\u062a\u0623\u0643\u064a\u062f", " \u062a\u0645\u062a \u0627\u0644\u0625\u0636\u0627\u0641\u0629 \u0628\u0646\u062c\u0627\u062d");
			break;
		case 1: // English
			dlg = createAlert("confirmation", "Added successfully ");
			break;
		case 2: // French
			dlg = createAlert("Confirmer", " Enregistrement r\u00e9ussi");
			break;
		case 3: // Urdu
			dlg = createAlert("\u062a\u0635\u062f\u064a\u0642", " \u0627\u0636\u0627\u0641\u06c1 \u06a9\u0631\u0646\u06d2 \u0645\u064a\u06ba \u06a9\u0627\u0645\u064a\u0627\u0628");
			break;
		} 

		// The confirmation waits for the user and then shows parentDisplayable; setCurrent does
		// not block, so the saving below runs at once.
		EmsakiaMIDlet.display.setCurrent(dlg, parentDisplayable); 
		
       	Calendar calendar = Calendar.getInstance();
   	
		// The year comes from new Date(), not Preferences, so the saved date is in the device's
		// current year; the day is set before the month, so Calendar leniency can roll a day past
		// the current month's end.
		calendar.setTime(new Date()); 
				
        calendar.set(Calendar.DATE,ramadanDay );
        calendar.set(Calendar.MONTH,ramadanMonth-1 ); 
		Date wanted = calendar.getTime() ;
		System.out.println("Ramadan date        = " + wanted);
		System.out.println("Ramadan Start day   = " + calendar.get(Calendar.DAY_OF_MONTH) );
		System.out.println("Ramadan Start Month = " +  calendar.get(Calendar.MONTH));  		 
		 	   
    	// The saved date is stored, times are recomputed, and settingsChanged is set so that the
    	// menu can rebuild the main screen on exit.
    	Preferences.setRamadanMillis(wanted.getTime());
    	Preferences.saveSettings();
    	AppState.mainScreen.refresh();
		AppState.settingsChanged =true ;
    }
 
	  
	private static Alert createAlert(String title, String message) {
		Alert dlg = new Alert(title,message, null, AlertType.CONFIRMATION);		
		dlg.setTimeout(Alert.FOREVER);
		return dlg;

	}
	  public final void sizeChanged(int w, int h) {
	        // Only exact 240x320 or 320x240 sizes change landscape; any other size keeps the
	        // previous mode.
	        if ((getWidth() == 240) && (getHeight() == 320)) {
	        	landscape = false ;
	        	  
	        } else  if ((getWidth() == 320) && (getHeight() == 240)) {
	        	landscape = true ;
	        	 
	        }   
	        updateLayout();
	        
	    }
	  
	 
	public final void paint(Graphics g) {
        drawFrame(g);
       
        
		 if(landscape) {
			 
			 // Images are centred horizontally, and their vertical positions differ between
			 // landscape and portrait.
			 g.drawImage(editorImage, (getWidth()- editorImage.getWidth())/2,115 ,Graphics.TOP |Graphics.LEFT); 
		 }else {
			 
			 g.drawImage(editorImage, (getWidth()- editorImage.getWidth())/2,155 ,Graphics.TOP |Graphics.LEFT);	 
		 } 
			
		 if(landscape) {
			 
			 g.drawImage(messageImage, (getWidth()- messageImage.getWidth())/2,55 ,Graphics.TOP |Graphics.LEFT);
				
		 }else {
			 g.drawImage(messageImage, (getWidth()- messageImage.getWidth())/2,60 ,Graphics.TOP |Graphics.LEFT);
	
		 }
		 
		 
		 
		 if(landscape) {
			 
			if(editingMonth){
	        	 // The selector is offset from the editor image's left edge, by 2 or 3 pixels for
	        	 // the month and 76 for the day. A 240-wide screen with a 200-wide editor puts the
	        	 // portrait month selector at x = 20 + 3 = 23.
	        	 g.drawImage(selectorImage, 2 +(getWidth()- editorImage.getWidth())/2,152 ,Graphics.TOP |Graphics.LEFT);

	         } else{
	             // The day is highlighted
	        	 g.drawImage(selectorImage, 76 +(getWidth()- editorImage.getWidth())/2,153 ,Graphics.TOP |Graphics.LEFT);

	         }
		 }else {
			if(editingMonth){
	        	 g.drawImage(selectorImage, 3 +(getWidth()- editorImage.getWidth())/2,193 ,Graphics.TOP |Graphics.LEFT);

	         } else{
	             // The day is highlighted
	        	 g.drawImage(selectorImage, 76 +(getWidth()- editorImage.getWidth())/2,193 ,Graphics.TOP |Graphics.LEFT);


	         }
		 }  
		 
		 g.setColor(255,255,255);
		 
		  
		 if(landscape) {
				 
			 // The numbers use fixed screen coordinates, not the centred editor's edge, and are
			 // drawn in white after the images so they appear on top.
			 g.drawString(dayText , 190, 172, Graphics.TOP |Graphics.LEFT);
				
			 g.drawString(monthText , 113, 172, Graphics.TOP |Graphics.LEFT);
				
		 }else {

			 g.drawString(dayText , 145, 210, Graphics.TOP |Graphics.LEFT);
				
			 g.drawString(monthText , 68, 210, Graphics.TOP |Graphics.LEFT);
			  
		 }
	}
}

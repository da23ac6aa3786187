/*
 * Lets the user set the sohur alarm time on a full-screen canvas, starting from the time stored in
 * Preferences. keyPressed sends digit keys to enterHourDigit or enterMinuteDigit, depending on
 * which field is active. LEFT and RIGHT switch fields and run validateHours or validateMinutes
 * against savedValue as the old field is left. paint draws the localized images, a highlight over
 * the active field and the two digit strings, placed by the landscape flag that sizeChanged sets.
 * FIRE calls saveTime, which writes the new millisecond value back to Preferences and returns to
 * previousDisplay behind a confirmation alert.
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
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AlarmTimeEditor extends BaseCanvas  {
	/**
	 * parent is the screen shown again after saving or going back. loadImages runs only here, so
	 * the images follow the Language.language value current at construction.
	 */
	public AlarmTimeEditor(Displayable parent) {
        previousDisplay = parent;
         

        // The stored alarm millis are split into hour and minute strings without zero padding, so
        // a stored 04:05 becomes hours "4" and minutes "5".
        Calendar calAlarm  = Calendar.getInstance();
        calAlarm.setTime (new Date(Preferences.getSohurMillis()));
        
        int hr  =  calAlarm.get (Calendar.HOUR_OF_DAY) ;
       
        int min =  calAlarm.get (Calendar.MINUTE) ;
        hours =  hr+""; 
        minutes = min+"";
        
        System.out.println("hours from setting "+hours);
        System.out.println("mins from setting "+minutes);
        
        // Editing starts on the hours field, so the fallback used by validateHours starts as the
        // loaded hours.
        savedValue = hours;
        
        updateLayout();
        
        loadImages();
        activeImage = loadImage("/Settings/rmdn_time_editor_active.png");
        
    setFullScreenMode(true);
        super.title = AppState.strings.getWord(61);
		
        }

    private void updateLayout ()
    {
        updateImages ();

   
    }
  
    /**
     * Language.language selects the image folder: 0 Ar, 1 En, 2 Fr, 3 Ur. Any other value leaves
     * timeEditorImage and messageImage null, and paint needs timeEditorImage.
     */
    private void loadImages() {
    
		try {
			if(Language.language==0)
			{
			timeEditorImage = loadImage ("/Settings/Ar/rmdn_time_editor_01_ar.png");
			messageImage = loadImage ("/Settings/Ar/rmdn_time_message_01_ar.png");
			Image.createImage ("/Commands/Ar/em_cmnd_back_ar.png");
			Image.createImage ("/Commands/Ar/em_cmnd_ok_ar.png");
			Image.createImage ("/Titles/Ar/rmdn_title_settings_ar.png");
			
			}
			else if(Language.language==1)
			{
				timeEditorImage = loadImage ("/Settings/En/rmdn_time_editor_01_en.png");
				messageImage = loadImage ("/Settings/En/rmdn_time_message_01_en.png");
				Image.createImage ("/Commands/En/em_cmnd_back_en.png");
				Image.createImage ("/Commands/En/em_cmnd_ok_en.png");
				Image.createImage ("/Titles/En/rmdn_title_settings_en.png");
				
			}
			else if(Language.language==2)
			{
				timeEditorImage = loadImage ("/Settings/Fr/rmdn_time_editor_02_fr.png");
				messageImage = loadImage ("/Settings/Fr/rmdn_time_message_01_fr.png");
				Image.createImage ("/Commands/Fr/em_cmnd_back_fr.png");
				Image.createImage ("/Commands/Fr/em_cmnd_ok_fr.png");
				Image.createImage ("/Titles/Fr/rmdn_title_settings_fr.png");
				
			}
			else if(Language.language==3)
			{
				timeEditorImage = loadImage ("/Settings/Ur/rmdn_time_editor_01_ur.png");
				System.out.println("11");
				messageImage = loadImage ("/Settings/Ur/rmdn_time_message_01_ur.png");
				System.out.println("11");
				Image.createImage ("/Commands/Ur/em_cmnd_back_ur.png");
				System.out.println("11");
				Image.createImage ("/Commands/Ur/em_cmnd_ok_ur.png");
				System.out.println("11");
				Image.createImage ("/Titles/Ur/rmdn_title_settings_ur.png");
				System.out.println("11");
			}

		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

    /**
     * Orientation is detected only for an exact 240x320 (portrait) or 320x240 (landscape) canvas.
     * Any other size keeps the previous landscape value, which starts as false.
     */
    public final void sizeChanged (int w, int h)
    {
        updateLayout ();
        if(getWidth() ==240 && getHeight()==320 )
        	landscape=false;
        else if(getWidth() ==320 && getHeight()==240 )
        	landscape=true;

    }


    /**
     * Returns null instead of throwing when the resource can't be created, and prints a message.
     */
    private static Image loadImage (String name)
    {
        Image i = null;
        try
        {
            i = Image.createImage (name);
        }
        catch (Exception e)
        {
            System.out.println ("image can't be loaded");
        }

        return i;
    }

   /**
    * Draw order matters: the frame first, then the editor and message images, then the highlight
    * on the active field, then the white digit text on top of them.
    */
   public final void paint (Graphics g)
    {
        drawFrame (g);

       // The editor image is centred horizontally, and its left edge (width - imageWidth)/2 is
       // also the origin for the highlight offsets below. For example, a 240-wide canvas and a
       // 200-wide image give x = 20, so the portrait hours highlight sits at 23.
       if(landscape)
    	  g.drawImage(timeEditorImage,(getWidth()-timeEditorImage.getWidth())/2, 115, Graphics.LEFT | Graphics.TOP);
        else
            g.drawImage(timeEditorImage,(getWidth()-timeEditorImage.getWidth())/2, 155, Graphics.LEFT | Graphics.TOP);

       if(landscape)
       g.drawImage(messageImage,(getWidth()-messageImage.getWidth())/2, 55, Graphics.LEFT | Graphics.TOP);
       else g.drawImage(messageImage,(getWidth()-messageImage.getWidth())/2, 60, Graphics.LEFT | Graphics.TOP);
       // activeImage marks the field being edited: about 2 to 3 px into the editor image for
       // hours, and 76 px in for minutes.
       if(landscape){

       if (editingHours)
           g.drawImage (activeImage, 2+((getWidth()-timeEditorImage.getWidth())/2), 152, Graphics.LEFT | Graphics.TOP);
       else
           g.drawImage (activeImage, 76+((getWidth()-timeEditorImage.getWidth())/2), 153, Graphics.LEFT | Graphics.TOP);}
       
       else {
    	   if (editingHours)
               g.drawImage (activeImage, 3 +((getWidth()-timeEditorImage.getWidth())/2), 193, Graphics.LEFT | Graphics.TOP);
           else
               g.drawImage (activeImage, 76+((getWidth()-timeEditorImage.getWidth())/2), 193, Graphics.LEFT | Graphics.TOP);
       }
       g.setColor(255, 255, 255);
       
       // Unlike the images, the digit strings use absolute coordinates that do not depend on
       // getWidth().
       if(landscape){
       g.drawString (minutes, 190, 172, Graphics.TOP | Graphics.LEFT);
      
       g.drawString (hours, 113, 172, Graphics.TOP | Graphics.LEFT);
       }else {
    	   g.drawString (minutes, 145, 210, Graphics.TOP | Graphics.LEFT);
    	      
           g.drawString (hours, 68, 210, Graphics.TOP | Graphics.LEFT);
       }

       // The format label is drawn only in portrait.
       if(!landscape){
       g.setFont (Font.getFont (Font.FACE_PROPORTIONAL,
                                       Font.STYLE_BOLD,
                                       Font.SIZE_SMALL));
       g.setColor(255, 255, 255);
       // formatLabels has four entries, so Language.language must be 0 to 3. The label is centred
       // and sits 5 px above the bottom bar.
       g.drawString (formatLabels[Language.language],((getWidth()-(g.getFont().stringWidth(formatLabels[Language.language])))/2),(getHeight()-bottomImage.getHeight()-5-g.getFont().getHeight()),Graphics.LEFT|Graphics.TOP);
       }


    }

    private String formatLabels[] = { "نظام 24 ساعة", "24h format", "24h format" ,"24  \u06af\u06be\u0646\u0679\u06d2  \u0628\u0646\u0627\u0648\u0679"};

    private Language stateRef = AppState.strings;

    /**
     * Set by sizeChanged; paint takes every y position from it.
     */
    public boolean landscape=false;
  
    private Image timeEditorImage, activeImage,messageImage;

    /**
     * While true, the next digit in that field replaces the whole value instead of being appended.
     * Each flag is set back to true when the user leaves its field.
     */
    public boolean freshHour = true;
    public boolean freshMinute = true;
	private Displayable previousDisplay;
    private boolean inputActive = true;
    /**
     * Exactly one of editingHours and editingMinutes is true at a time, because LEFT and RIGHT
     * flip both together.
     */
    private boolean editingHours = true;
    private boolean editingMinutes = false;
    /**
     * Holds the value of the field being edited as it was on entry. The validators restore it when
     * the value is out of range.
     */
    private String savedValue = "";

    /**
     * Kept as strings of one or two digits so that digit entry can append characters; saveTime
     * parses them.
     */
    private String hours=null;
    private String minutes = null;

    /**
     * Digit keys edit the active field. keyCode -6 or the FIRE game action saves, and keyCode -7
     * returns to previousDisplay without saving. LEFT and RIGHT switch fields, and the screen is
     * repainted after every key.
     */
    public final void keyPressed (int keyCode)
    {
        boolean consume = true;

        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
        {
            if (inputActive)
            {
                if (editingHours)
                    enterHourDigit (keyCode - Canvas.KEY_NUM0);
                else
                    enterMinuteDigit (keyCode - Canvas.KEY_NUM0);
            }
            // Clearing consume keeps a digit key from also being read as a LEFT or RIGHT game
            // action below.
            consume = false;
        }
        else if(keyCode == -6 || getGameAction(keyCode) == Canvas.FIRE)
        {saveTime ();
        }
		else if(keyCode==-7)
		{
			System.out.println("Time in back state");
            EmsakiaMIDlet.display.setCurrent(this.previousDisplay);
		}

        // For the save and back keys consume stays true, so their game action is still checked
        // here, but only LEFT and RIGHT act.
        if (consume)
        {
            switch (getGameAction (keyCode))
            {
                case Canvas.LEFT:
                	// Moving back to hours validates the minutes being left. It then records the
                	// current hours as the fallback for the next check.
                	if (editingMinutes)
                		{
                		editingHours = true; freshMinute = true;
                		editingMinutes = !editingMinutes;
                        validateMinutes();
                        savedValue = hours;}
                    break;
                case Canvas.RIGHT:
                	// Moving to minutes validates the hours being left against savedValue, then
                	// records the current minutes as the next fallback.
                	if (editingHours)
                		{editingMinutes = true; freshHour = true;
                		editingHours = !editingHours;
                		 validateHours();
                         savedValue = minutes;
                		}
                		
                    break;
            }
        }
        repaint ();
    }

    /**
     * Accepts 0 to 23. Anything else is replaced by savedValue. hours is never empty here, because
     * entry always sets at least one digit.
     */
    private void validateHours ()
    {
        if (Integer.parseInt(hours) > 23 || Integer.parseInt(hours) < 0){
            this.hours = savedValue;}
    }

    /**
     * Keeps values from 0 to 60. Anything else is replaced by savedValue, which holds the minutes
     * as they were when the field was entered.
     */
    private void validateMinutes ()
    {
        if ( Integer.parseInt(minutes) > 60 || Integer.parseInt(minutes) < 0){
        	this.minutes = savedValue;}
    }



    /**
     * Builds at most two digits while keeping the first digit plausible for 0 to 23. Traces: 1
     * then 7 gives "17"; 2 then 3 gives "23"; 2 then 6 replaces the value with "6"; 3 then 1
     * replaces it with "1"; a third digit after "17" starts over with that digit. 2 then 4 gives
     * "24", which validateHours later rejects.
     */
    private void enterHourDigit (int digit)
    {
    	String digt =String.valueOf(digit);
        // The first digit after construction or after entering the field discards the old value.
        if (freshHour)
        {
            hours =  digt;
            freshHour = false;
        }
        else
        {
        	
           
        	if (hours.length()<2){
           
        	// after a leading '2' only 0-4 can follow
        	if(hours.charAt(0) == '2')
        	{
        	if(digt.equals("0")||digt.equals("1")||digt.equals("2")||digt.equals("3")||digt.equals("4")){
        		hours=hours+digt;}
        	else
        	hours=digt;
        	}
        	else if(hours.charAt(0) < '2')
        	{hours=hours+digt;}
        		else if(hours.charAt(0) > '2' ){
        			hours=digt;}
        			}
            else
            	hours=digt;	
            
        	
        }
    }

    /**
     * Uses the same scheme for minutes. A first digit from 0 to 5 takes a second digit, so 4 then
     * 7 gives "47". A first digit from 6 to 9 is replaced by the next digit, so 8 then 2 gives
     * "2". A third digit restarts at that digit.
     */
    private void enterMinuteDigit (int digit)
    {
    	String digt =String.valueOf(digit);
        if (freshMinute)
        {
            minutes = digt;
            freshMinute = false;
        }
        else
        {
        	
 	    	
        	if (minutes.length()<2){
        		
        	System.out.println("length =" +minutes.length());
        	if (minutes.charAt(0) <='5'){
        	minutes=minutes+digt;}
        	else{
        	if(minutes.charAt(0)>'5'){
        		minutes = digt;}
        	}}
        	else{
        	
        		minutes=digt;
        		 System.out.println("Mins4 "+minutes);
        	}
        	
            
        }
    }

    /**
     * Parses the current strings and shows a confirmation alert that leads back to
     * previousDisplay. It then stores today's date at the entered hour and minute as the new alarm
     * millis, saves the settings and sets AppState.settingsChanged. The values are used as they
     * stand at the key press.
     */
    private void saveTime ()
    {

        Alert alert=null;
        int mins  =  Integer.parseInt(minutes); 
        int hour  =  Integer.parseInt(hours); 
        System.out.println("so7oar Houre"+hour);
        System.out.println("so7oar Minit"+mins);
      
        if(Language.language==0)
			{
        	createErrorAlert ("خطا", "وقت غير صحيح");
			}
        else if(Language.language==1)
			{createErrorAlert ("Error", "Invalied Time");}
        else if(Language.language==2)
			{createErrorAlert ("Erreur", "Invalied Time");}
      
        System.out.println("Fajr = "+AppState.fajrHour+":"+AppState.fajrMinute);
        System.out.println("Isha = "+AppState.ishaHour+":"+AppState.ishaMinute);
   
            	 // The confirmation text follows Language.language 0 to 3; any other value leaves
            	 // alert null.
            	 switch (Language.language)
            	    {
            	        case 0:
                            alert = createConfirmAlert ("تأكيد",
                                                            " تمت الإضافة بنجاح");
            	            break;
            	       
            	                
            	        case 1:
            	        	  alert = createConfirmAlert ("confirmation",
                                      "Added successfully ");
            	        	break;
            	        case 2:
            	        	  alert = createConfirmAlert ("Confirmer",
                                      " Enregistrement réussi");
            	        	break;
            	        case 3:
            	        	   alert = createConfirmAlert ("تصديق",
                                       " \u0627\u0636\u0627\u0641\u06c1 \u06a9\u0631\u0646\u06d2 \u0645\u064a\u06ba \u06a9\u0627\u0645\u064a\u0627\u0628");
            	        	break;
            	    }
            // The alert is shown first, and once it is dismissed the display moves to
            // previousDisplay.
            EmsakiaMIDlet.display.setCurrent(alert,previousDisplay);
            
            // today's date with the entered hour and minute becomes the alarm time
            Calendar alarmCal = Calendar.getInstance();
            alarmCal.setTime (new Date());
            
            // Only the hour and minute are replaced, so the seconds and milliseconds of the
            // current moment stay in the stored value. Saving 04:30 at 21:15:42.500 stores today
            // at 04:30:42.500.
            alarmCal.set(Calendar.HOUR_OF_DAY,hour);
            alarmCal.set(Calendar.MINUTE,mins);

           Date d = alarmCal.getTime();
           System.out.println("so7oar date"+d);
           System.out.println("so7oar Houre"+alarmCal.get(Calendar.HOUR_OF_DAY));
           System.out.println("so7oar Minit"+alarmCal.get(Calendar.MINUTE));
         
           // A later editor's constructor reads this value back through getSohurMillis.
           Preferences.setSohurMillis(d.getTime());
            Preferences.saveSettings();


        AppState.settingsChanged = true;

    }

    /**
     * Alert.FOREVER keeps the alert up until the user dismisses it, so the move to the next screen
     * waits for that.
     */
    private static Alert createConfirmAlert (String title, String text)
    {
        Alert alert = new Alert (title, text, null, AlertType.CONFIRMATION);
        alert.setTimeout (Alert.FOREVER);
        return alert;
    }

    private static Alert createErrorAlert (String title, String text)
    {
        Alert alert = new Alert (title, text, null, AlertType.ERROR);
        alert.setTimeout (Alert.FOREVER);
        return alert;
    }

}

/*
 * Decides at launch which day to show and whether the program may run, and on exit arms a wake-up
 * alarm for the next prayer. The constructor loads settings, or on a first run writes defaults
 * through store(). It then chooses the working date and builds the splash screen. startApp shows
 * that screen only if both the device check and the expiry check pass; otherwise it shows an alert
 * that ends the program. destroyApp reads the prayer times held by AppState.mainScreen and the
 * next-prayer state in Preferences, then registers a push alarm one minute before the chosen time.
 */
package core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.AppState;
import unnamed.ImageAssets;
import unnamed.Language;
import unnamed.Preferences;
import unnamed.SplashScreen;

public class EmsakiaMIDlet extends MIDlet implements CommandListener {

    /**
     * Static and set in the constructor, so other classes can change the current screen without
     * holding a reference to the MIDlet.
     */
    public static Display display;
    /**
     * The last constructed MIDlet, kept so code without a reference can reach it.
     */
    public static EmsakiaMIDlet instance;

    /**
     * The date the program treats as today. It is also handed to AppState.lastUpdate as the same
     * object.
     */
    public Date today;

    public SplashScreen mainScreen;
    public static ImageAssets imageStore;
    /**
     * Holds whatever handle store() last opened; store() closes it before returning.
     */
    public RecordStore dataStore;

    // constructor
    public EmsakiaMIDlet() {
        display = Display.getDisplay(this);
        instance = this;

        today = new Date();
	// Loads Preferences
	try {
	    // Defaults are written only when the settings store is not found. A full store or any
	    // other record store error leaves settings as loadSettings left them and writes nothing.
	    Preferences.loadSettings();
	} catch (RecordStoreFullException ex) {
	} catch (RecordStoreNotFoundException ex) {
            // First-run defaults: a fixed location, method, time zone with daylight saving on, and
            // azan option 2, which destroyApp handles separately.
            Preferences.setCountry("Egypt");
	    Preferences.setCity("Cairo");
	    Preferences.setMethodIndex(0);
	    Preferences.setCountryIndex(14);
	    Preferences.setAzanOption(2);
            Preferences.setLatitude(30.05d);
	    Preferences.setLongitude(31.25d);
	    Preferences.setTimezone(2.0d);
	    Preferences.setDst(true);

	    Preferences.setAdjustment(0);
            Preferences.setNotifyMode(0);

	    // Generates Default time if none exists
	    final Calendar endDate, startDate3;

            //first day of ramadan
            startDate3 = Calendar.getInstance();
            // Setting the time from now and then overriding only the date fields keeps the current
            // time of day in both Ramadan bounds.
            startDate3.setTime(new Date());
            startDate3.set(Calendar.DAY_OF_MONTH,  1); // default
            startDate3.set(Calendar.MONTH, 8); // September
            startDate3.set(Calendar.YEAR, 2008); // year 2008
            
            // last day of ramadan
         
            endDate = Calendar.getInstance();
            endDate.setTime(new Date());
            endDate.set(Calendar.DAY_OF_MONTH, 1); // default
            endDate.set(Calendar.MONTH, 9); //  October
            endDate.set(Calendar.YEAR, 2008); // year 2008


           
            // Both bounds are saved as epoch milliseconds; isRamadanDay measures its window from
            // the start value.
            Preferences.setRamadanMillis(startDate3.getTime().getTime());
            Preferences.setRamadanEnd(endDate.getTime().getTime());


	    //Generates default time of 1970/01/01 03:30
	    final Calendar lTime = Calendar.getInstance();

	    // Pinning day, month and year and then setting hour and minute leaves only a time of day;
	    // seconds and milliseconds still come from the current clock.
	    lTime.setTime(new Date());
            lTime.set(Calendar.DAY_OF_MONTH, 1);
	    lTime.set(Calendar.MONTH, 0);
	    lTime.set(Calendar.YEAR, 1970);
	    lTime.set(Calendar.HOUR_OF_DAY, 3);
	    lTime.set(Calendar.MINUTE, 30);


	    Preferences.setSohurMillis( lTime.getTime().getTime());

            // Saves the defaults just set so they are on record for later launches.
            store();
	} catch (RecordStoreException ex) {
	}
        // check if its ramadan
        if ( isRamadanDay() ) {
            final Calendar temp; // holds temp today's date


            temp = Calendar.getInstance();
            temp.setTime(new Date(today.getTime()));

            // Both branches leave today unchanged, so inside the Ramadan window the real current
            // date is used.
            if ( today.getTime() != Preferences.getRamadanMillis() )
            {
                today.getTime();
            }
            else
            {
            today.getTime();
            }

        }
        else { // use the default start date
            // Outside the window, today is moved to the stored Ramadan start, so the program shows
            // the first day of Ramadan instead of the real date.
            today.setTime( Preferences.getRamadanMillis());
        }
        // Shares the same Date object, so any later change to today is also seen through
        // AppState.lastUpdate.
        AppState.lastUpdate = today;
        mainScreen = new SplashScreen(this);
    }

    public void startApp() throws MIDletStateChangeException {
	// displays not compatible device
        boolean check1 = checkAll();
	// The device check runs first; if it fails, the expiry check is never reached.
	if(check1 == false)
	{
	    Alert alert = null;
	    if(Language.language == 0)
	    alert = new Alert("خطأ", "هذا التطبيق غير مناسب.", null, AlertType.ERROR);
	    else
	    alert = new Alert("Error", "sorry,this version is uncompatable with this device", null, AlertType.ERROR);

	    // With FOREVER the alert waits for the user, and the only way out is OK, which ends the
	    // MIDlet.
	    alert.setTimeout(Alert.FOREVER);
	    alert.addCommand(new Command("Ok", Command.OK, 1));
	    alert.setCommandListener(new CommandListener() {
		public void commandAction(Command command, Displayable displayable) {
		    if (command.getCommandType() == Command.OK) {
			EmsakiaMIDlet.this.notifyDestroyed();
		    }
		}
	    });

	    display.setCurrent(alert);
	    // Returning here keeps mainScreen from ever being shown on an unsupported device.
	    return;
	}

        // Expiration Date Version
	final boolean check = checkExpiration();
	// false means the expiry marker exists, or the expiry moment has passed with no earlier
	// first-run date on record, or the expiry store failed.
	if(check == false)
	{
	    Alert alert = null;
	    if(Language.language == 0)
	    alert = new Alert("خطأ", "مدة صلاحية البرنامج انتهت", null, AlertType.ERROR);
	    else
	    alert = new Alert("Error", "sorry,this version is Expired", null, AlertType.ERROR);

	    alert.setTimeout(Alert.FOREVER);
	    alert.addCommand(new Command("Ok", Command.OK, 1));
	    alert.setCommandListener(new CommandListener() {
		public void commandAction(Command command, Displayable displayable) {
		    if (command.getCommandType() == Command.OK) {
			EmsakiaMIDlet.this.notifyDestroyed();
		    }
		}
	    });

	    display.setCurrent(alert);
	    return;

	}
	else
	{
       	    display.setCurrent(mainScreen);
	}
    }



    public void pauseApp() {

    }

    /**
     * Registers a push alarm for this class one minute before a prayer chosen by azan option, so
     * the platform can relaunch the MIDlet then. Every exception is swallowed, so failing to
     * register never stops notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
         final String classname = this.getClass().getName();
         final Calendar cal = Calendar.getInstance();
         cal.setTime(new Date());

         //adjust if time option is (fajr,emsak)
         
         System.out.println("Azan option is  = "+Preferences.getAzanOption());
         try{
                    // Option 1 alarms for the next prayer. Option 2 picks among times[0], times[4]
                    // and times[8]. Any other option always uses times[8].
                    if(Preferences.getAzanOption()==1)
                    {
                        // When fajr is next, an imsak time that is still ahead and earlier than
                        // fajr takes its place.
                        if(Preferences.nextPrayerIndex==0 )
                        {
                           final Calendar curr_cal = Calendar.getInstance();
                            curr_cal.setTime(new Date());

                           final int min = curr_cal.get(Calendar.MINUTE) ;
                           final int hr = curr_cal.get(Calendar.HOUR_OF_DAY);

                           // Seconds since midnight, without seconds. For example, 03:50 gives
                           // 3*3600 + 50*60 = 13800; fajr at 04:20 gives 15600.
                           final long curr = (hr*60*60)+(min*60);
                           final long fajr = (AppState.mainScreen.todayData.times[0][0]*60*60) +(AppState.mainScreen.todayData.times[0][1]*60);
                           final long emsak = (AppState.mainScreen.todayData.times[7][0]*60*60) +(AppState.mainScreen.todayData.times[7][1]*60);

                             System.out.println("Curr = "+curr);
                            System.out.println("Fajr = "+fajr);
                             System.out.println("Emsak = "+emsak);

                           // With now at 13800, fajr at 15600 and imsak at 14400, the test holds
                           // and imsak becomes the next prayer. Once imsak has passed, curr
                           // exceeds it and fajr stays.
                           if(emsak > curr && emsak < fajr)
                            {
                               Preferences.nextPrayerIndex=7;
                               Preferences.nextPrayerHour = AppState.mainScreen.todayData.times[7][0];
                               Preferences.nextPrayerMinute = AppState.mainScreen.todayData.times[7][1];
                               // Persists the switch to index 7, so the else branch below fires
                               // for imsak using the hour and minute just stored.
                               Preferences.storeNextPrayer();
                    }
            }
                        
                     // Re-tested after the possible switch above. If index 7 was set, the alarm
                     // goes to the else branch.
                     if(Preferences.nextPrayerIndex==0) // its fajr -> subtract 1 minute
            {
                cal.set(Calendar.HOUR_OF_DAY,AppState.mainScreen.todayData.times[0][0]);
                cal.set(Calendar.MINUTE,AppState.mainScreen.todayData.times[0][1]) ;
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // Fires one minute before the prayer. A time already passed today is tomorrow's: after
                // the day's last prayer the times are tomorrow's, so the alarm moves a day on.
                if (cal.getTime().getTime() <= System.currentTimeMillis()) cal.setTime(new Date(cal.getTime().getTime() + 86400000L));
                final long time =  cal.getTime().getTime() - (1000*60) ; // set a minute before
                cal.setTime(new Date(time));

                  System.out.println("Current time H :m"+cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
                  System.out.println("Fajr H :m"+ AppState.mainScreen.todayData.times[0][0]+ ":" +  AppState.mainScreen.todayData.times[0][1]);
             
                PushRegistry.registerAlarm(classname, time);
                     }

            else //other than fajr -> subtract 1 minute
            {
                
                // For prayers other than fajr, the time comes from the hour and minute kept in
                // Preferences, not from the times table.
                cal.set(Calendar.HOUR_OF_DAY,Preferences.nextPrayerHour);
                System.out.println("hhhhhhhhhh "+Preferences.nextPrayerHour);
                cal.set(Calendar.MINUTE,Preferences.nextPrayerMinute) ;
                System.out.println("mmmmmmmm "+Preferences.nextPrayerMinute);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // Example: at 21:00 with a next prayer at 12:05, today's 12:05 is already past, so
                // one day (86400000 ms) is added and the alarm is 12:04 tomorrow.
                if (cal.getTime().getTime() <= System.currentTimeMillis()) cal.setTime(new Date(cal.getTime().getTime() + 86400000L));

                System.out.println("");
                final long time =  cal.getTime().getTime() - (1000*60) ; // set a minute before
                cal.setTime(new Date(time));

                System.out.println("Current time H :m"+cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE));
                System.out.println("Next prayer H :m"+ Preferences.nextPrayerHour + ":" + Preferences.nextPrayerMinute);


                PushRegistry.registerAlarm(classname, time);
            }

        }
                     
                else if(Preferences.getAzanOption()==2)
                {

                    // Index 0 alarms at times[0]. Indices 1 through 4 all share times[4], and
                    // every higher index uses times[8].
                    if(Preferences.nextPrayerIndex==0)
                    {
                        cal.set(Calendar.HOUR_OF_DAY,AppState.mainScreen.todayData.times[0][0]);
                        cal.set(Calendar.MINUTE,AppState.mainScreen.todayData.times[0][1]) ;
                    }
                    else if(Preferences.nextPrayerIndex>0 && Preferences.nextPrayerIndex <= 4)
                    {
                        cal.set(Calendar.HOUR_OF_DAY,AppState.mainScreen.todayData.times[4][0]);
                        cal.set(Calendar.MINUTE,AppState.mainScreen.todayData.times[4][1]) ;
                    }
                    else // other prayers
                    {
                        cal.set(Calendar.HOUR_OF_DAY,AppState.mainScreen.todayData.times[8][0]);
                        cal.set(Calendar.MINUTE,AppState.mainScreen.todayData.times[8][1]) ;
                    }
                     cal.set(Calendar.SECOND, 0);
                     cal.set(Calendar.MILLISECOND, 0);
                     // Past times roll over to the next day here, as in option 1, before the
                     // one-minute (60000 ms) offset is taken.
                     if (cal.getTime().getTime() <= System.currentTimeMillis()) cal.setTime(new Date(cal.getTime().getTime() + 86400000L));
                     final long time =  cal.getTime().getTime() - (1000*60) ; // set 1 minute before
                     cal.setTime(new Date(time));
                     PushRegistry.registerAlarm(classname, time);
                      
                }

        
            else
            {
                // Any option other than 1 or 2 always alarms at times[8], whatever the next prayer
                // is.
                cal.set(Calendar.HOUR_OF_DAY,AppState.mainScreen.todayData.times[8][0]);
                cal.set(Calendar.MINUTE,AppState.mainScreen.todayData.times[8][1]);

                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                if (cal.getTime().getTime() <= System.currentTimeMillis()) cal.setTime(new Date(cal.getTime().getTime() + 86400000L));
                final long time =  cal.getTime().getTime() - (1000*60) ; // set a minute before
                cal.setTime(new Date(time));
                PushRegistry.registerAlarm(classname, time);
            }



      }


     catch (ConnectionNotFoundException ex) {
     }catch (ClassNotFoundException ex) {
     }catch (Exception ex) {
     }

        // Reached whether or not an alarm was registered, because every exception above is caught.
        notifyDestroyed();
    }



    public void commandAction(Command command, Displayable displayable) {

    }

    
     /*get language setting stored in recordStore */
		
    public String readLangSetting() throws RecordStoreFullException, RecordStoreNotFoundException, RecordStoreException {
	    byte[] data;
	    // Opened without create, so a missing "langRecord" store throws
	    // RecordStoreNotFoundException to the caller.
	    RecordStore rs = RecordStore.openRecordStore("langRecord",false);
                
	    data = rs.getRecord(1);
	    rs.closeRecordStore();
	    // Decodes the bytes of record 1 with the platform's default character encoding.
	    String getLang = new String(data);
	    return getLang;
	}

    public boolean isRamadanDay()
    {
        // The window runs from the stored start to start + 2505600000 ms, which is 29 days of
        // 86400000 ms; both ends are inclusive.
        if( today.getTime() >= Preferences.getRamadanMillis() && today.getTime() <= Preferences.getRamadanMillis() + 2505600000L)
        return true;
        else
        return false;
    }

    
    ///store data to Record
    public void store()
    {
        try
        {
            // Created if absent. If opening fails, the writes below fail too and are silently
            // skipped.
            dataStore = RecordStore.openRecordStore("my", true);
        }
        catch(Exception e)
        {
            
        }
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // Ten values written in a fixed order. A DataInputStream reader must read the same
            // types in the same order to decode them.
            dos.writeUTF(Preferences.getCountry());
            dos.writeUTF(Preferences.getCity());
            dos.writeInt(Preferences.getMethodIndex());
            dos.writeLong(Preferences.getRamadanMillis());
            dos.writeDouble(Preferences.getLatitude());
            dos.writeDouble(Preferences.getLongitude());
            dos.writeDouble(Preferences.getTimezone());
            dos.writeBoolean(Preferences.isDst());
            dos.writeLong(Preferences.getSohurMillis());
            dos.writeInt(Preferences.getCountryIndex());
            
            dos.flush();
            byte[] buff = baos.toByteArray();
            // addRecord appends a new record on each call instead of replacing an existing one.
            dataStore.addRecord(buff, 0, buff.length);
            baos.reset();
            baos.close();
            dos.close();
        }catch(Exception ex) {}
        
        try
        {
            dataStore.closeRecordStore();
        }
        catch(Exception e)
        {}
    }
    public boolean checkIsE61i(){

        String temp2;

        // Platform identifier reported by the runtime; the result depends only on its prefix.
        temp2 = System.getProperty("microedition.platform");

        if(temp2.startsWith("NokiaE61i") )
            return true;
        else
            return false;


    }



    /**
     * Accepts the device when the platform string contains any of a fixed list of identifiers, or
     * the toolkit emulator's name. Letter identifiers are checked in both cases. The first match
     * returns true.
     */
    public static boolean checkAll()
  {
        String temp2;
        temp2 = System.getProperty("microedition.platform");


        if((temp2.indexOf("E71") != -1) || (temp2.indexOf("e71") != -1))
        {
            return true;
        }

        if((temp2.indexOf("n78") != -1) || (temp2.indexOf("N78") != -1))
        {
            return true;
        }

	if((temp2.indexOf("n95") != -1) || (temp2.indexOf("N95") != -1))
        {
	    return true;
	}

         if((temp2.indexOf("e51") != -1) || (temp2.indexOf("E51") != -1))
        {
	    return true;
	}

	if((temp2.indexOf("n82") != -1) || (temp2.indexOf("N82") != -1))
        {
	    return true;
        }

         // The two numeric identifiers have no letter case, so each is tested once.
         if((temp2.indexOf("6210") != -1) || (temp2.indexOf("6220") != -1))
        {
	    return true;
	}

         if((temp2.indexOf("n73") != -1) || (temp2.indexOf("N73") != -1))
        {
	    return true;
	}

	if(temp2.indexOf("SunMicrosystems_wtk") != -1)
        {
           return true;
        }

	// No identifier matched, so startApp treats the device as unsupported.
	return false;
  }


    public boolean checkExpiration()
    {


	RecordStore recordStore1 = null, recordStore2 = null;
	ByteArrayOutputStream baos = null;
	DataOutputStream dos = null;
	ByteArrayInputStream bais = null;
	boolean check = false;
	long pastDate;

	try {
	   //open current app. recordStore
	    recordStore1 = RecordStore.openRecordStore("Expiration", false);
	    recordStore1.closeRecordStore();

	    return check;

	} catch (RecordStoreException e1) {
	    e1.printStackTrace();
	}

	    pastDate = 0;

	try {
	    //open across app. recordStore
	    recordStore2 = RecordStore.openRecordStore("ExpDate", true);

	     // On the first run, the current date is saved as the first-run date.
	     if (recordStore2.getNumRecords() == 0) {

	        //create new array to save current date
		baos = new ByteArrayOutputStream();
		dos = new DataOutputStream(baos);
		pastDate = getCurrentDate();
		dos.writeLong(pastDate);

		//add the new record
		byte[] recoredData = baos.toByteArray();
		recordStore2.addRecord(recoredData, 0	, recoredData.length);

		recordStore2.closeRecordStore();

	    } else {

		//get the record
		byte[] recordData = recordStore2.getRecord(1);
		bais = new ByteArrayInputStream(recordData);
		DataInputStream dis = new DataInputStream(bais);
		pastDate = dis.readLong();
		//close the recordStore
		recordStore2.closeRecordStore();
	    }

	} catch (Exception e) {
	    e.printStackTrace();
	    return check;
	}

	// Runs when the current date is before the expiry moment, or when it is past expiry but the
	// stored first-run date is earlier. Only when both dates are at or after expiry does the code
	// fall through and create the marker.
	if (getCurrentDate() >= getExp_Date() && pastDate < getExp_Date()) {

	    return true;

	} else if (getCurrentDate() < getExp_Date()) {

	    return true;
	}

	try {

	   //open current app. recordStore
	    recordStore1 = RecordStore.openRecordStore("Expiration", true);
	    recordStore1.closeRecordStore();

	} catch (RecordStoreException e1) {
	    e1.printStackTrace();
	}

	return check;
    }

     public long getExp_Date() {
	// A fixed expiry moment built on the current time, with only the fields set below replaced.
	final Calendar exp_date = Calendar.getInstance();

	exp_date.setTime(new Date());

	//set the desired expration date here
	 exp_date.set(Calendar.YEAR, 2009);
	 exp_date.set(Calendar.MONTH, 6);
     	 exp_date.set(Calendar.DATE, 1);
  	 exp_date.set(Calendar.HOUR,0);
	 exp_date.set(Calendar.MINUTE,0);
	 exp_date.set(Calendar.SECOND,0);

	// Returned in seconds, not milliseconds, to match getCurrentDate and the stored first-run
	// date.
	return exp_date.getTime().getTime()/1000;
    }

    public long getCurrentDate() {
	final Calendar curr_date = Calendar.getInstance();

	curr_date.setTime(new Date());
	curr_date.set(Calendar.HOUR,0);
	curr_date.set(Calendar.MINUTE,0);
	curr_date.set(Calendar.SECOND,0);


	// In seconds. The 12-hour HOUR field, minute and second are set to zero; HOUR_OF_DAY is not
	// set.
	return curr_date.getTime().getTime()/1000;
    }
    
    
   /**
    * True when the platform string contains the identifier in either letter case, matching the
    * first test in checkAll.
    */
   public static boolean IsE71(){
            String temp2;
        temp2 = System.getProperty("microedition.platform");


          if((temp2.indexOf("E71") != -1) || (temp2.indexOf("e71") != -1)){
             return true;
        }
          return false;
    } 

}

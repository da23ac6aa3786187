package unnamed;

import core.EmsakiaMIDlet;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Runs periodically: it works out the next prayer into Preferences and shows an AlarmCanvas when the
 * current minute matches a prayer time.
 */
public final class PrayerTimeTask extends TimerTask
{
	private EmsakiaMIDlet midlet;
	private PrayerTimes todayTimes;
    public CalendarCanvas mainScreen;
    private Date startDate;
    private PrayerTimeCalculator calculator;
    private Calendar calendar;
    private int[] dateParts;
    
    public Date lastUpdate = new Date();
    
    public PrayerTimeTask(EmsakiaMIDlet midlet, CalendarCanvas mainScreen, Date baseDate)
    {
        // Compute the prayer times for the given start date
        this.midlet = midlet;
        this.mainScreen = mainScreen;
        todayTimes = mainScreen.todayData;
        calculator = mainScreen.dayTable;
        
        dateParts = new int[3];
        
        // A copy is taken because resolveNextPrayer sets startDate to tomorrow and must not change
        // the caller's Date.
        startDate = new Date(baseDate.getTime());
        calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        dateParts[0] = calendar.get(Calendar.DATE);
        // Calendar months start at 0, while dateParts needs 1-12: March gives 2 + 1 = 3.
        dateParts[1] = calendar.get(Calendar.MONTH) + 1;
        dateParts[2] = calendar.get(Calendar.YEAR);
	    calculator.setMethod(Preferences.getMethodIndex(), (Preferences.getAsrMethod() == 0));
        calculator.fillPrayerTimes(dateParts, todayTimes, Preferences.isDst());
        todayTimes.computeTimes();
        mainScreen.referenceDayTable.setMethod(Preferences.getMethodIndex(), (Preferences.getAsrMethod() == 0));
        mainScreen.displayData.computeTimes();
    }
      
    public final void run()
    {
         int currHour = 0;
         int currMin = 0;

        try
        {
            Date currTime = new Date();
            Calendar c = Calendar.getInstance();
            c.setTime(currTime);
            currMin = c.get(Calendar.MINUTE);
            currHour = c.get(Calendar.HOUR_OF_DAY);
            // A result of 0 is checked again below, because index 7 (emsak) can come before index
            // 0 (fajr).
            Preferences.nextPrayerIndex = resolveNextPrayer(todayTimes, currMin, currHour);
            if(Preferences.nextPrayerIndex == 0)
            {
            	Preferences.nextPrayerHour = todayTimes.times[0][0];
            	Preferences.nextPrayerMinute = todayTimes.times[0][1];
            	// Times are compared as seconds since midnight: 04:30 gives 4*3600 + 30*60 =
            	// 16200.
            	long curr = currHour*60*60 + currMin*60;
            	long fajr = todayTimes.times[0][0]*60*60 + todayTimes.times[0][1]*60;
            	long emsak = AppState.mainScreen.displayData.times[7][0]*60*60 + AppState.mainScreen.displayData.times[7][1]*60;
            	
            	System.out.println("Curr = "+ curr);
            	System.out.println("Fajr = "+ fajr);
            	System.out.println("Emsak = "+ emsak);
            	
            	// Emsak is next only when it lies after now and before fajr.
            	if(emsak > curr && emsak < fajr)
            	{
            		System.out.println("next prayer must be 7");
            		Preferences.nextPrayerIndex = 7;
            	    Preferences.nextPrayerHour = todayTimes.times[7][0];
            	    Preferences.nextPrayerMinute = todayTimes.times[7][1];
            	    Preferences.storeNextPrayer();
          		    if(Preferences.nextPrayerIndex == 7)
          		    {
          		    	if(todayTimes.times[7][0] == currHour   &&
                                   todayTimes.times[7][1] == currMin)
          		        {
          		    		this.cancel();
            			    AlarmCanvas alert = new AlarmCanvas(midlet, mainScreen, 7, startDate);
            			    alert.playAlarm(7);
				            EmsakiaMIDlet.display.setCurrent(alert);
		  		        }	
				    }	
            	}
            }
            else
            {
        	    if(Preferences.nextPrayerIndex == 5)
                {
            	// For index 5 the hour and minute come from AppState.ishaHour/ishaMinute rather
            	// than todayTimes.
            	Preferences.nextPrayerHour = AppState.ishaHour;
                Preferences.nextPrayerMinute = AppState.ishaMinute;
                } 
            	else
            	{
            	    Preferences.nextPrayerHour = todayTimes.times[Preferences.nextPrayerIndex][0];
            	    Preferences.nextPrayerMinute = todayTimes.times[Preferences.nextPrayerIndex][1];
            	}
            }
            
            System.out.println("hour :minit = "+currHour+":"+currMin);
           
           System.out.println("Isha        = "+AppState.ishaHour+":"+AppState.ishaMinute);
            // Fire the alarm when a prayer time is reached
            for(int i = 0; i < 9; i++)
            {
            	// Depending on the alarm mode, some prayer times are skipped
            	if((i == 1) || (Preferences.getAzanOption() == 3 && i != 8) || (Preferences.getAzanOption() == 2 && (i != 0 && i !=4 && i != 8)))
            	  continue;

                // For index 5 the alarm fires one minute before the ishaHour:ishaMinute time, as
                // well as by the exact-match check below.
                if(i == 5 && AppState.ishaHour == currHour && AppState.ishaMinute-1 == currMin)
                {
                	this.cancel();
	                System.out.println("here Fromeeeeeeeeeeeeee  Elhamoud lelah");
			        AlarmCanvas alert = new AlarmCanvas(midlet, mainScreen, i, startDate);
			        alert.playAlarm(i);
			        EmsakiaMIDlet.display.setCurrent(alert);
                }
                    if(todayTimes.times[i][0] == currHour   &&
                            todayTimes.times[i][1] == currMin)
	                {
                		// Fire this off - we have a match
	                	this.cancel();

		                AlarmCanvas alert = new AlarmCanvas(midlet, mainScreen, i, startDate);
		                alert.playAlarm(i);

		                EmsakiaMIDlet.display.setCurrent(alert);
		                
	                }
    
               }
        }
        catch (Exception ex){ex.printStackTrace();}
    }
    
	private int resolveNextPrayer(PrayerTimes todayTimes, int currMin, int currHour)
	{
		/*Adjusted for day change and alarm is past 24 hours, reset to 1 hours : 0 minutes */
        
        long tTimes[] = new long[9];
        long tNow;
        for(int i = 0; i < 9; i++)
        {
            
	        tTimes[i] = toSeconds(todayTimes.times[i][0],todayTimes.times[i][1]);
	       
        }
	        tNow = toSeconds(currHour, currMin);

          // When now is after the time nearest to 24:00, the day is treated as over, so tomorrow's
          // times are loaded and used.
          if(tNow > tTimes[indexNearest24h(tTimes)])
          {
        	
              //switch to next day settings
        	 
              startDate.setTime(System.currentTimeMillis()+86400000);
             
              /* Update to the next day prayer times */
              
	          calendar = Calendar.getInstance();
	          calendar.setTime(startDate);
	          dateParts[0] = calendar.get(Calendar.DATE);
	          dateParts[1] = calendar.get(Calendar.MONTH) + 1;
	          dateParts[2] = calendar.get(Calendar.YEAR);
          
	          
	          calculator.setMethod(Preferences.getMethodIndex(), (Preferences.getAsrMethod() == 0));
	          calculator.fillPrayerTimes(dateParts, todayTimes, Preferences.isDst());
	          todayTimes.computeTimes();
	          
	          long nTime[] = new long[9];
			   for(int j = 0; j < 9; j++)
			   {
				   nTime[j] = toSeconds(todayTimes.times[j][0],todayTimes.times[j][1]);
			   }

				// For the new day the index nearest to 01:00 is returned.
				return indexNearestOneHour(nTime);
          }
          // Only times still ahead of now count. For example, at 12:00 with a 12:30 time ahead,
          // that index is returned.
          return (indexOfNearest(tTimes, tNow));
	}
      
	public final void refreshTimes()
    {
        int numDays = 0;
        //First, check to see if the current time is appropriate to show the reference day
        if(isDateCurrent())
        {
            if(lastUpdate.getTime() != Preferences.getRamadanMillis())
                numDays = (int)((lastUpdate.getTime() - Preferences.getRamadanMillis()) / 86400000L) + 1;
            else
                if(lastUpdate.getTime() == Preferences.getRamadanMillis())
	                numDays = 1;
        }
        else
        {
            //If not, set reference day to 1 and default the starting date
            numDays = 1;
            lastUpdate.setTime(Preferences.getRamadanMillis());
        }

        mainScreen.ramadanDay = numDays;
	     
	     calendar = Calendar.getInstance();
	     calendar.setTime(new Date(lastUpdate.getTime()));
	     dateParts[0] = calendar.get(Calendar.DATE);
	     dateParts[1] = calendar.get(Calendar.MONTH) + 1;
	     dateParts[2] = calendar.get(Calendar.YEAR);
	     System.out.println("before init Poket.getShafiMethod()"+Preferences.getAsrMethod());
	     calculator.setMethod(Preferences.getMethodIndex(), (Preferences.getAsrMethod() == 0));
	     calculator.fillPrayerTimes(dateParts, todayTimes, Preferences.isDst());
	     todayTimes.computeTimes();
	     
	     mainScreen.calendar.setTime(new Date(lastUpdate.getTime()));
	     mainScreen.referenceDayTable.setMethod(Preferences.getMethodIndex(), (Preferences.getAsrMethod() == 0));
	     mainScreen.referenceDayTable.fillPrayerTimes(dateParts, mainScreen.displayData, Preferences.isDst());
	     mainScreen.displayData.computeTimes();  
	     /* The updated values are stored in the main object, this updates the 
	      * display	*/
	    
	    if(EmsakiaMIDlet.display.getCurrent() instanceof CalendarCanvas)
	    {
	    	mainScreen.repaint();
	    }
	    else
	    {
	    	//refresh times 2 minutes later
	        // If the calendar screen is not showing, the repaint is put off by 120000 ms (2
	        // minutes) through IdleResetTask, on the screen's 20-second update timer.
	        mainScreen.timer.schedule(new IdleResetTask(this), 120000);
	    }

    }
    
   private static long toSeconds(int hour, int min) {
        return hour*60*60 + min*60;
    }

    private boolean isDateCurrent()
    {
        // Sets lastUpdate to the current time, so the caller's day count and dates use the current
        // time.
        lastUpdate = new Date();

        // The date is current only from the start date up to 2505600000 ms (29 days) after it.
        if(lastUpdate.getTime() < Preferences.getRamadanMillis() || (lastUpdate.getTime() > Preferences.getRamadanMillis() + 2505600000L))
            return false;
        return true;
    }

    /**
     * Returns the index of the smallest positive a[i] - findNearest; past or equal times are set
     * to 0 and skipped.
     */
    private static int indexOfNearest(long[] a, long findNearest){
	    int i;
	    int length = 0;
	    long[] diff = new long[9];
	 	for(i=0; i<a.length; i++){
			diff[i]= a[i]-findNearest;
			if (diff[i] < 0){
				diff[i] = 0;
			}
		}
		java.util.Vector vector = new Vector();
	    for(i=0; i<diff.length; i++)
	    {
	    	if(diff[i] > 0)
	    		vector.addElement(new Long(diff[i]));
	    }
	    length = vector.size();
	    long diff2[] = new long[length];
	    for(i = 0; i < length; i++)
	    {
	    	Long num = (Long) vector.elementAt(i);
	    	diff2[i] = num.longValue();
	    }
	   // When no time lies ahead (the minute of the day's latest time), the last row that is not
	   // ahead is returned; the next run after that minute switches to tomorrow.
	   long nearestDiff = length > 0 ? diff2[0] : 0;
	   int nearestDiffIndex = 0;
	    for(i = 0; i < diff2.length; i++)
	    {
	    	if(nearestDiff > (diff2[i] ))
	    	{
		      	nearestDiff = (diff2[i] );
			    nearestDiffIndex = i;
	    	}
	    }
	    
	    // The final index is the last position whose difference equals the smallest one, not the
	    // position inside diff2.
	    for(i = 0; i < diff.length; i++)
	    {
	    	if(diff[i] == nearestDiff)
	    	{
		    	nearestDiffIndex = i;
	    	}
	    }

	    return nearestDiffIndex;
    
	}
    
    /**
     * Finds the index whose time is nearest to 24:00 (86400 s). A time of exactly 24:00 gives a
     * difference of 0 and is left out.
     */
    private int indexNearest24h(long[] a){
 	   int i;
 	   int length = 0;
 	    long[] diff = new long[9];
 	    int fullDay = (int)toSeconds(24, 0);
 	    for(i=0; i<a.length; i++){
 			diff[i] = a[i] - fullDay;//add each element's difference
 			if (diff[i] < 0)    		        //fix any negative numbers(absolute value)
 			    diff[i] = -(diff[i]);
 	    }
	 	// Ignore zero differences
	 	java.util.Vector vector = new Vector();
 	    for(i=0; i<diff.length; i++)
 	    {
 	    	if(diff[i] > 0)
 	    		vector.addElement(new Long(diff[i]));
 	    }
 	    length = vector.size();
 	    long diff2[] = new long[length];
 	    for(i = 0; i < length; i++)
 	    {
 	    	Long num = (Long) vector.elementAt(i);
 	    	diff2[i] = num.longValue();
 	    }
 	   long nearestDiff = diff2[0];
	   int nearestDiffIndex = 0;
	    for(i = 0; i < diff2.length; i++)
	    {
	    	if(nearestDiff > (diff2[i] ))
	    	{
		      	nearestDiff = (diff2[i] );
			    nearestDiffIndex = i;
	    	}
	    }
	    
	    for(i = 0; i < diff.length; i++)
	    {
	    	if(diff[i] == nearestDiff)
	    	{
		    	nearestDiffIndex = i;
	    	}
	    }

 	    return nearestDiffIndex;
 	}  
    
    /**
     * Same search as indexNearest24h, but aimed at 01:00 (3600 s).
     */
    private int indexNearestOneHour(long[] a){
  	   int i;
  	   int length = 0;
  	    long[] diff = new long[9];
  	    int oneHour = (int)toSeconds(1, 0);
  	    for(i=0; i<a.length; i++){
  			diff[i] = a[i] - oneHour;//add each element's difference
  			if (diff[i] < 0)    		        //fix any negative numbers(absolute value)
  			    diff[i] = -(diff[i]);
  	    }
 	 	// Ignore zero differences
 	 	java.util.Vector vector = new Vector();
  	    for(i=0; i<diff.length; i++)
  	    {
  	    	if(diff[i] > 0)
  	    		vector.addElement(new Long(diff[i]));
  	    }
  	    length = vector.size();
  	    long diff2[] = new long[length];
  	    for(i = 0; i < length; i++)
  	    {
  	    	Long num = (Long) vector.elementAt(i);
  	    	diff2[i] = num.longValue();
  	    }
  	   long nearestDiff = diff2[0];
  	   int nearestDiffIndex = 0;
  	    for(i = 0; i < diff2.length; i++)
  	    {
  	    	if(nearestDiff > (diff2[i] ))
  	    	{
  		      	nearestDiff = (diff2[i] );
  			    nearestDiffIndex = i;
  	    	}
  	    }
  	    
  	    for(i = 0; i < diff.length; i++)
  	    {
  	    	if(diff[i] == nearestDiff)
  	    	{
  		    	nearestDiffIndex = i;
  	    	}
  	    }

  	    return nearestDiffIndex;
  	}
}

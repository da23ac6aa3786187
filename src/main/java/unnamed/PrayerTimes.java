/*
 * Holds nine hour-and-minute rows. computeTimes reads row 8 from the saved sohur time and derives
 * rows 6 and 7 from rows 0 and 4, which must already be set. incrementHours adds one hour to rows
 * 0 to 7.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class PrayerTimes {

	/**
	 * Rows hold hour and minute pairs; rows 0 to 7 are prayer times and row 8 the sohur time of
	 * day.
	 */
	public  int [][] times = new int [9][2]  ;
	
	public int totalMinutes ;
	public int remainingMinutes ;
	public  int extraMinutes;
	  
	public void incrementHours() {
		for(int i = 0; i<8 ;i++) {
			times[i][0]= times[i][0]+1 ;
		}
	}
	public void computeTimes()
	{ 
	    
		Date date = new Date(Preferences.getSohurMillis());
	    Calendar cal = Calendar.getInstance();
	    	
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1 );
	    cal.set(Calendar.MONTH, Calendar.JANUARY);
	    cal.set(Calendar.YEAR, 1970); 
	    times[8][0] = cal.get(Calendar.HOUR_OF_DAY) ;
	    times[8][1] = cal.get(Calendar.MINUTE) ;
		
		 
		// Row 6 lies two thirds of the way from row 4 to the next day's row 0: 19:00 and 04:30
		// give 300 + 270 = 570, and 380 exceeds 300, so row 6 is 01:20.
		remainingMinutes = 1440 -((times[4][0]* 60) + times[4][1]) ;
		totalMinutes = remainingMinutes + (times[0][0]*60+times[0][1]) ;
		
		if( ((totalMinutes*2/3) > remainingMinutes)  ) {
			 extraMinutes = ((totalMinutes*2/3)- remainingMinutes);
			   
				times[6][0] = extraMinutes /60;
				times[6][1] =(extraMinutes) %60;

			
		}else {
			
			times[6][0] = ( ((times[4][1]+times[4][0]* 60+totalMinutes*2/3) )/60 );
			times[6][1] = ( ((times[4][1]+times[4][0]* 60+totalMinutes*2/3) )%60 );

		}

		
		 if(times[0][0]>20) {

				times[7][0] = times[0][0];
				times[7][1] = times[0][1]-20;
				 if( times[7][1] >=60 ) {
					 times[7][0]= times[7][0]+1;
					 times[7][1] = times[7][1]-60 ;
				 }
		}else {
			// 20 minutes before row 0 with one hour borrowed: 04:30 gives 03:70, normalized to
			// 04:10.
			times[7][0] = times[0][0]-1;
			times[7][1] =( times[0][1]+60-20) ;
			 if( times[7][1] >=60 ) {
				 times[7][0]= times[7][0]+1;
				 times[7][1] = times[7][1]-60 ;
			 }
		 
		}

	}

}

/*
 * Keeps the application's settings in static fields and persists them as one binary record in the
 * RMS record store named "my". saveSettings writes the fields with DataOutputStream in a fixed
 * order into record 1. loadSettings reads them back with DataInputStream in the same order, so the
 * two lists must always change together. The getters and setters only touch the static fields, and
 * nothing reaches the store until saveSettings runs. Some public fields, such as the next-prayer
 * time used by storeNextPrayer, live only in memory.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class Preferences {
    
    private static String country;
    private static String city;
    private static int methodIndex;
    private static long ramadanMillis;
    private static long sohurMillis;
    private static double latitude;
    private static double longitude;
    private static double timezone;
    private static boolean datesLoaded;
    
    /**
     * Opened and closed again inside each save and each load; it is not kept open between calls.
     */
    private static RecordStore recordStore;
    
    /**
     * saveSettings does not write these spare values or the timer, so they last only while the
     * application runs.
     */
    public static int spareInt;
    public static long spareLong,spareLong2;
    public static Timer timer;
    /**
     * Written by saveSettings and read back by loadSettings; storeNextPrayer sets it to today's
     * next prayer time.
     */
    public static long lastAzanMillis;
    private static int azanOption, asrMethod;
    private static int adjustment;
    private static int notifyMode;
    private static int countryIndex;
    private static int cityIndex;
    private static boolean dst;
    /**
     * Only setRamadanEnd sets this, and saveSettings does not store it, so the value is lost on
     * restart.
     */
    private static long ramadanEndMillis;

    /**
     * storeNextPrayer reads the hour and minute to build lastAzanMillis; none of these three
     * fields is written to the store itself.
     */
    public static int nextPrayerIndex;
    public static int nextPrayerHour;
    public static int nextPrayerMinute;
    
    public static void setLastAzanMillis(long LastAzanMillis) {
        Preferences.lastAzanMillis = LastAzanMillis;
    }
    
    public static long getLastAzanMillis() {
        return lastAzanMillis;
    }
    
    public static void setAzanOption(int azan) {
        azanOption = azan;
    }
    
    public static int getAzanOption() {
        return azanOption;
    }
    
    public static void setAsrMethod(int method) {
        asrMethod = method;
    }
    
    public static int getAsrMethod() {
        return asrMethod;
    }
    
    public static void setCountry(String country) {
        Preferences.country = country;
    }
    
    public static String getCountry() {
        return country;
    }
    
    public static void setCity(String city) {
        Preferences.city = city;
    }
    
    public static String getCity() {
        return city;
    }
    
    public static void setMethodIndex(int methodIndex) {
        Preferences.methodIndex = methodIndex;
    }
    
    public static int getMethodIndex() {
        return methodIndex;
    }
    
    /**
     * @param ramadanMillis the RamadanMillis to set
     */
    public static void setRamadanMillis(long ramadanMillis) {
        Preferences.ramadanMillis = ramadanMillis;
    }

    /**
     * @return the RamadanMillis
     */
    public static long getRamadanMillis() {
        return ramadanMillis;
    }

    
    /**
     * @param sohurMillis the sohurMillis to set
     */
    public static void setSohurMillis(long sohurMillis) {
        Preferences.sohurMillis = sohurMillis;
    }

    /**
     * @return the sohurMillis
     */
    public static long getSohurMillis() {
        
        return sohurMillis;
    }

    /**
     * @param aLatitude the Latitude to set
     */
    public static void setLatitude(double aLatitude) {
        Preferences.latitude = aLatitude;
    }

    /**
     * @return the Latitude
     */
    public static double getLatitude() {
        return latitude;
    }

    /**
     * @param dLongitude the Longitude to set
     */
    public static void setLongitude(double dLongitude) {
        Preferences.longitude = dLongitude;
    }

    /**
     * @return the Longitude
     */
    public static double getLongitude() {
        return longitude;
    }

    /**
     * @param Timezone the Timezone to set
     */
    public static void setTimezone(double Timezone) {
        Preferences.timezone = Timezone;
    }

    /**
     * @return the Timezone
     */
    public static double getTimezone() {
        return timezone;
    }

    /**
     * @param DatesLoaded the DatesLoaded to set
     */
    public static void setDatesLoaded(boolean DatesLoaded) {
        Preferences.datesLoaded = DatesLoaded;
    }

    /**
     * @return the DatesLoaded
     */
    public static boolean isDatesLoaded() {
        return datesLoaded;
    }

    
    
    /**
     * Saves all settings
     */
    public static void saveSettings() {
        try {
            // With create set to true the store is made on the first save. A failure here is only
            // printed, and the writes below then fail into their own empty catch.
            recordStore = RecordStore.openRecordStore("my", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        try {
            ByteArrayOutputStream varBos = new ByteArrayOutputStream();
            DataOutputStream varDos = new DataOutputStream(varBos);
            
            // This field order defines the record layout and must match the reads in loadSettings
            // one for one. writeUTF throws on a null country or city, so nothing is stored until
            // both are set.
            varDos.writeUTF(country);
            varDos.writeUTF(city);
            varDos.writeInt(methodIndex);
            varDos.writeLong(ramadanMillis);
            varDos.writeLong(sohurMillis);
            varDos.writeDouble(latitude);
            varDos.writeDouble(longitude);
            varDos.writeDouble(timezone);
            varDos.writeBoolean(datesLoaded);
            varDos.writeLong(lastAzanMillis);
            varDos.writeInt(azanOption);
            varDos.writeInt(asrMethod);
            varDos.writeInt(adjustment);
            varDos.writeInt(notifyMode);
            varDos.writeInt(countryIndex);
            varDos.writeInt(cityIndex);
            varDos.writeBoolean(dst);
            // Flushed before toByteArray so that the array holds every field written above.
            varDos.flush();
            
            // Record size is 78 fixed bytes plus each string's 2-byte length and its encoded
            // bytes. For example, a country of 6 ASCII letters and a city of 5 Arabic letters give
            // 78 + 2 + 6 + 2 + 10 = 98 bytes.
            byte[] buffer = varBos.toByteArray();
            
            // add the entire buffer: as record 1 of a store that has none yet, else over it
            if (recordStore.getNumRecords() == 0)
                recordStore.addRecord(buffer, 0, buffer.length);
            else
                recordStore.setRecord(1, buffer, 0, buffer.length);
            
            varBos.reset();
            varBos.close();
            varDos.close();
        } catch (Exception ex) {
            
        }
        
        // Closing is tried even after a failed write, and its exception is ignored.
        try {
            
            recordStore.closeRecordStore();
        } catch (Exception exc) {
        }

    }

    /**
     * loads all settings
     * @throws javax.microedition.rms.RecordStoreException
     */
    public static synchronized void loadSettings()
            throws RecordStoreFullException, RecordStoreNotFoundException, RecordStoreException {
        
        // With create set to false, a missing store throws RecordStoreNotFoundException to the
        // caller, so a first run with no saved settings has to be handled there.
        recordStore = RecordStore.openRecordStore("my", false);
        
        try {
            // The record must fit in 300 bytes. The fixed fields take 78, leaving 222 for the two
            // strings including their 2-byte length prefixes, so at most 218 encoded bytes for
            // country and city together. An Arabic letter takes 2 bytes.
            byte[] buffer = new byte[300];
            ByteArrayInputStream vBis = new ByteArrayInputStream(buffer);
            DataInputStream varDis = new DataInputStream(vBis);
            // get all of the returned bytes into the buffer
            recordStore.getRecord(1, buffer, 0);
            // Past the end of a shorter record the buffer still holds its initial zeros, so
            // missing trailing fields read as 0 or false instead of failing.
            Preferences.setCountry(varDis.readUTF());
            Preferences.setCity(varDis.readUTF());
            Preferences.setMethodIndex(varDis.readInt());
            Preferences.setRamadanMillis(varDis.readLong());
            Preferences.setSohurMillis(varDis.readLong());
            Preferences.setLatitude(varDis.readDouble());
            Preferences.setLongitude(varDis.readDouble());
            Preferences.setTimezone(varDis.readDouble());
            Preferences.setDatesLoaded(varDis.readBoolean());
            Preferences.setLastAzanMillis(varDis.readLong());
            // Kept in a local only so that it can be printed before it is stored.
            int opt = varDis.readInt();
            System.out.println("Azan Option == " + opt);
            Preferences.setAzanOption(opt);
            Preferences.setAsrMethod(varDis.readInt());
            Preferences.setAdjustment(varDis.readInt());
            Preferences.setNotifyMode(varDis.readInt());
            Preferences.setCountryIndex(varDis.readInt());
            Preferences.setCityIndex(varDis.readInt());
            Preferences.setDst(varDis.readBoolean());
            
            
            
            
            vBis.reset();
            vBis.close();
            varDis.close();
        } catch (Exception ex) {
            
        }

        try {
            // Closed whether or not reading succeeded; a close failure is ignored.
            recordStore.closeRecordStore();
        } catch (Exception ex) {
        }

    }

    public static void setAdjustment(int adjustment) {
        Preferences.adjustment = adjustment;
    }

    public static int getAdjustment() {
        return adjustment;
    }

    public static void setNotifyMode(int notifyMode) {
        Preferences.notifyMode = notifyMode;
    }

    public static int getNotifyMode() {
        return notifyMode;
    }

    public static void setCountryIndex(int countryIndex) {
        Preferences.countryIndex = countryIndex;
    }

    public static int getCountryIndex() {
        return countryIndex;
    }

    public static void setCityIndex(int cityIndex) {
        Preferences.cityIndex = cityIndex;
    }

    public static int getCityIndex() {
        return cityIndex;
    }

    public static void setDst(boolean dst) {
        Preferences.dst = dst;
    }

    public static boolean isDst() {
        return dst;
    }

    public static void setRamadanEnd(long ramadanEndMillis) {
        Preferences.ramadanEndMillis = ramadanEndMillis;
    }

    /**
     * The alarm option labels, in the order of options 1 to 3.
     */
    public static String[] getLabels() {
        // Builds a new array on each call, so the labels follow whatever AppState.strings returns
        // at that moment.
        return new String[] {AppState.strings.getWord(37), AppState.strings.getWord(79), AppState.strings.getWord(38)};
    }

    /**
     * Keeps the next prayer as today's date at nextPrayerHour:nextPrayerMinute, and saves it.
     */
    public static void storeNextPrayer() {
        Calendar cal = Calendar.getInstance();
        // Starting from now keeps today's date in the default time zone. For example,
        // nextPrayerHour 18 and nextPrayerMinute 5 give today at 18:05:00.000.
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, nextPrayerHour);
        cal.set(Calendar.MINUTE, nextPrayerMinute);
        // Zeroing seconds and milliseconds puts the value exactly on the minute.
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        lastAzanMillis = cal.getTime().getTime();
        // Saved at once, so lastAzanMillis survives a restart along with the other persisted
        // fields.
        saveSettings();
    }
}

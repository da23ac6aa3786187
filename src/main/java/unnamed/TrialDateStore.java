/*
 * Keeps a deadline in record store FeedBack, written three days ahead on first use, and checkTrial
 * reports whether the current value has reached it. If store FeedBackDisable exists, the check
 * returns false without reading the deadline. Both dates are seconds since the epoch, taken after
 * zeroing the Calendar hour, minute and second fields.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class TrialDateStore {
    public TrialDateStore() {
        System.out.println(new StringBuffer().append("Current  ").append(todaySeconds()).toString());
        System.out.println(new StringBuffer().append(" increase").append(dateAfterDays(1)).toString());
    }

    public static boolean checkTrial() {
        try {
            // Opening with create false throws when the store is absent, which leads to the catch
            // that writes or reads the deadline.
            RecordStore permStore = RecordStore.openRecordStore("FeedBackDisable", false);
            permStore.closeRecordStore();
            return false;
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
            try {
                RecordStore trialStore = RecordStore.openRecordStore("FeedBack", true);
                if (trialStore.getNumRecords() == 0) {
                    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                    new DataOutputStream(byteOut).writeLong(dateAfterDays(3));
                    byte[] buffer = byteOut.toByteArray();
                    trialStore.addRecord(buffer, 0, buffer.length);
                    trialStore.closeRecordStore();
                    return false;
                }
                // A count other than one counts as not reached; record 1 is the first record
                // added.
                if (trialStore.getNumRecords() != 1) {
                    return false;
                }
                byte[] data = trialStore.getRecord(1);
                ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
                long storedDate = new DataInputStream(byteIn).readLong();
                trialStore.closeRecordStore();
                // Equal values count as reached.
                if (storedDate > todaySeconds()) {
                    return false;
                }
                return true;
            } catch (Exception ex2) {
                ex2.printStackTrace();
                return false;
            }
        }
    }

    public static long dateAfterDays(int days) {
        // e.g. 3 days add 3 * 86400 = 259200 seconds.
        long offsetSeconds = days * 24 * 60 * 60;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Fields 10, 12 and 13 are java.util.Calendar HOUR, MINUTE and SECOND; milliseconds stay
        // set but are dropped by the division below.
        cal.set(10, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        long seconds = cal.getTime().getTime() / 1000;
        return offsetSeconds + seconds;
    }

    private static long todaySeconds() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(10, 0);
        cal.set(12, 0);
        cal.set(13, 0);
        long seconds = cal.getTime().getTime() / 1000;
        return seconds;
    }
}

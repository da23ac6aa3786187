/*
 * One-shot timer task that refreshes the given prayer-time task, zeroes its screen's key count,
 * then cancels itself.
 */
package unnamed;

import java.util.TimerTask;

public final class IdleResetTask extends TimerTask {
    public PrayerTimeTask target;

    public IdleResetTask(PrayerTimeTask task) {
        target = task;
    }

    public final void run() {
        target.refreshTimes();
        target.mainScreen.keyPressCount = 0;
        cancel();
    }
}

/*
 * Host stand-in: the phone's push registry for wake-up alarms. MicroEmulator 2.0.4 leaves
 * PushRegistry.registerAlarm unimplemented (it always throws), so this one keeps and prints the
 * alarm each MIDlet class registers. Start it with MicroEmulator's "--impl host.PushAlarms".
 * Connections are not kept: the MIDlet registers none. Not part of the MIDlet jar.
 */
package host;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.Implementation;
import org.microemu.microedition.io.PushRegistryDelegate;

public class PushAlarms implements PushRegistryDelegate, Implementation {

	private static final Map<String, Long> alarms = new HashMap<String, Long>();

	public PushAlarms() {
		ImplFactory.register(PushRegistryDelegate.class, this);
	}

	/** The wake-up time registered for the MIDlet class, or 0 when none. */
	public static synchronized long alarmOf(String midlet) {
		Long time = alarms.get(midlet);
		return time == null ? 0 : time.longValue();
	}

	public synchronized long registerAlarm(String midlet, long time) {
		Long previous = time == 0 ? alarms.remove(midlet) : alarms.put(midlet, Long.valueOf(time));
		System.out.println("PushRegistry: wake-up alarm for " + midlet + " at " + new Date(time));
		return previous == null ? 0 : previous.longValue();
	}

	/**
	 * Ignored here, unlike MIDP, where a registered connection then shows in listConnections and
	 * getMIDlet.
	 */
	public void registerConnection(String connection, String midlet, String filter) {
	}

	public boolean unregisterConnection(String connection) {
		return false;
	}

	public String[] listConnections(boolean available) {
		return new String[0];
	}

	public String getMIDlet(String connection) {
		return null;
	}

	public String getFilter(String connection) {
		return null;
	}
}

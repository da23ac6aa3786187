package emsakia;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import core.EmsakiaMIDlet;
import unnamed.AppState;
import unnamed.Language;

/**
 * MicroEmulator without a display inside the test JVM, set up as its Headless class does, on the
 * stubs/ device with the stubs/ push registry. MIDlets are made as the program's own start makes
 * them; tests of the jobs behind the expiry check make the splash current, as startApp's last
 * branch does.
 */
public final class Host {

    /** URLs the MIDlet handed to the platform. */
    public static final List<String> platformRequests = new ArrayList<String>();

    /** When set, the platform refuses the MIDlet access, as a phone's security policy can. */
    public static boolean refusePlatformRequests;

    /**
     * Emulator context with no visible display; fonts and input are the J2SE ones.
     */
    private static final EmulatorContext context = new EmulatorContext() {
        private final DisplayComponent displayComponent = new NoUiDisplayComponent();
        private final InputMethod inputMethod = new J2SEInputMethod();
        private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
        private final FontManager fontManager = new J2SEFontManager();

        public DisplayComponent getDisplayComponent() {
            return displayComponent;
        }

        public InputMethod getDeviceInputMethod() {
            return inputMethod;
        }

        public DeviceDisplay getDeviceDisplay() {
            return deviceDisplay;
        }

        public FontManager getDeviceFontManager() {
            return fontManager;
        }

        public InputStream getResourceAsStream(String name) {
            // Resources load through the current MIDlet's class, so they come from the class path.
            return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
        }

        // Records each URL and returns false; when refusal is set it throws SecurityException.
        public boolean platformRequest(String url) {
            if (refusePlatformRequests) {
                throw new SecurityException(url);
            }
            platformRequests.add(url);
            return false;
        }
    };

    private static Common emulator;

    private Host() {
    }

    /** Starts the host once per JVM, with empty record stores each call. */
    public static synchronized void boot() throws Exception {
        // The emulator is created and its parameters read only on the first boot; later boots only
        // clear state.
        if (emulator == null) {
            emulator = new Common(context);
            List<String> params = new ArrayList<String>();
            // Record stores live in memory; push alarms and HTTP connections use the host's own
            // implementations.
            String[] args = {"--rms", "memory", "--device", "device/phone240x320.xml", "--impl", "host.PushAlarms", "--impl", "host.HttpConnections", "--logCallLocation", "false", "--quiet"};
            for (String a : args) {
                params.add(a);
            }
            emulator.initParams(params, new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
            // The MIDlet comes from the class path, not through the host's class rewriter, so it
            // reads the device's properties from the system ones.
            Map props = DeviceFactory.getDevice().getSystemProperties();
            for (Object key : props.keySet()) {
                System.setProperty((String) key, (String) props.get(key));
            }
        }
        // Deleting every record store makes each test start as a fresh install.
        String[] stores = MIDletBridge.getRecordStoreManager().listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            MIDletBridge.getRecordStoreManager().deleteRecordStore(stores[i]);
        }
        platformRequests.clear();
        refusePlatformRequests = false;
        // the word table lives in a record store: load it again, as a first start does
        AppState.strings = new Language();
    }

    /** Constructs the MIDlet as the host does before startApp. */
    public static EmsakiaMIDlet midlet() {
        // The MIDlet context is set on this thread before the MIDlet is constructed.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        EmsakiaMIDlet m = new EmsakiaMIDlet();
        MIDletBridge.setCurrentMIDlet(m);
        return m;
    }

    /** Constructs the MIDlet and shows its splash, behind the expiry check. */
    public static EmsakiaMIDlet behindGate() throws Exception {
        EmsakiaMIDlet m = midlet();
        // Makes the splash current directly, without going through startApp.
        EmsakiaMIDlet.display.setCurrent(m.mainScreen);
        settle();
        return m;
    }

    private static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return access().getCurrent();
    }

    /** Sends key presses through the host's event queue and waits until they are handled. */
    public static void keys(int... codes) throws Exception {
        for (int code : codes) {
            // Press and release, then settle, so each key sees the result of the one before.
            access().keyPressed(code);
            access().keyReleased(code);
            settle();
        }
    }

    /** Sends a game action (Canvas.UP, RIGHT, FIRE ...) as the current canvas maps it. */
    public static void action(int gameAction) throws Exception {
        keys(((javax.microedition.lcdui.Canvas) current()).getKeyCode(gameAction));
    }

    /**
     * Waits until the host's event queue has handled everything queued before, and what that
     * queued in turn.
     */
    public static void settle() throws Exception {
        // The first barrier waits for what is already queued, the second for what those events
        // queued in turn.
        barrier();
        barrier();
    }

    private static void barrier() throws Exception {
        run(new Runnable() {
            public void run() {
            }
        });
    }

    /** Runs the action on the host's event thread, as the host runs soft keys and paints. */
    private static void run(final Runnable action) throws Exception {
        // The flag is read and written under the same lock, so the waiting thread sees it set.
        final Object done = new Object();
        final boolean[] ran = {false};
        synchronized (done) {
            EmsakiaMIDlet.display.callSerially(new Runnable() {
                public void run() {
                    try {
                        action.run();
                    } finally {
                        synchronized (done) {
                            ran[0] = true;
                            done.notifyAll();
                        }
                    }
                }
            });
            // Waits at most 5 s in 100 ms slices; if the action has not run by then, returns
            // without error.
            long end = System.currentTimeMillis() + 5000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
    }

    /** Chooses the current screen's command that bears the label, and waits for its effects. */
    public static void command(String label) throws Exception {
        choose(label);
        settle();
    }

    /** Chooses the current screen's command that bears the label, as its soft key does. */
    public static void choose(String label) throws Exception {
        final Displayable d = current();
        // getCommands is not public, so it is reached by reflection.
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        for (Enumeration e = ((Vector) m.invoke(d)).elements(); e.hasMoreElements();) {
            final Command c = (Command) e.nextElement();
            // The first command with the label is taken; no match throws AssertionError.
            if (c.getLabel().equals(label)) {
                run(new Runnable() {
                    public void run() {
                        // The command runs on the event thread, as a soft key would run it.
                        access().commandAction(c, d);
                    }
                });
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + d);
    }

    /** Waits up to the given time for a screen of the given class to become current. */
    public static <T> T await(Class<T> type, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Polls every 50 ms; at the deadline it throws, naming the screen found.
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        if (!type.isInstance(current())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", found " + current());
        }
        return type.cast(current());
    }
}

/*
 * Runs the MIDlet's real startApp on a booted host and checks which Alert it ends on. The default
 * platform gets the expiry alert; changing microedition.platform first gets the incompatibility
 * alert.
 */
package emsakia;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Before;
import org.junit.Test;

import core.EmsakiaMIDlet;

/** Job 1: the real start checks the device, then the expiry date. */
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.boot();
    }

    @Test
    public void startEndsInTheExpiredAlert() throws Exception {
        EmsakiaMIDlet m = Host.midlet();
        m.startApp();
        // Lets the start sequence finish before the current screen is read.
        Host.settle();
        assertEquals("sorry,this version is Expired", ((Alert) Host.current()).getString());
    }

    @Test
    public void anUnsupportedPlatformGetsTheIncompatibleAlert() throws Exception {
        String platform = System.getProperty("microedition.platform");
        System.setProperty("microedition.platform", "Nokia3310");
        try {
            EmsakiaMIDlet m = Host.midlet();
            m.startApp();
            Host.settle();
            assertEquals("sorry,this version is uncompatable with this device", ((Alert) Host.current()).getString());
        } finally {
            // Restores the platform property so later tests see the value they started with.
            System.setProperty("microedition.platform", platform);
        }
    }
}

package unnamed;

import core.EmsakiaMIDlet;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;

/**
 * Downloads a URL's body as text; the public fields hold the state of the last fetch, so one
 * instance should not fetch from two threads at once.
 */
public final class HttpLoader {
    public int lastByte = -1;
    public HttpConnection connection = null;
    public InputStream inputStream = null;
    public StringBuffer buffer = null;

    public HttpLoader(Displayable displayable) {
    }

    /**
     * Returns an empty string when the connection or stream cannot be opened; each byte becomes
     * one char, so multi-byte encodings are not decoded.
     */
    public final String fetch(String url) {
        // The connection is closed as soon as its input stream has been opened.
        try {
            this.connection = (HttpConnection) Connector.open(url);
            this.inputStream = this.connection.openInputStream();
        } catch (IOException e) {
            // Nothing is read when the connection cannot be opened.
        } catch (SecurityException e2) {
            // Nothing is read when network access is denied.
        } finally {
            // Closing the connection here leaves the already opened input stream usable, which is
            // why reading continues below.
            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.buffer = new StringBuffer("");
        try {
            // When no stream was opened, lastByte keeps its previous value; a fresh instance
            // starts at -1, so the loop is skipped.
            if (this.inputStream != null) {
                this.lastByte = this.inputStream.read();
            }
            while (this.lastByte != -1) {
                this.buffer.append((char) this.lastByte);
                this.lastByte = this.inputStream.read();
            }
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            if (this.inputStream != null) {
                try {
                    this.inputStream.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
        }
        return this.buffer.toString();
    }

    public static void showLoadingAlert() {
        Alert loadingAlert = new Alert(AppState.strings.getWord(3));
        // A non-interactive gauge with no label and an indefinite range shows a running activity
        // indicator.
        Gauge indicator = new Gauge(null, false, Gauge.INDEFINITE, Gauge.CONTINUOUS_RUNNING);
        indicator.setLayout(Item.LAYOUT_DEFAULT);
        try {
            loadingAlert.setIndicator(indicator);
        } catch (IllegalArgumentException e) {
            // A host that refuses the gauge (MicroEmulator 2.0.4 refuses every one) shows the
            // alert without it.
        }
        loadingAlert.setString(AppState.strings.getWord(9));
        loadingAlert.setCommandListener(new CommandListener() {
            @Override // javax.microedition.lcdui.CommandListener
            public final void commandAction(Command command, Displayable displayable) {
            }
        });
        loadingAlert.setString(AppState.strings.getWord(9));
        // The next screen is named, as setCurrent(Alert) would; MicroEmulator then shows the alert
        // at once, so a screen the answer sets after it can't come before it.
        EmsakiaMIDlet.display.setCurrent(loadingAlert, EmsakiaMIDlet.display.getCurrent());
    }
}

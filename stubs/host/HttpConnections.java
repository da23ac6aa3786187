/*
 * Host stand-in: the phone's HTTP connections. MicroEmulator 2.0.4's http connection disconnects
 * on close(), which also closes an input stream already opened from it; MIDP holds a connection
 * open until the streams opened from it are closed too. These connections do as MIDP says, and
 * otherwise are MicroEmulator's own (java.net, so its proxy settings apply). Start them with
 * MicroEmulator's "--impl host.HttpConnections". Not part of the MIDlet jar.
 */
package host;

import java.io.IOException;

import javax.microedition.io.Connection;

import org.microemu.microedition.ImplFactory;
import org.microemu.microedition.io.ConnectorAdapter;

public class HttpConnections extends ConnectorAdapter {

	public HttpConnections() {
		ImplFactory.registerGCF("http", this);
	}

	public Connection open(String name, int mode, boolean timeouts) throws IOException {
		return new org.microemu.cldc.http.Connection() {
			public void close() {
				// the streams opened from it hold the connection until they are closed
				cn = null;
			}
		}.openConnection(name, mode, timeouts);
	}
}

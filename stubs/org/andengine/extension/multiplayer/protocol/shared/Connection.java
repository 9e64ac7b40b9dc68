// Stand-in for AndEngine's multiplayer extension: one open connection. start() runs its reader
// thread, which tells its connector it started, lets the connector read one message after another
// and, when the stream ends or fails or terminate() is called, tells the connector it terminated.
package org.andengine.extension.multiplayer.protocol.shared;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Connection extends Thread {
	protected final DataInputStream mDataInputStream;
	protected final DataOutputStream mDataOutputStream;
	private Connector<?> mConnector;
	private boolean mTerminated;

	public Connection(final InputStream pInputStream, final OutputStream pOutputStream) {
		this.mDataInputStream = new DataInputStream(new BufferedInputStream(pInputStream));
		this.mDataOutputStream = new DataOutputStream(new BufferedOutputStream(pOutputStream));
		this.setDaemon(true);
	}

	/** Closes what the connection runs on. */
	protected abstract void onTerminate();

	public DataOutputStream getDataOutputStream() {
		return this.mDataOutputStream;
	}

	void setConnector(final Connector<?> pConnector) {
		this.mConnector = pConnector;
	}

	public synchronized boolean isTerminated() {
		return this.mTerminated;
	}

	@Override
	public void run() {
		this.setName("Connection " + this.getId());
		final Connector<?> connector = this.mConnector;
		try {
			connector.onStarted();
			while(!this.isTerminated()) {
				connector.read(this.mDataInputStream);
			}
		} catch (final EOFException e) {
			/* The other end closed the connection. */
		} catch (final Throwable t) {
			if(!this.isTerminated()) {
				t.printStackTrace();
			}
		} finally {
			this.terminate();
		}
	}

	/**
	 * Closes the connection once; the connector hears of it once, whether the reader ran or not.
	 */
	public void terminate() {
		synchronized(this) {
			if(this.mTerminated) {
				return;
			}
			this.mTerminated = true;
		}
		this.onTerminate();
		if(this.mConnector != null) {
			this.mConnector.onTerminated();
		}
	}
}

// Stand-in for AndEngine's multiplayer extension: the common part of the two ends of a connection
// (ClientConnector on the server, ServerConnector on the client). Each message travels as its flag
// (a short) followed by the fields the message writes itself; the reader looks up the class and
// handler registered for the flag, reads a pooled instance, hands it to the handler on the reader
// thread and then puts it back in the pool, so a handler must not keep the message.
package org.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public abstract class Connector<C extends Connection> {
	protected final C mConnection;

	public Connector(final C pConnection) {
		this.mConnection = pConnection;
		pConnection.setConnector(this);
	}

	public C getConnection() {
		return this.mConnection;
	}

	/** Called on the reader thread before the first message is read. */
	protected abstract void onStarted();

	/** Called once, after the connection has closed. */
	protected abstract void onTerminated();

	/** Reads one message (flag and fields) and hands it to its handler. */
	protected abstract void read(final DataInputStream pDataInputStream) throws IOException;

	public void terminate() {
		this.mConnection.terminate();
	}

	/**
	 * Writes pMessage's flag and fields and flushes them. Calls from several threads do not mix.
	 */
	protected void sendMessage(final IMessage pMessage) throws IOException {
		final DataOutputStream out = this.mConnection.getDataOutputStream();
		synchronized(out) {
			out.writeShort(pMessage.getFlag());
			pMessage.write(out);
			out.flush();
		}
	}
}

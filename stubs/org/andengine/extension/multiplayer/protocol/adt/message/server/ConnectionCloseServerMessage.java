// Stand-in for AndEngine's multiplayer extension: the server telling its clients it closes. No fields.
package org.andengine.extension.multiplayer.protocol.adt.message.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConnectionCloseServerMessage extends ServerMessage implements ServerMessageFlags {
	public ConnectionCloseServerMessage() {
	}

	@Override
	public short getFlag() {
		return FLAG_MESSAGE_SERVER_CONNECTION_CLOSE;
	}

	@Override
	protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException {
	}

	@Override
	protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException {
	}
}

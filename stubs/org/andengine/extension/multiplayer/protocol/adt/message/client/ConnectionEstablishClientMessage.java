// Stand-in for AndEngine's multiplayer extension: a client asking to be accepted, carrying the
// protocol version it speaks (one short).
package org.andengine.extension.multiplayer.protocol.adt.message.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ConnectionEstablishClientMessage extends ClientMessage implements ClientMessageFlags {
	private short mProtocolVersion;

	public ConnectionEstablishClientMessage() {
	}

	@Override
	public short getFlag() {
		return FLAG_MESSAGE_CLIENT_CONNECTION_ESTABLISH;
	}

	public short getProtocolVersion() {
		return this.mProtocolVersion;
	}

	@Override
	protected void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException {
		this.mProtocolVersion = pDataInputStream.readShort();
	}

	@Override
	protected void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException {
		pDataOutputStream.writeShort(this.mProtocolVersion);
	}
}

// Stand-in for AndEngine's multiplayer extension: base of the messages, which hands reading and
// writing on to the subclass's own field code.
package org.andengine.extension.multiplayer.protocol.adt.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Message implements IMessage {
	protected abstract void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException;

	protected abstract void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException;

	@Override
	public void read(final DataInputStream pDataInputStream) throws IOException {
		this.onReadTransmissionData(pDataInputStream);
	}

	@Override
	public void write(final DataOutputStream pDataOutputStream) throws IOException {
		this.onWriteTransmissionData(pDataOutputStream);
	}
}

/*
 * Message with flag 0 that reads and writes nothing, so its serialized payload is empty.
 */
package com.zensarel.game.network.session;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public class EmptyMessage implements IMessage {
	@Override
	public short getFlag() {
		return 0;
	}

	@Override
	public void read(DataInputStream pStream) throws IOException {
	}

	@Override
	public void write(DataOutputStream pStream) throws IOException {
	}

}

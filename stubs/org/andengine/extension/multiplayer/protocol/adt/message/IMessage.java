// Stand-in for AndEngine's multiplayer extension (org.andengine.extension.multiplayer): a message
// that carries a flag and reads/writes its own fields. The connector writes the flag in front of the
// fields and reads it back to pick the class, so read/write handle the fields only.
package org.andengine.extension.multiplayer.protocol.adt.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IMessage {
	public short getFlag();

	public void read(final DataInputStream pDataInputStream) throws IOException;

	public void write(final DataOutputStream pDataOutputStream) throws IOException;
}

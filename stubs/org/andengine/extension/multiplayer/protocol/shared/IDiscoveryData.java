// Stand-in for AndEngine's multiplayer extension: what a discovery server answers and a discovery
// client reads back: data that reads and writes its own fields. DefaultDiscoveryData carries the
// server's IP address and TCP port.
package org.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IDiscoveryData {
	public void read(final DataInputStream pDataInputStream) throws IOException;

	public void write(final DataOutputStream pDataOutputStream) throws IOException;

	public static class DefaultDiscoveryData implements IDiscoveryData {
		private byte[] mServerIP;
		private int mServerPort;

		/** For the discovery client, which reads the fields in. */
		public DefaultDiscoveryData() {
		}

		public DefaultDiscoveryData(final byte[] pServerIP, final int pServerPort) {
			this.mServerIP = pServerIP;
			this.mServerPort = pServerPort;
		}

		public byte[] getServerIP() {
			return this.mServerIP;
		}

		public int getServerPort() {
			return this.mServerPort;
		}

		@Override
		public void read(final DataInputStream pDataInputStream) throws IOException {
			this.mServerIP = new byte[pDataInputStream.readUnsignedByte()];
			pDataInputStream.readFully(this.mServerIP);
			this.mServerPort = pDataInputStream.readInt();
		}

		@Override
		public void write(final DataOutputStream pDataOutputStream) throws IOException {
			pDataOutputStream.writeByte(this.mServerIP.length);
			pDataOutputStream.write(this.mServerIP);
			pDataOutputStream.writeInt(this.mServerPort);
		}
	}
}

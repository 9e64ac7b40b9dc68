// Stand-in for AndEngine's multiplayer extension: answers discovery requests. start() binds the
// discovery UDP port on this machine's loopback address and runs a thread that answers each
// datagram with the discovery data written out, sent back to the asker's address and port.
package org.andengine.extension.multiplayer.protocol.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

public class SocketServerDiscoveryServer<T extends IDiscoveryData> extends Thread {
	private final int mDiscoveryPort;
	private final T mDiscoveryData;
	private DatagramSocket mDatagramSocket;
	private volatile boolean mTerminated;

	public SocketServerDiscoveryServer(final int pDiscoveryPort, final T pDiscoveryData) {
		this.mDiscoveryPort = pDiscoveryPort;
		this.mDiscoveryData = pDiscoveryData;
		this.setDaemon(true);
		this.setName("SocketServerDiscoveryServer " + pDiscoveryPort);
	}

	/**
	 * Binds the port before the answering thread starts. If it cannot be bound, the failure is
	 * printed and nothing is answered.
	 */
	@Override
	public synchronized void start() {
		try {
			final DatagramSocket datagramSocket = new DatagramSocket(null);
			datagramSocket.setReuseAddress(true);
			datagramSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.mDiscoveryPort));
			this.mDatagramSocket = datagramSocket;
		} catch (final IOException e) {
			e.printStackTrace();
			return;
		}
		super.start();
	}

	@Override
	public void run() {
		final byte[] buffer = new byte[256];
		try {
			while(!this.mTerminated) {
				final DatagramPacket request = new DatagramPacket(buffer, buffer.length);
				this.mDatagramSocket.receive(request);

				final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				this.mDiscoveryData.write(new DataOutputStream(bytes));
				final byte[] response = bytes.toByteArray();
				this.mDatagramSocket.send(new DatagramPacket(response, response.length, request.getSocketAddress()));
			}
		} catch (final IOException e) {
			if(!this.mTerminated) {
				e.printStackTrace();
			}
		} finally {
			this.terminate();
		}
	}

	public void terminate() {
		this.mTerminated = true;
		if(this.mDatagramSocket != null) {
			this.mDatagramSocket.close();
		}
	}
}

// Stand-in for AndEngine's multiplayer extension: finds a discovery server. discoverAsync() sends a
// request datagram from the local port to the given address and discovery port on a new thread,
// waits for the answer, reads it into a new instance of the discovery data class and reports it,
// or reports the timeout or failure, to the listener on that thread.
package org.andengine.extension.multiplayer.protocol.client;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

import org.andengine.extension.multiplayer.protocol.shared.IDiscoveryData;

public class SocketServerDiscoveryClient<T extends IDiscoveryData> {
	public static final int TIMEOUT_MILLISECONDS = 10000;

	private static final byte[] DISCOVERY_REQUEST = new byte[] { 'D', 'I', 'S', 'C' };

	private final InetAddress mDiscoveryAddress;
	private final int mDiscoveryPort;
	private final int mLocalPort;
	private final Class<? extends T> mDiscoveryDataClass;
	private final ISocketServerDiscoveryClientListener<T> mListener;
	private DatagramSocket mDatagramSocket;
	private volatile boolean mTerminated;

	public SocketServerDiscoveryClient(final byte[] pDiscoveryIPAddress, final int pDiscoveryPort, final int pLocalPort, final Class<? extends T> pDiscoveryDataClass, final ISocketServerDiscoveryClientListener<T> pListener) throws java.net.UnknownHostException {
		this.mDiscoveryAddress = InetAddress.getByAddress(pDiscoveryIPAddress);
		this.mDiscoveryPort = pDiscoveryPort;
		this.mLocalPort = pLocalPort;
		this.mDiscoveryDataClass = pDiscoveryDataClass;
		this.mListener = pListener;
	}

	/**
	 * Starts one discovery; a discovery still running is ended first.
	 */
	public void discoverAsync() {
		this.closeSocket();
		this.mTerminated = false;
		final Thread thread = new Thread("SocketServerDiscoveryClient") {
			@Override
			public void run() {
				SocketServerDiscoveryClient.this.discover();
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	private void discover() {
		DatagramSocket datagramSocket = null;
		try {
			datagramSocket = new DatagramSocket(null);
			datagramSocket.setReuseAddress(true);
			datagramSocket.setBroadcast(true);
			datagramSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), this.mLocalPort));
			datagramSocket.setSoTimeout(TIMEOUT_MILLISECONDS);
			synchronized(this) {
				this.mDatagramSocket = datagramSocket;
			}

			datagramSocket.send(new DatagramPacket(DISCOVERY_REQUEST, DISCOVERY_REQUEST.length, this.mDiscoveryAddress, this.mDiscoveryPort));

			final byte[] buffer = new byte[256];
			final DatagramPacket response = new DatagramPacket(buffer, buffer.length);
			datagramSocket.receive(response);

			final T discoveryData = this.mDiscoveryDataClass.getDeclaredConstructor().newInstance();
			discoveryData.read(new DataInputStream(new ByteArrayInputStream(response.getData(), response.getOffset(), response.getLength())));
			datagramSocket.close();
			this.mListener.onDiscovery(this, discoveryData);
		} catch (final SocketTimeoutException e) {
			if(this.isReported(datagramSocket)) {
				this.mListener.onTimeout(this, e);
			}
		} catch (final Throwable t) {
			if(this.isReported(datagramSocket)) {
				this.mListener.onException(this, t);
			}
		} finally {
			if(datagramSocket != null) {
				datagramSocket.close();
			}
		}
	}

	/**
	 * A discovery ended by terminate() or by a newer discoverAsync() (both close its socket) is not
	 * reported.
	 */
	private boolean isReported(final DatagramSocket pDatagramSocket) {
		return !this.mTerminated && (pDatagramSocket == null || !pDatagramSocket.isClosed());
	}

	/**
	 * Ends a running discovery without reporting to the listener.
	 */
	public void terminate() {
		this.mTerminated = true;
		this.closeSocket();
	}

	private synchronized void closeSocket() {
		if(this.mDatagramSocket != null) {
			this.mDatagramSocket.close();
			this.mDatagramSocket = null;
		}
	}

	public static interface ISocketServerDiscoveryClientListener<T extends IDiscoveryData> {
		public void onDiscovery(final SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, final T pDiscoveryData);

		public void onTimeout(final SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, final SocketTimeoutException pSocketTimeoutException);

		public void onException(final SocketServerDiscoveryClient<T> pSocketServerDiscoveryClient, final Throwable pThrowable);
	}
}

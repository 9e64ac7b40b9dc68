/*
 * Drives one loopback session from start to shutdown. Listeners count down CountDownLatches, and
 * the test thread waits on each for at most WAIT_SECONDS, so events that arrive on other threads
 * are checked in order. The server starts first, and the pong handler is registered before the
 * client's connection starts and before any ping is sent. Each step waits for the one before it:
 * connection and acceptance, then ping and pong, then the refused handshake, then shutdown.
 */
package com.zensarel.game.network.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.andengine.extension.multiplayer.protocol.adt.message.client.ConnectionEstablishClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.client.ConnectionPingClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ConnectionPongServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessageFlags;
import org.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.junit.After;
import org.junit.Test;

/**
 * A GameServer and a GameClient talk over 127.0.0.1: the client's ping reaches the server's
 * PingHandler, whose pong reaches the client with the ping's timestamp; a connection request the
 * server refuses reaches the client's listener as a protocol mismatch; the server's shutdown reaches
 * it as a close.
 */
public class GameServerClientTest {
	/**
	 * A timed-out await returns false and fails its assertTrue instead of hanging the test.
	 */
	private static final long WAIT_SECONDS = 10;

	private GameServer server;
	private GameClient client;

	/**
	 * Runs after every test, failed ones too; the null checks cover a test that failed before
	 * creating the server or the client.
	 */
	@After
	public void tearDown() {
		if (client != null) {
			client.close();
		}
		if (server != null) {
			server.terminate();
		}
	}

	@Test
	public void serverAndClientExchangeMessagesOverLoopback() throws Exception {
		// The server binds this port; client and server must agree on it.
		final int port = freeLoopbackPort();

		final CountDownLatch clientAccepted = new CountDownLatch(1);
		// onStarted is counted down so acceptance can be confirmed from the server's side, not
		// only the client's.
		server = new GameServer(port, new SocketConnectionClientConnector.ISocketConnectionClientConnectorListener() {
			@Override
			public void onStarted(ClientConnector<SocketConnection> pClientConnector) {
				clientAccepted.countDown();
			}

			@Override
			public void onTerminated(ClientConnector<SocketConnection> pClientConnector) {
			}
		});
		server.start();

		// Each latch counts one event, so a single countDown releases its await.
		final CountDownLatch connected = new CountDownLatch(1);
		final CountDownLatch mismatch = new CountDownLatch(1);
		final CountDownLatch closed = new CountDownLatch(1);
		client = new GameClient("127.0.0.1", port,
				new SocketConnectionServerConnector.ISocketConnectionServerConnectorListener() {
					@Override
					public void onStarted(ServerConnector<SocketConnection> pServerConnector) {
						connected.countDown();
					}

					@Override
					public void onTerminated(ServerConnector<SocketConnection> pServerConnector) {
					}
				},
				new GameClient.ClientListener() {
					@Override
					public void onConnectionClosed() {
						closed.countDown();
					}

					@Override
					public void onProtocolMismatch() {
						mismatch.countDown();
					}
				});

		// Stands in for PongHandler, which only logs, to see the pong arrive.
		final CountDownLatch pongReceived = new CountDownLatch(1);
		// The handler stores what it got here so the test thread can assert on it once
		// pongReceived opens.
		final AtomicReference<Class<?>> pongClass = new AtomicReference<Class<?>>();
		final AtomicReference<Long> pongTimestamp = new AtomicReference<Long>();
		client.registerServerMessage(ServerMessageFlags.FLAG_MESSAGE_SERVER_CONNECTION_PONG,
				ConnectionPongServerMessage.class, new IServerMessageHandler<SocketConnection>() {
					@Override
					public void onHandleMessage(ServerConnector<SocketConnection> pServerConnector,
							IServerMessage pServerMessage) throws IOException {
						pongClass.set(pServerMessage.getClass());
						pongTimestamp.set(((ConnectionPongServerMessage) pServerMessage).getTimestamp());
						pongReceived.countDown();
					}
				});
		// The connection starts only now, after the pong handler is in place.
		client.getConnection().start();

		// Both sides must report the connection before any message is sent.
		assertTrue("client connected", connected.await(WAIT_SECONDS, TimeUnit.SECONDS));
		assertTrue("server accepted the client", clientAccepted.await(WAIT_SECONDS, TimeUnit.SECONDS));

		final ConnectionPingClientMessage ping = new ConnectionPingClientMessage();
		// A known timestamp, so the pong's copy can be compared with it.
		ping.setTimestamp(System.currentTimeMillis());
		client.sendClientMessage(ping);
		assertTrue("pong received", pongReceived.await(WAIT_SECONDS, TimeUnit.SECONDS));
		assertEquals(ConnectionPongServerMessage.class, pongClass.get());
		// The pong carries the ping's time back, which PongHandler's latency is measured from.
		assertEquals(Long.valueOf(ping.getTimestamp()), pongTimestamp.get());

		// Carries protocol version 0; the server accepts only 1.
		client.sendClientMessage(new ConnectionEstablishClientMessage());
		assertTrue("protocol mismatch reported", mismatch.await(WAIT_SECONDS, TimeUnit.SECONDS));

		// Closed from the server's side, which the client's listener reports through
		// onConnectionClosed.
		server.shutdown();
		assertTrue("server close reported", closed.await(WAIT_SECONDS, TimeUnit.SECONDS));
	}

	private static int freeLoopbackPort() throws IOException {
		// Port 0 lets the system pick a free loopback port; the socket is closed again so that
		// GameServer can bind that port.
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}
}

package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpServer;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Server replies the code does not take: a refusal (code other than "0") and a reply that is no
 * JSON. Each request is answered, and nothing it would have set changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class ServicesReplyTest {
	private final ServicesDriver driver = new ServicesDriver();
	private final Map<String, Integer> answered = new ConcurrentHashMap<String, Integer>();
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() {
		driver.launcher.close();
		if (server != null) {
			server.stop(0);
		}
		GameServerStandIn.stop();
	}

	/** Answers every request on 127.0.0.1:8765 with the reply, enciphered as the game reads it. */
	private void serve(String reply) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", GameServerStandIn.DEFAULT_PORT), 0);
		server.createContext("/", exchange -> {
			byte[] body = XorCipher.getInstance().encrypt(reply).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
			answered.merge(exchange.getRequestURI().getPath(), 1, Integer::sum);
		});
		server.start();
	}

	/** Starts the game and runs it until the time request and the stats post have their replies, read by the game. */
	private GameSession startAndAwaitReplies() throws Exception {
		driver.launcher.start();
		driver.await(() -> answered.containsKey("/time") && answered.containsKey("/stats") && !driver.launcher.tasksRunning(), 30);
		driver.idle(1);
		return GameSession.getInstance();
	}

	@Test
	public void refusedRepliesLeaveTheTimeUnsetUntilTheServerAnswers() throws Exception {
		// A refusal that still carries every field a time reply and a stats reply would.
		serve("{\"code\":\"1\",\"result\":{\"time\":\"2020-01-01 00:00:00\",\"version\":\"1.0.0\","
				+ "\"status\":0,\"accountId\":\"999\"}}");
		GameSession session = startAndAwaitReplies();

		assertTrue(GameSession.isTimeUnset());
		assertFalse(session.getDataManager().getTimerManager().getTimer().isActive());
		assertNull(session.getUserInfoData().getAccountId());

		// Back in the game with the server answering again, the time request is sent once more.
		server.stop(0);
		server = null;
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		driver.launcher.getActivity().onWindowFocusChanged(true);
		driver.await(() -> !GameSession.isTimeUnset(), 30);
		assertEquals(System.currentTimeMillis(), session.getCurrentServerTime(), 5000d);
	}

	@Test
	public void unreadableRepliesChangeNothing() throws Exception {
		serve("<html>503 Service Unavailable</html>");
		GameSession session = startAndAwaitReplies();

		assertTrue(GameSession.isTimeUnset());
		assertNull(session.getUserInfoData().getAccountId());
	}
}

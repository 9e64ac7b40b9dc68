package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import android.view.KeyEvent;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.network.session.MessageFactory;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.ObstaclePool;
import com.zensarel.game.zombieage3.effects.PickupManager;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Stats;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerManager;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerManager2;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.FiveIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.FourFloatBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.FourIntBoolMessage;
import com.zensarel.game.zombieage3.multiplayer.message.FourIntMessage;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;
import com.zensarel.game.zombieage3.multiplayer.message.IntFloatStateMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MixedFullMessage;
import com.zensarel.game.zombieage3.multiplayer.message.MixedStateMessage;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntPlainMessage;
import com.zensarel.game.zombieage3.multiplayer.message.TwoIntMessage;
import com.zensarel.game.zombieage3.projectiles.Obstacle;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.scene.MissionFailedScene;
import com.zensarel.game.zombieage3.scene.MultiplayerScene;
import com.zensarel.game.zombieage3.scene.SurvivalWarningDialog;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The multiplayer menu (44) opened from the main menu: a device creating a LAN server answers a
 * joining device's discovery over loopback, the two swap hero data (12) and the host's Play sends
 * the start command (18); a joining device, after the defense mission played and left, is started by a
 * host's command into that mission's game scene, where only the host's zombies (100) show, the host's
 * hits (102), kills (104, no coin dropped here) and barrier hits (15, not sent back) land, its own
 * walk (4), fire (5, its ammo falls) and kills (with the one coin dropped here, 16) go to the host,
 * the host's barrier wave (14) stands here with the same hp, the host's zombie at a barrier leaves
 * its hits to the host, and the host's leaving ends the mission; on a hosting device a joiner's shot
 * (its fire, 5, and its hit, 102) lowers a zombie once, the partner's copy of it sending nothing back,
 * and a host whose defense is lost closes the link as it leaves the lost mission; Google Play ends in
 * the Play Games stand-in's not-signed-in answer, and with no room its Ping Pong reaches no one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class MultiplayerMenuTest {
	private final PlayDriver play = new PlayDriver();
	private final Launcher launcher = play.launcher;
	private MultiplayerScene menu;
	private MultiplayerManager joiner;
	private MultiplayerManager host;

	@Before
	public void openMenu() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		launcher.start();
		GameSession.getInstance().unlockFirst();
		GameSession.getInstance().save();
		launcher.command(new String[] { "restart" });
		// The main menu's intro, then its multiplayer button.
		launcher.idle(20000);
		openMenuFromMap();
	}

	private void openMenuFromMap() {
		Scene map = launcher.getEngine().getScene();
		tap(find(map, e -> e instanceof Sprite
				&& ((Sprite) e).getTextureRegion() == TextureCache.getRegion("b_invite.png")));
		menu = (MultiplayerScene) map.getChildScene();
		assertNotNull(menu);
	}

	@After
	public void tearDown() {
		if (joiner != null) {
			joiner.stopAll();
		}
		if (host != null) {
			host.stopAll();
		}
		MultiplayerManager2.getInstance().getServerHandler().stopAll();
		launcher.close();
		GameServerStandIn.stop();
		// A process's statics, which the next test's start would find set.
		NetworkConstants.mode = 0;
		NetworkConstants.playerCount = 0;
		NetworkConstants.connected = false;
	}

	@Test
	public void hostAnswersAJoiningDeviceAndStartsTheGame() throws Exception {
		tap(text("LOCAL LAN WIFI"));
		tap(text("CREATE (SERVER)"));

		// The joining device: discovery on loopback, then connection, through the game's manager.
		final BlockingQueue<int[]> heroData = new LinkedBlockingQueue<int[]>();
		final BlockingQueue<Integer> commands = new LinkedBlockingQueue<Integer>();
		joiner = new MultiplayerManager() {
			@Override
			public void onBeforeConnect() {
				getSocketClient().registerServerMessage((short) 12, FourIntMessage.class, (c, m) -> {
					FourIntMessage data = (FourIntMessage) m;
					heroData.add(new int[] { data.first, data.second, data.third, data.fourth });
				});
				getSocketClient().registerServerMessage((short) 18, GameCommandMessage.class,
						(c, m) -> commands.add(((GameCommandMessage) m).getValue()));
			}

			@Override
			public void onClientConnectionStarted() {
			}

			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected() {
			}

			@Override
			public void onServerStarted() {
			}
		};
		joiner.startClient();

		// On connection the host sends its hero: speed, acceleration, gun and gun level.
		Stats hero = GameSession.getInstance().getTimerAObject();
		WeaponStats gun = GameSession.getInstance().getWeaponBag().getCurrentGun();
		int[] host = { hero.getSpeed(), hero.getAccel(), gun.getId(), gun.getLevel() };
		assertArrayEquals(host, poll(heroData));

		// The joining device's hero: the host keeps it, shows READY and Play, and answers with its own.
		FourIntMessage mine = (FourIntMessage) MessageFactory.getInstance().obtainMessage((short) 12);
		mine.setValues(5, 1, 9, 4);
		joiner.getSocketClient().sendClientMessage(mine);
		assertArrayEquals(host, poll(heroData));
		Stats peer = GameSession.getInstance().getSessionStats();
		assertEquals(5, peer.getSpeed());
		assertEquals(1, peer.getAccel());
		assertTrue(text("READY").isVisible());
		Text play = text("Play");
		assertTrue(play.isVisible());

		tap(play);
		assertEquals(Integer.valueOf(0), poll(commands));
	}

	@Test
	public void joiningDevicePlaysTheHostsGame() throws Exception {
		leaveTheDefense();

		// The hosting device: its server answers discovery, takes the joiner's hero and sends its own.
		final BlockingQueue<int[]> heroData = new LinkedBlockingQueue<int[]>();
		final BlockingQueue<String> played = new LinkedBlockingQueue<String>();
		final BlockingQueue<String> hits = new LinkedBlockingQueue<String>();
		host = new MultiplayerManager() {
			@Override
			public void onServerStarted() {
				getSocketServer().registerClientMessage((short) 12, FourIntMessage.class, (c, m) -> {
					FourIntMessage data = (FourIntMessage) m;
					heroData.add(new int[] { data.first, data.second, data.third, data.fourth });
				});
				// What the joiner sends as it plays: its moves (4), fire (5) and kills (104) are kept,
				// the rest is left unread.
				for (short flag : new short[] { 0, 4, 5, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 100, 101, 102,
						104 }) {
					Class<? extends IClientMessage> type = MessageFactory.getInstance().obtainMessage(flag).getClass()
							.asSubclass(IClientMessage.class);
					getSocketServer().registerClientMessage(flag, type, (c, m) -> {
					});
				}
				getSocketServer().registerClientMessage((short) 4, FourFloatBoolMessage.class,
						(c, m) -> played.add("move " + (((FourFloatBoolMessage) m).third != 0 ? "walk" : "stop")));
				getSocketServer().registerClientMessage((short) 5, TwoIntMessage.class, (c, m) -> played
						.add("fire " + ((TwoIntMessage) m).first + " ammo " + ((TwoIntMessage) m).second));
				getSocketServer().registerClientMessage((short) 104, FiveIntMessage.class,
						(c, m) -> played.add("kill " + ((FiveIntMessage) m).first));
				getSocketServer().registerClientMessage((short) 16, IntFloatStateMessage.class,
						(c, m) -> played.add("coin " + ((IntFloatStateMessage) m).first));
				getSocketServer().registerClientMessage((short) 15, FourIntBoolMessage.class, (c, m) -> hits
						.add(((FourIntBoolMessage) m).first + " hit " + ((FourIntBoolMessage) m).third));
			}

			@Override
			public void onBeforeConnect() {
			}

			@Override
			public void onClientConnectionStarted() {
			}

			@Override
			public void onConnected() {
			}

			@Override
			public void onDisconnected() {
			}
		};
		host.startServer("SERVER 1");
		tap(text("JOIN (CLIENT)"));
		poll(heroData);
		FourIntMessage hostHero = (FourIntMessage) MessageFactory.getInstance().obtainMessage((short) 12);
		hostHero.setValues(5, 1, 9, 4);
		host.getSocketServer().sendBroadcastServerMessage(hostHero);
		GameCommandMessage start = (GameCommandMessage) MessageFactory.getInstance().obtainMessage((short) 18);
		start.setValue(0);
		host.getSocketServer().sendBroadcastServerMessage(start);
		launcher.await(() -> launcher.getEngine().getScene() instanceof GameScene, 30);
		assertTrue(launcher.getEngine().getScene() instanceof GameScene);
		assertEquals(5, GameSession.getInstance().getSessionStats().getSpeed());
		// The partner carries the host's gun level, not the joiner's own.
		assertEquals(4, EntityFactory.getInstance().getBackup().getWeapon().getLevel());

		// The mission runs here, but its zombies are the host's to spawn.
		play.idle(15);
		assertEquals(0, ZombiePool.getInstance().getLiveZombies().size);
		float x = launcher.getEngine().getCamera().getXMax() - 100;
		for (int id = 1; id <= 2; id++) {
			MixedFullMessage spawn = (MixedFullMessage) MessageFactory.getInstance().obtainMessage((short) 100);
			spawn.setValues(id, 0, 1, x, play.hero.getY(), 0, 0, 100, 0, 0, 0, false);
			host.getSocketServer().sendBroadcastServerMessage(spawn);
		}
		launcher.await(() -> ZombiePool.getInstance().getLiveZombies().size == 2, 30);
		Zombie first = ZombiePool.getInstance().getZombie(1);
		assertTrue(first.isVisible());

		// The joiner's walk and its stop, then a shot of its gun with the ammo it holds.
		play.press("moveStick", 40, 0, 0.5f);
		play.release("moveStick");
		next(played, "move walk");
		next(played, "move stop");
		int ammo = PlayDriver.gun().getAmmo();
		play.tap("fireButton");
		next(played, "fire 0 ammo " + ammo);
		next(played, "fire 2 ammo " + PlayDriver.gun().getAmmo());
		assertTrue(PlayDriver.gun().getAmmo() < ammo);

		// The host's hit on a barrier (15) lands here once and is not sent back.
		Obstacle barrier = ObstaclePool.getInstance().getBarrierObstacles().first();
		int hp = barrier.getHitPoints();
		FourIntBoolMessage barrierHit = (FourIntBoolMessage) MessageFactory.getInstance().obtainMessage((short) 15);
		barrierHit.setValues(barrier.getGroupId(), 10, hp, 1, false);
		host.getSocketServer().sendBroadcastServerMessage(barrierHit);
		launcher.await(() -> barrier.getHitPoints() == hp - 10, 30);
		play.idle(1);
		assertEquals(hp - 10, barrier.getHitPoints());
		assertTrue(hits.toString(), !hits.contains(barrier.getGroupId() + " hit 10"));

		// The host's hit hurts its zombie here, the host's kill kills it, its coin comes from the host;
		// the joiner's kill is told, with the one coin it drops here.
		int coins = PickupManager.getInstance().getCoinSprites().size();
		ThreeIntPlainMessage hit = (ThreeIntPlainMessage) MessageFactory.getInstance().obtainMessage((short) 102);
		hit.setValues(1, 0, 30);
		host.getSocketServer().sendBroadcastServerMessage(hit);
		launcher.await(() -> first.getHP() == 70, 30);
		FiveIntMessage kill = (FiveIntMessage) MessageFactory.getInstance().obtainMessage((short) 104);
		kill.setValues(1, 3, 0, 0, -1);
		host.getSocketServer().sendBroadcastServerMessage(kill);
		launcher.await(first::isDead, 30);
		play.idle(1);
		assertEquals(coins, PickupManager.getInstance().getCoinSprites().size());
		PlayDriver.killZombies();
		next(played, "kill 2");
		next(played, "coin 1");
		assertEquals(coins + 1, PickupManager.getInstance().getCoinSprites().size());

		// A barrier wave as the host builds it (14, no hp) has the hp of the wave built here. The host's
		// zombie walks up to a barrier: its copy here attacks it, but the hits are the host's (15).
		MixedStateMessage wave = (MixedStateMessage) MessageFactory.getInstance().obtainMessage((short) 14);
		wave.setValues(50, 1, 0, 0, 0, 0, barrier.getX(), 0);
		host.getSocketServer().sendBroadcastServerMessage(wave);
		launcher.await(() -> ObstaclePool.getInstance().getObstacle(53) != null, 30);
		int standing = 0;
		for (Obstacle piece : ObstaclePool.getInstance().getBarrierObstacles()) {
			assertEquals(barrier.getMaxHitPoints(), piece.getMaxHitPoints());
			standing += piece.getHitPoints();
		}
		MixedFullMessage walker = (MixedFullMessage) MessageFactory.getInstance().obtainMessage((short) 100);
		walker.setValues(3, 0, 1, barrier.getX() + 120, play.hero.getY(), 0, 0, 100, 40, 20, 0, false);
		host.getSocketServer().sendBroadcastServerMessage(walker);
		launcher.await(() -> ZombiePool.getInstance().getZombie(3) != null
				&& ZombiePool.getInstance().getZombie(3).isAttacking(), 30);
		play.idle(3);
		for (Obstacle piece : ObstaclePool.getInstance().getBarrierObstacles()) {
			standing -= piece.getHitPoints();
		}
		assertEquals(0, standing);

		// The host is gone: the joiner's mission ends too.
		host.stopAll();
		launcher.await(() -> !(launcher.getEngine().getScene() instanceof GameScene), 30);
		assertEquals(0, NetworkConstants.mode);
	}

	@Test
	public void hostsLostMissionTakesTheJoinerOut() throws Exception {
		leaveTheDefense();
		tap(text("CREATE (SERVER)"));
		final BlockingQueue<String> link = new LinkedBlockingQueue<String>();
		final BlockingQueue<Integer> hits = new LinkedBlockingQueue<Integer>();
		final BlockingQueue<Integer> heroData = new LinkedBlockingQueue<Integer>();
		joiner = new MultiplayerManager() {
			@Override
			public void onBeforeConnect() {
				// The joining device takes what the host sends as it plays, unread but its hero (12)
				// and the hits (102).
				getSocketClient().registerServerMessage((short) 12, FourIntMessage.class,
						(c, m) -> heroData.add(((FourIntMessage) m).third));
				for (short flag : new short[] { 0, 4, 5, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 100, 101,
						104 }) {
					Class<? extends IServerMessage> type = MessageFactory.getInstance().obtainMessage(flag).getClass()
							.asSubclass(IServerMessage.class);
					getSocketClient().registerServerMessage(flag, type, (c, m) -> {
					});
				}
				getSocketClient().registerServerMessage((short) 102, ThreeIntPlainMessage.class,
						(c, m) -> hits.add(((ThreeIntPlainMessage) m).third));
			}

			@Override
			public void onClientConnectionStarted() {
			}

			@Override
			public void onConnected() {
				link.add("connected");
			}

			@Override
			public void onDisconnected() {
				link.add("closed");
			}

			@Override
			public void onServerStarted() {
			}
		};
		joiner.startClient();
		assertEquals("connected", poll(link));
		// The host's hero first, as in the joining game; then the joining device's.
		poll(heroData);
		FourIntMessage mine = (FourIntMessage) MessageFactory.getInstance().obtainMessage((short) 12);
		mine.setValues(5, 1, 9, 4);
		joiner.getSocketClient().sendClientMessage(mine);
		launcher.await(() -> text("Play").isVisible(), 30);
		tap(text("Play"));
		play.idle(8);

		// The joiner's shot: its fire (5) fires the partner here, whose bullet lands on a zombie in
		// front of it, and its hit (102) lowers that zombie once. Nothing is sent back, so on the
		// joining device the shot lowers the zombie once too.
		Backup partner = EntityFactory.getInstance().getBackup();
		Zombie zombie = ZombiePool.getInstance().spawnZombieAt(0, 0, 0, 0, partner.getX() + 150, partner.getY(), 0, 0);
		launcher.await(zombie::isAttackable, 30);
		int hp = zombie.getHP();
		TwoIntMessage fire = (TwoIntMessage) MessageFactory.getInstance().obtainMessage((short) 5);
		fire.setValues(0, 10);
		joiner.getSocketClient().sendClientMessage(fire);
		ThreeIntPlainMessage shot = (ThreeIntPlainMessage) MessageFactory.getInstance().obtainMessage((short) 102);
		shot.setValues(zombie.getNetId(), 0, 30);
		joiner.getSocketClient().sendClientMessage(shot);
		launcher.await(() -> zombie.getHP() < hp, 30);
		play.idle(2);
		assertEquals(hp - 30, zombie.getHP());
		assertTrue(hits.toString(), hits.isEmpty());

		// The joiner's hits (15) break the host's barriers: the defense is lost, its continue declined.
		for (Obstacle barrier : new Array<>(ObstaclePool.getInstance().getBarrierObstacles())) {
			FourIntBoolMessage hit = (FourIntBoolMessage) MessageFactory.getInstance().obtainMessage((short) 15);
			hit.setValues(barrier.getGroupId(), barrier.getHitPoints(), barrier.getHitPoints(), 1, false);
			joiner.getSocketClient().sendClientMessage(hit);
		}
		launcher.await(() -> ShopDriver.shown(launcher) instanceof MissionFailedScene
				|| ShopDriver.shown(launcher) instanceof SurvivalWarningDialog, 60);
		if (ShopDriver.shown(launcher) instanceof SurvivalWarningDialog) {
			play.idle(1.5f);
			launcher.key(KeyEvent.KEYCODE_BACK);
			launcher.await(() -> ShopDriver.shown(launcher) instanceof MissionFailedScene, 20);
		}
		play.idle(2);

		// Leaving the lost mission closes the host's end: the joining device hears of it.
		launcher.tap(RGame.CAMERA_WIDTH / 2, RGame.CAMERA_HEIGHT / 2);
		assertEquals("closed", poll(link));
	}

	@Test
	public void googlePlayAnswersNotSignedIn() {
		tap(text("GOOGLE PLAY"));

		tap(text("QUICK GAME"));
		assertEquals("game is not ready, try again",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The Play Games screens are asked for; signed out they answer nothing the game acts on.
		tap(text("INVITE FRIENDS"));
		assertEquals(GSActivity.SELECT_OPPONENTS_REQUEST,
				shadowOf(launcher.getActivity()).getNextStartedActivityForResult().requestCode);
		tap(text("SEE INVITAIONS"));
		assertEquals(GSActivity.INVITATION_INBOX_REQUEST,
				shadowOf(launcher.getActivity()).getNextStartedActivityForResult().requestCode);
		tap(text("Ping Pong"));
	}

	/**
	 * The first mission, the defense behind its barriers, played and left (pause, quit, quit, the
	 * quests' back): its game scene stays, which the LAN game replays. Then the multiplayer menu's
	 * Local Wi-Fi.
	 */
	private void leaveTheDefense() throws Exception {
		play.startMission(-1, 0, 1, 0);
		PlayDriver.killZombies();
		play.tap("pauseButton");
		for (Scene popup = play.scene.getChildScene(); popup != null; popup = popup.getChildScene()) {
			play.tap((IEntity) ShopDriver.field(popup, "quitButton"));
			play.idle(0.5f);
		}
		launcher.key(KeyEvent.KEYCODE_BACK);
		play.idle(1);
		for (int i = 0; i < 5 && launcher.getEngine().getScene().hasChildScene(); i++) {
			launcher.key(KeyEvent.KEYCODE_BACK);
		}
		openMenuFromMap();
		tap(text("LOCAL LAN WIFI"));
	}

	/** Runs the engine until the queue holds an item, for at most 30 s of real time. */
	private <T> T poll(BlockingQueue<T> queue) throws Exception {
		launcher.await(() -> !queue.isEmpty(), 30);
		T item = queue.poll();
		assertNotNull(item);
		return item;
	}

	/** Runs the engine until the queue holds the item, dropping those before it, for at most 30 s each. */
	private void next(BlockingQueue<String> queue, String item) throws Exception {
		while (!item.equals(poll(queue))) {
		}
	}

	private Text text(String label) {
		return (Text) find(menu, e -> e instanceof Text && label.equals(((Text) e).getText().toString()));
	}

	private interface Match {
		boolean is(IEntity entity);
	}

	private static IEntity find(IEntity parent, Match match) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			IEntity child = parent.getChildByIndex(i);
			if (match.is(child)) {
				return child;
			}
		}
		throw new AssertionError("not shown");
	}

	/** A tap at the entity's centre, which is on the screen; the menus sit at the camera's origin. */
	private void tap(IEntity entity) {
		IAreaShape shape = (IAreaShape) entity;
		float[] at = entity.convertLocalToSceneCoordinates(shape.getWidth() * 0.5f, shape.getHeight() * 0.5f);
		assertTrue(at[0] + "," + at[1], at[0] >= 0 && at[0] < RGame.CAMERA_WIDTH && at[1] >= 0 && at[1] < RGame.CAMERA_HEIGHT);
		launcher.tap(at[0], at[1]);
		launcher.idle(100);
	}
}

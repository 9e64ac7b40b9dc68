package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ExplosionPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.hud.BoostHUD;
import com.zensarel.game.zombieage3.loadingtip.BikeTutGroup;
import com.zensarel.game.zombieage3.mission.BikeRacingMission;
import com.zensarel.game.zombieage3.projectiles.Missile;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The HUD in the map's first mission: the pause button opens the pause dialog (14), whose resume
 * plays on and whose quit, once confirmed (57), leaves for the quests (56) and the map; after the
 * ammo tip's boost is tapped the back key pauses again; a boost on the board is used from its HUD
 * slot (the air strike: rockets fall and hit the zombies); the bike
 * race's tutorial is played with the stick and fire, steering and the wheelie (which speeds the bike
 * up) to its boss left behind, the boss set ahead lasting while zombies fill the race's cap, and with
 * fire held (the wheelie) the zombies ridden into count for its step, unhurt; without it the bike,
 * worn down, trails fire whose flames stay hidden once pooled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Launcher.QUALIFIERS)
public class PlayMissionTest {
	private final PlayDriver play = new PlayDriver();

	@Before
	public void setUp() throws Exception {
		GameServerStandIn.start(GameServerStandIn.DEFAULT_PORT);
		play.start();
	}

	@After
	public void tearDown() {
		play.launcher.close();
		GameServerStandIn.stop();
	}

	@Test
	public void pauseResumesOrQuitsForTheQuestsOnceConfirmed() throws Exception {
		play.startMission(-1);

		play.tap("pauseButton");
		BaseScene pause = (BaseScene) play.scene.getChildScene();
		assertEquals(14, pause.getSceneId());
		assertTrue(ShopDriver.<Boolean> field(play.scene, "paused"));
		tap(pause, "resumeButton");
		assertFalse(play.scene.hasChildScene());
		assertFalse(ShopDriver.<Boolean> field(play.scene, "paused"));

		play.tap("pauseButton");
		tap(pause, "quitButton");
		BaseScene abort = (BaseScene) pause.getChildScene();
		assertEquals(57, abort.getSceneId());
		tap(abort, "primaryButton");
		assertFalse(pause.hasChildScene());
		tap(pause, "quitButton");
		tap(abort, "quitButton");
		assertEquals(56, ((BaseScene) play.launcher.getEngine().getScene()).getSceneId());
		play.launcher.key(KeyEvent.KEYCODE_BACK);
		play.idle(1);
		assertEquals(17, ((BaseScene) play.launcher.getEngine().getScene()).getSceneId());
	}

	/**
	 * The ammo tip: the gun fired below half its ammo with a small ammo boost on the board holds the
	 * mission and points at the boost; the boost's tap refills the gun and gives the mission back,
	 * where the back key pauses it again.
	 */
	@Test
	public void backKeyPausesAfterTheAmmoTip() throws Exception {
		play.startMission(0);
		int full = PlayDriver.gun().getAmmo();
		for (int i = 0; i < 40 && !ShopDriver.<Boolean> field(play.hud, "tutorialActive"); i++) {
			play.tap("fireButton");
		}
		play.waitFor(() -> ShopDriver.<Boolean> field(play.hud, "weaponSwitchEnabled"), 10);
		assertTrue(ShopDriver.<Boolean> field(play.hud, "tutorialActive") && PlayDriver.gun().getAmmo() * 2 < full);

		play.tap(((BoostHUD[]) ShopDriver.field(play.hud, "boostSlots"))[0]);
		play.waitFor(() -> play.hud.isJoystickEnabled(), 10);
		assertTrue(PlayDriver.gun().getAmmo() * 2 > full);
		play.launcher.key(KeyEvent.KEYCODE_BACK);
		play.idle(0.5f);
		assertTrue(ShopDriver.<Boolean> field(play.scene, "paused"));
		assertEquals(14, ((BaseScene) play.scene.getChildScene()).getSceneId());
	}

	@Test
	public void fireShootsTheZombiesInTheDefense() throws Exception {
		play.startMission(-1, 0, 1, 0);
		assertEquals(Mission.MISSION_DEFENSE, MissionManager.getInstance().getCurrent().getMissionType());
		play.waitFor(() -> play.nearestZombie() != null && play.nearestZombie().getX() - play.hero.getX() < 300, 60);
		Zombie zombie = play.nearestZombie();
		int hp = zombie.getHP();
		int ammo = PlayDriver.gun().getAmmo();

		play.tap("fireButton");
		assertTrue(PlayDriver.gun().getAmmo() < ammo);
		assertTrue(zombie.getHP() < hp);
	}

	/**
	 * The bike race from the map's bike point, the scooter ridden: its tutorial is played by input.
	 * The stick passes its first step, fire rides on, and after 20 s of riding zombies chase: the
	 * bike is steered to the far side of the zombie ahead, and three left behind pass the chaser step
	 * (a fall loads the race again at its step).
	 */
	@Test
	public void bikeRaceTutorialIsPlayedByTheStickFireAndSteering() throws Exception {
		GameSession.getInstance().getBikeManager().select(GameSession.getInstance().getBikeManager().getDefault());
		play.startMission(-1, 4, 0, 0);
		BikeTutGroup tutorial = GameSession.getInstance().getUnlockData().getExtraGroup();
		for (int i = 0; i < 6000 && !tutorial.isStepUnlocked(3); i++) {
			if (play.launcher.getEngine().getScene() instanceof GameScene && play.launcher.getEngine().getScene() != play.scene) {
				play.scene = (GameScene) play.launcher.getEngine().getScene();
				play.hud = play.scene.getHud();
				play.hero = play.scene.getHero();
				MathUtils.random.setSeed(1);
			}
			Zombie ahead = null;
			// While a fall loads the race again, the loading thread frees the zombies: look only in the race.
			if (play.launcher.getEngine().getScene() == play.scene) {
				for (Zombie z : ZombiePool.getInstance().getLiveZombies()) {
					float dx = z.getX() - play.hero.getX();
					if (!z.isFlying() && dx > -30 && dx < 320 && (ahead == null || z.getX() < ahead.getX())) {
						ahead = z;
					}
				}
			}
			float y = ahead == null ? play.hero.getY() : ahead.getY() < 220 ? 306 : 133;
			if (ShopDriver.<Boolean> field(play.hud, "comboShown") && play.hud.isJoystickEnabled()) {
				play.press("moveStick", 0, -30, 0.5f);
				play.release("moveStick");
			} else if (ShopDriver.<Boolean> field(play.hud, "tutorialDone")) {
				play.tap("fireButton");
			} else if (Math.abs(y - play.hero.getY()) > 12) {
				play.press("moveStick", 0, y > play.hero.getY() ? 40 : -40, 0.15f);
				play.release("moveStick");
			} else if (i % 2 == 0) {
				play.press("fireButton", 0, 0, 3.5f);
				play.release("fireButton");
			} else {
				play.idle(0.15f);
			}
		}
		assertTrue(tutorial.isStepUnlocked(0) && tutorial.isStepUnlocked(1));
		assertTrue(tutorial.isStepUnlocked(3));
	}

	/**
	 * The boss that the bike tutorial's boss step sets ahead of the view lasts while zombies fill the
	 * race's cap: ZombiePool then frees one out of view, never the boss, which the step needs left
	 * behind.
	 */
	@Test
	public void bikeTutorialBossAheadLastsAtTheZombieCap() throws Exception {
		GameSession.getInstance().getBikeManager().select(GameSession.getInstance().getBikeManager().getDefault());
		play.startMission(-1, 4, 0, 0);
		BikeRacingMission race = (BikeRacingMission) MissionManager.getInstance().getCurrent();
		ZombiePool pool = ZombiePool.getInstance();
		race.spawnBoss();
		Zombie boss = pool.getPooledWalkers().get(0);
		for (int i = 0; i < 30; i++) {
			while (pool.getZombies().size() < race.getMaxZombies()) {
				pool.spawnZombieRandomX(0, 0, race.getZombieLevel(), race.getStageNumber(), race.getMissionType());
			}
			pool.updateZombies();
		}
		assertTrue(pool.getZombies().indexOfValue(boss) >= 0);
	}

	@Test
	public void bikeWheelieHeldRunsIntoZombiesUnhurt() throws Exception {
		GameSession.getInstance().getBikeManager().select(GameSession.getInstance().getBikeManager().getDefault());
		play.startMission(-1, 4, 0, 0);
		BikeTutGroup tutorial = GameSession.getInstance().getUnlockData().getExtraGroup();
		play.waitFor(() -> ShopDriver.<Boolean> field(play.hud, "comboShown") && play.hud.isJoystickEnabled(), 10);
		play.press("moveStick", 0, -30, 0.5f);
		play.release("moveStick");
		play.waitFor(() -> ShopDriver.<Boolean> field(play.hud, "tutorialDone"), 10);
		play.tap("fireButton");
		// Fire held (the wheelie): the zombies ridden into count as jumps, not hits.
		play.press("fireButton", 0, 0, 0);
		play.waitFor(() -> tutorial.isStepUnlocked(1), 15);
		play.release("fireButton");
		assertEquals(play.scene, play.launcher.getEngine().getScene());
		assertTrue(play.hero.getStatA() > 0);
	}

	/**
	 * The scooter ridden without the wheelie: the zombies ridden into wear the bike down, and below
	 * 45% of its hp it trails fire; a flame, faded out and pooled again, stays hidden.
	 */
	@Test
	public void bikeFireTrailFlamesStayHiddenOncePooled() throws Exception {
		for (int step = 0; step < 4; step++) {
			GameSession.getInstance().getUnlockData().getExtraGroup().completeStep(step);
		}
		GameSession.getInstance().getBikeManager().select(GameSession.getInstance().getBikeManager().getDefault());
		play.startMission(-1, 4, 0, 0);
		Array<Missile> active = ShopDriver.field(ExplosionPool.getInstance(), "activeItems");
		Array<Missile> seen = new Array<>();
		int pooled = 0;
		for (float t = 0; pooled == 0; t += 0.1f) {
			assertTrue("no flame pooled", t < 120);
			assertEquals(play.scene, play.launcher.getEngine().getScene());
			play.idle(0.1f);
			for (Missile flame : active) {
				if (!seen.contains(flame, true)) {
					seen.add(flame);
				}
			}
			for (int i = seen.size - 1; i >= 0; i--) {
				if (!active.contains(seen.get(i), true)) {
					assertFalse(seen.get(i).isVisible());
					seen.removeIndex(i);
					pooled++;
				}
			}
		}
	}

	/** Taps the pop-up's button, then lets its animations run. */
	private void tap(BaseScene popup, String button) {
		play.tap((IEntity) ShopDriver.field(popup, button));
		play.idle(0.5f);
	}

	@Test
	public void boostSlotCallsInTheAirStrike() throws Exception {
		play.startMission(9);
		BoostHUD slot = ((BoostHUD[]) ShopDriver.field(play.hud, "boostSlots"))[0];
		assertEquals(2, ((GunData) slot.getItem()).getLevel());
		play.waitFor(() -> play.nearestZombie() != null, 20);

		play.tap(slot);
		assertEquals(1, ((GunData) slot.getItem()).getLevel());
		play.waitFor(() -> rocket(play.scene) && hurtZombie(), 10);
	}

	private static boolean hurtZombie() {
		for (Zombie zombie : ZombiePool.getInstance().getLiveZombies()) {
			if (zombie.getHP() < zombie.getMaxHP()) {
				return true;
			}
		}
		return false;
	}

	/** Whether a rocket flies in the entity tree. */
	private static boolean rocket(IEntity entity) {
		for (int i = 0; i < entity.getChildCount(); i++) {
			IEntity child = entity.getChildByIndex(i);
			if (child.isVisible() && (child instanceof RocketSprite || rocket(child))) {
				return true;
			}
		}
		return false;
	}
}

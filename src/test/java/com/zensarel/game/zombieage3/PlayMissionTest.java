package com.zensarel.game.zombieage3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.server.GameServerStandIn;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.hud.BoostHUD;
import com.zensarel.game.zombieage3.projectiles.RocketSprite;
import com.zensarel.game.zombieage3.weapon.data.GunData;

import org.andengine.entity.IEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The HUD in the map's first mission: the pause button opens the pause dialog; a boost on the
 * board is used from its HUD slot (the air strike: rockets fall and hit the zombies).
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
	public void pauseButtonOpensThePauseDialog() throws Exception {
		play.startMission(-1);

		play.tap("pauseButton");
		assertEquals(14, ((BaseScene) play.scene.getChildScene()).getSceneId());
	}

	@Test
	public void boostSlotCallsInTheAirStrike() throws Exception {
		play.startMission(9);
		BoostHUD slot = ((BoostHUD[]) PlayDriver.field(play.hud, "boostSlots"))[0];
		assertEquals(2, ((GunData) slot.getItem()).getBalance());
		play.waitFor(() -> play.nearestZombie() != null, 20);

		play.tap(slot);
		assertEquals(1, ((GunData) slot.getItem()).getBalance());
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

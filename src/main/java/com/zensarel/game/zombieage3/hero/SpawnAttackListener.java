/*
 * Throws debris and blood pieces during a SkillBoss spawn attack, then hands off to
 * SpawnEndListener. In single mode it launches at most three harmless debris bullets per cast.
 * Otherwise each frame launches two to four bullets, some of them damaging blood pieces drawn from
 * a shared index list. Each animation repeat raises castCount, which raises throw chance and
 * height.
 */
package com.zensarel.game.zombieage3.hero;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.zombieage3.effects.DebrisPool;
import com.zensarel.game.zombieage3.projectiles.BulletBoss;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;
import com.zensarel.game.zombieage3.utils.BloodEffects;

class SpawnAttackListener implements AnimationListener {

	final SkillBoss owner;
	private final boolean single;
	private final float posY;
	private final float centerX;
	private final int scale;
	private final float speed;
	private final boolean allowRepeat;
	private final Array targets;

	SpawnAttackListener(SkillBoss skill, boolean single, float centerX,
			float posY, int scale, float speed, Array targets, boolean allowRepeat) {
		owner = skill;
		
		this.single = single;
		this.centerX = centerX;
		this.posY = posY;
		this.scale = scale;
		this.speed = speed;
		this.targets = targets;
		this.allowRepeat = allowRepeat;
	}

	@Override
	public void onStart(AnimationPlayer player) {
	}

	@Override
	public void onFrame(AnimationPlayer player, int frame) {
		if (single) {
			// castIndex caps single mode at three launches, and SkillCastListener resets it. The
			// chance is (frame + castCount*5) out of 100: frame 10 with castCount 2 gives 20 > r
			// for r 0..19, which is 20%.
			if (owner.castIndex < 3
					&& (frame + owner.castCount * 5) > MathUtils.random(0, 99)) {
				BulletBoss bullet = DebrisPool.getInstance()
						.obtainDefault();
				if (bullet != null) {
					owner.castIndex++;

					bullet.setScale(MathUtils.random(1.0f, 1.25f));
					bullet.launch(centerX, 30 * SCALE_FACTOR, posY, 30 * SCALE_FACTOR,
							MathUtils.random(300, 600) * scale * SCALE_FACTOR, MathUtils
									.random(75, 150) * SCALE_FACTOR, 0, speed);
					bullet.setZIndex(owner.getZIndex()
							+ MathUtils.random(1, 5));
					bullet.setDamage(0);
				}
			}
		} else {
			final int amount = MathUtils.random(2, 4);
			for (int i = 0; i < amount; i++) {
				// MathUtils.random(4) returns 0..4 inclusive, so this fires for a 0, a 1-in-5
				// chance, and only while indices remain.
				if (1 > MathUtils.random(4) && targets.size > 0) {
					int index = MathUtils.random(0, targets.size - 1);
					// Removing the index means each pair can be used once. The list is shared with
					// SpawnEndListener and any follow-up cast, so the removals carry over.
					int value = (Integer) targets.removeIndex(index);

					BulletBoss bullet = DebrisPool
							.getInstance().obtainPair(
									BloodEffects.BLOOD_PIECE_PAIRS[value][0],
									BloodEffects.BLOOD_PIECE_PAIRS[value][1]);
					if (bullet != null) {
						bullet.setScale(MathUtils.random(1.0f, 1.25f));
						bullet.launch(centerX, 30 * SCALE_FACTOR, posY, 20 * SCALE_FACTOR,
								MathUtils.random(600, 900) * scale * SCALE_FACTOR, owner.castCount
										* 50 + MathUtils.random(75, 150) * SCALE_FACTOR,
								0, speed);
						bullet.setZIndex(owner.getZIndex()
								+ MathUtils.random(1, 5));
						// Integer math: blastPower 10 gives 6.
						bullet.setDamage(owner.blastPower * 2 / 3);
					}
				} else {
					BulletBoss bullet = DebrisPool
							.getInstance().obtainDefault();
					if (bullet != null) {
						bullet.setScale(MathUtils.random(1.0f, 1.25f));
						bullet.launch(centerX, 30 * SCALE_FACTOR, posY, 30 * SCALE_FACTOR,
								MathUtils.random(450, 1050) * scale * SCALE_FACTOR, owner.castCount
										* 50 + MathUtils.random(75, 150) * SCALE_FACTOR,
								0, speed);
						bullet.setZIndex(owner.getZIndex()
								+ MathUtils.random(1, 5));
						bullet.setDamage(0);
					}
				}
			}
		}
	}

	@Override
	public void onEnd(AnimationPlayer player) {
		owner.bodyAnim.play(SkillBoss.SKILL_END, 0);
		owner.bodyAnim2.play(SkillBoss.SKILL_END, 0,
				new SpawnEndListener(this, allowRepeat, targets,
						single));
	}

	@Override
	public void onRepeat(AnimationPlayer player, int frame) {
		// castCount rises by one per animation loop and feeds the chance and launch values above.
		owner.castCount++;
	}
}

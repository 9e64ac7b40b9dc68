/*
 * Resolves the landing blast of SkillTwoAction's jump attack. On the first frame past 16 it plays
 * a sound, notifies the zombie pool and spawns a scaled effect. It then damages every target
 * inside an ellipse around the boss, with damage and knockback falling off in five bands. When the
 * animation ends, the boss can move again and wanders randomly.
 */
package com.zensarel.game.zombieage3.hero;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.config.GameConfig;

class SkillImpactListener implements AnimationListener {

	final SkillTwoAction skill;

	SkillImpactListener(SkillTwoAction action) {
		skill = action;
	}

	@Override
	public void onStart(AnimationPlayer player) {

	}

	@Override
	public void onFrame(AnimationPlayer player, int frame) {
		// frozen2 is cleared in castOnTarget, so the blast resolves once per jump even though
		// later frames keep arriving.
		if (frame > 16 && !skill.frozen2) {
			AudioManager.playSoundOnce(75);
			
			skill.frozen2 = true;

			ZombiePool.getInstance().notifyListener();
			
			final float MIN_SCALE = 2.75f;
			final float MAX_SCALE = 3.25f;
			// The effect scale is random between 2.75 and 3.25. The effect sits 30 scaled units
			// toward the facing side and is drawn 11*SCALE_FACTOR (truncated to int) above the
			// boss's z-index.
			ExplosionPool2.getInstance().spawnSkillEffect(
					MathUtils.random(MIN_SCALE, MAX_SCALE), 
					skill.mX + (skill.flippedHorizontal ? 30 * SCALE_FACTOR : - 30* SCALE_FACTOR),
					skill.mY, 
					skill.mZIndex + (int)(11 * SCALE_FACTOR), 
					skill.isFlippedHorizontal());

			Array targets = ZombiePool.getInstance().getTargets();
			int nTarget = targets.size;

			// Dividing dx² by this sets an x semi-axis of 300*SCALE_FACTOR. Multiplying dy² by 4
			// halves the y semi-axis to 150*SCALE_FACTOR. At SF 1, a target straight below at dy
			// 75 gives 4*5625/90000 = 0.25, which falls in the blastPower band with knockback 120.
			final int ELP_A2 = (int) (90000 * (SCALE_FACTOR * SCALE_FACTOR));
			final int ELP_B2 = ELP_A2;

			boolean isHit = false;
			Target t;
			for (int i = nTarget - 1; i >= 0; i--) {
				t = (Target) targets.get(i);
				float xx = t.getTargetX();
				float yy = t.getTargetY();
				float modifier = (xx - skill.mX) * (xx - skill.mX)
						/ ELP_A2 + (4 * (yy - skill.mY) * (yy - skill.mY))
						/ ELP_B2;
				// Targets with a value above 1 lie outside the ellipse and are skipped.
				if (modifier <= 1) {
					int damage;
					float knockback;
					// The bands 0.04/0.16/0.36/0.64 are 20/40/60/80% of the ellipse. Example at SF
					// 1: a target 90 units out in x gives 0.09, so it takes blastPower*2 with
					// knockback 150.
					if (modifier <= 0.04f) {
						damage = skill.blastPower * 4;
						knockback = 180 * SCALE_FACTOR;
					} else if (modifier <= 0.16f) {
						damage = skill.blastPower * 2;
						knockback = 150 * SCALE_FACTOR;
					} else if (modifier <= 0.36f) {
						damage = skill.blastPower;
						knockback = 120 * SCALE_FACTOR;
					} else if (modifier <= 0.64) {
						damage = skill.blastPower / 2;
						knockback = 90 * SCALE_FACTOR;
					} else {
						// Integer division: blastPower 10 gives 2 here and 5 in the band above.
						damage = skill.blastPower / 4;
						knockback = 60 * SCALE_FACTOR;
					}

					// Knockback pushes away from the boss: 1 when the target is to its right, and
					// -1 otherwise, including when the x positions are equal.
					if (t.takeDamage(damage, 0, 0,
							knockback, t.getTargetX() - skill.getX() > 0 ? 1 : -1) > 0) {
						if (t.isAlive()) {
							isHit = true;
						}
					}
				}
			}
			
			// This alert logic matches SkillHitListener's. Only the Vietnamese code uses the
			// 21-unit lift.
			if(GameConfig.isMissTextEnabled() && isHit) {
				int language = RGame.getContext().getGameRef().getLanguage().getCode();
				if(language == LanguageManager.Language.TH.getCode()) {//draw text top
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, skill.getX(), skill.getY() - skill.getHeightOffset() - 9* SCALE_FACTOR).setColor(1, 1, 1);
				} else if(language == LanguageManager.Language.VI.getCode()) {// draw text top
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, skill.getX(), skill.getY() - skill.getHeightOffset() - 21* SCALE_FACTOR).setColor(1, 1, 1);
				} else if(language == LanguageManager.Language.RU.getCode()) {
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, skill.getX(), skill.getY() - skill.getHeightOffset() - 9* SCALE_FACTOR).setColor(1, 1, 1);
				} else {
					TextAlertPool.getInstance().showText(2, RES.ingame_msg_miss, skill.getX(), skill.getY() - skill.getHeightOffset() - 9* SCALE_FACTOR).setColor(1, 1, 1);
				}
			}
		}
	}

	@Override
	public void onEnd(AnimationPlayer player) {
		// Lets the boss move again and clears the dismissed flag set in castOnTarget.
		skill.setCanMove(true);
		skill.dismissed = false;
		// The boss wanders again with the same arguments SkillHitListener uses.
		skill.moveRandomly(12.5f, 1.25f);
	}

	@Override
	public void onRepeat(AnimationPlayer player, int frame) {

	}
}

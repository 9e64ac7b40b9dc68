/*
 * Drives the damage frame of the skill1 attack started by SkillTwoAction.startSkillOne. On the
 * first frame past 15 it plays a sound, spawns smoke ahead of the boss and damages targets in the
 * front range at five times blastPower. It may then show a text alert. When the animation ends,
 * the boss goes back to random movement.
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

class SkillHitListener implements AnimationListener {

	final SkillTwoAction skill;

	SkillHitListener(SkillTwoAction action) {
		skill = action;
	}

	@Override
	public void onStart(AnimationPlayer player) {
	}

	@Override
	public void onFrame(AnimationPlayer player, int frame) {
		// frozen2 acts as a once-per-cast latch. startSkillOne clears it, and onFrame may report
		// many frames past 15, so setting it here keeps the hit to one per swing.
		if (frame > 15 && !skill.frozen2) {
			AudioManager.playSoundOnce(55);

			skill.frozen2 = true;

			// The smoke goes 190 scaled units toward the side the boss faces: plus when flipped,
			// minus otherwise.
			float xEff = skill.getX()
					+ (skill.flippedHorizontal ? 190 * SCALE_FACTOR : -190 * SCALE_FACTOR);
			float yEff = skill.getY() + 0;
			
			ExplosionPool2.getInstance().spawnSmokeDefaultScaled(
					0,
					xEff,
					yEff,
					skill.mZIndex + 1,
					!skill.flippedHorizontal);
			
			Array targets = ZombiePool.getInstance().getTargets();
			
			int nTarget = targets.size;
			// These bounds come from positions[0], which the SkillTwoAction constructor sets to
			// {320, 150, 20} scaled. At SCALE_FACTOR 1 that gives minY 120, minX 335 and
			// maxDistance 26.
			float minY = skill.positions[0][1] - 30 * SCALE_FACTOR;
			float minX = skill.positions[0][0] + 15 * SCALE_FACTOR;
			float maxDistance = skill.positions[0][2] + 6 * SCALE_FACTOR;
			
			Target t = null;
			// isHit becomes true only if some target took positive damage and is still alive
			// afterward.
			boolean isHit = false;
			for (int i = 0; i < nTarget; i++) {
				t = (Target) targets.get(i);
				
				// The range check short-circuits, so takeDamage runs only on targets in range, for
				// five times blastPower.
				if(skill.isTargetInRange(t, minY, minX, maxDistance) && 
						t.takeDamage(skill.blastPower * 5, 0, 0, MathUtils.random(90, 120)* SCALE_FACTOR, skill.flippedHorizontal ? 1 : -1) > 0) {
					if(t.isAlive()) {
						isHit = true;
					}
				}
			}
			
			// The alert is placed at the boss's x and above its height offset. The Vietnamese code
			// uses a 21-unit lift, and every other branch uses 9.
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
		// Once the swing finishes, the boss goes back to random movement.
		skill.moveRandomly(12.5f, 1.25f);
	}

	@Override
	public void onRepeat(AnimationPlayer player, int frame) {
	}
}

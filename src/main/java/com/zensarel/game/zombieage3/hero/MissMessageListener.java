package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.ExplosionPool2;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.effects.ZombiePool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

/**
 * Listener for the skill attack animation. The first time the animation passes frame 16 it fires
 * the skill once: sound, effect, damage to every target in range, then the optional miss text.
 */
class MissMessageListener implements CharacterSprite.AnimationListener {
  final SkillAttack owner;

  MissMessageListener(final SkillAttack owner) {
    this.owner = owner;
  }

  @Override
  public void onStart(CharacterSprite.AnimationPlayer pAnimationPlayer) {
  }

  @Override
  public void onFrame(CharacterSprite.AnimationPlayer pAnimationPlayer, int pOldFrameIndex) {
    // onFrame keeps firing on later frames, so triggered limits the block to one run. Nothing
    // here clears the flag, so it stays set until the owner resets it.
    if (!owner.triggered && pOldFrameIndex >= 16) {
      AudioManager.playSoundOnce(55);
      owner.triggered = true;
      // Puts the effect 285 scaled units toward the facing side. It is negative when not flipped,
      // so a SCALE_FACTOR of 1 gives -285.
      float xOffset = 285 * RGame.SCALE_FACTOR * (!owner.isFlippedHorizontal() ? -1 : 1);

      ExplosionPool2.getInstance().spawnSkillEffect(MathUtils.random(2, 2.75f), xOffset + owner.getX(), owner.getY(),
        owner.getZIndex() + (int) (5 * RGame.SCALE_FACTOR), owner.isFlippedHorizontal());

      Array zombies = ZombiePool.getInstance().getTargets();
      boolean missed = false;
      // Damage is three times blastPower, so a blastPower of 40 deals 120.
      int power = owner.blastPower * 3;
      Target zombie;
      float first = owner.positions[0][1] - 75 * RGame.SCALE_FACTOR;
      float secnd = owner.positions[0][0] + 30 * RGame.SCALE_FACTOR;
      float third = owner.positions[0][2] + 6 * RGame.SCALE_FACTOR;
      for (int i = 0, size = zombies.size; i < size; i++) {
        zombie = (Target) zombies.get(i);
        if (owner.isTargetInRange(zombie, first, secnd, third)) {
          // takeDamage() runs before isAlive() because of && ordering, so every target in range
          // takes damage. The text flag is set only when takeDamage returns more than zero and the
          // target is alive. Knockback is a random 90 to 120 scaled, pushing +1 when facing
          // left and -1 otherwise.
          if (zombie.takeDamage(power, 0, 2, MathUtils.random(90, 120) * RGame.SCALE_FACTOR, owner.facingLeft ? 1
            : -1) > 0
            && zombie.isAlive()) {
            missed = true;
          }
        }
      }

      // The language branches differ only in vertical offset: VI sits 21 scaled units above the
      // body, all others 9.
      if (GameConfig.isMissTextEnabled() && missed) {
        int languageCode = RGame.getContext().getGameRef().getLanguage().getCode();
        if (languageCode == LanguageManager.Language.TH.getCode()) {
          TextAlertPool
            .getInstance()
            .showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 9 * RGame.SCALE_FACTOR)
            .setColor(1f, 1f, 1f);
        } else if (languageCode == LanguageManager.Language.VI.getCode()) {
          TextAlertPool
            .getInstance()
            .showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 21 * RGame.SCALE_FACTOR)
            .setColor(1f, 1f, 1f);
        } else if (languageCode == LanguageManager.Language.RU.getCode()) {
          TextAlertPool
            .getInstance()
            .showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 9 * RGame.SCALE_FACTOR)
            .setColor(1f, 1f, 1f);
        } else {
          TextAlertPool
            .getInstance()
            .showText(2, RES.ingame_msg_miss, owner.getX(), owner.getY() - owner.getBodyHeight() - 9 * RGame.SCALE_FACTOR)
            .setColor(1f, 1f, 1f);
        }

      }
    }
  }

  @Override
  public void onEnd(CharacterSprite.AnimationPlayer pAnimationPlayer) {
    owner.roar();
  }

  @Override
  public void onRepeat(CharacterSprite.AnimationPlayer pAnimationPlayer, int pRepeat) {
  }
}

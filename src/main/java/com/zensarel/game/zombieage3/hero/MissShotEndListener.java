/*
 * Drives a zombie's ranged attack from its animation callbacks. From the threshold frame on, a
 * frame may deal blastPower damage to a target in far range, show a text alert on a positive
 * takeDamage result and play a random sound. ageTimer is then reset, and isAttacking2 marks the
 * loop in which this happened. Unlike MissShotListener, a repeat here also requires the target's
 * alpha to be above zero before attacking again.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.zombieage3.effects.TextAlertPool;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationListener;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite.AnimationPlayer;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

class MissShotEndListener implements AnimationListener
{
    final Zombie owner;
    /**
     * Frame index from which onFrame may strike; earlier frames are ignored.
     */
    private final int threshold;
    
    MissShotEndListener(Zombie owner, int threshold)
    {
        this.owner = owner;
        this.threshold = threshold;
    }
    
    @Override
    public void onStart(AnimationPlayer player)
    {
        // Each play starts with isAttacking2 cleared; onFrame sets it when it strikes.
        owner.isAttacking2 = false;
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame)
    {
        // Both gates must pass: the frame has reached threshold and ageTimer exceeds
        // getAttackRange(); resetting ageTimer to 0 below keeps later frames from striking again
        // until it climbs past that value once more.
        if (frame >= threshold && owner.ageTimer > (owner.getAttackRange()))
        {
            owner.isAttacking2 = true;

            if (owner.canAttackFar(owner.target))
            {
                // Side is 1 when the target lies right of the owner and -1 otherwise, including
                // when both x values are equal.
                int side = owner.target.getPositionX() - owner.getX() > 0 ? 1
                        : -1;

                int i = owner.target.takeDamage(owner.blastPower, 0, 0, 0f, side);
                // Text appears only when takeDamage returns a positive value and miss text is
                // enabled.
                if (i > 0 && GameConfig.isMissTextEnabled())
                {
                	// The VI branch lifts the text 21 scaled units above the height offset; the
                	// TH, RU and default branches are identical and use 9.
                	int lang = RGame.getContext().getGameRef().getLanguage().getCode();
                	if(lang == LanguageManager.Language.TH.getCode()) {
                		TextAlertPool
                		.getInstance()
                		.showText(2, RES.ingame_msg_miss,
                				owner.getX(), owner.getY() - owner.getHeightOffset() - 9 * RGame.SCALE_FACTOR)
                		.setColor(1.0f, 1.0f, 1.0f);
                	} else if(lang == LanguageManager.Language.VI.getCode()) {
                		TextAlertPool
                		.getInstance()
                		.showText(2, RES.ingame_msg_miss,
                				owner.getX(), owner.getY() - owner.getHeightOffset() - 21 * RGame.SCALE_FACTOR)
                		.setColor(1.0f, 1.0f, 1.0f);
                	} else if(lang == LanguageManager.Language.RU.getCode()) {
                		TextAlertPool
                		.getInstance()
                		.showText(2, RES.ingame_msg_miss,
                				owner.getX(), owner.getY() - owner.getHeightOffset() - 9 * RGame.SCALE_FACTOR)
                		.setColor(1.0f, 1.0f, 1.0f);
                	} else {
                		TextAlertPool
                		.getInstance()
                		.showText(2, RES.ingame_msg_miss,
                				owner.getX(), owner.getY() - owner.getHeightOffset() - 9 * RGame.SCALE_FACTOR)
                		.setColor(1.0f, 1.0f, 1.0f);
                	}
                }
            }

            owner.ageTimer = 0;

            // MathUtils.random is inclusive, so facing left draws 0 to 6 and facing right draws 0
            // to 2; facing right always plays one of the first three sounds, while facing left
            // plays one in 3 of 7 draws, plus the call with 12 at r 3 for zombieType 5.
            int r = MathUtils.random(0, 6);

            if (owner.isFacingRight())
            {
                r = MathUtils.random(0, 2);
            }

            if (r == 0)
            {
                AudioManager.playSoundOnce(18);
            }
            else if (r == 1)
            {
                AudioManager.playSoundOnce(
                        56);
            }
            else if (r == 2)
            {
                AudioManager.playSoundOnce(
                        57);
            }
            else if (r == 3)
            {
                if (owner.zombieType == 5)
                {
                    AudioManager.playSoundOnce(
                            12);
                }
            }
        }
    }

    @Override
    public void onEnd(AnimationPlayer player)
    {
    }

    @Override
    public void onRepeat(AnimationPlayer player, int frame)
    {
        // A repeat attacks again only from an animation whose name ends in "attack2" while the
        // target is attackable and has alpha above zero; otherwise attacking is cleared before
        // attack() is called.
        if (owner.canAttackTarget(owner.target)
                && !(owner.target.getAlpha() <= 0f))
        {
            if (owner.attackAnimName.endsWith("attack2"))
            {
                owner.attack();
            }
        }
        else
        {
            owner.attacking = false;
            owner.attack();
        }
        owner.isAttacking2 = false;
    }
}

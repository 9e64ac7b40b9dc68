/*
 * Runs a zombie's ranged attack through its animation callbacks. From the threshold frame on, a
 * frame can deal blastPower damage to a target in far range, show a text alert and play a random
 * sound, after which ageTimer is reset to block further strikes. isAttacking2 records that a
 * strike happened in the current loop. Each repeat clears that flag and then either attacks again
 * or drops out of attack mode.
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

class MissShotListener implements AnimationListener
{
    final Zombie owner;
    /**
     * Lowest frame at which onFrame can strike.
     */
    private final int threshold;
    
    MissShotListener(Zombie owner, int threshold)
    {
        this.owner = owner;
        this.threshold = threshold;
    }

    @Override
    public void onStart(AnimationPlayer player)
    {
        owner.isAttacking2 = false;
    }

    @Override
    public void onFrame(AnimationPlayer player, int frame)
    {
        // ageTimer is compared with getAttackRange() and reset to 0 after a strike, so with
        // threshold 5 a strike can come at frame 5 or later, but only once each time ageTimer
        // climbs past that value.
        if (frame >= threshold && owner.ageTimer > (owner.getAttackRange()))
        {
            owner.isAttacking2 = true;

            if (owner.canAttackFar(owner.target))
            {
                // 1 when the target is to the right of the owner, -1 when it is to the left or at
                // the same x.
                int side = owner.target.getPositionX() - owner.getX() > 0 ? 1
                        : -1;

                int i = owner.target.takeDamage(owner.blastPower, 0, 0, 0f, side);
                // Miss text is shown only when takeDamage returns a positive value and the config
                // enables it.
                if (i > 0 && GameConfig.isMissTextEnabled())
                {
                	// Only VI places the text higher, 21 scaled units above the height offset
                	// rather than 9.
                	int lang = RGame.getContext().getGameRef().getLanguage().getCode();
                	if(lang == LanguageManager.Language.TH.getCode()) {
                		TextAlertPool
                		.getInstance()
                		.showText(2, RES.ingame_msg_miss,
                				owner.getX(), owner.getY() - owner.getHeightOffset() - 9 * RGame.SCALE_FACTOR)
                		.setColor(1.0f, 1.0f, 1.0f);
                	}  else if(lang == LanguageManager.Language.VI.getCode()) {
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

            int r = MathUtils.random(0, 6);

            // Facing right narrows the inclusive draw from 0 to 6 down to 0 to 2, so a sound
            // always plays; facing left, r from 4 to 6 plays nothing and r 3 plays only for
            // zombieType 5.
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
        // The flag is cleared before anything else; if the target can no longer be attacked,
        // attacking is dropped before attack(), and an attackable target is attacked again only
        // from an "attack2" animation.
        owner.isAttacking2 = false;

        if (!owner.canAttackTarget(owner.target))
        {
            owner.attacking = false;
            owner.attack();
        }
        else
        {
            if (owner.attackAnimName.endsWith("attack2"))
            {
                owner.attack();
            }
        }
    }
}

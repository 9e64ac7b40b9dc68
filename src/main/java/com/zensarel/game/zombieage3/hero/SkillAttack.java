/*
 * Boss zombie whose attack slots play the skill_attack animation. setAction registers a
 * SkillAttackCallback, which calls playSkillAnimation. That method clears triggered and passes
 * frame events to a MissMessageListener. Attack points come from a single three-value range in
 * positions.
 */
package com.zensarel.game.zombieage3.hero;

import android.graphics.Point;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;

import org.andengine.entity.IEntity;

public class SkillAttack extends BossZombie {
    public static String skillName = "skill_attack";

    public SkillAttack(SortableLayer layer, IEntity target) {
        super(layer, target);

        // A single row of three scaled values, passed in order to findTargetDirection.
        positions = new float[][]{{390 * RGame.SCALE_FACTOR, 150 * RGame.SCALE_FACTOR, 30 * RGame.SCALE_FACTOR}};
    }

    @Override
    public void setAction(com.zensarel.game.zombieage3.gameplay.Zombie data, int row) {
        super.setAction(data, row);
        spawnCallbacks.add(new SkillAttackCallback(this));
    }

    @Override
    protected Point pickRandomAttackPoint() {
        float[][] attackPositions = positions;
        Array<Point> totalRegions = new Array<Point>();

        int targetDirection = findTargetDirection(attackPositions[0][0],
                attackPositions[0][1], attackPositions[0][2]);

        if (targetDirection != 0) {
            totalRegions.add(new Point(0, targetDirection));
        }

        Point result = null;
        int s = totalRegions.size;
        if (s > 0) result = totalRegions.get(MathUtils.random(0, s - 1));

        return result;
    }

    final void playSkillAnimation() {
        // Cleared before playing so a listener that checks triggered can act again for this play.
        triggered = false;
        bodyAnim.play(skillName, 0);
        bodyAnim2.play(skillName, 0, new MissMessageListener(this));
    }
}

/*
 * Moves a boss to a landing point once a delay ends. When the DelayModifier registered by
 * SkillDelayListener finishes, the owning SkillTwoAction is sent to the stored point through
 * jumpTo, which starts its landing animation.
 */
package com.zensarel.game.zombieage3.hero;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class DelayFinishListener implements IEntityModifier.IEntityModifierListener {

	final SkillDelayListener parent;
	/**
	 * The point arrives with SkillDelayListener's random scatter already added.
	 */
	private final float targetX;
	private final float targetY;

	DelayFinishListener(SkillDelayListener listener, float targetX,
			float targetY) {
		this.parent = listener;
		this.targetX = targetX;
		this.targetY = targetY;
	}

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		parent.owner.jumpTo(targetX, targetY);
	}
}

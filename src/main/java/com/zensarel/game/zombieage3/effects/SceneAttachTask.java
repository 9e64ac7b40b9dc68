/*
 * Update-thread task that moves the owner's tip box under the given entity, detaching it from any
 * other parent first, since an entity takes only one parent. If the box is already there, nothing
 * changes.
 */
package com.zensarel.game.zombieage3.effects;

import org.andengine.entity.IEntity;

class SceneAttachTask implements Runnable
{
	final TutorialHelper owner;
	private final IEntity scene;

	SceneAttachTask(final TutorialHelper owner, final IEntity scene)
	{
		this.owner = owner;
		this.scene = scene;
	}

	@Override
	public void run()
	{
		if (owner.tipBox.hasParent())
		{
			if (owner.tipBox.getParent() != scene)
			{
				owner.tipBox.detachSelf();
				scene.attachChild(owner.tipBox);
			}
		}
		else
		{
			scene.attachChild(owner.tipBox);
		}
	}
}

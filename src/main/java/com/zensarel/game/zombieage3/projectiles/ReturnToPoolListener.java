package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.ThreeIntConstMessage;
import com.zensarel.game.zombieage3.effects.PickupManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

// Releases the finished sprite to the coin stack pool; when NetworkConstants.mode is 1
// it also sends a stack-coin message carrying the sprite's id.
class ReturnToPoolListener implements IEntityModifier.IEntityModifierListener {
	final CoinStackSprite target;

	ReturnToPoolListener(CoinStackSprite target) { this.target = target; }

	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// The entity the modifier ran on is released, not the stored target field.
		PickupManager.getInstance().releaseCoin((CoinStackSprite) pItem);
		// The message is sent only when mode is exactly 1.
		if (NetworkConstants.mode == 1) {
			// The cast assumes the hub keeps a ThreeIntConstMessage under id 17, and any other
			// type throws.
			ThreeIntConstMessage msg = (ThreeIntConstMessage) MessageHub.getInstance().getMessage((byte) 17);
			msg.setValues(target.getId(), 2, 0);
			MessageHub.getInstance().sendMessage(msg);
		}
	}
}

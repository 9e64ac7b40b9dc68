/*
 * Click handler for the HUD's result button: in a network mode it sends game command 5, then it
 * always opens GameHud's game-over screen.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;

class SendResultListener implements PressableSprite.ClickListener {

	final GameHud owner;

	SendResultListener(GameHud owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(PressableSprite source) {
		// Only while mode is non-zero is game command 5 sent; either way the game-over screen
		// follows.
		if (NetworkConstants.mode != 0) {
			// Takes the message of type 18 from the hub and casts it to GameCommandMessage before
			// setting the command and sending it.
			GameCommandMessage message = (GameCommandMessage) MessageHub
					.getInstance().getMessage((byte) 18);
			message.setCommand(5);
			MessageHub.getInstance().sendMessage(message);
		}

		owner.showGameOverScreen();
	}
}

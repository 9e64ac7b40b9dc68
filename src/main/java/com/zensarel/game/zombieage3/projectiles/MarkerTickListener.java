/*
 * Makes the air-strike ground marker pulse faster and grow each time its looping animation
 * repeats.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.animation.GameEntity;

	class MarkerTickListener implements GameEntity.AnimationListener {
		final AirStrikeSprite owner;
		
		MarkerTickListener(AirStrikeSprite owner) {
			this.owner = owner;
		}
		
		@Override
		public void onStart(GameEntity entity) {
		}

		@Override
		public void onFrame(GameEntity entity, int index) {
		}

		@Override
		public void onEnd(GameEntity entity) {
		}

		@Override
		public void onRepeat(GameEntity entity, int count) {
			// Adds 4 fps per repeat while the rate is below twice the base: a base of 12 goes 16,
			// 20, 24 and then stays; a base of 10 stops at 22.
			if (entity.getCurrentFps() < 2 * entity.getFps()) {
				entity.setFps(entity.getCurrentFps() + 4);
			}
			
			// Grows the owner's current marker field, not the entity argument, by 0.2 scale per
			// repeat, with no cap in this listener.
			owner.marker.setScale(owner.marker.getScaleX() + 0.2f);
		}		
	}

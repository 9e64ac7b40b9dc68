/*
 * Turns the directional stick into aim calls on the owning HUD's listener. DirectionArrow calls
 * the two angle hooks below, and each hook ends in owner.listener.onAimed with an x and y pair.
 * The current mission's type picks the second size passed to GameSession.ellipsePoint, so bike
 * racing uses a wider spread than on-foot play. Drawing is skipped entirely in the TV layout.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Hero;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class AnalogStick extends DirectionArrow {

	final GameHud owner;

	AnalogStick(GameHud owner, float pX, float pY,
			ITextureRegion pBaseTextureRegion,
			ITextureRegion pKnobTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pBaseTextureRegion, pKnobTextureRegion,
				pVertexBufferObjectManager);
		this.owner = owner;
	}

	/**
	 * The aim hook always reports a zero vector and ignores the angle, so only onTargetAngle
	 * produces movement.
	 */
	@Override
	public void onAimAngle(float radian) {
		owner.listener.onAimed(0, 0);
	}

	@Override
	public void onTargetAngle(float radian) {

		// The mission is looked up on every call, so a mission change takes effect on the next
		// angle event.
		if (Mission.isBikeRacing(MissionManager.getInstance().getCurrent()
				.getMissionType())) {
			// Index 0 and 1 of the returned array are used as x and y; here the second size is the
			// camera width after Hero's clamp.
			float[] velocityOnScreen = GameSession.ellipsePoint(radian,
					BaseCharacter.NEAR_RANGE, Hero.getClampedCameraWidth());

			// Converts the angle to whole degrees for the log: radian = π/2 gives (int)(180 × π/2
			// / π) = 90.
			DebugLog.logInfo("AnalogControl::onChance() - angle = ",
					(int) (180.0f * radian / Math.PI), " vX = ",
					velocityOnScreen[0], " - vY = ", velocityOnScreen[1]);

			owner.listener.onAimed(velocityOnScreen[0], velocityOnScreen[1]);
		} else {
			// Outside bike racing the second size is the character step distance, so the pair is
			// scaled to on-foot movement.
			float[] velocityOnScreen = GameSession.ellipsePoint(radian,
					BaseCharacter.NEAR_RANGE, BaseCharacter.STEP_DISTANCE);

			owner.listener.onAimed(velocityOnScreen[0], velocityOnScreen[1]);
		}
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {
		// Returning before super skips drawing this sprite and every child it owns.
		if (DisplayMode.isLayoutTv()) {
			return;
		}

		super.onManagedDraw(pGLState, pCamera);
	}
}

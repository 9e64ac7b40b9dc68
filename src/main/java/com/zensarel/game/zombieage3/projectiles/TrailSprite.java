/*
 * Gives a sprite a jittery afterimage: a second sprite with the same texture, at 0.4 of the main
 * alpha, trails one step behind. startTrail records an origin and a duration. onManagedUpdate
 * then, about ten times a second, copies the main pose onto the ghost and jitters the main sprite
 * around the origin, and snaps both back when the time runs out. attachTo is needed to put the
 * ghost into the scene, and the overrides keep the two sprites' alpha, visibility and updating in
 * step.
 */
package com.zensarel.game.zombieage3.projectiles;

import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import android.opengl.GLES20;

import com.badlogic.gdx.math.MathUtils;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TrailSprite extends Sprite {
	private float originX;
	private float originY;
	private float trailDuration;
	private float trailTime;
	private float frameTimer;

	private Sprite ghost;
	private boolean trailing;

	public TrailSprite(ITextureRegion region, VertexBufferObjectManager vbo) {
		super(0, 0, region, vbo);

		ghost = new Sprite(0, 0, region, vbo);
		ghost.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA); // Normal alpha blend
		ghost.setAlpha(0.4f);
	}

	public void startTrail(float duration) {
		// A zero duration stops the trail at once and restores origin, rotation and scale on both
		// sprites.
		if (duration == 0) {
			trailing = false;
			
			setPosition(originX, originY);
			ghost.setPosition(originX, originY);
			ghost.setRotation(0);
			ghost.setScale(1);
			setRotation(0);
			setScale(1);
		} else {
			// The origin is taken only when no trail is running, so a call mid-trail restarts the
			// timer without recording a jittered spot as the origin.
			if (!trailing) {
				// Record origin point
				originX = getX();
				originY = getY();
				trailing = true;
			}

			trailDuration = duration;
			trailTime = 0;
			frameTimer = 0;
		}
	}

	public void attachTo(IEntity entity) {
		entity.attachChild(ghost); // Attached first so it is drawn behind the original
		entity.attachChild(this);
	}

	@Override
	protected void onManagedUpdate(float deltaTime) {
		super.onManagedUpdate(deltaTime);

		if (trailing) {
			trailTime += deltaTime;

			// Snapping back uses the stored origin, so the sprite ends where it started, whatever
			// jitter was last applied.
			if (trailTime > trailDuration) {
				trailing = false;
				trailTime = 0;

				// Return to origin			
				setPosition(originX, originY);
				ghost.setPosition(originX, originY);
				ghost.setPosition(originX, originY);
				ghost.setRotation(0);
				ghost.setScale(1);
				setRotation(0);
				setScale(1);
			} else {
				frameTimer += deltaTime;
				// The ghost takes the previous jittered pose before a new one is drawn, which
				// keeps it one step behind; offsets reach 10 * SCALE_FACTOR, rotation 3 degrees
				// and scale 1 to 1.2.
				if (frameTimer > 0.1f) {
					ghost.setPosition(getX(), getY());
					ghost.setRotation(getRotation());
					ghost.setScale(getScaleX());

					// Spread
					setPosition(originX + MathUtils.random(-10, 10) * SCALE_FACTOR, originY + MathUtils.random(-10, 10) * SCALE_FACTOR);
					setRotation(MathUtils.random(-3, 3));
					setScale(MathUtils.random(1.0f, 1.2f));

					frameTimer = 0;
				}
			}
		}
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		// Keeps the ghost at 40 percent of the main alpha, so 0.5 gives 0.2.
		ghost.setAlpha(0.4f * alpha);
	}

	@Override
	public void setIgnoreUpdate(boolean pIgnoreUpdate) {
		super.setIgnoreUpdate(pIgnoreUpdate);
		ghost.setIgnoreUpdate(pIgnoreUpdate);
	}

	@Override
	public void setVisible(boolean pVisible) {
		super.setVisible(pVisible);
		// The ghost is a separate child of the parent, so it must be hidden and shown explicitly
		// along with the main sprite.
		ghost.setVisible(pVisible);
	}
}

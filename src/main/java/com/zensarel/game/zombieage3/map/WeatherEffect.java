/*
 * Draws a weather layer as one sprite batch. load picks a texture and how many of a fixed pool of
 * 80 particles are active; each update call moves those particles and queues them into the batch,
 * and draw renders the batch. weatherType drives every step: types 0 and 2 use the snow.png
 * region, 1 and 3 use rain.png in camera-size coordinates, and 4 and 5 give each particle one of
 * four leaf or paper regions. A negative type turns off both update and draw. Particles go back to
 * a spawn edge once they pass the camera bounds plus a margin.
 */
package com.zensarel.game.zombieage3.map;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BatchSpriteGroup;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextureCache;

import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;

public class WeatherEffect extends BatchSpriteGroup {
	private float startX;
	private float startY;
	/**
	 * margin and sideMargin are distances past the camera edges, scaled by RGame.SCALE_FACTOR in
	 * the constructor, beyond which a particle is respawned. sideMargin is the wider one, used for
	 * horizontal bounds by types 0, 2 and 5.
	 */
	private float margin;
	/**
	 * Fraction of the map length between this effect's start and the level start; setScroll
	 * multiplies the scroll by it.
	 */
	private float scrollOffset;

	private ITextureRegion particleRegion;
	/**
	 * Per-particle regions for types 4 and 5. setRegions replaces the whole array.
	 */
	private ITextureRegion[] particleRegions = new ITextureRegion[3];
	private ITexture currentTexture;

	private Array<Particle> particles;
	private Camera camera;
	private int weatherType;
	/**
	 * Only the first particleCount pool entries are updated and drawn.
	 */
	private int particleCount;

	private float sideMargin;
	private boolean isRain;
	private boolean enabled, visible;

	public WeatherEffect(float startX, float startY) {
		// A batch capacity of 85 covers the 80 pooled particles. The batch starts on the snow.png
		// texture so setRegion has a current texture to compare against.
		super(TextureCache.getRegion("snow.png").getTexture(), 85, RGame.vbo);

		particleRegion = TextureCache.getRegion("snow.png");
		currentTexture = particleRegion.getTexture();

		this.startX = startX;
		this.startY = startY;

		particles = new Array<Particle>();

		// MAX particle = 80;
		for (int i = 0; i < 80; i++) {
			particles.add(new Particle());
		}

		camera = RGame.getContext().getCamera();
		margin = 20 * RGame.SCALE_FACTOR;
		sideMargin = 200 * RGame.SCALE_FACTOR;

	}

	private void setRegion(ITextureRegion region) {
		// The batch texture is rebound only when the region sits on a different texture.
		if (!currentTexture.equals(region.getTexture())) {
			currentTexture = region.getTexture();
			setTexture(currentTexture);
		}
		particleRegion = region;

	}

	private void setRegions(ITextureRegion[] regions) {
		// Only the first region's texture is bound, so all regions passed here must share that
		// texture.
		if (!currentTexture.equals(regions[0].getTexture())) {
			currentTexture = regions[0].getTexture();
			setTexture(currentTexture);
		}
		particleRegions = regions;

	}

	public void setScroll(float scrollX) {
		// With scrollOffset 0.2, scrolling to 1000 places the layer at x = 200.
		setX(scrollOffset * scrollX);
	}

	/**
	 * For example, startX 500 against this.startX 100 over a length of 2000 gives 0.2.
	 */
	public void setScrollOffset(float startX, float len) {
		// scroll offset = xoffset in 'world' / lenght of map;
		scrollOffset = (startX - this.startX) / len;
	}


	/*
	 * load weather
	 */
	public void load(int type) {
		DebugLog.logError("Weather::load()", type);

		weatherType = type;

		// A negative type skips setup and leaves the particles as they were.
		if (weatherType > -1) {

			switch (weatherType) {
			case 0:
				setRegion(TextureCache.getRegion("snow.png"));
				// With 80 pooled particles the inclusive ranges are 20 to 40 for type 0, 40 to 53
				// for type 2, 13 to 20 for type 1 and 20 to 32 for type 3.
				particleCount = MathUtils.random(particles.size / 4,
						particles.size / 2);
				break;
			case 2:
				setRegion(TextureCache.getRegion("snow.png"));
				particleCount = MathUtils.random(particles.size / 2,
						particles.size * 2 / 3);
				break;
			case 1:
				setRegion(TextureCache.getRegion("rain.png"));
				particleCount = MathUtils.random(particles.size / 6,
						particles.size / 4);
				isRain = true;
				break;
			case 3:
				setRegion(TextureCache.getRegion("rain.png"));
				particleCount = MathUtils.random(particles.size / 4,
						particles.size * 2 / 5);
				isRain = true;
				break;
			case 4:
				ITextureRegion[] regions = new ITextureRegion[4];
				regions[0] = TextureCache.getRegion("leaf_3.png");
				regions[1] = TextureCache.getRegion("leaf_4.png");
				regions[2] = TextureCache.getRegion("leaf_5.png");
				regions[3] = TextureCache.getRegion("leaf_6.png");
				particleCount = MathUtils.random(2, 4);
				setRegions(regions);
				break;
			case 5:
				regions = new ITextureRegion[4];
				regions[0] = TextureCache.getRegion("paper_0.png");
				regions[1] = TextureCache.getRegion("paper_1.png");
				regions[2] = TextureCache.getRegion("paper_2.png");
				regions[3] = TextureCache.getRegion("paper_3.png");

				particleCount = MathUtils.random(2, 3);
				setRegions(regions);
				break;
			default:
				break;
			}

			// Respawns the whole pool for the new type. Particle.reset reads weatherType, so this
			// must come after the assignment above.
			for (int i = 0; i < particles.size; i++) {
				particles.get(i).reset();
			}
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {

		if (weatherType >= 0) {
			// Rain pushes the projection, applies the camera scene matrix and clears the
			// model-view, so the group's own position from setScroll does not apply. Other types
			// keep the model-view stack, so the group's transform applies to them.
			if (weatherType == 1 || weatherType == 3) {
				// rain is drawn in screen space
				pGLState.pushProjectionGLMatrix();
				pCamera.onApplyCameraSceneMatrix(pGLState);
				pGLState.loadModelViewGLMatrixIdentity();
			} else {
				pGLState.pushModelViewGLMatrix();
			}
			super.onManagedDraw(pGLState, pCamera);



			if (weatherType == 1
					|| weatherType == 3) {
				// Pops the same stack that was pushed above, so the two type checks must stay in
				// step.
				pGLState.popProjectionGLMatrix();
			} else {
				pGLState.popModelViewGLMatrix();
			}

		}

	}

	@Override
	public void onManagedUpdate(float pSecondsElapsed) {
		
		if (weatherType >= 0) {

			super.onManagedUpdate(pSecondsElapsed);

			if (particleCount > 0) {
				// Particles move and are queued into the batch in the same pass, then submit sends
				// the queued sprites. Each step is a fixed amount per call, and pSecondsElapsed
				// does not scale it.
				for (int i = 0; i < particleCount; i++) {
					Particle p = particles.get(i);
					p.update(pSecondsElapsed);

					if (weatherType == 4
							|| weatherType == 5) {
						// Types 4 and 5 draw each particle's own region, while the others share
						// particleRegion. Particles with alpha 0 are still queued but draw
						// invisibly.
						draw(p.region, p.posX, p.posY, p.region.getWidth()
								* p.scaleX, p.region.getHeight() * p.scaleY,
								p.angle, 1f, 1f, 1f, p.alpha);
					} else {
						draw(particleRegion, p.posX, p.posY,
								particleRegion.getWidth() * p.scaleX,
								particleRegion.getHeight() * p.scaleY, p.angle,
								1f, 1f, 1f, p.alpha);
					}

				}
				submit();			
				
			}
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	class Particle {
		/**
		 * Set only for types 4 and 5.
		 */
		private ITextureRegion region;

		public float posX;
		public float posY;
		public float scaleX, scaleY;

		private float speedX;
		private float speedY;
		private float drift;
		private float angle;
		private float spin;

		public float alpha;

		/**
		 * The unswayed path position. posX and posY add the sway to it, and the sway's cosine
		 * takes its phase from these values.
		 */
		private float innerX;
		private float innerY;

		// ===========================================================
		// Methods
		// ===========================================================

		/*
		 * reset / spawn
		 */
		public void reset() {
			// A new Random is made on every reset. Snow speeds use it, while every other random
			// value uses MathUtils.
			Random rand = new Random();
			switch (weatherType) {

			case 0:
			case 2:
				speedX = .075f + rand.nextFloat() * .75f;
				speedY = .375f + rand.nextFloat() * 1.875f;
				drift = (2 * rand.nextFloat()) + .1f;

				scaleX = MathUtils.random(.3f, 0.8f);
				scaleY = scaleX;

				// Larger flakes are fainter: scale 0.3 gives alpha 0.775, and scale 0.8 gives 0.4.
				alpha = 1f - scaleX * .75f;

				innerX = MathUtils.random(camera.getXMin(), camera.getXMax());
				innerY = MathUtils.random(camera.getYMin(), camera.getYMax());
				break;

			case 1:
			case 3:

				// The speed norm of 15 to 30 is split along a 12 degree tilt. Norm 30 gives speedX
				// about 6.2, speedY about 29.3 and scaleX 1, while norm 15 gives scaleX 0.5.
				float norm = MathUtils.random(15f, 30f);

				angle = 12f;
				speedX = MathUtils.sinDeg(angle) * norm;
				speedY = MathUtils.cosDeg(angle) * norm;

				// Rain spawns within the fixed camera-size constants rather than the camera
				// bounds, in line with how it is drawn.
				innerX = MathUtils.random(0f, RGame.CAMERA_WIDTH);
				innerY = MathUtils.random(0f, RGame.CAMERA_HEIGHT);

				scaleX = norm / 30f;
				scaleY = scaleX * MathUtils.random(1f, 1.2f);
				alpha = 1f;

				break;

			case 4:

				region = particleRegions[MathUtils.random(0,
						particleRegions.length - 1)];

				angle = MathUtils.random(0, 360);
				speedY = MathUtils.random(2f, 4f);
				speedX = MathUtils.random(1f, 2f);
				drift = MathUtils.random(1f, 2f);

				scaleX = MathUtils.random(.8f, 1.1f);
				scaleY = scaleX;
				spin = MathUtils.random(1f, 3f);

				// random(0, 2) is inclusive, so one particle in three is visible at spawn and the
				// rest start at alpha 0.
				if (1 > MathUtils.random(0, 2)) {
					alpha = 1;
				} else {
					alpha = 0;
				}

				innerX = MathUtils.random(camera.getXMin(), camera.getXMax());
				// Leaves start one margin short of getYMin, so they move into view as innerY
				// grows.
				innerY = camera.getYMin() - margin;

				break;

			case 5:

				region = particleRegions[MathUtils.random(0,
						particleRegions.length - 1)];

				angle = MathUtils.random(0, 360);
				speedY = MathUtils.random(.5f, 1.5f);
				speedX = MathUtils.random(6f, 10f);
				drift = MathUtils.random(1f, 2f);

				scaleX = MathUtils.random(.75f, 1f);
				scaleY = scaleX;

				if (1 > MathUtils.random(0, 2)) {
					alpha = 1;
				} else {
					alpha = 0;
				}

				spin = MathUtils.random(2f, 5f);

				innerY = MathUtils.random(camera.getYMin() + margin * 6,
						camera.getYMax() - margin * 4);
				// Paper spawns between one and four margins past getXMax and travels toward
				// smaller x.
				innerX = MathUtils.random(margin, margin * 4)
						+ camera.getXMax();
				break;
			default:

				break;
			}

			posX = innerX;
			posY = innerY;

			// Speeds are scaled once here. The type 4 and 5 respawns in update scale their new
			// speeds inline, because reset is not called again.
			speedX *= RGame.SCALE_FACTOR;
			speedY *= RGame.SCALE_FACTOR;
			drift *= RGame.SCALE_FACTOR;

		}

		public void update(float timeDelta) {

			switch (weatherType) {
			case 0:
			case 2:

				innerX += speedX;
				innerY += speedY;

				// posX builds up the sway, so snow wanders sideways from its spawn point, while
				// innerX serves only as the cosine's phase.
				posX += drift * Math.cos(innerX * 0.017453292F);
				posY = innerY;

				if (posY > camera.getYMax() + margin
						|| posX < camera.getXMin() - sideMargin
						|| posX > camera.getXMax() + sideMargin) {
					// The exit side picks where the flake comes back in: past the bottom, anywhere
					// across the view; past the left, near getXMax; past the right, near getXMin.
					// The last two are within sideMargin of that edge.
					if (posY > camera.getYMax() + margin) {
						posX = MathUtils.random(camera.getXMin(),
								camera.getXMax());
					} else if (posX < camera.getXMin() - sideMargin) {
						posX = MathUtils.random(-sideMargin, sideMargin)
								+ camera.getXMax();
					} else {
						posX = MathUtils.random(-sideMargin, sideMargin)
								+ camera.getXMin();
					}

					posY = camera.getYMin();

					// reseting inner coordinates
					innerX = posX;
					innerY = posY;

				}
				break;
			case 1:
			case 3:
				// Rain moves toward smaller x as it falls, in line with its 12 degree draw angle.
				innerX -= speedX;
				innerY += speedY;

				posX = innerX;
				posY = innerY;

				// Exit bounds use the camera-size constants, and the respawn picks a random x
				// across that width.
				if (posY > RGame.CAMERA_HEIGHT + margin || posX < -margin
						|| posX > RGame.CAMERA_WIDTH + margin * 2) {
					posX = MathUtils.random(0f, RGame.CAMERA_WIDTH);
					posY = camera.getYMin() - margin;
					// reseting inner coordinates
					innerX = posX;
					innerY = posY;

				}

				break;
			case 4:

				innerX -= speedX;
				innerY += speedY;
				posX = innerX;
				posY = innerY;

				// Unlike snow, this sway is recomputed from innerX on each call rather than built
				// up.
				posX -= drift * Math.cos(innerX * 0.017453292F);

				if (posY > camera.getYMax() + margin || posX < -margin + camera.getXMin()
						|| posX > margin * 2 + camera.getXMax()) {

					// A leaf that leaves is respawned with a fresh region, speeds, scale and spin.
					// Its alpha here is a coin flip, not the one in three chance used in reset.
					region = particleRegions[MathUtils.random(0,
							particleRegions.length - 1)];

					if (posY > camera.getYMax()  + margin) {
						posX = MathUtils.random(camera.getXMin() + margin * 2,
								camera.getXMax()  + margin * 2);
					} else {

						if (posX < -margin + camera.getXMin()) {
							posX = MathUtils.random(-margin, margin * 2)
									+ camera.getXMax();
						} else {
							posX = MathUtils.random(-margin, margin * 2)
									+ camera.getXMin();
						}

					}
					posY = camera.getYMin()  - margin;

					angle = MathUtils.random(0, 360);
					speedY = MathUtils.random(2f, 4f) * RGame.SCALE_FACTOR;
					speedX = MathUtils.random(1f, 3f) * RGame.SCALE_FACTOR;
					drift = MathUtils.random(1f, 2f) * RGame.SCALE_FACTOR;

					scaleX = MathUtils.random(.8f, 1.1f);
					scaleY = scaleX;
					spin = MathUtils.random(1f, 3f);

					if (MathUtils.randomBoolean()) {
						alpha = 1;
					} else {
						alpha = 0;
					}

					// reseting inner coordinates
					innerX = posX;
					innerY = posY;

				}
				// The angle keeps growing by spin on every call.
				angle += spin;

				break;

			case 5:
				innerX -= speedX;
				innerY += speedY;
				posX = innerX;
				posY = innerY;

				// Paper sways vertically, with the cosine phase taken from innerY.
				posY += drift * Math.cos(innerY * 0.017453292F);

				// Paper respawns past the right edge once it passes sideMargin left of getXMin,
				// goes below getYMax plus margin, or goes two sideMargins right of getXMax.
				if (posY > camera.getYMax() + margin || posX < -sideMargin + camera.getXMin()
						|| posX > sideMargin * 2 + camera.getXMax()) {

					region = particleRegions[MathUtils.random(0,
							particleRegions.length - 1)];

					posY = MathUtils.random(camera.getYMin()  + margin * 6, 
							camera.getYMax() - margin * 4);
					posX = MathUtils.random(margin, margin * 4)
							+ camera.getXMax();

					angle = MathUtils.random(0, 360);
					speedY = MathUtils.random(.5f, 1.5f) * RGame.SCALE_FACTOR;
					speedX = MathUtils.random(6f, 10f) * RGame.SCALE_FACTOR;
					drift = MathUtils.random(1f, 2f) * RGame.SCALE_FACTOR;

					scaleX = MathUtils.random(.75f, 1f);
					scaleY = scaleX;

					if (MathUtils.randomBoolean()) {
						alpha = 1;
					} else {
						alpha = 0;
					}

					spin = MathUtils.random(2f, 5f);

					// reseting inner coordinates
					innerX = posX;
					innerY = posY;

				}
				angle += spin;
				break;

			default:
				break;
			}

		}

	}
}

/*
 * Shows a fill level by sliding a bar sprite, and an optional overlay sprite, sideways inside a
 * clipping box framed by a background sprite. A sprite at p percent sits at originX minus (100 -
 * p) percent of its own width, so at 0 it is shifted fully left of its origin. Two EntityMovers
 * animate the bar and overlay toward target x values, and onManagedUpdate advances them each
 * frame. Placements and getPercent read the origin fields at the time of the call.
 */
package com.zensarel.game.fw.ui;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.utils.CountingText;
import com.zensarel.game.zombieage3.utils.EntityMover;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;

public class ProgressBar extends Entity {
	private Sprite bar;
	private Sprite background;
	private Sprite overlay;
	private Text label;
	private CountingText listener;
	private float originX;
	private float originY;
	private EntityMover smootherX = new EntityMover(); // actual bar
	private EntityMover smootherY = new EntityMover(); // overlay bar
	/**
	 * Passed to both movers' moveTo on each animated update; setSpeed affects later moves only.
	 */
	private float speed = 250f;
	
	private ProgressBar() {
	}
	
	/**
	 * Example: originX 0, width 200, percent 75 gives -(25)*200/100 = -50. Returns 0 for a null
	 * sprite, which is how a missing overlay is handled.
	 */
	private float computeX(float percent, RectangularShape which) {
		if (which != null) {
			return originX+ -(100f - percent) * which.getWidth() / 100f;			
		} else {
			return 0;
		}
	}
	
	public static ProgressBar create(String bgTexture, String barTexture, String overlayTexture) {			
		return create(bgTexture, barTexture, overlayTexture, null);
	}
	
	public static ProgressBar create(String bgTexture, String barTexture, String overlayTexture, IEntity toAttach) {
		return create(bgTexture, barTexture, overlayTexture, null, 0xFFFFFF, toAttach);
	}
	
	public static ProgressBar create(String bgTexture, String barTexture, String overlayTexture, IFont font, int color, IEntity toAttach) {
		return create(
				UiFactory.createSprite(bgTexture), 
				UiFactory.createSprite(barTexture),
				UiFactory.createSprite(overlayTexture),
				font,
				color,
				toAttach
				);
	}
	
	public static ProgressBar create(Sprite background, Sprite bar, Sprite overlay) {			
		return create(background, bar, overlay, null);
	}
	
	public static ProgressBar create(Sprite background, Sprite bar, Sprite overlay, IEntity toAttach) {
		return create(background, bar, overlay, null, 0xFFFFFF, toAttach);
	}
	
	/**
	 * Every create overload ends here; the new bar is attached to toAttach only when one is given.
	 */
	public static ProgressBar create(Sprite background, Sprite bar, Sprite overlay, IFont font, int color, float heightIncrease, IEntity toAttach) {
		ProgressBar pb = new ProgressBar();
		pb.init(background, bar, overlay, font, color, heightIncrease);
		if (toAttach != null) {
			toAttach.attachChild(pb);
		}
		return pb;
	}
	
	public static ProgressBar create(Sprite bg, Sprite bar, Sprite overlay, IFont font, int color, IEntity toAttach) {
		return create(bg, bar, overlay, font, color, 0, toAttach);
	}
	
	public static ProgressBar create(ITextureRegion background, ITextureRegion bar, ITextureRegion overlay) {			
		return create(
				UiFactory.createSprite(background),
				UiFactory.createSprite(bar),
				UiFactory.createSprite(overlay),
				null);
	}
	
	public static ProgressBar create(ITextureRegion background, ITextureRegion bar, ITextureRegion overlay, 
			IFont font, int color, IEntity toAttach) {
		return create(
				UiFactory.createSprite(background), 
				UiFactory.createSprite(bar),
				UiFactory.createSprite(overlay),
				font,
				color,
				toAttach
				);
	}
	
	/**
	 * The clip box is one scaled unit narrower than the background, floored to whole pixels, and
	 * shifted right by one unit. Its height is the bar's height minus one unit plus hIncrease. The
	 * box is attached before the background, so the background draws above it; inside the box the
	 * overlay is attached before the bar.
	 */
	private void init(Sprite background, Sprite bar, Sprite overlay, IFont font, int color, float hIncrease) {		
		this.background = background;
		this.bar = bar;
		this.overlay = overlay;
		bar.reset();
		float barW = this.background.getWidth() - 1 * RGame.SCALE_FACTOR; 
		ClippedEntity box = new ClippedEntity(
				0, 
				0, 
				(int) Math.floor(barW),  
				(int) (bar.getHeight() - 1 * RGame.SCALE_FACTOR + hIncrease));
		if (this.overlay != null) {
			this.overlay.reset();
			box.attachChild(overlay);
		}
		box.attachChild(bar);
		box.setX(1 * RGame.SCALE_FACTOR);
		
		attachChild(box);
		attachChild(this.background);
		
		smootherX.setEntity(bar);
		smootherY.setEntity(overlay);
		// init label
		if (font != null) {
			// The label holds at most 20 characters; setLabelText clamps longer strings to that.
			label = UiFactory.createText("", 20, font, this, color);
		}
	}
	
	private void placeSprite(Sprite sprite, float percent) {
		if (sprite != null) {
			sprite.setX(computeX(percent, sprite));
			sprite.setY(originY);
		}
	}
	
	/**
	 * With listen set, both sprites first jump to 0 percent and the listener is reset to 0, so the
	 * animation starts from empty. Returns the larger of the two moveTo results.
	 */
	private float updateBars(float barX, float overlayX, boolean listen) {
		if (listen) {
			bar.setX(computeX(0, bar));
			if (overlay != null) {
				overlay.setX(computeX(0, overlay));	
			}
		}
		
		float barTime = smootherX.moveTo(barX, speed);
		float overlayTime = smootherY.moveTo(overlayX, speed);
		
		if (listener != null && listen) {
			listener.setValue(0);
		}
		
		return Math.max(barTime, overlayTime);
	}		
	
	public float getBackgroundWidth() {
		return background.getWidth();
	}
	
	public float getBackgroundHeight() {
		return background.getHeight();
	}
	
	public float updateProgress(float percentVital, float percentOverlay, boolean listen) {
		float barX = computeX(percentVital, bar);
		float overlayX = computeX(percentOverlay, overlay);
		
		return updateBars(barX, overlayX, listen);
	}
	
	public ProgressBar setListener(CountingText listener) {
		this.listener = listener;
		return this;
	}
	
	/**
	 * Z-index -1 and the sort put the sprite before the box and background, which keep z-index 0,
	 * so it draws beneath them.
	 */
	public ProgressBar addLabel(String texturePath, float relativeX, float relativeY) {
		Sprite sprite = UiFactory.createSprite(texturePath, this, relativeX, relativeY);
		sprite.setZIndex(-1);
		sortChildren(true);
		
		return this;
	}
	
	public ProgressBar addImage(ITextureRegion region, float relativeX, float relativeY) {
		Sprite sprite = UiFactory.createSprite(region);
		attachChild(sprite);
		sprite.setPosition(relativeX, relativeY);
		sprite.setZIndex(-1);
		sortChildren(true);
		
		return this;
	}
	
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
	public void setPositions(float barPercent, float overlayPercent) {
		applyPositions(barPercent, overlayPercent, false, false);
	}
	
	/**
	 * barX and overlayX are percentages in both branches: false places the sprites at once, true
	 * animates them through updateProgress. Both movers are reset first.
	 */
	public void applyPositions(float barX, float overlayX, boolean usePercent, boolean listen) {
		smootherX.reset();
		smootherY.reset();
		if (!usePercent) {
			placeSprite(bar, barX);
			placeSprite(overlay, overlayX);	
		} else {
			updateProgress(barX, overlayX, listen);
		}
		
	}
	
	/**
	 * Sets the label text, shifted vertically depending on the current language.
	 */
	public void setLabelByLanguage(String text) {
		int lang = RGame.getContext().getGameRef().getLanguage().getCode();
		float f = 0;
		if (lang == LanguageManager.Language.TH.getCode()) {
			f = 0;
		} else  if (lang == LanguageManager.Language.VI.getCode()) {
			f =-4f * RGame.SCALE_FACTOR;
		} else if (lang == LanguageManager.Language.RU.getCode()) {
			f = -0.5f * RGame.SCALE_FACTOR;
		} else {
			f =-1.5f * RGame.SCALE_FACTOR;
		}
		setLabelText(text, f);		
	}
	
	/**
	 * Centres the label on the background after setting the text, then shifts it by translateY;
	 * does nothing when no font was given at creation.
	 */
	public void setLabelText(String text, float translateY) {
		if (label != null) {
			TextUtils.setTextClamped(label, text);
			UiFactory.centerOn(label, background);
			label.setY(label.getY() + translateY);
		}
	}
	
	/**
	 * Inverse of computeX on the bar's current x, so during an animation it gives the in-between
	 * value; e.g. x -50, originX 0 and width 200 give 75.
	 */
	public float getPercent() {
		return ((bar.getX() - originX) * (100f)) / bar.getWidth() + 100f;
	}
	
	/**
	 * Does not move the sprites; the new origin applies from the next placement.
	 */
	public void setOrigin(float x, float y) {
		originX = x;
		originY = y;
	}
	
	public CountingText getListener() {
		return listener;
	}
	
	/**
	 * Advances both movers after the usual entity update, which is what moves the bar and overlay
	 * over time.
	 */
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {	
		super.onManagedUpdate(pSecondsElapsed);
		smootherX.update(pSecondsElapsed);
		smootherY.update(pSecondsElapsed);
	}
}

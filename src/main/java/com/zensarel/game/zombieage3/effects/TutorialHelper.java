/*
 * Singleton tutorial overlay: create attaches one instance to a scene, and getInstance returns it
 * afterwards. It owns a tip box, in which a portrait and a text frame slide in from opposite
 * sides, and an arrow that pulses or slides next to a target. In TV layout the arrow can also show
 * an image of the joystick or a gamepad button. Re-parenting of the arrow and box is posted to the
 * update thread. The tip box's delays and completion callbacks are modifiers registered on this
 * entity, so it must stay attached and updated for them to fire. showTexts chains several messages
 * through ReshowTextCallback and ShowTextCallback.
 */
package com.zensarel.game.zombieage3.effects;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.hud.GameHud;
import com.zensarel.game.zombieage3.projectiles.Obstacle;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;

public class TutorialHelper extends Entity
{
	/**
	 * Unscaled distance the arrow moves in its loops; each use multiplies it by
	 * RGame.SCALE_FACTOR.
	 */
	private static final float ARROW_SHIFT = 15f;

	public static enum ControlType
	{
		NONE, JOYSTICK, BTN_A, BTN_B, BTN_X, BTN_Y
	}

	public interface TutorialCallback
	{
		void onFinished();
	}

	/**
	 * Replaced on every create call; getInstance returns null until the first one.
	 */
	private static TutorialHelper instance;
	public static final int MODE_NONE = 0;
	public static final int MODE_BASIC = 0;
	public static final int MODE_ACTIVE = 1;
	public static enum Direction // side the tip box faces
	{
		LEFT, RIGHT,
	}

	/**
	 * Cleared by each showArrow method and by fadeArrowOut; showForScene therefore sets it again
	 * only after its showArrowAt call.
	 */
	Zombie scene;
	Obstacle controller;
	private float offsetX, offsetY;
	/**
	 * Chosen by positionControl. ControlType.NONE leaves the previous value in place;
	 * TutorialArrowSprite still updates it but draws it only while controlActive is true.
	 */
	RectangularShape currentControl;
	boolean controlActive;
	private GameHud tutorialData;

	/**
	 * Set by showTextFull and cleared only when the tip box is made invisible through its
	 * overridden setVisible.
	 */
	boolean tipShowing = false;
	TipBox tipBox;
	Sprite arrow;
	Sprite arrowHint;
	IEntity arrowHolder;
	private RectangularShape joystickControl, buttonA, buttonB, buttonX, buttonY;

	/**
	 * The four buttons share the control_fire region, and each carries its gamepad letter placed
	 * at the region's width and height. The joystick knob swings between -60 and 60 degrees, 1.5 s
	 * each way, in an endless loop.
	 */
	private TutorialHelper()
	{
		tipShowing = false;
		tipBox = new TipBox();
		arrowHint = UiFactory.createSprite("tut_arrow.png");
		arrowHint.setRotation(90f);
		arrow = new TutorialArrowSprite(this, 0, 0,
				TextureCache.getRegion("tut_arrow.png"), RGame.vbo);
		arrow.setRotationCenter(arrow.getWidth() / 2.f, arrow.getHeight() / 2.f);
		arrowHolder = new AnchorEntity(this);
		joystickControl = UiFactory
				.createSprite("control_move.png");
		Sprite knob = UiFactory.createSprite("control_move2.png",
				joystickControl);
		knob.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new RotationModifier(1.5f, -60, 60,
						EaseSineOut.getInstance()), new RotationModifier(1.5f,
						60, -60, EaseSineIn.getInstance()))));
		ITextureRegion region = UiFactory.createImageOrNull("control_fire.png");

		buttonA = UiFactory.createSprite(region);
		UiFactory.placeAt(UiFactory.createSprite("gamepad_a.png", buttonA),
				region.getWidth(), region.getHeight());

		buttonB = UiFactory.createSprite(region);
		UiFactory.placeAt(UiFactory.createSprite("gamepad_b.png", buttonB),
				region.getWidth(), region.getHeight());

		buttonX = UiFactory.createSprite(region);
		UiFactory.placeAt(UiFactory.createSprite("gamepad_x.png", buttonX),
				region.getWidth(), region.getHeight());

		buttonY = UiFactory.createSprite(region);
		UiFactory.placeAt(UiFactory.createSprite("gamepad_y.png", buttonY),
				region.getWidth(), region.getHeight());
	}

	public static TutorialHelper getInstance()
	{
		return instance;
	}

	/**
	 * Each call builds a new helper with fresh sprites and attaches it to the given entity; the
	 * previous instance is not detached here.
	 */
	public static TutorialHelper create(final IEntity scene)
	{
		instance = new TutorialHelper();
		scene.attachChild(instance);
		return instance;
	}

	/**
	 * Places the chosen control image near the bottom right or left of the screen and shows the
	 * hint arrow only for X and Y. Example with scale 1, gap 21 and a 100-wide button on width W:
	 * B sits at W-121 and A at W-(21+100)*2 = W-242, so A's right edge is 21 px left of B.
	 */
	private void positionControl(final ControlType control)
	{
		float x = 0, y = 0;

		final float gap = 21;
		final float scale = RGame.SCALE_FACTOR;

		switch (control)
		{
		case JOYSTICK:
		{
			currentControl = joystickControl;

			x = gap * scale;
			y = RGame.CAMERA_HEIGHT - gap * scale - joystickControl.getHeight();
		}
			break;
		case BTN_A:
		{
			currentControl = buttonA;

			x = RGame.CAMERA_WIDTH - (gap * scale + buttonA.getWidth()) * 2;
			y = RGame.CAMERA_HEIGHT - gap * scale - buttonA.getHeight();
		}
			break;
		case BTN_B:
		{
			currentControl = buttonB;

			x = RGame.CAMERA_WIDTH - gap * scale - buttonB.getWidth();
			y = RGame.CAMERA_HEIGHT - gap * scale - buttonB.getHeight();
		}
			break;
		case BTN_X:
		{
			currentControl = buttonX;

			x = RGame.CAMERA_WIDTH - (gap * scale + buttonX.getWidth()) * 2;
			y = RGame.CAMERA_HEIGHT - 200 * scale - buttonX.getHeight();
		}
			break;
		case BTN_Y:
		{
			currentControl = buttonY;

			x = RGame.CAMERA_WIDTH - gap * scale - buttonY.getWidth();
			y = RGame.CAMERA_HEIGHT - 100 * scale - buttonY.getHeight();
		}
			break;
		// For NONE, x and y stay 0, so a control picked by an earlier call is moved to the origin
		// by the next step.
		case NONE:
		default:
		}

		if (currentControl != null)
		{
			currentControl.setPosition(x, y);
		}

		// The hint is centred above the button, 10 scaled px over its top; the X width serves for
		// Y too, since both come from the same region. pulseSprite then lifts it a further
		// ARROW_SHIFT before bouncing.
		if (control == ControlType.BTN_X || control == ControlType.BTN_Y)
		{
			final float hintX = x + buttonX.getWidth() * 0.5f
					- arrowHint.getWidth() * 0.5f;
			final float hintY = y - arrowHint.getHeight() - scale * 10;

			arrowHint.setPosition(hintX, hintY);
			arrowHint.setVisible(true);
			pulseSprite(arrowHint);
		}
		else
		{
			arrowHint.setVisible(false);
		}

	}

	/**
	 * Loops the sprite down 30 scaled px and back, 0.4 s each way, starting ARROW_SHIFT above its
	 * current Y. The base is read from the current position, so callers set the position first.
	 * Example at scale 1 and y 100: the loop runs from 85 to 115 and back.
	 */
	public static void pulseSprite(Sprite sprite)
	{
		float baseY;
		baseY = (float) sprite.getY() - ARROW_SHIFT * RGame.SCALE_FACTOR;
		sprite.clearEntityModifiers();
		sprite.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new MoveYModifier(0.4f, (float) baseY,
						30f * RGame.SCALE_FACTOR + baseY,
						EaseQuadIn.getInstance()),
						new MoveYModifier(0.4f, 30f * RGame.SCALE_FACTOR
								+ baseY, (float) baseY,
								EaseQuadOut.getInstance())), -1));
	}

	/**
	 * Both directions move 30 scaled px to the right of the current X and back; forward only swaps
	 * the easing, easing out on the way there instead of in.
	 */
	public static void slideSprite(boolean forward, Sprite sprite)
	{
		float baseX;
		baseX = (float) sprite.getX();
		sprite.clearEntityModifiers();
		if (forward)
			sprite.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new MoveXModifier(0.4f, (float) baseX,
							30f * RGame.SCALE_FACTOR + baseX,
							EaseQuadOut.getInstance()),
							new MoveXModifier(0.4f, 30f
									* RGame.SCALE_FACTOR + baseX, (float) baseX,
									EaseQuadIn.getInstance())), -1));
		else
			sprite.registerEntityModifier(new LoopEntityModifier(
					new SequenceEntityModifier(new MoveXModifier(0.4f, (float) baseX,
							30f * RGame.SCALE_FACTOR + baseX,
							EaseQuadIn.getInstance()),
							new MoveXModifier(0.4f, 30f
									* RGame.SCALE_FACTOR + baseX, (float) baseX,
									EaseQuadOut.getInstance())), -1));
	}

	/**
	 * Only stored for getOffsetX and getOffsetY; the show methods take their offsets as arguments.
	 */
	public void setOffset(float offsetX, float offsetY)
	{
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	// Shows the texts one after another, then calls back when all are done.
	public void showTexts(final float offsetX, final float offsetY,
			final TutorialCallback callback, final String... texts)
	{
		// The chain ends here when the array is empty, calling the callback if one was given.
		// Otherwise the first text is shown and the rest is copied into newTexts. Example with
		// {"a","b"}: shows a, hides, shows b, hides, then the empty call runs the callback.
		if (texts.length != 0)
		{
			final String[] newTexts = new String[texts.length - 1];

			for (int i = 1; i < texts.length; i++)
			{
				newTexts[i - 1] = texts[i];
			}

			// offsetX goes into the delay argument, so it adds that many seconds before the next
			// step. offsetY matters only as zero (box at the bottom) or nonzero (box near the
			// top).
			showTextFull(true, (int) offsetY, Direction.RIGHT, texts[0], null, offsetX,
					new ReshowTextCallback(this, offsetX, offsetY, callback, newTexts),
					null);
		}
		else
		{
			if (callback != null)
			{
				callback.onFinished();
			}
		}
	}

	public void setScene(Zombie scene)
	{
		this.scene = scene;
	}

	public void setTutorialData(GameHud tutorialData)
	{
		this.tutorialData = tutorialData;
	}

	public void setListener(Obstacle listener)
	{
		this.controller = listener;
	}

	public void showForScene(IEntity tipAttach, Zombie scene)
	{
		// Places the arrow, rotated 90 degrees, 75 scaled px above the holder and centred on its
		// origin. scene is assigned after this call because showArrowAt clears it.
		showArrowAt(false, 90, false, -arrow.getWidth() / 2,
				-75 * RGame.SCALE_FACTOR, arrowHolder);
		if (tipAttach != null)
		{
			RGame.getContext().runOnUpdateThread(
					new AttachHTaskA(this, tipAttach));
		}
		this.scene = scene;
	}

	public void showForListener(IEntity tipAttach, Obstacle listener)
	{
		// Same placement as showForScene but 90 scaled px up; showArrowAt does not clear
		// controller, unlike scene.
		showArrowAt(false, 90, false, -arrow.getWidth() / 2,
				-90 * RGame.SCALE_FACTOR, arrowHolder);
		if (tipAttach != null)
		{
			RGame.getContext().runOnUpdateThread(
					new AttachHTaskB(this, tipAttach));
		}
		this.controller = listener;
	}

	/**
	 * keepGoing reaches showTipDelayed as isAppearing: true slides the portrait and frame off
	 * screen, false only schedules the finish listener after 0.5 s.
	 */
	public void hide(boolean keepGoing)
	{
		hideWithCallbackFlag(keepGoing, false, null);
	}

	public void showArrow(boolean flippedVertical, float rotation, float x,
			float y, IEntity attachTo)
	{
		showArrowOnControl(flippedVertical,
				rotation,
				x,
				y,
				attachTo,
				ControlType.NONE);
	}

	public void showArrowOnControl(boolean flippedVertical, float rotation,
			float x, float y, IEntity attachTo, ControlType control)
	{
		// Any control other than NONE turns on the control drawing in TutorialArrowSprite.
		controlActive = control != ControlType.NONE;

		positionControl(control);

		scene = null;
		// Old loops are dropped before the new ones start. The arrow stays hidden here, and the
		// DelayModifier registered below fires its listener 0.25 s later.
		arrow.clearEntityModifiers();
		arrow.setVisible(false);
		arrow.setAlpha(1);
		arrow.setFlippedHorizontal(false);
		arrow.setFlippedVertical(flippedVertical);
		arrow.setRotation(rotation);
		arrow.setPosition(x, y);
		if (attachTo != null)
		{
			RGame.getContext().runOnUpdateThread(
					new AttachETaskB(this, attachTo));
		}

		// Diagonal loop from (x, y) to ARROW_SHIFT scaled px left and down and back, 0.4 s each
		// way; at scale 1 from (100, 50) it goes to (85, 65).
		arrow.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new MoveModifier(0.4f, x, x
						- ARROW_SHIFT * RGame.SCALE_FACTOR, y, y + ARROW_SHIFT
						* RGame.SCALE_FACTOR, EaseQuadIn.getInstance()),
						new MoveModifier(0.4f, x - ARROW_SHIFT
								* RGame.SCALE_FACTOR, x, y + ARROW_SHIFT
								* RGame.SCALE_FACTOR, y, EaseQuadOut
								.getInstance())), -1));
		arrow.registerEntityModifier(new DelayModifier(0.25f,
				new ShowOnFinishListenerB(this)));
	}

	public void showArrowAt(boolean flippedHorizontal, float rotation,
			boolean isSlided, float x, float y, IEntity attachTo)
	{
		showArrowAtOnControl(flippedHorizontal,
				rotation,
				isSlided,
				x,
				y,
				attachTo,
				ControlType.NONE);
	}

	public void showArrowAtOnControl(boolean flippedHorizontal,
			float rotation, boolean isSlided, float x, float y,
			IEntity attachTo, ControlType control)
	{
		controlActive = control != ControlType.NONE;

		positionControl(control);

		scene = null;
		arrow.clearEntityModifiers();
		arrow.setVisible(false);
		arrow.setAlpha(1);
		arrow.setFlippedHorizontal(flippedHorizontal);
		arrow.setRotation(rotation);
		arrow.setPosition(x, y);
		if (attachTo != null)
		{
			RGame.getContext().runOnUpdateThread(
					new AttachETaskA(this, attachTo));
		}

		// With isSlided, the flippedHorizontal flag picks the slide easing; otherwise the arrow
		// bounces vertically from the position just set.
		if (isSlided)
		{
			slideSprite(flippedHorizontal, arrow);
		}
		else
		{
			pulseSprite(arrow);
		}
		arrow.registerEntityModifier(new DelayModifier(0.25f,
				new ShowOnFinishListenerA(this)));
	}

	public void showBox(boolean isAppearing, float playAfter,
			final TutorialCallback callback)
	{
		tipBox.showTipDelayed(isAppearing, playAfter, false, callback);
	}

	public void showTipBox(boolean isAppearing, float playAfter,
			boolean onlyBox, final TutorialCallback callback)
	{
		tipBox.showTipDelayed(isAppearing, playAfter, onlyBox, callback);
	}

	/**
	 * onlyBox is passed on as isAppearing, so true slides the portrait and frame out; the tip box
	 * always gets onlyBox false here.
	 */
	public void hideWithCallback(boolean onlyBox,
			final TutorialCallback callback)
	{
		showBox(onlyBox, 0, callback);
	}

	/**
	 * Arguments shift position: onlyBox becomes isAppearing and keepGoing becomes the tip box's
	 * onlyBox. ReshowTextCallback passes false, true, so the box does not slide and
	 * FadeFinishListener gets onlyBox true after 0.5 s.
	 */
	public void hideWithCallbackFlag(boolean onlyBox, boolean keepGoing,
			final TutorialCallback callback)
	{
		showTipBox(onlyBox, 0, keepGoing, callback);
	}

	public void showTextRight(boolean onlyText, int offsetY, String message,
			IEntity attachTo)
	{
		showTextFull(onlyText,
				offsetY,
				Direction.RIGHT,
				message,
				attachTo,
				0,
				null,
				null);
	}

	public void showTextRightCallback(boolean onlyText, int offsetY,
			String message, IEntity attachTo, TutorialCallback callback)
	{
		showTextFull(onlyText,
				offsetY,
				Direction.RIGHT,
				message,
				attachTo,
				0,
				callback,
				null);
	}

	public void showTextRightFull(boolean onlyText, int offsetY,
			String message, IEntity attachTo, float delay,
			TutorialCallback callback)
	{
		showTextFull(onlyText,
				offsetY,
				Direction.RIGHT,
				message,
				attachTo,
				delay,
				callback,
				null);
	}

	public void showText(boolean onlyText, int offsetY, Direction direction,
			String message, IEntity attachTo)
	{
		showTextFull(onlyText,
				offsetY,
				direction,
				message,
				attachTo,
				0,
				null,
				null);
	}

	public void showTextWithCallback(boolean onlyText, int offsetY,
			Direction direction, String message, IEntity attachTo,
			TutorialCallback callback)
	{
		showTextFull(onlyText,
				offsetY,
				direction,
				message,
				attachTo,
				0,
				callback,
				null);
	}

	public void showTextFull(boolean onlyText, int offsetY,
			Direction direction, String message, IEntity attachTo,
			float delay, TutorialCallback callback, String gameTip)
	{
		// Only the re-parenting waits for the update thread; text, layout and animation start at
		// once.
		if (attachTo != null)
		{
			RGame.getContext().runOnUpdateThread(
					new SceneAttachTask(this, attachTo));
		}
		tipShowing = true;
		// Direction and text must be set before showTip, which reads the direction and the
		// laid-out positions for its slide targets. A null or empty gameTip clears hasText.
		tipBox.setTextWithDirection(message, direction);
		tipBox.setText(gameTip);
		tipBox.showTip(onlyText, delay, offsetY, callback);
	}

	public boolean isTipShowing()
	{
		return tipShowing;
	}

	public float getOffsetX()
	{
		return offsetX;
	}

	public float getOffsetY()
	{
		return offsetY;
	}

	public float getArrowWidth()
	{
		return arrow.getWidth();
	}

	public float getArrowHeight()
	{
		return arrow.getHeight();
	}

	public void fadeArrowOut()
	{
		// The arrow is made visible so the 0.5 s fade from alpha 1 to 0 can be seen;
		// HideAndMoveAwayListener runs when the fade ends.
		scene = null;
		arrow.setVisible(true);
		arrow.registerEntityModifier(new AlphaModifier(0.5f, 1, 0,
				new HideAndMoveAwayListener(this)));
	}

	public TipBox getTipBox()
	{
		return tipBox;
	}

	public Sprite getArrow()
	{
		return arrow;
	}

	public void hideArrow()
	{
		// Hiding the tip box also clears tipShowing through TipBox.setVisible.
		arrow.setVisible(false);
		tipBox.setVisible(false);
	}

	public GameHud getTutorialData()
	{
		return tutorialData;
	}

	// ===============================Inner classes=======================
	public class TipBox extends Sprite
	{
		public Sprite boxFrame, boxBody;
		public BaseSprite portrait;
		public Text textLabel;
		/**
		 * Used only to measure the gameTip text in setText; its size against textLabel gives the
		 * centring offsets.
		 */
		Text textSample;
		boolean hasText;
		/**
		 * Half the size difference between textLabel and textSample, kept from the last non-empty
		 * setText.
		 */
		float offsetTextX, offsetTextY;
		final TutorialHelper tutorialHelper = TutorialHelper.this;

		private Direction direction;

		/**
		 * Width of the tut_box2 region; the LEFT layout aligns the text against it.
		 */
		private float PART_BORDER_WIDTH;

		public TipBox()
		{
			// The box spans the camera width at the height of tut_bg. The frame carries the body
			// and the text label, while the portrait is a direct child, so the two can slide
			// separately. Both texts hold up to 200 characters.
			super(0.0f, 0.0f, RGame.CAMERA_WIDTH, TextureCache.getRegion(
					"tut_bg.png").getHeight(), TextureCache.getRegion("tut_bg.png"),
					RGame.vbo);

			PART_BORDER_WIDTH = TextureCache.getRegion("tut_box2.png")
					.getWidth();
			boxFrame = new PartWidthSprite(this, 0, 0,
					TextureCache.getRegion("tut_box2.png"), RGame.vbo);
			boxBody = new Sprite(0, 0, TextureCache.getRegion("tut_box1.png"),
					RGame.vbo);
			boxFrame.attachChild(boxBody);
			portrait = new BaseSprite(0.0f, 0.0f,
					TextureCache.getRegion("nicky.png"), RGame.vbo);
			attachChild(portrait);

			IFont textFont = FontCache.getFont("font70.fnt");
			textSample = UiFactory.createText("", (int) (200), textFont, null, 0, new TextOptions(HorizontalAlign.CENTER));

			textLabel = new PartOverlayText(this, 0, 0, textFont,
					"", (int) (200), RGame.vbo);
			textLabel.setTextOptions(new TextOptions(HorizontalAlign.CENTER));
			EntityUtils.tintEntity(textLabel, 0);
			boxFrame.attachChild(textLabel);
			attachChild(boxFrame);
			direction = Direction.RIGHT;
		}

		public void setText(String textDetail)
		{
			if (textDetail != null && textDetail.length() > 0)
			{
				hasText = true;
				textSample.setText(textDetail);
				// Example: a label 300 wide and a sample 200 wide give offsetTextX 50.
				offsetTextX = (textLabel.getWidth() - textSample.getWidth()) * 0.5f;
				offsetTextY = (textLabel.getHeight() - textSample.getHeight()) * 0.5f;
			}
			else
			{
				hasText = false;
			}
		}

		public void setTextWithDirection(String textDetail, Direction direction)
		{
			this.direction = direction;

			boxFrame.setFlippedHorizontal(direction == Direction.LEFT);
			boxBody.setFlippedHorizontal(direction == Direction.LEFT);
			portrait.setFlippedHorizontal(direction == Direction.LEFT);
			// The text is set first because the following x and y values depend on the label's new
			// size.
			textLabel.setText(textDetail);
			textLabel.setY(boxFrame.getHeight() * 0.5f
					- textLabel.getHeight() * 0.5f);
			if (direction == Direction.LEFT)
			{
				// LEFT: the text ends 40 scaled px before PART_BORDER_WIDTH and the body starts
				// 100 scaled px before the text. The portrait sits at the left edge, and the frame
				// is shifted so the body begins exactly at the portrait's right edge.
				textLabel.setX(PART_BORDER_WIDTH - 40f * RGame.SCALE_FACTOR
						- textLabel.getWidth());

				boxBody.setX(textLabel.getX() - 100 * RGame.SCALE_FACTOR);
				portrait.setPosition(0, this.getHeight()
						- portrait.getHeight()
						- 4f * RGame.SCALE_FACTOR);
				boxFrame.setX(portrait.getX() + portrait.getWidth()
						- boxBody.getX());
			}
			else
			{
				float newWidth = textLabel.getWidth();
				textLabel.setX(40f * RGame.SCALE_FACTOR);

				// RIGHT: the body's x is the text width minus 195 scaled px; at scale 1 with text
				// 300 wide it is 105. The frame is centred 75 scaled px left of the screen middle,
				// and the portrait sits at the right edge.
				boxBody.setX(40f * RGame.SCALE_FACTOR - 235 * RGame.SCALE_FACTOR
						+ newWidth);
				portrait.setPosition(RGame.CAMERA_WIDTH - portrait.getWidth(),
						this.getHeight()
								- portrait.getHeight()
								- 4 * RGame.SCALE_FACTOR);
				boxFrame.setX(RGame.CAMERA_HALF_WIDTH - 75 * RGame.SCALE_FACTOR
						- boxFrame.getWidth() * 0.5f);
			}
		}

		public void setPortrait(ITextureRegion texture)
		{
			portrait.setRegion(texture);
		}

		public void showTip(boolean isAppearing, float playAfter, int offsetY,
				final TutorialCallback callback)
		{
			setVisible(true);
			if (isAppearing)
			{
				// Current x values are saved before the parts move off screen, because they are
				// the slide targets. The portrait enters from the screen edge on its side after
				// 0.05 s, and the frame from the other side after 0.15 s, each over 0.25 s.
				float oldPortraitX = portrait.getX();
				float oldBoxBodyX = boxFrame.getX();
				float portraitEnd, boxBodyStart;
				portraitEnd = direction == Direction.RIGHT ? RGame.CAMERA_WIDTH
						: -portrait.getWidth();
				boxBodyStart = direction == Direction.RIGHT ? -boxFrame.getWidth()
						: RGame.CAMERA_WIDTH - boxBody.getX();

				portrait.setX(portraitEnd);
				portrait.clearEntityModifiers();
				portrait.setVisible(true);
				portrait.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(0.05f),
						new MoveXModifier(0.25f, portrait.getX(), oldPortraitX,
								EaseQuadOut.getInstance())));

				boxFrame.setX(boxBodyStart);
				boxFrame.clearEntityModifiers();
				boxFrame.setVisible(true);
				boxFrame.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(0.15f), new MoveXModifier(0.25f,
								boxFrame.getX(), oldBoxBodyX, EaseQuadOut
										.getInstance())));

			}
			else
			{
				// Without isAppearing the portrait is left where it is, and only the frame slides
				// in, after 0.2 s and over 0.5 s.
				float oldBoxBodyX = boxFrame.getX();
				float boxBodyStart;
				boxBodyStart = direction == Direction.RIGHT ? -boxFrame.getWidth()
						: RGame.CAMERA_WIDTH - boxBody.getX();
				boxFrame.setX(boxBodyStart);
				boxFrame.clearEntityModifiers();
				boxFrame.setVisible(true);
				boxFrame.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(0.2f), new MoveXModifier(0.5f,
								boxFrame.getX(), oldBoxBodyX, EaseQuadOut
										.getInstance())));
			}
			// The callback listener fires 0.5 + playAfter s after this call, timed by the helper's
			// own update and not by this box's override.
			TutorialHelper.this.registerEntityModifier(new SequenceEntityModifier(
					new DelayModifier(0.5f),
					new DelayModifier(playAfter, new CallbackOnFinishListener(
							this, callback))));

			// Only zero versus nonzero offsetY matters: zero puts the box at the bottom, 4 scaled
			// px past the edge; anything else puts it 45 scaled px from the top.
			if (offsetY == 0)
			{
				setPosition(0, RGame.CAMERA_HEIGHT - this.getHeight()
						+ 4 * RGame.SCALE_FACTOR);
			}
			else
			{
				setPosition(0, 45 * RGame.SCALE_FACTOR);
			}
		}

		/**
		 * Reverse of showTip: with isAppearing, the frame leaves after 0.05 s and the portrait
		 * after 0.15 s, each over 0.3 s, to the off-screen starts that showTip uses. At playAfter
		 * 0 both are out by 0.45 s. FadeFinishListener runs at 0.5 s and is registered whatever
		 * isAppearing is.
		 */
		public void showTipDelayed(boolean isAppearing, float playAfter,
				boolean onlyBox, final TutorialCallback callback)
		{
			if (isAppearing)
			{
				float portraitEnd, boxBodyStart;
				portraitEnd = direction == Direction.RIGHT ? RGame.CAMERA_WIDTH
						: -portrait.getWidth();
				boxBodyStart = direction == Direction.RIGHT ? -boxFrame.getWidth()
						: RGame.CAMERA_WIDTH - boxBody.getX();

				portrait.clearEntityModifiers();
				portrait.setVisible(true);
				portrait.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(0.15f + playAfter),
						new MoveXModifier(0.3f, portrait.getX(),
								portraitEnd, EaseQuadIn.getInstance())));
				boxFrame.clearEntityModifiers();
				boxFrame.setVisible(true);
				boxFrame.registerEntityModifier(new SequenceEntityModifier(
						new DelayModifier(0.05f
								+ playAfter), new MoveXModifier(0.3f, boxFrame
								.getX(), boxBodyStart, EaseQuadIn
								.getInstance())));
			}
			TutorialHelper.this.registerEntityModifier(new DelayModifier(
					0.5f + playAfter,
					new FadeFinishListener(this, onlyBox, callback)));
		}

		public void setTextRight(String string)
		{
			setTextWithDirection(string, Direction.RIGHT);
		}

		@Override
		protected void onManagedUpdate(float secondsElapsed)
		{
			// Modifiers on TutorialHelper itself, including the callback delays, are not affected
			// by this substitution.
			final BaseScene scene = SceneManager.getCurrentScene2();

			// in scene 10 the box advances with the game's frame time
			if (scene != null && scene.getSceneId() == 10)
			{
				super.onManagedUpdate(GameSession.frameDelta);
			}
			else
			{
				super.onManagedUpdate(secondsElapsed);
			}
		}

		@Override
		public void setVisible(boolean pVisible)
		{
			super.setVisible(pVisible);
			// Only hiding updates tipShowing; making the box visible leaves it as it was.
			if (pVisible == false)
			{
				tipShowing = false;
			}
		}
	}
}

/*
 * Builds and drives the in-game HUD: on-screen controls, a weapon panel with a health bar, a
 * mission box, a row of boost slots, a pause button and several overlays and popups, all created
 * in the constructor, which then attaches the HUD and a separate ready sprite to the given parent.
 * Game events reach it through the session, scene and card callbacks and the public update
 * methods, which rewrite the matching widgets. Gamepad keys go through handleKey and become
 * simulated touches at widget centres, so buttons behave as if tapped. Each frame, onManagedUpdate
 * starts any pending tutorial once the current mission reports completion, then packs the visible
 * boost slots to the front. Callers are expected to call registerTouchAreas on the scene, and then
 * reset and startLevelIntro for each level.
 */
package com.zensarel.game.zombieage3.hud;

import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.GL_SRC_ALPHA;
import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_HEIGHT;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;
import static com.zensarel.game.fw.activity.RGame.vbo;
import static com.zensarel.game.fw.core.EntityUtils.centerInArea;
import static com.zensarel.game.fw.core.FontCache.getFont;
import static com.zensarel.game.fw.core.TextUtils.setTextClamped;
import static com.zensarel.game.fw.core.TextureCache.createTiledRegion;
import static com.zensarel.game.fw.core.TextureCache.getRegion;
import static com.zensarel.game.fw.core.UiFactory.createText;
import static com.zensarel.game.zombieage3.utils.TimeFormat.formatDuration;
import static com.zensarel.game.zombieage3.utils.TimeFormat.formatWithCommas;

import android.view.KeyEvent;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.animation.GameEntity;
import com.zensarel.game.fw.animation.ParentContext;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DataCache;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.effects.BloodPool;
import com.zensarel.game.zombieage3.effects.EntityFactory;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.SlotManager;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.BaseCharacter;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.mission.MissionDefense;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.scene.GameScene;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.SttInfo;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuartIn;
import org.andengine.util.modifier.ease.EaseQuartOut;

public class GameHud extends Entity implements AvatarCard.Callback2, GameSession.Listener, GameScene.SceneListener {
	public static final int STATE_IDLE = 0;
	public static final int STATE_MOVE = 1;
	public static final int STATE_AIM = 2;
	public static final int STATE_FIRE = 3;

	/**
	 * Rewritten by the constructor to the midpoint between the move stick's right edge and the
	 * attack button's left edge, so it is only meaningful after a HUD has been built.
	 */
	public static float centerGapX = 250;

	/**
	 * Slots at an index of this value or higher are kept at alpha 0; onManagedUpdate reapplies
	 * this every frame after reordering the slots.
	 */
	private static int maxVisibleBoosts = 4;

	boolean fireHeld = false;
	boolean attackHeld = false;
	boolean reloadPending = false;
	boolean bloodShown = false;
	boolean inputBlocked = false;
	/**
	 * Set by updateHealth when the medkit tutorial conditions hold, and cleared by onManagedUpdate
	 * once the current mission reports completion and the tutorial starts.
	 */
	boolean medkitTutorialPending = false;
	boolean medkitTutorialActive = false;
	/**
	 * Same handshake as medkitTutorialPending, but set by onWeaponChanged for the low-ammo item
	 * tutorial.
	 */
	boolean itemTutorialPending = false;
	boolean tutorialActive = false;
	boolean comboShown = false;
	boolean tutorialDone = false;

	/**
	 * Index into boostSlots that gamepad X presses; selectBoost puts it back to 0 when out of
	 * range, and cycleBoost moves it with wrap-around.
	 */
	private int selectedBoost = 0;

	/**
	 * Last aim point in scene coordinates, stored by setAim while aiming and replayed, multiplied
	 * by 1000, when aiming stops.
	 */
	private float aimX;
	private float aimY;

	boolean aimActive = false;
	boolean controlsEnabled = true;
	boolean joystickEnabled = true;
	boolean weaponSwitchEnabled = true;
	boolean hudShown = true;

	/**
	 * Only ever set back to -1 here, in reset and in clearSelection.
	 */
	int pendingSlot = -1;

	Rectangle dimOverlay;
	Rectangle moveArea;

	HudListener listener;

	DirectionArrow moveStick;
	TiledSprite attackButton;
	TiledSprite fireButton;

	private ItemCounterHUD weaponPanel;
	private ProgressBar healthBar;

	private Text healthText;

	UncoloredSprite missionBox;
	private Text missionText;
	private BaseSprite missionIcon;

	private Text coinsText;
	private Text timeText;

	private Text killsText;

	ToggleSprite pauseButton;

	/**
	 * The array is reordered in place every frame, so an index refers to a screen position, not a
	 * fixed slot object.
	 */
	private BoostHUD[] boostSlots;
	/**
	 * Scratch buffer the same length as boostSlots: onManagedUpdate fills it with the indices of
	 * visible slots, followed by -1.
	 */
	private int slotOrder[];

	GameEntity readySprite;
	BaseSprite bloodOverlay;
	AnimatedSprite goSprite;
	private ComboPopup comboPopup;
	KillMessage killMessage;

	public GameHud(HudListener listener, IEntity parent) {

		float y;
		hudShown = true;

		// The tutorial helper is created and bound to this HUD before any widget, so its state is
		// ready before the tutorial triggers can fire.
		TutorialHelper.getInstance().create(this);
		TutorialHelper.getInstance().setTutorialData(this);

		// Attached first, so it is drawn beneath every other HUD child; it stays hidden and skips
		// updates until flashDimOverlay runs.
		dimOverlay = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, vbo);
		dimOverlay.setAlpha(0f);
		dimOverlay.setVisible(false);
		dimOverlay.setIgnoreUpdate(true);
		attachChild(dimOverlay);

		// The square move area is two thirds of the camera height, but never less than 256 scaled
		// units. With CAMERA_HEIGHT 720 it is 480; with 300 and SCALE_FACTOR 1 it becomes 256.
		float joyHeight = Math.max(CAMERA_HEIGHT * 2f / 3f, 256f * SCALE_FACTOR);
		moveArea = new ButtonTouchArea(this, 0, CAMERA_HEIGHT - joyHeight, joyHeight, joyHeight, vbo, joyHeight);
		attachChild(moveArea);
		moveArea.setVisible(false);
		moveArea.setIgnoreUpdate(true);

		this.listener = listener;
		// controls
		{
			// Anchored 21 scaled units in from the left and bottom edges, based on the height of
			// the idle stick texture.
			moveStick = new AnalogStick(this, 21f * SCALE_FACTOR, CAMERA_HEIGHT
					- getRegion("control_move.png").getHeight() - 21f * SCALE_FACTOR, getRegion("control_move.png"),
					getRegion("control_move2.png"), vbo);
			attachChild(moveStick);
			ITextureRegion[] regions = new ITextureRegion[] { getRegion("control_attack.png"),
					getRegion("control_attack.png") };
			attackButton = new FireButton(this, 0, 0, createTiledRegion("attack", regions), vbo);
			attachChild(attackButton);

			regions = new ITextureRegion[] { getRegion("control_fire.png"), getRegion("control_fire.png") };
			fireButton = new MeleeButton(this, 0, 0, createTiledRegion("fire", regions), vbo);
			// fireButton is placed first, against the right edge with a 21-unit margin, because
			// attackButton's x is computed from fireButton's position plus the same gap.
			fireButton.setPosition(CAMERA_WIDTH - 21f * SCALE_FACTOR - fireButton.getWidth(), CAMERA_HEIGHT - 21f * SCALE_FACTOR
					- fireButton.getHeight());
			attackButton.setPosition(fireButton.getX() - 21f * SCALE_FACTOR - attackButton.getWidth(), CAMERA_HEIGHT - 21
					* SCALE_FACTOR - attackButton.getHeight());
			attachChild(fireButton);
		}

		// hp & ammo
		{
			weaponPanel = new AutoFireButton(this, getRegion("icon_w1.png"), getRegion("weapons.png"),
					getRegion("weapons_hold.png"), getRegion("weapons_out.png"), vbo);
			weaponPanel.setPosition(CAMERA_WIDTH - weaponPanel.getWidth() - 15f * SCALE_FACTOR, 15f * SCALE_FACTOR);

			// Placed relative to weaponPanel, so weaponPanel must already be positioned. It is
			// attached before the panel, so the panel draws over it.
			healthBar = new ProgressBar(weaponPanel.getX() + 2f * SCALE_FACTOR, weaponPanel.getY() + 18f * SCALE_FACTOR,
					getRegion("hp2.png"), getRegion("hp1.png"), vbo);
			attachChild(healthBar);

			attachChild(weaponPanel);

			// The initial string only sizes the text. The capacity of 9 characters bounds what
			// updateHealth can display through formatWithCommas.
			healthText = new Text(0, 0, getFont("sfont60.fnt"), "0000", 9, vbo);
			centerInArea(healthText, healthBar.getWidth(), healthBar.getHeight() + 30f * SCALE_FACTOR);
			healthBar.attachChild(healthText);

			// mission info
			missionBox = new UncoloredSprite(0, 0, getRegion("mission_box.png"), vbo);
			attachChild(missionBox);
			missionBox.setPosition(51 * SCALE_FACTOR, 144 * SCALE_FACTOR);

			missionText = new Text(0, 0, getFont("font50.fnt"), "00:00:00", 15, new TextOptions(HorizontalAlign.CENTER), vbo);
			missionText.setColor(Color.BLACK);
			missionBox.attachChild(missionText);

			// Only the vertical offsets of the health and mission texts vary by language. The
			// mission text is always centred on 60% of the box width: with a box 200 wide and text
			// 80 wide, x = 120 - 40 = 80.
			int code = RGame.getContext().getGameRef().getLanguage().getCode();
			if (code == LanguageManager.Language.TH.getCode()) {
				healthText.setPosition((healthBar.getWidth() - healthText.getWidth()) * 0.5f, 4f * SCALE_FACTOR);
				missionText.setPosition(missionBox.getWidth() * 0.6f - missionText.getWidth() * 0.5f,
						missionBox.getHeight() * 0.5f - missionText.getHeight() * 0.5f);
			} else if (code == LanguageManager.Language.VI.getCode()) {
				healthText.setPosition((healthBar.getWidth() - healthText.getWidth()) * 0.5f, -1f * SCALE_FACTOR);
				missionText.setPosition(missionBox.getWidth() * 0.6f - missionText.getWidth() * 0.5f,
						missionBox.getHeight() * 0.5f - missionText.getHeight() * 0.5f - 4 * SCALE_FACTOR);
			} else if (code == LanguageManager.Language.RU.getCode()) {
				healthText.setPosition((healthBar.getWidth() - healthText.getWidth()) * 0.5f, 6f * SCALE_FACTOR);
				missionText.setPosition(missionBox.getWidth() * 0.6f - missionText.getWidth() * 0.5f,
						missionBox.getHeight() * 0.5f - missionText.getHeight() * 0.5f);
			} else {
				healthText.setPosition((healthBar.getWidth() - healthText.getWidth()) * 0.5f, 3f * SCALE_FACTOR);
				missionText.setPosition(missionBox.getWidth() * 0.6f - missionText.getWidth() * 0.5f,
						missionBox.getHeight() * 0.5f - missionText.getHeight() * 0.5f);
			}

			missionIcon = new BaseSprite(10f * SCALE_FACTOR, 120f * SCALE_FACTOR, getRegion("icon_mission_timer.png"),
					vbo);
			attachChild(missionIcon);
		}

		// coin|time|kill
		if (GameConfig.isDebug()) {
			IFont font = getFont("font50.fnt");
			y = CAMERA_HEIGHT - 120f * SCALE_FACTOR;

			coinsText = new Text(200f * SCALE_FACTOR, y, font, "Coins: ", 15, new TextOptions(HorizontalAlign.CENTER), vbo);
			attachChild(coinsText);

			timeText = new Text(325f * SCALE_FACTOR, y, font, "Time: ", 15, new TextOptions(HorizontalAlign.CENTER), vbo);
			attachChild(timeText);

			killsText = new Text(475f * SCALE_FACTOR, y, font, "Kills: ", 15, new TextOptions(HorizontalAlign.CENTER), vbo);
			attachChild(killsText);
		}

		// pause button
		pauseButton = UiFactory.createToggle("b_pause.png", "b_pause_hold.png", this, null,
				new SendResultListener(this));
		pauseButton.setPosition(15f * SCALE_FACTOR, 15f * SCALE_FACTOR);
		if (DisplayMode.isTelevision()) {
			pauseButton.setVisible(false);
		}

		// action ui
		float startX = (weaponPanel.getX() + pauseButton.getX() + pauseButton.getWidth()) * 0.5f
				- (30f * SCALE_FACTOR + getRegion("hud_boost_frame1.png").getWidth() * 4f) * 0.5f;
		y = 15f * SCALE_FACTOR;

		// One HUD slot is made for each SlotManager slot. Slots past the fourth continue the row
		// to the right but start fully transparent.
		int num = SlotManager.SLOT_COUNT;
		boostSlots = new BoostHUD[num];
		for (int i = 0; i < boostSlots.length; i++) {
			boostSlots[i] = new BoostButton(this, startX, y, getRegion("hud_boost_frame1.png"),
					getRegion("hud_boost_frame2.png"), vbo);

			boostSlots[i].setTarget(this);
			attachChild(boostSlots[i]);
			startX += boostSlots[i].getWidth() + 10f * SCALE_FACTOR;

			if (i >= maxVisibleBoosts) {
				boostSlots[i].setAlpha(0f);
			}

		}

		slotOrder = new int[boostSlots.length];

		// spawn ready sprite
		readySprite = new GameEntity(new ParentContext(parent, getRegion("hand21.png"), vbo));
		readySprite.load(DataCache.get("gfx/game/ready_sprite.json"), null);
		readySprite.setPosition(CAMERA_WIDTH / 2f, CAMERA_HEIGHT / 2f);
		readySprite.setVisible(false);

		// blood
		bloodOverlay = new DitherSprite(this, 0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, getRegion("game/bg_blood.png"), vbo);
		bloodOverlay.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		bloodOverlay.setVisible(false);
		bloodOverlay.setAlpha(0f);
		attachChild(bloodOverlay);

		// animation go
		TiledTextureRegion region = createTiledRegion("go_guild",
				new ITextureRegion[] { getRegion("go1.png"), getRegion("go2.png") });
		goSprite = new AnimatedSprite(0, 0, region, vbo);
		goSprite.setBlendFunction(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		goSprite.setVisible(false);
		goSprite.setIgnoreUpdate(true);
		goSprite.setPosition(CAMERA_WIDTH - goSprite.getWidth() - 20f * SCALE_FACTOR, CAMERA_HALF_HEIGHT
				- (goSprite.getHeight() * 0.5f));
		goSprite.animate(500);
		this.attachChild(goSprite);

		// blood pool
		BloodPool.initialize(this, vbo);

		// The HUD is attached before readySprite, so the ready sprite draws above it.
		parent.attachChild(this);
		parent.attachChild(readySprite);

		// calculate the empty gap area between controls
		centerGapX = moveStick.getX() + moveStick.getWidthScaled();
		centerGapX = centerGapX + (attackButton.getX() - centerGapX) / 2f;

		comboPopup = new ComboPopup();
		attachChild(comboPopup);

		killMessage = new KillMessage();
		attachChild(killMessage);
		// The kill message and combo popup are positioned below the weapon panel and are hidden
		// until their events arrive.
		killMessage.setPosition(CAMERA_WIDTH - 210f * SCALE_FACTOR, weaponPanel.getY() + 111f * SCALE_FACTOR);
		comboPopup.setPosition(CAMERA_WIDTH - 75f * SCALE_FACTOR, weaponPanel.getY() + 159f * SCALE_FACTOR);

		killMessage.setVisible(false);
		comboPopup.setVisible(false);
	}

	/**
	 * Clamps an out-of-range index to 0, then turns off every slot before activating the chosen
	 * one, so one slot is active at a time.
	 */
	private void selectBoost(int index) {
		selectedBoost = index;
		if (selectedBoost < 0 || selectedBoost >= boostSlots.length) {
			selectedBoost = 0;
		}
		for (int i = 0; i < boostSlots.length; i++) {
			boostSlots[i].setActive(false);
		}
		boostSlots[selectedBoost].setActive(true);
	}

	@Override
	public void setCameraX(float cameraX) {
		if (GameConfig.isDebug()) {
			long ms = (long) (cameraX * 1000f);
			setTextClamped(timeText, "time: " + formatDuration(ms));
		}
	}

	@Override
	public void moveHero(float targetX, float targetY) {
	}

	@Override
	public void onLevelChanged(int level) {
	}

	/**
	 * Shows the health as a ratio of totalHealth to baseHealth. For example, 300 of 1000 gives
	 * 0.3. A baseHealth of 0 yields Infinity, or NaN when totalHealth is also 0, and that value
	 * goes straight to the bar and the checks below.
	 */
	public void updateHealth(int totalHealth, int baseHealth, boolean revive, boolean withEffect, boolean isToxic) {
		healthText.setText(formatWithCommas(totalHealth));
		float multipli = totalHealth * 1f / baseHealth;
		healthBar.setProgress(multipli, true);
		// Re-centred after every change because the formatted number changes the text width.
		healthText.setX((healthBar.getWidth() - healthText.getWidth()) * 0.5f);

		// The medkit tutorial is armed only for unpaid builds, before level 4, below half health,
		// outside bike racing, and only when board item 3 is present, unlock flag 5 is set and no
		// tip is showing. Finishing the current mission here is what onManagedUpdate later waits
		// for through isCompleted.
		if (!GameConfig.isPaid() && GameSession.getInstance().getCurrentLevel() < 4 && multipli < 0.5f
				&& !Mission.isBikeRacing(World.getInstance().getActivePoint().getType()) && GameSession.getInstance().hasUnlockedD()
				&& GameSession.getInstance().getBoard().indexOfItem(3) != -1
				&& GameSession.getInstance().getUnlockData().isFlagSet(5) && !TutorialHelper.getInstance().isTipShowing()
				&& !medkitTutorialPending) {

			MissionManager.getInstance().getCurrent().finish(true);
			medkitTutorialPending = true;
		}

		if (revive) {
			// check if we need to start the blood effect
			if (withEffect) {

				// The alpha the red overlay fades to: 0.5 below 10% health, 0.25 below 20%,
				// otherwise 0, which fades it out completely.
				float alpha = 0;
				if (multipli < 0.1f) {
					alpha = 0.5f;
				} else if (multipli < 0.2) {
					alpha = 0.25f;
				}

				// Computed before the texture is swapped: it is true only when a green overlay is
				// already up and the hit is toxic again, and in that case no new splats are
				// spawned.
				boolean sameBlood = bloodOverlay.getTextureRegion() == getRegion("game/bg_blood_green.png") && isToxic;

				if (multipli > 0) {
					if (isToxic) {
						bloodOverlay.setTextureRegion(getRegion("game/bg_blood_green.png"));
					} else {
						bloodOverlay.setTextureRegion(getRegion("game/bg_blood.png"));
					}
					bloodOverlay.setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
					bloodOverlay.setVisible(true);

					bloodOverlay.setAlpha(1f);
					bloodOverlay.clearEntityModifiers();

					if (!isToxic) {
						// The fade lasts (1 - alpha) * 0.75 seconds, for example 0.5625 s down to
						// 0.25. Toxic hits skip the fade, so a green overlay stays at full alpha.
						bloodOverlay.registerEntityModifier(new AlphaModifier((1 - alpha) * 0.75f, 1, alpha, new HideOnFinishListener(this, alpha), EaseQuadIn.getInstance()));
					}

					// Caps the splat count and sets the size passed to the pool: 3 below a quarter
					// of health, 2 below half, otherwise 1. The count itself is drawn from 0 to
					// the cap inclusive.
					int boolCount;
					if (multipli < 0.25f) {
						boolCount = 3;
					} else if (multipli < 0.5) {
						boolCount = 2;
					} else {
						boolCount = 1;
					}

					int count = MathUtils.random(0, boolCount);
					if (sameBlood) {
						count = 0;
					}

					float posX, posY;
					// Each splat lands near a screen edge: half the time in a top or bottom band
					// 30 to 100 units from the edge, and otherwise in a left or right band of the
					// same depth.
					for (int k = 0; k < count; k++) {
						if (MathUtils.randomBoolean()) {
							posX = MathUtils.random(SCALE_FACTOR * 100f, CAMERA_WIDTH - SCALE_FACTOR * 100f);
							if (MathUtils.randomBoolean()) {
								posY = MathUtils.random(SCALE_FACTOR * 30f, SCALE_FACTOR * 100f);
							} else {
								posY = MathUtils.random(CAMERA_HEIGHT - SCALE_FACTOR * 100f, CAMERA_HEIGHT - SCALE_FACTOR * 30f);
							}
						} else {
							posY = MathUtils.random(SCALE_FACTOR * 30f, CAMERA_HEIGHT - SCALE_FACTOR * 30f);
							if (MathUtils.randomBoolean()) {
								posX = MathUtils.random(SCALE_FACTOR * 30f, SCALE_FACTOR * 100f);
							} else {
								posX = MathUtils.random(CAMERA_WIDTH - SCALE_FACTOR * 100f, CAMERA_WIDTH - SCALE_FACTOR * 30f);
							}
						}

						BloodPool.getInstance().spawn(posX, posY, boolCount, isToxic);
					}

				} else if (bloodOverlay.getAlpha() != 1) {

					if (isToxic) {
						bloodOverlay.setTextureRegion(getRegion("game/bg_blood_green.png"));
					} else {
						bloodOverlay.setTextureRegion(getRegion("game/bg_blood.png"));
					}
					bloodOverlay.setSize(CAMERA_WIDTH, CAMERA_HEIGHT);
					bloodOverlay.setVisible(true);

					bloodOverlay.setAlpha(1f);
					bloodOverlay.clearEntityModifiers();
					int boolCount = MathUtils.random(3, 5);
					if (sameBlood) {
						boolCount = 0;
					}

					float posX, posY;
					for (int k = 0; k < boolCount; k++) {
						if (MathUtils.randomBoolean()) {
							posX = MathUtils.random(SCALE_FACTOR * 100f, CAMERA_WIDTH - SCALE_FACTOR * 100f);
							if (MathUtils.randomBoolean()) {
								posY = MathUtils.random(SCALE_FACTOR * 30f, SCALE_FACTOR * 100f);
							} else {
								posY = MathUtils.random(CAMERA_HEIGHT - SCALE_FACTOR * 100f, CAMERA_HEIGHT - SCALE_FACTOR * 30f);
							}
						} else {
							posY = MathUtils.random(SCALE_FACTOR * 30f, CAMERA_HEIGHT - SCALE_FACTOR * 30f);
							if (MathUtils.randomBoolean()) {
								posX = MathUtils.random(SCALE_FACTOR * 30f, SCALE_FACTOR * 100f);
							} else {
								posX = MathUtils.random(CAMERA_WIDTH - SCALE_FACTOR * 100f, CAMERA_WIDTH - SCALE_FACTOR * 30f);
							}
						}

						BloodPool.getInstance().spawn(posX, posY, 5, isToxic);
					}
				}
			}
		} else {
			// Without revive, the overlay is cleared only while health is above zero; at zero it
			// is left as it is.
			if (multipli > 0) {
				bloodOverlay.setVisible(false);
				bloodOverlay.clearEntityModifiers();
			}
		}
	}

	@Override
	public void onLevelReset(int combo, boolean isBoss) {
		// Passes the combo count straight to the popup, which decides whether to show or hide
		// itself.
		comboPopup.setCombo(combo);

	}

	/**
	 * Rebinds the panel, then may arm the item tutorial when the ammo ratio is below one half.
	 * Example: ammo 5 with range 12 at speed 1 gives 5/12 ≈ 0.42. If the int product is 0, the
	 * float division gives Infinity or NaN, so the test fails.
	 */
	public void onWeaponChanged(WeaponStats stats) {
		weaponPanel.bindItem(stats);

		if (MissionManager.getInstance().getCurrent() != null) {
			if (!GameConfig.isPaid()
					&& GameSession.getInstance().getCurrentLevel() < 4
					&& stats.getAmmo() * 1f / (int) (stats.getCurrentRange() * GameSession.getInstance().getSpeed()) < 0.5f
					&& GameSession.getInstance().hasUnlockedD()
					&& (GameSession.getInstance().getBoard().indexOfItem(1) != -1 || GameSession.getInstance().getBoard()
							.indexOfItem(0) != -1) && GameSession.getInstance().getUnlockData().isFlagSet(4)
					&& !TutorialHelper.getInstance().isTipShowing() && !itemTutorialPending) {

				MissionManager.getInstance().getCurrent().finish(true);
				itemTutorialPending = true;
			}
		}
	}

	/**
	 * Updates the boost slot that matches an item's getMaxLevel2 type, or claims the first hidden
	 * slot for it. A null item instead refreshes only the first visible slot of type 10, hiding it
	 * when its item is gone or at level 0 or below.
	 */
	public void onItemStateChanged(GunData newItem, boolean shouldRemove) {
		if (newItem == null) {
			for (int i = 0; i < boostSlots.length; i++) {
				if (boostSlots[i].isVisible() && boostSlots[i].getType() == 10) {
					if (boostSlots[i].getItem() == null || ((GunData) boostSlots[i].getItem()).getLevel() <= 0) {
						boostSlots[i].setVisible(false);
					} else {
						boostSlots[i].assignItem(boostSlots[i].getItem());
					}
					break;
				}
			}
			return;
		}

		int emptyIndex = -1;
		BoostHUD bh = null;
		for (int i = 0; i < boostSlots.length; i++) {
			bh = boostSlots[i];
			if (bh.isVisible()) {
				// Only the first visible match is touched, and the method returns right after it.
				// Items whose getUnlockCostValue is 0 or less only change the slot's visibility.
				if (bh.getType() == newItem.getMaxLevel2()) {
					if (!shouldRemove) {
						bh.setRemaining(newItem.getLevel());
					}
					// Cooldowns for removal: type 2 uses twice the boost value, types 4, 5 and 10
					// use the boost value, and all other types use getUnlockCostValue(). A non-removing
					// update takes its cooldown from getOffsetY().
					if (newItem.getUnlockCostValue() > 0) {
						if (shouldRemove) {
							if (newItem.getMaxLevel2() == 2) {
								bh.startCooldown(GameSession.getBoostValue() * 2f);
							} else {
								if (newItem.getMaxLevel2() == 5
										|| newItem.getMaxLevel2() == 4
										|| newItem.getMaxLevel2() == 10) {
									bh.startCooldown(GameSession.getBoostValue());
								} else {

									bh.startCooldown(newItem.getUnlockCostValue());
								}
							}
						} else {
							bh.startCooldown(newItem.getOffsetY());
						}
					} else if (shouldRemove || newItem.getLevel() <= 0) {
						bh.setVisible(false);
					} else {
						bh.setVisible(true);
					}
					return;
				}
			} else if (emptyIndex == -1) {
				emptyIndex = i;
			}
		}

		// slot full, replace it with the last one
		if (emptyIndex == -1) {
			// With every slot visible, the last slot is overwritten.
			emptyIndex = boostSlots.length - 1;
			DebugLog.logError("HUD::UseItem ------OUT OF BOOST SLOT!!----");
		}

		// Only items with a positive getUnlockCostValue are written into the free slot; any other
		// item leaves the method with no change.
		if (newItem.getUnlockCostValue() > 0) {
			if (!shouldRemove) {
				boostSlots[emptyIndex].setRemaining(newItem.getLevel());
			} else {

				// A removal still claims the slot but clears its count and its item.
				boostSlots[emptyIndex].setRemaining(0);
				boostSlots[emptyIndex].setItem((GunData) null);
			}

			boostSlots[emptyIndex].setType(newItem.getMaxLevel2());
			// The icon name is built from the type; for example, type 4 loads "i_b_4.png".
			boostSlots[emptyIndex].setIcon(getRegion("i_b_" + newItem.getMaxLevel2() + ".png"));
			if (shouldRemove)
			{
				if (newItem.getMaxLevel2() == 2) {
					boostSlots[emptyIndex].startCooldown(GameSession.getBoostValue() * 2f);
				} else if (newItem.getMaxLevel2() == 5 || newItem.getMaxLevel2() == 4
						|| newItem.getMaxLevel2() == 10) {
					boostSlots[emptyIndex].startCooldown(GameSession.getBoostValue());
				} else {
					boostSlots[emptyIndex].startCooldown(newItem.getUnlockCostValue());
				}
			} else {
				boostSlots[emptyIndex].startCooldown(newItem.getUnlockCostValue());
			}
		}
	}

	/**
	 * Shows the mission box, icon and text, then picks the icon and starting text by mission type.
	 * Unlisted types keep the previous icon and text.
	 */
	public void updateMission(Mission mission) {
		missionIcon.setVisible(true);
		missionBox.setVisible(true);
		missionText.setVisible(true);

		int targetId = mission.getTargetId();
		switch (mission.getType()) {
		case 0:
		case 3:
		case 103:
			missionIcon.setTextureRegion(getRegion("icon_mission_timer.png"));
			// The time limit is cast to int before the multiply, so for example 90 becomes
			// formatDuration(90000).
			missionText.setText(formatDuration((int) mission.getTimeLimit() * 1000));
			break;

		case 1:
		case 2:
		case 11:
		case 100:
		case 104: {
			ITextureRegion tr = getRegion("icon_mission_kill_" + targetId + ".png");
			// Falls back to the generic kill icon when no region exists for this target id.
			ITextureRegion tmp = tr != null ? tr : getRegion("icon_mission_kill_0.png");
			missionIcon.setTextureRegion(tmp);
			// Types 100 and 104 show a bare running count; the other kill types show progress
			// against the limit, for example "0/25".
			if (mission.getType() != 100 && mission.getType() != 104) {
				missionText.setText("0/" + (int) mission.getTimeLimit());
			} else {
				missionText.setText("0");
			}
		}
			break;

		case 4:
		case 5:
		case 9:
		case 12:
		case 105: {
			missionIcon.setTextureRegion(getRegion("icon_mission_racing.png"));
			// The distance shown is the limit divided by BaseCharacter.ZONE_WIDTH, followed by
			// "m".
			missionText.setText(mission.getTimeLimit() / BaseCharacter.ZONE_WIDTH + "m");
		}
			break;

		case 6:
		case 7:
		case 101: {
			// Target ids other than 0 and 2 to 6 keep whatever icon was set before.
			if (targetId == 2) {
				missionIcon.setTextureRegion(getRegion("icon_mission_collect_2.png"));
			} else if (targetId == 3) {
				missionIcon.setTextureRegion(getRegion("icon_mission_collect_3.png"));
			} else if (targetId == 0) {
				missionIcon.setTextureRegion(getRegion("icon_mission_collect.png"));
			} else if (targetId == 4) {
				missionIcon.setTextureRegion(getRegion("icon_mission_collect_4.png"));
			} else if (targetId == 5) {
				missionIcon.setTextureRegion(getRegion("icon_mission_collect_5.png"));
			} else if (targetId == 6) {
				missionIcon.setTextureRegion(getRegion("icon_mission_collect_6.png"));
			}
			// Ids 4 to 6 show a bare count; every other collect target shows "0/limit".
			if (targetId == 4 || targetId == 5 || targetId == 6) {
				missionText.setText("0");
			} else {
				missionText.setText("0/" + (int) mission.getTimeLimit());
			}
		}
			break;

		case 8:
			// The icon name embeds the target id, for example "icon_mission_tnt2.png" for id 2.
			missionIcon.setTextureRegion(getRegion(TextUtils.format("icon_mission_tnt%d.png", Integer.valueOf(targetId))));
			missionText.setText("0/" + (int) mission.getTimeLimit());
			break;

		case 10: {
			missionIcon.setTextureRegion(getRegion("icon_mission_timer.png"));
			missionText.setText(0 + "s");
		}
			break;

		case 102: {
			missionIcon.setTextureRegion(getRegion("icon_mission_racing.png"));
			missionText.setText(0 + "m");
		}
			break;

		case 999:
			// Until hasUnlockedA holds, this type hides the whole mission UI; otherwise it shows a
			// timer like types 0, 3 and 103.
			if (!GameSession.getInstance().hasUnlockedA()) {
				// hide mission ui
				missionText.setVisible(false);
				missionBox.setVisible(false);
				missionIcon.setVisible(false);
			} else {
				missionIcon.setTextureRegion(getRegion("icon_mission_timer.png"));
				missionText.setText(formatDuration((int) mission.getTimeLimit() * 1000));
			}
			break;

		default:
			break;
		}

		// The icon is centred vertically on the box's left edge, so half of it hangs outside the
		// box.
		missionText.setX(missionBox.getWidth() * 0.6f - missionText.getWidth() * 0.5f);
		missionIcon.setPosition(missionBox.getX() - missionIcon.getWidth() * 0.5f,
				missionBox.getY() + missionBox.getHeight() * 0.5f - missionIcon.getHeight() * 0.5f);
	}

	@Override
	public void onSelect(Object item) {
		if (item == null) {
			if (listener != null) {
				listener.useAnItem(null);
			}
		} else {
			if (item instanceof GunData && ((GunData) item).getMaxLevel() > 0) {
				if (listener != null) {
					listener.useAnItem(null);
				}
			}
		}

	}

	@Override
	public void showMessage(String msg) {
		missionText.setText(msg);
		missionText.setX(missionBox.getWidth() * 0.6f - missionText.getWidth() * 0.5f);
	}

	/**
	 * None of these widgets get touches until this runs on the scene. The dim and blood overlays
	 * are never registered, so they don't block input.
	 */
	public void registerTouchAreas(Scene scene) {
		scene.registerTouchArea(moveArea);
		scene.registerTouchArea(attackButton);
		scene.registerTouchArea(fireButton);
		scene.registerTouchArea(weaponPanel);
		scene.registerTouchArea(pauseButton);
		for (int i = 0; i < boostSlots.length; i++) {
			scene.registerTouchArea(boostSlots[i]);
		}
	}

	public void setHudShown(boolean hudShown) {
		this.hudShown = hudShown;
	}

	/**
	 * Does nothing while the joystick is disabled. Releasing the aim replays the stored aim point,
	 * multiplied by 1000, to the stick and restores its scale. Aiming turns the angle into a point
	 * on the stick's edge and simulates a touch there with action 0.
	 */
	public void setAim(boolean aiming, float shootAngle) {
		if (joystickEnabled) {
			// clear aim joystick
			if (!aiming) {
				float x = aimX * 1000f;
				float y = aimY * 1000f;
				aimActive = true;
				moveStick.aimAt(x, y, true, true);
				moveStick.setScale(1f);
			} else {
				float[] pos = moveStick.convertLocalToSceneCoordinates(new float[] { 0, 0 });

				float centerX = pos[0] + moveStick.getWidth() * 0.5f;
				float centerY = pos[1] + moveStick.getHeight() * 0.5f;
				float x;
				float y;
				if (aiming) {
					double sinY = Math.sin(shootAngle);

					// Example: a stick centre of (100, 600), a width of 200 and an angle of 0 give
					// the point (200, 600).
					x = (float) (Math.cos(shootAngle) * (moveStick.getWidth() * 0.5f) + centerX);
					y = (float) (sinY * (moveStick.getHeight() * 0.5f) + centerY);

					aimX = x;
					aimY = y;
				} else {
					aimActive = false;
					x = centerX + 1000f;
					y = centerY + 1000f;
				}
				ControllerMapManager.simulateTouch(x, y, true, aiming ? 0 : 1);
			}
		}
	}

	public boolean isJoystickEnabled() {
		return this.joystickEnabled;
	}

	public void setWeaponCharge(float progress) {
		// The weapon counter text shows the progress value after
		// RewardCalculator.calcLevelFromHours converts it.
		weaponPanel.setCountText(RewardCalculator.calcLevelFromHours(progress));
	}

	@Override
	public void onScoreChanged(int score) {

	}

	@Override
	public void onCoinsChanged(int coins) {
	}

	public void setControlsEnabled(boolean controlsEnabled) {
		this.controlsEnabled = controlsEnabled;
	}

	public boolean isPaused() {
		// Returns the pause button's enabled flag.
		return pauseButton.isEnabled();
	}

	/**
	 * Maps gamepad A, B, X and Y to the attack button, the fire button, the selected boost slot
	 * and the weapon panel. The touch lands at the widget's centre, with action 0 on press and 1
	 * on release. L1 and R1 cycle boosts on press only. Returns false for unlisted keys so the
	 * caller can handle them.
	 */
	public boolean handleKey(int keyCode, boolean down) {
		RectangularShape uiElement = null;
		boolean goNext = false;
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_A:
			uiElement = attackButton;
			break;
		case KeyEvent.KEYCODE_BUTTON_B:
			uiElement = fireButton;
			break;
		case KeyEvent.KEYCODE_BUTTON_X:
			uiElement = boostSlots[selectedBoost];
			goNext = true;
			break;
		case KeyEvent.KEYCODE_BUTTON_Y:
			uiElement = weaponPanel;
			break;
		case KeyEvent.KEYCODE_BUTTON_L1:
			if (down) {
				cycleBoost(-1);
			}
			break;
		case KeyEvent.KEYCODE_BUTTON_R1:
			if (down) {
				cycleBoost(1);
			}
			break;

		default:
			handled = false;
		}

		if (uiElement != null) {
			// Converts the widget origin to scene coordinates, so the simulated touch stays
			// correct while the HUD is scaled.
			float[] pos = uiElement.convertLocalToSceneCoordinates(new float[] { 0, 0 });
			float centerX = pos[0] + uiElement.getWidth() * 0.5f;
			float centerY = pos[1] + uiElement.getHeight() * 0.5f;
			ControllerMapManager.simulateTouch(centerX, centerY, true, down ? 0 : 1);
			// An empty selected slot is left as it is; otherwise it holds a GunData. When its ammo
			// is used up, selection moves on to the next usable slot.
			if (goNext && boostSlots[selectedBoost].getItem() != null) {
				if (((GunData) boostSlots[selectedBoost].getItem()).getLevel() <= 0) {
					cycleBoost(1);
				}
			}
		}

		return handled;
	}

	/**
	 * Shows the dim overlay at full alpha and fades it to 0 over 0.75 s, clearing any earlier fade
	 * first so repeated calls restart it.
	 */
	public void flashDimOverlay() {
		dimOverlay.setVisible(true);
		dimOverlay.setIgnoreUpdate(false);
		dimOverlay.setAlpha(1f);
		dimOverlay.clearEntityModifiers();
		dimOverlay.registerEntityModifier(new AlphaModifier(0.75f, 1f, 0f, new PanelHideListener(this),
				EaseQuadIn.getInstance()));
	}

	@Override
	public void onStarsChanged(int gold) {
		if (GameConfig.isDebug()) {
			// Debug only; coinsText is null in other builds.
			coinsText.setText("coins: " + gold);
		}
	}

	public void setWeaponSwitchEnabled(boolean weaponSwitchEnabled) {
		this.weaponSwitchEnabled = weaponSwitchEnabled;
	}

	@Override
	public void onFinish() {
	}

	/**
	 * Clearing the modifiers first means a new multi-kill restarts the 2-second display. Counts of
	 * 2, 3 and 4 get their own messages, and any other count, including 1 or 5 and above, shows
	 * the rampage text.
	 */
	public void onMultiKill(int kills) {
		killMessage.clearEntityModifiers();
		killMessage.setVisible(true);
		String message = kills == 2 ? RES.ingame_msg_double_kill
				: kills == 3 ? RES.ingame_msg_triple_kill : kills == 4 ? RES.ingame_msg_ultra_kill : RES.ingame_msg_rampage;
		killMessage.setKillText(message);
		killMessage.registerEntityModifier(new DelayModifier(2f, new HideOnFinishListener2(this)));
	}

	public void setJoystickEnabled(boolean joystickEnabled) {
		this.joystickEnabled = joystickEnabled;

		// Disabling also hides the stick, restores its scale and resets it, so nothing is held
		// down.
		if (!this.joystickEnabled) {
			moveStick.setScale(1f);
			moveStick.hide();
			moveStick.reset();
		}
	}

	public Text getTimerText() {
		return missionText;
	}

	@Override
	public void onRoundEnd(int kill) {
		if (GameConfig.isDebug()) {
			killsText.setText("kills: " + kill);
		}
	}

	public void setPauseEnabled(boolean pauseEnabled) {
		pauseButton.setEnabled(pauseEnabled);
	}

	/**
	 * Prepares the HUD for a level start: moves the hero in and zooms the HUD back to normal size.
	 */
	public void startLevelIntro() {

		// hide the debug stats
		setStatsVisible(false);

		pauseButton.setEnabled(true);
		if (!GameSession.getInstance().hasUnlockedA()) {
			pauseButton.setEnabled(false);
		}

		// hide go sprite
		goSprite.clearEntityModifiers();
		goSprite.setVisible(false);
		goSprite.setIgnoreUpdate(true);

		// reset hud
		fireButton.setScale(1f);
		attackButton.setScale(1f);
		moveStick.setScale(1f);
		moveStick.hide();
		// The whole HUD starts zoomed 2.5 times around the screen centre and is scaled back to 1
		// by the modifier below.
		setScaleCenter(CAMERA_WIDTH * 0.5f, CAMERA_HEIGHT * 0.5f);
		setScale(2.5f);

		readySprite.setVisible(false);
		readySprite.setAlpha(0f);

		// The joystick stays off here; nothing else in this method turns it back on.
		joystickEnabled = false;
		controlsEnabled = true;

		Hero hero = EntityFactory.getInstance().getHero();
		// The hero is frozen whenever mode is non-zero.
		if (NetworkConstants.mode != 0) {
			hero.setFrozen2(true);
		}

		// The return value is not used.
		listener.getSelectedWeapon();

		float time;
		float targetX;

		Mission mission = MissionManager.getInstance().getCurrent().getMission();
		int type = mission.getType();

		// check if this is a defense mission
		if (type == 3) {
			targetX = MissionDefense.spawnOffsetX - 150f * SCALE_FACTOR;
			time = 2f;
		} else if (Mission.isBikeRacing(type)) {
			targetX = 120f * SCALE_FACTOR;
			time = 1f;
		} else {
			targetX = 250f * SCALE_FACTOR;
			time = 1f;
		}

		hero.setTarget(targetX, hero.getY(), true, new ItemUnlockCallback(this, type));

		// Clears any earlier zoom so the two modifiers below run from a clean state.
		this.clearEntityModifiers();

		// The zoom waits time + 1.5 s, then eases from 2.5 to 1 over 0.75 s. For a defense mission
		// it runs from 3.5 s to 4.25 s, while the ActiveStateListener delay finishes at 2 s.
		this.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(time + 1.5f), new ScaleModifier(0.75f, 2.5f, 1f,
				new TutorialSequenceListener(this), EaseQuartIn.getInstance())));

		this.registerEntityModifier(new DelayModifier(time, new ActiveStateListener(this, type)));

		setHudShown(true);

		// Bike missions hide the attack button and turn off weapon switching and controls.
		boolean bike = Mission.isBikeRacing(mission.getType());
		attackButton.setVisible(!bike);

		if (bike) {
			setWeaponSwitchEnabled(false);
			setControlsEnabled(false);
		}
	}

	/**
	 * Shows the debug stats again. State 0 also hides the blood overlay, states 1 and 2 share one
	 * sound, and any other state plays nothing.
	 */
	public void playResultSound(int state) {
		setStatsVisible(true);
		switch (state) {
		case 0:
			bloodOverlay.setVisible(false);
			AudioManager.playSoundOnce(13);
			break;
		case 1:
			AudioManager.playSoundOnce(46);
			break;
		case 2:
			AudioManager.playSoundOnce(46);
			break;
		}
	}

	/**
	 * With movetoLeft, packs the board's items with a level above 0 into the slots from index 0,
	 * in board order, and unequips any item at level 0 or below. Slots left over, or all slots
	 * when movetoLeft is false, get no item and type -1. More usable items than slots would index
	 * past the array.
	 */
	public void refreshBoosts(boolean movetoLeft) {
		int counter = 0;
		if (movetoLeft) {
			GunData[] items = GameSession.getInstance().getBoard().getSlots();
			for (int i = 0; i < items.length; i++) {
				if (items[i] == null) {
					continue;
				}

				if (items[i].getLevel() <= 0) {
					GameSession.getInstance().getBoard().unequipSlot(i);
				} else {
					boostSlots[counter].assignItem(items[i]);
					boostSlots[counter].setType(items[i].getMaxLevel2());
					counter++;
				}
			}
		}

		for (int i = counter; i < boostSlots.length; i++) {
			boostSlots[i].assignItem((Object) null);
			boostSlots[i].setType(-1);
		}
	}

	public void onResume() {

	}

	public void setAmmo(int ammo) {
		weaponPanel.setCount(ammo);
	}

	@Override
	public void setInputEnabled(boolean inputEnabled) {
		animateGoSprite(inputEnabled);
	}

	public ItemCounterHUD getWeaponPanel() {
		return this.weaponPanel;
	}

	/**
	 * Steps the selection by dir with wrap-around until a visible, ready slot is found. Example
	 * with 4 slots: selected 2, dir 1, slot 3 not ready and slot 0 ready, so it wraps once and
	 * selects 0. On giving up, selectedBoost keeps the last index reached, but the highlight is
	 * not moved.
	 */
	public void cycleBoost(int dir) {
		if (!joystickEnabled || !weaponSwitchEnabled) {
			return;
		}
		int counter = 0;
		BoostHUD bh;
		while (true) {
			// give up after wrapping around twice without finding a usable slot
			if (counter >= 2) {
				return;
			}
			selectedBoost += dir;
			if (selectedBoost < 0) {
				selectedBoost = boostSlots.length - 1;
				counter++;
			}
			if (selectedBoost >= boostSlots.length) {
				selectedBoost = 0;
				counter++;
			}
			bh = boostSlots[selectedBoost];
			if (bh.isVisible() && bh.isReady()) {
				break;
			}
		}
		selectBoost(selectedBoost);
	}

	/**
	 * true places the sprite on the right, unflipped, and false places it on the left, mirrored.
	 * It shows for 4 s and then fades out over 0.5 s, and HideIgnoreListener receives the end of
	 * the fade.
	 */
	public void animateGoSprite(boolean direction) {

		if (direction) {
			goSprite.setX(CAMERA_WIDTH - goSprite.getWidth() - SCALE_FACTOR * 20f);
			goSprite.setFlippedHorizontal(false);
		} else {
			goSprite.setX(SCALE_FACTOR * 20f);
			goSprite.setFlippedHorizontal(true);
		}

		goSprite.setVisible(true);
		goSprite.setIgnoreUpdate(false);
		goSprite.setAlpha(1f);
		goSprite.clearEntityModifiers();

		goSprite.registerEntityModifier(new SequenceEntityModifier(new DelayModifier(4f), new AlphaModifier(0.5f, 1, 0f,
				new HideIgnoreListener(this))));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// Waits for the mission that onWeaponChanged finished. It then points the tutorial at the
		// first visible slot of type 0 or 1, stops aiming, and locks the joystick, controls and
		// weapon switching. Without such a slot, unlock flag 4 is cleared, and onWeaponChanged
		// requires that flag, so the tutorial cannot be armed again.
		if (itemTutorialPending) {
			if (MissionManager.getInstance().getCurrent().isCompleted()) {
				itemTutorialPending = false;
				tutorialActive = true;

				pauseButton.setEnabled(false);

				int i = 0;
				BoostHUD bh = null;
				for (; i < boostSlots.length; i++) {
					bh = boostSlots[i];
					if (bh.isVisible()
							&& (bh.getType() == 1 || bh.getType() == 0)) {
						break;
					}
					// bh is cleared on every miss, so a non-null bh after the loop means a match,
					// and i then holds its index.
					bh = null;
				}

				if (bh != null) {
					selectBoost(i);

					// The slot's bottom-centre point, adjusted by half the arrow width, is handed
					// to AmmoTutorialStep for the next arrow.
					float x = bh.getX() + bh.getWidth() / 2f - TutorialHelper.getInstance().getArrowWidth() / 2f, y = bh
							.getY() + bh.getHeight();

					TutorialHelper.getInstance().showArrow(false, -45, weaponPanel.getCountText().getX()
							- weaponPanel.getCountText().getWidth() * 2f - 18f * SCALE_FACTOR,
							weaponPanel.getCountText().getY() + 18f * SCALE_FACTOR, weaponPanel);
					TutorialHelper
							.getInstance()
							.showTextRightFull(true, 0, RES.tutorial_text_part2[2], this, 2.5f,
									new AmmoTutorialStep(this, x, y));

					listener.onAimed(0f, 0f);
					moveStick.pointToOrigin();
					this.joystickEnabled = false;
					controlsEnabled = false;
					weaponSwitchEnabled = false;
				} else {
					GameSession.getInstance().getUnlockData().setFlag(4, false);
				}
			}
		}

		// The same flow for the medkit tutorial: it targets the first visible slot of type 3, or
		// clears unlock flag 5 when none is visible, which stops updateHealth from arming it
		// again.
		if (medkitTutorialPending) {
			if (MissionManager.getInstance().getCurrent().isCompleted()) {
				medkitTutorialPending = false;
				medkitTutorialActive = true;

				pauseButton.setEnabled(false);

				int i = 0;
				BoostHUD bh = null;
				for (; i < boostSlots.length; i++) {
					bh = boostSlots[i];
					if (bh.isVisible() && bh.getType() == 3) {
						break;
					}
					bh = null;
				}

				if (bh != null) {
					selectBoost(i);

					TutorialHelper.getInstance().showArrowAtOnControl(
							false,
							-90,
							false,
							bh.getX() + bh.getWidth() / 2f - TutorialHelper.getInstance().getArrowWidth() / 2f,
							bh.getY() + bh.getHeight(), this, TutorialHelper.ControlType.BTN_X);

					TutorialHelper.getInstance().showTextFull(true, 0, TutorialHelper.Direction.RIGHT,
							RES.tutorial_text_part2[4], this, 0f, new GamepadFlagSetter(this), RES.gamepad_tut_use_item_medkit);

					listener.onAimed(0f, 0f);
					moveStick.pointToOrigin();
					this.joystickEnabled = false;
					controlsEnabled = false;
					weaponSwitchEnabled = false;
				} else {
					GameSession.getInstance().getUnlockData().setFlag(5, false);
				}
			}
		}

		// Lists the indices of visible slots in order and fills the rest with -1. Example with 4
		// slots and visibility [no, yes, no, yes]: slotOrder = [1, 3, -1, -1] and slCount = 2.
		int slCount = 0;
		for (int i = 0; i < slotOrder.length; i++) {
			slotOrder[i] = -1;
			if (boostSlots[i].isVisible()) {
				slotOrder[slCount] = i;
				slCount++;
			}
		}

		// move visible slots to the front, swapping their positions
		int oldIndex = 0;
		BoostHUD a;
		float x, y;
		BoostHUD b;
		float bx, by;
		// Swaps each visible slot into position i, swapping screen positions too. Because
		// slotOrder rises and slotOrder[i] >= i, each swap touches only places not yet settled. In
		// the example, slot 1 swaps with 0, then slot 3 swaps with 1, and the visible slots keep
		// their order.
		for (int i = 0; i < slCount; i++) {
			oldIndex = slotOrder[i];
			if (oldIndex != i) {
				a = boostSlots[oldIndex];
				x = a.getX();
				y = a.getY();

				b = boostSlots[i];
				bx = b.getX();
				by = b.getY();

				boostSlots[oldIndex] = b;
				boostSlots[i] = a;

				boostSlots[oldIndex].setPosition(x, y);
				boostSlots[i].setPosition(bx, by);
			}
		}

		for (int i = 0; i < boostSlots.length; i++) {
			boostSlots[i].setAlpha(i < maxVisibleBoosts ? 1 : 0);
		}

	}

	/**
	 * A popup showing the current combo: a badge sprite at 60% of its texture size, centred on the
	 * entity origin, with a number and a label both tilted 15 degrees.
	 */
	public class ComboPopup extends Entity {

		private Sprite badgeSprite;
		private Text comboNumberText;
		private Text comboLabelText;

		public ComboPopup() {
			super(0, 0);
			ITextureRegion tmp = getRegion("blood1.png");
			this.badgeSprite = new Sprite(0, 0, tmp.getWidth() * 0.6f, tmp.getHeight() * 0.6f, tmp, RGame.vbo);
			badgeSprite.setPosition(-badgeSprite.getWidth() * 0.5f, -badgeSprite.getHeight() * 0.5f);
			this.attachChild(badgeSprite);

			comboNumberText = createText("45", 20, getFont("sfont80.fnt"), this, Integer.valueOf(0xFFFFFF));
			comboNumberText.setPosition(-comboNumberText.getWidth() * 0.5f, -comboNumberText.getHeight() - SCALE_FACTOR * 6f);
			comboNumberText.setRotation(15f);

			comboLabelText = createText(RES.combo, getFont("sfont60.fnt"), this, 0xFFFFFF);
			comboLabelText.setPosition(-comboLabelText.getWidth() * 0.5f - 3f * SCALE_FACTOR, comboNumberText.getY()
					+ comboNumberText.getHeight());
			comboLabelText.setRotation(15f);
		}

		/**
		 * A combo of 1 hides the popup after 0.5 s, but only while it is visible. A combo above 2
		 * shows combo - 1, so 5 shows "4". Anything else hides it at once.
		 */
		public void setCombo(int combo) {
			clearEntityModifiers();
			setAlpha(1f);

			if (combo == 1 && this.isVisible()) {
				this.registerEntityModifier(new DelayModifier(0.5f, new ViewHideListener(this)));
			} else if (combo > 2) {
				setComboText(String.valueOf(combo - 1));
				this.setVisible(true);
			} else {
				this.setVisible(false);
			}
		}

		public void setComboText(String combo) {
			// The badge pops only when it has no running modifier, so rapid updates don't restart
			// its random spin and grow, which ends between 1 and 1.25.
			if (badgeSprite.getEntityModifierCount() == 0) {
				badgeSprite.setScale(0.5f);
				badgeSprite.setRotation(MathUtils.random(0, 360));
				badgeSprite.registerEntityModifier(new ScaleModifier(0.25f, 0.5f, MathUtils.random(1f, 1.25f),
						EaseQuartOut.getInstance()));
			}
			comboNumberText.setText(combo);
			@SuppressWarnings("deprecation")
			float offX = -comboNumberText.getWidth() * 0.5f + 6f * SCALE_FACTOR;
			comboNumberText.setX(offX);
			comboNumberText.clearEntityModifiers();

			comboNumberText.setScale(1.25f);
			// The number shrinks from 1.25 to 1 over 0.25 s around a point 12 scaled units above
			// its bottom centre, with the tilt re-applied around the same point.
			comboNumberText.setScaleCenter(comboNumberText.getWidth() * 0.5f, comboNumberText.getHeight() - 12f * SCALE_FACTOR);
			comboNumberText.setRotationCenter(comboNumberText.getWidth() * 0.5f, comboNumberText.getHeight() - 12f
					* SCALE_FACTOR);
			comboNumberText.setRotation(15f);
			comboNumberText.registerEntityModifier(new ScaleModifier(0.25f, comboNumberText.getScaleX(), 1f));

		}
	}

	/**
	 * The multi-kill banner: a full-size background sprite and text, both centred on the origin,
	 * with the text tilted 10 degrees.
	 */
	public class KillMessage extends Entity {

		private Sprite bgSprite = new Sprite(0, 0, getRegion("blood1.png"), RGame.vbo);
		private Text killText;

		public KillMessage() {
			super(0, 0);

			bgSprite.setPosition(-bgSprite.getWidth() * 0.5f, -bgSprite.getHeight() * 0.5f);
			this.attachChild(bgSprite);

			killText = createText("double kill", 20, getFont("sfont80.fnt"), this);
			killText.setPosition(-killText.getWidth() * 0.5f, -killText.getHeight() * 0.5f);
			killText.setRotation(10f);
		}

		public void setKillText(String message) {

			// As in ComboPopup, the background pops only when it has no running modifier, here
			// growing to between 0.8 and 1.0.
			if (bgSprite.getEntityModifierCount() == 0) {
				bgSprite.setScale(0.5f);
				bgSprite.setRotation(MathUtils.random(0, 360));
				bgSprite.registerEntityModifier(new ScaleModifier(0.25f, 0.5f, MathUtils.random(0.8f, 1.0f), EaseQuartOut
						.getInstance()));
			}

			killText.setText(message);
			float endX = -killText.getWidth() * 0.5f;
			killText.setX(endX);
			killText.setScale(1.25f);
			killText.registerEntityModifier(new ScaleModifier(0.25f, killText.getScaleX(), 1f));
		}

		/**
		 * Unlike onMultiKill, this clears the modifiers and restores full alpha before showing,
		 * and it registers no timed hide.
		 */
		public void showKillText(String message) {
			this.clearEntityModifiers();
			setAlpha(1f);

			setKillText(message);

			this.setVisible(true);

		}

	}

	@SuppressWarnings("deprecation")
	@Override
	public void reset() {
		selectBoost(0);
		pendingSlot = -1;

		pauseButton.setEnabled(true);
		healthBar.resetProgress();

		controlsEnabled = true;
		joystickEnabled = true;
		weaponSwitchEnabled = true;

		dimOverlay.setVisible(false);
		dimOverlay.setIgnoreUpdate(true);

		this.setScaleCenter(CAMERA_WIDTH * 0.5f, CAMERA_HEIGHT * 0.5f);
		this.setScale(2f);

		WeaponStats weapon = GameSession.getInstance().getWeaponBag().getCurrentGun();
		if (weapon != null) {
			weaponPanel.bindItem(weapon);
			weaponPanel.setItem(weapon);
		}

		this.clearEntityModifiers();

		if (GameConfig.isDebug()) {
			coinsText.setText("coins: 0");
			timeText.setText("time: 0");
			killsText.setText("kill: 0");
		}

		// hide blood effect
		bloodOverlay.clearEntityModifiers();
		bloodOverlay.setVisible(false);
		bloodOverlay.setAlpha(0f);

		BloodPool.getInstance().freeAll();

		moveStick.reset();

		readySprite.setVisible(false);
	}

	public void setStatsVisible(boolean visible) {
		// Only debug builds have these texts; elsewhere this does nothing.
		if (GameConfig.isDebug()) {
			coinsText.setVisible(visible);
			timeText.setVisible(visible);
			killsText.setVisible(visible);
		}

	}

	public void showGameOverScreen() {
		// Stops all sounds and saves the stats through SttInfo before pushing the scene with id 10
		// over the one with id 14.
		AudioManager.stopAllSounds();
		SttInfo.saveSttInfo();
		SceneManager.getScene2(14).pushScene(
				SceneManager.getScene2(10), false, true, null);
	}

	public void setInputBlocked(boolean value) {
		this.inputBlocked = value;
	}

	public void clearSelection() {
		// Clears the pending slot, re-enables pause, and resets the stick and the ready sprite,
		// without touching the boost slots or the overlays.
		pendingSlot = -1;
		pauseButton.setEnabled(true);

		moveStick.reset();
		readySprite.setVisible(false);
	}
}

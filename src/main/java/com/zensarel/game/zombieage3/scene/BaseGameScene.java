/*
 * Abstract base for full-screen game scenes that builds a shared HUD over a backdrop, then lets
 * the subclass add its content in initContent, and finally registers the HUD items for controller
 * focus. The HUD frames are laid out right to left from the options button. The scene listens to
 * GameSession, so coin and cash changes land in coinFrame and cashFrame. Taps on HUD items are
 * routed to other scenes, each told which transition to use, and enterScene refreshes rank and
 * lives before the scene shows. Subclasses get paged lists placed below the HUD through
 * createItemList and createList.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerOwner;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.AlertIndicator;
import com.zensarel.game.zombieage3.hud.CashCoinButton;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.call.Callback;

public abstract class BaseGameScene extends BaseScene implements PointerOwner, PressableSprite.ClickListener, 
			GameSession.ScoreListener, ControllerInput {
	protected CashCoinButton cashFrame;
	protected CashCoinButton coinFrame;
	protected ToggleSprite livesFrame;
	protected PressableSprite optionsButton;
	protected PressableSprite rankBadge;
	protected ToggleSprite backButton;

	/**
	 * The backdrop: the supplied texture, or the upper strip (bg_12) of the default one.
	 */
	protected Sprite background;
	/**
	 * Height left for content in the default backdrop. It stays 0 when a texture is supplied,
	 * since only the default branch assigns it, and createItemList passes it to each list.
	 */
	protected float backgroundOffsetY;
	protected float sceneWidth = 0.355F * RGame.CAMERA_WIDTH;
	Text rankText;
	AlertIndicator livesBar;

	/**
	 * Static, so the value is shared by every scene built on this class rather than held per
	 * instance.
	 */
	protected static boolean pendingRefresh;
	protected static boolean tutorialShown;
	protected static float itemSpacing = 82.0F;

	/**
	 * A null texture selects the default white background with its two image strips.
	 */
	public BaseGameScene(int sceneId) {
		this(sceneId, null);
	}

	/**
	 * Order matters: the HUD and backgroundOffsetY exist before initContent runs, and getFocusManager
	 * needs rankBadge and the frames to exist.
	 */
	public BaseGameScene(int sceneId, ITextureRegion texture) {
		super(sceneId);
		this.initBackground(texture);
		this.initContent();
		this.getFocusManager();
	}

	private void initBackground(ITextureRegion texture) {
		GameSession.getInstance().setListener(this);
		// A supplied texture replaces the engine background; it is stretched to camera width and
		// given z -1 so the HUD draws over it.
		if (texture != null) {
			setBackgroundEnabled(false);
			background = UiFactory.createSprite(texture, this);
			background.setWidth(RGame.CAMERA_WIDTH);
			background.setZIndex(-1);
		} else {
			this.setBackground(new Background(1, 1, 1));
			Sprite backgroundBottom = UiFactory.createSprite("bg_11", (IEntity) this);
			backgroundBottom.setWidth(RGame.CAMERA_WIDTH);
			backgroundBottom.setZIndex(-1);

			background = UiFactory.createSprite("bg_12", (IEntity) this);
			background.setWidth(RGame.CAMERA_WIDTH);
			background.setZIndex(-1);
			// Places bg_12 flush against the CAMERA_HEIGHT edge.
			background.setY(RGame.CAMERA_HEIGHT - background.getHeight());

			// Space between the two strips is camera height minus both strip heights, e.g. 720 -
			// 100 - 200 = 420. The scale-factor term is multiplied by 0.0F, so it adds 0 on every
			// device.
			this.backgroundOffsetY = (RGame.CAMERA_HEIGHT - backgroundBottom.getHeight() - background.getHeight())
						+ (RGame.SCALE_FACTOR != 1.33F ? 0.5F : 1.0F) * 0.0F;
		}

		VertexBufferObjectManager vbo = RGame.vbo;
		// The HUD is chained right to left: options sits 63 scaled units from the right edge, cash
		// is placed from the options x, coin from the cash x and lives from the coin x, so each
		// must be created after the one it references.
		optionsButton = UiFactory.createButton("i_options", RGame.CAMERA_WIDTH - 63 * RGame.SCALE_FACTOR,
					4.5f * RGame.SCALE_FACTOR, this, this, this).setPressedTextureRegion(
							UiFactory.createImageOrNull("i_options_hl.png"));
		cashFrame = CashCoinButton.create("cash_frame_hold", "cash_frame", "i_cash1", 40, this, this, this);
		cashFrame.setPressedTextureRegion(UiFactory.createImageOrNull("cash_frame_hl.png"));
		cashFrame.setPosition(optionsButton.getX() - cashFrame.getWidth() - 14 * RGame.SCALE_FACTOR,
					6 * RGame.SCALE_FACTOR);
		coinFrame = CashCoinButton
					.create("coin_frame", "coin_frame", "i_coin1", 14, this, null, null);
		coinFrame.setPosition(cashFrame.getX() - coinFrame.getWidth() - 31 * RGame.SCALE_FACTOR,
					6 * RGame.SCALE_FACTOR);

		livesFrame = UiFactory.createToggle("coin_frame", "coin_frame", this, this, this);
		livesFrame.setPressedTextureRegion(UiFactory.createImageOrNull("cash_frame_hl.png"));
		livesFrame.setPosition(coinFrame.getX() - coinFrame.getWidth() - 31 * RGame.SCALE_FACTOR,
					6 * RGame.SCALE_FACTOR);

		// Six life images, i_life0 to i_life5, are attached to livesFrame. The sprite is centred
		// vertically and shifted left by half its width, so it straddles the frame's left edge.
		livesBar = AlertIndicator.create(new String[] { "i_life0", "i_life1", "i_life2", "i_life3", "i_life4",
					"i_life5",
		}, FontCache.getFont("font50.fnt"), livesFrame);
		Sprite sprite = livesBar.getSprite();
		sprite.setPosition(-sprite.getWidth() * .5f, livesFrame.getHeight() * .5f - sprite.getHeight() * .5f);

		Text cd = livesBar.getLabel();
		// The label sits a language-dependent distance above the frame's bottom: 7.5 scaled units
		// for TH, 11 for VI, 10 for RU and 9 for every other language.
		int code = RGame.getContext().getGameRef().getLanguage().getCode();
		if (code == LanguageManager.Language.TH.getCode()) {
			cd.setY(livesFrame.getHeight() - 7.5f * RGame.SCALE_FACTOR - cd.getHeight());
		} else if (code == LanguageManager.Language.VI.getCode()) {
			cd.setY(livesFrame.getHeight() - 11 * RGame.SCALE_FACTOR - cd.getHeight());
		} else if (code == LanguageManager.Language.RU.getCode()) {
			cd.setY(livesFrame.getHeight() - 10 * RGame.SCALE_FACTOR - cd.getHeight());
		} else {
			cd.setY(livesFrame.getHeight() - 9f * RGame.SCALE_FACTOR - cd.getHeight());
		}
		livesBar.setListener(new CashFrameListener(this));
		// Z-index 2 raises cashFrame above siblings with a lower z once children are sorted.
		cashFrame.setZIndex(2);
		// rank_00 is a separate static sprite 3 scaled units inside the badge; updateRankDisplay
		// later swaps the badge's own texture, not this sprite's.
		Sprite rank = UiFactory.createSprite("rank_00", (IEntity) this);
		rankBadge = new BoundedArea(this, 0, 0, TextureCache.getRegion("i_rank.png"), vbo);
		rankBadge.setPressedTextureRegion(UiFactory.createImageOrNull("rank_hl.png"));
		rankBadge.setPosition(26 * RGame.SCALE_FACTOR, 4.5f * RGame.SCALE_FACTOR);
		rank.setPosition(rankBadge.getX() + 3 * RGame.SCALE_FACTOR, rankBadge.getY() + 3 * RGame.SCALE_FACTOR);

		// Registering the touch area and the listener is what routes taps on the badge to onClick;
		// attaching it only draws it.
		this.registerTouchArea(rankBadge);
		rankBadge.setListener(this);
		this.attachChild(rankBadge);

		// Created with room for 15 characters, the limit for later rank strings. It is placed 10
		// scaled units right of the badge and centred on the badge's vertical middle.
		rankText = new ForwardingText(this, 0, 0, FontCache.getFont("sfont60.fnt"), "rank 10",
					15, vbo);
		this.registerTouchArea(rankText);
		this.attachChild(rankText);
		rankText.setPosition(rankBadge.getX() + rankBadge.getWidth() + 10f * RGame.SCALE_FACTOR, rankBadge.getY()
					+ rankBadge.getHeight() / 2f - rankText.getHeight() / 2f);

		// Back button sits bottom-left, centred 30 scaled units above CAMERA_HEIGHT.
		backButton = UiFactory.createToggle("b_back", "b_back_hold", this, this, this);
		backButton
					.setPosition(24 * RGame.SCALE_FACTOR, RGame.CAMERA_HEIGHT - 30 * RGame.SCALE_FACTOR - backButton
								.getHeight() * .5f);

		// Pushes current values now that coinFrame and cashFrame exist, since onCoinsChanged and
		// onCashChanged write to them.
		GameSession.getInstance().refreshListeners();
	}

	/**
	 * Builds a new focus manager for this scene and registers it with ControllerMapManager. It
	 * holds one group ordered rankBadge, livesFrame, cashFrame, optionsButton; coinFrame and
	 * backButton are not in it. The constructor calls this after initContent, so all four items
	 * exist by then.
	 */
	@Override
	public FocusManager getFocusManager() {
		FocusManager groupManager = ControllerMapManager.getInstance().register(FocusManager.forScene(this));
		groupManager.addGroup(GroupList.create().addGroup(
					ItemGroup.create().addItem(Pointer.create(rankBadge)).addItem(Pointer.create(livesFrame))
								.addItem(Pointer.create(cashFrame)).addItem(Pointer.create(optionsButton))));

		return groupManager;
	}

	protected abstract void initContent();

	/**
	 * Reads backgroundOffsetY, so call it only after initBackground, from initContent or later.
	 * The list gets the camera width and that offset as its size, z 10 to draw over the backdrop,
	 * and is placed at y = 109 scaled units, below the HUD row.
	 */
	protected <T extends SelectionBar> PageGrid<T> createItemList(float cellHeight, int numItemsPerPage) {
		PageGrid<T> list = new CenteredCell(this, RGame.CAMERA_WIDTH, this.backgroundOffsetY, RGame.vbo,
					cellHeight, numItemsPerPage);
		list.setLooping(false);
		list.setZIndex(10);
		this.attachChild(list);
		list.setupGestures(RGame.getContext());
		list.registerTouch(this);
		list.setPosition(0, 109f * RGame.SCALE_FACTOR);

		return list;
	}

	/**
	 * The back button calls back(). Any other source first picks a transition: the scene's own,
	 * unless sceneId is one of the listed ids, in which case the id itself is used.
	 */
	@Override
	public void onClick(PressableSprite clicked) {
		if (clicked == backButton) {
			back();
		} else {
			int transition  = this.getTransition();

			if (sceneId == 46 || sceneId == 47 || sceneId == 50 || sceneId == 23
					|| sceneId == 20 || sceneId == 49 || sceneId == 18 || sceneId == 17) {
				transition = sceneId;
			}

			// The transition is set on each target before that target is shown.
			if (clicked == optionsButton) {
				SceneManager.getScene2(28).setTransition(transition);
				SceneManager.showSceneById(28);
			} else if (clicked == rankBadge) {
				SceneManager.getScene2(56).setTransition(transition);
				SceneManager.showSceneById(56);
			} else if (clicked == cashFrame) {
				BankScene bankScene = SceneManager.findSceneByClass(BankScene.class);
				bankScene.setTransition(transition);
				SceneManager.switchScene(bankScene, true, null);
			} else if (clicked == livesFrame) {
				// The lives frame opens NoEnergyPopup only when energy is empty; with energy left,
				// or if no such popup scene is found, the tap does nothing.
				if (GameSession.getInstance().getDataManager().getProfile().getEnergyManager().isEmpty()) {
					NoEnergyPopup energyPopup = SceneManager.findSceneByClass(NoEnergyPopup.class);
					if (energyPopup != null) {
						energyPopup.showSceneWithCallback(this, false, null);
					}
				}
			}
		}
	}

	/**
	 * Moves the shape only when its right edge passes CAMERA_WIDTH, then puts that edge 21 scaled
	 * units inside. For example, with camera width 1280 and scale 1, a shape at x 1200 with width
	 * 200 ends at 1400, so x becomes 1280 - 200 - 21 = 1059.
	 */
	protected void keepOnScreenRight(RectangularShape shape) {
		final float offsetX = 21 * RGame.SCALE_FACTOR;

		if (shape.getX() + shape.getWidth() > RGame.CAMERA_WIDTH) {
			shape.setX(RGame.CAMERA_WIDTH - shape.getWidth() - offsetX);
		}
	}

	/**
	 * Pushes session values to the listener first, then redraws the rank text and badge.
	 */
	protected void refreshRank() {
		GameSession.getInstance().refreshListeners();
		this.updateRankDisplay();
	}

	/**
	 * Refreshes before super.enterScene so the HUD shows current values when the scene appears;
	 * livesBar is null-checked before its refresh.
	 */
	@Override
	public void enterScene(boolean flag, Callback<Void> callback) {
		this.refreshRank();
		if (livesBar != null) {
			livesBar.forceRefresh();
		}
		super.enterScene(flag, callback);
	}

	/**
	 * Mirror of keepOnScreenRight: it moves the shape only when its right edge lies left of the
	 * 21-unit margin, pulling the shape right to that margin. A shape already past the margin is
	 * left alone.
	 */
	protected void alignRight(RectangularShape shape) {
		final float offsetX = 21 * RGame.SCALE_FACTOR;
		if (shape.getX() + shape.getWidth() < RGame.CAMERA_WIDTH - offsetX) {
			shape.setX(RGame.CAMERA_WIDTH - shape.getWidth() - offsetX);
		}
	}

	/**
	 * Three cells per page, each 240 scaled units tall.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends SelectionBar> PageGrid<T> createList() {
		return (PageGrid<T>) createItemList(240 * RGame.SCALE_FACTOR, 3);
	}

	/**
	 * Empty text with room for 100 characters, placed 230 scaled units from the right edge and
	 * centred vertically on y = 81 scaled units.
	 */
	protected Text createScoreText() {
		Text text = UiFactory.createText("", 100, FontCache.getFont("sfont60.fnt"), this);
		text.setX(RGame.CAMERA_WIDTH - 230 * RGame.SCALE_FACTOR);
		text.setY(81 * RGame.SCALE_FACTOR - text.getHeight() * .5f);

		return text;
	}

	/**
	 * The text shows the raw level, but the badge image index is clamped to 1..getMaxRank() and
	 * zero-padded to two digits. Level 0 gives rank_01.png, 7 gives rank_07.png, and a level above
	 * the maximum uses the maximum.
	 */
	protected void updateRankDisplay() {
		int level = GameSession.getInstance().getCurrentLevel();
		TextUtils.setFormattedText(rankText, RES.rank_format, Integer.valueOf(level));
		// Clamp to the available rank badge images
		level = level < 1 ? 1 : level;
		level = level > GameSession.getMaxRank() ? GameSession.getMaxRank() : level;
		String levelName = "rank_" + (level < 10 ? "0" : "") + level + ".png";
		rankBadge.setTextureRegion(TextureCache.getRegion(levelName));
	}

	@Override
	public void onCoinsChanged(int value) {
		coinFrame.updateBadge(value);
	}

	@Override
	public void onCashChanged(int value) {
		cashFrame.updateBadge(value);
	}

	/**
	 * Record changes are not shown in this HUD.
	 */
	@Override
	public void onRecordChanged(int value) {
	}

}

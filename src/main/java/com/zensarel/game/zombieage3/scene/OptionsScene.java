/*
 * Settings and about screen: toggles for sound, music, HD graphics, notifications and language on
 * the left, and version, account id and three icon buttons on the right. createLayer builds and
 * positions everything and sets toggle art from stored state; enterScene re-syncs the HD, language
 * and notification art and the account id on each entry and registers the scene as a session
 * listener. onClick dispatches on the identity of the pressed sprite. The HD toggle goes through
 * ChangeGraphicModeDialog, whose two callbacks flip the flag or redraw the art, and
 * clearChildScene redraws the toggle once a child scene is cleared.
 */
package com.zensarel.game.zombieage3.scene;

import static com.zensarel.game.fw.activity.RGame.CAMERA_HALF_WIDTH;
import static com.zensarel.game.fw.activity.RGame.CAMERA_WIDTH;
import static com.zensarel.game.fw.activity.RGame.SCALE_FACTOR;

import android.content.pm.PackageInfo;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.GSActivity;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.loadingtip.PlayerStats;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class OptionsScene extends OptionTabScene implements GSActivity.SignInListener, ControllerInput {

	/**
	 * Created empty in createLayer; enterScene fills it with the account id and moves it into the
	 * value column.
	 */
	private Text accountIdText;
	private ToggleSprite soundButton, musicButton;
	private PressableSprite fanpageButton, supportButton, redeemButton;
	private ToggleSprite notificationButton, languageButton;
	/**
	 * Package-private so both graphic-mode callbacks can change its art.
	 */
	ToggleSprite hdGraphicButton;

	public OptionsScene() {
		super(28);
	}

	@Override
	public void onSucceeded() {

	}

	@Override
	public void onFailed() {

	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager controller = super.getFocusManager();

		// One listener serves the icon pointers in every focus row.
		OptionsTouchListener listener = new OptionsTouchListener(this,
				controller);

		// Each toggle gets its own row holding the toggle followed by the icon buttons; rows are
		// added in call order: sound, music, HD, notifications, language.
		bindButton(controller, soundButton, listener);
		bindButton(controller, musicButton, listener);
		bindButton(controller, hdGraphicButton, listener);
		bindButton(controller, notificationButton, listener);
		bindButton(controller, languageButton, listener);

		// The back button sits alone in a final row.
		GroupList confirmList = GroupList.create();
		ItemGroup c = ItemGroup.create();

		c.addItem(Pointer.create(backButton));
		confirmList.addGroup(c);
		controller.addGroup(confirmList);

		return controller;
	}

	private void bindButton(final FocusManager controller,
			PressableSprite button, Pointer.Listener listener) {
		// Only the icon pointers get the listener; the toggle's own pointer has none.
		ItemGroup group = ItemGroup.create();

		group.addItem(Pointer.create(button));
		// On a television fanpage and support are left out of the rows, so redeem is the only icon
		// reachable by focus there.
		if (!DisplayMode.isTelevision()) {
			group.addItem(Pointer.create(fanpageButton).setListener(listener));
			group.addItem(Pointer.create(supportButton).setListener(listener));
		}
		group.addItem(Pointer.create(redeemButton).setListener(listener));

		controller.addGroup(GroupList.create().addGroup(group));
	}

	@Override
	public void onClick(PressableSprite button) {
		// Buttons are matched by reference; anything unmatched falls through to the superclass.
		if (button == soundButton) {
			if (AudioManager.isSoundEnabled()) {
				// Sound uses argument 0 and music uses 1 in both the enable and disable calls; the
				// art is changed right after the state so the button shows the new state.
				AudioManager.disableAudio(0);
				soundButton.setRegions(TextureCache.getRegion("b_off.png"),
						TextureCache.getRegion("b_off_hold.png"));
			} else {
				AudioManager.enableAudio(0, 0);
				soundButton.setRegions(TextureCache.getRegion("b_on.png"),
						TextureCache.getRegion("b_on_hold.png"));
			}
		} else if (button == musicButton) {
			if (AudioManager.isMusicEnabled()) {
				AudioManager.disableAudio(1);
				musicButton.setRegions(TextureCache.getRegion("b_off.png"),
						TextureCache.getRegion("b_off_hold.png"));
			} else {
				AudioManager.enableAudio(1, 0);
				musicButton.setRegions(TextureCache.getRegion("b_on.png"),
						TextureCache.getRegion("b_on_hold.png"));
			}
		} else if (button == hdGraphicButton) {
			// The HD art is not changed here: the confirm callback flips the flag, the cancel
			// callback redraws from it, and clearChildScene redraws again when the dialog is
			// cleared.
			ChangeGraphicModeDialog dialog = SceneManager
					.findSceneByClass(ChangeGraphicModeDialog.class);

			if (RGame.getContext().getGameRef().isNotificationsOn()) {
				dialog.setMessage(RES.change_graphic_mode_header1);
			} else {
				dialog.setMessage(RES.change_graphic_mode_header1);
			}

			dialog.setMessage2(RES.change_graphic_mode_content);
			dialog.setCallbacks(new GraphicModeConfirmCallback(this),
					new GraphicModeCancelCallback(this));
			dialog.showScene(this);
			dialog.showSceneById(28, true, null);

		} else if (button == notificationButton) {
			// This notification setting lives in player stats, separate from the game flag that
			// drives the HD toggle.
			PlayerStats stats = GameSession.getInstance().getDataManager()
					.getPlayerStats();
			if (stats.isNotificationEnabled()) {
				stats.setNotificationEnabled(false);
				notificationButton.setRegions(
						TextureCache.getRegion("b_off.png"),
						TextureCache.getRegion("b_off_hold.png"));
			} else {
				stats.setNotificationEnabled(true);
				notificationButton.setRegions(TextureCache.getRegion("b_on.png"),
						TextureCache.getRegion("b_on_hold.png"));
			}
		} else if (button == redeemButton) {
			// The scene stops listening before the redeem scene opens; release expects the redeem
			// scene to add it back.
			GameSession.getInstance().removeListener(this);
			SceneManager.getScene2(40).showScene(this);
		} else if (button == fanpageButton) {
			RGame.getContext().likeUs();
		} else if (button == supportButton) {
			// The support mail subject is formatted with the current account id.
			String subject = TextUtils.format(RES.option_email_subject,
					GameSession.getInstance().getUserInfoData()
							.getAccountId());
			RGame.getContext().sendEmail(RES.option_email_to, subject,
					RES.option_email_body);
		} else if (button == languageButton) {
			SceneManager.findSceneByClass(LanguageScreen.class).showScene(this);
		} else {
			super.onClick(button);
		}
	}

	@Override
	public void enterScene(boolean playTransition, Callback<Void> callback) {
		// Registered on every entry, which pairs with the removal done before showing the redeem
		// scene.
		GameSession.getInstance().setListener(this);
		if (RGame.getContext().getGameRef().isNotificationsOn()) {
			hdGraphicButton.setRegions(TextureCache.getRegion("b_on.png"),
					TextureCache.getRegion("b_on_hold.png"));
		} else {
			hdGraphicButton.setRegions(TextureCache.getRegion("b_off.png"),
					TextureCache.getRegion("b_off_hold.png"));
		}
		// Language art is built from the language code, so code "vi" gives b_lang_vi for the
		// normal state and b_lang_vi_hold for the held one.
		LanguageManager.Language l = RGame.getContext().getGameRef().getLanguage();

		languageButton.setRegions(
				UiFactory.createImageOrNull("b_lang_" + l.getLangCode()), UiFactory
						.createImageOrNull("b_lang_" + l.getLangCode()
								+ "_hold"));

		if (GameSession.getInstance().getDataManager().getPlayerStats().isNotificationEnabled()) {
			notificationButton.setRegions(TextureCache.getRegion("b_on.png"),
					TextureCache.getRegion("b_on_hold.png"));
		} else {
			notificationButton.setRegions(TextureCache.getRegion("b_off.png"),
					TextureCache.getRegion("b_off_hold.png"));
		}

		// A null account id shows RES.updating instead.
		String id = GameSession.getInstance().getUserInfoData().getAccountId();
		TextUtils.setTextClamped(accountIdText,
				(id == null) ? RES.updating : id);
		// x is recomputed after each text change: 20 scaled pixels right of three-quarters width,
		// the same column as the version value.
		accountIdText.setX(0.75f * RGame.CAMERA_WIDTH + 20 * RGame.SCALE_FACTOR);

		// The superclass entry runs last, after all art and text are current.
		super.enterScene(playTransition, callback);
	}

	@Override
	public void back() {
		// Same routing as the bank screen, except a transition other than 20 uses showSceneById.
		if (getTransition() == 20) {
			SceneManager.showSceneById(10);
		} else {
			SceneManager.showSceneById(getTransition());
		}
	}

	@Override
	protected void createLayer() {

		Sprite s;
		// The vertical divider splits settings from about; its x is later the left edge of the
		// icon-button area.
		s = new Sprite(0, 0, TextureCache.getRegion("line_3.png"), RGame.vbo);
		// The divider is stretched 4.5 scaled pixels past backgroundOffsetY and centred on the
		// screen's midline.
		s.setHeight(backgroundOffsetY + 4.5f * SCALE_FACTOR);
		s.setPosition(CAMERA_HALF_WIDTH - s.getWidth() * 0.5f, 107 * SCALE_FACTOR);
		attachChild(s);

		IFont font1 = FontCache.getFont("font60.fnt");
		IFont font2 = FontCache.getFont("font50.fnt");
		final float scale = SCALE_FACTOR;
		RGame context = RGame.getContext();
		// Section headings sit at y 120 scaled: settings 20 pixels in from the left, about 20
		// pixels right of the midline.
		UiFactory.createText(RES.option_setings, font1, this, 0).setPosition(
				20 * scale, 120 * scale);
		UiFactory.createText(RES.option_about, font1, this, 0).setPosition(
				CAMERA_HALF_WIDTH + scale * 20, 120 * scale);

		Text textVersion = UiFactory.createText(RES.version, font2, this, 0);
		Text textAccountId = UiFactory.createText(RES.account_id, font2, this, 0);

		// Version and account-id labels end at three-quarters width; their values start 20 scaled
		// pixels past it.
		textVersion.setPosition(0.75f * CAMERA_WIDTH - textVersion.getWidth(),
				200 * scale);
		textAccountId.setPosition(
				0.75f * CAMERA_WIDTH - textAccountId.getWidth(), 230 * scale);

		// The fallback stays if the package lookup throws; otherwise the installed version name
		// replaces it.
		String verName = "1.0.0";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			verName = packageInfo.versionName;
		} catch (Exception e) {
		}

		UiFactory.createText(verName, font2, this, 0).setPosition(
				scale * 20 + 0.75f * CAMERA_WIDTH, textVersion.getY());

		accountIdText = UiFactory.createText("", 50, font2,
				this, Integer.valueOf(0));
		accountIdText.setY(textAccountId.getY());

		// Every toggle starts with on art; the end of createLayer switches disabled sound, music
		// and HD to off art, while notification and language art are set only in enterScene.
		soundButton = UiFactory.createToggle("b_on.png", "b_on_hold.png", this,
				this, this);
		// Toggles form one column 150 scaled pixels left of the midline, rows 45 scaled pixels
		// apart from y 175 to y 355.
		soundButton.setPosition(CAMERA_HALF_WIDTH - 150 * SCALE_FACTOR,
				175 * SCALE_FACTOR);

		musicButton = UiFactory.createToggle("b_on.png", "b_on_hold.png", this,
				this, this);
		musicButton.setPosition(CAMERA_HALF_WIDTH - 150 * SCALE_FACTOR,
				220 * SCALE_FACTOR);

		hdGraphicButton = UiFactory.createToggle("b_on.png", "b_on_hold.png",
				this, this, this);
		hdGraphicButton.setPosition(CAMERA_HALF_WIDTH - 150 * SCALE_FACTOR,
				265 * SCALE_FACTOR);

		notificationButton = UiFactory.createToggle("b_on.png", "b_on_hold.png",
				this, this, this);
		notificationButton.setPosition(CAMERA_HALF_WIDTH - 150 * SCALE_FACTOR,
				310 * SCALE_FACTOR);

		languageButton = UiFactory.createToggle("b_lang_vi.png",
				"b_lang_vi.png", this, this, this);

		languageButton.setPressedTextureRegion(UiFactory
				.createImageOrNull("b_on_hl.png"));

		languageButton.setPosition(CAMERA_HALF_WIDTH - 150 * SCALE_FACTOR,
				355 * SCALE_FACTOR);

		// Each label ends 20 scaled pixels left of its toggle and is centred vertically on it by
		// halving the height difference.
		Text text = UiFactory.createText(RES.option_sound,
				FontCache.getFont("font50.fnt"), this, 0);
		text.setPosition(soundButton.getX() - text.getWidth()
				- 20 * SCALE_FACTOR, soundButton.getY()
				+ soundButton.getHeight() / 2 - text.getHeight() / 2);

		text = UiFactory.createText(RES.option_music,
				FontCache.getFont("font50.fnt"), this, 0);
		text.setPosition(musicButton.getX() - text.getWidth() - 20
				* SCALE_FACTOR, musicButton.getY() + musicButton.getHeight()
				/ 2 - text.getHeight() / 2);

		text = UiFactory.createText(RES.option_hd_graphic,
				FontCache.getFont("font50.fnt"), this, 0);
		text.setPosition(hdGraphicButton.getX() - text.getWidth() - 20
				* SCALE_FACTOR, hdGraphicButton.getY()
				+ hdGraphicButton.getHeight() / 2 - text.getHeight() / 2);

		text = UiFactory.createText(RES.option_notification,
				FontCache.getFont("font50.fnt"), this, 0);
		text.setPosition(notificationButton.getX() - text.getWidth() - 20
				* SCALE_FACTOR, notificationButton.getY()
				+ notificationButton.getHeight() / 2 - text.getHeight() / 2);

		text = UiFactory.createText(RES.option_select_a_language,
				FontCache.getFont("font50.fnt"), this, 0);
		text.setPosition(languageButton.getX() - text.getWidth() - 20
				* SCALE_FACTOR, languageButton.getY()
				+ languageButton.getHeight() / 2 - text.getHeight() / 2);

		text = UiFactory.createText(RES.option_a_game_by,
				FontCache.getFont("font50.fnt"), this, 0);
		// This credit line is centred on three-quarters width at y 175.
		text.setPosition(0.75f * CAMERA_WIDTH - text.getWidth() / 2,
				175 * SCALE_FACTOR);

		supportButton = UiFactory
				.createButton("i_support.png", this, this, this)
				.setPressedTextureRegion(
						UiFactory.createImageOrNull("i_support_hl.png"));
		fanpageButton = UiFactory
				.createButton("i_fanpage.png", this, this, this)
				.setPressedTextureRegion(
						UiFactory.createImageOrNull("i_fanpage_hl.png"));
		redeemButton = UiFactory.createButton("i_redeem.png", this, this, this)
				.setPressedTextureRegion(
						UiFactory.createImageOrNull("i_redeem_hl.png"));

		Text fanpageText = UiFactory.createText(RES.option_fb, FontCache.getFont("font50.fnt"), this, 0);
		Text supportText = UiFactory.createText(RES.option_support, FontCache.getFont("font50.fnt"), this, 0);
		Text redeemText = UiFactory.createText(RES.option_redeem, FontCache.getFont("font50.fnt"), this, 0,
				new TextOptions(HorizontalAlign.CENTER));

		// spread the icon buttons evenly across the right half, labels centred below
		float fullSize = CAMERA_WIDTH - s.getX();
		RectangularShape[] rects = new RectangularShape[] { fanpageButton,
				supportButton, redeemButton };
		Text[] texts = new Text[] { fanpageText, supportText, redeemText };
		float buttonW = rects[0].getWidth();
		// Three buttons leave four equal gaps: before the first, between each pair and after the
		// last. With fullSize 600 and buttons 120 wide, gap is (600 − 360) / 4 = 60, buttons start
		// at s.getX() + 60, + 240 and + 420, and 60 remains on the right.
		float gap = (fullSize - buttonW * rects.length)
				/ (rects.length + 2 - 1);
		float k = s.getX() + gap;
		float top = 285 * SCALE_FACTOR;
		// Labels sit 5 scaled pixels under the buttons, and each is centred on its button by half
		// the width difference.
		float textY = top + rects[0].getHeight() + 5 * SCALE_FACTOR;

		for (int i = 0; i < rects.length; i++) {
			rects[i].setPosition(k, top);
			texts[i].setPosition(rects[i].getX()
					+ (rects[i].getWidth() - texts[i].getWidth()) * 0.5f,
					textY);

			k += (gap + buttonW);
		}

		// Only the off cases need work because the toggles were created with on art.
		if (!AudioManager.isSoundEnabled()) {
			soundButton.setRegions(TextureCache.getRegion("b_off.png"),
					TextureCache.getRegion("b_off_hold.png"));
		}

		if (!AudioManager.isMusicEnabled()) {
			musicButton.setRegions(TextureCache.getRegion("b_off.png"),
					TextureCache.getRegion("b_off_hold.png"));
		}

		if (!RGame.getContext().getGameRef().isNotificationsOn()) {
			hdGraphicButton.setRegions(TextureCache.getRegion("b_off.png"),
					TextureCache.getRegion("b_off_hold.png"));
		}

		// The inherited background is unregistered once the layer is built.
		unregisterTouchArea(background);
	}

	@Override
	public void clearChildScene() {
		// The HD art is redrawn from the flag before the superclass clears the child, so after the
		// dialog confirms or cancels the toggle matches the flag.
		if (RGame.getContext().getGameRef().isNotificationsOn()) {
			hdGraphicButton.setRegions(TextureCache.getRegion("b_on.png"),
					TextureCache.getRegion("b_on_hold.png"));
		} else {
			hdGraphicButton.setRegions(TextureCache.getRegion("b_off.png"),
					TextureCache.getRegion("b_off_hold.png"));
		}

		super.clearChildScene();
	}

	/**
	 * Called by the redeem scene once it has added this scene back as a session listener: the cash
	 * and coin frames then catch up with what the redeemed code granted.
	 */
	public void release() {
		GameSession.getInstance().refreshListeners();
	}
}

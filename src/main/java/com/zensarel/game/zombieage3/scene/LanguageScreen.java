/*
 * Popup for picking the game language, with flag buttons in centered rows of four plus back and
 * select buttons. enterScene reads the current language into selectedLanguage and highlights its
 * flag. A flag click updates selectedLanguage and the highlight through FlagClickListener. Select
 * either closes the popup, when nothing changed, or opens ChangeGraphicModeDialog, which gets
 * ApplyLanguageCallback. getFocusManager builds focus groups that mirror the flag rows, and it
 * needs initUi to have filled flagButtons first.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.util.call.Callback;

public class LanguageScreen extends BasePopup {
	private RectangularShape selectedHighlight;
	private ToggleSprite[] flagButtons;
	private ToggleSprite selectButton;

	/**
	 * Package-private so that FlagClickListener and ApplyLanguageCallback can write and read it.
	 * It can be null when the game reports no language, and then ApplyLanguageCallback changes
	 * nothing.
	 */
	Language selectedLanguage;

	public LanguageScreen() {
		super(80);
	}

	/**
	 * Moves the single highlight sprite onto the target's position. Both enterScene and
	 * FlagClickListener call it.
	 */
	void moveHighlight(RectangularShape target) {
		selectedHighlight.setPosition(target);
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager manager = FocusManager.forScene(this);

		GroupList root = manager.addGroup(GroupList.create());

		// The fixed indexes f[0] to f[8] assume nine flags. The groups f0–f3, f4–f7 and f8 match
		// the rows laid out in initUi, and the listeners on f3, f4, f7 and f8 carry focus across
		// the row ends.
		ToggleSprite[] f = flagButtons;
		root.addGroup(ItemGroup.create().setNearestMode(true).addItem(Pointer.create(f[0])).addItem(Pointer.create(f[1]))
		.addItem(Pointer.create(f[2])).addItem(Pointer.create(f[3]).setListener(new SpanishNavListener(this, manager, f))));
		root.addGroup(ItemGroup.create().setNearestMode(true).addItem(Pointer.create(f[4]).setListener(new ItalianNavListener(this, manager, f)))
		.addItem(Pointer.create(f[5])).addItem(Pointer.create(f[6]))
		.addItem(Pointer.create(f[7]).setListener(new VietnameseNavListener(this, manager, f))));
		root.addGroup(ItemGroup.create().setNearestMode(true).addItem(Pointer.create(f[8]).setListener(new ThaiNavListener(this, manager, f))));

		// A second top-level list holds the back and select buttons. Focus starts on the back
		// button until enterScene moves it to the current language's flag.
		manager.addGroup(GroupList.create().applyPrevIndex(FocusNode.OFF)).addGroup(
				ItemGroup.create().addItem(Pointer.create(primaryButton)).addItem(Pointer.create(secondaryButton)));

		manager.setFocusedObject(primaryButton);
		ControllerMapManager.getInstance().register(manager);
		return manager;
	}

	@Override
	public void onClick(PressableSprite button) {
		if (button == primaryButton) {
			back();
		} else if (button == selectButton) {
			// apply language
			boolean changeLanguage = RGame.getContext().getGameRef().getLanguage() != selectedLanguage;

			if (changeLanguage) // if change
			{
				// Reuses the dialog scene found by its class, with ApplyLanguageCallback as the
				// first callback and null as the second. The language is set only through that
				// callback.
				ChangeGraphicModeDialog dialog = SceneManager.findSceneByClass(ChangeGraphicModeDialog.class);
				dialog.setMessage(RES.option_language_setting_title);
				dialog.setMessage2(RES.option_language_setting_content);
				dialog.setCallbacks(new ApplyLanguageCallback(this), null);
				dialog.showScene(this);
			}
			else
				back();
		}
	}

	@Override
	public void enterScene(boolean mustback, Callback<Void> onFinish) {
		// The highlight defaults to flags[0]. If a flag's tag matches the current language code,
		// the highlight moves there and that flag becomes the focus target. With no match, or a
		// null language, focus is not moved.
		selectedLanguage = RGame.getContext().getGameRef().getLanguage();
		moveHighlight(flagButtons[0]);
		ToggleSprite focus = null;
		if (selectedLanguage != null) {
			for (int i = 0; i < flagButtons.length; i++) {
				if (selectedLanguage.getCode() == flagButtons[i].getTag()) {
					moveHighlight(flagButtons[i]);
					focus = flagButtons[i];
					break;
				}
			}
		}

		// Focus is set only after super.enterScene, through the controller looked up by this
		// scene's id.
		super.enterScene(mustback, onFinish);
		if (focus != null) {
			ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(focus);
		}
	}

	@Override
	protected void initUi() {
		background = createBigBackground();

		messageText = UiFactory.createText(RES.option_language_setting_title, FontCache.getFont("font80.fnt"), background, 0);
		messageText.setY(12f * RGame.SCALE_FACTOR);
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);
		selectedHighlight = UiFactory.createSprite("b_flag_selected", background);

		// count comes from Language.values() but indexes the nine-entry languages array, so both
		// must have the same length. Each flag's tag stores its language code, which enterScene
		// and FlagClickListener match against.
		final int col = 4;
		int count = Language.values().length;
		
		Language[] languages = new Language[]{
			Language.EN,
			Language.FR,
			Language.DE,
			Language.ITA,
			Language.SP,
			Language.BR,
			Language.RU,
			Language.TH,
			Language.VI};
		
		flagButtons = new ToggleSprite[count];
		for (int i = 0; i < count; i++) {			
			ToggleSprite flag = UiFactory.createToggle("b_flag_" + languages[i].getLangCode(),
					"b_flag_" + languages[i].getLangCode() + "_hold", background, this, new FlagClickListener(this));
			flag.setPressedTextureRegion(UiFactory.createImageOrNull("b_flag_hl.png"));
			flag.setTag(languages[i].getCode());
			flagButtons[i] = flag;
		}

		float hGap = RGame.SCALE_FACTOR * 30f;
		float vGap = RGame.SCALE_FACTOR * 15f;

		// assert all same dimension
		float cellWidth = flagButtons[0].getWidth();
		float cellHeight = flagButtons[0].getHeight();

		float y = RGame.SCALE_FACTOR * 69f;
		float x;

		// rows of up to col flags, each row centered horizontally
		for (int i = 0; i < count; i += col) {
			// Each row is centered. For nine flags the rows hold 4, 4 and 1. A one-flag row gets x
			// = (width − cellWidth) / 2, and a four-flag row gets x = (width − (4·cellWidth +
			// 3·hGap)) / 2.
			int remaining = Math.min(col, count - i);
			if (remaining > 0) {
				int index = i;
				x = 0.5f * (background.getWidth() - (remaining * cellWidth + (remaining - 1) * hGap));

				for (int j = 0; j < remaining; j++) {
					flagButtons[index + j].setPosition(x, y);
					x += cellWidth + hGap;
				}

				y += cellHeight + vGap;
			}
		}

		primaryButton = UiFactory.createToggle("b_back.png", "b_back_hold.png", background, this, this);
		selectButton = setSecondaryButton(UiFactory.createToggle("b_select.png",
				"b_select_hold.png", background, this, this));

		selectButton.setPosition(background.getWidth() / 2f + RGame.SCALE_FACTOR
				* 6f,
				background.getHeight() - RGame.SCALE_FACTOR * 30f - selectButton.getHeight() * 0.5f);

		primaryButton.setPosition(background.getWidth() / 2f - RGame.SCALE_FACTOR
				* 6f - primaryButton.getWidth(),
				background.getHeight() - RGame.SCALE_FACTOR * 30f - primaryButton.getHeight() * 0.5f);

		// Both buttons start hidden and disabled. onEnterFinished turns them on, and onResume turns
		// them off again.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		selectButton.setVisible(false);
		selectButton.setEnabled(false);
	}

	@Override
	public void back() {
		// Back does nothing while the back button is disabled, which covers the time before
		// onEnterFinished runs and after onResume.
		if (!primaryButton.isEnabled()) {
			return;
		}
		super.back();
	}

	@Override
	public void onResume() {
		super.onResume();
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		selectButton.setVisible(false);
		selectButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished() {
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		selectButton.setVisible(true);
		selectButton.setEnabled(true);
	}
}

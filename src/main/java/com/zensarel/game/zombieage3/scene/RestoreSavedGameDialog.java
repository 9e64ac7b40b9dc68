/*
 * Popup that offers a choice between continuing the current game and restoring a saved one, and
 * shows the saved captain's rank, coins and cash. Callers fill it through populate, which lays out
 * one row of icons and numbers and stores the restore callback. Either button opens the shared
 * ConfirmDialog as a child scene. Continue confirms through ContinueConfirmCallback, and restore
 * confirms through the stored callback. Button state follows the scene lifecycle: the buttons are
 * enabled once the enter finishes and disabled on resume, back disables continue, and
 * clearChildScene enables it again.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class RestoreSavedGameDialog extends BasePopup
{
	private Text captionText;
	/**
	 * Image nested inside rankSprite whose texture region is swapped to match the rank; it holds a
	 * placeholder texture until layoutContent runs.
	 */
	private BaseSprite rankIcon;

	private Sprite rankSprite;
	private Sprite coinSprite;
	private Sprite cashSprite;

	private Text rankText;
	private Text coinText;
	private Text cashText;

	private PressableSprite restoreButton;
	/**
	 * Callback from the latest populate call, handed to ConfirmDialog when restore is pressed.
	 */
	private Callback<BaseScene> restoreCallback;

	/**
	 * Unscaled offset that shifts the rank badge against the other icons; every use multiplies it
	 * by RGame.SCALE_FACTOR.
	 */
	private static final int ICON_OFFSET = 4;

	public RestoreSavedGameDialog()
	{
		super(65);
	}

	/**
	 * Sets the caption and the three value labels, then places the rank, coin and cash icons, each
	 * followed by its number, in one horizontally centred row that is vertically centred on 174
	 * scaled units.
	 */
	private void layoutContent(int rank, String captainName, int coin, int cash)
	{
		TextUtils.setFormattedText(captionText, RES.restore_saved_game_captain, rank, captainName);

		UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[] { captionText });

		// The rank is zero-padded to two digits: rank 7 gives "rank_07.png" and rank 12 gives
		// "rank_12.png".
		String rankIconName = "rank_" + (rank < 10 ? "0" : "") + rank + ".png";
		rankIcon.setRegion(TextureCache.getRegion(rankIconName));

		TextUtils.setTextClamped(rankText, TimeFormat.formatWithCommas(rank));
		TextUtils.setTextClamped(coinText, TimeFormat.formatWithCommas(coin));
		TextUtils.setTextClamped(cashText, TimeFormat.formatWithCommas(cash));

		float gapX1 = 20f * RGame.SCALE_FACTOR;
		float gapX2 = 7f * RGame.SCALE_FACTOR;
		// The row width adds up the three icons, the three labels, three icon-to-label gaps
		// (gapX2), two group gaps (gapX1) and the badge offset, so the row can be centred before
		// anything is placed.
		float totalWidth = rankSprite.getWidth() + ICON_OFFSET * RGame.SCALE_FACTOR + coinSprite.getWidth() + cashSprite.getWidth() + gapX1 * 2 + rankText.getWidth()
				+ coinText.getWidth() + cashText.getWidth() + gapX2 * 3;
		// Each step below places one element at startX and then advances startX by that element's
		// width and the next gap, so the order of the steps sets the left-to-right order.
		float startX = (background.getWidth() - totalWidth) * 0.5f + ICON_OFFSET * 0.75f * RGame.SCALE_FACTOR;

		// The badge is drawn one scaled offset left of the running position, but startX advances
		// only by the badge's width.
		rankSprite.setX(startX - ICON_OFFSET * RGame.SCALE_FACTOR);
		startX += rankSprite.getWidth();

		startX += gapX2;
		rankText.setX(startX);
		startX += rankText.getWidth();

		startX += gapX1;
		coinSprite.setX(startX);
		startX += coinSprite.getWidth();

		startX += gapX2;
		coinText.setX(startX);
		startX += coinText.getWidth();

		startX += gapX1;
		cashSprite.setX(startX);
		startX += cashSprite.getWidth();

		startX += gapX2;
		cashText.setX(startX);

		float iconY = 174f * RGame.SCALE_FACTOR;
		// Because the offset is counted in the height and then added back, the badge ends up
		// shifted by half an offset compared with plain centring: with offset 4 and scale 1 it
		// lies 2 units past where the coin and cash icons' rule would put it.
		float totalHeight = rankSprite.getHeight() + ICON_OFFSET * RGame.SCALE_FACTOR;
		rankSprite.setY(iconY - totalHeight * 0.5f + ICON_OFFSET * RGame.SCALE_FACTOR);
		coinSprite.setY(iconY - coinSprite.getHeight() * 0.5f);
		cashSprite.setY(iconY - cashSprite.getHeight() * 0.5f);

		float textY = 174f * RGame.SCALE_FACTOR;
		rankText.setY(textY - rankText.getHeight() * 0.5f);
		coinText.setY(textY - coinText.getHeight() * 0.5f);
		cashText.setY(textY - cashText.getHeight() * 0.5f);
	}

	/**
	 * Prepares the dialog and returns it for chaining. clearChildScene runs first, so any earlier
	 * child scene is cleared and the continue button is enabled again before layout.
	 */
	public RestoreSavedGameDialog populate(int rank, String captainName, int coin, int cash, Callback<BaseScene> callback)
	{
		clearChildScene();

		layoutContent(rank, captainName, coin, cash);

		this.restoreCallback = callback;

		return this;
	}

	@Override
	public void onClick(PressableSprite clicked)
	{
		// Clicks are ignored while the continue button still has entity modifiers attached.
		if (primaryButton.getEntityModifierCount() <= 0)
		{
			if (clicked == primaryButton)
			{
				ConfirmDialog dialog = SceneManager.findSceneByClass(ConfirmDialog.class);

				// Both branches reuse the single ConfirmDialog found through SceneManager and show
				// it as a child of this dialog.
				dialog.setMessage(RES.title_continue, RES.title_continue_warning, new ContinueConfirmCallback(this));

				dialog.showScene(this);
			}
			else if (clicked == restoreButton)
			{
				ConfirmDialog dialog = SceneManager.findSceneByClass(ConfirmDialog.class);

				// Passes whatever callback the last populate call stored.
				dialog.setMessage(RES.title_restore, RES.title_restore_warning, restoreCallback);

				dialog.showScene(this);
			}
		}
	}

	@Override
	protected void initUi()
	{
		// background, messageText and primaryButton are inherited BasePopup fields that are
		// assigned here.
		background = createBigBackground();

		IFont font50 = FontCache.getFont("font50.fnt");
		IFont font60 = FontCache.getFont("font60.fnt");
		IFont font80 = FontCache.getFont("font80.fnt");

		messageText = UiFactory.createText(RES.restore_saved_game_header, font80, background, 0);
		messageText.setY(12f * RGame.SCALE_FACTOR);

		UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[] { messageText });

		captionText = UiFactory.createText(RES.restore_saved_game_captain, RES.restore_saved_game_captain.length() + 20, font50, background, 0,
				new TextOptions(HorizontalAlign.CENTER));
		captionText.setY(80f * RGame.SCALE_FACTOR);

		rankSprite = UiFactory.createSprite("rank_00", background);
		// rankIcon is a child of rankSprite, so the -4,-4 scaled position it gets below is
		// relative to the badge.
		rankIcon = UiFactory.createImage("coin0.png", rankSprite);

		coinSprite = UiFactory.createSprite("i_coin1.png", background);
		cashSprite = UiFactory.createSprite("i_cash1.png", background);

		rankText = UiFactory.createText("", 20, font60, background, 0);
		coinText = UiFactory.createText("", 20, font60, background, 0);
		cashText = UiFactory.createText("", 20, font60, background, 0);

		rankIcon.setPosition(-4f * RGame.SCALE_FACTOR, -4f * RGame.SCALE_FACTOR);

		Text warningText = UiFactory.createText(RES.restore_saved_game_warning, font50, background, 0, new TextOptions(HorizontalAlign.CENTER));
		warningText.setY(220f * RGame.SCALE_FACTOR);

		// The caption is centred here and again in layoutContent, because its width changes once
		// real text is set.
		UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[] { captionText, warningText });

		primaryButton = UiFactory.createToggle("b_continue.png", "b_continue_hold.png", background, this, this);
		restoreButton = setSecondaryButton(UiFactory.createToggle("b_restore.png", "b_restore_hold.png", background, this, this));
		// The two buttons sit either side of the centre with a gap of 6 scaled units each, and
		// both are centred 30 scaled units above the bottom of the background.
		restoreButton.setPosition(background.getWidth() / 2 + 6f * RGame.SCALE_FACTOR, background.getHeight() - 30f * RGame.SCALE_FACTOR - restoreButton.getHeight() * 0.5f);
		primaryButton.setPosition(background.getWidth() / 2 - 6f * RGame.SCALE_FACTOR - primaryButton.getWidth(), background.getHeight() - 30f * RGame.SCALE_FACTOR
				- primaryButton.getHeight() * 0.5f);
		// Buttons start hidden and disabled. onEnterFinished shows and enables them; onResume hides and
		// disables them again.
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		restoreButton.setVisible(false);
		restoreButton.setEnabled(false);
	}

	@Override
	public void back()
	{
		// Back acts only when no modifiers are running and continue is enabled, and then behaves
		// like a continue click.
		if (primaryButton.getEntityModifierCount() <= 0)
		{
			if (primaryButton.isEnabled())
			{
				// Disabling continue first stops repeated back presses from opening ConfirmDialog
				// again until clearChildScene enables it.
				primaryButton.setEnabled(false);
				onClick(primaryButton);
			}
		}
	}

	@Override
	public void clearChildScene()
	{
		super.clearChildScene();
		// Clearing the child scene makes continue usable again, which undoes the disable done in
		// back.
		primaryButton.setEnabled(true);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		restoreButton.setVisible(false);
		restoreButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished()
	{
		super.onEnterFinished();
		primaryButton.setVisible(true);
		primaryButton.setEnabled(true);
		restoreButton.setVisible(true);
		restoreButton.setEnabled(true);
	}
}

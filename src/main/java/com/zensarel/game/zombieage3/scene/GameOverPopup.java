/*
 * Shows the end-of-run results and then moves on to QuestRankScene. enterScene pins the popup to
 * the camera, refreshes the ResultPanel and slides the background down and the overlay up. The
 * overlay's finish runs PanelSlideListener, which fades in the panel, and that fade's finish runs
 * HintFadeInListener to reveal the tap hint. A finger lift, or a controller press once the hint is
 * visible, calls back(). onManagedUpdate keeps the popup on the camera each frame.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.PointerOwner;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.utils.GameEventManager;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseBackOut;

public class GameOverPopup extends PauseScene implements PointerOwner, ControllerInput
{
	/**
	 * Gamepad prompt without a parent; on a television TapToContinueText draws it in place of its
	 * own glyphs.
	 */
	Text pressXText;
	Text tapToContinueText;
	ResultPanel resultPanel;

	public GameOverPopup()
	{
		super(16);

		pausedLabel.setTextureRegion(TextureCache.getRegion("h_missioncompleted.png"));
		EntityUtils.centerInArea(pausedLabel, backgroundSprite.getWidth(), backgroundSprite.getHeight());

		// When the game language is VI, the centred label is raised by 3 * SCALE_FACTOR.
		if (RGame.getContext().getGameRef().getLanguage().getCode() == LanguageManager.Language.VI.getCode())
		{
			pausedLabel.setY(pausedLabel.getY() - 3f * RGame.SCALE_FACTOR);
		}

		pressXText = UiFactory.createText(RES.gamepad_press_x_to_continue, FontCache.getFont("font70.fnt"), null, 0);

		// Attached to the overlay, so it slides with it; it stays hidden until HintFadeInListener
		// fades it in.
		tapToContinueText = new TapToContinueText(this, 0, 0, FontCache.getFont("font70.fnt"), RES.msg_tap_to_continue, RGame.vbo);
		overlaySprite.attachChild(tapToContinueText);
		tapToContinueText.setColor(Color.BLACK);
		EntityUtils.centerInArea(tapToContinueText, overlaySprite.getWidth(), overlaySprite.getHeight());

		EntityUtils.centerInArea(pressXText, overlaySprite.getWidth(), overlaySprite.getHeight());

		resultPanel = new ResultPanel();
		attachChild(resultPanel);
		resultPanel.setPosition(RGame.CAMERA_HALF_WIDTH - resultPanel.getWidth() / 2, 84f * RGame.SCALE_FACTOR);

		// Any finger lift closes the popup, even before the tap hint appears.
		setOnSceneTouchListener(new DismissTouchListener(this));

		getFocusManager();
	}

	@Override
	public FocusManager getFocusManager()
	{
		// Registers this scene's manager with ControllerMapManager, and the added press callback
		// closes the popup only once the tap hint is visible. The constructor calls this method
		// only for that registration and discards the result.
		FocusManager ret = ControllerMapManager.getInstance().register(FocusManager.forScene(this));
		ret.addCallback(ControllerEvent.pressed(), new HintTapCallback(this));

		return ret;
	}

	@Override
	public void onShown(Callback<Void> callback)
	{
		// Reports completion at once with null; nothing waits for an animation.
		if (callback != null)
		{
            callback.onCallback(null);
		}
	}

	/**
	 * The flag is ignored and only PauseScene's back() runs; back() follows it with the scene
	 * switch.
	 */
	protected void finishBack(boolean changeToOverlay)
	{
		super.back();
	}

	@Override
	public void enterScene(boolean fireEvent, Callback<Void> onComplete)
	{
		super.enterScene(fireEvent, onComplete);

		Camera camera = RGame.getContext().getCamera();
		// Puts the popup's origin at the camera's top-left: a centre of (1000, 240) with an
		// 800x480 camera gives (600, 0).
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

		resultPanel.refresh();
		resultPanel.setAlpha(0f);

		// The background starts one full height above the top and drops to y 0 in 0.1 s. Clearing
		// modifiers first removes a slide left over from an earlier showing.
		backgroundSprite.setY(-backgroundSprite.getHeight());
		backgroundSprite.clearEntityModifiers();
		backgroundSprite.registerEntityModifier(new MoveYModifier(0.1f, backgroundSprite.getY(), 0f));

		// The overlay starts just below the screen and rises until its bottom meets the screen's
		// bottom. The listener on this slide starts the fade chain that shows the label, the panel
		// and the hint.
		overlaySprite.setY(RGame.CAMERA_HEIGHT);
		overlaySprite.clearEntityModifiers();
		tapToContinueText.setVisible(false);
		pausedLabel.setVisible(false);
		overlaySprite.registerEntityModifier(new MoveYModifier(0.1f, overlaySprite.getY(), RGame.CAMERA_HEIGHT - overlaySprite.getHeight(), new PanelSlideListener(this)));
	}

	@Override
	public void back()
	{
		finishBack(true);
		SceneManager.switchToScene(SceneManager.findSceneByClass(QuestRankScene.class).setSuppressNext(true).setTransition(17));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		Camera camera = RGame.getContext().getCamera();
		// Re-pinned every frame so the popup stays in view while the camera moves.
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);

		// The session's frame step (GameSession.frameDelta) is passed instead of the elapsed time
		// given here, so child animations advance with the session.
		super.onManagedUpdate(GameSession.frameDelta);
	}

	// ---------------------------------------------------------------------
	// INNER CLASSES
	// ---------------------------------------------------------------------

	public static class ResultPanel extends Sprite
	{
		private IconLabel metreWidget;
		private IconLabel headWidget;
		private IconLabel coinWidget;
		private IconLabel cashWidget;
		private Text newRecordText;

		/**
		 * Draws the gameover_result.png strip. refresh() picks the numbers, and layoutResults
		 * shows three of the four labels plus the record text.
		 */
		public ResultPanel()
		{
			super(0f, 0f, TextureCache.getRegion("gameover_result.png"), RGame.vbo);

			IFont font = FontCache.getFont("font60.fnt");

			// Khởi tạo các icon-label
			float gap = 5f * RGame.SCALE_FACTOR;

			BaseSprite metreIcon = UiFactory.createImage("icon_mission_racing.png");
			metreIcon.setSize(metreIcon.getWidth() * 0.7f, metreIcon.getHeight() * 0.7f);
			metreWidget = IconLabel.create(metreIcon, font, 0, gap, this);
			headWidget = IconLabel.createFromText("i_head1.png", font, 0, gap, this);
			coinWidget = IconLabel.createFromText("i_coin1.png", font, 0, gap, this);
			cashWidget = IconLabel.createFromText("i_cash1.png", font, 0, gap, this);

			newRecordText = UiFactory.createText("", 50, FontCache.getFont("font40.fnt"), this, 0xFF0000);
			newRecordText.setVisible(false);
		}

		/**
		 * Writes every amount and hides everything, then shows three labels in a centred row. When
		 * showBest is set, it also places the record text by the first label.
		 */
		private void layoutResults(int currentScore, long bestScore, int coins, int gems, int kills, boolean showBest, boolean isDailyEvent)
		{
			metreWidget.setText(TextUtils.format(RES.metreFormat_2, TimeFormat.formatWithCommas(currentScore)));
			headWidget.setAmount(currentScore);
			coinWidget.setAmount(coins);
			cashWidget.setAmount(gems);

			// Ẩn tất cả
			metreWidget.setVisible(false);
			headWidget.setVisible(false);
			coinWidget.setVisible(false);
			cashWidget.setVisible(false);
			newRecordText.setVisible(false);

			// Xác định những icon sẽ hiển thị và thứ tự hiển thị
			IconLabel first, second, third;
			// The event layout leads with metres and has the head label show kills, overwriting
			// the score set above.
			if (isDailyEvent)
			{
				headWidget.setAmount(kills);
				first = metreWidget;
				second = headWidget;
				third = coinWidget;
			}
			else
			{
				first = headWidget;
				second = coinWidget;
				third = cashWidget;
			}

			first.setVisible(true);
			second.setVisible(true);
			third.setVisible(true);

			float totalWidth = first.getContentWidth() + second.getContentWidth() + third.getContentWidth();
			float availableSpace = getWidth();
			// Example with SCALE_FACTOR 1: a panel 600 wide and labels of 150 + 120 + 130 = 400
			// give (600 - 400) / 3 = 66.7, capped at 50. Labels wider than the panel give a gap of
			// 0.
			float gap = Math.min(Math.max(0f, (availableSpace - totalWidth) / 3f), 50f * RGame.SCALE_FACTOR);

			float totalLayoutWidth = first.getContentWidth() + second.getContentWidth() + third.getContentWidth() + gap * 2f;
			// Continuing the example: the row is 400 + 2 * 50 = 500 wide, so startX = (600 - 500)
			// / 2 = 50. A row wider than the panel makes startX negative.
			float startX = (availableSpace - totalLayoutWidth) * 0.5f;

			// Layout labels
			first.setPosition(startX, getHeight() / 2f - first.getContentHeight() / 2f);
			// Continuing the example: the second label starts at 50 + 150 + 50 = 250 and the third
			// at 50 + 150 + 100 + 120 = 420, each centred vertically.
			second.setPosition(startX + first.getContentWidth() + gap, getHeight() / 2f - second.getContentHeight() / 2f);
			third.setPosition(startX + first.getContentWidth() + gap * 2f + second.getContentWidth(), getHeight() / 2f - third.getContentHeight() / 2f);

			// Show the best record if needed
			if (showBest)
			{
				newRecordText.setVisible(true);
				// Reset first so a scale or fade from an earlier showing does not carry over.
				newRecordText.clearEntityModifiers();
				newRecordText.setScale(1f);
				newRecordText.setAlpha(1f);

				// The test is strictly greater: a score equal to the best shows the best text
				// instead.
				if (currentScore > bestScore)
				{
					TextUtils.setTextClamped(newRecordText, RES.new_record);
					newRecordText.setScale(2f);
					newRecordText.setAlpha(0f);
					newRecordText.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
					// After 1 s the text fades in over 0.35 s while shrinking from 2x to 1x over
					// 0.5 s with a back-out overshoot.
					newRecordText.registerEntityModifier(
							new SequenceEntityModifier(
									new DelayModifier(1f),
									new ParallelEntityModifier(
											new AlphaModifier(0.35f, 0f, 1f),
											new ScaleModifier(0.5f, 2f, 1f, EaseBackOut.getInstance())
									)
							)
					);
				}
				else
				{
					TextUtils.setFormattedText(newRecordText, isDailyEvent ? RES.best_metre : RES.best_record, TimeFormat.formatWithCommas(bestScore));
				}

				// Follows the first label of the row, 56 scaled pixels to the right and 5 up.
				newRecordText.setPosition(first.getX() + 56f * RGame.SCALE_FACTOR, first.getY() - 5f * RGame.SCALE_FACTOR);
			}
		}

		public void refresh()
		{
			// Reads the active point's type and the session's numbers to choose the shown score,
			// the best score and whether the record text appears.
			int pointId = World.getInstance().getActivePoint().getType();
			boolean isDailyEvent = GameEventManager.isEventTypeSupported(pointId);

			GameSession session = GameSession.getInstance();
			int defaultScore = session.getHeroIndex();
			int kills = session.getKillCount();
			int coins = session.getRewardCoinAmount();
			int gems = session.getRewardCashAmount();
			boolean showBest = Mission.isBikeRacing(pointId);
			GameEventManager gameEventManager = session.getItemGroup().getActiveItem();

			// Racing keeps the distance (getHeroIndex); events use the event score; every other mode uses kills.
			int currentScore = defaultScore;
			long bestScore;

			if (isDailyEvent)
			{
				currentScore = gameEventManager.getEventScore();
			}
			else if (!showBest)
			{
				currentScore = kills;
			}

			if (isDailyEvent)
			{
				bestScore = gameEventManager.getServerScore();
			}
			else if (showBest)
			{
				// This run already stored its distance as the best when it beat it (isKnown), so
				// the best shown is 0 and the run counts as a new record.
				if (session.isKnown())
				{
					bestScore = 0;
				}
				else
				{
					bestScore = session.getDataManager().getRacingRecord().getBestMetre();
				}
			}
			else
			{
				bestScore = kills;
			}

			boolean isNewRecord = showBest | isDailyEvent;

			// A negative server score makes both values the kill count and hides the record text:
			// a server score of -1 with 12 kills shows 12 and no record.
			if (isDailyEvent && bestScore < 0)
			{
				bestScore = currentScore = kills;
				isNewRecord = false;
			}

			// The record flag goes in as showBest and the racing flag as isDailyEvent. Inside
			// layoutResults, the metre-led order and the best_metre wording therefore follow
			// racing runs.
			layoutResults(currentScore, bestScore, coins, gems, kills, isNewRecord, showBest);
		}

		@Override
		public void setAlpha(float pAlpha)
		{
			super.setAlpha(pAlpha);
		}

	}

}

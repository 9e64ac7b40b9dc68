/*
 * Countdown popup shown when the player is about to fail a survival mission; it offers a continue
 * before the time runs out. setStage builds the offer: with rounds remaining it shows a rolled
 * reward and cash cost handled by PayToContinueCallback, otherwise a bank button handled by
 * FreeContinueCallback. onManagedUpdate drains timeLeft and shrinks a red bar, pausing while a
 * child scene is open, and at zero it calls back, which fails the mission. Paying leads to
 * openResult, which closes the popup and starts the next level in GameScene.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ItemPanel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class SurvivalWarningDialog extends BasePopup
{
	private IconLabel cashCounter;
	private ItemPanel rewardPanel;
	/**
	 * Seconds left on the countdown, running from the full revive cooldown down to 0.
	 */
	private float timeLeft;
	/**
	 * Stage given to setStage; back reuses it to report the failure, and clearChildScene reuses it
	 * to rebuild the offer.
	 */
	private int stageIndex;
	
	/**
	 * Secondary button whose images and listener are replaced on every setStage call.
	 */
	private ToggleSprite okayButton;
	
	
	private Rectangle timerBar;
	private Text contentText;
	public SurvivalWarningDialog()
	{
		// The title template here matches the "(%d/%d)" format that setStage fills in.
		super(83, false, 576f * RGame.SCALE_FACTOR, "dont die on me! (%d/%d)", "dont die on me! (%d/%d)".length() + 20);
	}

	@Override
	public FocusManager getFocusManager()
	{
		FocusManager pointer = super.getFocusManager();
		
		// Controller focus starts on the okay button rather than cancel.
		pointer.setFocusedObject(okayButton);
		
		return pointer;
	}

	/**
	 * Calls super.back rather than this class's back, so closing here reports no mission failure;
	 * cashCost is passed on to GameScene.startLevel.
	 */
	public void openResult(Array<Goal> pool, int cashCost)
	{
		super.back();
		GameSession.getInstance().setTrackingEnabled(false);
		SceneManager.findSceneByClass(GameScene.class).startLevel(pool, cashCost);
	}

	@Override
	public void onClick(PressableSprite clicked)
	{
		// Only cancel is handled here; clicks on the okay button go to the listener that setStage
		// assigns.
		if (clicked == primaryButton)
		{
			back();
		}
	}
	
	@Override
	public void enterScene(boolean showAndDispose, final Callback<Void> holder)
	{
		final Camera camera = RGame.getContext().getCamera();
		// Aligns the popup's origin with the top-left of the camera's current view, so it appears
		// where the camera is; onResume does the same.
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		super.enterScene(showAndDispose, holder);
	}
	
	@Override
	protected void initUi()
	{
		IFont font60 = FontCache.getFont("font60.fnt");
		
		// Full-width bar, 50 scaled units tall, near the top of the background; its width is later
		// scaled by the time left.
		timerBar = new Rectangle(0f, 8f * RGame.SCALE_FACTOR, background.getWidth(), 50f * RGame.SCALE_FACTOR, RGame.vbo);
		background.attachChild(timerBar);
		timerBar.setColor(0.9529412f, 0.11372549f, 0.11372549f);
		// These z-indexes, together with the sortChildren call at the end of initUi, draw the
		// header text above the bar.
		timerBar.setZIndex(0);
		messageText.setZIndex(1);
		
		primaryButton = UiFactory.createToggle("b_cancel.png", "b_cancel_hold.png", background, this, this);
		okayButton = setSecondaryButton(UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this));
		
		okayButton.setPosition(this.background.getWidth() / 2.0f + 6f * RGame.SCALE_FACTOR,
			this.background.getHeight() - 30f * RGame.SCALE_FACTOR
				- this.okayButton.getHeight() * 0.5f);
		primaryButton.setPosition(this.background.getWidth() / 2.0f - 6f * RGame.SCALE_FACTOR - this.primaryButton.getWidth(),
			this.background.getHeight() - 30f * RGame.SCALE_FACTOR
				- this.primaryButton.getHeight() * 0.5f);
		
		primaryButton.setVisible(false);
		primaryButton.setEnabled(false);
		okayButton.setVisible(false);
		okayButton.setEnabled(false);
		contentText = UiFactory.createText("", 100, font60, this.background, 0, new TextOptions(HorizontalAlign.CENTER));
		contentText.setY(175.0f * RGame.SCALE_FACTOR);
		// Cash amount label under the content text, shown only in the paid-continue offer.
		cashCounter = IconLabel.createFromText("i_cash2", font60, 0, 5f * RGame.SCALE_FACTOR, this.background);
		cashCounter.setY(210f * RGame.SCALE_FACTOR);
		setOnSceneTouchListener(null);
		rewardPanel = new ItemPanel(this);
		background.attachChild(rewardPanel);

		final float x = (this.background.getWidth() - this.rewardPanel.getSlotWidth()) * 0.5f;
		final float y = 67f * RGame.SCALE_FACTOR;
		this.rewardPanel.setPosition(x, y);
		
		this.background.sortChildren(true);
	}

	@Override
	public void back()
	{
		// Cancel fails the mission without a continue. This only works while the button is
		// enabled.
		if (primaryButton.isEnabled())
		{
			super.back();
			
			// Tracking is switched off on both exit paths: failure here and a continue in
			// openResult.
			GameSession.getInstance().setTrackingEnabled(false);
			SceneManager.findSceneByClass(GameScene.class).onMissionFailed(stageIndex, false);
		}
	}
	
	public SurvivalWarningDialog setStage(int stageIndex)
	{
		// The bar is reset to full width together with the timer, so it does not show a stale
		// width before the next update.
		this.timerBar.setWidth(this.background.getWidth());
		// Each call resets the timer to the full GameSession.getReviveCooldown() time and the bar
		// to full width.
		this.timeLeft = GameSession.getReviveCooldown();
		this.stageIndex = stageIndex;

		// hasMoreRounds chooses between the paid offer and the bank offer below.
		final boolean canPayToContinue = GameSession.getInstance().hasMoreRounds();
		final GoalList currentReward = GoalList.create(0);
		final int counter = GameSession.getInstance().getCounter();
		
		// fillBoxReward fills currentReward with goals and returns an amount. In the paid branch
		// that amount is the cash cost and the counter value; otherwise it becomes
		// FreeContinueCallback's index.
		final int reward = RewardCalculator.fillBoxReward(currentReward, counter, Mission.isBikeRacing(this.stageIndex));
		this.rewardPanel.setVisible(false);
		this.cashCounter.setVisible(false);
		
		// The title shows the next round out of the configured maximum: a counter of 1 with 3 max
		// rounds gives "(2/3)".
		this.setMessage(TextUtils.format("dont die on me! (%d/%d)", counter + 1,
				GameSession.getInstance().getDataManager().getConfig().getMaxRounds()));
		
		if(canPayToContinue)
		{
			this.rewardPanel.setVisible(true);
			this.cashCounter.setVisible(true);
			this.rewardPanel.setGoals(currentReward);
			this.cashCounter.setAmount(reward);
			// The counter is centred by its content width, not its full width.
			this.cashCounter.setX((this.background.getWidth() - this.cashCounter.getContentWidth()) * 0.5f);
			TextUtils.setTextClamped(contentText, RES.save_ass_content_3);
			contentText.setY(175.0f * RGame.SCALE_FACTOR);
			UiFactory.centerXAll(this.background.getWidth() * 0.5f, new RectangularShape[] { this.messageText, this.contentText });
			
			okayButton.setRegions(UiFactory.createImageOrNull("b_okay.png"), UiFactory.createImageOrNull("b_okay_hold.png"));
			okayButton.setListener(new PayToContinueCallback(this, currentReward, reward));
		}
		else
		{
			TextUtils.setTextClamped(contentText, RES.save_ass_content_4);
			// The content text moves up to 110 scaled units because the panel and the cash counter
			// stay hidden in this branch.
			contentText.setY(110f * RGame.SCALE_FACTOR);
			UiFactory.centerXAll(this.background.getWidth() * 0.5f, new RectangularShape[] { this.messageText, this.contentText });
			
			okayButton.setRegions(UiFactory.createImageOrNull("b_bank.png"), UiFactory.createImageOrNull("b_bank_hold.png"));
			okayButton.setListener(new FreeContinueCallback(this, reward));
		}
		
		return this;
	}

	@Override
	public void clearChildScene()
	{
		super.clearChildScene();
		
		// Adds half the cooldown back and caps the result at the full cooldown: with a 10-second
		// cooldown, 3 seconds left becomes 8 and 7 seconds left becomes 10.
		final float restoredTime = Math.min(GameSession.getReviveCooldown(), this.timeLeft + GameSession.getReviveCooldown() * 0.5f);
		
		// Rebuilds the offer after a child scene such as OutOfCashDialog closes. setStage sets the
		// timer back to full, so the partly restored time is applied afterwards.
		setStage(this.stageIndex);
		this.timeLeft = restoredTime;
	}

	@Override
	public void onResume()
	{
		final Camera camera = RGame.getContext().getCamera();
		setPosition(camera.getCenterX() - RGame.CAMERA_WIDTH * 0.5f, camera.getCenterY() - RGame.CAMERA_HEIGHT * 0.5f);
		super.onResume();
		
		this.primaryButton.setVisible(false);
		this.primaryButton.setEnabled(false);
		this.okayButton.setVisible(false);
		this.okayButton.setEnabled(false);
	}

	@Override
	public void onEnterFinished()
	{
		super.onEnterFinished();
		this.primaryButton.setVisible(true);
		this.primaryButton.setEnabled(true);
		this.okayButton.setVisible(true);
		this.okayButton.setEnabled(true);
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// The countdown runs only while time remains and no child scene, such as OutOfCashDialog,
		// is open.
		if(this.timeLeft > 0 && !this.hasChildScene())
		{
			this.timeLeft -= pSecondsElapsed;
			if(this.timeLeft < 0)
			{
				// Clamping to 0 stops a long frame step from giving the bar a negative width.
				this.timeLeft = 0f;
			}
			
			// The bar width is proportional to the time left: 4 of 10 seconds left gives 40% of
			// the background width.
			this.timerBar.setWidth(this.background.getWidth() * this.timeLeft / GameSession.getReviveCooldown());
			
			if(this.timeLeft <= 0)
			{
				// A timeout takes the cancel path; timeLeft then stays at 0, so later updates skip
				// this block.
				this.back();
			}
		}
	}
}

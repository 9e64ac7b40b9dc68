/*
 * Builds an achievement card whose layout is created once by create and then filled by setData
 * from an Achievement. setData sets the title and description, then picks one of three states. An
 * unfinished achievement shows the progress bar with its progress and goal. A completed but
 * unclaimed one shows an enabled claim button. A claimed one hides the button and reward and shows
 * the completed text. Everything is recentred afterwards. The star indicator animates only when
 * the star count changes between calls, and refresh re-applies the stored achievement.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.StarIndicator;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.scene.AchievementTab;
import com.zensarel.game.zombieage3.utils.Achievement;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;

public class ClaimItem extends PlainCard
{
	private IconLabel rewardIcon;
	private Text completedText;

	private ToggleSprite claimButton;

	private StarIndicator starIcon;
	private Text titleText, descriptionText;

	private ProgressBar progressBar;

	private Achievement data;

	/**
	 * -1 until the first updateStars call; it marks that no count has been shown yet.
	 */
	private int stars;

	/**
	 * Private so that every card goes through create, which runs buildLayout before any setData
	 * call.
	 */
	private ClaimItem(float width, float height)
	{
		super(width, height);
	}

	public static ClaimItem create(AchievementTab owner, float width, float height)
	{
		ClaimItem card = new ClaimItem(width, height);
		card.buildLayout(owner);
		return card;
	}

	private void buildLayout(AchievementTab owner)
	{
		IFont font60 = FontCache.getFont("font60.fnt");
		IFont font50 = FontCache.getFont("font50.fnt");

		starIcon = StarIndicator.create(null, "big_star_2.png", "big_star_1.png", -1, this, 51f * RGame.SCALE_FACTOR);
		starIcon.setPosition(getBoundsWidth() * 0.5f - 125f * RGame.SCALE_FACTOR, 30f * RGame.SCALE_FACTOR);
		// The sentinel makes the first updateStars call set the count without an animation.
		stars = -1;

		titleText = UiFactory.createText("", 50, font60, this, 0, new TextOptions(HorizontalAlign.CENTER));
		titleText.setY(90f * RGame.SCALE_FACTOR);

		descriptionText = UiFactory.createText("", 50, font50, this, 0, new TextOptions(HorizontalAlign.CENTER));
		int lang = RGame.getContext().getGameRef().getLanguage().getCode();
		// Russian text gets a wider wrap (0.95 versus 0.9 of the width). The Y set here only lasts
		// until setData recentres the description.
		if (lang == LanguageManager.Language.RU.getCode())
		{
			descriptionText.setAutoWrapWidth(0.95f * getBoundsWidth());
			descriptionText.setY(130f * RGame.SCALE_FACTOR);
		}
		else
		{
			descriptionText.setAutoWrapWidth(0.9f * getBoundsWidth());
			descriptionText.setY(140f * RGame.SCALE_FACTOR);
		}

		descriptionText.setAutoWrap(AutoWrap.WORDS);

		claimButton = UiFactory.createToggle("b_claim", "b_claim_hold", "b_claim_disable", this, owner, owner);
		claimButton.setY(getBoundsHeight() - 109f * RGame.SCALE_FACTOR);
		// Registering the button with SelectionBar makes it the card's selectable target for
		// controller navigation and simulated clicks.
		addItem(claimButton);

		progressBar = ProgressBar.create("progress_1", "progress_bar_1", null, font50, 0, this);
		// The progress bar shares the button's slot; setData leaves at most one of the two
		// visible.
		progressBar.setY(claimButton.getY() + 6f * RGame.SCALE_FACTOR);

		Text rewardLabel = UiFactory.createText(RES.REWARD, font50, null, 0);
		rewardIcon = IconLabel.createFromText("i_cash2", font50, 0, 3f * RGame.SCALE_FACTOR, this).setTrailIcon(rewardLabel);
		// The reward row sits 15 scaled units below the claim button.
		rewardIcon.setY(claimButton.getY() + claimButton.getHeight() + 15f * RGame.SCALE_FACTOR);

		completedText = UiFactory.createText(RES.COMPLETED, font60, this, 0);
		// The completed text takes the progress bar's slot and is shown only in the claimed state.
		completedText.setY(progressBar.getY());
		UiFactory.centerXAll(getBoundsWidth() * 0.5f, completedText);
	}

	/**
	 * setLayout is reapplied on every call. Example: first call with 2 sets the base count to 2; a
	 * later call with 3 animates to 3; a repeat call with 3 just sets the base count.
	 */
	private void updateStars(int star)
	{
		starIcon.setLayout(0, 55f * RGame.SCALE_FACTOR, 70f * RGame.SCALE_FACTOR, -7f * RGame.SCALE_FACTOR, 3, new float[] { 0, -26f * RGame.SCALE_FACTOR, 0 });

		if (stars < 0)
		{
			starIcon.setBaseCount(star);
		}
		else
		{
			if (stars != star)
			{
				starIcon.animateStar(star);
			}
			else
			{
				starIcon.setBaseCount(star);
			}
		}

		stars = star;
	}

	@Override
	public void setData(Object data)
	{
		// A non-Achievement argument throws ClassCastException at the cast, and null fails at
		// getName.
		this.data = (Achievement) data;

		TextUtils.setTextClamped(titleText, this.data.getName());

		TextUtils.setTextClamped(descriptionText, this.data.getDescription());

		// Centres the description vertically on 160 scaled units using its height after wrapping.
		// At scale 1 with a height of 40, the Y becomes 140.
		descriptionText.setY(160f * RGame.SCALE_FACTOR - descriptionText.getHeight() * 0.5f);

		rewardIcon.setText(this.data.getRewardText());

		// Here "claimed" first holds isCompleted: an unfinished achievement hides the button and
		// shows the progress bar.
		boolean claimed = this.data.isCompleted();
		claimButton.setEnabled(claimed);
		claimButton.setVisible(claimed);
		progressBar.setVisible(!claimed);
		completedText.setVisible(false);
		rewardIcon.setVisible(true);

		if (!claimed)
		{
			progressBar.setPositions(this.data.getProgress(), 0);
			progressBar.setSpeed(this.data.getGoal());
		}
		else
		{
			// For a completed achievement, the button stays enabled and visible only while it is
			// not yet claimed.
			claimed = this.data.isClaimed();
			claimButton.setEnabled(!claimed);

			if (claimed)
			{
				claimButton.setVisible(false);
				rewardIcon.setVisible(false);
				progressBar.setVisible(true);
				progressBar.setPositions(this.data.getProgress(), 0);
				progressBar.setSpeed(this.data.getGoal());
				progressBar.setVisible(false);
				completedText.setVisible(true);
			}
		}

		// Centring runs after the text is set because the widths depend on the content.
		UiFactory.centerXAll(this.getBoundsWidth() * 0.5f, titleText, descriptionText, claimButton);

		// The progress bar is centred by its background width, and the reward row by its content
		// width.
		progressBar.setX((getBoundsWidth() - progressBar.getBackgroundWidth()) * 0.5f);
		rewardIcon.setX((getBoundsWidth() - rewardIcon.getContentWidth()) * 0.5f);

		updateStars(this.data.getStars());
	}

	/**
	 * Identity check that lets the owning tab tell a claim click from other pressable sprites.
	 */
	public boolean isClaimButton(PressableSprite target)
	{
		return target == claimButton;
	}

	public Achievement getAchievement()
	{
		return data;
	}

	/**
	 * Re-applies the stored achievement so that changed progress or claim state shows; does
	 * nothing before the first setData.
	 */
	public void refresh()
	{
		if (this.data != null)
		{
			setData(data);
		}
	}
}

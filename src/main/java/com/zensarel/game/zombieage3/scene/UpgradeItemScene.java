/*
 * A popup that shows one bike's stats and upgrades it for coins. showItem and clearChildScene fill
 * the widgets through populateItem, which always shows the upgrade time. It shows either the cost
 * and an enabled upgrade button or a rank note, depending on whether the bike's next level value
 * is at or below the session's current level. upgradeItem either opens NotEnoughDialog with the
 * coin shortfall and an UpgradeItemCallback that retries it, or deducts the cost, applies the
 * upgrade and closes through back().
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AudioManager;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.BikeUpgradePanel;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.ui.card.CardView;
import com.zensarel.game.zombieage3.utils.CountdownTimer;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class UpgradeItemScene extends BasePopup
{
	private BikeUpgradePanel itemView;
	private ToggleSprite actionButton;
	private Text timeText;
	private float centerX;

	private IconLabel costLabel;
	/**
	 * When set and still counting down, upgradeItem returns without doing anything.
	 */
	private CountdownTimer busyTimer;

	private Text noteText;
	private Text limitedRankText;
	/**
	 * The bike last passed to populateItem. It is null until then, and while it is null
	 * upgradeItem and clearChildScene skip it.
	 */
	private Bike item;
	private Sprite noteBg;

	public UpgradeItemScene()
	{
		super(87);
	}

	/**
	 * Refreshes the bike-dependent widgets and returns this for chaining. With soft true it clears
	 * the info rows first, and every call here passes false.
	 */
	private UpgradeItemScene populateItem(Bike b, boolean soft)
	{
		this.item = b;
		if (soft)
		{
			itemView.resetRows();
		}

		itemView.updateStats(item);

		// The frame marks the bike that the bike manager holds as selected. With no current bike, -1
		// is compared instead.
		final Bike bikeInShop = GameSession.getInstance().getBikeManager().getSelectedBike();
		final int bikeId = bikeInShop != null ? bikeInShop.getId() : -1;
		if (bikeId == item.getId())
		{
			itemView.getIcon().setFrameStyle(true);
		}
		else
		{
			itemView.getIcon().setFrameStyle(false);
		}

		TextUtils.setFormattedText(messageText, RES.upgrade_weapon_header, item.getName(), item.getDisplayLevel());
		UiFactory.centerXAll(background.getWidth() * 0.5f, messageText);

		final int level = GameSession.getInstance().getCurrentLevel();
		final int rank = item.getNextLevelValue();
		// Unlike training, the upgrade time is formatted and shown whether or not the rank allows
		// the upgrade.
		long millis = TimeFormat.secondsToMillis(item.getUpgradeTime());
		TextUtils.setFormattedText(timeText, RES.upgrade_weapon_time, TimeFormat.formatDuration(millis));
		timeText.setX(centerX - timeText.getWidth() * 0.5f);

		if (rank <= level)
		{
			actionButton.setEnabled(true);
			noteBg.setVisible(false);
			costLabel.setVisible(true);
			// The coin icon is set again on each refresh before the amount and colour are updated.
			costLabel.setLeadIconTexture("i_coin2");

			updateCost(item.getMaxUpgrades());
		}
		else
		{
			actionButton.setEnabled(false);
			noteBg.setVisible(true);
			costLabel.setVisible(false);

			TextUtils.setFormattedText(limitedRankText, RES.upgrade_bike_limited_rank, rank);

			// Centres the note and the rank text as one row with a 12*scale gap. With a note width
			// of 800 and text widths of 100 and 200 at scale 1, the row starts at 244.
			float startX = (noteBg.getWidth()
					- (noteText.getWidth() + 12 * RGame.SCALE_FACTOR + limitedRankText.getWidth())) * 0.5f;
			noteText.setX(startX);
			limitedRankText.setX(startX + noteText.getWidth() + 12 * RGame.SCALE_FACTOR);
		}

		return this;
	}

	private void updateCost(int cost2)
	{
		costLabel.setAmountAndColor(cost2, IconLabel.pickColor(cost2, GameSession.getInstance().getCoinValue()));
		costLabel.setPosition(actionButton.getX() + (actionButton.getWidth() - costLabel.getContentWidth()) * 0.5f,
				actionButton.getY() - costLabel.getContentHeight());
	}

	final void upgradeItem()
	{
		if (item == null || (busyTimer != null && busyTimer.getRemaining() > 0))
		{
			return;
		}

		// Disabled before either branch. populateItem re-enables it when the rank allows, either
		// below or through clearChildScene after the dialog.
		actionButton.setEnabled(false);

		final int cost = item.getMaxUpgrades();
		// The shortfall in coins. A cost of 300 with 250 coins gives 50 and opens the dialog. A
		// value of 0 or less pays directly.
		final int starsNeeded = cost - GameSession.getInstance().getCoinValue();
		if (starsNeeded > 0)
		{
			SceneManager.findSceneByClass(NotEnoughDialog.class)
					.setAmounts(starsNeeded, 0, new UpgradeItemCallback(this))
					.showSceneWithCallback(UpgradeItemScene.this, false, null);
		}
		else
		{
			// The cost is deducted before populateItem, so the cost colour is computed against the
			// reduced balance.
			GameSession.getInstance().addCash(-cost);
			AudioManager.playSoundOnce(53);

			populateItem(item, false);
			item.applyUpgrade();

			// Closes through the regular back(), which this class does not restrict the way
			// TrainHeroScene does.
			back();
		}
	}

	@Override
	public FocusManager getFocusManager()
	{
		FocusManager focus = super.getFocusManager();

		// Only the previous index is set, and no wrap is applied, unlike the training popup.
		focus.getGroup(0).getGroup(0)
				.applyPrevIndex(FocusNode.ANY);

		return focus;
	}

	public UpgradeItemScene showItem(Bike b)
	{
		return populateItem(b, false);
	}

	@Override
	public void onClick(PressableSprite pButtonSprite)
	{
		if (pButtonSprite == primaryButton)
		{
			back();
		}
		else if (pButtonSprite == actionButton)
		{
			upgradeItem();
		}
	}

	@Override
	protected void initUi()
	{
		background = createBigBackground();
		primaryButton = UiFactory.createToggle("b_close", "b_close_hold", background, this, this);
		primaryButton.setPosition(background.getWidth() / 2 - primaryButton.getWidth() / 2,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

		messageText = UiFactory.createText("", RES.upgrade_weapon_header.length() + 50,
				FontCache.getFont("font80.fnt"), background, 0);
		messageText.setY(12 * RGame.SCALE_FACTOR);

		itemView = new BikeUpgradePanel();
		CardView cardView = itemView.getIcon();
		background.attachChild(cardView);

		IEntity infoPanel = itemView.getRoot();
		background.attachChild(infoPanel);

		cardView.setPosition(60 * RGame.SCALE_FACTOR, 75 * RGame.SCALE_FACTOR);
		// Stored so that populateItem can re-centre the time text under the card.
		centerX = cardView.getX() + cardView.getWidth() * 0.5f;
		infoPanel.setPosition(cardView.getX() + cardView.getWidth() + 99 * RGame.SCALE_FACTOR,
				cardView.getY() + 21 * RGame.SCALE_FACTOR);

		IFont font = FontCache.getFont("font50.fnt");

		timeText = UiFactory.createText(RES.upgrade_weapon_time, RES.upgrade_weapon_time.length() + 15,
				FontCache.getFont("font60.fnt"), background, 0);
		timeText.setPosition(centerX - timeText.getWidth() * 0.5f,
				cardView.getY() + cardView.getHeight() + 18 * RGame.SCALE_FACTOR);

		actionButton = setSecondaryButton(UiFactory.createToggle("b_upgrade", "b_upgrade_hold", background, this, this));
		actionButton.setPosition(background.getWidth() - actionButton.getWidth() - 49 * RGame.SCALE_FACTOR,
				background.getHeight() - 72 * RGame.SCALE_FACTOR - actionButton.getHeight());

		costLabel = IconLabel.createFromText("i_coin2.png", font, 0, 3 * RGame.SCALE_FACTOR, background);

		// rank requirement note
		noteBg = UiFactory.createSprite("bg_note", background);
		noteBg.setWidth(background.getWidth());
		noteBg.setY(251 * RGame.SCALE_FACTOR);

		limitedRankText = UiFactory.createText(RES.upgrade_weapon_limited_rank,
				RES.upgrade_weapon_limited_rank.length() + 10, font, noteBg, 0);
		limitedRankText.setY(17 * RGame.SCALE_FACTOR);

		noteText = UiFactory.createText(RES.note, FontCache.getFont("font70.fnt"), noteBg, 0);
		noteText.setY(9 * RGame.SCALE_FACTOR);
	}

	@Override
	public void clearChildScene()
	{
		// Repopulates before delegating, so the cost colour and the button state follow any coin
		// change made in a child dialog.
		if (item != null)
		{
			populateItem(item, false);
		}

		super.clearChildScene();
	}
}

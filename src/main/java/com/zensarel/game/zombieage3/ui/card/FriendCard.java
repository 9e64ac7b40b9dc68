/*
 * A friend slot card that changes layout through setState3. It has a main or select view with a
 * character preview, a waiting view with a countdown and a speed-up cost, an invite view, a
 * Facebook sign-in help view and a room unlock view. Use create(), since buildLayout makes every
 * child and the constructor alone leaves them unset. loadCharacter binds an UpgradableItem, fills
 * the preview and avatar, and picks the waiting or select state. onManagedUpdate then drives
 * updateTimer each frame to refresh the countdown and to return to the main state when the
 * timestamp runs out.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.controller.focus.PointerTarget;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FacebookUtil;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.UpgradableItem;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class FriendCard extends PlainCard implements PressableSprite.ClickListener
{
	/**
	 * State ids accepted by setState3. MAIN and SELECT share one layout and differ only in the
	 * preview's frame style.
	 */
	public static final int STATE_MAIN = 0;
	public static final int STATE_SELECT = 1;
	public static final int STATE_HELP = 2;
	public static final int STATE_ROOM = 3;
	public static final int STATE_WAITING = 4;
	public static final int STATE_NEED_MORE = 5;

	/**
	 * Tags given to the buttons in buildLayout, so the click listener passed to create can tell
	 * the buttons apart.
	 */
	public static final int TAG_INVITE = 1001;
	public static final int TAG_FACEBOOK = 1002;
	public static final int TAG_SPEEDUP = 1003;
	public static final int TAG_UNLOCK = 1004;
	public static final int TAG_SELECT = 1005;

	private UpgradableItem character;

	// main state
	private IEntity mainContainer;
	private IEntity mainGroup;
	private IEntity inviteGroup;
	private IEntity speedupGroup;
	private CardView characterCard;
	private Text titleText;
	private Text rankText;
	private ToggleSprite selectButton;
	private ToggleSprite inviteButton;
	private ToggleSprite speedupButton;
	private IconLabel cashLabel;

	// help state
	private IEntity helpContainer;
	private Text helpRewardText;
	private ToggleSprite facebookButton;

	// room
	private IEntity roomContainer;
	private Text roomTitleText;
	private Text roomUnlockText;
	private ToggleSprite unlockButton;
	private IconLabel roomCashLabel;

	// facebook avatar
	BaseSprite avatar;
	private Sprite avatarFrame;

	/**
	 * Set once NEED_MORE has loaded the default hero and weapon into the preview; loadCharacter
	 * clears it.
	 */
	private boolean characterLoaded;

	// timer
	private float readyTimer;
	/**
	 * Set on entering STATE_WAITING and cleared by updateTimer once the item reports not ready.
	 * readyTimer adds up elapsed seconds between once-per-second refreshes.
	 */
	private boolean waiting;

	public FriendCard(float pWidth, float pHeight)
	{
		super(pWidth, pHeight);
	}

	public static FriendCard create(float pWidth, float pHeight,
			Scene scene, PressableSprite.ClickListener listener)
	{
		FriendCard i = new FriendCard(pWidth, pHeight);
		i.buildLayout(scene, listener);
		return i;
	}

	/**
	 * Disables a button whose local origin lies below the camera's height in scene coordinates.
	 * That is where setGroupVisible moves hidden groups (y = 2 × CAMERA_HEIGHT). A button exactly
	 * at CAMERA_HEIGHT stays enabled.
	 */
	private void updateButtonVisibility(ToggleSprite sprite)
	{
		float y = sprite.convertLocalToSceneCoordinates(0, 0)[1];

		boolean visible = !(y > RGame.CAMERA_HEIGHT);

		sprite.setEnabled(visible);
	}

	/**
	 * Titles of up to 15 characters are shown whole. A longer title is cut from its first space
	 * (or from 0 if it has none) to at most getCharactersMaximum() - 8 characters beyond that
	 * point. For example, with a maximum of 20, "Big Bad Zombie Hunter" (21 chars, first space at
	 * 3) becomes substring(3, 15) = " Bad Zombie ".
	 */
	private void setTitle(String pText, int limit)
	{
		if (pText.length() <= 15)
		{
			TextUtils.setTextClamped(titleText, pText);
		}
		else
		{
			int firstSpaceIdx = pText.indexOf(" ");
			if (firstSpaceIdx < 0)
			{
				firstSpaceIdx = 0;
			}

			int maxLeng = Math.min(pText.length(), firstSpaceIdx
					+ titleText.getCharactersMaximum() - 8);

			pText = pText.substring(firstSpaceIdx, maxLeng);

			TextUtils.setTextClamped(titleText, pText);
		}
		UiFactory.centerXAll(getBoundsWidth() * 0.5f, titleText);
	}

	private void buildLayout(Scene canvas, PressableSprite.ClickListener listener)
	{
		// font
		IFont fontTitle = FontCache.getFont("font60.fnt");
		IFont fontCash = FontCache.getFont("sfont50.fnt");
		IFont fontBody = FontCache.getFont("font50.fnt");

		// Three containers (main, help, room) each hold one state's layout. The main container is
		// split further into select, speed-up and invite groups, which setState3 toggles.
		mainContainer = new Entity();

		mainGroup = new Entity();
		speedupGroup = new Entity();
		inviteGroup = new Entity();

		mainContainer.attachChild(mainGroup);
		mainContainer.attachChild(speedupGroup);
		mainContainer.attachChild(inviteGroup);

		titleText = UiFactory.createText("", 20, fontTitle, mainContainer, 0);
		titleText.setY(10 * RGame.SCALE_FACTOR);

		// character card
		characterCard = new CardView(
				TextureCache.getRegion("char_frame2.png"));

		characterCard.setMode(0);

		// Centres the preview card, then shifts it 12 scaled units left.
		characterCard.setPosition(
				getBoundsWidth() / 2 - characterCard.getWidth() / 2
						- 12 * RGame.SCALE_FACTOR, 55 * RGame.SCALE_FACTOR);

		mainContainer.attachChild(characterCard);

		characterCard.setStarsEnabled(false);
		characterCard.setSelectPending(false);

		rankText = UiFactory.createText("", 20, fontCash, characterCard);
		rankText.setZIndex(0);
		characterCard.sortChildren(true);

		selectButton = UiFactory.createToggle("b_select", "b_select_hold", mainGroup, canvas,
				listener);

		speedupButton = UiFactory.createToggle("b_speedup", "b_speedup_hold",
				speedupGroup, canvas, listener);

		cashLabel = IconLabel.createFromText("i_cash2", fontBody, 0, 3
				* RGame.SCALE_FACTOR, speedupGroup);

		/// invite group
		Text needMoreText = UiFactory.createText(RES.friend_need_more_invite,
				fontBody, inviteGroup, 0);

		inviteButton = UiFactory.createToggle("b_invite", "b_invite_hold", inviteGroup,
				canvas, listener);

		UiFactory.centerXAll(getBoundsWidth() * 0.5f, selectButton, speedupButton,
				inviteButton, needMoreText);

		// The select, speed-up and invite buttons share one slot 12 scaled units above the bottom
		// edge. setState3 shows only one of their groups at a time. The need-more text sits
		// directly above the invite button.
		selectButton.setY(getBoundsHeight() - selectButton.getHeight() - 12
				* RGame.SCALE_FACTOR);
		speedupButton.setY(selectButton.getY());
		inviteButton.setY(selectButton.getY());
		needMoreText.setY(inviteButton.getY() - needMoreText.getHeight());

		/// help group
		helpContainer = new Entity();

		Text helpTitle = UiFactory.createText(RES.friend_need_help_title,
				fontTitle, helpContainer, 0);
		Text helpText1 = UiFactory.createText(RES.friend_need_help_signin,
				fontBody, helpContainer, 0, new TextOptions(HorizontalAlign.CENTER));

		facebookButton = UiFactory.createToggle("b_facebook_signin.png", "b_facebook_signin_hold.png",
				helpContainer, canvas, listener);
		
		String amount = TimeFormat.formatWithCommas(GameSession.getFriendRewardAmount());
		String helpText = TextUtils.format(
				RES.friend_need_help_signin_reward, amount);
		
		helpRewardText = UiFactory.createText(helpText, fontBody, helpContainer, 0,
				new TextOptions(HorizontalAlign.CENTER));
		
		// Places the cash icon just left of where the amount starts in the reward text: x is the
		// measured width of the text before the amount, minus the coin width. When the amount is
		// at index 0 or not found (-1), x falls back to 84 scaled units.
		int idx = helpText.indexOf(amount);
		float coinX = 84 * RGame.SCALE_FACTOR;
		
		Sprite coin = UiFactory.createSprite("i_cash2", helpRewardText);
		
		if(idx > 0)
		{
			coinX = FontUtils.measureText(helpRewardText.getFont(),
					helpText.subSequence(0, idx)) - coin.getWidth();
		}
		
		coin.setPosition(coinX, -3 * RGame.SCALE_FACTOR);
				
		helpTitle.setY(10 * RGame.SCALE_FACTOR);
		helpText1.setY(60 * RGame.SCALE_FACTOR);
		facebookButton.setY(150 * RGame.SCALE_FACTOR);
		helpRewardText.setY(220 * RGame.SCALE_FACTOR);

		UiFactory.centerXAll(getBoundsWidth() * 0.5f, helpTitle, helpText1,
				facebookButton, helpRewardText);

		/// room
		roomContainer = new Entity();

		roomTitleText = UiFactory.createText("", RES.friend_room_title.length()
				+ 10, fontTitle, roomContainer, 0);
		roomUnlockText = UiFactory.createText("", RES.friend_room_unlock.length()
				+ 20, fontBody, roomContainer, 0, new TextOptions(HorizontalAlign.CENTER));
		
		roomCashLabel = IconLabel.createFromText("i_cash2.png", fontBody, 0,
				3 * RGame.SCALE_FACTOR, roomContainer);
		
		unlockButton = UiFactory.createToggle("b_unlock", "b_unlock_hold",
				roomContainer, canvas, listener);

		unlockButton.setPosition(getBoundsWidth() / 2 - unlockButton.getWidth() / 2,
				260 * RGame.SCALE_FACTOR);

		roomTitleText.setY(10 * RGame.SCALE_FACTOR);
		roomUnlockText.setY(100 * RGame.SCALE_FACTOR);
		unlockButton.setY(260 * RGame.SCALE_FACTOR);

		// attach to this
		attachChild(mainContainer);
		attachChild(helpContainer);
		attachChild(roomContainer);

		// facebook
		avatar = new BaseSprite(
				TextureCache.getRegion("i_avatar_default.png"), RGame.vbo);

		attachChild(avatar);

		avatarFrame = new Sprite(0, 0,
				TextureCache.getRegion("friend_frame.png"), RGame.vbo);

		attachChild(avatarFrame);

		// The avatar frame overlaps the preview's right edge by 60% of its own width and sits 15
		// scaled units below the preview's top. The avatar is inset 1.5 scaled units inside the
		// frame.
		avatarFrame.setPosition(characterCard.getX() + characterCard.getWidth()
				- avatarFrame.getWidth() * 0.6f, characterCard.getY() + 15
				* RGame.SCALE_FACTOR);

		avatar.setPosition(avatarFrame.getX() + 1.5f * RGame.SCALE_FACTOR,
				avatarFrame.getY() + 1.5f * RGame.SCALE_FACTOR);

		// button tags
		inviteButton.setTag(TAG_INVITE);
		selectButton.setTag(TAG_SELECT);
		speedupButton.setTag(TAG_SPEEDUP);
		unlockButton.setTag(TAG_UNLOCK);
		facebookButton.setTag(TAG_FACEBOOK);

		// Starting in STATE_MAIN hides the help and room containers and sets which buttons are
		// enabled.
		setState3(STATE_MAIN);

		addItem((PointerTarget) inviteButton);
		addItem((PointerTarget) selectButton);
		addItem((PointerTarget) speedupButton);
		addItem((PointerTarget) unlockButton);
		addItem((PointerTarget) facebookButton);
	}

	/**
	 * Hiding sets visibility to false and moves the entity to y = 2 × CAMERA_HEIGHT; showing sets
	 * y back to 0. A group's own y is therefore overwritten on every call and cannot hold layout.
	 */
	private void setGroupVisible(boolean visible, IEntity... entities)
	{
		for (int i = 0; i < entities.length; i++)
		{
			IEntity iEntity = entities[i];
			iEntity.setVisible(visible);
			iEntity.setY(visible ? 0 : RGame.CAMERA_HEIGHT * 2);
		}
	}

	/**
	 * Does nothing without a bound character, or when the item is neither ready nor waiting.
	 * readyTimer allows one refresh per elapsed second, and subtracting 1 keeps the remainder: dt
	 * 0.4 three times gives 1.2, so the third call refreshes and leaves 0.2. A refresh either
	 * returns to STATE_MAIN when the timestamp is 0 or less, or shows the remaining time as the
	 * rank and updates the speed-up cost.
	 */
	private void updateTimer(float dt)
	{
		if (character != null)
		{
			boolean ready = character.isReady();

			if (ready || waiting)
			{
				boolean update = false;

				readyTimer += dt;

				if (readyTimer >= 1)
				{
					readyTimer -= 1;
					update = true;
				}

				// while waiting on an item that is not ready, refresh every frame
				if (update || (!ready && waiting))
				{
					long timestamp = character.getTimestamp();

					if (timestamp <= 0)
					{
						moveSelection(false);
					}
					else
					{
						characterCard.setRank(TimeFormat
								.formatDuration(timestamp));

						updateCost(character.getCount());
					}
				}
			}

			// Because waiting is cleared here, the refresh for a not-ready item happens only on
			// the first call after entering STATE_WAITING. Later refreshes need isReady() to be
			// true.
			if (!ready)
			{
				waiting = false;
			}
		}
	}

	/**
	 * The colour comes from IconLabel.pickColor comparing the cost with the player's cash. The
	 * label is centred over the speed-up button and sits directly above it.
	 */
	private void updateCost(int cost)
	{
		cashLabel.setAmountAndColor(cost, IconLabel.pickColor(cost,
				GameSession.getInstance().getCashValue()));

		cashLabel.setX(speedupButton.getX()
				+ (speedupButton.getWidth() - cashLabel.getContentWidth())
				* 0.5f);
		cashLabel.setY(speedupButton.getY() - cashLabel.getContentHeight());
	}

	/**
	 * true shows STATE_SELECT with the deselect images on the select button; false returns to
	 * STATE_MAIN with the select images.
	 */
	private void moveSelection(boolean selected)
	{
		if (selected)
		{
			setState3(STATE_SELECT);

			selectButton.setRegions(
					UiFactory.createImageOrNull("b_deselect"), UiFactory
							.createImageOrNull("b_deselect_hold"));
		}
		else
		{
			setState3(STATE_MAIN);

			selectButton.setRegions(UiFactory.createImageOrNull("b_select"),
					UiFactory.createImageOrNull("b_select_hold"));
		}
	}

	private void setRank(int rank)
	{
		TextUtils.setFormattedText(rankText, RES.rank_format, rank);
		UiFactory.centerXAll(characterCard.getWidth() * 0.5f, rankText);
		rankText.setY(characterCard.getRankY());
		rankText.setVisible(true);
	}

	/**
	 * Each call first hides all three containers, deactivates the preview and resets the avatar's
	 * tint and visibility. It then shows only what the chosen state needs. An unknown state leaves
	 * all three containers hidden. Buttons are enabled or disabled at the end from their final
	 * scene positions.
	 */
	public void setState3(int state)
	{
		rankText.setVisible(true);

		setGroupVisible(false, mainContainer, helpContainer, roomContainer);

		characterCard.setActive(false);
		avatar.setColor(1, 1, 1);
		avatar.setVisible(true);
		avatarFrame.setVisible(true);

		switch (state)
		{
		case STATE_MAIN:
		case STATE_SELECT:

			setGroupVisible(true, mainContainer);
			setGroupVisible(false, speedupGroup, inviteGroup);
			setGroupVisible(true, mainGroup);

			break;

		case STATE_HELP:

			avatar.setVisible(false);
			avatarFrame.setVisible(false);

			setGroupVisible(true, helpContainer);

			// The sign-in reward line is shown only when the friend data has at least one VIP
			// slot.
			if (GameSession.getInstance().getDataManager()
					.getFriendData().getVipSlotCount() > 0)
			{
				helpRewardText.setVisible(true);
			}
			else
			{
				helpRewardText.setVisible(false);
			}

			break;

		case STATE_ROOM:

			avatar.setVisible(false);
			avatarFrame.setVisible(false);

			setGroupVisible(true, roomContainer);

			break;

		case STATE_WAITING:
			waiting = true;

			// Passing one full second makes updateTimer refresh the countdown and cost at once.
			updateTimer(1);

			rankText.setVisible(false);

			setGroupVisible(true, mainContainer);
			setGroupVisible(false, mainGroup, inviteGroup);
			setGroupVisible(true, speedupGroup);
			characterCard.setSubtitle(RES.friend_ready_in);

			characterCard.setActive(true);
			// Dims the avatar to 30% while the friend is not ready.
			avatar.setColor(0.3f, 0.3f, 0.3f);

			break;

		case STATE_NEED_MORE:
			avatar.setVisible(false);
			avatarFrame.setVisible(false);

			// Loads the default hero and a copy of the default gun once. loadCharacter clears the
			// flag, so the next NEED_MORE reloads after another character was shown.
			if (!characterLoaded)
			{
				characterLoaded = true;
				characterCard.setUnit(GameSession.getInstance()
						.getHeroManager().getFirstHero(), 1);

				WeaponStats weapon = GameSession.getInstance()
						.getWeaponBag().getFirstWeapon().copyGun();
				characterCard.setItem(weapon);

			}

			// In this state the rank shows the player's current level.
			setRank(GameSession.getInstance().getCurrentLevel());

			setGroupVisible(true, mainContainer);
			setGroupVisible(false, speedupGroup, mainGroup);
			setGroupVisible(true, inviteGroup);

			TextUtils.setTextClamped(titleText, RES.friend_need_more_title);
			UiFactory.centerXAll(getBoundsWidth() * 0.5f, titleText);
			break;
		}

		DebugLog.logInfo("FriendCard::setState() - state = ", state);

		if (state == STATE_SELECT)
		{
			characterCard.setFrameStyle(true);
		}
		else
		{
			characterCard.setFrameStyle(false);
		}

		updateButtonVisibility(inviteButton);
		updateButtonVisibility(selectButton);
		updateButtonVisibility(speedupButton);
		updateButtonVisibility(unlockButton);
		updateButtonVisibility(facebookButton);
	}

	@Override
	public void onClick(PressableSprite button)
	{
	}

	/**
	 * Fills the preview from the item's type, variant and slot weapon, and resets the avatar to
	 * the default image. It then enters STATE_WAITING if the item's timestamp is positive, and
	 * otherwise the select or main state. The avatar key is the item's name text: a cached texture
	 * is applied at once, and otherwise FacebookUtil loads it and AvatarLoadCallback applies it
	 * later.
	 */
	public void loadCharacter(UpgradableItem pChar, boolean selected)
	{
		character = pChar;

		DebugLog.logInfo("FriendCard::loadCharacter() charId", pChar.getType());

		characterCard.setUnit(Hero.findByType(pChar.getType()), pChar.getVariant());
		WeaponStats weapon = GameSession.getInstance().getWeaponBag()
				.getWeaponById(pChar.getSlot()).copyGun();
		characterCard.setItem(weapon);
		characterLoaded = false;

		setTitle(pChar.getDataText(), pChar.getVariant());

		String key = pChar.getNameText();
		avatar.setTextureRegion(TextureCache.getRegion("i_avatar_default.png"));

		// setup state
		setRank(character.getTier());
		if (pChar.getTimestamp() > 0)
		{
			setState3(STATE_WAITING);
		}
		else
		{
			moveSelection(selected);
		}

		// facebook avatar
		if (TextureCache.getRegion(key) != null)
		{
			avatar.setTextureRegion(TextureCache.getRegion(key));

			ITextureRegion tr = TextureCache
					.getRegion("i_avatar_default.png");
			// Resized to the default avatar's size so it fits inside avatarFrame.
			avatar.setSize(tr.getWidth(), tr.getHeight());
		}
		else
		{
			FacebookUtil fu = FacebookUtil.getInstance();
			fu.loadAvatar(key, new AvatarLoadCallback(this, key));
		}
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);

		updateTimer(pSecondsElapsed);
	}

	/**
	 * Select, speed-up, invite and unlock count as action buttons; the Facebook sign-in button
	 * does not.
	 */
	public boolean isActionButton(IEntity entity)
	{
		return entity == selectButton || entity == speedupButton
				|| entity == inviteButton || entity == unlockButton;
	}

	/**
	 * Fills the room view for a level. The title shows the level, and the unlock line shows the
	 * value from GameSession.findLevelForValue. The cash label shows RewardCalculator's level
	 * bonus, coloured against the player's cash and placed directly above the unlock button.
	 */
	public void setRoomLevel(int level)
	{
		int cost = GameSession.findLevelForValue(level);

		TextUtils.setFormattedText(roomTitleText, RES.friend_room_title, level);

		TextUtils.setFormattedText(roomUnlockText, RES.friend_room_unlock, cost);

		int amount = RewardCalculator.calcLevelBonus(level);

		roomCashLabel.setAmountAndColor(amount, IconLabel.pickColor(amount,
				GameSession.getInstance().getCashValue()));

		roomCashLabel.setX(getBoundsWidth() * 0.5f - roomCashLabel.getContentWidth()
				* 0.5f);
		roomCashLabel.setY(unlockButton.getY() - roomCashLabel.getContentHeight());
		
		UiFactory.centerXAll(getBoundsWidth() * 0.5f, roomTitleText, roomUnlockText);
	}

	/**
	 * Returns the item bound by loadCharacter, or null before any load.
	 */
	public UpgradableItem syncItemStates()
	{
		return character;
	}
	
	public void isSelectionValid()
	{
		return;
	}
}

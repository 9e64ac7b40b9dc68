/*
 * Shows one FreeOffer as a card with a name, a framed avatar, info text, a cost label and a watch
 * button. The constructor builds and positions these children once. bind() then fills them from an
 * offer and stores the selection callback. onClick ignores presses until an offer is bound. A
 * watch press calls activate() on the offer, and only when that returns true is the bound offer
 * passed to the callback. onAttach registers the frame and the watch button as touch areas of the
 * scene.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.controller.focus.PointerTarget;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.FreeOffer;
import com.zensarel.game.zombieage3.hud.IconLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.quest.Goal;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;

public class CharacterCard2 extends PlainCard implements PressableSprite.ClickListener
{
	protected Text nameText;
	private Sprite frame;
	protected BaseSprite avatar;
	protected Text infoText;
	protected ToggleSprite watchButton;
	protected IconLabel costIcon;

	private FreeOffer character;
	private Callback<FreeOffer> onSelected;

	public CharacterCard2(float pWidth, float pHeight)
	{
		super(pWidth, pHeight);

		nameText = UiFactory.createText("", 20, FontCache.getFont("font60.fnt"),
				this, 0);

		nameText.setY(9 * RGame.SCALE_FACTOR);

		watchButton = UiFactory.createToggle("b_watch", "b_watch_hold", this, null, this);
		addItem((PointerTarget) watchButton);

		frame = UiFactory.createSprite("basic_frame_2", this);
		UiFactory.centerXAll(getBoundsWidth() * 0.5f, frame);
		frame.setY(48 * RGame.SCALE_FACTOR);
		
		// The avatar is a child of the frame, so its position is relative to the frame and it
		// moves with it.
		avatar = UiFactory.createImage("i_zensarel.png", frame);
		
		infoText = UiFactory.createText("", 80, FontCache.getFont("font50.fnt"), this, 0, new TextOptions(HorizontalAlign.CENTER));
		infoText.setY(162 * RGame.SCALE_FACTOR);

		costIcon = IconLabel.createFromText("i_cash2",
				FontCache.getFont("font50.fnt"), 0,
				RGame.SCALE_FACTOR * 3, this);

		UiFactory.centerXAll(getBoundsWidth() * 0.5f, watchButton);
		
		// The watch button sits 12 scaled units above the bottom edge, and the cost label 42
		// scaled units above the button's top. For example, with SCALE_FACTOR 1, height 300 and a
		// 60-high button, the button's y is 228 and the cost label's y is 186.
		watchButton.setY(pHeight - watchButton.getHeight() - 12 * RGame.SCALE_FACTOR);
		costIcon.setY(watchButton.getY() - 42 * RGame.SCALE_FACTOR);
	}

	/**
	 * A true tag shows the coin icon and false shows cash. The label is then re-centred across
	 * getBoundsWidth() for the new width.
	 */
	protected void setCost(int cost, boolean tag)
	{
		if (tag)
		{
			costIcon.setLeadIconTexture("i_coin2");
		}
		else
		{
			costIcon.setLeadIconTexture("i_cash2");
		}
		costIcon.setAmount(cost);

		// Centres the label by its content width. For example, a bounds width of 200 and content
		// 80 wide give x = 60.
		costIcon.setX((getBoundsWidth() - costIcon.getContentWidth()) * 0.5f);
	}

	@Override
	public void onClick(PressableSprite button)
	{
		if (button == watchButton)
		{
			if (character != null)
			{
				// The callback fires only when activation succeeds; a failed activate() leaves the
				// card as it was.
				boolean ok = character.activate();
				if(ok)
				{	
					if(onSelected != null)
					{
						onSelected.onCallback(isSelectionValid());
					}
				}
			}
		}
	}
		
	public void bind(FreeOffer character, Callback<FreeOffer> onSelected)
	{
		this.character = character;	
		this.onSelected = onSelected;
		
		TextUtils.setTextClamped(nameText, character.getName());
		UiFactory.centerXAll(getBoundsWidth() * 0.5f, nameText);
				
		// The offer's subtitle string is used as the TextureCache key for the avatar image.
		avatar.setTextureRegion(TextureCache.getRegion(character.getSubtitle()));
		
		Goal goal = character.getReward();
		if(goal != null)
		{
			costIcon.setVisible(true);
			// A goal of type 0 selects the coin icon and any other type selects cash; with no
			// reward goal the cost label is hidden.
			setCost(goal.getCount(), goal.getType() == 0);	
		}
		else
		{
			costIcon.setVisible(false);
		}
		
		// When isDone() is true, the normal and third regions both use the state image.
		// Otherwise the primary and secondary images are used, with the state image third.
		if(character.isDone())
		{
			watchButton.setAllRegions(UiFactory.createImageOrNull(character.getStateImage()),
					UiFactory.createImageOrNull(character.getSecondaryImage()),
					UiFactory.createImageOrNull(character.getStateImage()));
		}
		else
		{
			watchButton.setAllRegions(UiFactory.createImageOrNull(character.getPrimaryImage()),
					UiFactory.createImageOrNull(character.getSecondaryImage()),
					UiFactory.createImageOrNull(character.getStateImage()));
		}
		
		// Re-centred because the new button regions may have a different width.
		UiFactory.centerXAll(getBoundsWidth() * 0.5f, watchButton);
		
		setInfo(character.getLabel());	
	}
	
	protected void setInfo(String info)
	{
		TextUtils.setTextClamped(infoText, info);
		
		UiFactory.centerXAll(getBoundsWidth() * 0.5f, infoText);
	}
	
	@Override
	public void onAttach(Scene canvas)
	{
		// Only the frame and the watch button are registered here, so the scene routes touches on
		// this card to those two.
		canvas.registerTouchArea(frame);
		canvas.registerTouchArea(watchButton);
	}
	
	/**
	 * Returns the bound offer, or null before bind. onClick hands this to the selection callback.
	 */
	public FreeOffer isSelectionValid()
	{
		return character;
	}
}

/*
 * A two-state sprite button holding an on texture region, an off texture region and a text label;
 * setActive shows one region and records the state. create builds the button with the off image,
 * loads both regions and the label, then attaches the click listener, so a new button starts off.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class ToggleButton extends PressableSprite
{	
	private ITextureRegion onTexture, offTexture;
	private Text label;
	private boolean on;
	
	public ToggleButton(ITextureRegion textureRegion)
	{
		super(0, 0, textureRegion, 1, 1, RGame.vbo);
	}
	
	public static ToggleButton create(String onKey, String offKey, String title, IFont font, ClickListener listener) 
	{
		ToggleButton button = new ToggleButton(
				UiFactory.createImageOrNull(offKey));
		button.init(onKey, offKey, title, font);
		button.setListener(listener);
		return button;
	}

	private void init(String onKey, String offKey, String title, IFont font)
	{
		onTexture = UiFactory.createImageOrNull(onKey);
		offTexture = UiFactory.createImageOrNull(offKey);
		label = UiFactory.createText(title, 50, font, this, 0xFFFFFF
				, new TextOptions(HorizontalAlign.CENTER));
	}

	public ToggleButton setTextures(String onKey, String offKey)
	{
		// The current state is read by comparing region references before the regions are
		// replaced. setActive then reapplies it, so the button keeps its on or off state with the
		// new images.
		boolean isOn = getTextureRegion() == onTexture;
		onTexture = UiFactory.createImageOrNull(onKey);
		offTexture = UiFactory.createImageOrNull(offKey);
		setActive(isOn);
		return this;
	}
	
	public ToggleButton setLabel(String text, boolean center) 
	{
		TextUtils.setTextClamped(label, text);
		
		if (center)
		{
			UiFactory.alignTo(label, this, 0);
		}
		else
		{
			// An uncentered label sits in the bottom-right corner, inset 6 scaled units from the
			// right edge and 4.5 from the bottom.
			label.setPosition(getWidth() - label.getWidth() - 6* RGame.SCALE_FACTOR, 
					getHeight() - label.getHeight() - 4.5f* RGame.SCALE_FACTOR);
		}

		return this;
	}

	@Override
	public void setActive(boolean active)
	{
		if (active)
		{
			setTextureRegion(onTexture);
			on = true;
		}
		else
		{
			setTextureRegion(offTexture);
			on = false;
		}
	}

	public boolean isOn()
	{
		return on;
	}
}

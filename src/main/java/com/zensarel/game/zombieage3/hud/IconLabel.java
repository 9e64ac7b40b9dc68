/*
 * Lays out one row made of an optional trail icon, a lead icon and a TextPair, and keeps it
 * vertically centred. The static create methods build the entity, init attaches the lead icon and
 * creates the pair as a child, and the row is then attached to the parent if one is given.
 * setTextWithColor is the layout pass: it writes the text and then places each visible icon and
 * the pair from left to right. setText and setAmount keep the current tint by reading it back from
 * the pair. setTrailIcon and setLeadIconTexture do not lay anything out, so the row only updates
 * on the next text change.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;

public class IconLabel extends Entity
{
    protected TextPair pair;
	private BaseSprite leadIcon;
	private RectangularShape trailIcon;
	private float spacing;

	protected IconLabel()
	{

	}

	/**
	 * Passes the same font for both the amount and unit parts of the pair.
	 */
	public static IconLabel create(BaseSprite aIcon, IFont aCommonFont, int aColor, float aSpacing, IEntity aParent)
	{
		return create(aIcon, aCommonFont, aCommonFont, aColor, aSpacing, aParent);
	}

	public static IconLabel create(BaseSprite aIcon, IFont aAmountFont, IFont aUnitFont, int aColor, float aSpacing,
			IEntity aParent)
	{
		IconLabel rs = new IconLabel();
		rs.init(aIcon, aAmountFont, aUnitFont, aColor);
		rs.setSpacing(aSpacing);

		if (aParent != null)
		{
			aParent.attachChild(rs);
		}

		return rs;
	}

	public static IconLabel createFromText(String aStr, IFont aCommonFont, int aColor, float aSpacing, IEntity aParent)
	{
		return create(UiFactory.createImage(aStr), aCommonFont, aColor, aSpacing, aParent);
	}

	private void applyColor(int aColor)
	{
		pair.setColor(aColor);
	}

	/**
	 * Returns 0x990000 when the balance is strictly greater than the check and 0 otherwise; for
	 * example pickColor(5, 3) gives 0x990000 and pickColor(3, 3) gives 0.
	 */
	public static int pickColor(int aBalance, int aCheck)
	{
		return aBalance > aCheck ? 0x990000 : 0x0;
	}

	public IconLabel setSpacing(float aSpacing)
	{
		this.spacing = aSpacing;
		return this;
	}

	/**
	 * Passes the pair's current color, read back as its packed int, so only the number changes.
	 */
	public IconLabel setAmount(int aAmount)
	{
		return setAmountAndColor(aAmount, pair.getColor().getABGRPackedInt());
	}

	public IconLabel setText(String aStr)
	{
		return setTextWithColor(aStr, pair.getColor().getABGRPackedInt());
	}

	/**
	 * Passing a null prefix and a null default makes TextPair.setTexts take its last branch, so
	 * the small text is emptied and aStr fills the large text.
	 */
	public IconLabel setTextWithColor(String aStr, int aColor)
	{
		// offset is the running x position along the row, and h ends up as the tallest of the text
		// and the visible icons.
		float offset = 0, h;

		pair.setTexts(null, aStr, null);
		pair.setColor(aColor);
		h = pair.getMaxHeight();

		// A visible trail icon goes first at x 0. For example, with trail width 20, spacing 4 and
		// lead width 30, the trail sits at 0, the lead at 24 and the pair at 58.
		if (trailIcon != null && trailIcon.isVisible())
		{
			trailIcon.setX(offset);
			offset += trailIcon.getWidth() + spacing;
			h = Math.max(h, trailIcon.getHeight());
		}

		if (leadIcon != null && leadIcon.isVisible())
		{
			leadIcon.setX(offset);
			offset += leadIcon.getWidth() + spacing;
			h = Math.max(h, leadIcon.getHeight());
		}

		pair.setX(offset);

		// Centres both icons on the row's midline h/2, then centres the text on the same line.
		UiFactory.centerYAll(h * 0.5f, new RectangularShape[] { trailIcon, leadIcon });
		pair.setY(h * 0.5f - pair.getMaxHeight() * 0.5f);
		// When the game language code equals Language.VI's code, the text is lifted a further 2
		// units, scaled by SCALE_FACTOR.
		if(RGame.getContext().getGameRef().getLanguage().getCode() == Language.VI.getCode()){
			pair.setY(h * 0.5f - pair.getMaxHeight() * 0.5f - 2f * RGame.SCALE_FACTOR);
		}
		return this;
	}

	public IconLabel setTrailIcon(RectangularShape aTrailIcon)
	{
		this.trailIcon = aTrailIcon;
		this.attachChild(this.trailIcon);
		return this;
	}

	/**
	 * setText first applies the old color and lays out the row, then applyColor overrides it with
	 * aColor.
	 */
	public IconLabel setAmountAndColor(int aAmount, int aColor)
	{
		setText(TimeFormat.formatWithCommas(aAmount));
		applyColor(aColor);
		return this;
	}

	protected void init(BaseSprite aIcon, IFont aAmountFont, IFont aUnitFont, int aColor)
	{
		leadIcon = aIcon;
		attachChild(leadIcon);

		pair = TextPair.create(aAmountFont, aUnitFont, this, aColor);
	}

	/**
	 * A null name, or a texture that fails to load, hides the lead icon instead of changing it.
	 * leadIcon must already be set by init.
	 */
	public void setLeadIconTexture(String aTexture)
	{
		ITextureRegion texture = aTexture != null ? UiFactory.createImageOrNull(aTexture) : null;

		if (texture != null)
		{
			leadIcon.setVisible(true);
			leadIcon.setRegion(texture);
		}
		else
		{
			leadIcon.setVisible(false);
		}
	}

	/**
	 * Each visible icon adds its width plus one spacing, matching the offsets used in
	 * setTextWithColor. For example, lead 30, spacing 4 and text 50 give 84.
	 */
	public float getContentWidth()
	{
		final float w1 = leadIcon != null && leadIcon.isVisible() ? leadIcon.getWidth() + spacing : 0;
		final float w2 = trailIcon != null && trailIcon.isVisible() ? trailIcon.getWidth() + spacing : 0;
		final float w3 = pair.getTextWidth();

		return w1 + w3 + w2;
	}

	/**
	 * Also pushes the alpha to every direct child, which means the icons and the pair.
	 */
	@Override
	public void setAlpha(float alpha)
	{
		super.setAlpha(alpha);

		final int count = this.getChildCount();
		for (int i = 0; i < count; i++)
		{
			this.getChildByIndex(i).setAlpha(alpha);
		}
	}

	/**
	 * Measures from the higher top to the lower bottom of the lead icon and the pair; the trail
	 * icon is ignored. For example, an icon at y 0 with height 40 and a pair at y 10 with height
	 * 20 give 40.
	 */
	public float getContentHeight()
	{
		return leadIcon != null && leadIcon.isVisible()
				? Math.max(leadIcon.getY() + leadIcon.getHeight(), pair.getY() + pair.getMaxHeight())
						- Math.min(leadIcon.getY(), pair.getY())
				: pair.getMaxHeight();
	}

	public TextPair getPair()
	{
		return pair;
	}
}

/*
 * Shows two texts side by side, a small one and a large one, under a shared tint. setTexts decides
 * where a prefix goes, based on which font can draw it, and then places the large text just after
 * the small one. create is the only way to build a TextPair, because the constructor is private.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;

public class TextPair extends Entity
{
	private Text smallText, largeText;

	private TextPair()
	{

	}

	public static TextPair create(IFont aSmallFont, IFont aLargeFont, IEntity aParent, int aTint)
	{
		TextPair rs = new TextPair();
		rs.initTexts(aSmallFont, aLargeFont, aTint);

		if (aParent != null)
		{
			aParent.attachChild(rs);
		}

		return rs;
	}

	/**
	 * The small text is set lower by a language-dependent amount scaled by SCALE_FACTOR. The
	 * amount is 2 for RU, 7.5 for VI, 3 for TH and 4 otherwise, so the default with a scale of 2
	 * gives y 8.
	 */
	private void initTexts(IFont aSmallFont, IFont aLargeFont, int aTint)
	{
		EntityUtils.tintEntity(this, aTint);
		smallText = UiFactory.createText("", 10, aSmallFont, this, aTint);

		float pullUp = 4;
		int code = RGame.getContext().getGameRef().getLanguage().getCode();
		if (code == Language.RU.getCode())
		{
			pullUp = 2;
		}
		else if (code == Language.VI.getCode())
		{
			pullUp = 7.5f;
		}
		else if (code == Language.TH.getCode())
		{
			pullUp = 3;
		}
		smallText.setY(pullUp * RGame.SCALE_FACTOR);
		largeText = UiFactory.createText("", 50, aLargeFont, this, aTint);
	}

	public float getTextWidth()
	{
		return smallText.getWidth() + largeText.getWidth();
	}

	public TextPair setColor(int aColor)
	{
		EntityUtils.tintEntity(smallText, aColor);
		EntityUtils.tintEntity(largeText, aColor);
		EntityUtils.tintEntity(this, aColor);
		return this;
	}

	/**
	 * The large font is checked first, so if it can draw the prefix the whole string goes into the
	 * large text even when the small font could draw it too. For example, a prefix "$" with "100"
	 * gives the large text "$100" and an empty small text. An empty or null prefix skips both
	 * checks.
	 */
	public TextPair setTexts(String aPrefix, String aNonDefault, String aDefault)
	{
		boolean nonDefRenderable = false;
		boolean prefDefRenderable = false;

		if (aPrefix != null && aPrefix.length() > 0)
		{
			nonDefRenderable = UiFactory.canRender(largeText.getFont(), aPrefix);
			prefDefRenderable = UiFactory.canRender(smallText.getFont(), aPrefix);
		}

		if (nonDefRenderable)
		{
			TextUtils.setTextClamped(smallText, "");
			TextUtils.setTextClamped(largeText, aPrefix + aNonDefault);
		}
		else if (prefDefRenderable)
		{
			TextUtils.setTextClamped(smallText, aPrefix);
			TextUtils.setTextClamped(largeText, aNonDefault);
		}
		else if (aDefault != null)
		{
			TextUtils.setTextClamped(smallText, "");
			TextUtils.setTextClamped(largeText, aDefault + aNonDefault);
		}
		else
		{
			TextUtils.setTextClamped(smallText, "");
			TextUtils.setTextClamped(largeText, aNonDefault);
		}

		// The large text starts exactly where the small text ends.
		largeText.setX(smallText.getWidth());

		return this;
	}

	/**
	 * IconLabel uses this height to centre the row vertically.
	 */
	public float getMaxHeight()
	{
		return Math.max(smallText.getHeight(), largeText.getHeight());
	}
}

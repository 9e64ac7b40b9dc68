/*
 * Shows a currency amount beside an icon and, when a sale percentage applies, a smaller
 * struck-through figure centered above it. Every public factory leads to build, which calls
 * initialize to set up the inherited label and then the badge, which carries a semi-transparent
 * red strike line. setAmount derives the badge figure, and setLabelsWithBadge shows or hides the
 * badge and lays it out.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.font.IFont;

public class CurrencyDiscountHud extends IconLabel {
	private TextPair badge;
	private Rectangle strikeLine;

	/**
	 * Private, so instances come only from the factories, which always run initialize.
	 */
	private CurrencyDiscountHud() {
	}

	public static CurrencyDiscountHud create(BaseSprite icon, IFont font, int labelAnchor) {
		return createWithFonts(icon, font, font, labelAnchor);
	}

	public static CurrencyDiscountHud createWithFonts(BaseSprite icon, IFont font1, IFont font2, int labelAnchor) {
		return build(icon, font1, font1, font2, font2, labelAnchor);
	}

	public static CurrencyDiscountHud createFromText(String textureName, IFont font, int labelAnchor) {
		return createFromTextWithFonts(textureName, font, font, labelAnchor);
	}

	public static CurrencyDiscountHud createFromTextWithFonts(String textureName, IFont font1, IFont font2,
			int labelAnchor) {
		return createWithFonts(UiFactory.createImage(textureName), font1, font2, labelAnchor);
	}

	public static CurrencyDiscountHud build(BaseSprite icon, IFont font1, IFont altFont1, IFont font2, IFont altFont2,
			int labelAnchor) {
		CurrencyDiscountHud hud = new CurrencyDiscountHud();
		hud.initialize(icon, font1, altFont1, font2, altFont2, labelAnchor);
		return hud;
	}

	public CurrencyDiscountHud setAmount(int amount, int sale) {
		// Keeps the inherited label's current color.
		return setQuantity2(amount, sale, pair.getColor().getABGRPackedInt());
	}

	public CurrencyDiscountHud setQuantity2(int amount, int sale, int color) {
		DebugLog.logInfo("CurrencyDiscountHud::setQuantity() - value = ", amount, " -- discountPercentage = ", sale);
		// Divides the amount by one plus the sale fraction and truncates: 1000 with sale 25 gives
		// 1000 / 1.25 = 800 for the badge. With sale 0 the two figures match, so the badge text is
		// empty and the badge is hidden.
		int originalAmount = (int) (amount / (1.0F + sale / 100.0F));
		return setLabelsWithBadge(TimeFormat.formatWithCommas(amount),
				originalAmount != amount ? TimeFormat.formatWithCommas(originalAmount) : "", color);
	}

	public CurrencyDiscountHud setLabelsWithBadge(String mainText, String badgeText, int color) {
		super.setTextWithColor(mainText, color);
		// A null or empty badge text hides the badge without re-running the layout.
		if (badgeText != null && badgeText.length() > 0) {
			badge.setVisible(true);
			badge.setTexts(null, badgeText, null);
			updateLayout();
		} else {
			badge.setVisible(false);
		}
		return this;
	}

	public TextPair getBadge() {
		return badge;
	}

	protected void initialize(BaseSprite icon, IFont labelFont, IFont labelFont2, IFont badgeFont, IFont badgeFont2,
			int labelAnchor) {
		super.init(icon, labelFont, labelFont2, labelAnchor);
		badge = TextPair.create(badgeFont, badgeFont2, this, labelAnchor);

		// The line is a child of the badge, so it moves with it; updateLayout sets its real width.
		strikeLine = new Rectangle(0, 0, 10, RGame.SCALE_FACTOR * 3, RGame.vbo);
		strikeLine.setColor(0.6f, 0, 0);
		strikeLine.setAlpha(0.5f);
		badge.attachChild(strikeLine);
	}

	@Override
	public IconLabel setAmountAndColor(int value, int sale) {
		return setAmount(value, sale);
	}

	public void updateLayout() {
		strikeLine.setWidth(badge.getTextWidth() * 1.2f);
		strikeLine.setX((badge.getTextWidth() - strikeLine.getWidth()) * 0.5f);
		strikeLine.setY((badge.getMaxHeight() - strikeLine.getHeight()) * 0.5f);

		// Centers the badge horizontally over the main label and places its bottom on the label's
		// top.
		badge.setX(pair.getX() + (pair.getTextWidth() - badge.getTextWidth()) * 0.5f);
		badge.setY(pair.getY() - badge.getMaxHeight());

		if (RGame.getContext().getGameRef().getLanguage().getCode() == LanguageManager.Language.VI.getCode()) {
			// For Vietnamese the line sits 3 scaled units (6 halved) below the plain vertical
			// center.
			strikeLine.setY((badge.getMaxHeight() - strikeLine.getHeight() + 6 * RGame.SCALE_FACTOR) * 0.5f);
		}
	}
}

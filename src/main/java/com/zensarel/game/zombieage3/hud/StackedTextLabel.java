/*
 * Draws a background sprite with one or two text lines rotated 45 degrees around a stored center
 * point. The factories lead into createTriple, which builds the label, places it and optionally
 * attaches it to a parent. setLabels writes the texts, and layoutStacked decides which Text
 * objects show and where. With a secondary line, the main and secondary texts sit side by side
 * along the diagonal; a distinct second font adds an alternative main Text that the layout prefers
 * in some cases.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.HorizontalAlign;

public class StackedTextLabel extends BaseSprite {
	private Text primaryText;
	/**
	 * Created only when createTriple gets a second font that differs from the first; create and
	 * createDouble pass the same font twice, so for them it stays null.
	 */
	private Text altText;
	/**
	 * Created only when a label font is supplied.
	 */
	private Text secondaryText;

	private float centerX;
	private float centerY;

	private StackedTextLabel(String bgName, IFont font1, IFont font2, IFont labelFont1, int labelAnchor) {
		super(UiFactory.createImageOrNull(bgName), RGame.vbo);
		primaryText = UiFactory.createText("", 50, font1, this, labelAnchor, new TextOptions(HorizontalAlign.CENTER));
		if (labelFont1 != null) {
			secondaryText = UiFactory.createText("", 50, labelFont1, this, labelAnchor,
					new TextOptions(HorizontalAlign.CENTER));
		}
		if (font2 != null && font2 != font1) {
			altText = UiFactory.createText("", 50, font2, this, labelAnchor, new TextOptions(HorizontalAlign.CENTER));
		}
	}

	public static StackedTextLabel create(String bgName, IFont font1, IEntity parent, int labelAnchor, float centerX,
			float centerY) {
		return createDouble(bgName, font1, null, parent, labelAnchor, centerX, centerY);
	}

	public static StackedTextLabel createDouble(String bgName, IFont font1, IFont labelFont1, IEntity parent,
			int labelAnchor, float centerX, float centerY) {
		return createTriple(bgName, font1, font1, labelFont1, parent, labelAnchor, centerX, centerY);
	}

	public static StackedTextLabel createTriple(String bgName, IFont font1, IFont font2, IFont labelFont1, IEntity parent,
			int labelAnchor, float centerX, float centerY) {
		StackedTextLabel label = new StackedTextLabel(bgName, font1, font2, labelFont1, labelAnchor);
		label.placeAt(centerX, centerY);
		if (parent != null) {
			parent.attachChild(label);
		}
		return label;
	}

	private void layoutStacked() {
		// The main and alternative texts are hidden first, so exactly one of them is switched on
		// below.
		if (secondaryText != null) {
			primaryText.setVisible(false);
			if (altText != null) {
				altText.setVisible(false);
			}
			Text t;
			// With a second line present, the primary text is used while that line is visible or
			// when no alternative exists; otherwise the alternative is used.
			if (secondaryText.isVisible() || altText == null) {
				t = primaryText;
			} else {
				t = altText;
			}
			t.setVisible(true);
			t.setRotation(45);
			// Offsets of 7.5 scaled units in opposite directions on both axes separate the two
			// rotated lines along the diagonal.
			t.setX(centerX - t.getWidth() * 0.5f + RGame.SCALE_FACTOR * 7.5f);
			t.setY(centerY - t.getHeight() * 0.5f - RGame.SCALE_FACTOR * 7.5f);
			secondaryText.setRotation(45);
			secondaryText.setX(centerX - secondaryText.getWidth() * 0.5f - RGame.SCALE_FACTOR * 7.5f);
			secondaryText.setY(centerY - secondaryText.getHeight() * 0.5f + RGame.SCALE_FACTOR * 7.5f);
		} else {
			primaryText.setVisible(false);
			if (altText != null) {
				altText.setVisible(false);
			}
			Text t;
			// Without a second line, the alternative text is used whenever it exists.
			if (altText != null) {
				t = altText;
			} else {
				t = primaryText;
			}
			t.setVisible(true);
			t.setRotation(45);
			t.setX(centerX - t.getWidth() * 0.5f);
			t.setY(centerY - t.getHeight() * 0.5f);
		}
	}

	private void applyText(Text target, String content) {
		if (target != null) {
			if (content != null) {
				TextUtils.setTextClamped(target, content);
				// Scale and rotation pivot at the text's middle, so after the 45-degree turn the
				// centerX - width / 2 placement keeps the text centered on the stored point.
				target.setScaleCenter(target.getWidth() * 0.5f, target.getHeight() * 0.5f);
				target.setRotationCenter(target.getWidth() * 0.5f, target.getHeight() * 0.5f);
				target.setVisible(true);
			} else {
				// Null content hides the text; a null target, meaning an optional Text that was
				// never created, is ignored.
				target.setVisible(false);
			}
		}
	}

	public void placeAt(float x, float y) {
		centerX = x;
		centerY = y;
		// Lays out whatever text is already set; createTriple calls this before any labels are
		// given.
		layoutStacked();
	}

	public void setLabel(String content) {
		setLabels(content, null);
	}

	public void setLabels(String primary, String secondary) {
		setVisible(true);
		applyText(primaryText, primary);
		// The same main content goes to both main Text objects, and layoutStacked then picks which
		// one shows.
		applyText(altText, primary);
		applyText(secondaryText, secondary);
		layoutStacked();
	}

	public void setIconByName(String name) {
		setIconRegion(UiFactory.createImageOrNull(name));
	}

	public void setIconRegion(ITextureRegion region) {
		setTextureRegion(region);
	}

	@Override
	public void setAlpha(float v) {
		super.setAlpha(v);
		int n = getChildCount();
		for (int i = 0; i < n; i++) {
			// Every child, including the Text objects, gets the same alpha.
			getChildByIndex(i).setAlpha(v);
		}
	}

}

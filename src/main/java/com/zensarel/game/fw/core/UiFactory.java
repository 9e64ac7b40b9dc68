package com.zensarel.game.fw.core;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.hud.SlotGroup;
import com.zensarel.game.zombieage3.hud.TabButton;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.ui.ColoredText;
import com.zensarel.game.fw.ui.PressableSprite;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.Letter;
import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * Creates AndEngine sprites and texts on RGame.vbo, plus layout helpers that set positions in the
 * parent's coordinates.
 */
public class UiFactory {

	public static final int ALIGN_CENTER = 0;
	public static final int ALIGN_TOP = 1;
	public static final int ALIGN_RIGHT = 2;
	public static final int ALIGN_HCENTER = 3;
	public static final int ALIGN_BOTTOM = 4;
	public static final int ALIGN_BOTTOM_RIGHT = 5;
	public static final int ALIGN_BOTTOM_HCENTER = 6;
	public static final int ALIGN_VCENTER = 7;
	public static final int ALIGN_RIGHT_VCENTER = 8;

	/**
	 * An empty argument list gives 0.
	 */
	public static float sumHeights(RectangularShape... items) {
		float result = 0;
		for (int i = 0; i < items.length; i++) {
			result += items[i].getHeight();
		}

		return result;
	}
	
	/**
	 * Creates a button
	 * 
	 * @param textureName
	 *            The texture name
	 * @param x
	 *            The default x position
	 * @param y
	 *            The default y position
	 * @param parentNode
	 *            [optional] null or a parent node
	 * @param scene
	 *            [optional] null or the scene that contains the button
	 * @param listener
	 *            The listener that will be invoked on button press
	 * @return The button
	 */
	public static PressableSprite createButton(final String textureName,
			float x, float y, final IEntity parentNode, final Scene scene,
			final PressableSprite.ClickListener listener) {

		PressableSprite btn;
		// A missing texture gives a null region, which is still passed to PressableSprite.
		final ITextureRegion tr = createImageOrNull(textureName);
		btn = new PressableSprite(x, y, tr, RGame.vbo);

		if (btn != null) {
			btn.setListener(listener);

			if (parentNode != null) {
				btn.attachTo(parentNode);
			}

			if (scene != null) {
				btn.registerTouch(scene);
			}
		}

		return btn;
	}

	/**
	 * Creates a button without setting the position and attaching it to a node
	 * and to the root scene
	 * 
	 * @param textureName
	 *            The texture name
	 * @param listener
	 *            The listener that will be invoked on button press
	 * @return The button
	 */
	public static PressableSprite createButton(final String textureName,
			final PressableSprite.ClickListener listener) {
		return createButton(textureName, 0, 0, null, null, listener);
	}

	/**
	 * Creates a button without setting the position
	 * 
	 * @param textureName
	 *            The texture name
	 * @param parentNode
	 *            [optional] null or a parent node
	 * @param scene
	 *            [optional] null or the scene that contains the button
	 * @param listener
	 *            The listener that will be invoked on button press
	 * @return The button
	 */
	public static PressableSprite createButton(final String textureName,
			final IEntity parentNode, final Scene scene,
			final PressableSprite.ClickListener listener) {
		return createButton(textureName, 0, 0, parentNode, scene, listener);
	}
	
	public static ToggleSprite createToggle(final String textureNameOn,
			final String textureNameHl, final String textureNameOff,
			final IEntity parentNode, final Scene scene,
			final PressableSprite.ClickListener listener) {

		ToggleSprite btn;
		final ITextureRegion on = createImageOrNull(textureNameOn);
		final ITextureRegion hl = createImageOrNull(textureNameHl);
		final ITextureRegion off = createImageOrNull(textureNameOff);

		// The sprite is built even when textures are missing; the two-texture overload passes null
		// for off.
		btn = new ToggleSprite(0, 0, on, hl, off, RGame.vbo);
		
		if (parentNode != null) {
			parentNode.attachChild(btn);
		}

		if (scene != null) {
			scene.registerTouchArea(btn);
		}

		if (listener != null) {
			btn.setListener(listener);
		}
		
		// Pressed image comes from the on texture name: "btn" gives "btn_hl.png", set only if that
		// region is in the cache.
		applyHighlight(btn, textureNameOn);

		return btn;
	}
	
	public static SlotGroup createSwitch(final String textureNameOn,
			final String textureNameHl, final String textureNameOff,
			final IEntity parentNode, final Scene scene,
			final PressableSprite.ClickListener listener) {
		SlotGroup btn;
		final ITextureRegion on = createImageOrNull(textureNameOn);
		final ITextureRegion hl = createImageOrNull(textureNameHl);
		final ITextureRegion off = createImageOrNull(textureNameOff);

		btn = new SlotGroup(0, 0, on, hl, off, RGame.vbo);
		
		if (parentNode != null) {
			parentNode.attachChild(btn);
		}

		if (scene != null) {
			scene.registerTouchArea(btn);
		}

		if (listener != null) {
			btn.setListener(listener);
		}
		
		applyHighlight(btn, textureNameOn);

		return btn;	
	}
	
	public static SlotGroup createSwitch(final String textureNameOn,
			final String textureNameHl, final IEntity parentNode,
			final Scene scene, final PressableSprite.ClickListener listener) {

		return createSwitch(textureNameOn, textureNameHl, null, parentNode, scene,
				listener);
	}
	
	public static TabButton createCheckBox(final String textureNameOn,
			final String textureNameHl, final String textureNameOff,
			final IEntity parentNode, final Scene scene,
			final PressableSprite.ClickListener listener) {
		TabButton btn;
		final ITextureRegion on = createImageOrNull(textureNameOn);
		final ITextureRegion hl = createImageOrNull(textureNameHl);
		final ITextureRegion off = createImageOrNull(textureNameOff);

		btn = new TabButton(0, 0, on, hl, off, RGame.vbo);
		
		if (parentNode != null) {
			parentNode.attachChild(btn);
		}

		if (scene != null) {
			scene.registerTouchArea(btn);
		}

		if (listener != null) {
			btn.setListener(listener);
		}
		
		// Unlike toggle and switch, the pressed image comes from the off texture name.
		applyHighlight(btn, textureNameOff);

		return btn;	
	}

	public static ToggleSprite createToggle(final String textureNameOn,
			final String textureNameHl, final IEntity parentNode,
			final Scene scene, final PressableSprite.ClickListener listener) {

		return createToggle(textureNameOn, textureNameHl, null, parentNode, scene,
				listener);
	}

	/**
	 * Returns its argument so creation and placement can be chained.
	 */
	public static <T extends Entity> T placeAt(final T pEntity,
			final float pX, final float pY) {
		pEntity.setPosition(pX, pY);
		return pEntity;
	}

	public final static Sprite createSprite(final String path) {
		return createSprite(path, true);
	}

	public final static Sprite createSprite(final String path, final float x,
			final float y) {
		final Sprite ret = createSprite(path, true);
		if (ret != null) {
			ret.setPosition(x, y);
		}

		return ret;
	}

	public final static Sprite createSprite(final String path,
			final IEntity parentNode) {
		return createSprite(path, parentNode, 0, 0);
	}

	public final static Sprite createSprite(final String path,
			final IEntity parentNode, final float x, final float y) {
		Sprite ret = createSprite(path, true);

		if (ret != null) {
			ret.setPosition(x, y);

			if (parentNode != null) {
				parentNode.attachChild(ret);
			}
		}

		return ret;
	}

	/**
	 * Returns null when the texture is not in the cache. With shouldBlend false, blending is
	 * turned off for the sprite.
	 */
	public final static Sprite createSprite(final String path,
			boolean shouldBlend) {
		final ITextureRegion tmp = createImageOrNull(path);

		Sprite ret = tmp == null ? null : createSprite(tmp);
		if (!shouldBlend && ret != null) {
			ret.setBlendingEnabled(false);
		}

		return ret;
	}

	public final static Sprite createSprite(final ITextureRegion region) {
		return createSprite(region, null);
	}

	/**
	 * A null region gives null and attaches nothing.
	 */
	public final static Sprite createSprite(final ITextureRegion region,
			final IEntity parentNode) {
		Sprite ret = null;

		if (region != null) {
			ret = new Sprite(0, 0, region, RGame.vbo);

			if (parentNode != null) {
				parentNode.attachChild(ret);
			}
		} else {
			ret = null;
		}

		return ret;
	}

	public final static Sprite createSprite(final ITextureRegion region,
			final IEntity parentNode, final float x, final float y) {
		Sprite ret = createSprite(region, parentNode);

		if (ret != null) {
			ret.setPosition(x, y);
		}

		return ret;
	}

	/**
	 * Creates a {@link Text} with the specified parameters
	 * 
	 * @param text
	 *            The text
	 * @param maxCharacterCount
	 *            The max character count (or the text length)
	 * @param font
	 *            The font type
	 * @param x
	 *            The X coordinate
	 * @param y
	 *            The Y coordinate
	 */
	public static Text createText(String text, int maxCharacterCount,
			IFont font, float x, float y) {
		// maxCharacterCount sets the text's capacity; later text longer than this does not fit.
		return new Text(x, y, font, text, maxCharacterCount, RGame.vbo);
	}

	/**
	 * Creates a {@link Text} with the specified parameters and places it at the
	 * origin
	 * 
	 * @param text
	 *            The text
	 * @param maxCharacterCount
	 *            The max character count (or the text length)
	 * @param font
	 *            The font type
	 */
	public static Text createText(String text, final int maxCharacterCount,
			IFont font) {
		return createText(text, maxCharacterCount, font, 0, 0);
	}

	/**
	 * Creates a {@link Text} with the specified parameters and attaches it to
	 * the parent node
	 * 
	 * @param text
	 *            The text
	 * @param maxCharacterCount
	 *            The max character count (or the text length)
	 * @param font
	 *            The font type
	 * @param parentNode
	 *            [optional] null or a parent node
	 */
	public static Text createText(String text, final int maxCharacterCount,
			IFont font, final IEntity parentNode) {
		return createText(text, maxCharacterCount, font, parentNode, null);
	}

	/**
	 * Creates a {@link Text} with the specified parameters
	 * 
	 * @param text
	 *            The text
	 * @param maxCharacterCount
	 *            The max character count (or the text length)
	 * @param font
	 *            The font type
	 * @param parentNode
	 *            The parent node that contains the text
	 * @param color
	 *            The color of the text
	 * @param options
	 *            Optional, the text options
	 */
	public static Text createText(String text, final int maxCharacterCount,
			IFont font, final IEntity parentNode,
			final int color, final TextOptions options) {
		Text textEntity = null;

		if (options != null) {
			textEntity = new Text(0, 0, font, text, maxCharacterCount, options,
					RGame.vbo);
		} else {
			textEntity = new Text(0, 0, font, text, maxCharacterCount,
					RGame.vbo);
		}

		EntityUtils.tintEntity(textEntity, color);

		if (parentNode != null) {
			parentNode.attachChild(textEntity);
		}

		return textEntity;
	}

	/**
	 * Creates a {@link Text} with the specified parameters
	 * 
	 * @param text
	 *            The text
	 * @param maxCharacterCount
	 *            The max character count (or the text length)
	 * @param font
	 *            The font type
	 * @param parentNode
	 *            [optional] null or a parent node
	 * @param color
	 *            Optional, the color of the text
	 */
	public static Text createText(String text, final int maxCharacterCount,
			IFont font, final IEntity parentNode,
			final Integer color) {
		// Color is an Integer so that null means no tint; the overload at 768 passes null.
		final Text textEntity = createText(text, maxCharacterCount, font, 0, 0);

		if (color != null) {
			EntityUtils.tintEntity(textEntity, color);
		}

		if (parentNode != null) {
			parentNode.attachChild(textEntity);
		}

		return textEntity;
	}

	/**
	 * Creates a {@link Text} with the specified parameters
	 * 
	 * @param text
	 *            The text
	 * @param font
	 *            The font type
	 */
	public static Text createText(String text, final IFont font) {
		// Capacity comes from the initial length, so later text can be at most that long.
		return createText(text, text.length(), font);
	}

	/**
	 * Creates a {@link Text} with the specified parameters
	 * 
	 * @param text
	 *            The text
	 * @param font
	 *            The font type
	 * @param parentNode
	 *            [optional] null or a parent node
	 */
	public static Text createText(String text, final IFont font,
			final IEntity parentNode) {
		return createText(text, text.length(), font, parentNode, null);
	}

	/**
	 * Creates a {@link Text} with the specified parameters
	 * 
	 * @param text
	 *            The text
	 * @param font
	 *            The font type
	 * @param parentNode
	 *            [optional] null or a parent node
	 * @param color
	 *            The color of the text
	 */
	public static Text createText(String text, final IFont font,
			final IEntity parentNode, final int color) {
		return createText(text, text.length(), font, parentNode, color);
	}

	/**
	 * Creates a {@link Text} with the specified parameters
	 * 
	 * @param text
	 *            The text
	 * @param font
	 *            The font type
	 * @param parentNode
	 *            [optional] null or a parent node
	 * @param color
	 *            The color of the text
	 * @param options
	 *            Optional, the text options
	 */
	public static Text createText(String text, final IFont font,
			final IEntity parentNode, final int color,
			final TextOptions options) {
		return createText(text, text.length(), font, parentNode, color, options);
	}

	/**
	 * Centers the row within width x, starting from 0: total = widths + (n-1)*space, first x = (x
	 * - total) / 2. Widths 100 and 100, space 20, x 400: total 220, items at 90 and 210.
	 */
	public static void arrangeRow(float x, float space,
			SelectionBar... options) {
		float sum = 0;
		for (int i = 0; i < options.length; i++) {
			sum += options[i].getBoundsWidth() + space;
		}

		sum -= space;

		float startX = (x - sum) * 0.5f;

		for (int i = 0; i < options.length; i++) {
			options[i].setX(startX);
			startX += options[i].getBoundsWidth() + space;
		}
	}

	/**
	 * Fixed pitch: item i goes to y + i*space, whatever its height.
	 */
	public static void spaceVertically(float y, float space, RectangularShape... items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setY(y + i * space);
		}
	}

	public static void setYAll(float y, IEntity... items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setY(y);
		}
	}

	/**
	 * Puts each item's horizontal center at x.
	 */
	public static void centerXAll(float x, RectangularShape... items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setX(x - items[i].getWidth() * 0.5f);
		}
	}

	/**
	 * Strips a trailing ".png" and looks up name + "_hl.png"; the pressed texture stays unchanged
	 * when that region is missing.
	 */
	private static void applyHighlight(PressableSprite ps, String filePath) {
		if (filePath.endsWith(".png")) {
			filePath = filePath.substring(0, filePath.length() - ".png".length());
		}
		ITextureRegion touched = TextureCache.getRegion(filePath + "_hl.png");

		if (touched != null) {
			ps.setPressedTextureRegion(touched);
		}
	}

	/**
	 * Centers within a w by h box at the origin: width 50 in w 200 gives x 75.
	 */
	public static void centerAt(RectangularShape items, float w, float h) {
		items.setX((w - items.getWidth()) * 0.5f);
		items.setY((h - items.getHeight()) * 0.5f);
	}

	public static void centerOn(RectangularShape items,
			RectangularShape backGround) {
		centerAt(items, backGround.getWidth(), backGround.getHeight());
	}

	/**
	 * Positions relative to other's position, or to the origin when gr is a child of other. Any
	 * align value not listed leaves gr at the top left, like ALIGN_TOP.
	 */
	public static void alignTo(RectangularShape gr, RectangularShape other,
			int align) {
		float w = other.getWidth();
		float h = other.getHeight();

		float x = other.getX();
		float y = other.getY();

		// A child's coordinates are already in other's space, so other's own position must not be
		// added.
		if (gr.getParent() != null && gr.getParent() == other) {
			x = y = 0;
		}

		switch (align) {
		case ALIGN_CENTER:
			x += (w - gr.getWidth()) * 0.5f;
			y += (h - gr.getHeight()) * 0.5f;
			break;
		case ALIGN_TOP:
			break;
		case ALIGN_VCENTER:
			y += (h - gr.getHeight()) * 0.5f;
			break;
		case ALIGN_HCENTER:
			x += (w - gr.getWidth()) * 0.5f;
			break;
		case ALIGN_RIGHT:
			x += w - gr.getWidth();
			break;
		// Falls through on purpose: the right offset is added here, and the bottom offset in
		// ALIGN_BOTTOM.
		case ALIGN_BOTTOM_RIGHT:
			x += w - gr.getWidth();
		case ALIGN_BOTTOM:
			y += h - gr.getHeight();
			break;
		case ALIGN_BOTTOM_HCENTER:
			x += (w - gr.getWidth()) * 0.5f;
			y += h - gr.getHeight();
			break;
		case ALIGN_RIGHT_VCENTER:
			x += w - gr.getWidth();
			y += (h - gr.getHeight()) * 0.5f;
			break;
		}

		gr.setPosition(x, y);
	}

	/**
	 * Checks whether the specified font can render the specified text
	 * 
	 * @param pFont
	 *            The font to check
	 * @param pText
	 *            The text to check
	 * @return Whether the font can render the text
	 */
	public static boolean canRender(final IFont pFont, final String pText) {
		boolean bRet = false;

		Letter questionLetter = null;
		try {
			questionLetter = pFont.getLetter('?');
		} catch (final Exception e) {

		}

		for (int i = 0; i < pText.length(); i++) {
			final char c = pText.charAt(i);

			try {
				final Letter letter = pFont.getLetter(c);
				if (c != '?' && questionLetter != null && letter != null
						&& letter == questionLetter) {
					return bRet;
				}
			} catch (final Exception e) {
				return bRet;
			}
		}

		bRet = true;
		return bRet;
	}

	public final static BaseSprite createImage(final String path) {
		return createImage(path, true);
	}

	public final static BaseSprite createImage(final String path,
			final float x, final float y) {
		final BaseSprite ret = createImage(path, true);

		if (ret != null) {
			ret.setPosition(x, y);
		}

		return ret;
	}

	public final static BaseSprite createImage(final String path,
			final IEntity parentNode) {
		return createImage(path, parentNode, 0, 0);
	}

	public final static BaseSprite createImage(final String path,
			final IEntity parentNode, final float x, final float y) {
		BaseSprite ret = createImage(path, true);

		if (ret != null) {
			ret.setPosition(x, y);

			if (parentNode != null) {
				parentNode.attachChild(ret);
			}
		}

		return ret;
	}

	/**
	 * Creates an image
	 * 
	 * @param pTextureName
	 *            The texture name/path
	 * @param shouldBlend
	 *            Whether blending stays enabled
	 * @return The image or null if the texture cannot be found
	 */
	public final static BaseSprite createImage(final String pTextureName,
			boolean shouldBlend) {
		// Returns null when the texture is missing. With shouldBlend false, blending is turned off
		// for the image.
		BaseSprite ls;
		final ITextureRegion tr = createImageOrNull(pTextureName);

		if (tr != null) {
			ls = new BaseSprite(tr, RGame.vbo);

			if (!shouldBlend) {
				ls.setBlendingEnabled(false);
			}
		} else {
			ls = null;
		}

		return ls;
	}

	/**
	 * Looks up the {@link ITextureRegion} for the specified file, appending
	 * ".png" when the path lacks it
	 * 
	 * @param pFilePath
	 *            The file path
	 * @return The texture or null if cannot create one
	 */
	public final static ITextureRegion createImageOrNull(String pFilePath) {
		ITextureRegion bRet = null;

		if (pFilePath == null) {
			bRet = null;
		} else if (pFilePath.endsWith(".png")) {
			bRet = TextureCache.getRegion(pFilePath);
		} else {
			pFilePath = pFilePath + ".png";

			bRet = TextureCache.getRegion(pFilePath);
		}

		return bRet;
	}

	/**
	 * Needs at least one item. Centers the column on y: heights 40 and 40, space 10, y 100 gives
	 * total 90 and items at 55 and 105.
	 */
	public static void arrangeColumnCentered(float y, float space,
			RectangularShape... items) {
		float totalHeight = (items.length - 1) * space;

		for (int i = 0; i < items.length; i++) {
			totalHeight += items[i].getHeight();
		}

		items[0].setY(y - 0.5f * totalHeight);
		for (int i = 1; i < items.length; i++) {
			items[i].setY(items[i - 1].getY() + items[i - 1].getHeight()
					+ space);
		}
	}

	public static void alignRightAll(float x, RectangularShape... items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setX(x - items[i].getWidth());
		}
	}

	/**
	 * Same centering as arrangeRow, but uses getWidth.
	 */
	public static void arrangeRowShapes(float x, float space,
			RectangularShape... options) {
		float sum = 0;
		for (int i = 0; i < options.length; i++) {
			sum += options[i].getWidth() + space;
		}

		sum -= space;

		float startX = (x - sum) * 0.5f;

		for (int i = 0; i < options.length; i++) {
			options[i].setX(startX);
			startX += options[i].getWidth() + space;
		}
	}

	/**
	 * Fixed pitch: item i goes to x + i*space, whatever its width.
	 */
	public static void spaceHorizontally(float x, float space,
			RectangularShape... items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setX(x + i * space);
		}
	}

	public static void setXAll(float x, RectangularShape... items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setX(x);
		}
	}

	/**
	 * The gap is between edges: each item starts below the previous item's height plus space.
	 */
	public static void stackVertically(float y, float space,
			RectangularShape... items) {
		for (int i = 0; i < items.length; i++) {
			items[i].setY(y);
			y += items[i].getHeight() + space;
		}
	}

	/**
	 * Needs at least one item; the first keeps its y and the rest follow at fixed pitch.
	 */
	public static void spaceVerticallyFromFirst(float space,
			RectangularShape... items) {
		spaceVertically(items[0].getY(), space, items);
	}

	/**
	 * Null entries are skipped, unlike in the other helpers.
	 */
	public static void centerYAll(float y, RectangularShape... items) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				items[i].setY(y - items[i].getHeight() * 0.5f);
			}
		}
	}
	
	public static PressableSprite createButton(final String textureName) {
		return createButton(textureName, (PressableSprite.ClickListener) null);
	}
	
	public static PressableSprite createButton(final String textureName,
			float x, float y) {
		return createButton(textureName, x, y, null, null, null);
	}
	
	/**
	 * Like createText with an Integer color, but builds a ColoredText.
	 */
	public static Text createText2(String text, final int maxCharacterCount, IFont font,
			final IEntity parentNode, final Integer color) {
		final ColoredText textEntity = new ColoredText(0, 0, font, text, maxCharacterCount,
				RGame.vbo);

		if (color != null) {
			EntityUtils.tintEntity(textEntity, color);
		}

		if (parentNode != null) {
			parentNode.attachChild(textEntity);
		}

		return textEntity;
	}
	
	public static Text createText2(String text, final IFont font,  final IEntity parentNode, final int color) {
		return createText2(text, text.length(), font, parentNode, color);
	}
}

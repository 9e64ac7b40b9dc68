/*
 * Displays an amount whose leading 'x' and whose trailing part in brackets are drawn in a second
 * font next to the main digits. setText splits these pieces off into prefixText and suffixText,
 * aligns them vertically using both fonts' glyph metrics, and stores the prefix advance in
 * xAdvance. onManagedDraw then draws prefix, main text and suffix from left to right by shifting
 * the model-view matrix. getWidth adds the visible pieces so layout code sees the full width. The
 * colour and alpha setters pass through to both pieces so they stay in step.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.Letter;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class AmountText extends Text {
	/**
	 * Horizontal shift that setText computes; when the prefix is visible it is applied before the
	 * main text is drawn and added in getWidth.
	 */
	private float xAdvance;
	private Text prefixText;
	private Text suffixText;

	private AmountText(int capacity, IFont font, IFont customFont,
			VertexBufferObjectManager vertexBufferObjectManager) {
		super(0, 0, font, "", capacity, vertexBufferObjectManager);

		// Without customFont both pieces stay null; setText still removes a leading 'x' but
		// nothing draws it, and a part starting with '(' stays in the main text.
		if (customFont != null) {
			prefixText = UiFactory.createText("x", customFont);
			// The suffix buffer holds up to 50 characters.
			suffixText = UiFactory.createText("", 50, customFont);
		}

	}

	public static final AmountText create(int capacity, IFont font,
			IFont customFont,
			VertexBufferObjectManager vertexBufferObjectManager,
			IEntity parent, int layoutId) {
		AmountText text = new AmountText(capacity, font, customFont,
				vertexBufferObjectManager);
		if (parent != null) {
			parent.attachChild(text);
		}

		// Tinting happens after attaching, using layoutId.
		EntityUtils.tintEntity(text, layoutId);

		return text;
	}

	@Override
	public float getWidth() {
		// super.getWidth measures only the main digits, without prefix or suffix.
		float width = super.getWidth();

		if (prefixText != null && prefixText.isVisible()) {
			width += xAdvance;
		}

		if (suffixText != null && suffixText.isVisible()) {
			width += suffixText.getWidth();
		}

		return width;
	}

	@Override
	protected void onManagedDraw(GLState pGLState, Camera pCamera) {

		// xAd adds up every translation made below so the final step can undo them all at once.
		float xAd = 0;

		if (prefixText != null && prefixText.isVisible()) {
			// The matrix is pushed and this text's own transformations applied, so prefixText
			// draws in this text's local space as a child would; popping then restores the parent
			// matrix.
			pGLState.pushModelViewGLMatrix();
			this.onApplyTransformations(pGLState);
			prefixText.onDraw(pGLState, pCamera);
			pGLState.popModelViewGLMatrix();

			xAd = xAdvance;
			// Shifts the parent matrix so super.onManagedDraw places the main digits after the
			// prefix.
			pGLState.translateModelViewGLMatrixf(xAd, 0, 0);
		}

		super.onManagedDraw(pGLState, pCamera);

		if (suffixText != null && suffixText.isVisible()) {
			// The suffix starts where the main digits end: with xAdvance 18 and main width 40 it
			// sits at x 58, and xAd becomes 58.
			float sw = super.getWidth();
			xAd += sw;
			pGLState.translateModelViewGLMatrixf(sw, 0, 0);
			pGLState.pushModelViewGLMatrix();
			this.onApplyTransformations(pGLState);
			suffixText.onDraw(pGLState, pCamera);
			pGLState.popModelViewGLMatrix();

		}

		// Undoes the accumulated shift so entities drawn after this one are not displaced.
		if (xAd != 0) {
			pGLState.translateModelViewGLMatrixf(-xAd, 0, 0);
		}

	}

	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);

		if (prefixText != null) {
			prefixText.setAlpha(pAlpha);
		}
		if (suffixText != null) {
			suffixText.setAlpha(pAlpha);
		}
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue) {
		super.setColor(pRed, pGreen, pBlue);

		if (prefixText != null) {
			prefixText.setColor(pRed, pGreen, pBlue);
		}

		if (suffixText != null) {
			suffixText.setColor(pRed, pGreen, pBlue);
		}
	}

	@Override
	public void setColor(float pRed, float pGreen, float pBlue, float pAlpha) {
		super.setColor(pRed, pGreen, pBlue, pAlpha);

		if (prefixText != null) {
			prefixText.setColor(pRed, pGreen, pBlue, pAlpha);
		}

		if (suffixText != null) {
			suffixText.setColor(pRed, pGreen, pBlue, pAlpha);
		}
	}

	@Override
	public void setColor(Color pColor) {
		super.setColor(pColor);

		if (prefixText != null) {
			prefixText.setColor(pColor);
		}

		if (suffixText != null) {
			suffixText.setColor(pColor);
		}
	}

	@Override
	public void setText(CharSequence pCharSequence)
			throws OutOfCharactersException {
		// Null or empty input changes nothing, so the previous text stays shown.
		if (pCharSequence != null && pCharSequence.length() > 0) {
			// a leading 'x' is drawn separately by prefixText
			char c = pCharSequence.charAt(0);
			// For "x12(+5)" the 'x' is removed and the prefix shown, leaving "12(+5)" for the
			// suffix step.
			if (c == 'x' || c == 'X') {
				pCharSequence = pCharSequence.subSequence(1, pCharSequence.length());
				if (prefixText != null) {
					prefixText.setVisible(true);
				}

			} else if (prefixText != null) {
				prefixText.setVisible(false);
			}

			if (prefixText != null && prefixText.isVisible()) {
				try {
					Letter xLtr = this.getFont().getLetter('x');
					Letter xLtr2 = prefixText.getFont().getLetter('x');
					// Example: main 'x' height 30 and offset 10, prefix 'x' height 20 and offset
					// 12 give a prefix y of 10 - 12 + 10 = 8; an advance of 20 gives an xAdvance
					// of 18.
					float scale = 0.9f;
					int heightDelta = xLtr.mHeight - xLtr2.mHeight;
					prefixText.setY(xLtr.mOffsetY - xLtr2.mOffsetY + heightDelta);
					xAdvance = xLtr.mAdvance * scale;
				} catch (Exception e) {
					// If either glyph lookup throws, the prefix is bottom-aligned to this text's
					// current height and its own width is used as the advance.
					prefixText.setY(getHeight() - prefixText.getHeight());
					xAdvance = prefixText.getWidth();
				}

			}

			// text from '(' on is drawn separately by suffixText
			if (suffixText != null) {
				// Hidden on every call so that only text containing '(' shows a suffix.
				suffixText.setVisible(false);
				String pStr = String.valueOf(pCharSequence);
				int idx = pStr.indexOf("(");
				if (idx >= 0) {
					// "12(+5)" gives main text "12" and suffix "(+5)".
					CharSequence subStr = pCharSequence.subSequence(0, idx);

					suffixText.setVisible(true);
					pCharSequence = subStr;
					pStr = pStr.substring(idx, pStr.length());
					suffixText.setText(pStr);
					// If the '(' glyph lookup fails, the suffix keeps its previous y.
					try {
						Letter xLtr = this.getFont().getLetter('(');
						Letter xLtr2 = suffixText.getFont().getLetter('(');

						int heightDelta = xLtr.mHeight - xLtr2.mHeight;
						suffixText.setY(xLtr.mOffsetY - xLtr2.mOffsetY + heightDelta);
					} catch (Exception e) {

					}
				}

			}

			// The main text is set last, once prefix and suffix have been removed from it.
			super.setText(pCharSequence);
		}

	}
}

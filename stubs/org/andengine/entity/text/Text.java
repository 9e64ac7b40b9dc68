// Plain stand-in for AndEngine GLES2's org.andengine.entity.text.Text: a string in a font, laid out into lines
// (at '\n' and, when auto-wrapping, where a line gets wider than the auto-wrap width), each line measured with the
// font; the text is as wide as its widest line (or its auto-wrap width) and as high as its lines. It holds at
// most its character maximum of letters (whitespace takes no room) and throws OutOfCharactersException beyond
// that. Nothing is drawn: the vertex buffer object is told of changes.
package org.andengine.entity.text;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.entity.text.vbo.HighPerformanceTextVertexBufferObject;
import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.adt.list.FloatArrayList;
import org.andengine.util.adt.list.IFloatList;

/**
 * Unlike AndEngine's Text, which overrides preDraw, draw and postDraw to bind the font texture and
 * draw six vertices for each letter to draw as triangles, this stub overrides no drawing method.
 * Its layout only fills the lines, line widths, width and height that callers can read.
 */
public class Text extends RectangularShape {
	/** Float offsets within one vertex: x, y, packed colour, u, v. */
	public static final int VERTEX_INDEX_X = 0;
	public static final int VERTEX_INDEX_Y = Text.VERTEX_INDEX_X + 1;
	public static final int COLOR_INDEX = Text.VERTEX_INDEX_Y + 1;
	public static final int TEXTURECOORDINATES_INDEX_U = Text.COLOR_INDEX + 1;
	public static final int TEXTURECOORDINATES_INDEX_V = Text.TEXTURECOORDINATES_INDEX_U + 1;

	public static final int VERTEX_SIZE = 5;
	public static final int VERTICES_PER_LETTER = 6;
	public static final int LETTER_SIZE = Text.VERTEX_SIZE * Text.VERTICES_PER_LETTER;

	public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT = new VertexBufferObjectAttributes(Text.VERTEX_SIZE * 4,
			ShaderProgramConstants.ATTRIBUTE_POSITION, ShaderProgramConstants.ATTRIBUTE_COLOR, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);

	protected final IFont mFont;
	protected final ITextVertexBufferObject mTextVertexBufferObject;
	protected final TextOptions mTextOptions;
	protected final int mCharactersMaximum;
	protected int mCharactersToDraw;
	protected CharSequence mText;
	protected final ArrayList<CharSequence> mLines = new ArrayList<CharSequence>(1);
	protected final IFloatList mLineWidths = new FloatArrayList(1);
	protected float mLineAlignmentWidth;

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, new TextOptions(), pVertexBufferObjectManager);
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, new HighPerformanceTextVertexBufferObject(pVertexBufferObjectManager, Text.LETTER_SIZE * pCharactersMaximum, DrawType.STATIC, true, Text.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT));
	}

	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final ITextVertexBufferObject pTextVertexBufferObject) {
		this(pX, pY, pFont, pText, pCharactersMaximum, pTextOptions, pTextVertexBufferObject, PositionColorTextureCoordinatesShaderProgram.getInstance());
	}

	/** Rotation and scale turn about the middle of the first text. */
	public Text(final float pX, final float pY, final IFont pFont, final CharSequence pText, final int pCharactersMaximum, final TextOptions pTextOptions, final ITextVertexBufferObject pTextVertexBufferObject, final ShaderProgram pShaderProgram) {
		super(pX, pY, 0, 0, pShaderProgram);
		this.mFont = pFont;
		this.mTextOptions = pTextOptions;
		this.mCharactersMaximum = pCharactersMaximum;
		this.mTextVertexBufferObject = pTextVertexBufferObject;

		this.onUpdateColor();
		this.setText(pText);

		this.setBlendingEnabled(true);
		this.initBlendFunction(this.mFont.getTexture());

		this.mRotationCenterX = this.mWidth * 0.5f;
		this.mRotationCenterY = this.mHeight * 0.5f;
		this.mScaleCenterX = this.mRotationCenterX;
		this.mScaleCenterY = this.mRotationCenterY;
		this.mSkewCenterX = this.mRotationCenterX;
		this.mSkewCenterY = this.mRotationCenterY;
	}

	public IFont getFont() {
		return this.mFont;
	}

	public CharSequence getText() {
		return this.mText;
	}

	public int getCharactersMaximum() {
		return this.mCharactersMaximum;
	}

	public void setCharactersToDraw(final int pCharactersToDraw) {
		if (pCharactersToDraw > this.mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + pCharactersToDraw + "'.");
		}
		this.mCharactersToDraw = pCharactersToDraw;
	}

	public ArrayList<CharSequence> getLines() {
		return this.mLines;
	}

	public IFloatList getLineWidths() {
		return this.mLineWidths;
	}

	/** The width the lines are aligned in: the auto-wrap width when wrapping, else the widest line. */
	public float getLineAlignmentWidth() {
		return this.mLineAlignmentWidth;
	}

	/** Takes over the wrapping, leading and alignment of pTextOptions and lays the text out again. */
	public void setTextOptions(final TextOptions pTextOptions) {
		this.mTextOptions.mAutoWrap = pTextOptions.mAutoWrap;
		this.mTextOptions.mAutoWrapWidth = pTextOptions.mAutoWrapWidth;
		this.mTextOptions.mLeading = pTextOptions.mLeading;
		this.mTextOptions.mHorizontalAlign = pTextOptions.mHorizontalAlign;
		this.relayout();
	}

	public void setAutoWrap(final AutoWrap pAutoWrap) {
		if (this.mTextOptions.mAutoWrap != pAutoWrap) {
			this.mTextOptions.mAutoWrap = pAutoWrap;
			this.relayout();
		}
	}

	public void setAutoWrapWidth(final float pAutoWrapWidth) {
		if (this.mTextOptions.mAutoWrapWidth != pAutoWrapWidth) {
			this.mTextOptions.mAutoWrapWidth = pAutoWrapWidth;
			this.relayout();
		}
	}

	/** Lays the current text out again; a text never set (a subclass may skip the first) has nothing to lay out. */
	private void relayout() {
		if (this.mText != null) {
			this.setText(this.mText);
		}
	}

	public float getLeading() {
		return this.mTextOptions.mLeading;
	}

	public HorizontalAlign getHorizontalAlign() {
		return this.mTextOptions.mHorizontalAlign;
	}

	/**
	 * Lays pText out into lines and measures them.
	 *
	 * @throws OutOfCharactersException when pText has more letters (whitespace not counted) than the maximum.
	 */
	public void setText(final CharSequence pText) throws OutOfCharactersException {
		final IFont font = this.mFont;
		int letterCount = 0;
		for (int i = 0; i < pText.length(); i++) {
			final char character = pText.charAt(i);
			if (character != '\n' && !font.getLetter(character).isWhitespace()) {
				letterCount++;
			}
		}
		if (letterCount > this.mCharactersMaximum) {
			throw new OutOfCharactersException("Characters: maximum: '" + this.mCharactersMaximum + "' required: '" + letterCount + "'.");
		}
		this.mText = pText;

		this.mLines.clear();
		this.mLineWidths.clear();
		int lineStart = 0;
		for (int i = 0; i <= pText.length(); i++) {
			if (i == pText.length() || pText.charAt(i) == '\n') {
				this.addLine(pText.subSequence(lineStart, i));
				lineStart = i + 1;
			}
		}

		float lineWidthMaximum = 0;
		for (int i = 0; i < this.mLineWidths.size(); i++) {
			lineWidthMaximum = Math.max(lineWidthMaximum, this.mLineWidths.get(i));
		}
		this.mLineAlignmentWidth = this.mTextOptions.mAutoWrap == AutoWrap.NONE ? lineWidthMaximum : this.mTextOptions.mAutoWrapWidth;

		final int lineCount = this.mLines.size();
		this.mWidth = this.mLineAlignmentWidth;
		this.mHeight = lineCount * font.getLineHeight() + (lineCount - 1) * this.mTextOptions.mLeading;

		this.mCharactersToDraw = letterCount;
		this.onUpdateVertices();
	}

	/** Adds one line of the text (no '\n' in it), broken further where auto-wrapping needs it. */
	private void addLine(final CharSequence pLine) {
		final AutoWrap autoWrap = this.mTextOptions.mAutoWrap;
		final float autoWrapWidth = this.mTextOptions.mAutoWrapWidth;
		if (autoWrap == AutoWrap.NONE || FontUtils.measureText(this.mFont, pLine) <= autoWrapWidth) {
			this.addMeasuredLine(pLine);
		} else if (autoWrap == AutoWrap.WORDS) {
			int start = 0;
			int end = 0;
			while (end < pLine.length()) {
				int wordEnd = end;
				while (wordEnd < pLine.length() && pLine.charAt(wordEnd) == ' ') {
					wordEnd++;
				}
				while (wordEnd < pLine.length() && pLine.charAt(wordEnd) != ' ') {
					wordEnd++;
				}
				if (end > start && FontUtils.measureText(this.mFont, pLine, start, wordEnd) > autoWrapWidth) {
					this.addMeasuredLine(pLine.subSequence(start, end));
					start = end;
					while (start < pLine.length() && pLine.charAt(start) == ' ') {
						start++;
					}
					end = start;
				} else {
					end = wordEnd;
				}
			}
			this.addMeasuredLine(pLine.subSequence(start, end));
		} else {
			int start = 0;
			for (int i = 1; i <= pLine.length(); i++) {
				if (i - start > 1 && FontUtils.measureText(this.mFont, pLine, start, i) > autoWrapWidth) {
					this.addMeasuredLine(pLine.subSequence(start, i - 1));
					start = i - 1;
				}
			}
			this.addMeasuredLine(pLine.subSequence(start, pLine.length()));
		}
	}

	private void addMeasuredLine(final CharSequence pLine) {
		this.mLines.add(pLine);
		this.mLineWidths.add(FontUtils.measureText(this.mFont, pLine));
	}

	@Override
	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mTextVertexBufferObject.getVertexBufferObjectManager();
	}

	@Override
	protected void onUpdateColor() {
		this.mTextVertexBufferObject.onUpdateColor(this);
	}

	@Override
	protected void onUpdateVertices() {
		this.mTextVertexBufferObject.onUpdateVertices(this);
	}
}

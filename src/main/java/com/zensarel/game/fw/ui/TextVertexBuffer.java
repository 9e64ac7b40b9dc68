/*
 * Vertex buffer for Text that lays out each drawn glyph as two triangles of 5-float vertices and
 * fills in per-character colors. onUpdateVertices writes positions and texture coordinates for
 * non-whitespace glyphs and tells the Text how many to draw. onUpdateColor writes only the color
 * float of each vertex, taking colors from ColoredText.getColors when the text is a ColoredText.
 * Both mark the buffer dirty so the data is uploaded again. The size passed in must hold 30 floats
 * for each character slot up to the text's maximum.
 */
package com.zensarel.game.fw.ui;

import android.util.SparseArray;

import java.util.ArrayList;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.font.Letter;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.util.adt.list.IFloatList;
import org.andengine.util.color.Color;

public class TextVertexBuffer extends HighPerformanceVertexBufferObject
		implements
		ITextVertexBufferObject
{

	public TextVertexBuffer(VertexBufferObjectManager pVertexBufferObjectManager, int totalbuffersize, DrawType pDrawType,
			boolean pManaged, VertexBufferObjectAttributes pVertexBufferObjectAttributes)
	{
		super(pVertexBufferObjectManager, totalbuffersize, pDrawType, pManaged,
				pVertexBufferObjectAttributes);
	}

	@Override
	public void onUpdateColor(Text pText)
	{
		final float[] mBufferData = this.mBufferData;
		// For plain Text the map holds only the text's color at key 0, so every slot gets it.
		SparseArray<Color> colorArray = new SparseArray<Color>();
		Color color = pText.getColor();
		if (pText instanceof ColoredText)
		{
			colorArray = ((ColoredText) pText).getColors();
		}
		else
		{
			colorArray.append(0, color);
		}
		// initial color
		float currentColor = (colorArray.get(0) != null ? colorArray.get(0)
				: color).getABGRPackedFloat();

		int vertexBufferOffset = 0;
		// position of the color within each 5-float vertex
		int COLOR_INDEX = 2;

		// Walks every slot up to the maximum, not just the drawn ones; a key at i switches the
		// color from slot i onward. Example: keys {1: red, 3: base}: slot 0 takes the key-0 entry
		// or the text color, slots 1 and 2 are red, and slot 3 on is base.
		final int characterCount = pText.getCharactersMaximum();
		for (int i = 0; i < characterCount; i++)
		{
			if (colorArray.get(i) != null)
			{
				currentColor = colorArray.get(i).getABGRPackedFloat();
			}
			// The same packed color goes on all six vertices, so each glyph quad is one flat
			// color.
			mBufferData[vertexBufferOffset + 0 + COLOR_INDEX] = currentColor;
			mBufferData[vertexBufferOffset + 5 + COLOR_INDEX] = currentColor;
			mBufferData[vertexBufferOffset + 10 + COLOR_INDEX] = currentColor;
			mBufferData[vertexBufferOffset + 15 + COLOR_INDEX] = currentColor;
			mBufferData[vertexBufferOffset + 20 + COLOR_INDEX] = currentColor;
			mBufferData[vertexBufferOffset + 25 + COLOR_INDEX] = currentColor;

			// 6 vertices of 5 floats per character
			vertexBufferOffset += 30;
		}

		// Marks the data as changed so it is uploaded again before the next draw.
		this.setDirtyOnHardware();
	}

	@Override
	public void onUpdateVertices(Text pText)
	{
		final float[] vertices = this.mBufferData;

		final IFont font = pText.getFont();

		final ArrayList<CharSequence> lines = pText.getLines();
		final float lineHeight = font.getLineHeight();
		final IFloatList lineWidths = pText.getLineWidths();
		final float lineAlignmentWidth = pText.getLineAlignmentWidth();

		Letter previousLetter = null;
		int characterCount = 0;

		int vertexBufferOffset = 0;

		float xOffset;
		float yOffset = 0;

		final int lineCount = lines.size();

		for (int i = 0; i < lineCount; i++)
		{
			final CharSequence line = lines.get(i);
			switch (pText.getHorizontalAlign())
			{
			case CENTER:
				xOffset = (lineAlignmentWidth - lineWidths.get(i))
						* 0.5f;
				break;
			case RIGHT:
				xOffset = lineAlignmentWidth - lineWidths.get(i);
				break;
			default:
			case LEFT:
				xOffset = 0;
				break;
			}

			yOffset = i * (pText.getLeading() + lineHeight);
			// Kerning applies only between letters on the same line.
			previousLetter = null;

			for (int lineCharacterCount = line.length(), j = 0; j < lineCharacterCount; j++)
			{
				final char character = line.charAt(j);
				final Letter letter = font.getLetter(character);

				if (previousLetter != null)
				{
					xOffset += previousLetter
							.getKerning(letter.mCharacter);
				}

				// Whitespace advances the pen but writes no quad and is not counted, so drawn
				// glyphs pack densely from the start of the buffer.
				if (!letter.isWhitespace())
				{
					final float letterX = letter.mOffsetX + xOffset;
					final float letterY = letter.mOffsetY + yOffset;
					final float letterVerticesWidth = letter.mWidth;
					final float letterVerticesHeight = letter.mHeight;
					final float letterVerticesX1 = letterX;
					final float letterVerticesY1 = letterY;
					final float letterVerticesX2 = letterX
							+ letterVerticesWidth;
					final float letterVerticesY2 = letterY
							+ letterVerticesHeight;

					final float letterTextureX1 = letter.mU;
					final float letterTextureY1 = letter.mV;
					final float letterTextureX2 = letter.mU2;
					final float letterTextureY2 = letter.mV2;

					// Corners: v2 is (X1,Y1), v1 (X1,Y2), v3 (X2,Y2) and v4 (X2,Y1); each texture
					// coordinate pair takes the matching corner of the letter's UV box.
					final float v2x = letterVerticesX1;
					final float v2y = letterVerticesY1;

					final float v1x = letterVerticesX1;
					final float v1y = letterVerticesY2;
					final float v3x = letterVerticesX2;
					final float v3y = letterVerticesY2;
					final float v4x = letterVerticesX2;
					final float v4y = letterVerticesY1;
					final float u2 = letterTextureX1;
					final float v2 = letterTextureY1;
					final float u1 = letterTextureX1;
					final float v1 = letterTextureY2;
					final float u3 = letterTextureX2;
					final float v3 = letterTextureY2;
					final float u4 = letterTextureX2;
					final float v4 = letterTextureY1;

					// Two triangles share the v2 to v3 diagonal: (v2, v1, v3) then (v3, v4, v2),
					// each vertex at a 5-float stride.
					vertices[vertexBufferOffset + 0
							+ Text.VERTEX_INDEX_X] = v2x;
					vertices[vertexBufferOffset + 0
							+ Text.VERTEX_INDEX_X + 1] = v2y;

					vertices[vertexBufferOffset + 0
							+ Text.TEXTURECOORDINATES_INDEX_U] = u2;
					vertices[vertexBufferOffset + 0
							+ Text.TEXTURECOORDINATES_INDEX_U + 1] = v2;

					vertices[vertexBufferOffset + 5
							+ Text.VERTEX_INDEX_X] = v1x;
					vertices[vertexBufferOffset + 5
							+ Text.VERTEX_INDEX_X + 1] = v1y;
					vertices[vertexBufferOffset + 5
							+ Text.TEXTURECOORDINATES_INDEX_U] = u1;
					vertices[vertexBufferOffset + 5
							+ Text.TEXTURECOORDINATES_INDEX_U + 1] = v1;

					vertices[vertexBufferOffset + 10
							+ Text.VERTEX_INDEX_X] = v3x;
					vertices[vertexBufferOffset + 10
							+ Text.VERTEX_INDEX_X + 1] = v3y;
					vertices[vertexBufferOffset + 10
							+ Text.TEXTURECOORDINATES_INDEX_U] = u3;
					vertices[vertexBufferOffset + 10
							+ Text.TEXTURECOORDINATES_INDEX_U + 1] = v3;

					vertices[vertexBufferOffset + 15
							+ Text.VERTEX_INDEX_X] = v3x;
					vertices[vertexBufferOffset + 15
							+ Text.VERTEX_INDEX_X + 1] = v3y;
					vertices[vertexBufferOffset + 15
							+ Text.TEXTURECOORDINATES_INDEX_U] = u3;
					vertices[vertexBufferOffset + 15
							+ Text.TEXTURECOORDINATES_INDEX_U + 1] = v3;

					vertices[vertexBufferOffset + 20
							+ Text.VERTEX_INDEX_X] = v4x;
					vertices[vertexBufferOffset + 20
							+ Text.VERTEX_INDEX_X + 1] = v4y;
					vertices[vertexBufferOffset + 20
							+ Text.TEXTURECOORDINATES_INDEX_U] = u4;
					vertices[vertexBufferOffset + 20
							+ Text.TEXTURECOORDINATES_INDEX_U + 1] = v4;

					vertices[vertexBufferOffset + 25
							+ Text.VERTEX_INDEX_X] = v2x;
					vertices[vertexBufferOffset + 25
							+ Text.VERTEX_INDEX_X + 1] = v2y;
					vertices[vertexBufferOffset + 25
							+ Text.TEXTURECOORDINATES_INDEX_U] = u2;
					vertices[vertexBufferOffset + 25
							+ Text.TEXTURECOORDINATES_INDEX_U + 1] = v2;

					vertexBufferOffset += 30;
					characterCount++;
				}

				xOffset += letter.mAdvance;
				previousLetter = letter;
			}
		}

		// Tells the Text how many glyph quads hold current data.
		pText.setCharactersToDraw(characterCount);

		this.setDirtyOnHardware();
	}

}

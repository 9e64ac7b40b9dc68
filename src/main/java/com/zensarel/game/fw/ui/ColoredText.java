/*
 * Text entity that reads inline color tags in setText, strips them, and records colors in a
 * SparseArray keyed by character position in the stripped string. The constructors only fill in
 * defaults and funnel into the two that call the Text superclass. Those taking a
 * VertexBufferObjectManager build a TextVertexBuffer, whose onUpdateColor reads getColors to color
 * each character slot. setText rebuilds the map on each call, so the colors describe the text it
 * last passed on.
 */
package com.zensarel.game.fw.ui;

import android.util.SparseArray;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.text.exception.OutOfCharactersException;
import org.andengine.entity.text.vbo.ITextVertexBufferObject;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class ColoredText extends Text
{
	/**
	 * Each entry holds from its key until the next key; an empty map leaves every slot at the
	 * entity's base color.
	 */
	private SparseArray<Color> colors;
	
	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			TextOptions pTextOptions, ITextVertexBufferObject pTextVertexBufferObject)
	{
		this(pX, pY, pFont, pText, pMaximumLength, pTextOptions,
				pTextVertexBufferObject, PositionColorTextureCoordinatesShaderProgram
						.getInstance());
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			TextOptions pTextOptions, ITextVertexBufferObject pTextVertexBufferObject,
			ShaderProgram pShaderProgram)
	{

		super(pX, pY, pFont, pText, pMaximumLength, pTextOptions,
				pTextVertexBufferObject, pShaderProgram);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pFont, pText, pMaximumLength, pTextOptions,
				pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType)
	{
		// Capacity is 30 floats per character (6 vertices of 5 floats), matching the stride
		// TextVertexBuffer writes.
		this(
				pX,
				pY,
				pFont,
				pText,
				pMaximumLength,
				pTextOptions,
				new TextVertexBuffer(pVertexBufferObjectManager, pMaximumLength * 30,
						pDrawType, true, Text.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT));
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType, ShaderProgram pShaderProgram)
	{
		this(pX, pY, pFont, pText, pMaximumLength, pTextOptions,
				new TextVertexBuffer(pVertexBufferObjectManager, pMaximumLength * 30,
						pDrawType, true, Text.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT),
				pShaderProgram);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pFont, pText, pMaximumLength, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram)
	{
		this(pX, pY, pFont, pText, pMaximumLength, pVertexBufferObjectManager, DrawType.STATIC,
				pShaderProgram);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType)
	{
		this(pX, pY, pFont, pText, pMaximumLength, new TextOptions(),
				pVertexBufferObjectManager, pDrawType);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			int pMaximumLength,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType, ShaderProgram pShaderProgram)
	{
		this(pX, pY, pFont, pText, pMaximumLength, new TextOptions(),
				pVertexBufferObjectManager, pDrawType, pShaderProgram);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pFont, pText, pTextOptions, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager, ShaderProgram pShaderProgram)
	{
		this(pX, pY, pFont, pText, pTextOptions, pVertexBufferObjectManager, DrawType.STATIC,
				pShaderProgram);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType)
	{
		// The buffer is sized from the initial text's length, taken before any tags are stripped.
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager,
				pDrawType);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			TextOptions pTextOptions,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType, ShaderProgram pShaderProgram)
	{
		this(pX, pY, pFont, pText, pText.length(), pTextOptions, pVertexBufferObjectManager,
				pDrawType, pShaderProgram);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager)
	{
		this(pX, pY, pFont, pText, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager,
			ShaderProgram pShaderProgram)
	{
		this(pX, pY, pFont, pText, pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType)
	{
		this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager, pDrawType);
	}

	public ColoredText(float pX, float pY, IFont pFont, CharSequence pText,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType, ShaderProgram pShaderProgram)
	{
		this(pX, pY, pFont, pText, new TextOptions(), pVertexBufferObjectManager, pDrawType,
				pShaderProgram);
	}

	/**
	 * Created on first use, since both setText and TextVertexBuffer.onUpdateColor ask for it;
	 * returns the live map itself.
	 */
	public SparseArray<Color> getColors()
	{
		if (colors == null)
		{
			colors = new SparseArray<Color>();
		}
		return colors;
	}

	@Override
	public void setText(CharSequence pText) throws OutOfCharactersException {
		StringBuilder strBuilder = new StringBuilder(pText);
		
		// Starts from an empty map so that colors from earlier text do not carry over to the new
		// text.
		getColors();
		colors.clear();
		
		//color format <color=0xff00ff>text</>
		try {
			/**
			 * Scan the whole string and find all the color tags
			 */
			int colorStart;
			int colorEnd;
			
			//By default
			Color tmpColor = getColor();
			
			int redColor;
			int greenColor;
			int blueColor;
			int alphaColor;
			
			//find color start: the tag "<color"
			colorStart = strBuilder.indexOf("<color");
			// Each pass handles the first remaining opening tag and the first closing tag after
			// it, then deletes both, so later positions are already in stripped coordinates.
			// Example: "A<color=0xff0000>BC</>D" gives colorStart 1, colorEnd 16 and toChange 19.
			// The tag color goes at 1 and the base color at 19-16+1-1 = 3, and the text becomes
			// "ABCD" with B and C colored.
			while(colorStart != -1)
			{
				colorEnd = strBuilder.indexOf(">", colorStart);

				//Decode: get the color HEX code
				int hexCode = (int)(Long.decode(strBuilder.substring(strBuilder.indexOf("=", colorStart)+1, colorEnd).trim()) + 0xFF000000L);

				// Adding 0xFF000000 makes a six-digit value opaque: 0xff00ff becomes 0xFFFF00FF
				// before the int cast. Each channel is then divided by 255 to get a value in 0..1.
				redColor = android.graphics.Color.red(hexCode);
				greenColor = android.graphics.Color.green(hexCode);
				blueColor = android.graphics.Color.blue(hexCode);
				alphaColor = android.graphics.Color.alpha(hexCode);

				//set color for current string
				colors.put(colorStart, new Color(redColor/255.0f, greenColor/255.0f, blueColor/255.0f, alphaColor/255.0f));


				// The colored run is toChange - colorEnd - 1 characters long. The reset key is
				// colorStart plus that length, which is the first position after the run once the
				// tags are gone.
				int toChange = strBuilder.indexOf("</>", colorEnd);
				colors.put(toChange - colorEnd + colorStart - 1, tmpColor);

				//Now remove the tags
				strBuilder.delete(toChange, toChange+"</>".length());
				// The closing tag is removed first, so the opening tag's indices, which lie before
				// it, stay valid.
				strBuilder.delete(colorStart, colorEnd+1);
				
				//start from the next stage
				colorStart = strBuilder.indexOf("<color");
			}			
		} catch (Exception e) {
			// A missing ">" or "</>", or an undecodable number, throws and drops all colors; the
			// text passed on keeps whatever tags were not yet removed.
			colors.clear();
		}

		super.setText(strBuilder);
	}
}

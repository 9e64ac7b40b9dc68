// Plain stand-in for AndEngine GLES2's org.andengine.util.texturepack.TexturePackLoader (with the project's
// load(InputStream, ResourceStreamOpener, String)): reads a texture pack XML from the stream handed to it,
//   <texture file=".." width=".." height=".." minfilter=".." magfilter=".." wrapt=".." wraps=".." premultiplyalpha="..">
//     <textureregion id=".." src=".." x=".." y=".." width=".." height=".." rotated=".." .../> ...
//   </texture>
// into a page texture of the size the XML gives and a library of its regions. The page image itself is not
// read (no GL upload), so the stream opener is not used.
package org.andengine.util.texturepack;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.zensarel.resource.ResourceStreamOpener;

public class TexturePackLoader {
	private final TextureManager mTextureManager;

	/** The page image is not read, so pAssetManager is not used. */
	public TexturePackLoader(final AssetManager pAssetManager, final TextureManager pTextureManager) {
		this.mTextureManager = pTextureManager;
	}

	/**
	 * @param pAssetBasePath the folder of the page image named by the XML.
	 * @throws IOException when the XML cannot be read or parsed; the stream is closed in any case.
	 */
	public TexturePack load(final InputStream pInputStream, final ResourceStreamOpener pResourceStreamOpener, final String pAssetBasePath) throws IOException {
		final TexturePackHandler handler = new TexturePackHandler(pAssetBasePath);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(pInputStream, handler);
		} catch (final SAXException e) {
			throw new IOException("Could not parse the texture pack XML in " + pAssetBasePath, e);
		} catch (final ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			pInputStream.close();
		}
		if (handler.mTexture == null) {
			throw new IOException("The texture pack XML in " + pAssetBasePath + " has no <texture> element.");
		}
		return new TexturePack(handler.mTexture, handler.mLibrary);
	}

	private class TexturePackHandler extends DefaultHandler {
		private final String mAssetBasePath;
		private final TexturePackTextureRegionLibrary mLibrary = new TexturePackTextureRegionLibrary();
		private Texture mTexture;
		private int mRegionCount;

		TexturePackHandler(final String pAssetBasePath) {
			this.mAssetBasePath = pAssetBasePath;
		}

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
			final String name = pLocalName.length() > 0 ? pLocalName : pQualifiedName;
			if (name.equals("texture")) {
				final TextureOptions textureOptions = new TextureOptions(Boolean.parseBoolean(pAttributes.getValue("premultiplyalpha")));
				this.mTexture = new Texture(TexturePackLoader.this.mTextureManager, TexturePackHandler.getInt(pAttributes, "width"), TexturePackHandler.getInt(pAttributes, "height"), textureOptions);
			} else if (name.equals("textureregion")) {
				if (this.mTexture == null) {
					throw new SAXException("<textureregion> outside <texture> in " + this.mAssetBasePath);
				}
				final String id = pAttributes.getValue("id");
				final TexturePackTextureRegion region = new TexturePackTextureRegion(this.mTexture,
						TexturePackHandler.getInt(pAttributes, "x"), TexturePackHandler.getInt(pAttributes, "y"),
						TexturePackHandler.getInt(pAttributes, "width"), TexturePackHandler.getInt(pAttributes, "height"),
						id != null ? Integer.parseInt(id.trim()) : this.mRegionCount,
						pAttributes.getValue("src"), Boolean.parseBoolean(pAttributes.getValue("rotated")));
				this.mRegionCount++;
				this.mLibrary.put(region);
			}
		}

		private static int getInt(final Attributes pAttributes, final String pName) throws SAXException {
			final String value = pAttributes.getValue(pName);
			if (value == null) {
				throw new SAXException("Missing attribute '" + pName + "'.");
			}
			return Integer.parseInt(value.trim());
		}
	}
}

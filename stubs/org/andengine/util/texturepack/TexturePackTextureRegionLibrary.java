// Plain stand-in for AndEngine GLES2's org.andengine.util.texturepack.TexturePackTextureRegionLibrary: the regions
// of a texture pack by id and by source image name.
package org.andengine.util.texturepack;

import java.util.HashMap;

public class TexturePackTextureRegionLibrary {
	private final HashMap<Integer, TexturePackTextureRegion> mIDMapping = new HashMap<Integer, TexturePackTextureRegion>();
	private final HashMap<String, TexturePackTextureRegion> mSourceMapping = new HashMap<String, TexturePackTextureRegion>();

	public void put(final TexturePackTextureRegion pTexturePackTextureRegion) {
		this.mIDMapping.put(pTexturePackTextureRegion.getID(), pTexturePackTextureRegion);
		this.mSourceMapping.put(pTexturePackTextureRegion.getSource(), pTexturePackTextureRegion);
	}

	/** @return null when the pack has no region of that id. */
	public TexturePackTextureRegion get(final int pID) {
		return this.mIDMapping.get(pID);
	}

	/** @return null when the pack has no region of that source name. */
	public TexturePackTextureRegion get(final String pSource) {
		return this.mSourceMapping.get(pSource);
	}
}

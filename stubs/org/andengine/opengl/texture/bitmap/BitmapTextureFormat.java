// Plain stand-in for AndEngine GLES2's org.andengine.opengl.texture.bitmap.BitmapTextureFormat: the pixel format
// of a bitmap texture.
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
	RGBA_8888,
	RGB_565,
	RGBA_4444,
	A_8;
}

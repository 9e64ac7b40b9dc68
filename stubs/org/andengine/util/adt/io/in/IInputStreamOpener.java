// Plain stand-in for AndEngine GLES2's org.andengine.util.adt.io.in.IInputStreamOpener: opens a new stream on
// each call (BitmapTexture reads its image size through it).
package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamOpener {
	public InputStream open() throws IOException;
}

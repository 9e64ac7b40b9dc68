// Plain stand-in for AndEngine's org.andengine.util.StreamUtils.
package org.andengine.util;

import java.io.Closeable;
import java.io.IOException;

import org.andengine.util.debug.Debug;

public final class StreamUtils {
	private StreamUtils() {
	}

	/** Closes pCloseable if there is one; a failure to close is only logged. */
	public static void close(final Closeable pCloseable) {
		if (pCloseable != null) {
			try {
				pCloseable.close();
			} catch (final IOException e) {
				Debug.e(e);
			}
		}
	}
}

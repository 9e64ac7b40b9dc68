// Plain stand-in for AndEngine's org.andengine.util.IDisposable.
package org.andengine.util;

import org.andengine.util.exception.AndEngineRuntimeException;

public interface IDisposable {
	boolean isDisposed();

	void dispose() throws AlreadyDisposedException;

	class AlreadyDisposedException extends AndEngineRuntimeException {
		private static final long serialVersionUID = 1L;
	}
}

// Plain stand-in for AndEngine's org.andengine.util.exception.AndEngineRuntimeException.
package org.andengine.util.exception;

public class AndEngineRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AndEngineRuntimeException() {
	}

	public AndEngineRuntimeException(final String pMessage) {
		super(pMessage);
	}

	public AndEngineRuntimeException(final Throwable pThrowable) {
		super(pThrowable);
	}

	public AndEngineRuntimeException(final String pMessage, final Throwable pThrowable) {
		super(pMessage, pThrowable);
	}
}

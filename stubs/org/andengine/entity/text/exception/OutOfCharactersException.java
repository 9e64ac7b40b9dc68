// Plain stand-in for AndEngine GLES2's org.andengine.entity.text.exception.OutOfCharactersException: thrown when a
// Text is given more letters than it has room for.
package org.andengine.entity.text.exception;

public class OutOfCharactersException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public OutOfCharactersException(final String pMessage) {
		super(pMessage);
	}
}

// Plain stand-in for AndEngine GLES2's org.andengine.entity.text.AutoWrap: how Text breaks lines that are wider
// than its auto-wrap width.
package org.andengine.entity.text;

public enum AutoWrap {
	/** Lines break only at '\n'. */
	NONE,
	/** Lines break between words. */
	WORDS,
	/** Lines break between any two letters. */
	LETTERS,
	/** Lines break between any two letters (for scripts without spaces between words). */
	CJK;
}

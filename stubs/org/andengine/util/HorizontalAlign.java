// Plain stand-in for AndEngine's org.andengine.util.HorizontalAlign.
package org.andengine.util;

public enum HorizontalAlign {
	LEFT,
	CENTER,
	RIGHT
}

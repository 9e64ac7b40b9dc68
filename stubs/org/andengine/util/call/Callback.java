// Plain stand-in for AndEngine's org.andengine.util.call.Callback, written from its callers.
package org.andengine.util.call;

public interface Callback<T> {
	void onCallback(T pCallbackValue);
}

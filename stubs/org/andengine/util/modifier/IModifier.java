// Plain stand-in for AndEngine's org.andengine.util.modifier.IModifier: a change applied to an item
// over time, told of each update with the seconds passed.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Starts the modifier over, as if it had never run. */
	void reset();

	boolean isFinished();

	/** Seconds the modifier runs for in all; -1 when it never ends. */
	float getDuration();

	/** Runs the modifier on pItem for up to pSecondsElapsed; returns the seconds it used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}

// Plain stand-in for AndEngine's org.andengine.util.modifier.BaseModifier: keeps the listener and the
// finished flag.
package org.andengine.util.modifier;

public abstract class BaseModifier<T> implements IModifier<T> {
	protected boolean mFinished;
	/**
	 * One fixed listener; AndEngine's keeps a list that listeners can join or leave.
	 */
	private final IModifierListener<T> mModifierListener;

	public BaseModifier(final IModifierListener<T> pModifierListener) {
		this.mModifierListener = pModifierListener;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	protected void onModifierStarted(final T pItem) {
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierStarted(this, pItem);
		}
	}

	protected void onModifierFinished(final T pItem) {
		if (this.mModifierListener != null) {
			this.mModifierListener.onModifierFinished(this, pItem);
		}
	}
}

// Plain stand-in for AndEngine's org.andengine.engine.handler.UpdateHandlerList: runs each handler
// in registration order; a handler unregistered while the list runs is skipped, one registered
// then runs from the next update on.
// Each update runs over a copy sized by toArray itself, so a handler that a loading thread registers
// while the copy is taken does not overrun it.
package org.andengine.engine.handler;

import java.util.ArrayList;

public class UpdateHandlerList extends ArrayList<IUpdateHandler> implements IUpdateHandler {
	private static final long serialVersionUID = 1L;

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (this.isEmpty()) {
			return;
		}
		for (final IUpdateHandler handler : this.toArray(new IUpdateHandler[0])) {
			if (this.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public void reset() {
		for (int i = this.size() - 1; i >= 0; i--) {
			this.get(i).reset();
		}
	}

	public boolean removeMatching(final IUpdateHandlerMatcher pMatcher) {
		boolean removed = false;
		for (int i = this.size() - 1; i >= 0; i--) {
			if (pMatcher.matches(this.get(i))) {
				this.remove(i);
				removed = true;
			}
		}
		return removed;
	}
}

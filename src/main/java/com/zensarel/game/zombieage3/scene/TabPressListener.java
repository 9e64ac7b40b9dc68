/*
 * Turns a focus result on a tab's pointer into a click, calling the listener the tab was created
 * with, which is the path a touch on that tab takes. canInteract and accepts both return false,
 * and onCancel does nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.zombieage3.hud.TabButton;

class TabPressListener implements Pointer.Listener {
    private final TabbedScene scene;
    private final TabButton tab;

    TabPressListener(TabbedScene tabbedScene, TabButton tab) {
        scene = tabbedScene;
        this.tab = tab;
    }

    @Override
    public void onResult(Boolean pResult, int pAction) {
        tab.getListener().onClick(tab);
    }

    @Override
    public boolean canInteract() {
        return false;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean accepts(boolean pEnabled, int pFlag) {
        return false;
    }

}

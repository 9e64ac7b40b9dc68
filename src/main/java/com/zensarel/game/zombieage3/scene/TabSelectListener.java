/*
 * Listener for the placeholder pointer at the head of the tab group. On any result it scans the
 * tabs in order and moves the controller focus to the first one tagged with the current scene's
 * id; if no tab matches, the focus is left unchanged. canInteract and accepts return false, and
 * onCancel does nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.zombieage3.hud.TabButton;

class TabSelectListener implements Pointer.Listener {

    final TabbedScene scene;
    private final FocusManager controller;

    TabSelectListener(TabbedScene tabbedScene, FocusManager controller) {
        this.scene = tabbedScene;
        this.controller = controller;
    }

    @Override
    public void onResult(Boolean pResult, int pAction) {
        for (int i = 0; i < scene.tabs.size; i++) {
            TabButton tab = scene.tabs.get(i);

            if (tab.getTag() == scene.getSceneId()) {
                controller.focusOnData(tab);
                break;
            }
        }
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

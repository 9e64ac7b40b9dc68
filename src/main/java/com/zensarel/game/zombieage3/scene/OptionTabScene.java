/*
 * Base for scenes with three fixed tabs, added in this order: options, gamepad, credits. initViews
 * is final, so subclasses cannot change the set. Only the options tab is kept in a field for later
 * use.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.hud.TabButton;

public abstract class OptionTabScene extends TabbedScene {

    protected TabButton tabOptions;

    public OptionTabScene(int pSceneId) {
        super(pSceneId);
    }

    @Override
    protected final void initViews() {
        tabOptions = addTab("tab_options.png",
                "tab_options_inactive.png", 28);
        addTab("tab_gamepad.png", "tab_gamepad_inactive.png",
                92);
        addTab("tab_credits.png", "tab_credits_inactive.png",
                27);

    }
}

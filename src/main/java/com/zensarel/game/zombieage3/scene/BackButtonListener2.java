/*
 * Click listener for the menu's back sprite: each click calls back() on the MultiplayerScene
 * passed at construction.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.ui.PressableSprite;

class BackButtonListener2 implements PressableSprite.ClickListener
{
    final MultiplayerScene scene;

    BackButtonListener2(MultiplayerScene p_scene)
    {
        scene = p_scene;
    }

    @Override
    public void onClick(PressableSprite button)
    {
        scene.back();
    }

}

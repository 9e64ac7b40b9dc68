/*
 * Forwards slot clicks to the hub's pop-up. When the clicked button carries a SkillInfo as user
 * data, the pop-up is shown for it at that button; any other click does nothing.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.PressableSprite.ClickListener;
import com.zensarel.game.zombieage3.gameplay.SkillInfo;

class SkillHubClickListener implements ClickListener {

    final SkillHub hub;

    SkillHubClickListener(SkillHub hubEv) {
        hub = hubEv;
    }

    @Override
    public void onClick(PressableSprite pButton) {
        Object tag = pButton.getUserData();
        if (tag != null && tag instanceof SkillInfo) {
            hub.infoPopup.showFor((SkillInfo) tag, pButton);
        }
    }

}

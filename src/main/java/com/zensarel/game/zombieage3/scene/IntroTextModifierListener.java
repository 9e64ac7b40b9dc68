/*
 * Drives one tutorial step from an entity modifier. When the modifier starts, it points the
 * tutorial arrow at the bonus bar and shows a text panel. When it finishes, it closes the
 * tutorial, notifies the screen and enables the menu controls. It relies on the screen's mission
 * items, panels and bars having been built beforehand.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.IModifier;

class IntroTextModifierListener implements IEntityModifier.IEntityModifierListener {
    final GameFlagsConfig screen;
    private final TutorialHelper dialog;

    IntroTextModifierListener(GameFlagsConfig s, TutorialHelper d) {
        this.screen = s;
        this.dialog = d;
    }
    
    @Override
    public void onModifierStarted(final IModifier<IEntity> pModifier, final IEntity pItem) {
        showIntro(pModifier, pItem);
    }

    @Override
    public void onModifierFinished(final IModifier<IEntity> pModifier, final IEntity pItem) {
        enableControls(pModifier, pItem);
    }

    public void showIntro(IModifier<IEntity> pModifier, IEntity pItem) {
        // The arrow is placed relative to bonusBar with offsets of 20 and 65 scaled pixels. The
        // text is entry 8 of the second tutorial text array, placed on the right.
        dialog.showArrowAt(false, -90, false, RGame.SCALE_FACTOR * 20, RGame.SCALE_FACTOR * 65, screen.bonusBar);
        dialog.showTextRight(true, 0, RES.tutorial_text_part2[8], screen);
    }
    
    /**
     * Hides the dialog and the lucky slot's arrow, points the arrow at the first mission, then enables
     * every menu control.
     */
    public void enableControls(IModifier<IEntity> pModifier, IEntity pItem) {
        dialog.hide(true);
        dialog.fadeArrowOut();
        screen.onTutorialCancelled();
    
        screen.missionsUnlocked = true;
        World.MissionSlot[] slots = World.getInstance().getMissions();
        // Items are enabled by slot index, so missionItems needs at least as many entries as the
        // world has mission slots.
        for (int i = 0; i < slots.length; i++) {
            screen.missionItems.get(i).setEnabled(true);
        }
        screen.profileSprite.setEnabled(true);
        screen.scoreSprite.setEnabled(true);
        screen.leftPanel.setEnabled(true);
        screen.avatarSprite.setEnabled(true);
        screen.settingsButton.setEnabled(true);
        screen.rankButton.setEnabled(true);
        screen.rankLabel.setEnabled(true);
        // extraLabel and bonusBar are skipped when null; every other control is used without a
        // null check.
        if(screen.extraLabel != null) {
            screen.extraLabel.setEnabled(true);
        }
        screen.coinBar.setEnabled(true);
        screen.cashBar.setEnabled(true);
        screen.livesBar.setEnabled(true);
        if(screen.bonusBar != null) {
            screen.bonusBar.setEnabled(true);
        }
    }
}

/*
 * Runs once the tutorial dialog has finished hiding, and brings the main menu into view. It
 * unlocks missions and reveals each mission item, then places the side panels just past the left
 * edge and the avatar just past the right edge. After a layout refresh it slides each one in with
 * staggered delays, and it enables the resource bars last.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.effects.TutorialHelper;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.ease.EaseQuartOut;

/**
 * Reveals the missions and menu panels after the tutorial dialog is hidden.
 *
 */
class IntroShownCallback implements TutorialHelper.TutorialCallback {
    final IntroStartCallback parent;

    IntroShownCallback(IntroStartCallback p) {
        this.parent = p;
    }

    @Override
    public void onFinished() {
        parent.screen.missionsUnlocked = true;
        World.MissionSlot[] slots = World.getInstance().getMissions();
        // Mission items are looked up by slot index, so missionItems must hold at least as many
        // entries as there are slots. Every slot's completed flag is cleared here.
        for (int i = 0; i < slots.length; i++) {
            parent.screen.missionItems.get(i).setVisible(true);
            GameFlagsConfig.slideIn(parent.screen, parent.screen.missionItems.get(i));
            slots[i].completed = false;
        }
    
        parent.screen.profileSprite.setVisible(true);
        GameFlagsConfig.slideIn(parent.screen, parent.screen.profileSprite);
        parent.screen.scoreSprite.setVisible(true);
        GameFlagsConfig.slideIn(parent.screen, parent.screen.scoreSprite);
        parent.screen.leftPanel.setVisible(true);
        parent.screen.avatarSprite.setVisible(true);
        parent.screen.settingsButton.setVisible(true);
        parent.screen.rankButton.setVisible(true);
    
        // The avatar file name is the timer value plus one; for example, a value of 0 selects
        // mc1_avatar.png and a value of 2 selects mc3_avatar.png.
        parent.screen.avatarSprite.setRegion(TextureCache.getRegion("mc" + (GameSession.getInstance().getTimerAValue() + 1) + "_avatar.png"));
    
        // Move the panels off screen before sliding them in
        parent.screen.settingsButton.setX(-parent.screen.settingsButton.getWidth() - 10 * RGame.SCALE_FACTOR);
        // Each x is the negative width minus 10 scaled pixels. A width of 100 at scale 1 gives
        // -110, which leaves the right edge 10 pixels left of the screen.
        parent.screen.leftPanel.setX(-parent.screen.leftPanel.getWidth() - 10 * RGame.SCALE_FACTOR);
        parent.screen.rankButton.setX(-parent.screen.rankButton.getWidth() - 10 * RGame.SCALE_FACTOR);
        // The rank label and the extra label are offset by the rank button's width, not their own,
        // so all three start from the same x.
        parent.screen.rankLabel.setX(-parent.screen.rankButton.getWidth() - 10 * RGame.SCALE_FACTOR);
        if(parent.screen.extraLabel != null) {
            parent.screen.extraLabel.setX(-parent.screen.rankButton.getWidth() - 10 * RGame.SCALE_FACTOR);
        }
        parent.screen.avatarSprite.setX(RGame.CAMERA_WIDTH);
        parent.screen.refreshLayout();
        
        // Slide the panels in one after another
        parent.screen.avatarSprite.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.15f),
                new MoveXModifier(0.25f, parent.screen.avatarSprite.getX(), RGame.CAMERA_WIDTH - parent.screen.avatarSprite.getWidth() - RGame.SCALE_FACTOR * 20, EaseQuartOut.getInstance())
                ));
        // Delays are staggered: avatar 0.15 s, settings 0.30 s, left panel and labels 0.35 s, rank
        // button 0.40 s, and each is followed by a 0.25 s ease-out move. Each start x is read with
        // getX() when its modifier is built, so the off-screen setX calls above must run first.
        parent.screen.settingsButton.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.15f + 0.15f),
                new MoveXModifier(0.25f, parent.screen.settingsButton.getX(), RGame.SCALE_FACTOR * 20, EaseQuartOut.getInstance())
                ));
        parent.screen.leftPanel.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.2f + 0.15f),
                new MoveXModifier(0.25f, parent.screen.leftPanel.getX(), RGame.SCALE_FACTOR * 20, EaseQuartOut.getInstance())
                ));
        // The labels stop to the right of the settings button, at 20 scaled pixels plus its width
        // plus 17 scaled pixels. With an 80-pixel button at scale 1 that is 117.
        parent.screen.rankLabel.registerEntityModifier(new SequenceEntityModifier(
                new DelayModifier(0.2f + 0.15f),
                new MoveXModifier(0.25f, parent.screen.rankLabel.getX(), RGame.SCALE_FACTOR * 20 + parent.screen.settingsButton.getWidth() + 17*RGame.SCALE_FACTOR, EaseQuartOut.getInstance())
                ));
        if(parent.screen.extraLabel != null) {
            parent.screen.extraLabel.registerEntityModifier(new SequenceEntityModifier(
                    new DelayModifier(0.2f + 0.15f),
                    new MoveXModifier(0.25f, parent.screen.extraLabel.getX(), RGame.SCALE_FACTOR * 20 + parent.screen.settingsButton.getWidth() + 17*RGame.SCALE_FACTOR, EaseQuartOut.getInstance())
                    ));
        }
        parent.screen.rankButton.registerEntityModifier(new SequenceEntityModifier(
                new IntroModifierListener(this),
                new DelayModifier(0.15f + 0.25f),
                new MoveXModifier(0.25f, parent.screen.rankButton.getX(), RGame.SCALE_FACTOR * 20, EaseQuartOut.getInstance())
                ));
        
        parent.screen.coinBar.setEnabled(true);
        parent.screen.cashBar.setEnabled(true);
        parent.screen.livesBar.setEnabled(true);
        if(parent.screen.bonusBar != null) {
            parent.screen.bonusBar.setEnabled(true);
        }
    }
}

/*
 * Re-enables the joystick and controls, resumes the current mission's default state and re-allows
 * pausing on the owning HUD once the medkit tutorial has finished hiding.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.zombieage3.effects.TutorialHelper.TutorialCallback;
import com.zensarel.game.zombieage3.game.MissionManager;

class MedkitRewardCallback implements TutorialCallback {
    final BoostButton boostButton;
    
    MedkitRewardCallback(BoostButton boostButton) {
        this.boostButton = boostButton;
    }

    @Override
    public void onFinished() {
        boostButton.owner.joystickEnabled = true;
        boostButton.owner.controlsEnabled = true;
        
        MissionManager.getInstance().getCurrent().resumeDefault();
        boostButton.owner.setPauseEnabled(true);
    }
}

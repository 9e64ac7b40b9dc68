/*
 * Runs when a weapon's upgrade timer ends. The timer's id is looked up as a weapon id in the
 * session's weapon bag. A found weapon is tracked, raised one level, saved, then handed to
 * SttInfo.onItemUnlocked.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;

class ItemCountdownListener implements CountdownTimer.TimerListener {
    final TimeCounterManager owner;

    ItemCountdownListener(TimeCounterManager owner) {
        this.owner = owner;
    }

    @Override
    public void onTimerEvent(CountdownTimer source, long id) {
        WeaponStats weapon = GameSession.getInstance().getWeaponBag().getWeaponById(source.getId());
        // A timer id that matches no weapon does nothing.
        if (weapon != null) {
            // Tracking runs before advanceLevel, so it sees the weapon's state before the upgrade.
            EventTracking.onGunUpgrade(weapon, weapon.isUpgraded());
            weapon.advanceLevel();
            weapon.saveAndCommit();
            SttInfo.onItemUnlocked(weapon);
        }
    }
}

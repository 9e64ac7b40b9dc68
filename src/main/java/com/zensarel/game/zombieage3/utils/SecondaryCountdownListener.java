/*
 * Runs when a hero's training timer ends. The timer id is resolved with Hero.findByType. A found
 * hero is tracked, raised one level, saved, then handed to SttInfo.onSecondaryItemUnlocked. An id
 * that matches no hero does nothing.
 */
package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.zombieage3.gameplay.Hero;

class SecondaryCountdownListener implements CountdownTimer.TimerListener {
    final TimeCounterManager owner;

    SecondaryCountdownListener(TimeCounterManager owner) {
        this.owner = owner;
    }

    @Override
    public void onTimerEvent(CountdownTimer source, long id) {
        Hero hero = Hero.findByType(source.getId());
        if (hero != null) {
            EventTracking.onHeroTrained(hero, hero.isDirty2());
            hero.advanceLevel();
            hero.saveAndCommit();
            SttInfo.onSecondaryItemUnlocked(hero);
        }
    }
}

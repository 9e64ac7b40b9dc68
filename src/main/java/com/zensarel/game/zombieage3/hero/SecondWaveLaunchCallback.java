/*
 * Second link of a two-animation chain: when the SKILL1_START2 pass ends it hands the stored
 * values to the owner's jumpAway.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class SecondWaveLaunchCallback implements CharacterSprite.AnimationListener {
    final SecondWaveStartCallback parent;
    private final int waveId;
    private final Array spawnQueue;
    private final boolean flag;

    SecondWaveLaunchCallback(SecondWaveStartCallback parent, int waveId, Array spawnQueue, boolean flag) {
        this.parent = parent;
        this.waveId = waveId;
        this.spawnQueue = spawnQueue;
        this.flag = flag;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer player) {
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer player, int frame) {
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer player) {
        // waveId here holds the spawnCount that SecondWaveStartCallback passed in its place, not
        // that callback's own waveId.
        parent.owner.jumpAway(waveId, spawnQueue, flag);
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
    }
}

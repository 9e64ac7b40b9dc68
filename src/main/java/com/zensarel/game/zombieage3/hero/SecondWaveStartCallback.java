/*
 * First link of the chain without a completion listener. When the current animation ends it resets
 * the owner's skill counters and plays SKILL1_START2 on both body layers, and only bodyAnim2 gets
 * a SecondWaveLaunchCallback to continue the chain.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;

class SecondWaveStartCallback implements CharacterSprite.AnimationListener {
    final BossBigDaddy owner;
    private final int waveId;
    private final int spawnCount;
    private final Array spawnQueue;
    private final boolean flag;

    SecondWaveStartCallback(BossBigDaddy owner, int waveId, int spawnCount, Array spawnQueue, boolean flag) {
        this.owner = owner;
        this.waveId = waveId;
        this.spawnCount = spawnCount;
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
        // Both counters are zeroed before SKILL1_START2 plays. The spawn callbacks' onFrame reads
        // them to decide when to throw and how many.
        owner.skillPhaseA = 0;
        owner.skillPhaseB = 0;
        owner.bodyAnim.play(BossBigDaddy.SKILL1_START2, waveId);
        owner.bodyAnim.setMode(1);
        // Only bodyAnim2 carries a listener, so jumpAway is called once, not once per layer.
        // spawnCount goes into the launch callback's waveId slot.
        owner.bodyAnim2.play(BossBigDaddy.SKILL1_START2, waveId, new SecondWaveLaunchCallback(this, spawnCount, spawnQueue, flag));
        owner.bodyAnim2.setMode(1);
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
    }
}

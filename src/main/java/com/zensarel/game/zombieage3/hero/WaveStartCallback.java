/*
 * Opens the skill chain that ends by calling a listener. When the current animation ends it resets
 * the owner's skill counters and restarts both body layers on SKILL1_START2. Only bodyAnim2 gets a
 * WaveLaunchCallback, which later calls jumpAwayWithCallback with the stored queue, flag and
 * listener.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;

class WaveStartCallback implements CharacterSprite.AnimationListener {
    final BossBigDaddy owner;
    private final int waveId;
    private final int spawnCount;
    private final Array spawnQueue;
    private final boolean flag;
    private final AvatarCard.Callback2 listener;

    WaveStartCallback(BossBigDaddy owner, int waveId, int spawnCount, Array spawnQueue, boolean flag, AvatarCard.Callback2 listener) {
        this.owner = owner;
        this.waveId = waveId;
        this.spawnCount = spawnCount;
        this.spawnQueue = spawnQueue;
        this.flag = flag;
        this.listener = listener;
    }

    @Override
    public void onStart(CharacterSprite.AnimationPlayer player) {
    }

    @Override
    public void onFrame(CharacterSprite.AnimationPlayer player, int frame) {
    }

    @Override
    public void onEnd(CharacterSprite.AnimationPlayer player) {
        // The counters must be zero before the new pass starts, because the spawn callbacks'
        // onFrame uses them for the throw odds and the cap of three flagged bullets.
        owner.skillPhaseA = 0;
        owner.skillPhaseB = 0;
        owner.bodyAnim.play(BossBigDaddy.SKILL1_START2, waveId);
        owner.bodyAnim.setMode(1);
        // Putting the listener on one layer only keeps the chain from advancing twice. spawnCount
        // is passed as the launch callback's waveId.
        owner.bodyAnim2.play(BossBigDaddy.SKILL1_START2, waveId, new WaveLaunchCallback(this, spawnCount, spawnQueue, flag, listener));
        owner.bodyAnim2.setMode(1);
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
    }
}

/*
 * Second link of the chain that carries a completion listener. When the SKILL1_START2 pass ends it
 * forwards the stored values, listener included, to the owner's jumpAwayWithCallback.
 */
package com.zensarel.game.zombieage3.hero;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;

class WaveLaunchCallback implements CharacterSprite.AnimationListener {
    final WaveStartCallback parent;
    private final int waveId;
    private final Array spawnQueue;
    private final boolean flag;
    private final AvatarCard.Callback2 listener;

    WaveLaunchCallback(WaveStartCallback parent, int waveId, Array spawnQueue, boolean flag, AvatarCard.Callback2 listener) {
        this.parent = parent;
        this.waveId = waveId;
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
        // waveId holds the spawnCount that WaveStartCallback passed in its place. listener may be
        // null, because CompletionCallback checks for that.
        parent.owner.jumpAwayWithCallback(waveId, spawnQueue, flag, listener);
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
    }
}

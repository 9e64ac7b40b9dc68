/*
 * Runs when the closing animation queued by SpawnCallback ends and passes that moment on to the
 * stored listener.
 */
package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.projectiles.CharacterSprite;
import com.zensarel.game.zombieage3.ui.card.AvatarCard;

class CompletionCallback implements CharacterSprite.AnimationListener {
    final SpawnCallback parent;
    private final AvatarCard.Callback2 listener;

    CompletionCallback(SpawnCallback parent, AvatarCard.Callback2 listener) {
        this.parent = parent;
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
        // The listener is optional. When it is null the end passes silently; otherwise onSelect
        // receives a null argument.
        if (this.listener != null) {
            this.listener.onSelect(null);
        }
    }

    @Override
    public void onRepeat(CharacterSprite.AnimationPlayer player, int frame) {
    }
}

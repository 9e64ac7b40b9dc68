/*
 * When a tutorial sequence finishes, hides the tutorial helper and passes it HeroReleaseCallback,
 * which resumes the endless stage.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.zombieage3.effects.TutorialHelper;

class ShowHeroCallback implements TutorialHelper.TutorialCallback
{

    final GameScene owner;

    ShowHeroCallback(GameScene owner)
    {
        this.owner = owner;
    }

    @Override
    public void onFinished()
    {
        TutorialHelper.getInstance().hideWithCallback(true,
                new HeroReleaseCallback(this));

    }
}

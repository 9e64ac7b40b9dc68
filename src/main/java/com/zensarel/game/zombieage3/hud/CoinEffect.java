/*
 * Shows an animated coin, built from six frames, that stays hidden until collect() makes it hop up
 * and drop back with a squash-and-stretch scale. The constructor builds the tiled region and
 * starts the frame animation. collect() restarts the animation, clears running modifiers and
 * registers a two-phase sequence whose listeners are given this effect. setCallback only stores a
 * listener in a protected field.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.ui.PressableSprite;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

public class CoinEffect extends Entity
{
    private AnimatedSprite coinSprite;

    protected PressableSprite.ClickListener callback;

    public CoinEffect()
    {
        TiledTextureRegion wCoinRegion = TextureCache.createTiledRegion("coin_tiled", new ITextureRegion[] { TextureCache.getRegion("coin0.png"),
                TextureCache.getRegion("coin1.png"), TextureCache.getRegion("coin2.png"), TextureCache.getRegion("coin3.png"),
                TextureCache.getRegion("coin4.png"), TextureCache.getRegion("coin5.png") });

        // The sprite receives this effect as its first argument; at 150 ms per frame, one pass
        // through the six frames takes 0.9 s.
        coinSprite = new AnimatedTouchSprite(this, 0, 0, wCoinRegion, RGame.vbo);
        attachChild(coinSprite);
        coinSprite.animate(150);
        coinSprite.setVisible(false);
    }

    public float getCoinHeight()
    {
        return coinSprite.getHeight();
    }

    public void collect(int pCoinQty)
    {
        coinSprite.setVisible(true);
        // Both heights scale with the screen: at SCALE_FACTOR 1.5 the coin rises to y -60 and
        // lands at y 15, relative to this entity.
        final float yd = 10f * RGame.SCALE_FACTOR;
        final float h = -40f * RGame.SCALE_FACTOR;
        coinSprite.animate(150);

        IEntityModifier[] modifiers = new IEntityModifier[2];
        // Clearing first makes a repeated collect() restart the hop from y 0 instead of stacking
        // modifiers.
        coinSprite.clearEntityModifiers();
        // Scaling pivots at three quarters of the height, so the squash and stretch stay anchored
        // low on the coin.
        coinSprite.setScaleCenter(coinSprite.getWidth() * 0.5f, coinSprite.getHeight() * 0.75f);
        modifiers[0] = new ParallelEntityModifier(new MoveYModifier(0.3f, 0, h, new PanelModifierListener(this), EaseQuadOut.getInstance()),
                new ScaleModifier(0.2f, 1f, 0.85f, 1f, 1.2f, EaseQuadOut.getInstance()));
        // Phase two runs 0.5 s. The drop ends at 0.3 s, while the scale waits 0.1 s, goes wide and
        // flat, then settles back to 1 at the end.
        modifiers[1] = new ParallelEntityModifier(new MoveYModifier(0.3f, h, yd, EaseQuadIn.getInstance()), new SequenceEntityModifier(
                new DelayModifier(0.1f),
                new ScaleModifier(0.25f, 0.85f, 1.2f, 1.2f, 0.8f, EaseQuadIn.getInstance()), new ScaleModifier(0.15f, 1.2f, 1f, 0.8f, 1f,
                        EaseQuadOut.getInstance())));
        SequenceEntityModifier wModifier = new SequenceEntityModifier(
                new PanelModifierListener2(this), modifiers);
        coinSprite.registerEntityModifier(wModifier);
    }

    public void setCallback(PressableSprite.ClickListener pCallback)
    {
        callback = pCallback;
    }

    public Sprite getCoinSprite()
    {
        return coinSprite;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
    }

}

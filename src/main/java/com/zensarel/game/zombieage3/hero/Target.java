package com.zensarel.game.zombieage3.hero;

import com.zensarel.game.zombieage3.gameplay.HeroStats;

/**
 * This is anything that can be aimed at or hit. Bosses pick one through these position, size and
 * state queries.
 */
public interface Target extends WaveMode {
    public boolean isFlipped();

    public float getPositionX();

    public float getPositionY();

    public float getX();

    public float getY();

    public float getTargetX();

    public float getTargetY();

    public float getAlpha();

    public float getTargetHeight();

    public float getTargetWidth();

    public boolean isVisible();

    public float getCenterX();

    public float getCenterY();

    public float getBodyHeight();

    public float[] getBounds();

    public boolean containsPoint(float pX, float pY);

    public void setTargetAlpha(float alpha);

    abstract public int getState();

    abstract public float getSpeed();

    abstract public boolean isMoving();

    abstract public void setAngle(float pFacing);

    abstract public void resetTarget();

    abstract public void stop();

    public void setStats(HeroStats pStats);

    public HeroStats getStats();

    public int applyDamage(int pDamage, int pKnocksBack);

    /**
     * Dash callers pass pX as the facing sign, plus or minus 1, and pSlide as a scaled distance.
     * They treat a positive result as damage dealt.
     */
    public int takeDamage(int pDamage, int pPushes, int pStagger, float pSlide, int pX);

    public void setTargetScale(float pScale);

    public boolean hitTest(float x, float y);

    public float getHp();

    public boolean isAlive();

    public boolean isDead();
    
    boolean isReady();
}

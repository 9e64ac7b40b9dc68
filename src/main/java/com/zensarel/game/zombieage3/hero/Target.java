package com.zensarel.game.zombieage3.hero;

/**
 * Anything bosses can aim at and hurt: position, size, alpha and visibility getters, two damage
 * calls that return an int, and isDead, which the default isAlive simply negates.
 */
public interface Target extends WaveMode {
    public float getPositionX();

    public float getPositionY();

    public float getX();

    public float getY();

    public float getTargetX();

    public float getTargetY();

    public float getAlpha();

    public float getBaseWidth();

    public boolean isVisible();

    public float getCenterX();

    public float getCenterY();

    public int absorbDamage(int pDamage, int pKnocksBack);

    public int takeDamage(int pDamage, int pPushes, int pStagger, float pSlide, int pX);

    public default boolean isAlive() {
        return !isDead();
    }

    public boolean isDead();
}

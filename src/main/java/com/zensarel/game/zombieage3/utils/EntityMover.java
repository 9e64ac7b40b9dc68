/*
 * Moves one entity along x at constant speed. moveTo records the start point and distance and
 * returns the travel time, and each update call then sets x to the share of that distance covered
 * by the time elapsed so far.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.entity.IEntity;

public class EntityMover {
    private IEntity entity;
    private float startX;
    private float delta;
    private float duration;
    private float elapsed;

    public float moveTo(float x, float speed) {
        if (entity == null) {
            return 0;
        }
        startX = entity.getX();
        delta = x - startX;
        // Example: moving from x 100 to x 300 at speed 50 gives duration 4, in the same time unit
        // as dt.
        duration = Math.abs(delta) / speed;
        elapsed = 0;

        // A zero distance gives duration 0, so the entity jumps straight to x.
        if (duration <= 0) {
            entity.setX(x);
        }

        return duration;
    }

    public void reset() {
        duration = 0;
    }

    public void update(float dt) {
        if (entity != null && duration > 0) {
            elapsed += dt;

            float progress = (float) elapsed / duration;

            if (progress > 1) {
                progress = 1;
                // Setting -1 stops any further updates from moving the entity; reset achieves the
                // same by setting 0.
                duration = -1;
            }
            entity.setX(startX + delta * progress);
        }
    }

    public void setEntity(IEntity entity) {
        this.entity = entity;
    }
}

/*
 * Makes motion trails for a target entity. onManagedUpdate samples the target's position and
 * rotation into ghost snapshots at a set interval whenever the target has moved, and fades each
 * ghost at a fixed speed until its alpha drops below zero. The entity draws nothing in the scene
 * itself. Its owner calls drawTrail, which draws each ghost by moving the target onto it, then
 * restores the target and draws it in place. m_ready lets drawTrail run at most once per update.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.badlogic.gdx.utils.Array;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.opengl.util.GLState;

/**
 * Utility entity that records recent positions and rotations of a target entity and draws fading
 * ghost copies to emulate motion trails.
 */
public class TrailEffect extends Entity {
    private boolean m_trailEnabled;
    private boolean m_ready;
    private float m_sinceLastSample;
    private float m_sampleInterval;
    /**
     * Alpha lost per second; 4 makes a ghost fade out in about 0.25 s.
     */
    private float m_fadeSpeed;
    private float m_lastPositionX;
    private float m_lastPositionY;
    private IEntity m_target;
    private Array<Ghost> m_ghosts = new Array<Ghost>();

    public TrailEffect(final IEntity pTarget) {
        m_target = pTarget;
        // Seeds the last position so that the first sample needs real movement.
        captureLast();
        setTrailEnabled(true);
        m_ready = true;
        m_sinceLastSample = 0;
        m_sampleInterval = 0.15f;
        m_fadeSpeed = 4f;
    }

    private void captureLast() {
        m_lastPositionX = m_target.getX();
        m_lastPositionY = m_target.getY();
    }

    public TrailEffect setSampleInterval(float interval) {
        m_sampleInterval = interval;
        return this;
    }

    /**
     * Draws the ghost copies, then the target in its current state.
     * 
     * @param glState
     *            GLState
     * @param pCamera
     *            Camera
     */
    protected void drawTrail(GLState glState, Camera pCamera) {
        if (!m_ready || !m_trailEnabled || m_target == null) {
            return;
        }

        int count = this.m_ghosts.size;
        m_ready = false;

        if (count > 0) {
            // Ghost drawing overwrites the target's position, alpha and rotation, so they are
            // saved here and restored before the target's own draw.
            float originalAlpha = m_target.getAlpha();
            float originalX = m_target.getX();
            float originalY = m_target.getY();
            float originalRotation = m_target.getRotation();

            for (int i = 0; i < count; i++) {
                Ghost ghost = this.m_ghosts.get(i);
                ghost.draw(m_target, glState, pCamera);
            }

            m_target.setPosition(originalX, originalY);
            m_target.setAlpha(originalAlpha);
            m_target.setRotation(originalRotation);
            m_target.onDraw(glState, pCamera);
        } else {
            m_target.onDraw(glState, pCamera);
        }
    }

    public void setTrailEnabled(boolean value) {
        m_trailEnabled = value;
    }

    public boolean isActive() {
        return m_trailEnabled && m_ready;
    }

    public TrailEffect setFadeTime(float seconds) {
        // Converts a lifetime to a rate: 0.5 s gives 2 alpha per second.
        m_fadeSpeed = 1 / seconds;
        return this;
    }

    /**
     * Keeps the last sampled position, so the next sample still needs movement away from it.
     */
    public void clearTrail() {
        this.m_sinceLastSample = 0;
        this.m_ghosts.clear();
    }

    @Override
    protected void onManagedDraw(GLState pGLState, Camera pCamera) {
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (m_trailEnabled && m_target != null) {
            m_sinceLastSample += pSecondsElapsed;

            // If the target has not moved, the timer keeps growing and the next movement is
            // sampled at once. Subtracting one interval instead of zeroing keeps the cadence: 0.2
            // gathered against 0.15 leaves 0.05.
            if (m_sinceLastSample >= m_sampleInterval) {
                float curTargetX = m_target.getX();
                float curTargetY = m_target.getY();

                float rateX = curTargetX - m_lastPositionX;
                float rateY = curTargetY - m_lastPositionY;

                if (rateX != 0 || rateY != 0) {
                    m_sinceLastSample -= m_sampleInterval;
                    captureLast();
                    m_ghosts.add(new Ghost().capture(m_target));
                }
            }

            final int count = this.m_ghosts.size;

            if (count > 0) {
                final float fade = m_fadeSpeed * pSecondsElapsed;

                // Walks backwards so removing a dead ghost does not skip the next one; a ghost is
                // removed on the update after its alpha falls below zero.
                for (int i = count - 1; i >= 0; i--) {
                    Ghost ghost = this.m_ghosts.get(i);

                    if (ghost.isAlive()) {
                        ghost.alpha -= fade;
                    } else {
                        m_ghosts.removeValue(ghost, true);
                    }
                }
            }
        }

        // Set on every update, even when the trail is off, which re-arms drawTrail.
        m_ready = true;
    }

    class Ghost {
        private float alpha;
        private float rotation;
        private float x;
        private float y;

        public Ghost capture(IEntity entity) {
            this.x = entity.getX();
            this.y = entity.getY();
            this.rotation = entity.getRotation();
            this.alpha = 1;

            return this;
        }

        public void draw(IEntity originEntity, GLState state, Camera camera) {
            if (isAlive()) {
                // Draws through the trail's target, moving it to this snapshot for one draw.
                m_target.setPosition(x, y);
                m_target.setAlpha(alpha);
                m_target.setRotation(rotation);
                m_target.onDraw(state, camera);
            }
        }

        public boolean isAlive() {
            return this.alpha >= 0;
        }
    }
}

/*
 * Darkens the whole screen with four translucent black rectangles placed around a rectangular
 * hole, leaving one target area uncovered. setTarget attaches the target shape and takes its width
 * and height as the size of the hole. layout then places the bars around a given corner point and
 * moves the target into the hole.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HighlightMask extends Entity {
    
    private static final int BOTTOM = 0;
    private static final int TOP = 1;
    private static final int LEFT = 2;
    private static final int RIGHT = 3;
    /**
     * Width and height of the uncovered hole. setTarget sets them, and setGaps overrides them.
     */
    private float leftGap, bottomGap;
    
    private Rectangle[] bars;
    private RectangularShape target;
    
    public HighlightMask() {
        super();
        VertexBufferObjectManager vbom = RGame.vbo;
        bars = new Rectangle[4];
        for(int i = 0; i < bars.length; i++) {
            Rectangle rec = new Rectangle(0, 0, 1, 1, vbom);
            rec.setColor(0, 0, 0);
            // Each bar is black at 0.65 alpha.
            rec.setAlpha(0.65f);
            attachChild(rec);
            bars[i] = rec;
        }
    }
    
    public void setGaps(float leftGap, float bottomGap) {
        this.leftGap = leftGap;
        this.bottomGap = bottomGap;
    }
    
    public void setTarget(RectangularShape target) {
        this.target = target;
        attachChild(this.target);
        setGaps(this.target.getWidth(), this.target.getHeight());
    }

    // Shades the whole screen with four bars, leaving the target area uncovered.
    public void layout(float xTarget, float yTarget) {
        // Worked example for an 800x480 camera with a 40x30 hole at (100, 50). The bottom bar is
        // 800x50 at y 0. The top bar starts at y 80 and is 400 high. The left bar is 100x30 at (0,
        // 50). The right bar starts at x 140 and is 660 wide.
        float tileSize = RGame.CAMERA_WIDTH;
        float blockSize = RGame.CAMERA_HEIGHT;
        Rectangle rec = bars[BOTTOM];
        rec.setPosition(0, 0);
        rec.setWidth(tileSize);
        rec.setHeight(yTarget);
        
        rec = bars[TOP];
        rec.setPosition(0, yTarget + bottomGap);
        rec.setWidth(tileSize);
        rec.setHeight(blockSize - yTarget - bottomGap);
        
        rec = bars[LEFT];
        rec.setPosition(0, yTarget);
        rec.setWidth(xTarget);
        rec.setHeight(bottomGap);
        
        rec = bars[RIGHT];
        rec.setPosition(leftGap + xTarget, yTarget);
        rec.setWidth(tileSize - xTarget - leftGap);
        rec.setHeight(bottomGap);
        
        // Without a target only the bars move. The hole then uses whatever gaps were set last,
        // which are 0 by default.
        if(target != null) {
            target.setPosition(xTarget, yTarget);
        }
    }
}

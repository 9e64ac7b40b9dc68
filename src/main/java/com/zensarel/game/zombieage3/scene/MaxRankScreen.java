/*
 * Popup for the maximum rank. It lays out a centred content label and an OK button on the base
 * popup's background and goes back when OK is pressed. From resume until the enter transition
 * finishes, the OK button stays hidden and disabled.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.HorizontalAlign;

public class MaxRankScreen extends BasePopup {

    public MaxRankScreen() {
        super(62, false, 576 * RGame.SCALE_FACTOR, RES.max_rank_header, RES.max_rank_header.length());
    }

    @Override
    public void onClick(PressableSprite sprite) {
        // Only the OK button reacts, and any other sprite routed here is ignored.
        if (sprite == primaryButton) {
            back();
        }
    }
    
    @Override
    protected void initUi() {        
        // Create elements and center them horizontally
        Text contentLabel = UiFactory.createText(RES.max_rank_content, FontCache.getFont("font50.fnt"), shadowEntity, 0, new TextOptions(HorizontalAlign.CENTER));
        contentLabel.setY(120 * RGame.SCALE_FACTOR);

        primaryButton = UiFactory.createToggle("b_okay.png", "b_okay_hold.png", background, this, this);
        // Sets y to the background height minus 30 scaled pixels minus half the button height. For
        // a 400-high background and a 60-high button at scale 1, that gives 400 - 30 - 30 = 340.
        primaryButton.setY(background.getHeight() - 30 * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

        UiFactory.centerXAll(background.getWidth() * 0.5f, new RectangularShape[]{
            messageText, contentLabel, primaryButton
        });
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // The button is re-shown in onEnterFinished, so OK cannot be pressed while the popup is
        // still entering.
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
    }
    
    @Override
    public void onEnterFinished() {
        super.onEnterFinished();
        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
    }


}

/*
 * Shows a blocking update notice. Its single button, once shown, runs OpenMarketTask on the UI
 * thread, which opens the market and finishes the activity. back() is empty, so this popup cannot
 * be closed.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.util.HorizontalAlign;

public class NewVersionPopup extends BasePopup {

    public NewVersionPopup() {
        super(77, false, RGame.SCALE_FACTOR * 576, RES.new_version_title, RES.new_version_title.length());
    }

    @Override
    public void onClick(PressableSprite b) {
        // Clicks are ignored while the update button still has entity modifiers running.
        if (primaryButton.getEntityModifierCount() > 0) {
            return;
        }

        if (primaryButton == b) { // OK
            // The task is run through runOnUiThread rather than directly on the calling thread.
            RGame.getContext().runOnUiThread(new OpenMarketTask(this));
        }
    }

    @Override
    protected void initUi() {
        IFont font = FontCache.getFont("font50.fnt");

        Text text = UiFactory.createText(RES.new_version_message, font, shadowEntity, 0, new TextOptions(HorizontalAlign.CENTER));
        text.setPosition((background.getWidth() - text.getWidth()) * .5f, 145.0F * RGame.SCALE_FACTOR - text.getHeight() * 0.5f);

        // -------------

        primaryButton = UiFactory.createToggle("b_update.png", "b_update_hold.png", background, this, this);

        primaryButton.setPosition(background.getWidth() / 2 - primaryButton.getWidth() * 0.5f,
                background.getHeight() - 30.0F * RGame.SCALE_FACTOR - primaryButton.getHeight() * 0.5f);

        // Kept hidden and disabled until onEnterFinished, so it cannot be pressed during the show
        // animation.
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);

        setOnSceneTouchListener(null);
    }

    /**
     * Overriding with an empty body means the base back() is never reached here; the update button
     * is the only action.
     */
    @Override
    public void back() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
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

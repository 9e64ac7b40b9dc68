/*
 * Card showing a background image and one line of text anchored to its bottom-right corner, both
 * set through setInfo.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.ui.SelectionBar;

import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class LabelCard extends SelectionBar {
    private Text label;

    public LabelCard(ITextureRegion bgRegion, float width2) {
        super(bgRegion);
        label = UiFactory.createText("", 23, FontCache.getFont("sfont60.fnt"), this);
        setBoundsWidth(width2);
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * data[0] names the background image and data[1] gives the text. The label is positioned after
     * its text is set, because its size depends on that text.
     */
    public void setInfo(String[] data) {
        background.setTextureRegion(UiFactory.createImageOrNull(data[0]));
        TextUtils.setTextClamped(label, data[1]);
        label.setY(background.getHeight() - label.getHeight() - 7.5f * RGame.SCALE_FACTOR);
        label.setX(getBoundsWidth() - label.getWidth() - 15f * RGame.SCALE_FACTOR);
    }
}

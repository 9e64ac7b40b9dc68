/*
 * A background sprite with two centered text lines, built by create and filled from a string split
 * into words. setText puts the first word on the first line and the second word on the second
 * line. It then either stacks both lines around the label's middle or centers the single line on
 * it.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class TwoLineLabel extends Sprite
{

    private Text firstLine;
    private Text secondLine;

    private TwoLineLabel(ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager);
    }

    public static TwoLineLabel create(String bg, IFont font, int maxLineWidth, IEntity parent)
    {
        // Both lines hold up to 50 characters within maxLineWidth; the label is attached only when
        // parent is non-null.
        TwoLineLabel label = new TwoLineLabel(UiFactory.createImageOrNull(bg), RGame.vbo);

        label.firstLine = UiFactory.createText("", 50, font, label, maxLineWidth,
                new TextOptions(HorizontalAlign.CENTER));
        label.secondLine = UiFactory.createText("", 50, font, label, maxLineWidth,
                new TextOptions(HorizontalAlign.CENTER));

        if (parent != null)
        {
            parent.attachChild(label);
        }

        return label;
    }

    public void setText(String lineText)
    {
        // Splitting on single spaces keeps at most two words, so "Gold Mine Level" shows Gold and
        // Mine and drops Level. A string of only spaces splits to nothing and hides both lines,
        // and a null string throws.
        String lines[] = lineText.split(" ");
        int count = Math.min(2, lines.length);

        if (count <= 0)
        {
            firstLine.setVisible(false);
            secondLine.setVisible(false);
        }
        else
        {
            if (count > 0)
            {
                firstLine.setVisible(true);
                TextUtils.setTextClamped(firstLine, lines[0]);
            }
            else
            {
                firstLine.setVisible(false);
            }

            if (count > 1)
            {
                secondLine.setVisible(true);
                TextUtils.setTextClamped(secondLine, lines[1]);
            }
            else
            {
                secondLine.setVisible(false);
            }

            if (secondLine.isVisible())
            {
                UiFactory.centerXAll(getWidth() * 0.5f, new RectangularShape[] { firstLine, secondLine });

                // y spacing

                float lineSpacing = -3.0f * RGame.SCALE_FACTOR;

                // double line
                float totalHeight = firstLine.getHeight() + lineSpacing + secondLine.getHeight();
                float faceY = (getHeight() - totalHeight) * 0.5f - 3.0f * RGame.SCALE_FACTOR;

                UiFactory.spaceVertically(faceY, lineSpacing + firstLine.getHeight(),
                        new RectangularShape[] { firstLine, secondLine });
            }
            else
            {
                UiFactory.centerOn(firstLine, this);
            }
        }
    }

}

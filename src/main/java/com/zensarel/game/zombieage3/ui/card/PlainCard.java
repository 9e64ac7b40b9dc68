/*
 * A SelectionBar of fixed size with alpha set to 0; its side lines show by default, or as showLine
 * chooses.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.zombieage3.ui.SelectionBar;

public class PlainCard extends SelectionBar {

    public PlainCard(float width, float height) {
        this(width, height, true);
    }

    public PlainCard(float width, float height, boolean showLine) {
        super(width, height);

        setAlpha(0f);

        rightLine.setVisible(showLine);
        leftLine.setVisible(showLine);
    }

    @Override
    public void setData(Object data) {

    }

}

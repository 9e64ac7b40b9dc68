/*
 * Card showing one quest: a wrapped description, a progress bar, a finish button and a done label.
 * create builds the card, then calls init2, which lays out every child from the bounds set in the
 * constructor. setData swaps the quest and refreshes the children, sliding the card in when the
 * quest changes. computeProgress moves the bar toward the current quest's progress.
 */
package com.zensarel.game.zombieage3.ui.card;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.zombieage3.hud.StackedTextLabel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.ui.SelectionBar;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;

public class QuestCard extends SelectionBar {
    protected Text descText;
    protected ProgressBar progressBar;
    protected ToggleSprite finishButton;
    protected StackedTextLabel levelLabel;
    protected Quest quest;

    protected QuestCard(float width, float height) {
        super(0, 0);
        setBoundsWidth(width);
        setBoundsHeight(height);
    }

    /**
     * The children are built only in init2, so the constructor alone leaves the card without its
     * text, bar or button.
     */
    public static QuestCard create(float width, float height, Scene scene, PressableSprite.ClickListener listener) {
        QuestCard card = new QuestCard(width, height);
        card.init2(width, height, scene, listener);
        return card;
    }

    /**
     * The done label shows only for completed quests, whose finish button is hidden and disabled;
     * nothing changes when no quest is set.
     */
    private void updateVisibility() {
        boolean completed = false;

        if (quest != null) {
            completed = quest.isCompleted();
            levelLabel.setVisible(completed);
            finishButton.setVisible(!completed);
            finishButton.setEnabled(!completed);
        }
    }

    protected void init2(float width, float height, Scene scene, PressableSprite.ClickListener listener) {
        DebugLog.logInfo("QuestCard::init() - width = ", width, " - height = ", height);

        descText = UiFactory.createText("", 50, FontCache.getFont("font50.fnt"), this, 0);
        descText.setAutoWrapWidth(getBoundsWidth() * 0.9f);
        descText.setAutoWrap(AutoWrap.WORDS);
        descText.setPosition(21f * RGame.SCALE_FACTOR, 10 * RGame.SCALE_FACTOR);

        // The bar and the button are centered vertically on this line, 70% of the way down the
        // card.
        float posY = height * 0.7f;

        // progress bar
        progressBar = ProgressBar.create("progress_2", "progress_bar_2", null, FontCache.getFont("font50.fnt"), 0, this);
        // These are placeholder positions until setData supplies the quest's progress.
        progressBar.setPositions(0f, 0f); // update later.
        progressBar.setX(42f * RGame.SCALE_FACTOR);
        progressBar.setSpeed(500);

        // finish button
        finishButton = UiFactory.createToggle("b_finish", "b_finish_hold", this, scene, listener);

        float x1 = progressBar.getX() + progressBar.getBackgroundWidth();
        // Centers the button in the space to the right of the bar. Bar x 42, bar width 300, card
        // width 500 and button width 100 give x1 = 342 and x = 371.
        finishButton.setX(x1 + (width - x1 - finishButton.getWidth()) * 0.5f);

        progressBar.setY(posY - progressBar.getBackgroundHeight() * 0.5f);
        finishButton.setY(posY - finishButton.getHeight() * 0.5f);

        // level label
        levelLabel = StackedTextLabel.create("red_label_3", FontCache.getFont("font50.fnt"), this, 0, 45f
                * RGame.SCALE_FACTOR, 27f * RGame.SCALE_FACTOR);
        levelLabel.setX(getBoundsWidth() - levelLabel.getWidth());
        levelLabel.setLabel(RES.quest_done);

        // line top bottom
        Sprite lineTop = UiFactory.createSprite("line_2.png", this);
        Sprite lineBottom = UiFactory.createSprite("line_2.png", this);
        lineTop.setWidth(getBoundsWidth());
        lineBottom.setWidth(getBoundsWidth());
        // The top line stays at y 0, and the bottom line sits at the card's height.
        lineBottom.setY(getBoundsHeight());

        addItem(finishButton);
    }

    @Override
    public void setData(Object data) {
        boolean completed = false;
        Quest tmp = (Quest) data;

        // Clearing first stops an unfinished slide before a new one starts. A different quest
        // replacing an existing one slides in from the right over 0.25 seconds, while a first
        // quest or the same quest is placed at x 0 directly.
        clearEntityModifiers();
        if (quest != null && quest != tmp) {
            setX(getBoundsWidth());
            registerEntityModifier(new MoveXModifier(0.25f, getBoundsWidth(), 0f));
        } else {
            setX(0f);
        }
        quest = tmp;

        if (quest != null) {
            TextUtils.setTextClamped(descText, quest.getDescription());

            completed = quest.isCompleted();
            // The progress rate is scaled by 100 for the bar, so a rate of 0.4 sets it to 40.
            progressBar.setPositions(quest.getProgressRate() * 100f, 0f);
            progressBar.setLabelByLanguage(quest.getStatusText());
            levelLabel.setVisible(completed);
            finishButton.setVisible(!completed);
            finishButton.setEnabled(!completed);
        }
    }

    /**
     * Compares by identity, so only this card's own button matches.
     */
    public boolean isFinishButton(PressableSprite sprite) {
        return finishButton == sprite;
    }

    public Quest getQuest() {
        return quest;
    }

    public ToggleSprite getFinishButton() {
        return finishButton;
    }

    /**
     * Requires a quest to be set. The bar moves to the quest's progress toward its target and its
     * label shows progress/target; the value returned is the time the bar's move takes.
     */
    public float computeProgress() {
        updateVisibility();
        progressBar.setLabelByLanguage(quest.getStatusText());
        float progressValue = progressBar.updateProgress(quest.getProgressRate() * 100f, 0f, false);
        return progressValue;
    }
}

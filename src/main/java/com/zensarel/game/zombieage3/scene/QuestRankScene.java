/*
 * Quest rank tab that lists the active quests as scrollable cards, shows the current rank's
 * reward, progress bar and badge, and drives the rank-up sequence. Each time a child popup is
 * cleared, which also happens on entering, advance() recomputes card progress, decides whether the
 * group is finished and which unlock popup to show. It then registers a DelayModifier chain
 * through ProgressModifierListener and RewardModifierListener that animates the bar, claims the
 * reward and reloads. started is false while that chain runs, so generic clicks are ignored.
 * rankUpPending, waiting and the pending id arrays carry state from one advance() call to the
 * next.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.controller.focus.ControllerEvent;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.quest.QuestGroup;
import com.zensarel.game.fw.scene.BaseScene;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.fw.ui.ProgressBar;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.ui.card.QuestCard;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.quest.QuestKey;
import com.zensarel.game.zombieage3.quest.QuestManager;
import com.zensarel.game.zombieage3.hud.ItemPanel;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.utils.PageGrid;
import com.zensarel.game.zombieage3.utils.PooledCollection;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;

public class QuestRankScene extends MissionTabBase {
    PageGrid<QuestCard> rewardList;
    /**
     * Last container Y seen by updateItemPositions. It is -1 before the first frame and is set to
     * scroll - 1 when a recompute must be forced.
     */
    private float lastRewardY = -1;
    ItemPanel rewardPanel;
    QuestManager questManager;
    ProgressBar progressBar;

    /**
     * Hero ids (pendingQuestIds) and weapon ids (pendingAchievementIds) that unlock at the next
     * level. advance() rebuilds them only when waiting is false, so they survive while a finished
     * group is waiting.
     */
    private Array<Integer> pendingQuestIds, pendingAchievementIds;
    /**
     * rankUpPending is copied from waiting at the end of advance() and read by the next call.
     * shareButtonShown lets scene 62 open at most once after each createLayer. waiting is true
     * while the group is finished but not every quest is done.
     */
    private boolean rankUpPending, shareButtonShown, waiting;

    private BaseSprite rankSprite;

    // when set, the next advance() may show the first gun popup
    private boolean suppressNext;

    /**
     * Focus pointer for rewardList, set in getFocusManager. RewardModifierListener compares the
     * current focus with it.
     */
    Pointer dialogTouchHandler;

    /**
     * False while the progress chain from advance() runs; onClick ignores non-card buttons until
     * RewardModifierListener sets it back.
     */
    boolean started; // started quest rank scene

    private void showPopup(Quest data) {
        ItemInfoPopup popup = SceneManager.findSceneByClass(ItemInfoPopup.class);
        popup.setQuest(data).showScene(this);
    }

    /**
     * Returns how long the bar animation will take, or 0 when the bar is set directly. A call with
     * isAnimated false, or a percent of 0, jumps without animating. The label is updated in both
     * cases.
     */
    float computeProgress(boolean isAnimated) {
        QuestGroup<QuestKey, GoalList> reward = questManager.getQuestGroup();
        float delay = 0;
        int progress = reward.getPercent();
        if (!isAnimated || progress == 0) {
            progressBar.setPositions(progress, 0);
        } else {
            delay = progressBar.updateProgress(progress, 0, false);
        }
        progressBar.setLabelByLanguage(reward.getProgressText());
        return delay;
    }

    /**
     * Focuses the list handler, and falls back to backButton when the list has no available
     * item and the touch target was cleared. While restorePending is set the focus is left alone
     * once; the flag is cleared either way.
     */
    void updateController(boolean touchTargetCleared) {
        if (!restorePending) {
            FocusManager controller = ControllerMapManager.getInstance().getController(getSceneId());
            controller.focusOn(dialogTouchHandler);
            if (!rewardList.moveToAvailable(true) && touchTargetCleared) {
                controller.focusOnData(backButton);
            }
        }

        restorePending = false;
    }

    /**
     * Runs every frame but only works when the list's scroll offset has changed. Each pooled
     * card's finish button is disabled when its global Y is at or past the bottom of the view, or
     * when it lies at or beyond its own height minus 10 scaled pixels above the list's top. For
     * example, with list Y 105, view height 400, button height 60 and scale 1, a Y of 55 or less,
     * or of 505 or more, is disabled.
     */
    private void updateItemPositions() {
        if (rewardList == null) {
            return;
        }

        float scrollY = rewardList.getContainer().getY();
        if (lastRewardY == scrollY) {
            return;
        }

        lastRewardY = scrollY;
        final PooledCollection<QuestCard> rewardPool = rewardList.getPages();
        for (int i = 0, count = rewardPool.getCount(); i < count; i++) {
            boolean hidden = false;
            QuestCard child = rewardPool.getItem(i);
            ToggleSprite reward = child.getFinishButton();
            float globalY = rewardList.getY() + scrollY + child.getY() + reward.getY();
            if (globalY <= rewardList.getY() - reward.getHeight() + 10 * RGame.SCALE_FACTOR || globalY >= rewardList.getY() + rewardList.getViewHeight()) {
                hidden = true;
            }
            if (hidden) {
                reward.setEnabled(false);
            } else {
                reward.setEnabled(true);
            }
        }
    }

    public QuestRankScene() {
        super(56);
    }

    /**
     * Builds controller focus in three parts. The first group holds a pointer to rewardList, kept
     * in dialogTouchHandler. The previous and next events click the reward panel's previous and
     * next buttons. A second group holds only backButton.
     */
    @Override
    public FocusManager getFocusManager() {
        FocusManager owner = super.getFocusManager();
        ItemGroup group = ItemGroup.create();
        dialogTouchHandler = owner.attach(rewardList, group, true, true, false);
        owner.addGroup(GroupList
                .create()
                .addGroup(group));

        owner.addCallback(ControllerEvent.previous(), new PrevItemCallback(this));
        owner.addCallback(ControllerEvent.next(), new NextItemCallback(this));

        owner.addGroup(GroupList.create().addGroup(
                ItemGroup.create().addItem(Pointer.create(backButton))));

        return owner;
    }

    /**
     * Rebuilds the cards for the current active quest count and shows the group's reward goals
     * when a group exists. It then snaps the bar to the current percent without animation.
     */
    final void reload() {
        // reset table
        resetScroll();

        // set reward
        QuestGroup<QuestKey, GoalList> rewardData = questManager.getQuestGroup();
        if (rewardData != null) {
            rewardPanel.setGoals(rewardData.getReward());
        }

        // compute progress
        computeProgress(false);

        onUpdateHook();
    }

    /**
     * Restores the container's Y after reset(), so the scroll position is kept. The pool is
     * resized to the active quest count, so the adapter binds indices 0 to count-1.
     */
    private void resetScroll() {
        float scroll = rewardList.getContainer().getY();

        rewardList.getPages().setTargetCount(questManager.getActiveCount());

        rewardList.reset();
        rewardList.getContainer().setY(scroll);
        lastRewardY = scroll - 1; // force update item positions
        updateItemPositions();
    }

    /**
     * Decides the next step after any popup closes. progressDelay is the longest card progress
     * animation, so the bar starts only after every card has finished.
     */
    final void advance() {
        float progressDelay = 0;
        PooledCollection<QuestCard> cards = rewardList.getPages();
        for (int i = 0, count = cards.getCount(); i < count; i++) {
            float cardDelay = cards.getItem(i).computeProgress();
            if (progressDelay < cardDelay) {
                progressDelay = cardDelay;
            }
        }

        final GoalList reward = (GoalList) questManager.getQuestGroup().getReward();
        // A rank-up left pending by the previous call registers the listener and activates the new
        // rank's quests before any popup is chosen.
        if(!rankUpPending) {
        	GameSession.getInstance().removeListener(this);
        }else {
        	GameSession.getInstance().setListener(this);
        	questManager.refreshQuests();
        }
        
        // The first-weapon popup is possible only when suppressNext was set and hasUnlockedC() is
        // false; every other combination skips it.
        boolean validUnlock = GameSession.getInstance().hasUnlockedC();
        boolean skipFirstAchvPopup = !suppressNext || validUnlock;

        suppressNext = false;
        // Unlock candidates are gathered only when the previous call did not leave the group
        // waiting. They use the level after the current one: a hero or weapon qualifies when it
        // has an upgrade available, is not active and unlocks exactly at that level.
        if (!waiting) {
            pendingQuestIds.clear();
            pendingAchievementIds.clear();

            int currentLevel = GameSession.getInstance().getCurrentLevel() + 1;
            Array<Hero> heroes = GameSession.getInstance().getHeroManager().getHeroes();
            for (int i = 0, size = heroes.size; i < size; i++) {
                Hero hero = heroes.get(i);
                if (hero == null || !hero.isUpgradeAvailable() || hero.isActive() || hero.getUnlockThreshold() != currentLevel) {
                    continue;
                }

                pendingQuestIds.add(hero.getId());
            }

            Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag().getAllWeapons();
            for (int i = 0, size = weapons.size; i < size; i++) {
                WeaponStats weapon = weapons.get(i);
                if (weapon == null || !weapon.isUpgradeAvailable() || weapon.isActive() || weapon.getUnlockThreshold() != currentLevel) {
                    continue;
                }

                pendingAchievementIds.add(weapon.getId());
            }
            waiting = false;
        }

        // waiting means the current group is finished but not every quest is done. It later
        // becomes rankUpPending and the hasReward flag of the progress chain.
        boolean advanced = questManager.isAllDone();
        waiting = !advanced && questManager.isGroupFinished();

        boolean handlePostQuest = false;
        if (!waiting) {
            GameSession.getInstance().setListener(this);

            // The popup for weapon id 1 is considered only outside a pending rank-up, and only
            // when that weapon has an upgrade available and is active.
            boolean needToShowPopupFirst = !waiting && !this.rankUpPending && !skipFirstAchvPopup
                    && GameSession.getInstance().getWeaponBag().getWeaponById(1).isUpgradeAvailable()
                    && GameSession.getInstance().getWeaponBag().getWeaponById(1).isActive();

            // After a rank-up, the last collected hero gets HeroPromotionScene2. Only if no hero
            // id resolves does the last collected weapon get NewGunScene. handlePostQuest records
            // that one was chosen.
            if (this.rankUpPending) {
                if (pendingQuestIds.size > 0) {
                    Hero hero = GameSession.getInstance().getHeroManager().findByType(pendingQuestIds.get(pendingQuestIds.size - 1));
                    if (hero != null) {
                        handlePostQuest = true;
                        HeroPromotionScene2 newHeroPopup = SceneManager.findSceneByClass(HeroPromotionScene2.class);
                        if (newHeroPopup != null) {
                            newHeroPopup.setData(hero).showScene(this);
                        }
                    }
                }

                if (!handlePostQuest && pendingAchievementIds.size > 0) {
                    WeaponStats weapon = GameSession.getInstance().getWeaponBag().getWeaponById(pendingAchievementIds.get(pendingAchievementIds.size - 1));
                    if (weapon != null) {
                        handlePostQuest = true;
                        NewGunScene newGunPopup = SceneManager.findSceneByClass(NewGunScene.class);
                        if (newGunPopup != null) {
                            newGunPopup.setData(weapon).showScene(this);
                        }
                    }
                }
            } else if (needToShowPopupFirst) {
                WeaponStats weapon = GameSession.getInstance().getWeaponBag().getWeaponById(1);
                NewGunScene newGunPopup = SceneManager.findSceneByClass(NewGunScene.class);
                if (newGunPopup != null) {
                    newGunPopup.setData(weapon).showScene(this);
                }
            }
        }

        // Read by the next call. For example, a finished group sets it to true here, and that next
        // call refreshes quests and picks the unlock popups.
        rankUpPending = waiting;

        // When every quest is done, focus moves to backButton. Until shareButtonShown is set, the
        // method returns without starting the progress chain. In that case scene 62 opens now,
        // unless an unlock popup was just chosen, in which case a later call opens it.
        if (advanced) {
            ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(backButton);
            if (!shareButtonShown) {
                if (!handlePostQuest) {
                    shareButtonShown = true;
                    SceneManager.getScene2(62).showScene(this);
                }
                return;
            }
        }

        // Blocks generic clicks and both tabs until RewardModifierListener restores them. Clearing
        // modifiers first drops any chain still pending from an earlier call.
        started = false;

        goalsTab.deactivate();
        eventTab.deactivate();
        onUpdateHook();
        clearEntityModifiers();
        // waiting is passed as hasReward, which selects the fill-and-claim path in both listeners.
        registerEntityModifier(new DelayModifier(progressDelay, new ProgressModifierListener(this, waiting, reward)));
    }

    /**
     * Picks the badge for the current level + 1, clamped to 1 through GameSession.getMaxRank() and
     * zero-padded to two digits. For example, level 4 gives rank_05.png and level 11 gives
     * rank_12.png.
     */
    final void updateRankSprite() {
        int rankIdx = GameSession.getInstance().getCurrentLevel() + 1;
        if (rankIdx < 1) {
            rankIdx = 1;
        }
        
        if(rankIdx > GameSession.getMaxRank()){
        	rankIdx = GameSession.getMaxRank();
        }

        String key = "rank_" + (rankIdx < 10 ? "0" : "") + rankIdx + ".png";
        rankSprite.setRegion(TextureCache.getRegion(key));
    }

    /**
     * Runs on the day change (TimerTickListener): the cards, reward and progress are rebuilt.
     */
    public void refreshContent() {
        reload();
    }

    private void onUpdateHook() {
        // intentionally left empty
    }

    /**
     * Per-frame hook that keeps each finish button's enabled state in step with scrolling.
     */
    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        updateItemPositions();
    }

    /**
     * A transition to this scene's own id returns this scene unchanged instead of going through
     * the base transition.
     */
    @Override
    public BaseScene setTransition(int sceneId) {
        return getSceneId() == sceneId ? this : super.setTransition(sceneId);
    }

    /**
     * Tapping a finish button opens the quest popup, or does nothing when the card has no quest,
     * and stops there. Other buttons reach the base handler only after the progress chain has
     * finished and while no child scene is open.
     */
    @Override
    public void onClick(PressableSprite button) {
        QuestCard card;
        PooledCollection<QuestCard> cards = rewardList.getPages();
        for (int i = 0, count = cards.getCount(); i < count; i++) {
            card = cards.getItem(i);
            if (card.isFinishButton(button)) {
                Quest data = card.getQuest();
                if (data != null) {
                    showPopup(data);
                }
                return;
            }
        }

        if (started && !hasChildScene()) {
            super.onClick(button);
        }
    }

    /**
     * While true, updateController and RewardModifierListener leave the controller focus where it
     * is.
     */
    boolean restorePending;

    /**
     * Entering always runs advance() through clearChildScene, so the progress chain restarts on
     * every entry. The quest manager is looked up if missing, scene 62 opens the first time all
     * quests are done, and the rank badge is refreshed before the base entry.
     */
    @Override
    public void enterScene(boolean alreadyEntered, Callback<Void> onFinished) {
        // On a tab switch, focus is kept as it was; updateController consumes this flag.
        restorePending = isTabSwitching();
        if (!restorePending) {
            ControllerMapManager.getInstance().getController(getSceneId()).focusOnData(backButton);
        }

        started = true;
        goalsTab.activate();
        eventTab.activate();
        // reset progress each time enter
        clearChildScene();

        if (questManager == null) {
            questManager = GameSession.getInstance().getDataManager().getTutorialState();
        }
        GameSession.getInstance().setListener(this);

        if (questManager.isAllDone() && !shareButtonShown) {
            shareButtonShown = true;
            SceneManager.getScene2(62).showScene(this);
        }

        updateRankSprite();

        super.enterScene(alreadyEntered, onFinished);
    }

    /**
     * Sets the flag read by the next advance() call.
     */
    public QuestRankScene setSuppressNext(boolean flag) {
        this.suppressNext = flag;
        return this;
    }

    /**
     * Builds the layout once. A divider line matches the list's height, the progress bar and rank
     * badge sit on the left half, the reward panel sits near the bottom, and the quest list lies
     * right of the line. The pending arrays are created here, and advance() depends on them.
     */
    @Override
    protected void createLayer() {
        shareButtonShown = false;
        waiting = false;

        pendingQuestIds = new Array<Integer>();
        pendingAchievementIds = new Array<Integer>();

        Sprite sline = UiFactory.createSprite("line_3.png");
        sline.setHeight(backgroundOffsetY + 4.5f * RGame.SCALE_FACTOR);
        sline.setPosition(
                RGame.CAMERA_HALF_WIDTH - sline.getWidth() * .5f,
                107 * RGame.SCALE_FACTOR);
        attachChild(sline);

        progressBar = ProgressBar.create("quest_progress", "quest_progress_bar", null, FontCache.getFont("font50.fnt"),
                0, this);
        progressBar.setPosition(RGame.CAMERA_HALF_WIDTH * 0.5f - progressBar.getBackgroundWidth() * 0.5f, 176 * RGame.SCALE_FACTOR);
        progressBar.setPositions(0, 0);
        progressBar.setSpeed(500);

        rankSprite = new BaseSprite(TextureCache.getRegion("rank_00.png"), RGame.vbo);
        rankSprite.setPosition(progressBar.getX() + progressBar.getBackgroundWidth() - rankSprite.getWidth() * 0.25f,
                progressBar.getY() + progressBar.getBackgroundHeight() * 0.5f - rankSprite.getHeight() * 0.5f);

        // Copy of the badge offset by 3 scaled pixels and attached before rankSprite, so it is
        // drawn behind it.
        UncoloredSprite rankSpriteGlow = new UncoloredSprite(0, 0, TextureCache.getRegion("rank_00.png"), RGame.vbo);
        rankSpriteGlow
                .setPosition(rankSprite.getX() + 3.f * RGame.SCALE_FACTOR, rankSprite.getY() + 3.f * RGame.SCALE_FACTOR);
        attachChild(rankSpriteGlow);

        attachChild(rankSprite);

        Text tquest = UiFactory.createText(RES.quest_rank_up, FontCache.getFont("font60.fnt"), this, 0);
        tquest.setPosition(40 * RGame.SCALE_FACTOR, 125 * RGame.SCALE_FACTOR);

        Text treward = UiFactory.createText(RES.quest_reward, FontCache.getFont("font60.fnt"), this, 0);

        unregisterTouchArea(background);

        rewardPanel = new ItemPanel(10 * RGame.SCALE_FACTOR, this);
        attachChild(rewardPanel);

        float rewardPanelY = RGame.CAMERA_HEIGHT - rewardPanel.getSlotHeight() - 90 * RGame.SCALE_FACTOR;
        float rewardPanelX = (RGame.CAMERA_HALF_WIDTH - rewardPanel.getSlotWidth()) * 0.5f;

        rewardPanel.setPosition(rewardPanelX, rewardPanelY);
        treward.setPosition(tquest.getX(), rewardPanelY - treward.getHeight() - 15 * RGame.SCALE_FACTOR);

        // Cards are as wide as the space right of the divider, while the list itself is
        // CAMERA_HALF_WIDTH wide.
        float rewardWidth = RGame.CAMERA_WIDTH - (sline.getX() + sline.getWidth());
        float rewardHeight = backgroundOffsetY + 4.5f * RGame.SCALE_FACTOR;

        rewardList = new QuestRewardList(this, RGame.CAMERA_HALF_WIDTH, rewardHeight, RGame.vbo);
        rewardList.setPosition(sline.getX() + sline.getWidth(), 105 * RGame.SCALE_FACTOR);

        questManager = GameSession.getInstance().getDataManager().getTutorialState();

        QuestRewardAdapter rewardAdapter = new QuestRewardAdapter(this, rewardWidth);
        rewardList.setPages(rewardAdapter);
        rewardList.setScrollBarVisible(false);

        // The negative Z index, together with sortChildren, keeps the list behind the other
        // children.
        rewardList.setZIndex(-2);
        attachChild(rewardList);
        sortChildren(true);

        if (GameConfig.isShareEnabled()) {
            ToggleSprite shareButton = UiFactory.createToggle("b_share", "b_share_hold", this, this,
                    new RefreshClickListener(this));
            shareButton.setPosition(RGame.CAMERA_WIDTH - 24 * RGame.SCALE_FACTOR - shareButton.getWidth(), 57 * RGame.SCALE_FACTOR);
            // Starts fully transparent; its click listener refreshes quests and calls advance().
            shareButton.setAlpha(0);
        }

        // reload() needs rewardList and questManager, which are set above. Clearing suppressNext
        // makes advance() skip the first-weapon popup until setSuppressNext(true) is called.
        reload();
        suppressNext = false;
    }

    /**
     * Each dismissed popup runs advance() here, and this is how every step of the rank-up sequence
     * leads to the next.
     */
    @Override
    public void clearChildScene() {
        super.clearChildScene();

        advance();
    }
}

/*
 * Base for scenes that share a row of tabs, each tab tagged with the id of the scene it opens.
 * Subclasses add tabs with addTab, and initContent runs initViews, then createLayer, then sorts
 * children by z-index, so the current tab's z-index of 1 draws it above its neighbours.
 * getFocusManager adds the tabs as a controller group when there are at least two, and layoutTabs
 * packs the visible tabs from the left. The static lastTag and tabSwitching are shared by every
 * tabbed scene and written by TabClickCallback.
 */
package com.zensarel.game.zombieage3.scene;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerTarget;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.hud.TabButton;

import org.andengine.opengl.texture.region.ITextureRegion;

/**
 * The Scene that has tabs to switch between different Scenes.
 */
public abstract class TabbedScene extends BaseGameScene {

    /**
     * lastTag holds the id of the scene the latest tab switch came from. tabSwitching is true only
     * while TabClickCallback's switchToScene runs, and each constructor clears it.
     */
    protected static int lastTag;
    static boolean tabSwitching;

    protected Array<TabButton> tabs;

    public TabbedScene(int pLayerId) {
        super(pLayerId);
        tabSwitching = false;
    }

    public TabbedScene(int pId_AS_LayerId, ITextureRegion pTextureRegion) {
        super(pId_AS_LayerId, pTextureRegion);
        tabSwitching = false;
    }

    public static boolean isTabSwitching() {
        return tabSwitching;
    }

    /**
     * When there is more than one tab, adds a group holding all tabs. Its first
     * item is a placeholder that moves the focus to the tab of this Scene, which
     * also gets the initial focus.
     */
    @Override
    public FocusManager getFocusManager() {
        FocusManager controller = super.getFocusManager();

        // With no tabs or a single tab, the controller is returned unchanged.
        if (tabs != null && tabs.size > 1) {
            int tabCount = tabs.size;

            ItemGroup tabGroup = ItemGroup.create();

            tabGroup.addItem(Pointer.create((PointerTarget) null).setListener(new TabSelectListener(this,
                    controller)));

            for (int i = 0; i < tabCount; i++) {

                TabButton tab = tabs.get(i);

                Pointer tabPointer = Pointer
                        .create(tabs.get(i))
                        .setListener(new TabPressListener(this, tab));

                tabGroup.addItem(tabPointer);

                if (tab.getTag() == getSceneId()) {
                    // The current scene's tab becomes the initial focus item; if no tab matches,
                    // the base controller's focus stays.
                    controller.setFocusItem(tabPointer);
                }

            }

            controller.addGroup(GroupList.create().addGroup(tabGroup));

            return controller;
        }

        return controller;
    }

    /**
     * Running x for the next tab, which each addTab advances by the new tab's width. For example,
     * tabs 120 and 150 wide are placed at 0 and 120, and the next goes at 270.
     */
    private int nextTabX;

    protected TabButton addTab(String pDefaultRegion, String pCheckedRegion,
                               int pTag) {
        if (tabs == null) {
            tabs = new Array<TabButton>();
        }

        // A click goes to a TabClickCallback that opens the scene with id pTag.
        TabButton tabAnchor = UiFactory.createCheckBox(pCheckedRegion, pCheckedRegion, pDefaultRegion, this, this, new TabClickCallback(this, pTag));

        tabAnchor.setTag(pTag);
        // The tab is centred vertically on the line itemSpacing * SCALE_FACTOR.
        tabAnchor
                .setPosition(
                        nextTabX,
                        itemSpacing
                                * RGame.SCALE_FACTOR
                                - (float) tabAnchor.getHeight() * 0.5f);

        // The tab of the scene being shown is disabled, so clicking it does nothing, and gets
        // z-index 1, which the sortChildren call in initContent applies.
        if (pTag == getSceneId()) {
            tabAnchor.setEnabled(false);
            tabAnchor.setZIndex(1);
        }

        nextTabX += tabAnchor.getWidth();

        tabs.add(tabAnchor);

        return tabAnchor;
    }

    protected abstract void initViews();

    protected abstract void createLayer();

    @Override
    protected final void initContent() {
        initViews();
        createLayer();

        sortChildren(true);
    }

    /**
     * Places the visible tabs left to right from x = 0 and moves hidden ones to x = -1000, off the
     * row. Call it after changing tab visibility; it needs at least one addTab call first so that
     * tabs is not null.
     */
    protected void layoutTabs() {
        final int count = tabs.size;
        float nextX = 0;
        for (int i = 0; i < count; i++) {
            TabButton tab = tabs.get(i);
            if (tab.isVisible()) {
                tab.setX(nextX);
                nextX += tab.getWidth();
            } else {
                tab.setX(-1000);
            }

        }

    }

    /**
     * Returns the first tab tagged with this scene's id, or null if there is none; like
     * layoutTabs, it needs tabs to exist.
     */
    protected TabButton getSelectedTab() {
        final int count = tabs.size;
        for (int i = 0; i < count; i++) {
            if (tabs.get(i).getTag() == getSceneId()) {
                return tabs.get(i);
            }
        }

        return null;
    }
}

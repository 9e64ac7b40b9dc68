/*
 * Controller callback that steps ShopWeaponScene's weapon carousel one item back. Focus returns to
 * the carousel controller only when swipe is not locked. The animated move of -1 runs either way,
 * after the focus check.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;

import org.andengine.util.call.Callback;

class DecrementCallback implements Callback<Boolean> {
    final ShopWeaponScene scene;
    private final FocusManager controller;

    public void onDecrementDone(Boolean failed) {
      if (!scene.weaponCarousel.isSwipeLocked())
        controller.focusOn(scene.carouselController);
      scene.weaponCarousel.moveByAnimated(-1);
    }

    @Override
    public void onCallback(Boolean pCallbackValue) {
      onDecrementDone(pCallbackValue);
    }

    DecrementCallback(ShopWeaponScene shopweaponscene, FocusManager shopController) {
 scene=shopweaponscene;
    controller=shopController;
    }
}

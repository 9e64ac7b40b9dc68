/*
 * Integer callback that makes ShopWeaponScene unlock or buy the current gun through
 * unlockOrBuyGun, whatever value it is given.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class IntegerCallback implements Callback<Integer> {
    final ShopWeaponScene scene;

    public void refresh(Integer pValue) {
      scene.unlockOrBuyGun();
    }

    @Override
    public void onCallback(Integer pCallbackValue) {
      refresh(pCallbackValue);
    }

    IntegerCallback(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;
    }
}

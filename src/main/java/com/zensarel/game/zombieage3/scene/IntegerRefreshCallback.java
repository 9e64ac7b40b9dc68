/*
 * Integer callback that starts ShopBikeScene's bike purchase through purchaseBike each time it
 * fires, whatever value it is given.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class IntegerRefreshCallback implements Callback<Integer> {
    final ShopBikeScene scene;
    public void refresh(Integer pValue) {
      scene.purchaseBike();
    }

    @Override
    public void onCallback(Integer pCallbackValue) {
      refresh(pCallbackValue);
    }

    IntegerRefreshCallback(ShopBikeScene shopbikescene) {
 scene=shopbikescene;
    }
}

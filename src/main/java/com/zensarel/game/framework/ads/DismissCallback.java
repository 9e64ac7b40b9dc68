/*
 * Callback that GameScene.back runs when the promo dialog closes, including after a store tap. It
 * passes its promo index to setIntSetting and logs the stored count, the same count that
 * showPromoOrAd compares with its dismiss limit of three.
 */
package com.zensarel.game.framework.ads;

import com.zensarel.game.fw.core.DebugLog;

import org.andengine.util.call.Callback;

class DismissCallback implements Callback {

    private final int appIndex;

    DismissCallback(int index) {
        this.appIndex = index;
    }

    public void onPromoClosed(Void Nothing) {
        AdManager.game.getGameRef().setIntSetting(appIndex);
        DebugLog.logInfo("AdManager::localAdwithAdMobShow() appName =  ", appIndex);
        int numOfDismiss = AdManager.game.getGameRef().getIntSetting(appIndex);
        DebugLog.logInfo("AdManager::localAdwithAdMobShow() dismiss ", appIndex, " - numOfDismiss = ", numOfDismiss);
    }

    @Override
    public void onCallback(Object pCallbackValue) {
        // GameScene.back passes null, and casting null to Void always succeeds.
        onPromoClosed((Void) pCallbackValue);
    }
}

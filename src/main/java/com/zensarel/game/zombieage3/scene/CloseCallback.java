/*
 * Closes the owning BankPromotionPopup through its back method whenever the callback fires,
 * ignoring the Void payload.
 */
package com.zensarel.game.zombieage3.scene;

import org.andengine.util.call.Callback;

class CloseCallback implements Callback<Void>
{
    final BankPromotionPopup owner;

    CloseCallback(BankPromotionPopup owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCallback(Void data)
    {
        onDone(data);
    }

    public void onDone(Void data)
    {
        owner.back();
    }
}

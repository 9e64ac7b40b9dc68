/*
 * Click handler that toggles ShopWeaponScene's shown gun in the weapon bag. If the gun already
 * sits in a slot, it unequips that slot and refreshes the scene's buttons. Otherwise it opens
 * EquipGunDialog with the scene's tutorial step and the gun, animated over the scene. A press with
 * no gun shown does nothing.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.WeaponBag;

class BuyButtonClickListener implements PressableSprite.ClickListener {
    final ShopWeaponScene scene;

    @Override
    public void onClick(PressableSprite pSprite) {
      if (scene.currentGun != null) {
        WeaponBag bag = GameSession.getInstance().getWeaponBag();
        // getSlotOfGun returns -1 when the gun is in no slot, and that value selects the dialog
        // path below.
        int slot = bag.getSlotOfGun(scene.currentGun.getId());
        // Unequip an equipped gun, otherwise open the equip dialog
        if (slot != -1 ? true : false) {
          bag.unequipSlot(slot);
          scene.refreshButtons();
        } else {
          EquipGunDialog gunpurchase2popup = SceneManager.<EquipGunDialog>findSceneByClass(EquipGunDialog.class);
          gunpurchase2popup.setLevel(scene.tutorialStep);
          gunpurchase2popup.setGun(scene.currentGun).showSceneAnimated(scene, false);
        }
      }
    }

  BuyButtonClickListener(ShopWeaponScene shopweaponscene) {
 scene=shopweaponscene;
  }
}

/*
 * Handles touches on a HUD item button and consumes one charge of its GunData when a press is
 * released over it. The pressed and inside fields follow one gesture across down, move and up
 * events. A drag outside cancels the gesture, so the following up event does nothing. On a valid
 * release the level drops by one, the owner's listener is told which session slot was used, and
 * the item is unequipped from the board once it reaches zero. While the ammo or medkit tutorial is
 * active, only the matching slots are consumed, and clearing unlock flag 4 or 5 hides the tutorial
 * with a callback that gives the player control back.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.effects.TutorialHelper;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.weapon.data.GunData;
import com.zensarel.game.zombieage3.utils.EventTracking;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

class BoostButton extends BoostHUD {
    final GameHud owner;
    private boolean inside;
    private boolean pressed;
    
    BoostButton(GameHud owner, float pX, float pY, ITextureRegion pTextureRegion, ITextureRegion pTextureRegionCooldown, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pTextureRegionCooldown, pVertexBufferObjectManager);
        this.owner = owner;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pEvent, float x, float y) {
        // The button reacts only when it is ready, weapon switching is allowed, it is visible and
        // not fully transparent, and no item or medkit tutorial is pending. Otherwise it returns
        // false so the touch can go to other areas.
        if(isReady() && owner.weaponSwitchEnabled && isVisible() && getAlpha() != 0 && !owner.itemTutorialPending && !owner.medkitTutorialPending) {
            if (pEvent.isActionDown()) {
                pressed = true;
                inside  = true;
                // The cooldown region stands in as the pressed look while the finger is held down.
                showCooldownRegion();
            } else if (pEvent.isActionUp()) {
                if (pressed) { 
                    // The ready look comes back on any release that followed a press, whether or
                    // not the item is then used.
                    showReadyRegion();
                    if (inside) { 
                        pressed = false;
                        GunData data = (GunData) getItem();
                        int bullet = data.getLevel();
                        // With no charges left the touch is still consumed, but nothing is
                        // reported, tracked or unequipped.
                        if(bullet < 1) {
                            return true;
                        }
                        
                        EventTracking.onItemUse(data, World.getInstance().getActivePoint().getMissionId());
                        
                        DebugLog.logInfo("HUD::mBoostHUD::onAreaTouched() - data.getID() = ", data.getMaxLevel2(),
                                " -- mReadyForAmmoTut = ", owner.tutorialActive,
                                " -- mReadyForMedkitTut = ", owner.medkitTutorialActive);
                        
                        // During the ammo tutorial only slots 0 and 1 are consumed. A tap on any
                        // other slot is swallowed without using a charge, and the tutorial stays
                        // active.
                        if(owner.tutorialActive) {
                            if(data.getMaxLevel2() == 1 || data.getMaxLevel2() == 0) {
                                owner.tutorialActive = false;
                                
                                boolean t = GameSession.getInstance().getUnlockData().isFlagSet(4);
                                DebugLog.logInfo(
                                "HUD::mBoostHUD::onAreaTouched() - t = ", t);
                                // Only when flag 4 is still set is it cleared and the tutorial
                                // hidden. AmmoRewardCallback later re-enables the controls the
                                // tutorial had locked.
                                if(t) {
                                    GameSession.getInstance().getUnlockData().setFlag(4, false);
                                    
                                    TutorialHelper.getInstance().hideWithCallbackFlag(true, false, new AmmoRewardCallback(this));
                                    TutorialHelper.getInstance().fadeArrowOut();
                                }
                                
                                // The count is written back through setLevel. For example, 1
                                // left becomes 0, the listener sees the slot, and then the item is
                                // removed from the board.
                                bullet -= 1;
                                data.setLevel(bullet);
                                
                                if(owner.listener != null) {
                                    // The listener is called before any unequip, so the slot it
                                    // looks up still holds this item.
                                    owner.listener.useAnItem(GameSession.getInstance().getSlot(data.getMaxLevel2()));
                                }
                                
                                if(bullet <= 0) {
                                    GameSession.getInstance().getBoard().unequipItem(data.getMaxLevel2());
                                }
                            }
                        } else if(owner.medkitTutorialActive) {
                            // The medkit tutorial accepts only slot 3 and clears flag 5. Its
                            // callback restores the same controls as the ammo path.
                            if(data.getMaxLevel2() == 3) {
                                owner.medkitTutorialActive = false;
                                
                                boolean t = GameSession.getInstance().getUnlockData().isFlagSet(5);
                                DebugLog.logInfo(
                                "HUD::mBoostHUD::onAreaTouched() - t = ", t);
                                if(t) {
                                    GameSession.getInstance().getUnlockData().setFlag(5, false);
                                    
                                    TutorialHelper.getInstance().hideWithCallbackFlag(true, false, new MedkitRewardCallback(this));
                                    TutorialHelper.getInstance().fadeArrowOut();
                                }
                                
                                bullet -= 1;
                                data.setLevel(bullet);
                                
                                if(owner.listener != null) {
                                    owner.listener.useAnItem(GameSession.getInstance().getSlot(data.getMaxLevel2()));
                                }
                                
                                if(bullet <= 0) {
                                    GameSession.getInstance().getBoard().unequipItem(data.getMaxLevel2());
                                }
                            }
                        } else {                            
                            // Outside the tutorials, using slot 0 or 1 below level 4 clears flag
                            // 4, and using slot 3 clears flag 5, without showing anything. At
                            // level 4 and above the flags are left alone.
                            if(GameSession.getInstance().getCurrentLevel() < 4) {
                                if(data.getMaxLevel2() == 1
                                        || data.getMaxLevel2() == 0) {
                                    
                                    boolean t = GameSession.getInstance().getUnlockData().isFlagSet(4);
                                    if(t) {                                    
                                        GameSession.getInstance().getUnlockData().setFlag(4, false);
                                    } 
                                } else if(data.getMaxLevel2() == 3) {
                                    boolean t = GameSession.getInstance().getUnlockData().isFlagSet(5);
                                    if(t) {                                    
                                        GameSession.getInstance().getUnlockData().setFlag(5, false);
                                    } 
                                }   
                            }
                            
                            bullet -= 1;
                            data.setLevel(bullet);
                            
                            if(owner.listener != null) {
                                owner.listener.useAnItem(GameSession.getInstance().getSlot(data.getMaxLevel2()));
                            }
                            
                            if(bullet <= 0) {
                                GameSession.getInstance().getBoard().unequipItem(data.getMaxLevel2());
                            }
                        }
                    }
                }
            } else if (pEvent.isActionMove() && pressed) {
                // Leaving the button's bounds mid-drag cancels the press. Dragging back in
                // afterwards cannot restart it, because pressed is already false.
                if(isOutside(x, y)) {
                    inside = false;
                    pressed = false;
                    showReadyRegion();
                } else {
                    inside = true;
                }
            }
            // Every event that passed the enabled check is reported as handled, including moves
            // and ups with no press behind them.
            return true;
        } 
        return false;
    }
}

/*
 * Shows the equipped item's icon and a count on a background that switches between full, low and
 * empty textures. bindItem refreshes the count from WeaponStats, changes the icon only when the
 * item id changes, and marks the counter empty at zero ammo. setCount can show a plain number with
 * a generic icon instead, and a negative count switches back to the bound item. The refresh
 * methods choose between the low and full looks, but still fall back to empty when there is no
 * item or no ammo.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class ItemCounterHUD extends BaseSprite {
    /**
     * MODE_ODOMETER swaps in the odometer icon. Any other value restores the bound item's icon.
     */
    public static final int MODE_DEFAULT  = 0;
    public static final int MODE_ODOMETER = 1;
    
    private ITextureRegion fullRegion, lowRegion, emptyRegion;
    private BaseSprite iconSprite;
    private Text countText;
    private WeaponStats currentItem;
    /**
     * Id of the item whose icon is shown. bindItem compares against it to skip redundant icon
     * swaps.
     */
    private int currentItemId;
    
    public ItemCounterHUD(ITextureRegion pTextureRegionIcon, ITextureRegion pTextureRegion, ITextureRegion pTextureRegionLow, ITextureRegion pTextureRegionEmpty, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(0, 0, pTextureRegion, pVertexBufferObjectManager);
        this.fullRegion  = pTextureRegion;
        this.lowRegion   = pTextureRegionLow;
        this.emptyRegion = pTextureRegionEmpty;
        
        iconSprite       = new BaseSprite(pTextureRegionIcon, pVertexBufferObjectManager);
        attachChild(iconSprite);        
        // The icon is pinned to the top-right corner, inset by 4.5 scaled units on each side.
        iconSprite.setPosition(
                getWidth() - iconSprite.getWidth() - 4.5f * RGame.SCALE_FACTOR, 
                4.5f * RGame.SCALE_FACTOR);
        
        IFont sfont60Font = FontCache.getFont("sfont60.fnt");
        // In AndEngine the initial string's length sets the text's character capacity, here 5.
        countText = new Text(0, 0, sfont60Font, "01234", new TextOptions(HorizontalAlign.RIGHT), pVertexBufferObjectManager);
        attachChild(countText);
    }
    
    public Text getCountText() {
        return countText;
    }
    
    public void setMode(int mode) {
        if(mode == MODE_ODOMETER) {
            iconSprite.setTextureRegion(TextureCache.getRegion("icon_odometre3.png"));
            iconSprite.setPosition(
                    getWidth() - iconSprite.getWidth() - 4.5f * RGame.SCALE_FACTOR, 
                    4.5f * RGame.SCALE_FACTOR);
        } else if(currentItem != null) { 
            setItem(currentItem);
        }
    }
    
    public void bindItem(WeaponStats weaponStats) {
        // The count text is updated on every bind, before the icon and background are checked.
        setCountText(weaponStats.getAmmo());
        if(currentItemId != weaponStats.getId()) {
            setItem(weaponStats);
        }
        
        if(weaponStats.getAmmo() <= 0) {
            showEmptyRegion();
        } else {
            // Only the empty background is replaced, so a low background set by refreshLowRegion
            // is kept while ammo remains.
            if(getTextureRegion() == emptyRegion) {
                setTextureRegion(fullRegion);
            }
            weaponStats.getAmmo();
            weaponStats.getCapacity();
        }
    }

    protected boolean isOutside(float x, float y) {
        // Local coordinates are tested against the scaled size, so anything beyond the right or
        // bottom edge counts as outside.
        return x < 0 || x  > getWidthScaled() || y < 0 || y > getHeightScaled();
    }
    
    public void showNoItemIcon() {
        iconSprite.setTextureRegion(TextureCache.getRegion("icon_w0.png"));
        iconSprite.setPosition(
                getWidth() - iconSprite.getWidth() - 4.5f * RGame.SCALE_FACTOR, 
                4.5f * RGame.SCALE_FACTOR);
    }
    
    public void setCount(int count) {
        // A count of 0 or more shows the number with the generic icon. Zero also shows the empty
        // background.
        if(count >= 0) {
            setCountText(count);
            showNoItemIcon();
            
            if (count <= 0) {
                showEmptyRegion();
            } else {
                if (getTextureRegion() == emptyRegion) {
                    setTextureRegion(fullRegion);
                }
            }
        } else {
            // A negative count restores the bound item's icon and ammo, which needs setItem or
            // bindItem to have been called first.
            iconSprite.setTextureRegion(TextureCache.getRegion(currentItem.getNameKey()));
            iconSprite.setPosition(
                    getWidth() - iconSprite.getWidth() - 4.5f * RGame.SCALE_FACTOR, 
                    4.5f * RGame.SCALE_FACTOR);
            bindItem(currentItem);
        }
    }
    
    public void setItem(WeaponStats item) {
        currentItem = item;
        currentItemId = item.getId();
        
        // The item's name key is used directly as the texture region name.
        iconSprite.setTextureRegion(TextureCache.getRegion(item.getNameKey()));
        iconSprite.setPosition(
                getWidth() - iconSprite.getWidth() - 4.5f * RGame.SCALE_FACTOR, 
                4.5f * RGame.SCALE_FACTOR);
    }
    
    public void refreshLowRegion() {
        if(currentItem != null) {
            // The low look is shown only while the bound item has ammo. Otherwise the empty look
            // is shown.
            if(currentItem.getAmmo() > 0) {
                setTextureRegion(lowRegion);
            } else {
                setTextureRegion(emptyRegion);
            }
        } else {
            setTextureRegion(emptyRegion);
        }
    }
    
    public void refreshFullRegion() {
        if(currentItem != null) {
            if(currentItem.getAmmo() > 0) {
                setTextureRegion(fullRegion);
            } else {
                setTextureRegion(emptyRegion);
            }
        } else {
            setTextureRegion(emptyRegion);
        }
    }
    
    public void setCountText(int val) {
        // The text is written through TextUtils.setTextClamped and then right-aligned 12 scaled
        // units from the right edge.
        TextUtils.setTextClamped(countText, String.valueOf(val));
        int language = RGame.getContext().getGameRef().getLanguage().getCode();
        // The bottom margin depends on the language: 9 for TH, 14 for RU and 10.5 for VI and all
        // others, each scaled.
        if(language == LanguageManager.Language.TH.getCode()) {
            countText.setPosition(
                    getWidth() - countText.getWidth() - 12.0f * RGame.SCALE_FACTOR,
                    getHeight() - countText.getHeight() - 9.0f * RGame.SCALE_FACTOR);
        } else if(language == LanguageManager.Language.VI.getCode()){
            countText.setPosition(
                    getWidth() - countText.getWidth() - 12.0f * RGame.SCALE_FACTOR,
                    getHeight() - countText.getHeight() - 10.5f * RGame.SCALE_FACTOR);
        } else if(language == LanguageManager.Language.RU.getCode()){
            countText.setPosition(
                    getWidth() - countText.getWidth() - 12.0f * RGame.SCALE_FACTOR,
                    getHeight() - countText.getHeight() - 14.0f * RGame.SCALE_FACTOR);
        } else {
            countText.setPosition(
                    getWidth() - countText.getWidth() - 12.0f * RGame.SCALE_FACTOR,
                    getHeight() - countText.getHeight() - 10.5f * RGame.SCALE_FACTOR);
        }
    }
    
    public void showEmptyRegion() {
        setTextureRegion(emptyRegion);
    }    
}

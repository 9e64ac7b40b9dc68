/*
 * Holds three promotion values and loads them at most once per load of the group. The common
 * promotion is always loaded. A random coin flip decides whether the hero or the gun promotion is
 * tried first with true, and the other one is loaded with false only when the first reports that
 * it has none. load clears the fetched flag, so the next fetch runs again.
 */
package com.zensarel.game.zombieage3.loadingtip;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;

public class LocalPromotionGroup extends GroupValue {
    private PremiumPromotion commonPromotion = addChild(new PremiumPromotion(0));
    private GunPromotion gunPromotion = addChild(new GunPromotion(1));
    private HeroPromotion heroPromotion = addChild(new HeroPromotion(2));
    private boolean fetched;

    public LocalPromotionGroup(int id) {
        super(id);
    }

    // Fetches once per load; one of the hero or gun promotions is tried first at random.
    public void fetch() {
        // Guarded by a field that only load resets, so repeated calls between loads do nothing.
        if (fetched == false) {
            fetched = true;
            commonPromotion.load5();

            boolean fetchGunPromotion = MathUtils.randomBoolean();
            DebugLog.logInfo("LocalPromotionGroup::fetch() fetchGunPromotion", fetchGunPromotion);

            // When the flag is true, the hero promotion is the one tried first, despite the
            // variable's name.
            if (fetchGunPromotion) {
                boolean hasHeroPromotion = heroPromotion.load4(true);
                DebugLog.logInfo("LocalPromotionGroup::fetch() hasHeroPromotion", hasHeroPromotion);
                if (!hasHeroPromotion) {
                    gunPromotion.load3(false);
                }
            } else {
                boolean hasGunPromotion = gunPromotion.load3(true);
                DebugLog.logInfo("LocalPromotionGroup::fetch() hasGunPromotion", hasGunPromotion);
                if (!hasGunPromotion) {
                    heroPromotion.load4(false);
                }
            }

        }

    }

    @Override
    public void load() {
        fetched = false;
        super.load();
    }

}

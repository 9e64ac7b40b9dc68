package com.zensarel.game.config;

/**
 * debug is a compile-time constant, so any branch testing it is decided when compiling. The
 * switches below are those of the released game: debug aids and cheats off, game features on.
 */
public final class GameConfig {

    // -- Debug
    public final static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    /** Hitbox overlays and the quarter-size debug view. */
    public static boolean isDebugDraw() {
        return debug;
    }

    /** Zombie state and raw damage numbers over the zombies. */
    public static boolean isDamageTextEnabled() {
        return debug;
    }

    /** Debug position marker. */
    public static boolean isMarkerEnabled() {
        return debug;
    }

    // -- Cheats
    public static boolean isUnlockAll() {
        return false;
    }

    public static boolean isTutorialSkipped() {
        return false;
    }

    public static boolean isUnlimitedAmmo() {
        return false;
    }

    /** An empty gun gets one bullet back. */
    public static boolean isStarterAmmoEnabled() {
        return false;
    }

    public static boolean isRefillOnEmpty() {
        return false;
    }

    public static boolean isSlowMotion() {
        return false;
    }

    public static boolean isInvincible() {
        return false;
    }

    public static boolean isGodMode() {
        return false;
    }

    /** The hero never drops below one health. */
    public static boolean isGuideMode() {
        return false;
    }

    /** The almost transparent instant-finish button on quest cards. */
    public static boolean isFinishEnabled() {
        return false;
    }

    // -- Build
    /** The free build, with ads and in-game hints to buy. */
    public static boolean isPaid() {
        return false;
    }

    /** Picks the alternative texts of the game tables. */
    public static boolean isAltBuild() {
        return false;
    }

    /** Share buttons for social networks. */
    public static boolean isShareEnabled() {
        return false;
    }

    // -- Features
    public static boolean isEffectEnabled() {
        return true;
    }

    public static boolean isEffectsEnabled() {
        return true;
    }

    public static boolean isBloodEnabled() {
        return true;
    }

    public static boolean isMissTextEnabled() {
        return true;
    }

    public static boolean isHitTextEnabled() {
        return true;
    }

    public static boolean isTimerEnabled() {
        return true;
    }

    public static boolean isMultiplayerEnabled() {
        return true;
    }

    /** Play statistics kept in the preferences. */
    public static boolean isStatEnabled() {
        return true;
    }

    /** Counts purchases in the play statistics. */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isTrackingEnabled() {
        return true;
    }
}

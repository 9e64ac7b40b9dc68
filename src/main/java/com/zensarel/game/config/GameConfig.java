package com.zensarel.game.config;

/**
 * debug is a compile-time constant, so any branch testing it is decided when compiling.
 */
public final class GameConfig {

    // -- Debug
    public final static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }
}

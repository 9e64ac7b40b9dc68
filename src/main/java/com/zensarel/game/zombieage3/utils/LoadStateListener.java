/*
 * Two notifications marking the start and the finish of a load.
 */
package com.zensarel.game.zombieage3.utils;

public interface LoadStateListener
{
    void onStart();
    
    void onFinish();
}

/*
 * Lists integer state codes as constants of an interface, readable as StateCodes.name or
 * unqualified by implementing classes. Several names share one value, so a comparison against one
 * name also matches every other name with that value.
 */
package com.zensarel.game.zombieage3.config;

public interface StateCodes
{

    public static final int stateTwo = 2;

    public static final int stateThree = 3;

    public static final int stateFour = 4;

    public static final int stateFive = 5;

    public static final int stateSix = 6;

    public static final int stateSeven = 7;

    public static final int stateEight = 8;

    public static final int stateNine = 9;

    public static final int stateTen = 10;

    public static final int stateEleven = 11;

    public static final int zeroState = 0;

    /**
     * noState and invalidState are both -1, the only negative codes here.
     */
    public static final int noState = -1;

    public static final int firstState = 1;

    public static final int secondState = 2;

    public static final int thirdState = 3;

    public static final int fourthState = 4;

    public static final int invalidState = -1;
   
    public static final int stateLimit = 100;
    
    /**
     * idleState to endState run from 0 to 8 and reuse the numbers of stateTwo to stateEight and
     * firstState to fourthState, so a stored code alone cannot tell which group it came from.
     */
    public static final int idleState = 0;
    
    public static final int activeState = 1;
    
    public static final int pausedState = 2;
    
    public static final int doneState = 3;
    
    public static final int failedState = 4;
    
    public static final int waitState = 5;
    
    public static final int loadState = 6;
    
    public static final int saveState = 7;
    
    public static final int endState = 8;
    
    public static final int defaultState = 0;
    
    public static final int resetState = 1;

}

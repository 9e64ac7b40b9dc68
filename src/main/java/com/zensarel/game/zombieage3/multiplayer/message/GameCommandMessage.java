package com.zensarel.game.zombieage3.multiplayer.message;

/**
 * A game command for the peer (start, pause, resume ...): one int, the command code.
 */
public class GameCommandMessage extends IntValueMessage
{
    public void setCommand(int command)
    {
        setValue(command);
    }

    /**
     * Flag 18 is what getFlag and getFlag2 report for this type.
     */
    @Override
    protected byte getMessageFlag()
    {
        return 18;
    }
}

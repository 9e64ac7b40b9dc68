package com.zensarel.game.zombieage3.gameplay;

/**
 * Plain stat holder. hp has no setter, so it is set only through the protected field. value is
 * the player's experience, whose level follows GameSession's level thresholds.
 */
public class Stats
{
	protected int	hp;
	protected int	speed;
	protected int	accel;
	protected int	ctrl;
	protected int	upgradeLevel;
	protected int	value;

	public int getHp()
	{
		return hp;
	}

	public void setSpeed(int speed)
	{
		this.speed = speed;
	}

	public int getSpeed()
	{
		return speed;
	}

	public void setAccel(int accel)
	{
		this.accel = accel;
	}

	public int getAccel()
	{
		return accel;
	}

	public void setCtrl(int ctrl)
	{
		this.ctrl = ctrl;
	}

	public int getCtrl()
	{
		return ctrl;
	}

	public void setUpgradeLevel(int upgradeLevel)
	{
		this.upgradeLevel = upgradeLevel;
	}

	public int getUpgradeLevel()
	{
		return upgradeLevel;
	}

	public int getValue()
	{
		return value;
	}

	public void add(int delta)
	{
		value += delta;
	}

	public int getLevel()
	{
		return GameSession.findLevelForValue(value);
	}
}

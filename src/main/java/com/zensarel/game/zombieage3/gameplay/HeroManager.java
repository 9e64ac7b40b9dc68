package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.parser.HeroParser;

/**
 * Holds every hero read from heroes.txt. Child 0 is the selected hero's type and child 1 groups
 * the heroes, so each hero is stored under it with its own level and timers.
 */
public class HeroManager extends GroupValue
{
	private ScrambledIntValue selector;
	private GroupValue tracker;

	public HeroManager(int id)
	{
		super(id);

		selector = addChild(new ScrambledIntValue(0, -1));
		tracker = addChild(new GroupValue(1));

		new HeroParser().loadHeroes(RGame.getContext(), "heroes.txt", this);
	}

	public void register(Hero hero)
	{
		tracker.addChild(hero);
	}

	public Array<Hero> getHeroes()
	{
		return Hero.getHeroes();
	}

	public Hero findByType(int type)
	{
		return Hero.findByType(type);
	}

	public void select(int type)
	{
		selector.setValue(type);
		selector.saveAndCommit();
	}

	/**
	 * The selected hero's type; the first hero while none was selected.
	 */
	public int getSelectedType()
	{
		int type = selector.getValue();
		return type >= 0 || getFirstHero() == null ? type : getFirstHero().getType();
	}

	public Hero getFirstHero()
	{
		return tracker.childCount() > 0 ? tracker.getChildOfType(0, Hero.class) : null;
	}

	/**
	 * Disabled heroes are skipped. Returns the first hero whose unlock rank equals rank, or null.
	 */
	public Hero getHeroByRank(int rank)
	{
		Array<Hero> heroes = getHeroes();
		for (int i = 0; i < heroes.size; i++)
		{
			Hero hero = heroes.get(i);
			if (!hero.disabled && hero.getUnlockThreshold() == rank)
				return hero;
		}
		return null;
	}

	/**
	 * Locked heroes whose price is covered: heroes bought with cash against cash, the others
	 * against coins.
	 */
	public int countAffordable(int coins, int cash)
	{
		int count = 0;
		Array<Hero> heroes = getHeroes();
		for (int i = 0; i < heroes.size; i++)
		{
			Hero hero = heroes.get(i);
			if (!hero.isActive()
					&& hero.getCapacity() <= (hero.isUpgradeEnabled() ? cash : coins))
				count++;
		}
		return count;
	}

	/**
	 * Runs after loading: guarantees one open hero, opening the first one when none is.
	 */
	public void init()
	{
		Array<Hero> heroes = getHeroes();
		for (int i = 0; i < heroes.size; i++)
		{
			if (heroes.get(i).isActive())
				return;
		}
		if (heroes.size > 0)
			heroes.get(0).unlock();
	}

	/**
	 * Opens the free locked heroes that the current level no longer holds back. Returns true if
	 * any hero changed.
	 */
	public boolean hasChanges()
	{
		boolean changed = false;
		int curLevel = GameSession.getInstance().getCurrentLevel();
		Array<Hero> heroes = getHeroes();
		for (int i = 0; i < heroes.size; i++)
		{
			Hero hero = heroes.get(i);
			if (!hero.isActive() && !hero.canUnlockWith(curLevel) && hero.getCapacity() <= 0)
			{
				hero.resetTimer();
				hero.applyTimerLevel();
				changed = true;
			}
		}
		return changed;
	}
}

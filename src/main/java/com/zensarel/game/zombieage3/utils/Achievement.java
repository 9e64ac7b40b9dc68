package com.zensarel.game.zombieage3.utils;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.parser.IdTable;
import com.zensarel.game.zombieage3.parser.ParseUtils;
import com.zensarel.game.zombieage3.parser.QuestParser;
import com.zensarel.game.zombieage3.quest.Quest;

/**
 * One achievement of AchievementList, read from a line of achievements.txt: id, quest type name,
 * quest param, the targets of its levels, the cash paid at each level and the Play Games
 * achievement id of each level (tab-separated, lists comma-separated). Its progress counts the
 * values reported for the quest class of its type as that quest counts them; a level is reached
 * once progress meets its target.
 */
public class Achievement extends GroupValue {
	private static final int ID_PROGRESS = 0;
	private static final int ID_CLAIMED = 1;

	/** Play Games achievement id of each level. */
	String[] ids;
	/** Levels Play Games has confirmed as unlocked in this run. */
	boolean[] unlocked;

	private int[] targets;
	private int[] cashRewards;
	private Quest quest;
	private ScrambledIntValue progress;
	// Number of levels whose reward has been handed out.
	private ScrambledIntValue claimed;

	private Achievement(int id, Quest quest, int[] targets, int[] cashRewards, String[] ids) {
		super(id);
		// never completed, so its rule counts every value it gets
		this.quest = quest.setRequestQuantity(Integer.MAX_VALUE);
		this.targets = targets;
		this.cashRewards = cashRewards;
		this.ids = ids;
		this.unlocked = new boolean[ids.length];
		progress = addChild(new ScrambledIntValue(ID_PROGRESS));
		claimed = addChild(new ScrambledIntValue(ID_CLAIMED));
	}

	/**
	 * Null for a line that is blank, has fewer than six cells, a non-numeric id, an unknown quest
	 * type or no targets.
	 */
	public static Achievement parse(String line) {
		String[] cells = line.split("\t");
		if (cells.length < 6) {
			return null;
		}
		Integer id = ParseUtils.parseInteger(cells[0]);
		Integer questType = IdTable.getInstance().getId(cells[1]);
		// The param is a number or a name from ids.txt.
		Integer param = ParseUtils.parseInteger(cells[2]);
		if (param == null) {
			param = IdTable.getInstance().getId(cells[2]);
		}
		int[] targets = ParseUtils.parseScaledInts(cells[3], 1.0f);
		int[] cash = ParseUtils.parseScaledInts(cells[4], 1.0f);
		if (id == null || questType == null || targets == null || targets.length == 0) {
			return null;
		}
		Quest quest = QuestParser.createTask(questType, param != null ? param : 0);
		if (quest == null) {
			return null;
		}
		return new Achievement(id, quest, targets, cash != null ? cash : new int[targets.length],
				cells[5].split(","));
	}

	/**
	 * When the quest class is this achievement's own, the value goes through its quest's rule
	 * (a kill of the zombie type, boss or gun the quest asks for counts one, a combo keeps the
	 * best) from this achievement's progress. True only when that reaches a new level.
	 */
	public <T extends Quest> boolean applyQuest(Class<T> questClass, int value) {
		if (quest.getClass() != questClass) {
			return false;
		}
		int before = getLevel();
		quest.setProgress(progress.getValue());
		quest.onProgress(value);
		progress.setValue(quest.getProgress());
		return getLevel() > before;
	}

	/**
	 * Asks Play Games to unlock each reached level it has not confirmed yet.
	 */
	public void sync() {
		int level = getLevel();
		for (int i = 0; i < level && i < ids.length; i++) {
			if (!unlocked[i]) {
				RGame.getContext().runOnUiThread(new AchievementSubmitTask(this, ids[i]));
			}
		}
	}

	/**
	 * Hands out the reward of the lowest reached level not yet paid: its cash is added and the
	 * level counts as claimed. Does nothing while no reached level is waiting.
	 */
	public void claim() {
		if (getPoints() > 0) {
			int index = claimed.getValue();
			GameSession.getInstance().addCoins(index < cashRewards.length ? cashRewards[index] : 0);
			claimed.addValue(1);
			saveAndCommit();
		}
	}

	/**
	 * Levels reached so far, 0 up to the number of targets.
	 */
	public int getLevel() {
		int level = 0;
		while (level < targets.length && progress.getValue() >= targets[level]) {
			level++;
		}
		return level;
	}

	public String getName() {
		return LanguageManager.getStringRes("AchievementName_" + getId());
	}

	public String getDescription() {
		return quest.describeTarget(getGoal());
	}

	/**
	 * Target of the next level whose reward is still to be handed out; the last target once all
	 * are.
	 */
	public int getGoal() {
		return targets[Math.min(claimed.getValue(), targets.length - 1)];
	}

	/**
	 * Progress toward the goal in percent, 0 to 100.
	 */
	public int getProgress() {
		return (int) (Math.min(progress.getValue(), getGoal()) * 100L / getGoal());
	}

	public String getRewardText() {
		int index = Math.min(claimed.getValue(), targets.length - 1);
		return String.valueOf(index < cashRewards.length ? cashRewards[index] : 0);
	}

	public boolean isCompleted() {
		return progress.getValue() >= getGoal();
	}

	public boolean isClaimed() {
		return claimed.getValue() >= targets.length;
	}

	public int getStars() {
		return claimed.getValue();
	}

	/**
	 * Rewards reached but not handed out yet.
	 */
	public int getPoints() {
		return Math.max(0, getLevel() - claimed.getValue());
	}

	public int getMaxValue() {
		return targets.length;
	}
}

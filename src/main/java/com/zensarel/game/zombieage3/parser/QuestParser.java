/*
 * Builds quest sets from the encrypted quests.txt asset into a map of GoalBundle objects keyed by
 * set number. createTask maps a numeric quest type to a new Quest subclass, passing the row's
 * request parameter to the types that take a target or boost id. loadQuests reads columns by
 * header name. A row whose set cell is a number opens a new bundle with three rewards, and every
 * row, that one included, may add a quest to the most recently opened bundle. The IdTable must
 * already be loaded, and after all rows the sets' backup-slot limits are handed to GameSession.
 */
package com.zensarel.game.zombieage3.parser;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.AssetReader;
import com.zensarel.game.fw.core.XorCipher;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.quest.BlowUpTntQuest;
import com.zensarel.game.zombieage3.quest.BlowUpZombiesQuest;
import com.zensarel.game.zombieage3.quest.BreakIceBlockQuest;
import com.zensarel.game.zombieage3.quest.BreakObstaclesQuest;
import com.zensarel.game.zombieage3.quest.BurnZombiesQuest;
import com.zensarel.game.zombieage3.quest.CollectCoinsQuest;
import com.zensarel.game.zombieage3.quest.CollectGiftEventQuest;
import com.zensarel.game.zombieage3.quest.CollectRedTokenQuest;
import com.zensarel.game.zombieage3.quest.CompleteDailyGoalQuest;
import com.zensarel.game.zombieage3.quest.CompleteMissionQuest;
import com.zensarel.game.zombieage3.quest.CritTimesQuest;
import com.zensarel.game.zombieage3.quest.DefendMissionQuest;
import com.zensarel.game.zombieage3.quest.DodgeAttackQuest;
import com.zensarel.game.zombieage3.quest.GetHitTimesQuest;
import com.zensarel.game.zombieage3.quest.GoalBundle;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.quest.HaveFriendsQuest;
import com.zensarel.game.zombieage3.quest.HeadShotTimesQuest;
import com.zensarel.game.zombieage3.quest.KillBossQuest;
import com.zensarel.game.zombieage3.quest.KillByWeaponQuest;
import com.zensarel.game.zombieage3.quest.KillEnrageZombiesQuest;
import com.zensarel.game.zombieage3.quest.KillSpecZombieTypeQuest;
import com.zensarel.game.zombieage3.quest.KillZombiesQuest;
import com.zensarel.game.zombieage3.quest.MeleeKillZombiesQuest;
import com.zensarel.game.zombieage3.quest.MultiKillTimesQuest;
import com.zensarel.game.zombieage3.quest.PickCoinRewardQuest;
import com.zensarel.game.zombieage3.quest.Quest;
import com.zensarel.game.zombieage3.quest.QuestKey;
import com.zensarel.game.zombieage3.quest.QuestProtectXCitizen;
import com.zensarel.game.zombieage3.quest.QuestProtectionXMet;
import com.zensarel.game.zombieage3.quest.QuestReachComboX;
import com.zensarel.game.zombieage3.quest.ReachRankQuest;
import com.zensarel.game.zombieage3.quest.RemoveZombieHatQuest;
import com.zensarel.game.zombieage3.quest.RequestBackupQuest;
import com.zensarel.game.zombieage3.quest.RideBikeQuest;
import com.zensarel.game.zombieage3.quest.ShotBulletsQuest;
import com.zensarel.game.zombieage3.quest.SpinSlotQuest;
import com.zensarel.game.zombieage3.quest.SurviveQuest;
import com.zensarel.game.zombieage3.quest.TrainHeroQuest;
import com.zensarel.game.zombieage3.quest.TrainHeroToLevelQuest;
import com.zensarel.game.zombieage3.quest.UpgradeWeaponQuest;
import com.zensarel.game.zombieage3.quest.UpgradeWeaponToLevelQuest;
import com.zensarel.game.zombieage3.quest.UseBoostByIdQuest;
import com.zensarel.game.zombieage3.quest.UseBoostQuest;
import com.zensarel.game.zombieage3.quest.WinCoinSlotQuest;
import com.zensarel.game.zombieage3.quest.WinFullHpBattlesQuest;
import com.zensarel.game.zombieage3.quest.WinItemSlotQuest;

import java.util.Hashtable;

import org.andengine.ui.activity.BaseGameActivity;

public class QuestParser
{
	private static final int ZERO_INDEX             = 0;

	public QuestParser()
	{
		// do nothing
	}

	/**
	 * Unknown types, including 13, return null, which loadQuests treats as a row without a quest;
	 * only types 3, 7, 18, 25 and 42 use param.
	 */
	public static Quest createTask(int id, int param)
	{
		Quest task = null;
		switch (id)
		{
			case 1:
				task = new CompleteMissionQuest();
				break;
			case 2:
				task = new KillZombiesQuest();
				break;
			case 3:
				task = new KillSpecZombieTypeQuest().setTarget(param);
				break;
			case 4:
				task = new BlowUpZombiesQuest();
				break;
			case 5:
				task = new BurnZombiesQuest();
				break;
			case 6:
				task = new UseBoostQuest();
				break;
			case 7:
				task = new UseBoostByIdQuest().withBoostId(param);
				break;
			case 8:
				task = new RequestBackupQuest();
				break;
			case 9:
				task = new CollectCoinsQuest();
				break;
			case 10:
				task = new MeleeKillZombiesQuest();
				break;
			case 11:
				task = new BreakIceBlockQuest();
				break;
			case 12:
				task = new SpinSlotQuest();
				break;
			case 14:
				task = new KillBossQuest();
				break;
			case 15:
				task = new CritTimesQuest();
				break;
			case 16:
				task = new ShotBulletsQuest();
				break;
			case 17:
				task = new WinFullHpBattlesQuest();
				break;
			case 18:
				task = new MultiKillTimesQuest().setTarget(param);
				break;
			case 19:
				task = new GetHitTimesQuest();
				break;
			case 20:
				task = new ReachRankQuest();
				break;
			case 21:
				task = new QuestReachComboX();
				break;
			case 22:
				task = new UpgradeWeaponToLevelQuest();
				break;
			case 23:
				task = new SurviveQuest();
				break;
			case 24:
				task = new TrainHeroToLevelQuest();
				break;
			case 25:
				task = new KillByWeaponQuest().setTarget(param);
				break;
			case 26:
				task = new QuestProtectXCitizen();
				break;
			case 27:
				task = new DefendMissionQuest();
				break;
			case 28:
				task = new RemoveZombieHatQuest();
				break;
			case 29:
				task = new CompleteDailyGoalQuest();
				break;
			case 30:
				task = new PickCoinRewardQuest();
				break;
			case 31:
				task = new BreakObstaclesQuest();
				break;
			case 32:
				task = new KillEnrageZombiesQuest();
				break;
			case 33:
				task = new HaveFriendsQuest();
				break;
			case 34:
				task = new UpgradeWeaponQuest();
				break;
			case 35:
				task = new TrainHeroQuest();
				break;
			case 36:
				task = new WinCoinSlotQuest();
				break;
			case 37:
				task = new WinItemSlotQuest();
				break;
			case 38:
				task = new DodgeAttackQuest();
				break;
			case 39:
				task = new BlowUpTntQuest();
				break;
			case 40:
				task = new CollectRedTokenQuest();
				break;
			case 41:
				task = new HeadShotTimesQuest();
				break;
			case 42:
				task = new CollectGiftEventQuest().setTarget(param);
				break;
			case 43:
				task = new QuestProtectionXMet();
				break;
			case 44:
				task = new RideBikeQuest();
				break;
		}
		return task;
	}

	public void loadQuests(BaseGameActivity pActivity, Hashtable<Integer, GoalBundle> pBundles)
	{
		Array<String> lines = AssetReader.readAssetLines(RGame.getContext(), "quests.txt", XorCipher.getInstance().getAssetKey());
		int _size = lines.size;
		IdTable idTable = IdTable.getInstance();

		String line = null;
		String split[];

		Hashtable<String, Integer> index = new Hashtable<String, Integer>();

		// Header names map to column positions so the rows below can be read by name.
		String key_split[] = lines.get(ZERO_INDEX).split("\t");
		for (int j = 0; j < key_split.length; j++)
		{
			index.put(key_split[j], j);
		}
		// bundle carries over from row to row, so quest rows attach to the last set row above
		// them; the first data row must carry a set number, or bundle is still null when a quest
		// is added.
		Integer set = null;
		GoalBundle bundle = null;
		// Collects one maxBackUpSlot value per set row, in file order, not keyed by set number.
		Array<Integer> maxBackUpSlots = new Array<Integer>();
		for (int i = 1; i < _size; i++)
		{
			line = lines.get(i);
			if (line.length() > ZERO_INDEX)
			{
				split = line.split("\t");
				if (split.length <= ZERO_INDEX)
				{
					continue;
				}
				// Blank, null or non-numeric set text leaves set null, which marks a quest-only
				// row.
				set = ParseUtils.parseInteger(split[index.get("set")]);

				// a row with a set number starts a new goal bundle
				if (set != null)
				{
					bundle = new GoalBundle();
					GoalList goalSub = GoalList.create(ZERO_INDEX);
					// Each set has three groups of reward columns, e.g. j = 0 reads
					// setReward1Type, setReward1Quantity and setReward1Id.
					for (int j = 0; j < 3; j++)
					{
						int rewardType = idTable.getId(split[index.get("setReward" + (j + 1) + "Type")]);
						int rewardQuantity = ParseUtils.parseInteger(split[index.get("setReward" + (j + 1) + "Quantity")]);
						Integer rewardId = ParseUtils.parseInteger(split[index.get("setReward" + (j + 1) + "Id")]);
						// The reward id cell may be a number or a symbolic name. A number is used
						// as is, a name is looked up in the id table, and if both fail the reward
						// id becomes 0.
						if (rewardId == null)
						{
							rewardId = idTable.getId(split[index.get("setReward" + (j + 1) + "Id")]);
						}
						goalSub.addGoalOf(rewardType, rewardId != null ? rewardId : 0, rewardQuantity);
					}
					bundle.goals = goalSub;
					// A repeated set number replaces the earlier bundle in the map, but still
					// appends another entry to maxBackUpSlots.
					pBundles.put(set, bundle);

					maxBackUpSlots.add(ParseUtils.parseInteger(split[index.get("maxBackUpSlot")]));
				}
				// A set row also carries its own quest, so parsing continues past the bundle
				// setup.
				int questId = idTable.getId(split[index.get("questId")]);
				Integer target = ParseUtils.parseInteger(split[index.get("requestId")]);

				// The request target, like the reward ids, is tried first as a number and then as
				// an id-table name.
				if (target == null)
				{
					target = idTable.getId(split[index.get("requestId")]);
				}
				int amount = ParseUtils.parseInteger(split[index.get("requestQuantity")]);
				int type = idTable.getId(split[index.get("type")]);
				int price = ParseUtils.parseInteger(split[index.get("skipCashCost")]);
				Quest task = createTask(questId, target);
				if (task != null)
				{
					// The request quantity, the skip cost wrapped as a QuestKey count and the
					// symbolic count mode are set by chained calls before the quest joins the
					// current bundle.
					task.setRequestQuantity(amount).withKey(new QuestKey().setCount(price)).setCountMode(type);
					bundle.quests.add(task);
				}
			}
		}
		// Runs once after all rows, so the thresholds list holds every set row's value in the
		// order read.
		GameSession.setLevelThresholds(maxBackUpSlots);
	}

}

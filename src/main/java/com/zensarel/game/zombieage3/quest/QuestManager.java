/*
 * Runs stage-based quest groups on top of the base manager, with QuestKey counters and GoalList
 * rewards. loadStages fills the static stages table through QuestParser and must run before any
 * unlock. onQuestUnlocked reads that table to add the stage's quests, put hero, weapon and bike
 * goals in front of its reward goals, and set the group reward. Gameplay events reach quests
 * through trigger, which sets pending once the group is finished. tryClaim then applies the
 * reward, advances progress and the session's quest stage, and saves.
 */
package com.zensarel.game.zombieage3.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.quest.BaseQuest;
import com.zensarel.game.fw.quest.BaseQuestManager;
import com.zensarel.game.fw.quest.QuestGroup;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.gameplay.Bike;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Hero;
import com.zensarel.game.zombieage3.parser.QuestParser;
import com.zensarel.game.zombieage3.utils.SttInfo;

import java.util.Hashtable;

public class QuestManager extends BaseQuestManager<QuestKey /*COUNTER*/, GoalList /*REWARD*/> {
	
	/**
	 * Keyed by the quest id passed to onQuestUnlocked; null until loadStages runs.
	 */
	public static Hashtable<Integer, GoalBundle> stages;
	
	/**
	 * True while the group is finished but its reward is unclaimed; cleared by tryClaim and by
	 * load.
	 */
	private boolean pending;
	
	public QuestManager(int maxGroup) {
		super(maxGroup, GameSession.getStageCount() - 1, 3);
		
		pending = false;
		
		// Syncs the session's quest stage with the saved progress as soon as the manager is built.
		advanceStage();
	}
	
	public static void loadStages () {
		stages = new Hashtable<>();
		new QuestParser().loadQuests(RGame.getContext(), stages);
	}

	/**
	 * The session stage is one ahead of progress: progress 0 sets stage 1.
	 */
	private void advanceStage() {
		int questProgress = getProgress();
		GameSession.getInstance().setQuestStage(questProgress + 1);
	}
	
	/**
	 * For upgrade and training count quests, upgrades already made count toward the target. With a
	 * target of 10 and 4 upgrades, progress becomes 4 and 6 remain. Progress is left unchanged once
	 * upgrades reach the target.
	 */
	private void clampGoals() {
		QuestGroup<QuestKey, GoalList> questGroup = getQuestGroup();
		if (questGroup != null) {
			int total = questGroup.childCount();
			int currLevel = GameSession.getInstance().getCurrentLevel();
			for (int i = 0; i < total; i++) {
				BaseQuest<QuestKey, GoalList> quest = questGroup.getQuest(i);
				if (quest != null) {
					if (quest instanceof UpgradeWeaponQuest) {
						UpgradeWeaponQuest q = (UpgradeWeaponQuest) quest;
						Array<WeaponStats> weapons = GameSession.getInstance().getWeaponBag().getOwnedWeapons();
						int totalWeaponLevel = 0;
						for (int j = 0; j < weapons.size; j++) {
							WeaponStats w = weapons.get(j);
							totalWeaponLevel += w.getUpgradeCount(currLevel);
						}
						if (q.getTarget() > totalWeaponLevel) {
							q.setProgress(totalWeaponLevel);
						}
					} else if (quest instanceof TrainHeroQuest) {
						TrainHeroQuest q = (TrainHeroQuest) quest;
						Array<Hero> heroes = GameSession.getInstance().getHeroManager().getHeroes();
						int totalHeroLevel = 0;
						for (int j = 0; j < heroes.size; j++) {
							Hero w = heroes.get(j);
							totalHeroLevel += w.getUpgradeCount(currLevel);
						}
						if (q.getTarget() > totalHeroLevel) {
							q.setProgress(totalHeroLevel);
						}	
					}
				}
			}
		}
	}
	
	/**
	 * Returns the progress counter as a decimal string.
	 */
	public String reMatchIndices2() {
		return String.valueOf(progress.getValue());
	}

	public boolean isPending() {
		return pending;
	}
	
	public boolean tryClaim() {
		boolean result = false;
		// Order matters: advance runs before advanceStage, which reads the new progress, and save
		// runs last so the stored state holds both.
		if (isGroupFinished()) {
			pending = false;
			GoalList gl = getQuestGroup().getReward();
			Array<Goal> goals = gl.getGoals();
			GameSession.getInstance().applyGoals(goals, true);
			advance();
			advanceStage();
			SttInfo.onGameOver();
			save();
			result = true;
		}
		return result;
	}
	
	public <T extends Quest> void trigger(Class<T> questClass, int value) {
		// Raw Array, so each element is cast to Quest.
		Array quests = getQuestsOfType(questClass);
		if (quests != null) {
			int size = quests.size;
			if (size > 0) {
				for (int i=0; i<size; i++) {
					Quest questType = (Quest) quests.get(i);
					// Completed quests are skipped; when onProgress reports completion, pending is
					// recomputed and the quest's slot is released.
					if(!questType.isCompleted()) {
						if (questType.onProgress(value)) {
							pending = isGroupFinished();
							releaseSlot(questType);
							onGoalRemoved(questType);
						}
					}
				}
			}
		}
	}
	
	private void onGoalRemoved(BaseQuest<QuestKey, GoalList> quest) {	}
	
	@Override
	public boolean completeQuest(BaseQuest<QuestKey, GoalList> quest) {
		boolean result = super.completeQuest(quest);
		if (result) {
			// The base reset cleared the progress: a skipped quest counts as reached.
			Quest skipped = (Quest) quest;
			skipped.setProgress(skipped.getTarget());
			pending = isGroupFinished();
			onGoalRemoved(quest);
		}
		return result;
	}

	@Override
	public void load() {
		// Pending is reset rather than restored on load.
		pending = false;
		super.load();
	}

	@Override
	protected void onQuestUnlocked(int questId) {
		
		// A quest id with no bundle adds nothing but still reaches clampGoals.
		GoalBundle bundle = stages.get(questId);
		
		if (bundle != null) {
			Array<Quest> quests = bundle.quests;
			for (int i = 0; i < quests.size; i++) {
				addQuest(quests.get(i));
			}
			
			getQuestGroup().setStage(1);
			
			// Each insert goes to index 0, so the final order is hero, weapon, bike, then the
			// parsed goals. Each new goal's id is the child count before its insert.
			Bike bike = GameSession.getInstance().getBikeManager().findByKind(questId + 2);
			if (bike != null) {
				bundle.goals.addChild(0, Goal.createKind6(bundle.goals.childCount(), bike.getId()));
			}
			
			final WeaponStats weaponStats = GameSession.getInstance().getWeaponBag().getWeaponByRank(questId + 2);
			if (weaponStats != null) {
				bundle.goals.addChild(0, Goal.createKind5(bundle.goals.childCount(), weaponStats.getId()));
			}
			
			Hero hero = GameSession.getInstance().getHeroManager().getHeroByRank(questId + 2);
			if (hero != null) {
				bundle.goals.addChild(0, Goal.createKind4(bundle.goals.childCount(), hero.getId()));
			}
			
			// The reward is the bundle's own GoalList, not a copy.
			getQuestGroup().setReward(bundle.goals);
		}

		// Runs after the quests are added, so upgrade and training quests start from the upgrades
		// already made.
		clampGoals();
		
	}
	
}

/*
 * Keeps a staged quest list in a saved value group. The progress counter names the current stage,
 * and unlockQuest rebuilds that stage's list through the subclass's onQuestUnlocked. An optional
 * slot map limits how many quests are exposed at once. load restores the counter, rebuilds the
 * stage, loads quest state and then repairs the slots, in that order. advance moves to the next
 * stage and resets the slots, while completeQuest passes a quest's slot on to another unfinished
 * quest.
 */
package com.zensarel.game.fw.quest;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.IntGroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.fw.data.ValueBase;

/**
 * Holds the quests of the current stage and maps a limited number of active
 * slots onto them.
 */
public abstract class BaseQuestManager<C extends Countable, R extends Reward> extends GroupValue {
  private static final int INDEX_GROUP = 0;
  private static final int INDEX_COUNTER = 1;
  private static final int INDEX_SLOT = 2;

  /**
   * Stage counter: load unlocks the stage it names, advance raises it by one and saves it, and
   * reaching requiredCount sets allDone.
   */
  protected ScrambledIntValue progress;

  private int requiredCount;
  private boolean allDone;
  private QuestGroup<C, R> questGroup;
  /**
   * Zero or negative turns slot mapping off, because every slot check also requires this to be
   * positive.
   */
  private int maxQuestsAtOnce;
  private IntGroupValue slotMap;

  public BaseQuestManager(int groupId, int requiredCount) {
    // Passing -1 means no slot limit.
    this(groupId, requiredCount, -1);
  }

  public BaseQuestManager(int groupId, int requiredCount, int maxQuestsAtOnce) {
    super(groupId);
    questGroup = addChild(new QuestGroup<C, R>(INDEX_GROUP));
    progress = addChild(new ScrambledIntValue(INDEX_COUNTER));
    slotMap = addChild(new IntGroupValue(INDEX_SLOT, -1));

    this.requiredCount = requiredCount;
    allDone = false;
    this.maxQuestsAtOnce = maxQuestsAtOnce;
  }

  /**
   * Repairs slotMap after load. With no more quests than maxQuestsAtOnce, slot i simply shows
   * quest i. Otherwise slots are rewritten from a candidate list in two cases: a slot is out of
   * range, or a slot shows a finished quest that the list leaves out. Example: 5 quests, limit 3,
   * quests 0 and 2 finished, slots [0,1,3]. The candidates are 1, 3, 4, and slot 0 shows finished
   * quest 0, which is not a candidate, so the slots become [1,3,4].
   */
  private void reMatchIndices2() {
    DebugLog.logInfo("QuestManager::reMatchIndices() ",
        slotMap.getChildOfType(0, ScrambledIntValue.class).getValue(),
        slotMap.getChildOfType(1, ScrambledIntValue.class).getValue(),
        slotMap.getChildOfType(2, ScrambledIntValue.class).getValue());

    if (maxQuestsAtOnce > 0) {
      final int questCount = questGroup.childCount();
      if (questCount <= maxQuestsAtOnce) {
        for (int i = 0; i < questCount; i++) {
          slotMap.updateAt(i, i);
        }
      } else {
        // slots pointing outside the quest list must be reassigned
        boolean needReIdx = false;

        for (int i = 0; i < maxQuestsAtOnce; i++) {
          int curIdx = slotMap.findChildOfType(i, ScrambledIntValue.class).getValue();
          if (curIdx < 0 || curIdx >= questCount) {
            needReIdx = true;
            break;
          }
        }

        DebugLog.logInfo("QuestManager::reMatchIndices() needReIdx", needReIdx);

        // Candidates start as the lowest-indexed unfinished quests, in ascending order, capped at
        // maxQuestsAtOnce.
        Array<Integer> unfinishedQuestIdx = new Array<Integer>();
        for (int i = 0; i < questCount; i++) {
          BaseQuest q = questGroup.getQuest(i);
          if (!q.isFinished()) {
            unfinishedQuestIdx.add(i);
            if (unfinishedQuestIdx.size >= maxQuestsAtOnce) {
              break;
            }
          }
        }

        DebugLog.logInfo("QuestManager::reMatchIndices() unfinishedQuestIdx", unfinishedQuestIdx);

        int unfinishedSize = unfinishedQuestIdx.size;

        DebugLog.logInfo("QuestManager::reMatchIndices() unfinishedSize", unfinishedSize,
            "mMaxQuestsAtOnce", maxQuestsAtOnce);

        // Too few unfinished quests: finished ones are added from the end of the list backwards.
        // Example: 5 quests, limit 3, with only quest 4 unfinished, gives [4,3,2].
        if (unfinishedSize < maxQuestsAtOnce) {
          for (int j = questCount - 1; j >= 0; j--) {
            if (!unfinishedQuestIdx.contains(j, false)) {
              BaseQuest q = questGroup.getQuest(j);

              if (q.isFinished()) {
                unfinishedQuestIdx.add(j);

                if (unfinishedQuestIdx.size >= maxQuestsAtOnce) {
                  break;
                }
              }
            }
          }
        }

        if (needReIdx) {
          for (int i = 0; i < unfinishedQuestIdx.size; i++) {
            slotMap.updateAt(i, unfinishedQuestIdx.get(i));
          }
        } else {
          // A mapping whose slots all show candidates is left in its existing order.
          for (int i = 0; i < maxQuestsAtOnce; i++) {
            final int curIndex =
                slotMap.findChildOfType(i, ScrambledIntValue.class).getValue();
            if (questGroup.getQuest(curIndex).isFinished()
                && !unfinishedQuestIdx.contains(curIndex, false)) {

              needReIdx = true;
              break;
            }
          }

          DebugLog.logInfo("QuestManager::reMatchIndices() needReIdx2", needReIdx);
          if (needReIdx) {
            for (int i = 0; i < unfinishedQuestIdx.size; i++) {
              slotMap.updateAt(i, unfinishedQuestIdx.get(i));
            }
          }
        }
      }
    }

    DebugLog.logInfo("QuestManager::reMatchIndices() ",
        slotMap.getChildOfType(0, ScrambledIntValue.class).getValue(),
        slotMap.getChildOfType(1, ScrambledIntValue.class).getValue(),
        slotMap.getChildOfType(2, ScrambledIntValue.class).getValue());
  }

  /**
   * Activates every unfinished quest unless all stages are done.
   */
  public void refreshQuests() {
    if (!isAllDone()) {
      getQuestGroup().activateAll();
    }
  }

  public void onStart() {

  }

  public int getActiveCount() {
    int count = questGroup.childCount();
    // Example: 5 quests with limit 3 gives 3; with limit -1 or 8 it gives 5.
    if (maxQuestsAtOnce > 0 && maxQuestsAtOnce < count) {
      count = maxQuestsAtOnce;
    }

    return count;
  }

  /**
   * Returns requiredCount, the number of stages; unlockQuest treats getRequiredCount() - 1 as the last
   * stage.
   */
  public int getRequiredCount() {
    return requiredCount;
  }

  /**
   * Returns null once all stages are done. Otherwise it returns quests whose class equals type
   * exactly, so subclasses of type are skipped. Under slot mapping, a quest counts only if one of
   * the first maxQuestsAtOnce slots holds its index.
   */
  @SuppressWarnings("unchecked")
  public <T extends BaseQuest<C, R>> Array<T> getQuestsOfType(Class<T> type) {
    if (isAllDone() || questGroup == null) {
      return null;
    }

    Array<T> quests = new Array<T>();

    int n = questGroup.childCount();
    for (int i = 0; i < n; i++) {
      ValueBase child = questGroup.getChildAt(i);

      boolean active = true;

      if (maxQuestsAtOnce > 0 && maxQuestsAtOnce < questGroup.childCount()) {
        active = false;

        for (int j = 0; j < maxQuestsAtOnce; j++) {
          int slotIdx = slotMap.getChildOfType(j, ScrambledIntValue.class).getValue();
          if (slotIdx == i) {
            active = true;
            break;
          }
        }
      }

      if (active && child.getClass() == type) {
        quests.add((T) child);
      }
    }

    return quests;
  }

  protected void unlockQuest(int stage) {
    // Clearing first lets onQuestUnlocked build the stage's list from empty through addQuest.
    questGroup.clearChildList();
    // Stages below 0 or at least getRequiredCount() - 1 load the last stage, and only in-range stages
    // have their exceptions caught. Example: requiredCount 5 guards stages 0 to 3; 4 and above
    // load 4 unguarded.
    if (stage >= 0 && stage < getRequiredCount() - 1) {
      // A thrown exception is swallowed, and printed only when GameConfig.isDebug(). Any quests
      // added before the throw stay in the list.
      try {
        onQuestUnlocked(stage);
      } catch (Exception e) {
        if (GameConfig.isDebug()) {
          e.printStackTrace();
        }
      }
    } else {
      onQuestUnlocked(getRequiredCount() - 1);
    }
  }

  protected abstract void onQuestUnlocked(int stage);

  /**
   * The quest joins questGroup before its onStart runs, so onStart already finds it in the group.
   */
  protected void addQuest(BaseQuest<C, R> quest) {
    questGroup.addChild(quest);
    quest.onStart();
  }

  /**
   * Returns false and changes nothing for a quest that is already finished. Otherwise it resets
   * and saves the quest, then moves its slot to another unfinished quest.
   */
  public boolean completeQuest(BaseQuest<C, R> quest) {
    if (quest.isFinished()) {
      return false;
    }

    quest.reset();
    quest.save();
    releaseSlot(quest);

    return true;
  }

  public QuestGroup<C, R> getQuestGroup() {
    return questGroup;
  }

  public int getProgress() {
    return progress.getValue();
  }

  public boolean isAllDone() {
    return allDone;
  }

  public boolean isGroupFinished() {
    return (questGroup != null) ? questGroup.isAllFinished() : false;
  }

  /**
   * Does nothing once all stages are done. Example with requiredCount 3: at progress 2 the counter
   * becomes 3 and is saved, allDone is set, and the current quest list stays in place. At progress
   * 1 the counter becomes 2 and stage 2 is unlocked.
   */
  protected void advance() {
    if (!isAllDone()) {
      progress.addValue(1);
      progress.save();

      if (getProgress() >= requiredCount) {
        allDone = true;
      }

      if (!isAllDone()) {
        questGroup.removeAllChildren();
        unlockQuest(getProgress());

        // A new stage starts with slot i showing quest i, for the first min(maxQuestsAtOnce, quest
        // count) slots.
        if (maxQuestsAtOnce > 0) {
          int questCount = questGroup.childCount();
          int count = (maxQuestsAtOnce
              < questCount) ? maxQuestsAtOnce : questCount;

          for (int i = 0; i < count; i++) {
            slotMap.updateAt(i, i);
          }
        }
      }
    }
  }

  @Override
  public void load() {
    // The result is discarded; the call is made only for whatever effect getChildAt has on slotMap
    // for slot indices not yet present, before super.load runs.
    int n = slotMap.childCount();
    for (int i = n; i < maxQuestsAtOnce; i++) {
      slotMap.getChildAt(i);
    }

    super.load();

    // allDone is derived from the loaded counter. unlockQuest still runs when allDone is set, and
    // it then loads the last stage, requiredCount - 1.
    allDone = progress.getValue() >= requiredCount;

    unlockQuest(progress.getValue());

    // Quest state is loaded after unlockQuest, so it lands on the quests just added rather than on
    // the list unlockQuest cleared.
    if (questGroup != null) {
      questGroup.load();
    }

    DebugLog.logInfo("QuestManager::load()", questGroup);

    reMatchIndices2();
  }

  /**
   * Acts only under slot mapping. The first slot showing the quest is given the lowest-indexed
   * unfinished quest that no slot holds; if there is none, the slot keeps showing the quest.
   * Example: slots [0,1,2] over 5 quests, releasing quest 1 while quest 3 is unfinished, gives
   * [0,3,2].
   */
  protected void releaseSlot(BaseQuest<C, R> quest) {
    if (maxQuestsAtOnce > 0 && maxQuestsAtOnce < questGroup.childCount()) {
      for (int i = 0; i < maxQuestsAtOnce; i++) {
        int slotIdx = slotMap.getChildOfType(i, ScrambledIntValue.class).getValue();
        if (questGroup.getQuest(slotIdx) == quest) {
          int questCount = questGroup.childCount();
          for (int j = 0; j < questCount; j++) {
            if (!slotMap.containsValue(j)) {
              BaseQuest<C, R> quest2 = questGroup.getQuest(j);
              if (!quest2.isFinished()) {
                slotMap.updateAt(i, j);
                break;
              }
            }
          }
          break;
        }
      }
    }
  }

  /**
   * A slot index is resolved through slotMap. Any other index, or a slot holding an out-of-range
   * value, falls back to the quest at that raw index.
   */
  public BaseQuest<C, R> getQuestAt(int index) {
    if (maxQuestsAtOnce > 0 && maxQuestsAtOnce < questGroup.childCount() && index >= 0
        && index < maxQuestsAtOnce) {
      int slotIdx = slotMap.getChildOfType(index, ScrambledIntValue.class).getValue();
      if (slotIdx >= 0 && slotIdx < questGroup.childCount()) {
        return questGroup.getQuest(slotIdx);
      }
    }

    return questGroup.getQuest(index);
  }
  
  /**
   * Writes the stage counter and each quest's class and status text through the error log, framed
   * by begin and end lines.
   */
  public void logState(){
    DebugLog.logError("QuestManager:....begin");
    DebugLog.logError("QuestManager: SetIndex", progress);
    int count = questGroup.childCount();
    for (int i = 0; i < count; i++) {
      BaseQuest<C, R> quest = questGroup.getQuest(i);
      DebugLog.logError("QuestManager: quest", i, quest.getClass().getSimpleName(), quest.getStatusText());
    }
    
    DebugLog.logError("QuestManager:....end");
  }
}

/*
 * Chooses which loading-screen tip to show and persists which tips have already been shown. The
 * constructor builds a fixed list of UnlockRule tips, one tip held apart from that list, and a
 * table of per-language point sets that getLayout serves by tip title. getTipToShow first narrows
 * the list by mission and then by isTriggered. It then chooses through first-match passes, two
 * one-time overrides and a weighted random draw, marks the chosen tip with bonus 1 and calls save
 * at once. save writes the listed tips into the savedTips child, and load restores their bonuses
 * from it after super.load(), matching entries to tips by getLevel() through findTip.
 */
package com.zensarel.game.zombieage3.loadingtip;

import android.graphics.Point;
import android.graphics.PointF;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.DisplayMode;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.StringValue;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.utils.LanguageManager;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.UnlockRule;

import java.util.Hashtable;

/**
 * Extends GroupValue, so save and load here wrap the group's own persistence. The only child added
 * in this class is savedTips, and every piece of tip state that survives a reload passes through
 * that string.
 */
public class LoadingTipGroup extends GroupValue
{
	/**
	 * Holds toKey() of every tip in list order, joined by "|"; load reads it back as id/bonus
	 * pairs.
	 */
	private StringValue savedTips;
	/**
	 * findTip, both candidate pools in getTipToShow and save all scan from index 0. If two rules
	 * report the same getLevel(), findTip and load only ever reach the earlier one.
	 */
	private Array<UnlockRule> tips;
	/**
	 * Holds the last tip returned by getTipToShow and stays null until a call picks something. It
	 * is the fallback when no pass picks a tip. Its count is cleared for the length of the next
	 * call and restored before that call ends.
	 */
	private UnlockRule currentTip;
	/**
	 * Set the first time the bike-racing override fires. Nothing in this class resets it, so that
	 * override happens at most once per instance.
	 */
	private boolean specialShown;
	/**
	 * Same one-shot rule for the TV-layout override. That override is checked first, so on a TV
	 * layout the first call returns specialTip and the bike-racing override waits for a later
	 * call.
	 */
	private boolean returnTipShown;
	/**
	 * specialTip is kept out of tips, so findTip never returns it and save never writes its
	 * state.
	 */
	private UnlockRule specialTip;

	/**
	 * Tip bonuses are not read here, so every tip keeps the state create gave it until load runs.
	 */
	public LoadingTipGroup(final int id)
	{
		super(id);

		// The child returned by addChild is kept so that save and load can read and write the
		// stored string directly.
		savedTips = addChild(new StringValue(0));

		tips = new Array<UnlockRule>();


		// specialShown keeps its default of false, so a new instance starts with both one-time
		// overrides available.
		returnTipShown = false;

		// List order matters: the first-match passes in getTipToShow, the weighted ranges and the
		// order of the saved string all follow it.
		tips.add(UnlockRule.create(2, "l2", RES.loading_tip_2, 0, 1, 20));
		tips.add(UnlockRule.create(3, "l3", RES.loading_tip_3, -1, 3, 20));
		tips.add(UnlockRule.create(4, "l4", RES.loading_tip_4, 9, -1, 20));
		tips.add(UnlockRule.create(5, "l5", RES.loading_tip_5, 5, -1, 20));
		tips.add(UnlockRule.create(6, "l6", RES.loading_tip_6, 4, -1, 20));
		tips.add(UnlockRule.create(7, "l7", RES.loading_tip_7, 2, -1, 20));
		tips.add(UnlockRule.create(8, "l8", RES.loading_tip_8, -1, 3, 20));
		tips.add(UnlockRule.create(9, "l9", RES.loading_tip_9, 8, -1, 20));
		tips.add(UnlockRule.create(10, "l10", RES.loading_tip_10, 2, -1, 20));
		tips.add(UnlockRule.create(11, "l11", RES.loading_tip_11, 4, -1, 20));
		tips.add(UnlockRule.create(12, "l12", RES.loading_tip_12, 20, -1, 20));
		tips.add(UnlockRule.create(13, "l13", RES.loading_tip_13, 40, -1, 20));
		tips.add(UnlockRule.create(14, "l14", RES.loading_tip_14, 60, -1, 20));
		tips.add(UnlockRule.create(15, "l15", RES.loading_tip_15, 80, -1, 20));
		tips.add(UnlockRule.create(16, "l16", RES.loading_tip_16, 100, -1, 20));
		
		tips.add(UnlockRule.create(19, "l19", RES.loading_tip_19, 6, -1, 20));
		tips.add(UnlockRule.create(20, "l20", RES.loading_tip_20, -1, 8, 20));		
		// getTipToShow's bike-racing override calls findTip(21), which matches on getLevel(). If
		// no rule in tips reports level 21, the override yields null and the normal passes choose
		// instead.
		tips.add(UnlockRule.create(21, "l21", RES.loading_tip_21, -1, 1, 20, 12));
		tips.add(UnlockRule.create(22, "l22", RES.loading_tip_22, -1, 1, 20, 12));
		tips.add(UnlockRule.create(23, "l23", RES.loading_tip_23, -1, 1, 20, 12));
		tips.add(UnlockRule.create(24, "l24", RES.loading_tip_24, -1, 1, 20, 12));
		
		// getTipToShow returns this tip only through the TV-layout override. It still receives
		// setBonus(1) on that path like any other chosen tip.
		specialTip = UnlockRule.create(25, "l25", RES.loading_tip_25, -1, 1, 0);

		// This map must exist before the putLayouts calls below, which write into it. No call uses
		// the keys l3, l7, l9, l19 or l25, so getLayout returns null for any tip titled with
		// those. Point counts differ by tip: l2 holds five points, l21 two and the rest one each.
		// Callers of getPoints must not assume a fixed length.
		layoutsByTip = new Hashtable<String, TipLayout[]>();

		/*(id:2)*/
		putLayouts("l2", new TipLayout(Language.BR, new PointF(47, 205), new PointF(323, 103), new PointF(700, 115), new PointF(627, 265), new PointF(781, 265)),
			new TipLayout(Language.DE, new PointF(47, 205), new PointF(253, 103), new PointF(700, 115), new PointF(616, 265), new PointF(801, 265)),
			new TipLayout(Language.EN, new PointF(49, 207), new PointF(341, 102), new PointF(701, 115), new PointF(649, 266), new PointF(801, 266)),
			new TipLayout(Language.FR, new PointF(47, 206), new PointF(273, 103), new PointF(700, 115), new PointF(636, 266), new PointF(801, 266)),
			new TipLayout(Language.ITA, new PointF(47, 205), new PointF(293, 103), new PointF(730, 115), new PointF(626, 265), new PointF(800, 265)),
			new TipLayout(Language.RU, new PointF(47, 208), new PointF(203, 103), new PointF(631, 114), new PointF(636, 268), new PointF(780, 268)),
			new TipLayout(Language.SP, new PointF(47, 205), new PointF(293, 103), new PointF(690, 115), new PointF(594, 265), new PointF(771, 265)),
			new TipLayout(Language.TH, new PointF(47, 208), new PointF(343, 103), new PointF(701, 114), new PointF(607, 268), new PointF(801, 268)),
			new TipLayout(Language.VI, new PointF(47, 208), new PointF(322, 102), new PointF(701, 115), new PointF(647, 268), new PointF(801, 268)));
		/*(id:4)*/
		putLayouts("l4", new TipLayout(Language.BR, new PointF(39, 166)),
			new TipLayout(Language.DE, new PointF(39, 166)),
			new TipLayout(Language.EN, new PointF(44, 166)),
			new TipLayout(Language.FR, new PointF(44, 166)),
			new TipLayout(Language.ITA, new PointF(49, 166)),
			new TipLayout(Language.RU, new PointF(49, 166)),
			new TipLayout(Language.SP, new PointF(39, 166)),
			new TipLayout(Language.TH, new PointF(49, 166)),
			new TipLayout(Language.VI, new PointF(29, 166)));
		/*(id:5)*/
		putLayouts("l5", new TipLayout(Language.BR, new PointF(201, 98)),
			new TipLayout(Language.DE, new PointF(202, 98)),
			new TipLayout(Language.EN, new PointF(212, 99)),
			new TipLayout(Language.FR, new PointF(202, 98)),
			new TipLayout(Language.ITA, new PointF(192, 98)),
			new TipLayout(Language.RU, new PointF(201, 98)),
			new TipLayout(Language.SP, new PointF(201, 98)),
			new TipLayout(Language.TH, new PointF(201, 98)),
			new TipLayout(Language.VI, new PointF(201, 98)));
		/*(id:6)*/
		putLayouts("l6", new TipLayout(Language.BR, new PointF(64, 99)),
			new TipLayout(Language.DE, new PointF(73, 98)),
			new TipLayout(Language.EN, new PointF(72, 98)),
			new TipLayout(Language.FR, new PointF(73, 98)),
			new TipLayout(Language.ITA, new PointF(63, 98)),
			new TipLayout(Language.RU, new PointF(63, 98)),
			new TipLayout(Language.SP, new PointF(63, 98)),
			new TipLayout(Language.TH, new PointF(63, 98)),
			new TipLayout(Language.VI, new PointF(72, 98)));
		/*(id:8)*/
		putLayouts("l8", new TipLayout(Language.BR, new PointF(515, 198)),
			new TipLayout(Language.DE, new PointF(484, 198)),
			new TipLayout(Language.EN, new PointF(526, 198)),
			new TipLayout(Language.FR, new PointF(464, 198)),
			new TipLayout(Language.ITA, new PointF(474, 198)),
			new TipLayout(Language.RU, new PointF(434, 198)),
			new TipLayout(Language.SP, new PointF(454, 198)),
			new TipLayout(Language.TH, new PointF(514, 198)),
			new TipLayout(Language.VI, new PointF(534, 198)));
		/*(id:10)*/
		putLayouts("l10", new TipLayout(Language.BR, new PointF(598, 155)),
			new TipLayout(Language.DE, new PointF(598, 155)),
			new TipLayout(Language.EN, new PointF(599, 155)),
			new TipLayout(Language.FR, new PointF(598, 155)),
			new TipLayout(Language.ITA, new PointF(598, 155)),
			new TipLayout(Language.RU, new PointF(598, 156)),
			new TipLayout(Language.SP, new PointF(598, 155)),
			new TipLayout(Language.TH, new PointF(598, 156)),
			new TipLayout(Language.VI, new PointF(597, 157)));
		/*(id:11)*/
		putLayouts("l11", new TipLayout(Language.BR, new PointF(576, 146)),
			new TipLayout(Language.DE, new PointF(576, 146)),
			new TipLayout(Language.EN, new PointF(575, 143)),
			new TipLayout(Language.FR, new PointF(576, 146)),
			new TipLayout(Language.ITA, new PointF(576, 146)),
			new TipLayout(Language.RU, new PointF(576, 147)),
			new TipLayout(Language.SP, new PointF(576, 146)),
			new TipLayout(Language.TH, new PointF(577, 147)),
			new TipLayout(Language.VI, new PointF(576, 148)));
		/*(id:12)*/
		putLayouts("l12", new TipLayout(Language.BR, new PointF(491, 126)),
			new TipLayout(Language.DE, new PointF(490, 126)),
			new TipLayout(Language.EN, new PointF(488, 126)),
			new TipLayout(Language.FR, new PointF(490, 126)),
			new TipLayout(Language.ITA, new PointF(490, 126)),
			new TipLayout(Language.RU, new PointF(491, 127)),
			new TipLayout(Language.SP, new PointF(490, 126)),
			new TipLayout(Language.TH, new PointF(492, 126)),
			new TipLayout(Language.VI, new PointF(491, 127)));
		/*(id:13)*/
		putLayouts("l13", new TipLayout(Language.BR, new PointF(630, 94)),
			new TipLayout(Language.DE, new PointF(630, 94)),
			new TipLayout(Language.EN, new PointF(630, 95)),
			new TipLayout(Language.FR, new PointF(630, 94)),
			new TipLayout(Language.ITA, new PointF(630, 94)),
			new TipLayout(Language.RU, new PointF(604, 95)),
			new TipLayout(Language.SP, new PointF(630, 94)),
			new TipLayout(Language.TH, new PointF(604, 94)),
			new TipLayout(Language.VI, new PointF(629, 96)));
		/*(id:14)*/
		putLayouts("l14", new TipLayout(Language.BR, new PointF(384, 272)),
			new TipLayout(Language.DE, new PointF(383, 273)),
			new TipLayout(Language.EN, new PointF(382, 273)),
			new TipLayout(Language.FR, new PointF(383, 273)),
			new TipLayout(Language.ITA, new PointF(383, 273)),
			new TipLayout(Language.RU, new PointF(384, 273)),
			new TipLayout(Language.SP, new PointF(383, 273)),
			new TipLayout(Language.TH, new PointF(385, 273)),
			new TipLayout(Language.VI, new PointF(384, 274)));
		/*(id:15)*/
		putLayouts("l15", new TipLayout(Language.BR, new PointF(586, 156)),
			new TipLayout(Language.DE, new PointF(585, 156)),
			new TipLayout(Language.EN, new PointF(585, 156)),
			new TipLayout(Language.FR, new PointF(585, 156)),
			new TipLayout(Language.ITA, new PointF(585, 156)),
			new TipLayout(Language.RU, new PointF(567, 156)),
			new TipLayout(Language.SP, new PointF(585, 156)),
			new TipLayout(Language.TH, new PointF(556, 156)),
			new TipLayout(Language.VI, new PointF(556, 157)));
		/*(id:16)*/
		putLayouts("l16", new TipLayout(Language.BR, new PointF(152, 240)),
			new TipLayout(Language.DE, new PointF(152, 240)),
			new TipLayout(Language.EN, new PointF(152, 240)),
			new TipLayout(Language.FR, new PointF(152, 240)),
			new TipLayout(Language.ITA, new PointF(152, 240)),
			new TipLayout(Language.RU, new PointF(132, 240)),
			new TipLayout(Language.SP, new PointF(152, 240)),
			new TipLayout(Language.TH, new PointF(122, 240)),
			new TipLayout(Language.VI, new PointF(152, 241)));
		/*(id:20)*/
		putLayouts("l20", new TipLayout(Language.BR, new PointF(535, 239)),
			new TipLayout(Language.DE, new PointF(615, 239)),
			new TipLayout(Language.EN, new PointF(652, 235)),
			new TipLayout(Language.FR, new PointF(575, 239)),
			new TipLayout(Language.ITA, new PointF(575, 239)),
			new TipLayout(Language.RU, new PointF(495, 239)),
			new TipLayout(Language.SP, new PointF(515, 239)),
			new TipLayout(Language.TH, new PointF(545, 267)),
			new TipLayout(Language.VI, new PointF(615, 239)));
		/*(id:21)*/
		putLayouts("l21", new TipLayout(Language.BR, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.DE, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.EN, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.FR, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.ITA, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.RU, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.SP, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.TH, new PointF(45, 205), new PointF(756, 266)),
			new TipLayout(Language.VI, new PointF(45, 205), new PointF(756, 266)));
		/*(id:22)*/
		putLayouts("l22", new TipLayout(Language.BR, new PointF(278, 363)),
			new TipLayout(Language.DE, new PointF(278, 363)),
			new TipLayout(Language.EN, new PointF(278, 363)),
			new TipLayout(Language.FR, new PointF(278, 363)),
			new TipLayout(Language.ITA, new PointF(278, 363)),
			new TipLayout(Language.RU, new PointF(278, 363)),
			new TipLayout(Language.SP, new PointF(278, 363)),
			new TipLayout(Language.TH, new PointF(278, 363)),
			new TipLayout(Language.VI, new PointF(278, 363)));
		/*(id:23)*/
		putLayouts("l23", new TipLayout(Language.BR, new PointF(278, 363)),
			new TipLayout(Language.DE, new PointF(278, 363)),
			new TipLayout(Language.EN, new PointF(278, 363)),
			new TipLayout(Language.FR, new PointF(278, 363)),
			new TipLayout(Language.ITA, new PointF(278, 363)),
			new TipLayout(Language.RU, new PointF(278, 363)),
			new TipLayout(Language.SP, new PointF(278, 363)),
			new TipLayout(Language.TH, new PointF(278, 363)),
			new TipLayout(Language.VI, new PointF(278, 363)));
		/*(id:24)*/
		putLayouts("l24", new TipLayout(Language.BR, new PointF(278, 363)),
			new TipLayout(Language.DE, new PointF(278, 363)),
			new TipLayout(Language.EN, new PointF(278, 363)),
			new TipLayout(Language.FR, new PointF(278, 363)),
			new TipLayout(Language.ITA, new PointF(278, 363)),
			new TipLayout(Language.RU, new PointF(278, 363)),
			new TipLayout(Language.SP, new PointF(278, 363)),
			new TipLayout(Language.TH, new PointF(278, 363)),
			new TipLayout(Language.VI, new PointF(278, 363)));
	}

	/**
	 * Linear scan comparing getLevel() with id. It returns the first match in list order, or null
	 * when no tip matches.
	 */
	private UnlockRule findTip(int id)
	{
		for (int i = 0; i < tips.size; i++)
		{
			if (tips.get(i).getLevel() == id)
			{
				return tips.get(i);
			}
		}

		return null;
	}

	/**
	 * Maps a title string to that tip's per-language layouts. getLayout passes getTitle() straight
	 * to get, and Hashtable throws on a null key, so every tip passed to getLayout must have a
	 * non-null title.
	 */
	private Hashtable<String, TipLayout[]> layoutsByTip;

	/**
	 * Stores the varargs array itself. Calling this again with the same key replaces the earlier
	 * array.
	 */
	private void putLayouts(String key, TipLayout... layouts)
	{
		layoutsByTip.put(key, layouts);
	}

	/**
	 * Returns null when there is no tip, the tip has no entry or none for the given language;
	 * callers must handle all three.
	 */
	public TipLayout getLayout(UnlockRule unlock, Language language)
	{
		// Checking unlock first lets callers pass getTipToShow's result straight in, even when it
		// is null.
		TipLayout[] layouts = unlock != null ? layoutsByTip.get(unlock.getTitle()) : null;

		if (layouts != null)
		{
			// Each table built in the constructor holds nine entries, one per language. The first
			// entry whose enum constant is the same as the requested one wins.
			for (int i = 0; i < layouts.length; i++)
			{
				if (layouts[i].language == language)
				{
					return layouts[i];
				}
			}
		}

		return null;
	}

	/**
	 * Non-static inner class, so each instance belongs to a LoadingTipGroup. getLayout reads the
	 * package-private language field directly.
	 */
	public class TipLayout
	{
		LanguageManager.Language language;
		PointF[] points;

		public TipLayout(Language language, PointF... pts)
		{
			this.language = language;
			points = pts;
		}

		/**
		 * Returns the stored array itself, not a copy. A caller's changes to it show up in every
		 * later getLayout result for that tip and language.
		 */
		public PointF[] getPoints()
		{
			return points;
		}
	}

	/**
	 * Returns the tip for this loading screen. It returns null only when no pass picks one and no
	 * previous tip exists. mission chooses the candidate pool and the bike-racing override;
	 * missionIdx and victory feed isTriggered and the first-match test. Any non-null result
	 * becomes currentTip, gets bonus 1 and is saved immediately, so calling this changes state
	 * even if the caller discards the result.
	 */
	public UnlockRule getTipToShow(int mission, int missionIdx, int victory)
	{
		// The outgoing tip's count is cleared before total is summed, so this call weighs that tip
		// by whatever clearCount leaves. restoreCount undoes this near the end.
		if (currentTip != null)
		{
			currentTip.clearCount();
		}

		// Sum of getCount() over triggered candidates only. It sets the upper bound of the random
		// draw.
		int total = 0;
		Array<UnlockRule> arr = new Array<UnlockRule>();
		for (int i = 0; i < tips.size; i++)
		{
			UnlockRule tip = tips.get(i);

			// Tips whose getReward() equals this exact mission come first. The -1 pool below is
			// used only when this pool is empty, so the two pools are never mixed.
			if (tip.getReward() == mission)
			{
				arr.add(tip);
			}
		}

		// If the -1 pool is empty too, every later pass finds nothing. Unless an override fires,
		// the result then falls back to currentTip.
		if (arr.size <= 0)
		{
			for (int i = 0; i < tips.size; i++)
			{
				UnlockRule tip = tips.get(i);

				if (tip.getReward() == -1)
				{
					arr.add(tip);
				}
			}
		}

		Array<UnlockRule> canShowArr = new Array<UnlockRule>();
		for (int i = 0; i < arr.size; i++)
		{
			UnlockRule tip = arr.get(i);

			// Only triggered tips can be chosen by any pass, and only their counts enter total.
			if (tip.isTriggered(missionIdx, victory))
			{
				canShowArr.add(tip);

				total += tip.getCount();
			}
		}

		UnlockRule displayTip = null;

		DebugLog.logInfo("LoadingTipGroup::getTipToShow() missionIdx", missionIdx, "totalRatio", total, "canShow.size", canShowArr.size);

		for (int i = 0; i < canShowArr.size; i++)
		{
			UnlockRule tip = canShowArr.get(i);

			// First pass: in list order, the first candidate without a bonus whose min value
			// equals missionIdx or whose max value equals victory.
			if ((tip.getMinValue() == missionIdx || tip.getMaxValue() == victory) && !tip.hasBonus())
			{
				displayTip = tip;

				break;
			}
		}

		// The overrides run after the first pass and replace its choice, even a non-null one. The
		// TV check comes first, so both overrides can never fire in the same call.
		if (!returnTipShown && DisplayMode.isLayoutTv())
		{
			returnTipShown = true;
			displayTip = specialTip;
		}
		else if (!specialShown && Mission.isBikeRacing(mission))
		{
			specialShown = true;
			// findTip can return null here. The flag is still set, so the override is spent and
			// the later passes choose instead.
			displayTip = findTip(21);
		}

		if (displayTip == null)
		{
			for (int i = 0; i < canShowArr.size; i++)
			{
				UnlockRule tip = canShowArr.get(i);

				// Second pass drops the match test: it takes the first triggered candidate without
				// a bonus, in list order.
				if (!tip.hasBonus())
				{
					displayTip = tip;

					break;
				}
			}

			// Reached only when every triggered candidate already has a bonus. With all their
			// counts at 0 there is nothing to weigh, and the previous tip is kept.
			if (displayTip == null && total > 0)
			{
				// weighted random pick by each tip's ratio
				int ratio = MathUtils.random(1, total);
				DebugLog.logInfo("LoadingTipGroup::getTipToShow() ratio", ratio);

				// addRatio is the running sum of the counts already passed, so each tip owns the
				// range (addRatio, addRatio + count]. With counts 5, 0 and 15, total is 20. A draw
				// of 5 picks the first tip; 6 skips the first tip and the zero-count second tip
				// and lands on the third, as does 20. With non-negative counts the draw never
				// exceeds total, so the loop always picks a tip.
				int addRatio = 0;

				for (int i = 0; i < canShowArr.size; i++)
				{
					UnlockRule tip = canShowArr.get(i);

					DebugLog.logInfo("LoadingTipGroup::getTipToShow() compare tip.getRatio() + ratioAdd", tip.getCount() + addRatio, "tip.getRatio()", tip.getCount());
					if (ratio <= tip.getCount() + addRatio)
					{
						displayTip = tip;
						break;
					}
					else
					{
						addRatio += tip.getCount();
					}
				}
			}
		}

		// Nothing was picked, so the previous tip is shown again. On the first call that tip can
		// still be null.
		if (displayTip == null)
		{
			displayTip = currentTip;
		}

		if (currentTip != null)
		{
			// This runs before currentTip is reassigned, so the outgoing tip's count is the one
			// restored. When the previous tip is kept, the same object is cleared and then
			// restored.
			currentTip.restoreCount();
		}

		if (displayTip != null)
		{
			currentTip = displayTip;
			// The bonus keeps this tip out of the no-bonus passes on later calls; save writes it
			// out at once.
			displayTip.setBonus(1);
			save();
		}

		DebugLog.logInfo("LoadingTipGroup::getTipToShow() displayTip", displayTip, "id", displayTip != null ? displayTip.getLevel() : -1);
		return displayTip;
	}

	@Override
	public void save()
	{
		// The whole string is rebuilt from every tip on each save, so a bonus changed anywhere in
		// the list is captured.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tips.size; i++)
		{
			UnlockRule tip = tips.get(i);

			sb.append(tip.toKey());

			// The separator goes only between entries, so n tips give n-1 bars and no trailing
			// bar, and load's split yields n pieces.
			if (i < tips.size - 1)
			{
				sb.append("|");
			}
		}

		String newTips = savedTips.getValue();
		// The value is replaced only when it differs from the stored string, compared without
		// case. super.save() runs whether or not it changed.
		if (newTips == null || !newTips.equalsIgnoreCase(sb.toString()))
		{
			savedTips.setValue(sb.toString());
		}

		super.save();
	}

	@Override
	public void load()
	{
		// super.load() runs first so that savedTips holds the persisted string before it is read.
		super.load();

		String newTips = savedTips.getValue();
		if (newTips != null && newTips.length() > 0)
		{
			// The bar is escaped because split takes a regular expression, where a bare | is
			// alternation and would split between every character.
			String[] arr = newTips.split("\\|");
			for (int i = 0; i < arr.length; i++)
			{
				Point savedTip = UnlockRule.parsePoint(arr[i]);

				// Entries that parsePoint returns as null, and ids that findTip does not find, are
				// skipped. Tips missing from the string keep their current bonus, so an empty or
				// older string restores only what it names.
				if (savedTip != null)
				{
					UnlockRule tip = findTip(savedTip.x);
					if (tip != null)
					{
						tip.setBonus(savedTip.y);
					}
				}
			}
		}
	}
}

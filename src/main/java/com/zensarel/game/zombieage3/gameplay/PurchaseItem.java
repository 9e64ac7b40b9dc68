/*
 * Models a shop offer. Its saved children count purchases, uses against a daily limit, remaining
 * subscription days and an unclaimed reward, and its GoalList, copied from the constructor's list,
 * supplies the raw price and coin sums. The discount is picked in a fixed order: an exchange
 * discount from dollar conversion comes first, then a running bonus timer's count, then the
 * subscription's value ratio, then the fixed discount. setPrice and bindTimer both end by
 * recomputing the exchange. consumePurchase and resetChances update the counters and commit them,
 * and claimReward pays the stored reward into the session's coins.
 */
package com.zensarel.game.zombieage3.gameplay;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UpdateManager;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledIntValue;
import com.zensarel.game.zombieage3.hud.TextPair;
import com.zensarel.game.zombieage3.logic.RewardCalculator;
import com.zensarel.game.zombieage3.parser.Countdown;
import com.zensarel.game.zombieage3.quest.GoalList;
import com.zensarel.game.zombieage3.utils.CountdownTimer2;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class PurchaseItem extends GroupValue {

	private static final int MODE_NONE = 0;
	private static final int MODE_SINGLE = 1;
	private static final int MODE_DAILY = 2;
	private static final int MODE_SUBSCRIPTION = 3;
	private static final int MODE_BUNDLE = 4;
	private ScrambledIntValue purchaseCounter;
	private ScrambledIntValue chanceCounter;
	private ScrambledIntValue dayCounter;
	private ScrambledIntValue rewardCounter;
	private GoalList inventory;
	private CountdownTimer2 bonusTimer;
	private int exchangeDiscount;
	private int exchangedPrice;
	/**
	 * The shorter constructor passes -1; any value of 0 or less means no daily limit.
	 */
	private int dailyLimit;
	private int dailyAmount;
	private int subscriptionDays;
	private double dollars;
	private long priceMicros;
	private String priceText;
	private String currencyPrefix;
	private String currencySuffix;
	private boolean dollarPriced;
	private float convertedPrice;
	private String itemId;
	private String title;
	private String subtitle;
	private String description;
	private float basePrice;
	private String icon;
	private int baseDiscount;

	public PurchaseItem(int id, String itemId, String title,
			String descountText, String description, float price, String iconPath, GoalList goal, int discount) {
		this(id, itemId, title, descountText, description, price, iconPath, goal, discount, -1);
	}
	
	public PurchaseItem(int id, String itemId, String title,
			String descountText, String description, float price,
			String iconPath, GoalList goal, int discount,
			int limitedPurchaseNum) {
		super(id);
		this.itemId = itemId;
		this.title = title;
		this.subtitle = descountText;
		this.description = description;
		this.basePrice = price;
		this.icon = iconPath;
		this.baseDiscount = discount;

		bonusTimer = new CountdownTimer2(getId());

		purchaseCounter = addChild(new ScrambledIntValue(0));
		chanceCounter = addChild(new ScrambledIntValue(1));
		dayCounter = addChild(new ScrambledIntValue(2));
		rewardCounter = addChild(new ScrambledIntValue(3));
		inventory = addChild(GoalList.create(4));

		// copy the goals of the given list
		inventory.copyGoalsFrom(goal);

		this.dailyLimit = limitedPurchaseNum;
	}

	/**
	 * Scales the value up by the discount percent and rounds: 200 at 25 gives 250, and 200 at -10
	 * gives 180.
	 */
	private int applyDiscount(int value) {
		return (int) Math.round(value * (1 + getDiscountPercent() / 100.0));
	}

	/**
	 * Returns the run of non-digit characters that surrounds the amount, after removing
	 * whitespace. A leading run is read forward up to the first digit, so "US$4.99" gives "US$".
	 * If the text starts with a digit, the scan restarts from the end and stops at the last digit,
	 * so "4,99€" gives "€". Text with digits at both ends gives "".
	 */
	private String extractDigits(String str) {
		StringBuilder sb = new StringBuilder();
		String s = str.replaceAll("\\s", "");
		int len = s.length();
		boolean foundDigit = false;
		boolean forward = true;
		for (int i = 0; i < len; i++) {
			String ss = String.valueOf(s.charAt(forward ? i : (len - i - 1)));
			if (ss.trim().length() > 0) {
				boolean isDigit = false;
				try {
					Integer.parseInt(ss);
					isDigit = true;
				} catch (Exception e) {
				}

				if (isDigit) {
					if (forward && !foundDigit) {
						forward = false;
						sb.setLength(0);
						foundDigit = false;
						i = -1;
					} else {
						break;
					}
				} else {
					sb.append(ss);
					foundDigit = true;
				}
			}
		}

		return sb.toString();
	}

	private String getPriceLabel() {
		return priceText != null ? priceText : String.valueOf(getBasePrice());
	}

	/**
	 * Both exchange fields are reset first, so getCurrentPrice below works from the inventory sum
	 * and the timer or base discount. The dollar price, rounded up, is converted to coins using
	 * the shop's dollar cash item (its coins per its dollars). The coin count it gives is adopted
	 * only if the derived discount is at least the present one. In that discount, the price
	 * divided by the coin count is integer division: 300 over 100 gives (3 - 1) * 100 = 200, and
	 * 150 over 100 gives 0.
	 */
	private void exchangePrice2() {
		exchangeDiscount = 0;
		exchangedPrice = 0;
		if (dollarPriced) {
			PurchaseItem cash = GameSession.getInstance().getDataManager().getShop().getDollarCashItem();
			int coins = cash.getCurrentPrice();
			double currencyScale = cash.getDollars();
			DebugLog.logInfo("Purchase::exchangePrice() onDollarCashValue",
					coins, "currencyScale", currencyScale);
			if (currencyScale > 0) {
				int roundDollarPrice = MathUtils.ceil((float)getBasePrice());
				DebugLog.logInfo("Purchase::exchangePrice() roundDollarPrice",
						roundDollarPrice);
				int roundDownToFive = RewardCalculator.roundDownToFive((float)(dollars
						* roundDollarPrice * coins / currencyScale));
				convertedPrice = (float)(dollars
						* roundDollarPrice * coins / currencyScale);
				
				DebugLog.logInfo("Purchase::exchangePrice()",
						roundDollarPrice, dollars, roundDownToFive, 
						getCurrentPrice(), currencyScale);
				
				int dollarDiscount = roundDownToFive != 0 ? RewardCalculator.roundUpToFive((getCurrentPrice() / roundDownToFive - 1) * 100)
						: 0;
				if (dollarDiscount < getDiscountPercent()) {
					exchangedPrice = exchangeDiscount = 0;
				} else {
					exchangedPrice = roundDownToFive;
					exchangeDiscount = dollarDiscount;
				}
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getDescription() {
		return description;
	}

	public float getBasePrice() {
		return basePrice;
	}

	public int getMaxPurchase() {
		return applyDiscount(inventory.sumCoins());
	}

	public int getCurrentPrice() {
		return isSubscription() ? 0 : applyDiscount(getRawPrice());
	}

	public int getRawPrice() {
		return exchangedPrice > 0 ? exchangedPrice : inventory.sumItems();
	}

	/**
	 * For a subscription the discount is the surplus of the total reward over the raw price: 100 a
	 * day for 30 days at price 1000 gives (3000 - 1000) * 100 / 1000 = 200.
	 */
	public int getDiscountPercent() {
		return exchangeDiscount > 0 ? exchangeDiscount
				: bonusTimer.isRunning() ? bonusTimer.getCount()
						: isSubscription() ? (dailyAmount * subscriptionDays - getRawPrice())
								* 100 / getRawPrice() : baseDiscount;
	}

	public CountdownTimer2 getBonusTimer() {
		return bonusTimer;
	}

	public String getItemId() {
		return itemId;
	}

	public String getIcon() {
		return icon;
	}

	public GoalList getInventory() {
		return inventory;
	}

	protected String getPrefix() {
		return currencyPrefix != null ? currencyPrefix : "$";
	}

	protected String getSuffix() {
		return currencySuffix != null ? currencySuffix : "$";
	}

	public int getPurchaseCount() {
		return purchaseCounter.getValue();
	}

	public long getPriceMicros() {
		return priceMicros;
	}

	public double getDollars() {
		return dollars;
	}

	/**
	 * Each purchase finishes the bonus timer, adds one to the purchase count and, under a daily
	 * limit, one to the uses. A subscription sets its remaining days to the total minus one and
	 * makes one day's amount claimable at once, so 30 days leaves 29. The whole group is then
	 * committed.
	 */
	public void consumePurchase() {
		if (bonusTimer != null) {
			bonusTimer.finish2();
		}

		purchaseCounter.addValue(1);
		if (GameConfig.isEnabled()) {
			GameSession.getInstance().addCashStat((int)getBasePrice());
		}

		if (hasDailyLimit()) {
			chanceCounter.addValue(1);
		}

		if (isSubscription()) {
			dayCounter.setValue(subscriptionDays - 1);
			rewardCounter.setValue(dailyAmount);
		}

		saveAndCommit();
	}

	public boolean isHotDeal() {
		boolean isHot = false;
		if (Math.abs(getDiscountPercent()) >= 75) {
			long time2 = getBonusTimer().getRemainingTime();
			isHot = time2 > 0 && time2 <= 300000L;
		}
		return isHot;
	}

	/**
	 * Without a daily limit, the item is blocked while subscription days remain; with a limit of
	 * 3, it is blocked once 3 uses are recorded.
	 */
	public boolean isAvailable() {
		boolean isAvail = true;
		if (!hasDailyLimit()) {
			if (dayCounter.getValue() > 0) {
				isAvail = false;
			}
		} else {
			if (chanceCounter.getValue() >= dailyLimit) {
				isAvail = false;
			}
		}
		return isAvail;
	}

	/**
	 * Clears the uses. If days remain, one is spent and the reward refilled with the daily amount;
	 * otherwise the reward is set to 0, replacing anything unclaimed.
	 */
	public void resetChances() {
		chanceCounter.setValue(0);
		if (dayCounter.getValue() > 0) {
			dayCounter.addValue(-1);
			rewardCounter.setValue(dailyAmount);
		} else {
			rewardCounter.setValue(0);
		}
		saveAndCommit();
	}

	public boolean hasDailyLimit() {
		return dailyLimit > 0;
	}

	public boolean canBuyNow() {
		boolean canBuy = hasDailyLimit() && baseDiscount < getDiscountPercent();
		if (!canBuy) {
			canBuy = getBonusTimer().isStarted();
		}
		return canBuy;
	}

	public String getChancesText() {
		return TextUtils.format(RES.today_chances_2, TextUtils.format("%d/%d",
				chanceCounter.getValue(), dailyLimit));
	}

	/**
	 * Converted price per inventory item, cut to two decimals: 12.345 over 10 items gives 1.2345,
	 * then 123, then 1.23.
	 */
	public float getPrice() {
		return convertedPrice > 0 ? (((int) (convertedPrice * 1f / inventory.sumItems() * 100)))/100f : basePrice;
	}

	public PurchaseItem setSubscription(int daysPerReceive, int repeats) {
		this.dailyAmount = daysPerReceive;
		this.subscriptionDays = repeats;
		return this;
	}

	protected String concatText(String str1, String str2) {
		return new StringBuilder(String.valueOf(str1)).append(str2).toString();
	}

	/**
	 * A micros value of 4990000 gives 4.99 dollars. A currency code of "USD" gives the suffix "usd
	 * ". The exchange is recomputed because the dollar amount changed.
	 */
	public void setPrice(String localePrice, long microsPrice,
			String currencyCode) {
		priceMicros = microsPrice;
		dollars = priceMicros / 1e6;
		priceText = formatPrice(dollars);
		currencyPrefix = extractDigits(localePrice);
		currencySuffix = new StringBuilder(currencyCode.toLowerCase())
				.append(" ").toString();
		exchangePrice2();
	}

	/**
	 * Uses US grouping. At 1 or more, exactly two decimals are shown (5 gives "5.00"). From 1000
	 * up, the fraction is cut off (1234.5 gives "1,234").
	 */
	protected String formatPrice(double dolars) {
		DecimalFormat df = (DecimalFormat) NumberFormat
				.getNumberInstance(Locale.US);
		if (dolars < 1) {
			df.applyPattern("###,###,###,###.##");
		} else {
			df.applyPattern("###,###,###,###.00");
		}
		String priceText = df.format(dolars);
		if (dolars >= 1000) {
			if (priceText.indexOf('.') > 0) {
				priceText = priceText.substring(0, priceText.indexOf('.'));
			}
		}
		return priceText;
	}

	/**
	 * Recomputing the exchange after the timer starts matters because the discount it compares
	 * against may now be the timer's count.
	 */
	public void bindTimer(Countdown countdown) {
		UpdateManager.getInstance().remove(bonusTimer);
		bonusTimer.start(countdown, GameSession.getInstance()
				.getCurrentServerTime(), UpdateManager.currentTime());
		UpdateManager.getInstance().add(bonusTimer);
		exchangePrice2();
	}

	public String getQuantityText() {
		return TextUtils.format(
				RES.quantity_format_string,
				isSubscription() ? TextUtils.format("%s %s",
						TimeFormat.formatWithCommas(dailyAmount
								* subscriptionDays),
						TextUtils.format(RES.purchase_subcribe_form,
								subscriptionDays))
						: TimeFormat.formatWithCommas(getCurrentPrice()));
	}

	public boolean isSubscription() {
		return subscriptionDays > 0;
	}

	public String getSubscriptionText() {
		return isSubscription() ? isAvailable() ? TextUtils.format(
				RES.purchase_subcribe_des,
				TimeFormat.formatWithCommas(dailyAmount)) : TextUtils.format(
				RES.day_left,
				TimeFormat.formatWithCommas(dayCounter.getValue())) : "";
	}

	/**
	 * Days elapsed over total: 29 of 30 days left shows "(1/30)".
	 */
	public String getSubscriptionProgressText() {
		return isSubscription() ? TextUtils.format("(%d/%d)", subscriptionDays
				- dayCounter.getValue(), subscriptionDays) : "";
	}

	public int getRewardCount() {
		return rewardCounter.getValue();
	}

	/**
	 * The counter is cleared and committed before the coins are added, so a second call finds 0.
	 */
	public void claimReward() {
		int reward = getRewardCount();
		if (reward > 0) {
			rewardCounter.setValue(0);

			rewardCounter.saveAndCommit();

			GameSession.getInstance().addCoins(reward);
		}
	}
	
	public boolean isOneTimeAvailable(){
		return isAvailable() && !isSubscription();
	}

	public void fillPanel(TextPair tfPackageLabel) {
		tfPackageLabel.setTexts(getPrefix(),
				getPriceLabel(), getSuffix());
	}
	
	public PurchaseItem setDollarPriced(boolean dollarPriced) {
		this.dollarPriced = dollarPriced;
		return this;
	}
}

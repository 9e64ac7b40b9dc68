package com.zensarel.game.zombieage3.loadingtip;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.ObfuscatedInt;
import com.zensarel.game.fw.data.GroupValue;
import com.zensarel.game.fw.data.ScrambledLongValue;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CloudSaveGroup extends GroupValue {

	private static final int DEFAULT_SLOT = 1;
	private ScrambledLongValue serverTimeStamp = addChild(new ScrambledLongValue(0));
	private ObfuscatedInt slotData;
	
	public CloudSaveGroup(int id) {
		super(id);
		
		slotData = new ObfuscatedInt();
		slotData.storeValue(DEFAULT_SLOT);
	}

	public int getSlot() {
		return slotData.readValue();
	}
	
	public void updateServerTime(long stamp) {
		serverTimeStamp.setValue(stamp);
		serverTimeStamp.saveAndCommit();
	}
	
	public boolean isSlot(int slot) {
		return slot == getSlot();
	}
	
	public boolean hasNewDataOnServer(long aServerTimeStamp) {
		boolean hasNewData = true;

		// Server data counts as newer only when it is at least one whole second ahead: 1500 ms
		// gives dSeconds 1 and true, while 999 ms or -500 ms truncate to 0 and give false.
		long dMillis = aServerTimeStamp - serverTimeStamp.getValue();
		long dSeconds = dMillis / 1000;
		if (GameConfig.isDebugMode()) {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
			String serverDate = sdf.format(new Date(aServerTimeStamp));
			String localDate = sdf.format(new Date(serverTimeStamp.getValue()));

			DebugLog.logInfo("CloudSaveGroup::hasNewDataOnServer() dSeconds (serverTimeStamp-currentTimeStamp)", dSeconds, dSeconds > 0,
					"dMillis", (aServerTimeStamp - serverTimeStamp.getValue()),
					"serverTimeStamp", serverDate,
					"localTimeStamp", localDate);
		}

		if (dSeconds <= 0) {
			hasNewData = false;
		}

		return hasNewData;
	}
	
}

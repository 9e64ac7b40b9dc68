/*
 * Parses the pack-offer response requested by FetchGate through TokenRequest and binds a countdown
 * to each listed cash pack that has no bonus time left. The JSON object's code must pass
 * HttpConnectionTask.isCodeOk, and its result holds an offer name, an end_time string and a pack
 * array of [itemId, quantity] pairs. A valid code sets FetchGate.fetching so later checkAndFetch
 * calls skip the request, and any exception clears it so the next call tries again.
 */
package com.zensarel.game.zombieage3.utils;

import org.andengine.util.call.Callback;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.PurchaseItem;
import com.zensarel.game.zombieage3.parser.Countdown;

class PackResponseHandler implements Callback {
        @Override
        public void onCallback(Object o) {
            // The cast sits outside the try, so a non-String argument throws a ClassCastException
            // to the caller.
            handleResponse((String) o);
        }

        public void handleResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                if (HttpConnectionTask.isCodeOk(code)) {
                    // Set before the rest is parsed, so a later parse error has to reset it in the
                    // catch below.
                    FetchGate.fetching = true;
                    JSONObject result = jsonObject.getJSONObject("result");
                    String name = result.getString("name");
                    String serverEndTime = result.getString("end_time");
                    long endTime = GetTimeFromServerTask.parseServerTime(serverEndTime);
                    JSONArray packs = result.getJSONArray("pack");
                    // An exception on any pack ends the loop, leaving earlier packs bound and
                    // later ones untouched.
                    for (int i = 0; i < packs.length(); i++) {
                        JSONArray firstPack = packs.getJSONArray(i);
                        int itemId = firstPack.getInt(0);
                        int quantity = firstPack.getInt(1);
                        PurchaseItem purchaseItem = GameSession.getInstance().getDataManager().getProgressData().getCashPack(itemId);
                        // A pack whose bonus timer still has time left keeps that timer and gets
                        // no new countdown.
                        boolean isVip = purchaseItem.getBonusTimer().getRemaining() > 0;
                        if (!isVip) {
                            long currentTime = GameSession.getInstance().getCurrentServerTime();
                            // Needs a known server time. Example: an end time of 10,000 with a
                            // current time of 4,000 gives remain 6,000, while an end time already
                            // passed gives no timer.
                            if (currentTime > 0) {
                                long remain = endTime - currentTime;
                                if (remain > 0) {
                                    Countdown countDown = new Countdown(0);
                                    countDown
                                            .reset()
                                            .start(String.valueOf(name),
                                                    quantity,
                                                    remain,
                                                    2,
                                                    itemId,
                                                    1);
                                    purchaseItem.bindTimer(countDown);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                FetchGate.fetching = false;
                DebugLog.logError(e.getMessage());
            }
        }

    }

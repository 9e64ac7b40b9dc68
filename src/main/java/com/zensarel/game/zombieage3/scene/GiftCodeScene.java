/*
 * Runs the gift-code popup, which has a keypad entry field, claim and back buttons, a gift box and
 * a status line. A claim first needs server time, taken from the cache or fetched;
 * SendCodeTimeCallback then sends the code, and GiftCodeResultCallback or ServerBusyCallback
 * reports back, while entries whose code is null go through FailedTimeCallback to onCodeFailed.
 * Failures within a three-minute window are counted in the session's RewardTimers, and once
 * addAttempt reports MAX_ATTEMPTS or more, claiming is locked for thirty minutes and counted down
 * frame by frame in onManagedUpdate. On entry, a stored lock is rechecked against server time
 * through LockTimeCallback. initUi must run before enterScene or a claim, since it creates the
 * widgets and callbacks.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.FocusNode;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.DebugLog;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.hud.CodeInputField;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.loadingtip.RewardTimers;
import com.zensarel.game.zombieage3.quest.Goal;
import com.zensarel.game.zombieage3.utils.GetTimeFromServerTask;
import com.zensarel.game.zombieage3.utils.RES;
import com.zensarel.game.zombieage3.utils.TimeFormat;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.ease.EaseQuadIn;
import org.andengine.util.modifier.ease.EaseQuadOut;

/**
 * The callback, listener and selector classes in this package reach this scene's package-private
 * fields and methods directly.
 */
public class GiftCodeScene extends BasePopup implements ControllerInput,
		ShowListener {

	/**
	 * Read by the ItemSelector classes to move focus between keys, and by onSendClicked for the
	 * entered code.
	 */
	CodeInputField codeInput;
	/**
	 * Package-private so LockTimeCallback can check whether claiming is still disabled before it
	 * unlocks.
	 */
	ToggleSprite claimButton;
	private ToggleSprite backButton;
	private BaseSprite giftBox;
	private Text statusText;

	/**
	 * These three callbacks are built once at the end of initUi and reused for every request; they
	 * are null before then.
	 */
	Callback<Goal> resultCallback;
	Callback<Void> serverBusyCallback;
	private Callback<Long> lockTimeCallback;

	/**
	 * Milliseconds left on the active lock. Any value above zero makes onManagedUpdate count it
	 * down and redraw the status each frame.
	 */
	long lockRemainingMs;
	/**
	 * Server time of the latest attempt. The time callbacks or onSendClicked set it before
	 * onCodeFailed compares it with the stored earlier failure.
	 */
	long lastFailedTime;

	/**
	 * Set after a successful claim so that the next startBoxAnimation call restarts the animation
	 * once; that call clears it.
	 */
	boolean boxAnimPending;
	/**
	 * False while waiting on the server (status 3) or while paused; back() and touch events are
	 * dropped then.
	 */
	private boolean inputEnabled;

	/**
	 * Number of failures counted within the window before claiming is locked.
	 */
	private static final int MAX_ATTEMPTS = 6;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, the length of a lock and the countdown's starting value.
	 */
	private static final long LOCK_DURATION_MS = 30 * 60 * 1000;
	/**
	 * 3 * 60 * 1000 = 180,000 ms. A failure more than this long after the stored earlier failure
	 * resets the count instead of adding to it.
	 */
	private static final int FAIL_WINDOW_MS = 3 * 60 * 1000;

	public GiftCodeScene() {
		super(40);
	}

	// Time left on the lock, counted from the stored lock start; 0 when not locked.
	long remainingLockMs(long now) {
		RewardTimers counterSet = GameSession.getInstance().getDataManager()
				.getRewardTimers();
		long cooldown = counterSet.getCooldown();
		// Example: a lock stored at 1,000,000 with now at 1,600,000 gives 1,800,000 - 600,000 =
		// 1,200,000 ms. Past thirty minutes the result goes negative, which LockTimeCallback
		// treats like zero.
		return cooldown > 0L ? (LOCK_DURATION_MS - (now - cooldown)) : 0L;
	}

	/**
	 * The callbacks call this too, so claim stays disabled from a send until a reply or a time
	 * failure re-enables it.
	 */
	void setClaimEnabled(boolean enabled) {
		claimButton.setEnabled(enabled);
	}

	/**
	 * Maps state codes to status text: 0 open (which also restarts a pending box animation), 1
	 * success, 2 failed, 3 waiting, 4 locked with time left, 5 no network and 6 server busy. Other
	 * codes change no text. Every state except 3 turns input back on.
	 */
	final void showStatus(int state) {
		inputEnabled = true;
		switch (state) {
		case 0:
			startBoxAnimation();
			TextUtils.setTextClamped(statusText, RES.giftcode_open);
			break;
		case 1:
			TextUtils.setTextClamped(statusText, RES.giftcode_successed);
			break;
		case 2:
			TextUtils.setTextClamped(statusText, RES.giftcode_failed);
			break;
		case 3:
			inputEnabled = false;
			TextUtils.setTextClamped(statusText, RES.giftcode_wait);
			break;
		case 4:
			// Passes MAX_ATTEMPTS - 1, which is 5, and the formatted remaining lock time.
			// onManagedUpdate calls this every frame during a lock, so the shown time keeps
			// falling.
			TextUtils.setTextClamped(statusText, TextUtils.format(RES.giftcode_outtry,
					MAX_ATTEMPTS - 1, TimeFormat.formatDuration(lockRemainingMs)));
			break;
		case 5:
			TextUtils.setTextClamped(statusText, RES.giftcode_no_internet);
			break;
		case 6:
			TextUtils.setTextClamped(statusText, RES.giftcode_server_busy);
			break;
		default:
			break;
		}
		// Re-centres the status under the gift box after each change, because the text width
		// depends on its content.
		statusText.setX(giftBox.getX() + giftBox.getWidth() * .5f - statusText.getWidth() * .5f);
	}

	final void onSendClicked() {
		// This only animates when an earlier success set boxAnimPending.
		startBoxAnimation();

		// Without a network the attempt is neither sent nor counted as a failure.
		if (!EntityUtils.isNetworkAvailable(RGame.getContext())) {
			showStatus(5);
			DebugLog.logError("GiftCodeScene::onSendBtnClicked() noInterNetConnection");
			return;
		}

		String code = codeInput.getCode();
		// A non-null code is sent. Status 3 blocks input and claim is disabled until a callback
		// answers.
		if (code != null) {
			showStatus(3);
			setClaimEnabled(false);
			DebugLog.logError("GiftCodeScene::onSendBtnClicked() goodCode getTimeFirst");
			final Callback<Long> c = new SendCodeTimeCallback(this, code);
			long currentServerTime = GameSession.getInstance().getCurrentServerTime();
			// A cached server time of zero or less means none is known yet, so it is fetched;
			// otherwise the callback runs at once.
			if (currentServerTime <= 0) {
				GetTimeFromServerTask.fetch(GameSession.getServerAddress(), c);
			} else {
				c.onCallback(currentServerTime);
			}
		} else {
			DebugLog.logError("GiftCodeScene::onSendBtnClicked() wrongCode failed");
			// Once a server time is known, it is stored as this attempt's time before the failure
			// is counted.
			if (lastFailedTime > 0L && GameSession.getInstance().getCurrentServerTime() > 0L) {
				lastFailedTime = GameSession.getInstance().getCurrentServerTime();
				onCodeFailed();
			} else {
				long currentServerTime = GameSession.getInstance()
						.getCurrentServerTime();
				final FailedTimeCallback callback = new FailedTimeCallback(
						this);
				if (currentServerTime <= 0) {
					GetTimeFromServerTask.fetch(GameSession.getServerAddress(), callback);
				} else {
					callback.onCallback(currentServerTime);
				}
			}
		}
	}

	/**
	 * Counts a failure at lastFailedTime against the stored earlier failure time, so
	 * lastFailedTime must already hold server time.
	 */
	final void onCodeFailed() {
		RewardTimers boostSet = GameSession.getInstance().getDataManager()
				.getRewardTimers();
		long lastFailed = boostSet.getBoost();
		DebugLog.logError("GiftCodeScene::onFailed() lastFailed", lastFailed,
				"lastTimeSendCode", lastFailedTime, (lastFailedTime
						- lastFailed <= FAIL_WINDOW_MS));
		// Example: a stored failure at 100,000 and this one at 400,000 give 300,000 > 180,000, so
		// the count is reset and only the failed message is shown. A stored value of zero always
		// falls into the counting branch.
		if (lastFailed > 0L && lastFailedTime - lastFailed > FAIL_WINDOW_MS) {
			DebugLog.logError("GiftCodeScene::onFailed() failed out limitTime");
			// onUnlocked shows status 0 first, and showStatus(2) then replaces that text.
			onUnlocked();
			showStatus(2);
		} else {
			DebugLog.logError("GiftCodeScene::onFailed() failed in limitTime");
			boostSet.addBoost(lastFailedTime);
			// Reaching MAX_ATTEMPTS stores this attempt's time as the lock start and begins the
			// 1,800,000 ms countdown.
			if (boostSet.addAttempt() >= MAX_ATTEMPTS) {
				boostSet.addCooldown(lastFailedTime);
				lockRemainingMs = LOCK_DURATION_MS;
				startLockCountdown();
			} else {
				showStatus(2);
			}
		}
	}

	/**
	 * Shows status 4 with the current lockRemainingMs, so callers set that value first.
	 */
	final void startLockCountdown() {
		setClaimEnabled(false);
		showStatus(4);
	}

	/**
	 * Runs when the countdown ends, on an expired lock, after a success, or after a failure
	 * outside the window. The stored timers are reset after the status switch.
	 */
	final void onUnlocked() {
		setClaimEnabled(true);
		showStatus(0);
		GameSession.getInstance().getDataManager().getRewardTimers().resetTimers();
	}

	/**
	 * Replays the idle hop. It pauses 3 s, then hops 10 scaled units in 0.25 s while squashing to
	 * 0.85 wide and 1.2 tall. It then drops back with a 0.3 s stretch to 1.2 by 0.9 and settles to
	 * 1 over 0.15 s.
	 */
	private void startBoxAnimation() {
		if (boxAnimPending) {
			giftBox.setTextureRegion(TextureCache.getRegion("giftbox.png"));
			boxAnimPending = false;
			float baseY = giftBox.getY();
			float hopY = baseY - 10 * RGame.SCALE_FACTOR;
			// Removes the loop registered in initUi or by an earlier call, so two loops never
			// stack.
			giftBox.clearEntityModifiers();
			// Scaling around three quarters of the height keeps the lower part of the box close to
			// its place while it squashes.
			giftBox.setScaleCenter(giftBox.getWidth() * .5f,
					giftBox.getHeight() * .75f);
			final IEntityModifier animSeq = new SequenceEntityModifier(
					new IEntityModifier[] {
							new DelayModifier(3),
							new ParallelEntityModifier(new MoveYModifier(0.25f,
									baseY, hopY, EaseQuadOut.getInstance()),
									new ScaleModifier(0.25f, 1f, 0.85f, 1f,
											1.2f, EaseQuadOut.getInstance())),
							new ParallelEntityModifier(
									new MoveYModifier(0.25f, hopY, baseY,
											EaseQuadIn.getInstance()),
									new SequenceEntityModifier(
											new ScaleModifier(0.3f, 0.85f,
													1.2f, 1.2f, 0.9f,
													EaseQuadIn.getInstance()),
											new ScaleModifier(0.15f, 1.2f,
													1.0f, 0.9f, 1.0f,
													EaseQuadOut.getInstance()))) });
			LoopEntityModifier loop = new LoopEntityModifier(animSeq);
			giftBox.registerEntityModifier(loop);
		}
	}

	@Override
	public FocusManager getFocusManager() {
		// Builds a keypad column with rows of keys 0-2, 3-5, 6-8 and 9-10, plus an action column
		// holding claim and back. The row-edge listeners let focus wrap to the neighbouring row.
		// This needs getKeys to return at least 11 keys.
		FocusManager focusManager = FocusManager.forScene(this);
		GroupList keypadCol = focusManager.addGroup(GroupList.create());
		CodeInputField.CodeKey[] cells = codeInput.getKeys();
		ItemGroup digit123 = ItemGroup.create().setNearestMode(true)
				.setBlockNext(true);
		digit123.addItem(Pointer.create(cells[0]));
		digit123.addItem(Pointer.create(cells[1]));
		digit123.addItem(Pointer.create(cells[2]).setListener(
				new ItemSelectorThree(this, focusManager)));
		keypadCol.addGroup(digit123);
		ItemGroup digit456 = ItemGroup.create().setNearestMode(true);
		digit456.addItem(Pointer.create(cells[3]).setListener(
				new ItemSelectorTwo(this, focusManager)));
		digit456.addItem(Pointer.create(cells[4]));
		digit456.addItem(Pointer.create(cells[5]).setListener(
				new ItemSelectorSix(this, focusManager)));
		keypadCol.addGroup(digit456);
		ItemGroup digit789 = ItemGroup.create().setNearestMode(true);
		digit789.addItem(Pointer.create(cells[6]).setListener(
				new ItemSelectorFive(this, focusManager)));
		digit789.addItem(Pointer.create(cells[7]));
		digit789.addItem(Pointer.create(cells[8]).setListener(
				new ItemSelectorNine(this, focusManager)));
		keypadCol.addGroup(digit789);
		ItemGroup digit0Row = ItemGroup.create().setNearestMode(true);
		digit0Row.addItem(Pointer.create(cells[9]).setListener(
				new ItemSelectorEight(this, focusManager)));
		digit0Row.addItem(Pointer.create(cells[10]));
		keypadCol.addGroup(digit0Row);
		GroupList actionCol = focusManager.addGroup(GroupList.create()
				.applyPrevIndex(FocusNode.OFF));
		ItemGroup actions = ItemGroup.create().applyNextIndex(FocusNode.ON_LOCKED);
		actions.addItem(Pointer.create(claimButton));
		actions.addItem(Pointer.create(backButton));
		actionCol.addGroup(actions);
		// Back starts with focus.
		focusManager.setFocusedObject(backButton);

		// Each call registers a freshly built manager with the controller map.
		ControllerMapManager.getInstance().register(focusManager);

		return focusManager;
	}

	@Override
	public void onClick(PressableSprite sprite) {
	}

	@Override
	public void enterScene(boolean animated, Callback<Void> callback) {
		// Input is re-enabled and the code cleared on every entry, since a pause or a waiting
		// state may have left input off.
		inputEnabled = true;
		codeInput.clear();
		GameSession session = GameSession.getInstance();
		RewardTimers boostSet = session.getDataManager().getRewardTimers();
		// A stored lock start means the lock may still be running, so claiming stays disabled
		// until LockTimeCallback checks it against server time.
		if (boostSet.getCooldown() > 0) {
			DebugLog.logError("GiftCodeScene::onShow() weReLocked checkTimeOnServer");
			setClaimEnabled(false);
			showStatus(3);
			if (GameSession.isTimeUnset()) {
				GetTimeFromServerTask.fetch(GameSession.getServerAddress(), lockTimeCallback);
			} else {
				lockTimeCallback.onCallback(session.getCurrentServerTime());
			}
		} else {
			DebugLog.logError("GiftCodeScene::onShow() noLocked");
			setClaimEnabled(true);
			showStatus(0);
		}
		// The base popup's entry runs after the status and claim state are set.
		super.enterScene(animated, callback);
	}

	@Override
	protected void initUi() {
		// Builds the layout and creates the three callbacks; this must run before enterScene or a
		// claim.
		background = createBigBackground();
		// The header is the popup's message text, which onPause moves away with the buttons.
		Text title = messageText = UiFactory.createText(RES.giftcode_header,
				FontCache.getFont("font70.fnt"), background, 0);
		title.setY(10 * RGame.SCALE_FACTOR);
		UiFactory.centerXAll(background.getWidth() * .5f, new RectangularShape[] { title });
		claimButton = setSecondaryButton(UiFactory.createToggle("b_claim",
				"b_claim_hold", "b_claim_disable", background, this,
				new SendButtonListener(this)));
		// Claim sits 6 scaled units right of centre and back sits 6 units left of it, both centred
		// 30 units above the bottom.
		claimButton.setPosition(background.getWidth() / 2.0f + 6 * RGame.SCALE_FACTOR,
				background.getHeight() - 30 * RGame.SCALE_FACTOR - claimButton.getHeight() * .5f);
		backButton = UiFactory.createToggle("b_back", "b_back_hold", background,
				this, new BackButtonListener(this));
		backButton.setPosition(background.getWidth() / 2.0f - backButton.getWidth()
				- 6 * RGame.SCALE_FACTOR, background.getHeight() - 30
				* RGame.SCALE_FACTOR - backButton.getHeight() * .5f);
		statusText = UiFactory.createText("", 100, FontCache
				.getFont("font50.fnt"), background, 0, new TextOptions(
				HorizontalAlign.CENTER));
		giftBox = UiFactory.createImage("giftbox", background);
		codeInput = new CodeInputField(7);
		codeInput.setPosition(345 * RGame.SCALE_FACTOR, 69 * RGame.SCALE_FACTOR);
		codeInput.registerTouchAreas(this);
		background.attachChild(codeInput);
		giftBox.setX(111 * RGame.SCALE_FACTOR);
		// The box sits 9 scaled units below the top of the code field, and the status text goes 12
		// units below the box.
		giftBox.setY(codeInput.getY() + 9 * RGame.SCALE_FACTOR);
		float baseY = giftBox.getY();
		float hopY = baseY - 10 * RGame.SCALE_FACTOR;
		giftBox.setScaleCenter(giftBox.getWidth() * .5f, giftBox.getHeight()
				* .75f);
		// The same looping hop as startBoxAnimation, started here without the texture swap.
		final IEntityModifier animSeq = new SequenceEntityModifier(
				new IEntityModifier[] {
						new DelayModifier(3),
						new ParallelEntityModifier(new MoveYModifier(0.25f,
								baseY, hopY, EaseQuadOut.getInstance()),
								new ScaleModifier(0.25f, 1f, 0.85f, 1f, 1.2f,
										EaseQuadOut.getInstance())),
						new ParallelEntityModifier(
								new MoveYModifier(0.25f, hopY, baseY,
										EaseQuadIn.getInstance()),
								new SequenceEntityModifier(new ScaleModifier(
										0.3f, 0.85f, 1.2f, 1.2f, 0.9f,
										EaseQuadIn.getInstance()),
										new ScaleModifier(0.15f, 1.2f, 1.0f,
												0.9f, 1.0f,
												EaseQuadOut.getInstance()))) });
		LoopEntityModifier loop = new LoopEntityModifier(animSeq);
		giftBox.registerEntityModifier(loop);
		statusText.setY(giftBox.getY() + giftBox.getHeight() + 12
				* RGame.SCALE_FACTOR);

		// Created last, so methods that use these fields must not run before initUi.
		resultCallback = new GiftCodeResultCallback(this);
		serverBusyCallback = new ServerBusyCallback(this);
		lockTimeCallback = new LockTimeCallback(this);
	}

	@Override
	public void back() {
		// Ignored while waiting on the server or while paused, so the popup cannot close in the
		// middle of a request.
		if (!inputEnabled) {
			return;
		}
		super.back();
	}

	@Override
	public void clearChildScene() {
		// Gives the options scene back the session listener that GiftCodeResultCallback removed on
		// a successful claim, then calls its release.
		OptionsScene scene = SceneManager.<OptionsScene>findSceneByClass(OptionsScene.class);
		if (scene != null) {
			GameSession.getInstance().setListener(scene);
			scene.release();
		}
		super.clearChildScene();
	}

	@Override
	public void onPause() {
		inputEnabled = false;
		// The buttons move below the screen and the header above it, and input stays off until the
		// next entry.
		claimButton.setY(RGame.CAMERA_HEIGHT);
		backButton.setY(RGame.CAMERA_HEIGHT);
		messageText.setY(-messageText.getHeight());
		super.onPause();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// Example: at 60 frames per second each frame subtracts about 16.7 ms. The compound
		// assignment truncates the float result to long, so 1,800,000 becomes 1,799,983.
		if (lockRemainingMs > 0) {
			lockRemainingMs -= 1000.0f * pSecondsElapsed;
			if (lockRemainingMs <= 0L) {
				// Reaching zero unlocks and resets the stored timers; otherwise the remaining time
				// is redrawn.
				onUnlocked();
			} else {
				showStatus(4);
			}
		}
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent event) {
		// Returning false keeps touches away from the keypad and buttons while input is off.
		if (!inputEnabled) {
			return false;
		}
		return super.onSceneTouchEvent(event);
	}
}

/*
 * Pause overlay shown during play. Entering pauses GameScene and fills ObjectiveSprite with the
 * active mission's icon, title, subtitle and a copy of the HUD timer, and leaving unpauses it.
 * Resume goes through back(), which also sends a command message when NetworkConstants.mode is
 * non-zero; resumeGame and closeDialog skip that message. Quit opens scene 57 over the pause.
 * startNewMission closes the network link, ends the round and moves to scene 17 or 56 depending on
 * canPlay. With multiplayer enabled, a ready button is shown except for the mission types listed
 * in enterScene, and its listener ignores clicks.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.config.GameConfig;
import com.zensarel.game.controller.focus.ControllerMapManager;
import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.controller.focus.PointerOwner;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.EntityUtils;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.fw.ui.PressableSprite;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.Mission;
import com.zensarel.game.zombieage3.gameplay.World;
import com.zensarel.game.zombieage3.hud.ToggleSprite;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.multiplayer.MessageHub;
import com.zensarel.game.zombieage3.multiplayer.MultiplayerManager2;
import com.zensarel.game.zombieage3.multiplayer.NetworkConstants;
import com.zensarel.game.zombieage3.multiplayer.message.GameCommandMessage;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.call.Callback;
import org.andengine.util.color.Color;

public class PauseDialog extends PauseScene implements PointerOwner, PressableSprite.ClickListener, ControllerInput
{
	private ToggleSprite quitButton, resumeButton;
	private ObjectiveSprite objectiveSprite;

	private ToggleSprite readyButton;

	public PauseDialog()
	{
		super(14);
		pausedLabel.setTextureRegion(TextureCache.getRegion("h_gamepaused.png"));
		EntityUtils.centerInArea(pausedLabel, backgroundSprite.getWidth(), backgroundSprite.getHeight());

		// Only when the game language code equals VI's code is the paused header lifted by 3
		// scaled units after centring.
		if (RGame.getContext().getGameRef().getLanguage().getCode() == LanguageManager.Language.VI.getCode())
		{
			pausedLabel.setY(pausedLabel.getY() - 3 * RGame.SCALE_FACTOR);
		}

		this.quitButton = UiFactory.createToggle("b_quit2.png", "b_quit2_hold.png", overlaySprite, this, this);
		this.resumeButton = UiFactory.createToggle("b_resume.png", "b_resume_hold.png", overlaySprite, this, this);
		// Quit sits 25 scaled units from the left edge and resume 25 from the right, both centred
		// on the overlay's height.
		quitButton.setPosition(25 * RGame.SCALE_FACTOR, overlaySprite.getHeight() / 2 - quitButton.getHeight() / 2);
		resumeButton.setPosition(RGame.CAMERA_WIDTH - resumeButton.getWidth() - 25 * RGame.SCALE_FACTOR, overlaySprite.getHeight() / 2 - resumeButton.getHeight() / 2);

		this.objectiveSprite = new ObjectiveSprite();
		objectiveSprite.setPosition(RGame.CAMERA_HALF_WIDTH - objectiveSprite.getWidth() / 2, 90 * RGame.SCALE_FACTOR);
		attachChild(objectiveSprite);

		if (GameConfig.isMultiplayerEnabled())
		{
			// The ready button exists only with multiplayer enabled, so its one later use in
			// enterScene is guarded by the same check. It starts hidden, disabled and fully
			// transparent.
			readyButton = UiFactory.createToggle("b_ready.png", "b_ready_hold.png", this, this, new PauseReadyListener(this));
			readyButton.setPosition(RGame.CAMERA_WIDTH - 24 * RGame.SCALE_FACTOR - readyButton.getWidth(), 57 * RGame.SCALE_FACTOR);
			readyButton.setVisible(false);
			readyButton.setEnabled(false);
			readyButton.setAlpha(0.0f);
		}

		// Called here so the focus groups are registered as soon as the dialog is built.
		this.getFocusManager();
	}

	@Override
	public FocusManager getFocusManager()
	{
		FocusManager mng = ControllerMapManager.getInstance().register(FocusManager.forScene(this));
		mng.addGroup(GroupList.create()).addGroup(ItemGroup.create().addItem(Pointer.create(quitButton)).addItem(Pointer.create(resumeButton)));

		mng.setFocusedObject(resumeButton);

		return mng;
	}

	@Override
	public void onClick(PressableSprite button)
	{
		if (button == quitButton)
		{
			// The game stays paused while scene 57 is shown, with this dialog passed to showScene.
			SceneManager.getScene2(57).showScene(PauseDialog.this);
		}
		else if (button == resumeButton)
		{
			back();
		}
	}

	/**
	 * Unpauses the game and closes through the base back(), so this class's back() and its network
	 * message are bypassed.
	 */
	protected void closeDialog(boolean pDoCallbacks)
	{
		SceneManager.findSceneByClass(GameScene.class).setPaused(false);
		super.back();
	}

	@Override
	public void enterScene(boolean withAnimation, Callback<Void> callback)
	{
		// The game is paused before the base enterScene runs. The objective is refreshed on every
		// entry, so the copied timer text matches the moment of pausing.
		SceneManager.findSceneByClass(GameScene.class).setPaused(true);
		objectiveSprite.updateObjective(World.getInstance().getActivePoint());
		MissionManager.getInstance().getCurrent();
		Mission next = World.getInstance().getActivePoint();
		if (GameConfig.isMultiplayerEnabled())
		{
			// the ready button is not offered for these mission types
			if (next.getType() == 10 || next.getType() == 101 || next.getType() == 100
					|| next.getType() == 104 || next.getType() == 102)
			{
				readyButton.setVisible(false);
				readyButton.setEnabled(false);
			}
			else
			{
				readyButton.setVisible(true);
				readyButton.setEnabled(true);
			}
		}
		super.enterScene(withAnimation, callback);
	}

	public void resumeGame()
	{
		// hideAd(10) runs here just as in back(), but no network message is sent.
		RGame.getContext().hideAd(10);
		closeDialog(true);
	}

	@Override
	public void back()
	{
		// While mode is non-zero, resuming also sends a type 18 GameCommandMessage with
		// command 6.
		if (NetworkConstants.mode != 0)
		{
			final GameCommandMessage order = (GameCommandMessage) MessageHub.getInstance().getMessage((byte) 18);
			order.setCommand(6);
			MessageHub.getInstance().sendMessage(order);
		}
		// The ad is hidden and the game unpaused after any message has gone out, and before the
		// base back() closes the dialog.
		RGame.getContext().hideAd(10);
		SceneManager.findSceneByClass(GameScene.class).setPaused(false);
		super.back();
	}

	public void startNewMission()
	{
		// This device's end of the link is closed (the server on the host, the client on a joining
		// device), so the other device learns of the quit. mode is reset next, so no resume
		// command is sent while leaving for a new mission.
		MultiplayerManager2.getInstance().tick();
		NetworkConstants.mode = 0;

		// The round is finished before canPlay is asked, so canPlay sees the state left by
		// finishRound.
		GameSession.getInstance().finishRound();
		GameSession.getInstance().refreshListeners();

		// When canPlay is false the dialog closes and scene 17 is shown. Otherwise listeners are
		// refreshed again and the game switches to scene 56 with setTransition(17).
		if (!GameSession.getInstance().canPlay())
		{
			closeDialog(true);
			SceneManager.showSceneById(17);
		}
		else
		{
			GameSession.getInstance().refreshListeners();
			closeDialog(true);
			SceneManager.switchToScene(SceneManager.getScene2(56).setTransition(17));
		}
	}

	/**
	 * Card on the pause screen showing the mission title, subtitle, a type icon and the timer
	 * text. The strings given in the constructor are replaced on the first updateObjective call.
	 */
	private static class ObjectiveSprite extends Sprite
	{
		private Text titleText;
		private Text subtitleText;
		private Text timerText;

		private BaseSprite iconSprite;

		public ObjectiveSprite()
		{
			super(0, 0, TextureCache.getRegion("pause_objective.png"), RGame.vbo);
			titleText = UiFactory.createText("mission", 40, FontCache.getFont("font70.fnt"), this);
			titleText.setColor(Color.BLACK);

			iconSprite = new BaseSprite(TextureCache.getRegion("icon_mission_timer.png"), RGame.vbo);
			attachChild(iconSprite);

			subtitleText = UiFactory.createText("survice in the zombie apocalypse", 50, FontCache.getFont("font50.fnt"), this);
			subtitleText.setColor(Color.BLACK);

			timerText = UiFactory.createText("01:45", 50, FontCache.getFont("sfont50.fnt"), this);
		}

		public void updateObjective(Mission mission)
		{
			// The icon is chosen by mission type, and for the kill, collect and tnt types also by
			// targetId. Any case that sets nothing leaves the previous mission's icon in place.
			final int targetId = mission.getTargetId();

			switch (mission.getType())
			{
				case 0:
				case 3:
				case 103:
				case 10:
					iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_timer.png"));
					break;

				case 1:
				case 2:
				case 11:
				case 100:
				case 104:
				{
					// Kill icons are looked up by targetId, so targetId 3 asks for
					// icon_mission_kill_3.png. When getRegion returns null,
					// icon_mission_kill_0.png is used instead.
					ITextureRegion kill_region = TextureCache.getRegion("icon_mission_kill_" + targetId + ".png");
					if (kill_region == null)
					{
						kill_region = TextureCache.getRegion("icon_mission_kill_0.png");
					}
					iconSprite.setTextureRegion(kill_region);
					break;
				}

				case 4:
				case 5:
				case 9:
				case 12:
				case 105:
					iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_racing.png"));
					break;

				case 6:
				case 7:
				case 101:
				{
					// Only targetIds 0, 2, 3, 4, 5 and 6 have collect icons; any other id, such as
					// 1, keeps the old icon.
					if (targetId == 2)
					{
						iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_collect_2.png"));
						break;
					}

					if (targetId == 3)
					{
						iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_collect_3.png"));
						break;
					}

					if (targetId == 0)
					{
						iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_collect.png"));
						break;
					}

					if (targetId == 4)
					{
						iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_collect_4.png"));
						break;
					}

					if (targetId == 5)
					{
						iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_collect_5.png"));
						break;
					}

					if (targetId == 6)
					{
						iconSprite.setTextureRegion(TextureCache.getRegion("icon_mission_collect_6.png"));
						break;
					}

					break;
				}

				case 8:

					// The tnt name is built from targetId, so targetId 2 asks for
					// icon_mission_tnt2.png, and there is no fallback when it is missing.
					iconSprite.setTextureRegion(TextureCache.getRegion(TextUtils.format("icon_mission_tnt%d.png", targetId)));
					break;
				default:
					break;
			}

			titleText.setText(mission.getTitle());
			subtitleText.setText(mission.getSubtitle());
			// The timer is copied as text only here, so it stays fixed while the pause screen is
			// up.
			timerText.setText(SceneManager.findSceneByClass(GameScene.class).getHud().getTimerText().getText());

			// Title and subtitle are centred on x = 220 scaled units. The timer is right-aligned
			// at 525 with its bottom at 85, and the icon below is centred on (485, 48).
			titleText.setPosition(220 * RGame.SCALE_FACTOR - titleText.getWidth() / 2f, 10 * RGame.SCALE_FACTOR);
			subtitleText.setPosition(220 * RGame.SCALE_FACTOR - subtitleText.getWidth() / 2f, 55 * RGame.SCALE_FACTOR);
			timerText.setPosition(525 * RGame.SCALE_FACTOR - timerText.getWidth(), 85 * RGame.SCALE_FACTOR - timerText.getHeight());

			iconSprite.setPosition(485 * RGame.SCALE_FACTOR - iconSprite.getWidth() * 0.5f, 48 * RGame.SCALE_FACTOR - iconSprite.getHeight() * 0.5f);
		}
	}
}

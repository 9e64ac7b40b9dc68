package com.zensarel.game.zombieage3.hud;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.loadingtip.EnergyManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;

import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * State is static and shared by every instance. initStatic must run before create, because create
 * adds to instances.
 */
public class AlertIndicator extends Entity
{
	/** Energy balance seen at the last change. */
	private static int lastState;
	/** All created instances, refreshed together. */
	private static Array<AlertIndicator> instances;
	/** Whether energy was empty at the last change. */
	private static boolean active;
	/** Shared timer for periodic state refreshes. */
	private static TimerHandler pulseTimer;

	/** Visual animation component. */
	private AnimatedSprite sprite;
	/** Energy text label. */
	private Text label;
	/** Texture frames for the alert animation. */
	private String[] frameNames;

	/**
	 * Factory method to create and register an alert indicator.
	 */
	public static AlertIndicator create(String[] aFrameNames, IFont aFont, IEntity aParent)
	{
		final AlertIndicator alert = new AlertIndicator();
		alert.init(aFrameNames, aFont, aParent);
		instances.add(alert); // Register instance for the shared refreshes
		return alert;
	}

	/**
	 * Updates the sprite and label after the energy balance changed.
	 */
	private void updateState(EnergyManager aEM)
	{
		if (aEM.isFullEnergy())
		{
			// Animate only when the previous balance was zero
			if (lastState == 0)
			{
				// 50 ms per frame.
				sprite.animate(50, 0);
			}
			else
			{
				sprite.stopAnimation();
				// Still full state shows the last frame.
				sprite.setCurrentTileIndex(frameNames.length - 1);
			}

			TextUtils.setTextClamped(label, aEM.getEnergyText());
		}
		else
		{
			sprite.stopAnimation();
			// The frame index is the balance capped at the last frame. With 5 frames, a balance of
			// 7 shows frame 4.
			sprite.setCurrentTileIndex(Math.min(aEM.getEnergy(), frameNames.length - 1));
		}

		if (listener != null)
		{
			listener.onActive(aEM);
		}
	}

	/**
	 * Refreshes the label on every tick while the energy check is false.
	 */
	private void updateIdle(EnergyManager aEM)
	{
		// Runs on every refresh, whether or not the balance changed.
		if (!aEM.isFullEnergy())
		{
			TextUtils.setTextClamped(label, aEM.getEnergyText());
			if (listener != null)
			{
				listener.onIdle(aEM);
			}
		}
	}

	// ========================================================================
	// STATIC MANAGEMENT
	// ========================================================================

	/**
	 * Reconciles active instances with the actual energy balance.
	 * This keeps all AlertIndicators in sync.
	 */
	static void refresh(boolean forced)
	{
		GameSession session = GameSession.getInstance();
		if (session != null)
		{
			EnergyManager em = session.getDataManager().getProfile().getEnergyManager();
			int balance = em.getEnergy();
			boolean empty = em.isEmpty();

			// forced skips the change check so that every instance is redrawn.
			if (lastState != balance || forced)
			{
				// Update global flags
				if (empty)
				{
					// active is static, so isActive returns the same value on every instance.
					active = true;
				}
				else
				{
					active = false;
				}

				// Notify all instances of the change
				for (int i = 0; i < instances.size; i++)
				{
					instances.get(i).updateState(em);
				}
				// Stored only after the loop, so updateState still sees the previous balance in
				// lastState.
				lastState = balance;
			}
			for (int i = 0; i < instances.size; i++)
			{
				instances.get(i).updateIdle(em);
			}
		}
	}

	// ========================================================================
	// INITIALIZATION
	// ========================================================================

	private void init(String[] aFrameNames, IFont aFont, IEntity aParent)
	{
		frameNames = aFrameNames;
		ITextureRegion[] regions = new ITextureRegion[frameNames.length];
		for (int i = 0; i < regions.length; i++)
		{
			regions[i] = UiFactory.createImageOrNull(frameNames[i]);
		}
		// The whole tiled region uses the first frame's texture.
		TiledTextureRegion tiledRegion = new TiledTextureRegion(regions[0].getTexture(), regions);
		sprite = new AnimatedSprite(0, 0, tiledRegion, RGame.vbo);
		this.attachChild(sprite);
		// Starts on the last frame, the same as the full-energy still state.
		sprite.setCurrentTileIndex(regions.length - 1);
		label = UiFactory.createText("1120", 20, aFont, this, 0);
		if (aParent != null)
		{
			aParent.attachChild(this);
		}
		// Every instance registers the same timer created in initStatic.
		this.registerUpdateHandler(pulseTimer);
	}

	// ========================================================================
	// STATIC LIFECYCLE HELPERS
	// ========================================================================

	/**
	 * Initializes static resources and synchronization timer.
	 */
	public static void initStatic()
	{
		// -1 makes the first refresh see a change for any non-negative balance.
		lastState = -1;
		instances = new Array<AlertIndicator>();
		// Fires after 0.5 s. The callback resets it so that it repeats.
		pulseTimer = new TimerHandler(0.5f, new AlertTimerCallback());
	}

	// ========================================================================
	// ACCESSORS / CALLBACKS
	// ========================================================================

	public Text getLabel()
	{
		return label;
	}

	private AlertListener listener;

	public void setListener(AlertListener aListener)
	{
		this.listener = aListener;
	}

	public interface AlertListener
	{
		void onActive(EnergyManager aEM);

		void onIdle(EnergyManager aEM);
	}

	public AnimatedSprite getSprite()
	{
		return sprite;
	}

	public boolean isActive()
	{
		return active;
	}

	public void forceRefresh()
	{
		refresh(true);
	}
}

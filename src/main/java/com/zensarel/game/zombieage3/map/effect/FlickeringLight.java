/*
 * Makes a map light blink on random timers: create picks sprites for a fixed set of region names
 * and starts the light on or off at random, and each frame onManagedUpdate adds the frame time and
 * flips the state once the current duration runs out. While the light is on, lightSprite shows;
 * glowSprite, which is built only for map120, shows while it is off.
 */
package com.zensarel.game.zombieage3.map.effect;

import com.badlogic.gdx.math.MathUtils;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class FlickeringLight extends Entity
{
	
	private Sprite lightSprite;
	private Sprite glowSprite;
	
	private float onDuration;
	private float offDuration;
	private float elapsed;
	
	private boolean on;
	
	private FlickeringLight()
	{
		super();
	}
	
	/**
	 * Returns null when the name matches no known region, so callers must check the result.
	 */
	public static FlickeringLight create(String pTextureRegionName)
	{
		FlickeringLight light = new FlickeringLight();
		
		if(!light.applyLight(pTextureRegionName))
		{
			return null;
		}
		
		return light;
	}
	
	private boolean applyLight(String pTextureRegionName)
	{
		boolean success = true;
		if (pTextureRegionName.equalsIgnoreCase("map120"))
		{
			lightSprite = UiFactory.createSprite("map120_2", this);
			// With SCALE_FACTOR at 1.33 this offset is exactly (-166, -13); other factors scale
			// both values in proportion.
			lightSprite.setPosition(-166f * RGame.SCALE_FACTOR / 1.33f,-13f * RGame.SCALE_FACTOR / 1.33f);
			glowSprite = UiFactory.createSprite("map120", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map3_light_0"))
		{
			lightSprite = UiFactory.createSprite("map3_light_0", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map11_light_0"))
		{
			lightSprite = UiFactory.createSprite("map11_light_0", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map1_light_0"))
		{
			lightSprite = UiFactory.createSprite("map1_light_0", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map4_light_0"))
		{
			lightSprite = UiFactory.createSprite("map4_light_0", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map6_light_0"))
		{
			lightSprite = UiFactory.createSprite("map6_light_0", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map13_light_0"))
		{
			lightSprite = UiFactory.createSprite("map13_light_0", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map15_light_0"))
		{
			lightSprite = UiFactory.createSprite("map15_light_0", this);
		}
		else if (pTextureRegionName.equalsIgnoreCase("map17_light_0"))
		{
			lightSprite = UiFactory.createSprite("map17_light_0", this);
		}
		else
		{
			success = false;
		}
		
		if(success)
		{
			if(MathUtils.randomBoolean())
			{
				turnOn();
			}
			else
			{
				turnOff();
			}
		}
		
		return success;
	}
	
	private void updateVisibility()
	{
		if(lightSprite != null)
		{
			lightSprite.setVisible(on);
		}
		if(glowSprite != null)
		{
			glowSprite.setVisible(!on);
		}
	}
	
	// mostly stays lit for a long time, sometimes only flickers briefly
	public void turnOn()
	{
		// random(0, 9) yields an int from 0 to 9 inclusive, so values 0 to 7 pick the long 5 to 15
		// second phase 8 times in 10; turnOff uses the same split the other way round.
		if(MathUtils.random(0, 9) < 8)
		{
			onDuration = MathUtils.random(5f, 15f);
		}
		else
		{
			onDuration = MathUtils.random(0.1f, 0.2f);
		}
		elapsed = 0;
		on = true;
		updateVisibility();
	}
	
	// mostly goes dark only briefly, sometimes for a long time
	public void turnOff()
	{
		if(MathUtils.random(0, 9) < 8)
		{
			offDuration = MathUtils.random(0.1f, 0.2f);
		}
		else
		{
			offDuration = MathUtils.random(5f, 15f);
		}
		elapsed = 0;
		on = false;
		updateVisibility();
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		// Each switch sets elapsed back to 0, so time past the duration in a long frame is
		// dropped, not carried into the next phase.
		elapsed += pSecondsElapsed;
		if(on && elapsed >= onDuration)
		{
			turnOff();
		}
		
		// Right after turnOff, elapsed is 0 and offDuration is at least 0.1, so this check cannot
		// fire in the same frame; at most one flip happens per update.
		if(!on && elapsed >= offDuration)
		{
			turnOn();
		}
	}
}

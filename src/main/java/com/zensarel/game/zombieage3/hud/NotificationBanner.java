/*
 * Slide-in banner with a title and a row of stars. show resets the banner, fills in the title and
 * stars, places it just past the right edge and runs a sequence: a 0.5-second slide in, then a
 * 2-second hold. The hold's ShowListener slides the banner back out, after which HideListener
 * passes the banner to the callback.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;

import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.call.Callback;
import org.andengine.util.modifier.ease.EaseBackOut;

public class NotificationBanner extends Sprite {
	private Text title;
	private StarIndicator stars;

	public NotificationBanner(String path) {
		super(0, 0, UiFactory.createImageOrNull(path), RGame.vbo);

		title = UiFactory.createText("", 50, FontCache.getFont("font60.fnt"), this, Integer.valueOf(0));
		stars = StarIndicator.create(null, "big_star_2.png", "big_star_1.png", -1, this, 50 * RGame.SCALE_FACTOR);
	}

	public void show(String str, int numberStars, int hudLayoutId, Callback<NotificationBanner> callback) {
		this.setVisible(true);
		this.setIgnoreUpdate(false);

		// Clearing earlier modifiers restarts the whole sequence when show is called while one is
		// still running.
		this.clearEntityModifiers();
		this.setAlpha(1);

		TextUtils.setTextClamped(title, str);
		UiFactory.centerXAll(getWidth() * 0.5f, title);

		title.setY(getHeight() - title.getHeight() - 12 * RGame.SCALE_FACTOR);

		stars.setLayout(0, 55 * RGame.SCALE_FACTOR, 70 * RGame.SCALE_FACTOR, -3 * RGame.SCALE_FACTOR, hudLayoutId, new float[] { 0, -9 * RGame.SCALE_FACTOR, 0 });
		stars.setY(-27 * RGame.SCALE_FACTOR);
		// The base is one below the requested count and never below 0: 3 stars gives a base of 2
		// before animateStar(3).
		stars.setBaseCount(Math.max(0, numberStars - 1));
		stars.animateStar(numberStars);
		this.setPosition(RGame.CAMERA_WIDTH, 150 * RGame.SCALE_FACTOR);
		// The target x leaves a 10*SCALE_FACTOR margin from the right edge.
		final float x = RGame.CAMERA_WIDTH - this.getWidth() - 10 * RGame.SCALE_FACTOR;
		
		registerEntityModifier(new SequenceEntityModifier(new MoveXModifier(0.5f, getX(), x, EaseBackOut.getInstance()), new DelayModifier(2, new ShowListener(this, callback))));
		
	}

}

/*
 * A pooled HUD entity that draws an avatar image with a name label and follows a zombie each
 * frame. Callers build it with create, then chain setTarget and setInfo. onManagedUpdate copies
 * the target's position and z-order, and it hands the tag back to ItemPool once the target is dead
 * or hidden.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.animation.BaseSprite;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.TextUtils;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.hero.Zombie;
import com.zensarel.game.zombieage3.effects.ItemPool;
import com.zensarel.game.zombieage3.utils.ProductEntry;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AvatarTag extends Entity {

	/**
	 * The last target position seen. Both start at 0, so a target first seen at exactly (0, 0)
	 * does not move the tag until it moves.
	 */
	private float lastX, lastY;
	private BaseSprite avatar;
	private Zombie target;
	private Text nameText;

	private AvatarTag() {
		avatar = UiFactory.createImage("i_avatar_default.png", this);
		// Offsets the image so that its bottom-centre sits on the tag's origin, which is then
		// placed at the target's position.
		avatar.setPosition(-avatar.getWidth() * 0.5f, -avatar.getHeight());

		nameText = UiFactory.createText("", 20, FontCache.getFont("sfont50.fnt"), this);
	}

	public static AvatarTag create() {
		return new AvatarTag();
	}

	/**
	 * Returns this tag to ItemPool. onManagedUpdate calls it every frame while the target is dead
	 * or hidden, because the target reference is not cleared.
	 */
	private void unregister() {
		ItemPool.getInstance().recycle(this);
	}

	public AvatarTag setTarget(Zombie target) {
		this.target = target;

		return this;
	}
	
	/**
	 * A null info leaves the label and image as they were, and the tag is still returned for
	 * chaining.
	 */
	public AvatarTag setInfo(ProductEntry info) {
		if (info != null) {
			TextUtils.setTextClamped(nameText, info.getLabel());
			// Centres the label on the origin and lifts it to 5 × SCALE_FACTOR above the avatar's
			// top edge.
			nameText.setX(-nameText.getWidth() * 0.5f);
			nameText.setY(avatar.getY()-nameText.getHeight()-5f*RGame.SCALE_FACTOR);
						
			// When no image exists for the key, the current texture is kept, which is the default
			// avatar on a new tag.
			ITextureRegion avatarPng = UiFactory.createImageOrNull(info.getKey());
			if(avatarPng != null) {
				avatar.setTextureRegion(avatarPng);
			}
		}
		
		return this;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		// With no target set, the tag stays where it is and is never recycled by this method.
		if (target != null) {
			if (!target.isDead() && target.isVisible()) {
				float x = target.getX();
				float y = target.getY();
				// The position and z-index are rewritten only when the target has moved.
				if (lastX != x || lastY != y) {
					lastX = x;
					lastY = y;
					// Raises the tag by the target's height offset so that it sits above the
					// zombie rather than at its feet.
					this.setPosition(lastX,
							lastY - target.getHeightOffset());
					this.setZIndex(target.getZIndex());
				}
			} else {
				unregister();
			}
		}
	}
}

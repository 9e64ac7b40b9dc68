/*
 * Small counter badge: a sprite drawn at half its texture size with a black number label centred
 * on it. setCount hides the badge for zero or negative counts. Otherwise it sets the label,
 * centres it with a per-language offset, and either fades the badge in or shows it at once,
 * depending on fadeIn. setAlpha is overridden so the label's alpha follows the badge.
 */
package com.zensarel.game.zombieage3.hud;

import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.utils.LanguageManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class NumberBadge extends Sprite {
	private Text label;
    private boolean fadeIn;

	public NumberBadge(float x, float y, float width, float height, ITextureRegion texture, IFont font, VertexBufferObjectManager vbo) {
		super(x, y, width, height, texture, vbo);
		// The initial text "012" gives the label a three-character buffer, so counts above 999 do
		// not fit.
		label = new Text(0, 0, font, "012", vbo);
		label.setColor(new Color(Color.BLACK));

		this.attachChild(label);
        fadeIn =  true;
	}

	public static NumberBadge create(String path, IFont font, int count, IEntity parent) {
		ITextureRegion tr = UiFactory.createImageOrNull(path);
		// The badge is drawn at half the texture's size.
		NumberBadge badge = new NumberBadge(0, 0, tr.getWidth() * .5f, tr.getHeight() * .5f, tr, font, RGame.vbo);
		if (parent != null) {
			parent.attachChild(badge);
		}

		// setCount sets the starting visibility; a count of 0 creates a hidden badge.
		badge.setCount(count);
		return badge;
	}

	public void setCount(int count) {
		// Stops a running fade so a new count starts a fresh one.
		this.clearEntityModifiers();

		if (count <= 0) {
			this.setVisible(false);
		} else {
			label.setText(String.valueOf(count));
			int code = RGame.getContext().getGameRef().getLanguage().getCode();
			if (code == LanguageManager.Language.TH.getCode()) {
				// Thai is centred exactly, with no offset.
				label.setPosition((this.getWidth() - label.getWidth()) * 0.5f,
						(this.getHeight() - label.getHeight()) * 0.5f);
			} else if (code == LanguageManager.Language.VI.getCode()) {
				float numberSpacing = 0.5f;
				// For Vietnamese, x shifts by 0.25*SCALE_FACTOR (half of 0.5) and y is
				// 2.5*SCALE_FACTOR smaller than centred.
				label.setPosition((this.getWidth() - label.getWidth() + numberSpacing * RGame.SCALE_FACTOR) * 0.5f,
						(this.getHeight() - label.getHeight() - 5 * RGame.SCALE_FACTOR) * 0.5f);
			} else if (code == LanguageManager.Language.RU.getCode()) {
				float numberSpacing = 1.5f;
				label.setPosition((this.getWidth() - label.getWidth() + numberSpacing * RGame.SCALE_FACTOR) * 0.5f,
						(this.getHeight() - label.getHeight()) * 0.5f);
			} else {
				// Russian and all other languages use the same 0.75*SCALE_FACTOR x shift.
				float numberSpacing = 1.5f;
				label.setPosition((this.getWidth() - label.getWidth() + numberSpacing * RGame.SCALE_FACTOR) * 0.5f,
						(this.getHeight() - label.getHeight()) * 0.5f);
			}

            if(fadeIn) {
                // Each setCount restarts a 0.25-second fade from 0 to 1.
                setAlpha(0);
                registerEntityModifier(new AlphaModifier(0.25f, 0, 1));
            } else {
                setAlpha(1);
            }

			setVisible(true);
		}
	}

    public void setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void setAlpha(float pAlpha) {
        // The label's alpha is set explicitly so the digits fade together with the badge.
        label.setAlpha(pAlpha);
        super.setAlpha(pAlpha);
    }
}

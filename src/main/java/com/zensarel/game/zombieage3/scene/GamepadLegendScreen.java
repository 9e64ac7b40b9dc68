/*
 * Shows a gamepad picture centred horizontally, with eight key labels from RES attached to it:
 * four right-aligned by a scaled width and four with a fixed scaled x. A language correction (3
 * scaled units for TH, 8 for VI, otherwise 0) moves the picture down by half its value, and it is
 * subtracted from every label's y offset. The only focusable item is the back button, and back
 * returns to the scene given by the transition id.
 */
package com.zensarel.game.zombieage3.scene;

import com.zensarel.game.controller.focus.FocusManager;
import com.zensarel.game.controller.focus.GroupList;
import com.zensarel.game.controller.focus.ItemGroup;
import com.zensarel.game.controller.focus.Pointer;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.FontCache;
import com.zensarel.game.fw.core.SceneManager;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.utils.LanguageManager.Language;
import com.zensarel.game.zombieage3.utils.RES;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.IFont;

public class GamepadLegendScreen extends OptionTabScene implements ControllerInput {

	public GamepadLegendScreen() {
		super(92);
	}

	@Override
	public FocusManager getFocusManager() {
		FocusManager fm = super.getFocusManager();
		fm.addGroup(GroupList.create().addGroup(ItemGroup.create().addItem(Pointer.create(backButton))));
		return fm;
	}

	@Override
	public void back() {
		// Transition 20 is routed to scene 10; any other transition id is shown directly, e.g. 5
		// shows scene 5.
		if (getTransition() == 20) {
			SceneManager.showSceneById(10);
		} else {
			SceneManager.showSceneById(getTransition());
		}
	}

	@Override
	protected void createLayer() {
		final Language lang = RGame.getContext().getGameRef().getLanguage();
		float correctTH = 0;
		final float scale = RGame.SCALE_FACTOR;
		if (lang == Language.TH) {
			correctTH = 3 * scale;
		}
		else if (lang == Language.VI) {
			correctTH = 8 * scale;
		}
		final float targetWidth = 300 * scale;
		final Sprite content = UiFactory.createSprite("i_gamepad.png", (IEntity) this);
		// Worked example: with scale 1, TH, backgroundOffsetY 300 and a picture height of 200, y =
		// (300 - 200 + 26 + 3) * 0.5 + 107 = 171.5.
		content.setPosition(RGame.CAMERA_HALF_WIDTH - content.getWidth() * 0.5f,
				(backgroundOffsetY - content.getHeight() + 26 * scale + correctTH) * 0.5f + 107 * scale);

		// right
		final IFont font = FontCache.getFont("font50.fnt");
		// Right-hand column: each label is placed at x 0 with its y offset and then aligned right
		// using the scaled width given, here 300 units.
		UiFactory.alignRightAll(targetWidth,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_x_key, font, content, 0), 0,
						-26 * scale - correctTH));
		UiFactory.alignRightAll(207 * scale,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_r1_key, font, content, 0), 0,
						14 * scale - correctTH));
		UiFactory.alignRightAll(132 * scale,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_stick_key, font, content, 0), 0,
						150 * scale - correctTH));
		UiFactory.alignRightAll(278 * scale,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_back_key, font, content, 0), 0,
						226 * scale - correctTH));

		// left
		UiFactory.setXAll(373 * scale,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_l1_key, font, content, 0), 0,
						-7 * scale - correctTH));
		UiFactory.setXAll(408 * scale,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_y_key, font, content, 0), 0,
						42 * scale - correctTH));
		UiFactory.setXAll(470 * scale,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_b_key, font, content, 0), 0,
						123 * scale - correctTH));
		UiFactory.setXAll(382 * scale,
				(RectangularShape) UiFactory.placeAt((Entity) UiFactory.createText2(RES.gamepad_a_key, font, content, 0), 0,
						scale * 229 - correctTH));
	}
}

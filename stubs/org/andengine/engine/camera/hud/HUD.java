// Plain stand-in for AndEngine's org.andengine.engine.camera.hud.HUD: a camera scene the camera
// keeps over every scene; it gets each touch before the scene does.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() {
		this.setBackgroundEnabled(false);
	}
}

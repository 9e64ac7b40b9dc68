/*
 * SpriteSheetData subtype that declares no members of its own.
 */
package com.zensarel.game.zombieage3.projectiles;

import com.zensarel.game.fw.animation.SpriteSheetData;

public class EmptyEffect extends SpriteSheetData {
}

/*
 * Holds one parsed map: its layers of sprite states and the tile names that item kinds index into,
 * both filled by MapLoader.
 */
package com.zensarel.game.zombieage3.map;

import com.badlogic.gdx.utils.Array;

public class MapData {

	private Array<MapLayer<SpriteState>> layers;
	private Array<String> tileNames;

	public MapData() {
		layers = new Array<MapLayer<SpriteState>>();
		tileNames = new Array<String>();
	}

	public Array<MapLayer<SpriteState>> getLayers() {
		return layers;
	}

	public Array<String> getTileNames() {
		return tileNames;
	}
}

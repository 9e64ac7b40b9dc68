/*
 * Builds and scrolls the layered map scenery. show resets the map's count and picks a weather
 * variant, then buildMap loads the map file and its texture libraries, filters layers by weather
 * and variant, and repeats each layer's tiles in rows across the screen width. Strips go to a
 * background group attached here or a foreground group inside wrapper, which is handed out by
 * getWrapper and not attached here. Each update moves this entity to the camera's top-left and
 * gives both groups offsets derived from the camera.
 */
package com.zensarel.game.zombieage3.map;

import com.badlogic.gdx.utils.Array;
import com.zensarel.game.fw.activity.RGame;
import com.zensarel.game.fw.core.TextureCache;
import com.zensarel.game.fw.core.UiFactory;
import com.zensarel.game.zombieage3.map.effect.FlickeringLight;
import com.zensarel.game.zombieage3.utils.GameEnvironmentManager;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;

public class MapView extends Entity {

	private static final boolean ENABLED = false;

	private static final int CODE_0 = 0;
	private static final int CODE_1 = 1;
	private static final int CODE_2 = 2;
	private static final int CODE_3 = 3;
	private static final int CODE_4 = 4;
	private static final int CODE_5 = 5;
	private static final int CODE_6 = 6;

	/**
	 * Columns: map name, number of texture libraries, library name prefix, a flag that makes the
	 * postfix "_" plus selectedCount, the fixed postfix used otherwise, and in column 6 the art
	 * index.
	 */
	private static final String[][] MAP_DEFINITIONS = {
			{ "map0", "4", "map0_", "1", "", "map16", "0" },
			{ "map1", "5", "map1_", "1", "", "map15", "0" },
			{ "map3", "3", "map3_", "1", "", "map17", "3" },
			{ "map5", "3", "map5_", "1", "", "map18", "5" },
			{ "map10", "3", "map10_", "1", "", "map14", "10" },
			{ "map11", "2", "map11_", "1", "", "map13", "11" },
			{ "map13", "3", "map13_", "0", "_1", "", "13" },
			{ "map14", "5", "map14_", "0", "_1", "", "13" },
			{ "map15", "6", "map15_", "0", "_1", "", "13" },
			{ "map16", "6", "map16_", "0", "_1", "", "13" },
			{ "map17", "4", "map17_", "0", "_1", "", "13" },
			{ "map18", "3", "map18_", "0", "_1", "", "5" }
			};

	/**
	 * Filled by CullingEntity with four corner x, y pairs per child and shared by every
	 * CullingEntity, which reads it straight after filling it.
	 */
	static final float[] vertices = new float[8];

	private MapData currentMap;

	private String currentName;

	private MapLoader loader;

	private WeatherEffect viewport;

	private ScrollGroup backgroundLayer;
	private ScrollGroup foregroundLayer;

	private IEntity wrapper;
	/**
	 * Set from MapInfo.getScale in show and added to both groups' horizontal offset on every
	 * update.
	 */
	private float mapOffset;

	private Array<String> assetNames;

	public MapView() {
		loader = new MapLoader();

		viewport = new WeatherEffect(RGame.CAMERA_WIDTH, RGame.CAMERA_HEIGHT + 100 * RGame.SCALE_FACTOR);
		GameEnvironmentManager.getInstance().setListener(viewport);

		backgroundLayer = new ScrollGroup();
		attachChild(backgroundLayer);

		wrapper = new Entity();

		foregroundLayer = new ScrollGroup();
		wrapper.attachChild(foregroundLayer);

		mapOffset = 0;

		assetNames = new Array<String>();
	}

	/**
	 * Tries FlickeringLight.create first; on success the entity takes the item's scale and
	 * rotation values as x and y scale, is placed at the item position times f and attached, and 0
	 * is returned. A return of -1 tells the caller to build a plain sprite instead.
	 */
	private float attachTile(String name, SpriteState segment, IEntity vratio, float f) {
		IEntity entity = FlickeringLight.create(name);

		if (entity != null) {
			entity.setScale(segment.getScale(), segment.getRotation());
			entity.setPosition(segment.getPosX() * f, segment.getPosY() * f);
			vratio.attachChild(entity);
		}

		return entity != null ? 0 : -1;
	}

	/**
	 * A negative environment weather is replaced by MapInfo's weighted pick; the result is loaded
	 * into the weather effect before buildMap uses it.
	 */
	private int pickVariant(MapInfo mapInfo) {
		int variant = mapInfo.resolveVariant(GameEnvironmentManager.getInstance().getWeather());
		viewport.load(variant);

		return variant;
	}

	/**
	 * Matching ignores case, and an unknown name falls back to index 0.
	 */
	private static int findMapIndex(String name) {
		int index = 0;

		for (int i = 0; i < MAP_DEFINITIONS.length; i++) {
			if (name.equalsIgnoreCase(MAP_DEFINITIONS[i][0])) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * The map's art index (column 6), e.g. for the ground pieces zombies rise from.
	 */
	public static int getResourceIndex(String mapName) {
		return Integer.parseInt(MAP_DEFINITIONS[findMapIndex(mapName)][6]);
	}

	private void buildMap(String mapName, MapInfo mapInfo, int selectedWeather, float f, int selectedCount) {
		String variant = mapName;
		int index = findMapIndex(mapName);

		MAP_DEFINITIONS[index][5].length();

		// With the column 3 flag set, the postfix is "_" plus selectedCount and both ice and fire
		// layers pass their variant test. Otherwise the fixed postfix decides: map13 has postfix
		// "_1", so ice is true and fire false.
		boolean forceIce = Integer.parseInt(MAP_DEFINITIONS[index][3]) != 0;
		boolean useIce = selectedCount == 1;
		String postfix = forceIce ? "_" + selectedCount : MAP_DEFINITIONS[index][4];
		boolean ice = forceIce ? true : MAP_DEFINITIONS[index][4].equalsIgnoreCase("_1");
		boolean fire = forceIce ? true : MAP_DEFINITIONS[index][4].equalsIgnoreCase("_0");

		if (!forceIce) {
			MapInfo.setCurrentMapId(ice ? 1 : 0);
		}

		String fileName = "map/" + mapName + ".xml";
		currentMap = loader.load(fileName);

		// Map name plus postfix identifies the texture set in use; libraries are reloaded only
		// when it changes. Example: map0 with selectedCount 2 gives "map0_2".
		String identify = variant + postfix;
		int count = Integer.parseInt(MAP_DEFINITIONS[index][1]);
		float total = (count + 1);
		float partWidth = f / total;

		// When true, @2x texture files are used and tiles keep full scale; otherwise they are
		// placed at half scale.
		boolean highRes = RGame.getContext().getGameRef().isNotificationsOn();
		// Weather 1 or 3 loads the water library once and lets group 3 layers through the filter.
		boolean isWater = selectedWeather == 1 || selectedWeather == 3;
		String basePath = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + "game/map/";
		String fileExtend = (highRes ? "@2x" : "");

		if (isWater) {
			String file = "map_water.xml";
			if (TextureCache.getLibrary(file) == null) {
				TextureCache.loadLibrary(file, RGame.getContext(), basePath, "map_water" + fileExtend + ".xml");
			}
		}

		if ((currentName == null || !currentName.equalsIgnoreCase(identify))) {
			// assetNames holds the previous set's library ids, so the old textures are unloaded
			// before the new ones load.
			if (currentName != null) {
				int size = assetNames.size;
				for (int i = 0; i < size; i++) {
					TextureCache.unloadLibrary(assetNames.get(i));
				}
				assetNames.clear();
			}

			currentName = identify;

			String group = MAP_DEFINITIONS[index][2];
			for (int i = 0; i < count; i++) {
				String id = group + i;
				String file = group + i + postfix + fileExtend + ".xml";
				assetNames.add(id);

				TextureCache.loadLibrary(id, RGame.getContext(), basePath, file);
			}
		}

		// Both groups are emptied so that a rebuild never stacks strips from the previous map.
		backgroundLayer.clearAll();
		foregroundLayer.clearAll();

		float tileScale = (highRes ? 1 : 0.5f);

		int jen;
		Array<MapLayer<SpriteState>> layers = currentMap.getLayers();
		// Widest right edge found across non-type-0 layers; after the loop each such strip is laid
		// out again to this shared width.
		float border = 0;

		MapLayer<SpriteState> layer;
		Array<SpriteState> data;
		float maxRight, right, screenWidth = RGame.CAMERA_WIDTH;

		ScrollStrip strip, strip0;
		SpriteState item;
		CullingEntity row;
		float stripWidth;

		Array<ScrollStrip> strips = new Array<ScrollStrip>();

		for (int i = 0; i < layers.size; i++) {
			layer = layers.get(i);
			data = layer.getItems();
			jen = data.size;

			// Layers with items pass unless their group needs something else: group 3 needs water
			// weather, group 2 needs ice and selectedCount 1, group 1 needs fire and any other
			// selectedCount, group 4 needs weather 0 or 2, and group 5 needs weather -1.
			if (jen > 0
					&& (isWater || !layer.hasGroup(CODE_3))
					&& (!layer.hasGroup(CODE_2) || (useIce && ice))
					&& (!layer.hasGroup(CODE_1) || (!useIce && fire))
					&& (!layer.hasGroup(CODE_4) || (selectedWeather == CODE_2 || selectedWeather == CODE_0))
					&& (!layer.hasGroup(CODE_5) || selectedWeather == -1)
			) {
				strip = new ScrollStrip();
				strip.setFactors(layer.getX(), layer.getY());
				strip.setType(layer.getType());

				// Type 0 strips start at width 0 and stay out of the shared relayout; other strips
				// start at the widest width found so far.
				if (strip.isType(0)) {
					stripWidth = 0;
				} else {
					strips.add(strip);
					stripWidth = border;
				}

				// repeat the layer's items until the strip covers the screen width
				for (int idx = -1; screenWidth > idx * stripWidth && (idx < 0 || stripWidth > 0); idx++) {
					// Rows are added from idx -1 until idx times the width reaches the screen
					// width. A width of 300 on an 800 screen gives rows -1, 0, 1 and 2. Items
					// with no width (only lights) give one row.
					row = new CullingEntity(MapView.this);

					for (int jdx = 0; jdx < jen; jdx++) {
						item = data.get(jdx);

						String name = currentMap.getTileNames().get(item.getKind());

						// With a postfix, the text from the last underscore on is replaced.
						// Example: "tree_0" with postfix "_2" becomes "tree_2".
						if (postfix.length() > 0) {
							int sep = name.lastIndexOf('_');
							name = name.substring(0, sep) + postfix;
						}

						float temp = attachTile(name, item, row, tileScale);

						if (temp < 0) {
							Sprite sprite = UiFactory.createSprite(name, row);

							// Here the scale and rotation fields act as x and y scale; a negative
							// value sizes by its magnitude and flips that axis, so -2 doubles the
							// width and mirrors the sprite.
							float w = item.getScale();
							float h = item.getRotation();
							sprite.setSize(sprite.getWidth() * Math.abs(w), sprite.getHeight() * Math.abs(h));

							if (w < 0) {
								sprite.setFlippedHorizontal(true);
							}

							if (h < 0) {
								sprite.setFlippedVertical(true);
							}

							sprite.setPosition(item.getPosX() * tileScale, item.getPosY() * tileScale);

							right = sprite.getX() + sprite.getWidth();
						} else {
							right = temp;
						}

						// stripWidth grows to the rightmost item edge; lights return 0 and never
						// widen it.
						maxRight = stripWidth < right ? right : stripWidth;
						stripWidth = maxRight;

						border = strip.isType(0)
								|| border >= maxRight ? border : maxRight;
					}

					strip.addItem(row);
				}

				// First layout uses the strip's own width; strips in the strips list are laid out
				// again with border once every layer is known.
				strip.relayout(stripWidth);

				if (layer.isActive()) {
					foregroundLayer.addStrip(strip);
				} else {
					backgroundLayer.addStrip(strip);
				}
			}
		}

		backgroundLayer.refresh();
		foregroundLayer.refresh();

		// relayout
		for (int i = 0; i < strips.size; i++) {
			strip0 = strips.get(i);
			if (!strip0.isType(0)) {
				strip0.relayout(border);
			}
		}

		// Runs one update with zero elapsed time, so this entity and both groups take the camera
		// position at once instead of on the next engine update.
		onManagedUpdate(0);
	}

	public WeatherEffect getViewport() {
		return viewport;
	}

	@SuppressWarnings("deprecation")
	public void show(MapInfo mapInfo, float f, int selectedCount) {
		mapInfo.resetCount();

		mapOffset = mapInfo.getScale();
		int selectedWeather = pickVariant(mapInfo);
		buildMap(mapInfo.getName(), mapInfo, selectedWeather, f, selectedCount);
	}

	public IEntity getWrapper() {
		return wrapper;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (backgroundLayer != null) {
			Camera camera = RGame.getContext().getCamera();

			setX(camera.getXMin());
			setY(camera.getYMin());

			// The foreground wrapper follows the same camera-aligned position.
			wrapper.setPosition(this);

			// Example: a camera centred at (400, 240) with height 480 gives f0 -400 and f1 480 -
			// 240 + 240 = 480, with mapOffset added on x.
			float f0 = -camera.getCenterX();
			float f1 = camera.getHeight() - camera.getCenterY();

			float c = camera.getHeight() * 0.5f;
			f1 = f1 + c;

			backgroundLayer.setOffsets(mapOffset + f0, f1);
			foregroundLayer.setOffsets(mapOffset + f0, f1);
		}
	}
}

package com.zensarel.game.zombieage3.effects;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.zensarel.game.zombieage3.game.MissionManager;
import com.zensarel.game.zombieage3.gameplay.GameSession;
import com.zensarel.game.zombieage3.gameplay.weapon.WeaponStats;
import com.zensarel.game.zombieage3.hero.Backup;
import com.zensarel.game.zombieage3.hero.Hero;
import com.zensarel.game.zombieage3.projectiles.SortableLayer;
import com.zensarel.game.zombieage3.scene.GameScene;

import org.andengine.entity.IEntity;

/**
 * Keeps the level's local hero and its backup partners: an AI soldier chosen from the backup
 * group, or the other player's avatar online. Backups come from a pool on the hero layer and are
 * zombie targets while they are out. The hero is the first board that collects pickups, the
 * current backup the second.
 */
public class EntityFactory {
	private static EntityFactory instance;

	private final GameScene scene;
	private final Pool<Backup> backupPool;
	private final Array<Backup> backups = new Array<Backup>();
	private Hero hero;
	private Backup backup;

	private EntityFactory(IEntity parent, SortableLayer layer, GameScene scene) {
		this.scene = scene;
		backupPool = new AttachedSpritePool(this, layer, parent, scene);
	}

	/**
	 * Replaces any earlier instance. getInstance returns null until this has run.
	 */
	public static EntityFactory init(IEntity parent, SortableLayer layer, GameScene scene) {
		instance = new EntityFactory(parent, layer, scene);
		return instance;
	}

	public static EntityFactory getInstance() {
		return instance;
	}

	public void attachHero(Hero hero) {
		this.hero = hero;
	}

	public Hero getHero() {
		return hero;
	}

	public Hero getBoard1() {
		return hero;
	}

	public Hero getBoard2() {
		return backup;
	}

	/**
	 * The backup made last, or null when there is none.
	 */
	public Backup getBackup() {
		return backup;
	}

	public Array<Backup> getBackups() {
		return backups;
	}

	/**
	 * The level the backups play in; its view edges bound a second player.
	 */
	public GameScene getLevel() {
		return scene;
	}

	/**
	 * True while a backup is out and alive.
	 */
	public boolean hasBackup() {
		return backup != null && !backup.isDead();
	}

	public boolean isEnabled() {
		return hasBackup();
	}

	public boolean isPartnerActive() {
		return hasBackup();
	}

	public boolean isBackupEnabled() {
		return hasBackup();
	}

	/**
	 * The other player's avatar, from the hero and weapon ids and levels that player sent.
	 */
	public Backup createFromStats(int heroId, int heroLevel, int weaponId, int weaponLevel) {
		return create(heroId, heroLevel, weaponId, weaponLevel, MissionManager.getInstance().getCurrent().getSpawnType());
	}

	/**
	 * The AI soldier of a backup-group item: hero type and level (the item's variant), weapon id
	 * and level (its rank) as the item stores them.
	 */
	public Backup createFromItem(int heroType, int heroVariant, int weaponId, int weaponRank, int spawnType) {
		return create(heroType, heroVariant, weaponId, weaponRank, spawnType);
	}

	/**
	 * The backup the last create call made.
	 */
	public Backup createBackup() {
		return backup;
	}

	/**
	 * The backup gets copies of the roster's hero and gun at the given levels, so the player's own
	 * entries and their saved levels stay as they are.
	 */
	private Backup create(int heroType, int heroLevel, int weaponId, int weaponLevel, int spawnType) {
		com.zensarel.game.zombieage3.gameplay.Hero stats = GameSession.getInstance().getHeroManager().findByType(heroType)
				.createNextLevel();
		stats.setCurrentLevel(heroLevel);
		WeaponStats weapon = GameSession.getInstance().getWeaponBag().getWeaponById(weaponId).copyGun();
		weapon.setCurrentLevel(weaponLevel);
		Backup b = backupPool.obtain();
		b.initialize(stats, weapon, spawnType);
		b.setVisible(true);
		ZombiePool.getInstance().addTarget(b);
		backups.add(b);
		backup = b;
		return b;
	}

	public void recycle(Backup b) {
		ZombiePool.getInstance().removeTarget(b);
		b.setVisible(false);
		if (backups.removeValue(b, true)) {
			backupPool.free(b);
		}
		if (backup == b) {
			backup = null;
		}
	}

	/**
	 * Walks backwards because recycle removes entries from backups.
	 */
	public void clearAll() {
		for (int i = backups.size - 1; i >= 0; i--) {
			recycle(backups.get(i));
		}
	}
}

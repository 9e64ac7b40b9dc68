package com.zensarel.game.zombieage3.gameplay;

/**
 * Weapon model definition: sprite part names, a flag, animation names and
 * per-part values.
 */
public class WeaponData {

	private String name;
	private String modelName;
	private String[] partNames;
	private boolean purchasable;
	private String fireAnim;
	private String secondFireAnim;
	private String readyAnim;
	private String switchAnim;
	/**
	 * One entry per part name, filled through setPartLevel.
	 */
	protected int[] partLevels;

	/**
	 * Constructor with a separate model name and a second fire animation.
	 *
	 * @param name          main part name
	 * @param modelName     model name
	 * @param partNames     array of sprite part names
	 * @param purchasable   value returned by {@link #isPurchasable()}
	 * @param fireAnim      fire animation reference name
	 * @param secondFireAnim   second fire animation reference name
	 * @param switchAnim    switch animation reference name
	 * @param readyAnim     ready animation reference name
	 */
	public WeaponData(String name, String modelName, String[] partNames,
			Boolean purchasable, String fireAnim, String secondFireAnim, String switchAnim,
			String readyAnim) {
		this.name = name;
		this.partNames = partNames;
		// The Boolean is unboxed here, so a null argument throws NullPointerException. partNames
		// must not be null either, since its length sizes partLevels.
		this.purchasable = purchasable;
		this.fireAnim = fireAnim;
		this.readyAnim = readyAnim;
		this.switchAnim = switchAnim;
		this.partLevels = new int[this.partNames.length];
		this.secondFireAnim = secondFireAnim;
		this.modelName = modelName;
	}

	/**
	 * Primary constructor.
	 *
	 * @param name          main part name
	 * @param partNames     array of sprite part names
	 * @param purchasable   value returned by {@link #isPurchasable()}
	 * @param fireAnim      fire animation reference name
	 * @param switchAnim    switch animation reference name
	 * @param readyAnim     ready animation reference name
	 */
	public WeaponData(String name, String[] partNames, Boolean purchasable,
			String fireAnim, String switchAnim, String readyAnim) {
		// modelName and secondFireAnim stay null with this constructor. Callers of their getters
		// must allow for that.
		this.name = name;
		this.partNames = partNames;
		this.purchasable = purchasable;
		this.fireAnim = fireAnim;
		this.readyAnim = readyAnim;
		this.switchAnim = switchAnim;
		this.partLevels = new int[this.partNames.length];
	}

	/**
	 * The level comes first and the part index second. partIndex must be below partNames.length.
	 */
	public void setPartLevel(int levelIndex, int partIndex) {
		if (this.partLevels == null) {
			this.partLevels = new int[this.partNames.length];
		}
		this.partLevels[partIndex] = levelIndex;
	}

	/**
	 * Both getters return the same live array, not a copy.
	 */
	public int[] getPartLevels() {
		return partLevels;
	}

	public int[] getLevelArray() {
		return partLevels;
	}

	public String getName() {
		return name;
	}

	public String getModelName() {
		return modelName;
	}

	public String[] getPartNames() {
		return partNames;
	}

	public boolean isPurchasable() {
		return purchasable;
	}

	public String getFireAnim() {
		return fireAnim;
	}

	public String getSecondFireAnim() {
		return secondFireAnim;
	}
	
	public String getReadyAnim() {
		return readyAnim;
	}

	public String getSwitchAnim() {
		return switchAnim;
	}
}

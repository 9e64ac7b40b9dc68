/*
 * Record of a product key, label and start and end values, built only through create. Enabled
 * starts false and is the only field any shown method changes afterward, through a chainable
 * setter.
 */
package com.zensarel.game.zombieage3.utils;

public class ProductEntry {
    private String key;
    private String label;
    private long start;
    private long end;
    private boolean enabled;

    private ProductEntry() {
    }

    public static ProductEntry create(String key, String label, long start, long end) {
        ProductEntry entry = new ProductEntry();
        entry.init(key, label, start, end);
        return entry;
    }

    private void init(String key, String label, long start, long end) {
        this.key = key;
        this.label = label;
        this.start = start;
        this.end = end;
    }

    public long getStart() {
        return this.start;
    }

    public ProductEntry setEnabled(boolean enabled) {
        this.enabled = enabled;

        return this;
    }

    /**
     * Compares keys ignoring case; a null argument gives false, while a null key passed to create
     * makes this throw.
     */
    public boolean matchesKey(String key) {
        return this.key.equalsIgnoreCase(key);
    }

    public String getLabel() {
        return label;
    }

    public long getEnd() {
        return this.end;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getKey() {
        return this.key;
    }

}

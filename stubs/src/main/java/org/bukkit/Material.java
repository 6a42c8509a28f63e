/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit;

public enum Material {
    AIR(0), STONE(1.5f), WATER(100), BEDROCK(-1);

    private final float hardness;

    Material(float hardness) {
        this.hardness = hardness;
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** How hard the block is to break; below 0 it cannot be broken. */
    public float getHardness() {
        return hardness;
    }
}

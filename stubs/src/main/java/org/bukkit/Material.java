/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit;

public enum Material {
    AIR, STONE;

    public boolean isAir() {
        return this == AIR;
    }
}

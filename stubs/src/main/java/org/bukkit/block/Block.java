/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/** A block's place in a world; two blocks at the same place are equal. */
public record Block(World world, int x, int y, int z) {

    public Material getType() {
        return world.getType(this);
    }

    public boolean isLiquid() {
        return getType() == Material.WATER;
    }

    public Block getRelative(int dx, int dy, int dz) {
        return new Block(world, x + dx, y + dy, z + dz);
    }
}

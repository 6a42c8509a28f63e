/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Bukkit's Location uses double coordinates; this stub's are whole blocks.
 */
public record Location(World world, int x, int y, int z) {

    public Block getBlock() {
        return new Block(world, x, y, z);
    }
}

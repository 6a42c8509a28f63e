/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.block.Block;

/** A flat world: everything below y = 0 is STONE until broken, the rest is AIR. */
public class World {

    private final Set<Block> broken = new HashSet<>();

    public Material getType(Block block) {
        return block.y() < 0 && !broken.contains(block) ? Material.STONE : Material.AIR;
    }

    public void breakBlock(Block block) {
        broken.add(block);
    }
}

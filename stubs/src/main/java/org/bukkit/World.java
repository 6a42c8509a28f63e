/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/** A flat world: everything below y = 0 is STONE until broken or set, the rest is AIR. */
public class World {

    private final Map<Block, Material> changed = new HashMap<>();

    public Material getType(Block block) {
        return changed.getOrDefault(block, block.y() < 0 ? Material.STONE : Material.AIR);
    }

    public void setType(Block block, Material type) {
        changed.put(block, type);
    }

    public void breakBlock(Block block) {
        setType(block, Material.AIR);
    }
}

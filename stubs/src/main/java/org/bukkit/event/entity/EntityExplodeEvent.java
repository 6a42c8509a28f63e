/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

/**
 * Unlike Bukkit's event, this stub event cannot be cancelled.
 */
public class EntityExplodeEvent extends EntityEvent {

    private final Location location;
    private final List<Block> blocks;
    private float yield;

    /** blocks: the mutable list of blocks that the explosion breaks; yield: each one's drop chance. */
    public EntityExplodeEvent(Entity entity, Location location, List<Block> blocks, float yield) {
        super(entity);
        this.location = location;
        this.blocks = blocks;
        this.yield = yield;
    }

    public Location getLocation() {
        return location;
    }

    public List<Block> blockList() {
        return blocks;
    }

    public float getYield() {
        return yield;
    }

    public void setYield(float yield) {
        this.yield = yield;
    }
}

/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class ExplosionPrimeEvent extends EntityEvent {

    /**
     * Bukkit's event has setRadius; this stub's radius is fixed.
     */
    private final float radius;

    public ExplosionPrimeEvent(Entity entity, float radius) {
        super(entity);
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }
}

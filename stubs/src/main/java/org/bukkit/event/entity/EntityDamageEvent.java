/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {

    /**
     * Only two causes, far fewer than Bukkit's DamageCause.
     */
    public enum DamageCause {
        ENTITY_ATTACK, ENTITY_EXPLOSION
    }

    private final DamageCause cause;
    private double damage;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        super(entity);
        this.cause = cause;
        this.damage = damage;
    }

    public DamageCause getCause() {
        return cause;
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }
}

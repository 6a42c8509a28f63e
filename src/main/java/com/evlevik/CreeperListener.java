package com.evlevik;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

/**
 * Applies config-driven scaling to creeper explosions: block destruction via the explode event and
 * player damage via the damage event. Config is read on every event, so reloads and command
 * changes apply to the next explosion.
 */
public class CreeperListener implements Listener {

    private final EvleVikPlugin plugin;

    /**
     * Stores (creeper UUID → blast radius) captured at ExplosionPrimeEvent time.
     */
    private final Map<UUID, Float> originalRadii = new ConcurrentHashMap<>();

    public CreeperListener(EvleVikPlugin plugin) {
        this.plugin = plugin;
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  ExplosionPrimeEvent  –  record the radius of the explosion
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Stores the creeper's blast radius keyed by its UUID so that
     * EntityExplodeEvent can look it up later.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onExplosionPrime(ExplosionPrimeEvent event) {
        // Runs at MONITOR with ignoreCancelled, so the radius stored is the final one after other
        // handlers, and cancelled primes store nothing.
        if (!(event.getEntity() instanceof Creeper)) return;
        // Nothing is stored while block damage is disabled; onEntityExplode returns on the same
        // check, so no entry is ever needed then.
        if (!plugin.getConfig().getBoolean("block-damage.enabled", true)) return;

        originalRadii.put(event.getEntity().getUniqueId(), event.getRadius());
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  EntityExplodeEvent  –  radius multiplier + block drop chance
    // ═════════════════════════════════════════════════════════════════════════

    /**
     * Adjusts the exploded block list according to the radius multiplier:
     *   • mult &lt;= 0     → blockList().clear()   (zero destruction)
     *   • 0 &lt; mult &lt; 1 → probabilistically remove blocks from blockList()
     *   • mult &gt; 1     → scan the enlarged sphere and add any new breakable, non-liquid blocks
     *
     * event.setYield() controls whether each block in blockList()
     * spawns a drop item.  0.0 = no drops, 1.0 = all drops.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        if (!(event.getEntity() instanceof Creeper)) return;
        if (!plugin.getConfig().getBoolean("block-damage.enabled", true)) return;

        double radiusMult = plugin.getConfig().getDouble("block-damage.radius-multiplier", 1.0);
        double dropChance = plugin.getConfig().getDouble("block-damage.drop-chance", 0.3);

        // Retrieve the radius we stored earlier
        UUID entityId = event.getEntity().getUniqueId();
        // Falls back to 3.0 when no radius was recorded, e.g. block damage was switched on between
        // prime and explosion.
        float originalRadius = originalRadii.getOrDefault(entityId, 3.0f);
        // Removing on explosion keeps at most one entry per primed creeper that actually exploded.
        originalRadii.remove(entityId);  // tidy up

        List<Block> blocks = event.blockList();

        // A multiplier of exactly 1.0 matches no branch, so the block list is left as it is; the
        // yield below is still applied.
        if (radiusMult <= 0.0) {
            // ── Zero destruction ─────────────────────────────────────────────
            blocks.clear();

        } else if (radiusMult < 1.0) {
            // ── Reduced destruction ──────────────────────────────────────────
            // Keep each block independently with probability = radiusMult.
            blocks.removeIf(block -> Math.random() >= radiusMult);

        } else if (radiusMult > 1.0) {
            // ── Enhanced destruction ─────────────────────────────────────────
            // Collect blocks from the scaled-up spherical area around the
            // explosion origin and add any that aren't already in the list.
            float scaledRadius = originalRadius * (float) radiusMult;
            // Distances are measured from the block containing this location, not the exact point,
            // so the sphere is centred on whole-block offsets.
            Location origin = event.getLocation();

            Set<Block> existing = new HashSet<>(blocks);   // O(1) lookup

            // Example: radius 3.0 × multiplier 1.5 = 4.5 → r = 5, rSq = 20.25; the loops scan an
            // 11×11×11 cube and keep only offsets inside the sphere.
            int r = (int) Math.ceil(scaledRadius);
            float rSq = scaledRadius * scaledRadius;

            for (int dx = -r; dx <= r; dx++) {
                for (int dy = -r; dy <= r; dy++) {
                    for (int dz = -r; dz <= r; dz++) {
                        // Squared distances are compared, so no square root is needed per offset.
                        if (dx * dx + dy * dy + dz * dz > rSq) continue;

                        Block block = origin.getBlock().getRelative(dx, dy, dz);
                        // Air, liquids and blocks with negative hardness (unbreakable) are never
                        // added.
                        if (block.getType().isAir() || block.isLiquid() || block.getType().getHardness() < 0) continue;
                        // The set mirrors the list so each block appears once, including blocks
                        // the explosion had already listed.
                        if (!existing.contains(block)) {
                            blocks.add(block);
                            existing.add(block);
                        }
                    }
                }
            }
        }

        // ── Drop chance ──────────────────────────────────────────────────────
        // setYield controls per-block drop probability (0.0–1.0).
        // 0.0 → nothing drops; 1.0 → everything drops.
        event.setYield((float) Math.max(0.0, Math.min(1.0, dropChance)));
    }

    // ═════════════════════════════════════════════════════════════════════════
    //  EntityDamageByEntityEvent  –  player damage multiplier
    // ═════════════════════════════════════════════════════════════════════════

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerDamagedByCreeper(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        if (!(event.getDamager() instanceof Creeper)) return;
        // Only explosion damage is scaled, not other damage types a creeper could cause.
        if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) return;
        if (!plugin.getConfig().getBoolean("player-damage.enabled", true)) return;

        double mult = plugin.getConfig().getDouble("player-damage.damage-multiplier", 1.0);
        // A multiplier within 0.0001 of 1.0 leaves the damage untouched.
        if (Math.abs(mult - 1.0) < 0.0001) return;

        // Clamped at 0 so a negative multiplier from the config file cannot produce negative
        // damage.
        event.setDamage(Math.max(0.0, event.getDamage() * mult));
    }
}

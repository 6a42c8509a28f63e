/*
 * Drives the plugin end to end: before each test a fresh StandInServer loads it from the test
 * class path into a new temporary plugins folder, so every test starts from the bundled
 * config.yml. Tests act as the console would, through command lines, Tab completion, creeper
 * explosions and hits, and check the joined messages, the Blast counts or the config.yml text on
 * disk. The helpers send as a permitted sender; only permissionRequired uses one without the
 * permission.
 */
package com.evlevik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.evlevik.standin.StandInServer;
import com.evlevik.standin.StandInServer.Blast;

/** Loads the plugin from target/classes through the stand-in server's own load, as the start does. */
class EvleVikPluginTest {

    /**
     * JUnit gives each test its own empty folder, so config changes made by one test never reach
     * another.
     */
    @TempDir
    Path plugins;

    private final StandInServer server = new StandInServer();

    @BeforeEach
    void load() throws Exception {
        // Creates the plugin with a data folder named by plugin.yml, which config() expects to be
        // EvleVik, and enables it.
        server.load(getClass().getClassLoader(), plugins);
    }

    private String cc(String line) {
        // Joining with newlines lets one contains() check span several messages.
        return String.join("\n", server.command(line, true));
    }

    private String config() throws Exception {
        return Files.readString(plugins.resolve("EvleVik/config.yml"));
    }

    /** Edits config.yml on disk, then reloads it with /cc reload. */
    private String edit(String from, String to) throws Exception {
        // A plain text replace: if from does not match the file exactly, indentation and newline
        // included, the file stays as it was and the test sees no change.
        Files.writeString(plugins.resolve("EvleVik/config.yml"), config().replace(from, to));
        return cc("/cc reload");
    }

    @Test
    void enableWritesDefaultConfig() throws Exception {
        // Equal to the jar's resource, so enabling copies the default and does not rewrite it.
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), config());
    }

    @Test
    void helpWithoutOrWithUnknownSubCommand() {
        assertTrue(cc("/cc").contains("EvleVik Help"));
        // The leading slash is optional, and an unknown sub-command falls back to the help text.
        assertTrue(cc("cc nothing").contains("/cc blockdamage radius <mult>"));
    }

    @Test
    void status() {
        String status = cc("/cc status");
        assertTrue(status.contains("Block Damage: ENABLED"));
        assertTrue(status.contains("Player Damage: ENABLED"));
        assertTrue(status.contains("1.0x (no change)"));
        assertTrue(status.contains("30% per block"));
    }

    @Test
    void reloadReadsEditedConfig() throws Exception {
        assertTrue(edit("player-damage:\n  enabled: true", "player-damage:\n  enabled: false").contains("reloaded"));
        assertTrue(cc("/cc status").contains("Player Damage: DISABLED"));
    }

    @Test
    void blockDamageRadius() throws Exception {
        // The reply shows the multiplier and its change from 1.0; the saved file must hold it as a
        // double.
        assertTrue(cc("/cc blockdamage radius 2").contains("2.0x (+100%)"));
        assertTrue(config().contains("radius-multiplier: 2.0"));
    }

    @Test
    void blockDamageDrop() throws Exception {
        assertTrue(cc("/cc bd drop 0.5").contains("50%"));
        assertTrue(config().contains("drop-chance: 0.5"));
    }

    @Test
    void playerDamage() throws Exception {
        // /evlevik reaches the same handler as /cc, since both names map to one Command.
        assertTrue(cc("/evlevik playerdamage 3").contains("3.0x (+200%)"));
        assertTrue(config().contains("damage-multiplier: 3.0"));
    }

    @Test
    void tabCompletion() {
        assertEquals(List.of("status", "reload", "blockdamage", "playerdamage"), server.tab("/cc ", true));
        assertEquals(List.of("radius", "drop"), server.tab("/cc bd ", true));
        assertEquals(List.of("2.0"), server.tab("/cc blockdamage radius 2", true));
        assertEquals(List.of("0.0", "0.3", "0.5", "0.75"), server.tab("/cc bd drop 0.", true));
        assertEquals(List.of("0.5", "1.0", "2.0", "3.0"), server.tab("/cc pd ", true));
    }

    @Test
    void explosionWithDefaultsBreaksAllCollected() {
        // Radius 3 around (0, 0, 0) collects the stone below y = 0 within the sphere; at the
        // default multiplier of 1.0 the list must come back whole.
        Blast blast = server.explode(3);
        assertTrue(blast.collected() > 0);
        assertEquals(blast.collected(), blast.broken());
    }

    @Test
    void hitMultipliesDamage() {
        cc("/cc pd 3");
        // 4 damage times the multiplier 3 gives 12.
        assertEquals(12.0, server.hit(DamageCause.ENTITY_EXPLOSION, 4));
    }

    @Test
    void permissionRequired() {
        assertTrue(String.join("", server.command("/cc status", false)).contains("don't have permission"));
        assertEquals(List.of(), server.tab("/cc ", false));
    }

    @Test
    void inputErrorsSaveNothing() throws Exception {
        // Each bad input below must leave config.yml unchanged.
        String before = config();
        assertTrue(cc("/cc bd radius").contains("Usage: /cc blockdamage"));
        assertTrue(cc("/cc pd").contains("Usage: /cc playerdamage"));
        assertTrue(cc("/cc bd radius x").contains("Invalid number: x"));
        assertTrue(cc("/cc pd x").contains("Invalid number: x"));
        assertTrue(cc("/cc bd radius -1").contains("cannot be negative"));
        assertTrue(cc("/cc pd -1").contains("cannot be negative"));
        assertTrue(cc("/cc bd drop 1.5").contains("between 0.0 and 1.0"));
        assertTrue(cc("/cc bd drop -0.1").contains("between 0.0 and 1.0"));
        assertTrue(cc("/cc bd size 2").contains("Unknown sub-option"));
        assertEquals(before, config());
    }

    @Test
    void radiusMultiplier() throws Exception {
        cc("/cc bd radius 0");
        assertEquals(0, server.explode(3).broken());
        cc("/cc bd radius 0.5");
        Blast half = server.explode(3);
        assertTrue(half.broken() < half.collected());
        cc("/cc bd radius 2");
        Block water = new Block(server.getWorld(), 0, -5, 0);
        Block bedrock = water.getRelative(1, 0, 0);
        server.getWorld().setType(water, Material.WATER);
        server.getWorld().setType(bedrock, Material.BEDROCK);
        Blast twice = server.explode(3);
        // Water at distance 5 and bedrock at about 5.1 lie outside the server's radius-3 sphere,
        // so only blocks the plugin adds could reach them; they must survive.
        assertTrue(twice.broken() > twice.collected());
        assertEquals(Material.WATER, water.getType());
        assertEquals(Material.BEDROCK, bedrock.getType());
        edit("block-damage:\n  enabled: true", "block-damage:\n  enabled: false");
        Blast disabled = server.explode(8);
        assertEquals(disabled.collected(), disabled.broken());
        assertTrue(disabled.collected() > 0);
        // Disabled, the plugin leaves list and yield alone: the server's yield is 1 / 8 = 0.125.
        assertEquals(1 / 8f, disabled.yield());
    }

    @Test
    void dropChance() {
        // A block drops when Math.random() is below the yield, so yield 0 drops none and yield 1
        // drops every broken block, which makes both checks deterministic.
        cc("/cc bd drop 0.0");
        assertEquals(0, server.explode(3).dropped());
        cc("/cc bd drop 1.0");
        Blast blast = server.explode(5);
        assertTrue(blast.broken() > 0);
        assertEquals(blast.broken(), blast.dropped());
    }

    @Test
    void playerDamageLeftAloneWhenDisabledOrNotExplosion() throws Exception {
        cc("/cc pd 3");
        // ENTITY_ATTACK is not an explosion, so 4 stays 4 with the multiplier at 3.
        assertEquals(4.0, server.hit(DamageCause.ENTITY_ATTACK, 4));
        edit("player-damage:\n  enabled: true", "player-damage:\n  enabled: false");
        assertEquals(4.0, server.hit(DamageCause.ENTITY_EXPLOSION, 4));
    }
}

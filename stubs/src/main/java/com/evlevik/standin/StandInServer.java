/* Stand-in for a Minecraft server: it loads one plugin's jar and does the server's part for it
 * (console, creeper explosions, hits), on the stand-in for the Bukkit server API. */
package com.evlevik.standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer extends Server {

    /** What an explosion did: blocks the server collected, broke and dropped, and the event's yield. */
    public record Blast(int collected, int broken, int dropped, float yield) {
    }

    private final World world = new World();
    private final Creeper creeper = () -> new UUID(0, 1);
    private final Player player = () -> new UUID(0, 2);
    /** The commands of plugin.yml, by name and by alias. */
    private final Map<String, Command> commands = new HashMap<>();
    private JavaPlugin plugin;

    /**
     * Reads plugin.yml through the loader, creates its main class with the data folder
     * pluginsFolder/&lt;name&gt;, registers its commands and enables it.
     */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, Path pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, pluginsFolder.resolve(name).toFile());
        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((commandName, properties) -> {
            Command command = new Command(commandName);
            commands.put(commandName, command);
            for (Object alias : (List<Object>) properties.getOrDefault("aliases", List.of())) {
                commands.put((String) alias, command);
            }
        });
        plugin.onEnable();
    }

    /** The world that creepers explode in, for placing blocks. */
    public World getWorld() {
        return world;
    }

    /** Runs a command line such as "/cc status"; returns its messages without colour codes. */
    public List<String> command(String line, boolean permitted) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) return List.of("Unknown command: " + words[0]);
        Sender sender = new Sender(permitted);
        // Bukkit sends the command's usage when onCommand returns false; this stub ignores the
        // result.
        plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        return sender.messages;
    }

    /** What the plugin offers on Tab for the line; a trailing space is an empty last argument. */
    public List<String> tab(String line, boolean permitted) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) return List.of();
        return plugin.onTabComplete(new Sender(permitted), command, words[0],
                Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * A creeper standing on the ground at (0, 0, 0) explodes: the server collects the non-air blocks
     * within the radius, breaks those left in the event's list, and drops each with the event's yield.
     */
    public Blast explode(float radius) {
        // A real server then explodes with the event's radius, which listeners may change; this
        // stub keeps the argument.
        getPluginManager().callEvent(new ExplosionPrimeEvent(creeper, radius));
        Location location = new Location(world, 0, 0, 0);
        List<Block> blocks = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    Block block = location.getBlock().getRelative(dx, dy, dz);
                    // Minecraft traces rays that blast resistance weakens; this stub takes every
                    // non-air block in the sphere, bedrock and water included.
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !block.getType().isAir()) blocks.add(block);
                }
            }
        }
        int collected = blocks.size();
        EntityExplodeEvent event = new EntityExplodeEvent(creeper, location, blocks, 1 / radius);
        getPluginManager().callEvent(event);
        int dropped = 0;
        for (Block block : event.blockList()) {
            world.breakBlock(block);
            if (Math.random() < event.getYield()) dropped++;
        }
        return new Blast(collected, event.blockList().size(), dropped, event.getYield());
    }

    /** The creeper's explosion hits a player; returns the damage that the player takes. */
    public double hit(DamageCause cause, double damage) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(creeper, player, cause, damage);
        getPluginManager().callEvent(event);
        return event.getDamage();
    }

    /**
     * Loads the plugin jar given as the argument, with its data folder beside the jar, and reads
     * console lines: a command, "tab &lt;line&gt;", "explode &lt;radius&gt;", "hit &lt;damage&gt;", or "stop".
     */
    public static void main(String[] args) throws Exception {
        Path jar = Path.of(args[0]).toAbsolutePath();
        StandInServer server = new StandInServer();
        server.load(new URLClassLoader(new URL[] {jar.toUri().toURL()}, StandInServer.class.getClassLoader()),
                jar.getParent());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            if (line.startsWith("tab ")) {
                System.out.println(server.tab(line.substring(4), true));
            } else if (line.startsWith("explode ")) {
                System.out.println(server.explode(Float.parseFloat(line.substring(8).trim())));
            } else if (line.startsWith("hit ")) {
                System.out.println("Player takes " + server.hit(DamageCause.ENTITY_EXPLOSION,
                        Double.parseDouble(line.substring(4).trim())) + " damage");
            } else if (!line.isBlank()) {
                server.command(line, true).forEach(System.out::println);
            }
        }
        server.plugin.onDisable();
    }

    /** A command's sender: the console when permitted, else one without evlevik.use. */
    private static class Sender implements CommandSender {

        private final boolean permitted;
        private final List<String> messages = new ArrayList<>();

        Sender(boolean permitted) {
            this.permitted = permitted;
        }

        @Override
        public void sendMessage(String message) {
            messages.add(message.replaceAll("\u00A7.", ""));
        }

        @Override
        public boolean hasPermission(String permission) {
            return permitted;
        }
    }
}

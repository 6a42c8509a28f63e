/*
 * Bukkit plugin entry point that saves the default config, registers the creeper listener and
 * serves the evlevik command with tab completion. The command can reload the config, print a
 * status summary, or set the block-damage radius multiplier, the drop chance or the player damage
 * multiplier. Each setter parses and range-checks its value, writes it into the config and saves
 * it to disk. CreeperListener reads these keys from getConfig() on every event, so a new value
 * applies to the next explosion without a reload.
 */
package com.evlevik;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class EvleVikPlugin extends JavaPlugin {

    /**
     * Created in onEnable and used only to register the event handlers.
     */
    private CreeperListener creeperListener;

    /**
     * Built once at class load. The trailing RESET stops the bracket colour from carrying into the
     * message, and each message then adds its own colour.
     */
    public static final String PREFIX = ChatColor.DARK_GREEN + "[" + ChatColor.GREEN + "EvleVik"
            + ChatColor.DARK_GREEN + "] " + ChatColor.RESET;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when the data folder has none, so a server's edited
        // file is kept.
        saveDefaultConfig();
        creeperListener = new CreeperListener(this);
        getServer().getPluginManager().registerEvents(creeperListener, this);
        getLogger().info("EvleVik enabled! Block damage: "
                + getConfig().getBoolean("block-damage.enabled") + " | Player damage: "
                + getConfig().getBoolean("player-damage.enabled"));
    }

    @Override
    public void onDisable() {
        getLogger().info("EvleVik disabled.");
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false for any other command name lets Bukkit handle it as not processed.
        if (!command.getName().equalsIgnoreCase("evlevik")) return false;

        // Checked before any argument is looked at, so senders without the permission get no help
        // or status output.
        if (!sender.hasPermission("evlevik.use")) {
            sender.sendMessage(PREFIX + ChatColor.RED + "You don't have permission to use this command.");
            return true;
        }

        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive. With arrow cases there is no
        // fall-through, and anything unknown shows the help.
        switch (args[0].toLowerCase()) {
            case "reload" -> {
                reloadConfig();
                sender.sendMessage(PREFIX + ChatColor.GREEN + "Configuration reloaded successfully!");
            }

            case "status" -> sendStatus(sender);

            case "blockdamage", "bd" -> {
                // Needs both the option and the value; any further arguments are ignored.
                if (args.length < 3) {
                    sender.sendMessage(PREFIX + ChatColor.RED
                            + "Usage: /cc blockdamage <radius|drop> <value>");
                    return true;
                }
                handleBlockDamage(sender, args[1], args[2]);
            }

            case "playerdamage", "pd" -> {
                if (args.length < 2) {
                    sender.sendMessage(PREFIX + ChatColor.RED
                            + "Usage: /cc playerdamage <multiplier>");
                    return true;
                }
                handlePlayerDamage(sender, args[1]);
            }

            default -> sendHelp(sender);
        }

        // Always true once the name and permission pass, so Bukkit never prints the plugin.yml
        // usage text for this command.
        return true;
    }

    /**
     * The number is parsed before the option is checked, so "foo abc" reports an invalid number
     * rather than an unknown option.
     */
    private void handleBlockDamage(CommandSender sender, String option, String valueStr) {
        double value;
        try {
            value = Double.parseDouble(valueStr);
        } catch (NumberFormatException e) {
            sender.sendMessage(PREFIX + ChatColor.RED + "Invalid number: " + ChatColor.WHITE + valueStr);
            return;
        }

        switch (option.toLowerCase()) {
            case "radius" -> {
                // Zero is accepted and makes the listener clear every block. There is no upper
                // bound, so a large multiplier widens the listener's cube scan to
                // (2·ceil(radius)+1)³ positions.
                if (value < 0) {
                    sender.sendMessage(PREFIX + ChatColor.RED
                            + "Radius multiplier cannot be negative.");
                    return;
                }
                // Setting alone changes only the in-memory config; saveConfig() persists it so it
                // survives a reload or restart.
                getConfig().set("block-damage.radius-multiplier", value);
                saveConfig();
                sender.sendMessage(PREFIX + ChatColor.YELLOW
                        + "Block damage radius multiplier set to " + ChatColor.WHITE + value + "x"
                        + formatChange(value, 1.0));
            }

            case "drop" -> {
                // Both bounds are inclusive. The listener clamps the value into the same range
                // again when it applies it.
                if (value < 0.0 || value > 1.0) {
                    sender.sendMessage(PREFIX + ChatColor.RED
                            + "Drop chance must be between " + ChatColor.WHITE + "0.0"
                            + ChatColor.RED + " and " + ChatColor.WHITE + "1.0");
                    return;
                }
                getConfig().set("block-damage.drop-chance", value);
                saveConfig();
                sender.sendMessage(PREFIX + ChatColor.YELLOW
                        + "Block drop chance set to " + ChatColor.WHITE
                        + (int) (value * 100) + "%" + ChatColor.YELLOW
                        + " per broken block.");
            }

            default -> sender.sendMessage(PREFIX + ChatColor.RED
                    + "Unknown sub-option. Use: " + ChatColor.WHITE + "radius"
                    + ChatColor.RED + " or " + ChatColor.WHITE + "drop");
        }
    }

    /**
     * Same parse-then-validate order as handleBlockDamage. Zero is allowed, and the listener then
     * sets creeper explosion damage to players to 0.
     */
    private void handlePlayerDamage(CommandSender sender, String valueStr) {
        double value;
        try {
            value = Double.parseDouble(valueStr);
        } catch (NumberFormatException e) {
            sender.sendMessage(PREFIX + ChatColor.RED + "Invalid number: " + ChatColor.WHITE + valueStr);
            return;
        }

        if (value < 0) {
            sender.sendMessage(PREFIX + ChatColor.RED
                    + "Damage multiplier cannot be negative.");
            return;
        }

        getConfig().set("player-damage.damage-multiplier", value);
        saveConfig();
        sender.sendMessage(PREFIX + ChatColor.YELLOW
                + "Player damage multiplier set to " + ChatColor.WHITE + value + "x"
                + formatChange(value, 1.0));
    }

    private void sendStatus(CommandSender sender) {
        // Read fresh on each call, so the output reflects the last set or reload.
        boolean blockEnabled = getConfig().getBoolean("block-damage.enabled");
        boolean playerEnabled = getConfig().getBoolean("player-damage.enabled");
        double radiusMult    = getConfig().getDouble("block-damage.radius-multiplier");
        double dropChance    = getConfig().getDouble("block-damage.drop-chance");
        double playerMult    = getConfig().getDouble("player-damage.damage-multiplier");

        sender.sendMessage(ChatColor.DARK_GREEN + "========= " + ChatColor.GREEN + "EvleVik Status"
                + ChatColor.DARK_GREEN + " =========");

        sender.sendMessage(ChatColor.YELLOW + "Block Damage: "
                + statusColor(blockEnabled) + (blockEnabled ? "ENABLED" : "DISABLED"));
        // Detail lines appear only for enabled features, because the listener skips disabled
        // features entirely.
        if (blockEnabled) {
            sender.sendMessage(ChatColor.GRAY + "  Radius Multiplier: " + ChatColor.WHITE
                    + radiusMult + "x" + formatChange(radiusMult, 1.0));
            sender.sendMessage(ChatColor.GRAY + "  Block Drop Chance: " + ChatColor.WHITE
                    + (int) (dropChance * 100) + "% per block");
        }

        sender.sendMessage(ChatColor.YELLOW + "Player Damage: "
                + statusColor(playerEnabled) + (playerEnabled ? "ENABLED" : "DISABLED"));
        if (playerEnabled) {
            sender.sendMessage(ChatColor.GRAY + "  Damage Multiplier: " + ChatColor.WHITE
                    + playerMult + "x" + formatChange(playerMult, 1.0));
        }

        sender.sendMessage(ChatColor.DARK_GREEN + "==========================================");
    }

    private void sendHelp(CommandSender sender) {
        sender.sendMessage(ChatColor.DARK_GREEN + "======== " + ChatColor.GREEN + "EvleVik Help"
                + ChatColor.DARK_GREEN + " ========");
        sender.sendMessage(ChatColor.YELLOW + "/cc status" + ChatColor.GRAY + " - Show current settings");
        sender.sendMessage(ChatColor.YELLOW + "/cc reload" + ChatColor.GRAY + " - Reload config.yml");
        sender.sendMessage(ChatColor.YELLOW + "/cc blockdamage radius <mult>" + ChatColor.GRAY
                + " - Set block radius multiplier");
        sender.sendMessage(ChatColor.GRAY + "   e.g. " + ChatColor.WHITE + "0.5" + ChatColor.GRAY
                + " = half, " + ChatColor.WHITE + "2.0" + ChatColor.GRAY + " = double destruction");
        sender.sendMessage(ChatColor.YELLOW + "/cc blockdamage drop <0.0-1.0>" + ChatColor.GRAY
                + " - Set block drop chance");
        sender.sendMessage(ChatColor.GRAY + "   e.g. " + ChatColor.WHITE + "0.0" + ChatColor.GRAY
                + " = no drops, " + ChatColor.WHITE + "1.0" + ChatColor.GRAY + " = all blocks drop");
        sender.sendMessage(ChatColor.YELLOW + "/cc playerdamage <mult>" + ChatColor.GRAY
                + " - Set player damage multiplier");
        sender.sendMessage(ChatColor.GRAY + "   e.g. " + ChatColor.WHITE + "0.5" + ChatColor.GRAY
                + " = half dmg, " + ChatColor.WHITE + "3.0" + ChatColor.GRAY + " = triple dmg");
        sender.sendMessage(ChatColor.DARK_GREEN + "====================================");
    }

    /**
     * Suggestions follow the same tree as onCommand. At the first position only full names are
     * offered, but the bd and pd aliases are still recognised in later positions.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command,
                                      String alias, String[] args) {
        if (!command.getName().equalsIgnoreCase("evlevik")) return List.of();
        if (!sender.hasPermission("evlevik.use")) return List.of();

        // args.length counts the word being typed, which is an empty string right after a space.
        // startsWith("") is true, so a blank word lists every candidate.
        return switch (args.length) {
            // Example: args ["bl"] gives ["blockdamage"], and args ["S"] is lower-cased to "s" and
            // gives ["status"].
            case 1 -> List.of("status", "reload", "blockdamage", "playerdamage").stream()
                    .filter(s -> s.startsWith(args[0].toLowerCase())).toList();
            case 2 -> {
                if (args[0].equalsIgnoreCase("blockdamage") || args[0].equalsIgnoreCase("bd"))
                    yield List.of("radius", "drop").stream()
                            .filter(s -> s.startsWith(args[1].toLowerCase())).toList();
                // Numeric suggestions are matched on the raw text because case does not matter for
                // digits.
                if (args[0].equalsIgnoreCase("playerdamage") || args[0].equalsIgnoreCase("pd"))
                    yield List.of("0.5", "1.0", "2.0", "3.0").stream()
                            .filter(s -> s.startsWith(args[1])).toList();
                yield List.of();
            }
            case 3 -> {
                if (args[0].equalsIgnoreCase("blockdamage") || args[0].equalsIgnoreCase("bd")) {
                    if (args[1].equalsIgnoreCase("radius"))
                        yield List.of("0.5", "1.0", "2.0", "3.0").stream()
                                .filter(s -> s.startsWith(args[2])).toList();
                    if (args[1].equalsIgnoreCase("drop"))
                        yield List.of("0.0", "0.3", "0.5", "0.75", "1.0").stream()
                                .filter(s -> s.startsWith(args[2])).toList();
                }
                yield List.of();
            }
            default -> List.of();
        };
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private String formatChange(double value, double baseline) {
        // Shows the change from baseline as a rounded percentage. Every call passes 1.0 as the
        // baseline, so the division is never by zero. For 2.0, pct is 100 and the result is "
        // (+100%)". For 0.5 it is " (-50%)", with the minus sign coming from the format. Equality
        // is exact, so 1.004 yields pct 0.4 and prints " (+0%)".
        if (value == baseline) return ChatColor.GRAY + " (no change)";
        double pct = ((value - baseline) / baseline) * 100;
        return (pct > 0
                ? ChatColor.GREEN + " (+" + String.format("%.0f", pct) + "%)"
                : ChatColor.RED   + " (" + String.format("%.0f", pct) + "%)");
    }

    /**
     * Green for enabled and red for disabled, used for both feature lines in the status output.
     */
    private ChatColor statusColor(boolean enabled) {
        return enabled ? ChatColor.GREEN : ChatColor.RED;
    }
}

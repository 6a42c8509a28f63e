/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}

/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

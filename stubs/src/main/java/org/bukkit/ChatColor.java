/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit;

public enum ChatColor {
    DARK_GREEN('2'), GREEN('a'), RESET('r'), RED('c'), WHITE('f'), YELLOW('e'), GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    /** The colour code as a chat message holds it: '\u00A7' and the code's character. */
    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}

/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.entity;

import java.util.UUID;

public interface Entity {

    UUID getUniqueId();
}

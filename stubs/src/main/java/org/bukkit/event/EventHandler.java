/* Stand-in for the Bukkit server API (no registry reachable here serves it). */
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a listener method that PluginManager.callEvent invokes. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {

    /**
     * Bukkit defaults these to NORMAL and false; here both must be given.
     */
    EventPriority priority();

    boolean ignoreCancelled();
}

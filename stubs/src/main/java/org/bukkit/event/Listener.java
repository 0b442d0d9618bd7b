// Part of the stand-in for the server's Bukkit API: a class whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}

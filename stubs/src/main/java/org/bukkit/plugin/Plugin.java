// Part of the stand-in for the server's Bukkit API: a loaded plugin.
package org.bukkit.plugin;

public interface Plugin {

    String getName();
}

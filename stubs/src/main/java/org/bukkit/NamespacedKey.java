// Part of the stand-in for the server's Bukkit API: a key made of the plugin's name and a value.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {

    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.key = plugin.getName().toLowerCase() + ":" + key.toLowerCase();
    }

    @Override
    public String toString() {
        return key;
    }
}

// Part of the stand-in for the server's Bukkit API: the sounds the plugin plays (not rendered).
package org.bukkit;

public enum Sound {
    ENTITY_GHAST_SHOOT
}

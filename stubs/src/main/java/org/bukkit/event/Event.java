// Part of the stand-in for the server's Bukkit API: what the server hands to the plugin's handlers.
package org.bukkit.event;

public abstract class Event {
}

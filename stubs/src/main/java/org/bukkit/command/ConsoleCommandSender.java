// Part of the stand-in for the server's Bukkit API: the server console.
package org.bukkit.command;

import org.bukkit.ChatColor;
import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {

    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    /** Prints as [console] text, colour codes removed. */
    @Override
    public void sendMessage(String message) {
        server.print("[console] " + ChatColor.stripColor(message));
    }
}

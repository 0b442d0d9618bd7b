// Part of the stand-in for the server's Bukkit API: who runs a command, a player or the console.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);
}

// Part of the stand-in for the server's Bukkit API: runs a plugin's command.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

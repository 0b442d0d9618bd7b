// Part of the stand-in for the server's Bukkit API: a command.
package org.bukkit.command;

public class Command {
}

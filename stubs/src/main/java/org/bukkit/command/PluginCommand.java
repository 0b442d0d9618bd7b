// Part of the stand-in for the server's Bukkit API: a command from plugin.yml, run by the executor the plugin sets.
package org.bukkit.command;

public class PluginCommand extends Command {

    private CommandExecutor executor;

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }
}

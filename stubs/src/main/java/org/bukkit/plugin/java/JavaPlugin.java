// Part of the stand-in for the server's Bukkit API: the base of a plugin's main class, with its config and commands.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private ClassLoader loader;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    /** Host: what the loader hands the plugin before onEnable. */
    public void init(Server server, String name, File dataFolder, ClassLoader loader,
            Map<String, PluginCommand> commands) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.loader = loader;
        this.commands = commands;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    private File configFile() {
        return new File(dataFolder, "config.yml");
    }

    /** The data folder's config.yml over the bundled one as defaults, read once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try (InputStream defaults = loader.getResourceAsStream("config.yml")) {
                config = new FileConfiguration(configFile(), defaults);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Copies the bundled config.yml to the data folder only when none is there. */
    public void saveDefaultConfig() {
        if (configFile().exists()) return;
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, configFile().toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

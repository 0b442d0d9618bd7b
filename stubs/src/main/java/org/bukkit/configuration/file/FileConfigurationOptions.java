// Part of the stand-in for the server's Bukkit API: how a config is saved: its header and whether defaults are copied.
package org.bukkit.configuration.file;

public class FileConfigurationOptions {

    private String header;
    private boolean copyDefaults;

    public String header() {
        return header;
    }

    public FileConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public FileConfigurationOptions copyHeader(boolean copy) {
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public FileConfigurationOptions copyDefaults(boolean copy) {
        copyDefaults = copy;
        return this;
    }
}

// Part of the stand-in for the server's Bukkit API: a YAML config read by dotted paths, over a default config.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML map read from the given file sits over a map read from the defaults stream, and values
 * are looked up by dot-separated keys; unlike Bukkit's abstract FileConfiguration, this stub is a
 * concrete class built straight from a File and a defaults InputStream.
 */
public class FileConfiguration {

    private final Map<String, Object> values;
    private final Map<String, Object> defaults;
    private final FileConfigurationOptions options = new FileConfigurationOptions();

    /** Host: reads the file (if present) over the bundled defaults. */
    public FileConfiguration(File file, InputStream defaults) throws IOException {
        this.defaults = read(defaults);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                this.values = read(in);
            }
        } else {
            this.values = new LinkedHashMap<>();
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> read(InputStream in) {
        Map<String, Object> map = in == null ? null : (Map<String, Object>) new Yaml().load(in);
        return map == null ? new LinkedHashMap<>() : map;
    }

    public FileConfigurationOptions options() {
        return options;
    }

    @SuppressWarnings("unchecked")
    private static Object find(Map<String, Object> map, String path) {
        Object node = map;
        for (String key : path.split("\\.")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    private Object get(String path) {
        Object value = find(values, path);
        return value != null ? value : find(defaults, path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List) {
            for (Object o : (List<?>) get(path)) list.add(String.valueOf(o));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            Object mine = to.get(e.getKey());
            if (mine == null) to.put(e.getKey(), e.getValue());
            else if (mine instanceof Map && e.getValue() instanceof Map)
                copyMissing((Map<String, Object>) e.getValue(), (Map<String, Object>) mine);
        }
    }

    /** Host: writes the header as comments, then the values, with the defaults copied in if asked. */
    public void save(File file) throws IOException {
        if (options.copyDefaults()) copyMissing(defaults, values);
        DumperOptions dump = new DumperOptions();
        dump.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            if (options.header() != null) {
                for (String line : options.header().split("\n", -1)) out.write(("#" + line).trim() + "\n");
                out.write("\n");
            }
            new Yaml(dump).dump(values, out);
        }
    }
}

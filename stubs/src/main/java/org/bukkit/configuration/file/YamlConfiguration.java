// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A configuration read from and written to YAML; an ItemStack is written as a map and read back. */
public class YamlConfiguration extends FileConfiguration {

    /** An empty configuration when the file is missing or cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.isFile())
            return new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException | RuntimeException e) {
            System.err.println("Cannot load " + file + ": " + e);
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Object data = new Yaml().load(reader);
        if (data instanceof Map)
            config.map.putAll((Map<String, Object>) revive(data));
        return config;
    }

    @Override
    public String saveToString() {
        Map<String, Object> data = plain(map);
        if (options().copyDefaults() && defaults != null)
            addMissing(data, plain(((YamlConfiguration) defaults).map));
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(data);
    }

    /** A copy of the maps with each ItemStack turned into its map. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> plain(Map<String, Object> values) {
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object value = e.getValue();
            if (value instanceof ItemStack)
                value = ((ItemStack) value).serialize();
            else if (value instanceof Map)
                value = plain((Map<String, Object>) value);
            copy.put(e.getKey(), value);
        }
        return copy;
    }

    /** Turns each map that names a serialized ItemStack back into one. */
    @SuppressWarnings("unchecked")
    private static Object revive(Object value) {
        if (!(value instanceof Map))
            return value;
        Map<String, Object> map = (Map<String, Object>) value;
        if (map.containsKey(ItemStack.SERIALIZED_TYPE_KEY))
            return ItemStack.deserialize(map);
        for (Map.Entry<String, Object> e : map.entrySet())
            e.setValue(revive(e.getValue()));
        return map;
    }

    @SuppressWarnings("unchecked")
    private static void addMissing(Map<String, Object> values, Map<String, Object> defaults) {
        for (Map.Entry<String, Object> e : defaults.entrySet()) {
            Object value = values.get(e.getKey());
            if (value == null)
                values.put(e.getKey(), e.getValue());
            else if (value instanceof Map && e.getValue() instanceof Map)
                addMissing((Map<String, Object>) value, (Map<String, Object>) e.getValue());
        }
    }
}

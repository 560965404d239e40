// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    static Server server;
    static PluginDescriptionFile description;

    private JavaPluginLoader() {
    }

    /** Reads plugin.yml through the class loader and creates the main class it names. */
    public static JavaPlugin load(Server server, ClassLoader loader) throws IOException, ReflectiveOperationException {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null)
                throw new IOException("plugin.yml not found");
            description = new PluginDescriptionFile(in);
        }
        for (Map.Entry<String, Map<String, Object>> permission : description.getPermissions().entrySet()) {
            Object byDefault = permission.getValue() == null ? null : permission.getValue().get("default");
            server.permissionDefaults.put(permission.getKey(), byDefault == null ? "op" : byDefault.toString());
        }
        JavaPluginLoader.server = server;
        return Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class).newInstance();
    }
}

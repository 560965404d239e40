// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.command;

import java.util.List;

/** A command that plugin.yml declares. */
public class PluginCommand extends Command {
    private final List<String> aliases;

    public PluginCommand(String name, List<String> aliases) {
        super(name);
        this.aliases = aliases;
    }

    public List<String> getAliases() {
        return aliases;
    }
}

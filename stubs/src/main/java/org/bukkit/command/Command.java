// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.command;

public class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

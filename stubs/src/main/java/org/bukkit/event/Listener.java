// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.event;

public interface Listener {
}

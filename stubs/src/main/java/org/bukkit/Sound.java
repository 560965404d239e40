// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit;

public enum Sound {
    CHEST_CLOSE, CHEST_OPEN, ORB_PICKUP
}

// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, PHYSICAL
}

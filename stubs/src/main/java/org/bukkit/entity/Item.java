// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.entity;

/** A stack dropped in the world; nothing here reads it. */
public class Item {
}

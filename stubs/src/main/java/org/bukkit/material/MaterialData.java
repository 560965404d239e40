// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.material;

/** The extra data of a block; only buttons carry any here. */
public class MaterialData {
}

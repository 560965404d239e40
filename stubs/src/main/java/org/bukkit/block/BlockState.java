// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public class BlockState {
    private MaterialData data;

    public MaterialData getData() {
        return data;
    }

    public void setData(MaterialData data) {
        this.data = data;
    }
}

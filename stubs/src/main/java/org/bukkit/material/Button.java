// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class Button extends MaterialData {
    private final BlockFace attachedFace;

    /** attachedFace: the direction from the button to the block it hangs on. */
    public Button(BlockFace attachedFace) {
        this.attachedFace = attachedFace;
    }

    public BlockFace getAttachedFace() {
        return attachedFace;
    }
}

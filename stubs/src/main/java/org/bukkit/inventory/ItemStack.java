// Stand-in for the Bukkit API (see README): only what this project and the stand-in server use.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    /** The key that marks a saved map as an ItemStack, and its value. */
    public static final String SERIALIZED_TYPE_KEY = "==", SERIALIZED_TYPE = "org.bukkit.inventory.ItemStack";
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of the meta, or null for AIR. */
    public ItemMeta getItemMeta() {
        if (type == Material.AIR)
            return null;
        // Any type gets a plain ItemMeta here, while Bukkit gives a type-specific meta such as
        // FireworkMeta.
        return meta == null ? new ItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta == null ? null : meta.clone();
        return true;
    }

    /** Equal in all but the amount. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && durability == other.durability
                && Objects.equals(getItemMeta(), other.getItemMeta());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, getItemMeta());
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Writes the type marker itself and always writes amount and damage, while Bukkit leaves
        // the marker to the configuration and skips an amount of 1 and a damage of 0.
        map.put(SERIALIZED_TYPE_KEY, SERIALIZED_TYPE);
        map.put("type", type.name());
        map.put("amount", amount);
        map.put("damage", (int) durability);
        if (meta != null) {
            Map<String, Object> metaMap = new LinkedHashMap<>();
            metaMap.put("display-name", meta.getDisplayName());
            metaMap.put("lore", meta.getLore());
            map.put("meta", metaMap);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> map) {
        // Amount and damage must both be present, and only the display name and lore of the meta
        // are read back.
        ItemStack item = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue(),
                ((Number) map.get("damage")).shortValue());
        Map<String, Object> metaMap = (Map<String, Object>) map.get("meta");
        if (metaMap != null) {
            ItemMeta meta = new ItemMeta();
            meta.setDisplayName((String) metaMap.get("display-name"));
            meta.setLore((List<String>) metaMap.get("lore"));
            item.meta = meta;
        }
        return item;
    }
}

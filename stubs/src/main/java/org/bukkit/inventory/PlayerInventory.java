// Part of the stand-in for the server's Bukkit API: a player's 36 slots (0-8 the hotbar, slot 0 held), armour and off hand.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlayerInventory extends EntityEquipment {

    private final ItemStack[] contents = new ItemStack[36];

    @Override
    public ItemStack getItemInMainHand() {
        return hand(contents[0]);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        contents[0] = slot(item);
    }

    /** Merges into similar stacks up to 64, then fills the first empty slots; returns what did not fit, by argument. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            if (slot(item) == null) continue;
            int left = item.getAmount();
            for (int i = 0; i < 36 && left > 0; i++) {
                if (contents[i] != null && contents[i].isSimilar(item)) {
                    int moved = Math.min(left, 64 - contents[i].getAmount());
                    contents[i].setAmount(contents[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = 0; i < 36 && left > 0; i++) {
                if (contents[i] == null) {
                    contents[i] = item.clone();
                    contents[i].setAmount(Math.min(left, 64));
                    left -= contents[i].getAmount();
                }
            }
            if (left > 0) {
                leftover.put(n, item.clone());
                leftover.get(n).setAmount(left);
            }
        }
        return leftover;
    }

    /** Slots 0-35 the storage, 36 boots, 37 leggings, 38 chestplate, 39 helmet, 40 off hand; null when empty. */
    public ItemStack getItem(int index) {
        switch (index) {
            case 36: return getBoots();
            case 37: return getLeggings();
            case 38: return getChestplate();
            case 39: return getHelmet();
            case 40: return slot(getItemInOffHand());
            default: return contents[index];
        }
    }

    public void setItem(int index, ItemStack item) {
        switch (index) {
            case 36: setBoots(item); break;
            case 37: setLeggings(item); break;
            case 38: setChestplate(item); break;
            case 39: setHelmet(item); break;
            case 40: setItemInOffHand(item); break;
            default: contents[index] = slot(item);
        }
    }

    /** Host: empties every slot and returns what was in them. */
    public List<ItemStack> takeAll() {
        List<ItemStack> all = new ArrayList<>();
        for (int i = 0; i <= 40; i++) {
            if (getItem(i) != null) all.add(getItem(i));
            setItem(i, null);
        }
        return all;
    }
}

// Part of the stand-in for the server's Bukkit API: a player placed a block; cancelling takes it back.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.EquipmentSlot;

/**
 * Holds only the placed block, player and hand; Bukkit's event also carries the replaced block
 * state and the item in hand.
 */
public class BlockPlaceEvent extends Event implements Cancellable {

    private final Block placed;
    private final Player player;
    private final EquipmentSlot hand;
    private boolean cancelled;

    public BlockPlaceEvent(Block placed, Player player, EquipmentSlot hand) {
        this.placed = placed;
        this.player = player;
        this.hand = hand;
    }

    public Block getBlockPlaced() {
        return placed;
    }

    public Player getPlayer() {
        return player;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

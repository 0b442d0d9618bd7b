// Part of the stand-in for the server's Bukkit API: a joined player, with the permissions given at join (op: all).
package org.bukkit.entity;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityAirChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class Player extends HumanEntity implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private final boolean op;
    private boolean sneaking;
    private int remainingAir = 300;

    public Player(String name, Location location, Collection<String> permissions) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.op = permissions.contains("op");
        this.permissions = new HashSet<>(permissions);
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    /** Prints as [NAME] text, colour codes removed. */
    @Override
    public void sendMessage(String message) {
        getServer().print("[" + name + "] " + ChatColor.stripColor(message));
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public int getRemainingAir() {
        return remainingAir;
    }

    /**
     * Host: PlayerDeathEvent with the inventory as drops and the killer who dealt the killing damage;
     * then the drops spawn and the death message is broadcast. The player stays, dead.
     */
    @Override
    protected void die() {
        List<ItemStack> drops = getInventory().takeAll();
        Player killer = getKiller();
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops,
                name + (killer == null ? " died" : " was slain by " + killer.getName()));
        setDead();
        getServer().getPluginManager().callEvent(event);
        for (ItemStack drop : event.getDrops()) getWorld().dropItemNaturally(getLocation(), drop);
        if (event.getDeathMessage() != null) getServer().broadcastMessage(event.getDeathMessage());
    }

    /** Host: with the eyes in water, each tick fires EntityAirChangeEvent for one less air. */
    @Override
    public void tick() {
        super.tick();
        if (getWorld().getBlockAt(getEyeLocation()).getType() != Material.WATER) return;
        EntityAirChangeEvent event = new EntityAirChangeEvent(this, remainingAir - 1);
        getServer().getPluginManager().callEvent(event);
        if (!event.isCancelled()) remainingAir = event.getAmount();
    }
}

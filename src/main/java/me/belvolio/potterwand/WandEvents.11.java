package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class WandEvents implements Listener {

    private Main plugin;

    /**
     * Maps a mob to the entity it is forced to target. Entries go when the stored target is null
     * or dead, or when the mob dies.
     */
    HashMap<LivingEntity, LivingEntity> targets = new HashMap<>();
    /**
     * Values are start times from System.currentTimeMillis(). The bubble and imperio maps are only
     * checked for presence here.
     */
    HashMap<UUID, Long> bubble_players = new HashMap<>();
    HashMap<UUID, Long> crucio_players = new HashMap<>();
    HashMap<UUID, Long> lumos_players = new HashMap<>();
    HashMap<UUID, Long> imperio_players = new HashMap<>();
    ArrayList<String> nofalldmg = new ArrayList<>();

    @EventHandler
    void sneak_2(EntityDamageEvent event) {
        double duration = plugin.getConfig().getDouble("Settings.Crucio.Duration");
        if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            if (crucio_players.containsKey(p.getUniqueId())) {
                // Duration is in seconds and the map holds start times in milliseconds. With
                // Duration 5, the player is forced to sneak on each damage event for 5000 ms. The
                // first damage event after that removes the entry and stops the sneaking.
                if (duration * 1000 < System.currentTimeMillis() - crucio_players.get(p.getUniqueId())) {
                    crucio_players.remove(p.getUniqueId());
                    p.setSneaking(false);
                    return;
                }
                p.setSneaking(true);
            }
        }
    }

    @EventHandler
    void imperio_stop_interact(PlayerInteractEvent event) {
        if (!imperio_players.isEmpty() && imperio_players.containsKey(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    void imperio_stop_inventory(InventoryOpenEvent event) {
        if (!imperio_players.isEmpty() && imperio_players.containsKey(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    void imperio_fall_damage(EntityDamageEvent event) { //Imperio cancels fall damage
        if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            if (event.getCause() == EntityDamageEvent.DamageCause.FALL || event.getCause() == EntityDamageEvent.DamageCause.FLY_INTO_WALL) {
                // This list is keyed by display name, unlike the UUID-keyed maps.
                if (nofalldmg.contains(p.getDisplayName())) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    void grab_helmet(InventoryClickEvent event) { //Bubblehead cancel if remove helmet
        Player p = (Player) event.getWhoClicked();
        ItemStack item = event.getCurrentItem();
        if (item != null) {
            if (item.getType().equals(Material.GLASS) && event.getSlotType().equals(InventoryType.SlotType.ARMOR)) {
                if (bubble_players.containsKey(p.getUniqueId())) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    void grab_torch(InventoryClickEvent event) { //Lumos cancel if you take the torch
        double duration = plugin.getConfig().getDouble("Settings.Lumos.Duration");
        Player p = (Player) event.getWhoClicked();
        ItemStack item = event.getCurrentItem();
        if (item != null) {
            if (item.getType().equals(Material.TORCH)) {
                if (event.getSlot() == 40) {//SLOT 40 IS offhand
                    if (lumos_players.containsKey(p.getUniqueId())) {
                        // The click is cancelled either way, so the offhand torch stays locked
                        // while the entry exists. Once the duration has passed, the click also
                        // removes the entry and clears the offhand.
                        if (duration * 1000 < System.currentTimeMillis() - lumos_players.get(p.getUniqueId())) {
                            event.setCancelled(true);
                            lumos_players.remove(p.getUniqueId());
                            p.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                        } else {
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    void place_torch(BlockPlaceEvent event) { //Lumos cancel if you place the torch
        double duration = plugin.getConfig().getDouble("Settings.Lumos.Duration");
        Player p = event.getPlayer();
        if (event.getBlockPlaced().getType().equals(Material.TORCH) || event.getBlockPlaced().getType().equals(Material.WALL_TORCH)) {
            if (event.getHand().equals(EquipmentSlot.OFF_HAND)) {
                if (lumos_players.containsKey(p.getUniqueId())) {
                    // Same rule as the offhand click: placing is always blocked, and an expired
                    // entry is cleared along with the offhand torch.
                    if (duration * 1000 < System.currentTimeMillis() - lumos_players.get(p.getUniqueId())) {
                        event.setCancelled(true);
                        lumos_players.remove(p.getUniqueId());
                        p.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                    } else {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    void target_player(EntityTargetEvent e) {
        if(targets.containsKey(e.getEntity())) {
            if(targets.get(e.getEntity()) == null) {     // If target is null then remove from hashmap and exit
                targets.remove(e.getEntity());
                return;
            }

            if(targets.get(e.getEntity()).isDead()) {     // If target is dead then remove from hashmap and exit
                targets.remove(e.getEntity());
                return;
            }

            // A null target is left alone, so the mob may drop its target. Any other target is
            // replaced by the stored one.
            if(e.getTarget() != null && !e.getTarget().equals(targets.get(e.getEntity()))) {
                e.setTarget(targets.get(e.getEntity()));
            }
        }
    }

    @EventHandler
    void entity_death(EntityDeathEvent e) {     // Clean up Hashmap if entity dies
        if(targets.containsKey(e.getEntity())) {
            targets.remove(e.getEntity());
        }
    }

    private static void drawParticleLine(Location target_location, Location eyeLocation, Color c) { //DRAW A PARTICLE LINE PASS LOCATION LOCATION (init loc), Vector p2 direction location (end loc)
        String version = Bukkit.getBukkitVersion();
        // Takes the first two characters after the first dot, so "1.16.5-R0.1-SNAPSHOT" gives 16.
        String spli = version.split("\\.")[1].substring(0,2);
        int v = Integer.parseInt(spli);
        double distance = target_location.distance(eyeLocation);

        Vector p1 = target_location.toVector();
        Vector p2 = eyeLocation.toVector();
        Vector vector = p2.clone().subtract(p1).normalize().multiply(0.5);
        double length = 0;
        // Walks from target_location toward eyeLocation in 0.5-block steps, spawning particles at
        // each point. The loop ends on the length counter, not on p1. A distance of 3.2 gives 7
        // points, at offsets 0 through 3.0.
        for (; length < distance; p1.add(vector)) { //its ok this is not infinite its just weird
            // From 13 up, coloured dust is used with colour c. Older versions get plain snowball
            // particles, and c has no effect.
            if (v >= 13) {
                Particle.DustOptions dustOptions = new Particle.DustOptions(c, 1);
                target_location.getWorld().spawnParticle(Particle.REDSTONE, p1.getX(), p1.getY(), p1.getZ(), 2, 0, 0, 0, 1, dustOptions);
                length += 0.5;
            }
            else {
                target_location.getWorld().spawnParticle(Particle.SNOWBALL, p1.getX(), p1.getY(), p1.getZ(), 2, 0, 0, 0);
                length += 0.5;
            }
        }
    }

    //COOLDOWN MESSAGES
    void sendCoolDownMessage(Player p, Wand w, int cooldown) {
        boolean cool_msg = plugin.getConfig().getBoolean("Cooldown Messages Enabled");
        // A remaining value of exactly 1 selects the singular "second". Nothing is sent when
        // cooldown messages are disabled in the config.
        if (w.cooldown_remaining(cooldown) != 1) {
            if (cool_msg) p.sendMessage(ChatColor.GREEN + "Your wand is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining(cooldown) + ChatColor.GREEN + " more seconds");
        }
        else {
            if (cool_msg) p.sendMessage(ChatColor.GREEN + "Your wand is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining(cooldown) + ChatColor.GREEN + " more second");
        }

    }

    void sendCoolDownMessageSpell(Player p, Wand w, int cooldown, String spell, String alias) {
        boolean cool_msg = plugin.getConfig().getBoolean("Cooldown Messages Enabled");
        if (w.cooldown_remaining(cooldown) != 1) {
            if (cool_msg) p.sendMessage(ChatColor.WHITE + alias + ChatColor.GREEN + " is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining_spell(cooldown,spell) + ChatColor.GREEN + " more seconds");
        }
        else {
            if (cool_msg) p.sendMessage(ChatColor.WHITE + alias + ChatColor.GREEN + " is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining_spell(cooldown,spell) + ChatColor.GREEN + " more second");
        }

    }


}

package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Bukkit listener with one handler per spell. Every handler runs on every interact event and acts
 * only when the wand's selected spell matches its own name, so a click triggers at most the
 * matching spell.
 */
public class WandEvents implements Listener {

    private Main plugin;

    /**
     * Per-player time of the last cast or rejected click. It limits how often the general cooldown
     * message is sent.
     */
    HashMap<UUID, Long> time_stamps = new HashMap<>();
    /**
     * Nox removes the caster's entry from this map.
     */
    HashMap<UUID, Long> lumos_players = new HashMap<>();
    ArrayList<String> protego_players = new ArrayList<>();



    //////////////////////////////////
    ///////   Spell Events    ////////
    //////////////////////////////////






    @EventHandler
    void arresto_momentum(PlayerInteractEvent event) {
        // Config values are read on every event, so the current config is always used.
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Arresto Momentum.Cooldown");
        double duration = plugin.getConfig().getDouble("Settings.Arresto Momentum.Duration");
        boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

        // A click with an empty hand has no item, so this check must come before getType.
        if(event.getItem() == null) return;
        Player p = event.getPlayer();

        if(!p.hasPermission("potterwand.use")) return;
        // Only left clicks cast spells.
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
        if (!event.getItem().getType().equals(Material.STICK)) return;
        if (Wand.wand_list.isEmpty()) return;

        for(Wand wand: Wand.wand_list) {
            if(!wand.loreMatches(event.getItem().getItemMeta().getLore())) continue;

            if(!wand.isOwner(p) || !wand.can_cast(cooldown)) {
                // The first rejected click is silent and only records the time. The other handlers
                // run on the same event, find the entry less than 200 ms old and stay silent, so
                // one click never sends several messages.
                if(!time_stamps.containsKey(p.getUniqueId())) {
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                    return;
                }
                if(time_stamps.containsKey(p.getUniqueId())) {
                    // The message is sent only when the stored time is more than 200 ms old, and
                    // the entry is then removed. Example: rejected clicks at 0, 500 and 600 ms
                    // give silence, a message, then silence again with a fresh record.
                    if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                        time_stamps.remove(p.getUniqueId());
                        sendCoolDownMessage(p, wand, cooldown);
                    }
                    return;
                }
                return;
            }

            String spell = wand.get_selected_spell();
            String alias = wand.get_selected_alias();

            // The spell name is checked after the owner and cooldown test, so a wand still cooling
            // down gets the general message whatever spell is selected. A non-matching spell moves
            // on to the next wand whose lore matches.
            if (!spell.equalsIgnoreCase("Arresto Momentum")) continue;

            if(wand.can_cast_spell(spell_cooldown, spell)) {


                Entity target = WandEvents.getNearestEntityInSight(p, range, Color.GRAY, protego_players, plugin);

                // Player comes before LivingEntity because every Player is also a LivingEntity.
                // Both branches apply the same effect.
                if (target instanceof Player) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                    // Casting times are stored before the effect is applied. The last-spell time
                    // feeds can_cast and the per-spell time feeds can_cast_spell.
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    Player t = (Player) target;
                    // Duration is in seconds and effects take ticks at 20 per second, so 2.5 s
                    // gives 50 ticks. Amplifier 0 is level I. Values under 0.05 s truncate to 0
                    // ticks.
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, (int) (duration * 20), 0));
                    return;
                }
                if(target instanceof LivingEntity) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    LivingEntity t = (LivingEntity) target;
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, (int) (duration * 20), 0));
                    return;
                }
                // With no target in sight, the caster is slowed instead and the cooldown is still
                // used.
                if (target == null) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, (int) (duration * 20), 0));
                    return;
                }
                // A target that is not alive gets no effect, and no cooldown is recorded.
                return;

            } else {
                // No return follows, so a second wand with matching lore can send its own message
                // on the same click.
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }
    }




    /**
     * Launches the caster upward. It needs no target and always uses the cooldown once it is
     * ready.
     */
    @EventHandler
    void ascendio(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Ascendio.Cooldown");
        double multiplier = plugin.getConfig().getDouble("Settings.Ascendio.Height multiplier");
        boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

        if(event.getItem() == null) return;
        Player p = event.getPlayer();

        if(!p.hasPermission("potterwand.use")) return;
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
        if (!event.getItem().getType().equals(Material.STICK)) return;
        if (Wand.wand_list.isEmpty()) return;

        for (Wand wand : Wand.wand_list) {
            if (!wand.loreMatches(event.getItem().getItemMeta().getLore())) continue;

            if (!wand.isOwner(p) || !wand.can_cast(cooldown)) {
                if(!time_stamps.containsKey(p.getUniqueId())) {
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                    return;
                }
                if(time_stamps.containsKey(p.getUniqueId())) {
                    if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                        time_stamps.remove(p.getUniqueId());
                        sendCoolDownMessage(p, wand, cooldown);
                    }
                    return;
                }
                return;
            }

            String spell = wand.get_selected_spell();
            String alias = wand.get_selected_alias();

            if (!spell.equalsIgnoreCase("Ascendio")) continue;

            if(wand.can_cast_spell(spell_cooldown, spell)) {


                if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                wand.set_time_last_spell(System.currentTimeMillis());
                wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                // Only the vertical speed is replaced and horizontal motion is kept. A multiplier
                // of 2 gives 0.76 blocks per tick upward.
                p.setVelocity(p.getVelocity().setY(0.38 * multiplier));
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }


    }




    /**
     * Teleports the caster along their view up to the wand range, stopping before the first
     * non-air block.
     */
    @EventHandler
    void apparate(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Apparate.Cooldown");
        boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

        if(event.getItem() == null) return;
        Player p = event.getPlayer();

        if(!p.hasPermission("potterwand.use")) return;
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
        if (!event.getItem().getType().equals(Material.STICK)) return;
        if (Wand.wand_list.isEmpty()) return;

        for (Wand wand : Wand.wand_list) {
            if (!wand.loreMatches(event.getItem().getItemMeta().getLore())) continue;

            if (!wand.isOwner(p) || !wand.can_cast(cooldown)) {
                if(!time_stamps.containsKey(p.getUniqueId())) {
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                    return;
                }
                if(time_stamps.containsKey(p.getUniqueId())) {
                    if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                        time_stamps.remove(p.getUniqueId());
                        sendCoolDownMessage(p, wand, cooldown);
                    }
                    return;
                }
                return;
            }

            String spell = wand.get_selected_spell();
            String alias = wand.get_selected_alias();

            if (!spell.equalsIgnoreCase("Apparate")) continue;

            if(wand.can_cast_spell(spell_cooldown, spell)) {


                if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                wand.set_time_last_spell(System.currentTimeMillis());
                wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                Vector direction = p.getLocation().getDirection();

                // A null transparent set treats only air as see-through. The list runs from the
                // eye outward, up to range blocks.
                final List<Block> line_of_sight = p.getLineOfSight((Set<Material>) null, range);

                for (final Block b : line_of_sight) {
                    // Going back one unit of the view direction from the block's corner places the
                    // caster just in front of the block, not inside it.
                    if (b.getType() != Material.AIR) {
                        // keep the player's facing after the teleport
                        p.teleport(b.getLocation().subtract(p.getLocation().getDirection()).setDirection(direction));

                        return;
                    }
                }

                // No solid block lies within range, so the caster is moved the full range from the
                // feet along the view. With range 10 that is 10 blocks.
                Vector dir = p.getLocation().getDirection();
                dir.multiply(range);
                p.teleport(p.getLocation().add(dir));
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }


    }




    /**
     * Slows a living target. With no target, or a target that is not alive, nothing happens and
     * the cooldown is not used.
     */
    @EventHandler
    void impedimenta(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Impedimenta.Cooldown");
        double duration = plugin.getConfig().getDouble("Settings.Impedimenta.Duration");
        boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

        if(event.getItem() == null) return;
        Player p = event.getPlayer();

        if(!p.hasPermission("potterwand.use")) return;
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
        if (!event.getItem().getType().equals(Material.STICK)) return;
        if (Wand.wand_list.isEmpty()) return;

        for (Wand wand : Wand.wand_list) {
            if (!wand.loreMatches(event.getItem().getItemMeta().getLore())) continue;

            if (!wand.isOwner(p) || !wand.can_cast(cooldown)) {
                if(!time_stamps.containsKey(p.getUniqueId())) {
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                    return;
                }
                if(time_stamps.containsKey(p.getUniqueId())) {
                    if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                        time_stamps.remove(p.getUniqueId());
                        sendCoolDownMessage(p, wand, cooldown);
                    }
                    return;
                }
                return;
            }

            String spell = wand.get_selected_spell();
            String alias = wand.get_selected_alias();

            if (!spell.equalsIgnoreCase("Impedimenta")) continue;

            if(wand.can_cast_spell(spell_cooldown, spell)) {


                final Entity target = WandEvents.getNearestEntityInSight(p, range, Color.fromRGB(95, 110, 80), protego_players, plugin);

                if (target instanceof Player) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    final Player t = (Player) target;

                    // Amplifier 1 is Slowness II and amplifier 0 is Mining Fatigue I, both for
                    // duration × 20 ticks.
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (int) (duration * 20), 1));
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, (int) (duration * 20), 0));
                    return;
                }
                if(target instanceof LivingEntity) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    final LivingEntity t = (LivingEntity) target;

                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (int) (duration * 20), 1));
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, (int) (duration * 20), 0));
                    return;
                }
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }

    }




    /**
     * Sets a living target on fire for the configured seconds, for example 3 s gives 60 ticks.
     */
    @EventHandler
    void incendio(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Incendio.Cooldown");
        double duration = plugin.getConfig().getDouble("Settings.Incendio.Duration");
        boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

        if(event.getItem() == null) return;
        Player p = event.getPlayer();

        if(!p.hasPermission("potterwand.use")) return;
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
        if (!event.getItem().getType().equals(Material.STICK)) return;
        if (Wand.wand_list.isEmpty()) return;

        for (Wand wand : Wand.wand_list) {
            if (!wand.loreMatches(event.getItem().getItemMeta().getLore())) continue;

            if (!wand.isOwner(p) || !wand.can_cast(cooldown)) {
                if(!time_stamps.containsKey(p.getUniqueId())) {
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                    return;
                }
                if(time_stamps.containsKey(p.getUniqueId())) {
                    if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                        time_stamps.remove(p.getUniqueId());
                        sendCoolDownMessage(p, wand, cooldown);
                    }
                    return;
                }
                return;
            }

            String spell = wand.get_selected_spell();
            String alias = wand.get_selected_alias();

            if (!spell.equalsIgnoreCase("Incendio")) continue;

            if(wand.can_cast_spell(spell_cooldown, spell)) {


                Entity target = WandEvents.getNearestEntityInSight(p, range, Color.ORANGE, protego_players, plugin);

                if (target instanceof Player) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    final Player t = (Player) target;

                    t.setFireTicks((int)(20*duration));

                    // Fire is placed only in an air block at the target's feet, so no other block
                    // is replaced.
                    if (t.getLocation().getBlock().getType() == Material.AIR) {
                        t.getLocation().getBlock().setType(Material.FIRE);
                    }
                    return;
                }
                if(target instanceof LivingEntity) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    final LivingEntity t = (LivingEntity) target;

                    t.setFireTicks((int)(20*duration));

                    if (t.getLocation().getBlock().getType() == Material.AIR) {
                        t.getLocation().getBlock().setType(Material.FIRE);
                    }
                    return;
                }
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }

    }



    /**
     * Ends the caster's own light effects. It needs no target.
     */
    @EventHandler
    void nox(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Nox.Cooldown");
        boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

        if(event.getItem() == null) return;
        Player p = event.getPlayer();

        if(!p.hasPermission("potterwand.use")) return;
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
        if (!event.getItem().getType().equals(Material.STICK)) return;
        if (Wand.wand_list.isEmpty()) return;

        for (Wand wand : Wand.wand_list) {
            if (!wand.loreMatches(event.getItem().getItemMeta().getLore())) continue;

            if (!wand.isOwner(p) || !wand.can_cast(cooldown)) {
                if(!time_stamps.containsKey(p.getUniqueId())) {
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                    return;
                }
                if(time_stamps.containsKey(p.getUniqueId())) {
                    if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                        time_stamps.remove(p.getUniqueId());
                        sendCoolDownMessage(p, wand, cooldown);
                    }
                    return;
                }
                return;
            }

            String spell = wand.get_selected_spell();
            String alias = wand.get_selected_alias();

            if (!spell.equalsIgnoreCase("Nox")) continue;

            if(wand.can_cast_spell(spell_cooldown, spell)) {


                if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, (float) 10);
                wand.set_time_last_spell(System.currentTimeMillis());
                wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                // Night vision is removed whatever gave it.
                p.removePotionEffect(PotionEffectType.NIGHT_VISION);
                if (!lumos_players.isEmpty()) lumos_players.remove(p.getUniqueId());

                ItemStack offhand = p.getInventory().getItemInOffHand();

                // The whole off-hand stack is cleared if it is a torch, whatever its count. Other
                // items are left alone.
                if (offhand.getType().equals(Material.TORCH)) p.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }
    }



}

package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.TrapDoor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Spider;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Each spell is its own handler for the same PlayerInteractEvent, so one left click runs all of
 * them. Each handler acts only when the wand's selected spell matches its own name, and otherwise
 * falls through silently.
 */
public class WandEvents implements Listener {
    private Main plugin;
    /**
     * Maps a player UUID to a millisecond timestamp. It lets only one handler per click report the
     * wand cooldown, and it also absorbs the handlers that run right after a successful cast.
     */
    HashMap<UUID, Long> time_stamps = new HashMap<>(); //Cooldown implementation
    /**
     * Holds display names, not UUIDs. A name is added once per active Sonorus cast, so it can
     * appear more than once.
     */
    ArrayList<String> sonorus_players = new ArrayList<>(); //Sonorus implementation
    /**
     * Passed to getNearestEntityInSight by every spell that picks a target.
     */
    ArrayList<String> protego_players = new ArrayList<>();


    /*-------------------------
        Wand Spell Implementation
    -------------------------*/


    //--Alohamora--
    @EventHandler
    void alohamora(PlayerInteractEvent event){
        // Settings are read on every click, so values reloaded into the config take effect without
        // a restart.
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Alohamora.Cooldown");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");

        if (event.getItem() == null) {
            return;
        }
        Player p = event.getPlayer();
        if (!p.hasPermission("potterwand.use")) { //Only players with permission may cast
            return;
        }
        // Only left clicks with a stick count. Which wand it is comes from the lore match below,
        // not from the item type.
        if ((event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK))&&event.getItem().getType() == Material.STICK){ //Left click air or block
            if (!Wand.wand_list.isEmpty()) { //Wand list not empty
                for (Wand wand : Wand.wand_list) {

                    // The loop carries on past a wand whose selected spell belongs to another
                    // handler, so a later wand with matching lore can still be tried.
                    if(wand.loreMatches(event.getItem().getItemMeta().getLore())){ //If there is a lore match

                        // Two cooldowns apply: the shared wand cooldown here and the per-spell
                        // cooldown below. Both must have expired before a cast.
                        if (wand.isOwner(p) && wand.can_cast(cooldown)) { //If player is owner and casting cool down expired
                            String spell = wand.get_selected_spell();
                            String alias = wand.get_selected_alias(); //Shorthand
                            if(spell.equalsIgnoreCase("Alohamora")){
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                    for (Block b : p.getLineOfSight(null, range)) {
                                        if (b.getBlockData() instanceof Door) { //If door
                                            Door d = (Door) b.getBlockData();
                                            // An already open door ends the whole cast with no
                                            // message and no cooldown.
                                            if (d.isOpen()) {
                                                return; //If already open stop action
                                            }
                                            // The open state is always written to the lower half,
                                            // whichever half the sight line hits.
                                            if (d.getHalf().equals(Bisected.Half.TOP)) {
                                                b = b.getRelative(BlockFace.DOWN); //Set b to bottom section of door
                                            }
                                            Openable openable = (Openable) b.getBlockData();
                                            openable.setOpen(true);
                                            b.setBlockData(openable);
                                            if(cast_msg) {
                                                p.sendMessage(ChatColor.ITALIC + alias + "!");
                                            }
                                            if(sounds) {
                                                // The game clamps pitch, so 10f plays at the top
                                                // pitch of 2.0.
                                                p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                            }
                                            wand.set_time_last_spell(System.currentTimeMillis());
                                            wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                            // The wand is now on cooldown, so the other spell
                                            // handlers fall into the cooldown branch for this same
                                            // click. This fresh stamp keeps them silent instead of
                                            // sending a cooldown message.
                                            time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); //For Cooldown of wands help prevent double firing
                                            // Starts at the block's minimum corner and runs to the
                                            // caster's eyes.
                                            drawParticleLine(b.getLocation(),p.getEyeLocation(), Color.WHITE);
                                            return;
                                        } else if (b.getBlockData() instanceof TrapDoor) { //If trap door
                                            TrapDoor d = (TrapDoor) b.getBlockData();
                                            if (d.isOpen()) {
                                                return; //If already open stop action
                                            }
                                            if(cast_msg) {
                                                p.sendMessage(ChatColor.ITALIC + alias + "!");
                                            }
                                            if(sounds) {
                                                p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                            }
                                            wand.set_time_last_spell(System.currentTimeMillis());
                                            wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                            time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                            Openable openable = (Openable) b.getBlockData();
                                            openable.setOpen(true);
                                            b.setBlockData(openable);
                                            drawParticleLine(b.getLocation(),p.getEyeLocation(), Color.WHITE);

                                            return;
                                        }
                                    }
                                    // Reached when the sight line holds no door or trapdoor.
                                    return;
                                }
                                else{
                                    // There is no return here, so the loop goes on to any further
                                    // wand whose lore also matches.
                                    sendCoolDownMessageSpell(p,wand,spell_cooldown,spell,alias);
                                }
                            }
                        } else {
                            //If wand isn't casting or if wand isn't ever cast (0 value)
                            if (!time_stamps.containsKey(p.getUniqueId())) {
                                // Reached both by players who don't own the wand and by owners
                                // still on the wand cooldown. A first click with no stamp only
                                // records one and sends nothing.
                                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                return;
                            }

                            if (time_stamps.containsKey(p.getUniqueId())) {
                                // Every handler runs this branch on the same click. The first one
                                // to see a stamp older than 200 ms sends the message and removes
                                // the stamp. The next handler then records a new one, and the rest
                                // see it as fresh, so one message goes out per click.
                                if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                                    time_stamps.remove(p.getUniqueId());
                                    sendCoolDownMessage(p,wand,cooldown);
                                }

                                // Whether or not a message was sent, this handler stops here.
                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    //--Jelly-Brain Jinx--
    @EventHandler
    void jelly_brain(PlayerInteractEvent event){
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Jelly-Brain Jinx.Cooldown");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");

        // Given in seconds and turned into ticks below.
        double duration = plugin.getConfig().getDouble("Settings.Jelly-Brain Jinx.Duration");

        if (event.getItem() == null) {
            return;
        }
        Player p = event.getPlayer();
        if (!p.hasPermission("potterwand.use")) { //Only players with permission may cast
            return;
        }
        if ((event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK))&&event.getItem().getType() == Material.STICK){ //Left click air or block
            if (!Wand.wand_list.isEmpty()) { //Wand list not empty
                for (Wand wand : Wand.wand_list) {

                    if(wand.loreMatches(event.getItem().getItemMeta().getLore())){ //If there is a lore match

                        if (wand.isOwner(p) && wand.can_cast(cooldown)) { //If player is owner and casting cool down expired
                            String spell = wand.get_selected_spell();
                            String alias = wand.get_selected_alias(); //Shorthand
                            if(spell.equalsIgnoreCase("Jelly-Brain Jinx")){
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                    Entity target = getNearestEntityInSight(p, range, Color.PURPLE, protego_players, plugin);

                                    // Player is also a LivingEntity. It is tested first but gets
                                    // the same effects as the branch below.
                                    if (target instanceof Player) {
                                        if (cast_msg) {
                                            p.sendMessage(ChatColor.ITALIC + alias + "!");
                                        }
                                        if(sounds) {
                                            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                        }
                                        wand.set_time_last_spell(System.currentTimeMillis());
                                        wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                        time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                        Player t = (Player) target;
                                        // Seconds to ticks, truncated: 2.57 s gives 51 ticks.
                                        // Amplifier 2 is effect level III.
                                        t.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (duration*20), 2));
                                        t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, (int) (duration*20), 2));
                                        return;
                                    } else if (target instanceof LivingEntity) {
                                        if (cast_msg) {
                                            p.sendMessage(ChatColor.ITALIC + alias + "!");
                                        }
                                        if (sounds) {
                                            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                        }
                                        wand.set_time_last_spell(System.currentTimeMillis());
                                        wand.set_time_specific_spell(System.currentTimeMillis(), spell);

                                        time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                        LivingEntity t = (LivingEntity) target;
                                        t.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (duration * 20), 2));
                                        t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, (int) (duration * 20), 2));
                                        return;
                                    }
                                    // Reached when no living target was found.
                                    return;
                                }
                                else{
                                    // There is no return here, so the loop goes on to any further
                                    // wand whose lore also matches.
                                    sendCoolDownMessageSpell(p,wand,spell_cooldown,spell,alias);
                                }
                            }
                        } else {
                            //If wand isn't casting or if wand isn't ever cast (0 value)
                            if (!time_stamps.containsKey(p.getUniqueId())) {
                                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                return;
                            }

                            if (time_stamps.containsKey(p.getUniqueId())) {
                                if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                                    time_stamps.remove(p.getUniqueId());
                                    sendCoolDownMessage(p,wand,cooldown);
                                }

                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    //--Evanesco--
    @EventHandler
    void evanesco(PlayerInteractEvent event){
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Evanesco.Cooldown");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");

        // Given in seconds and turned into ticks when the effect is applied.
        double duration = plugin.getConfig().getDouble("Settings.Evanesco.Duration");
        boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");

        if (event.getItem() == null) {
            return;
        }
        Player p = event.getPlayer();
        if (!p.hasPermission("potterwand.use")) { //Only players with permission may cast
            return;
        }
        if ((event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK))&&event.getItem().getType() == Material.STICK){ //Left click air or block
            if (!Wand.wand_list.isEmpty()) { //Wand list not empty
                for (Wand wand : Wand.wand_list) {

                    if(wand.loreMatches(event.getItem().getItemMeta().getLore())){ //If there is a lore match

                        if (wand.isOwner(p) && wand.can_cast(cooldown)) { //If player is owner and casting cool down expired
                            String spell = wand.get_selected_spell();
                            String alias = wand.get_selected_alias(); //Shorthand
                            if(spell.equalsIgnoreCase("Evanesco")){
                                // Needs no target, so every cast with both cooldowns expired
                                // succeeds.
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                        if (cast_msg) {
                                            p.sendMessage(ChatColor.ITALIC + alias + "!");
                                        }
                                        if(sounds) {
                                            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                        }
                                        if(other_msg) {
                                            // Shown only when other messages are enabled,
                                            // separately from the cast message.
                                            p.sendMessage(ChatColor.ITALIC + "You have vanished!");
                                        }
                                        wand.set_time_last_spell(System.currentTimeMillis());
                                        wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                        time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                        // Amplifier 0 is effect level I. A duration of 7.5 s gives
                                        // 150 ticks.
                                        p.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, (int) (duration*20), 0));
                                        return;
                                }
                                else{
                                    sendCoolDownMessageSpell(p,wand,spell_cooldown,spell,alias);
                                }
                            }
                        } else {
                            //If wand isn't casting or if wand isn't ever cast (0 value)
                            if (!time_stamps.containsKey(p.getUniqueId())) {
                                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                return;
                            }

                            if (time_stamps.containsKey(p.getUniqueId())) {
                                if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                                    time_stamps.remove(p.getUniqueId());
                                    sendCoolDownMessage(p,wand,cooldown);
                                }

                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    //--Arania Exumai--
    @EventHandler
    void arania_exumai(PlayerInteractEvent event){
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Arania Exumai.Cooldown");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");

        // In health points, where 1.0 is half a heart.
        double damage = plugin.getConfig().getDouble("Settings.Arania Exumai.Damage");

        if (event.getItem() == null) {
            return;
        }
        Player p = event.getPlayer();
        if (!p.hasPermission("potterwand.use")) { //Only players with permission may cast
            return;
        }
        if ((event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK))&&event.getItem().getType() == Material.STICK){ //Left click air or block
            if (!Wand.wand_list.isEmpty()) { //Wand list not empty
                for (Wand wand : Wand.wand_list) {

                    if(wand.loreMatches(event.getItem().getItemMeta().getLore())){ //If there is a lore match

                        if (wand.isOwner(p) && wand.can_cast(cooldown)) { //If player is owner and casting cool down expired
                            String spell = wand.get_selected_spell();
                            String alias = wand.get_selected_alias(); //Shorthand
                            if(spell.equalsIgnoreCase("Arania Exumai")){
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                    Entity target = getNearestEntityInSight(p, range, Color.BLUE, protego_players, plugin);

                                    if (target instanceof Player) {
                                        if (cast_msg) {
                                            p.sendMessage(ChatColor.ITALIC + alias + "!");
                                        }
                                        if(sounds) {
                                            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                        }
                                        wand.set_time_last_spell(System.currentTimeMillis());
                                        wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                        time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                        Player t = (Player) target;
                                        // Passing the caster as the source makes the hit count as
                                        // the caster's attack.
                                        t.damage(damage, p);
                                        return;
                                    } else if (target instanceof LivingEntity) {
                                        // Spiders die outright whatever the configured damage.
                                        // Cave spiders are included, since their type extends
                                        // Spider.
                                        if(target instanceof Spider) {
                                            Spider t = (Spider) target;
                                            t.setHealth(0);
                                        }
                                        else {
                                            // Every other mob takes only the configured damage.
                                            LivingEntity t = (LivingEntity) target;
                                            t.damage(damage, p);
                                        }
                                        if (cast_msg) {
                                            p.sendMessage(ChatColor.ITALIC + alias + "!");
                                        }
                                        if (sounds) {
                                            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                        }
                                        wand.set_time_last_spell(System.currentTimeMillis());
                                        wand.set_time_specific_spell(System.currentTimeMillis(), spell);

                                        time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                        return;
                                    }
                                    // Reached when no living target was found.
                                    return;
                                }
                                else{
                                    sendCoolDownMessageSpell(p,wand,spell_cooldown,spell,alias);
                                }
                            }
                        } else {
                            //If wand isn't casting or if wand isn't ever cast (0 value)
                            if (!time_stamps.containsKey(p.getUniqueId())) {
                                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                return;
                            }

                            if (time_stamps.containsKey(p.getUniqueId())) {
                                if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                                    time_stamps.remove(p.getUniqueId());
                                    sendCoolDownMessage(p,wand,cooldown);
                                }

                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }


    //--Defodio--
    @EventHandler
    void defodio(PlayerInteractEvent event){
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Defodio.Cooldown");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");

        // Half the width of the cube broken around the hit block.
        int radius = plugin.getConfig().getInt("Settings.Defodio.Radius");

        if (event.getItem() == null) {
            return;
        }
        Player p = event.getPlayer();
        if (!p.hasPermission("potterwand.use")) { //Only players with permission may cast
            return;
        }
        if ((event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK))&&event.getItem().getType() == Material.STICK){ //Left click air or block
            if (!Wand.wand_list.isEmpty()) { //Wand list not empty
                for (Wand wand : Wand.wand_list) {

                    if(wand.loreMatches(event.getItem().getItemMeta().getLore())){ //If there is a lore match

                        if (wand.isOwner(p) && wand.can_cast(cooldown)) { //If player is owner and casting cool down expired
                            String spell = wand.get_selected_spell();
                            String alias = wand.get_selected_alias(); //Shorthand

                            if(spell.equalsIgnoreCase("Defodio")){
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                    for (Block b : p.getLineOfSight(null, range)) {
                                        // The first non-air block on the sight line is the target.
                                        // If none lies within range, nothing is broken and no
                                        // cooldown starts.
                                        if(b.getType()!=Material.AIR) {
                                            // Breaks a (2r+1)³ cube centred on the hit block. A
                                            // radius of 1 gives 27 blocks, 2 gives 125, and 0 only
                                            // the hit block. A negative radius breaks nothing, yet
                                            // the cast still counts and starts both cooldowns.
                                            for (int x = -radius; x <= radius; x++)
                                                for (int y = -radius; y <= radius; y++)
                                                    for (int z = -radius; z <= radius; z++) {
                                                        Location b_block = b.getLocation().add(x, y, z);
                                                        // Drops items as if mined. Air blocks in the cube
                                                        // stay as they are.
                                                        p.getWorld().getBlockAt(b_block).breakNaturally();
                                                    }
                                            if (cast_msg) {
                                                p.sendMessage(ChatColor.ITALIC + alias + "!");
                                            }
                                            if (sounds) {
                                                p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                            }
                                            wand.set_time_last_spell(System.currentTimeMillis());
                                            wand.set_time_specific_spell(System.currentTimeMillis(), spell);

                                            time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                            // Drawn after the blocks are gone, from the hit
                                            // block's corner to the caster's eyes.
                                            drawParticleLine(b.getLocation(), p.getEyeLocation(), Color.GRAY);
                                            return;
                                        }
                                    }
                                    // Reached when the sight line holds only air within range.
                                    return;
                                }
                                else{
                                    sendCoolDownMessageSpell(p,wand,spell_cooldown,spell,alias);
                                }
                            }
                        } else {
                            //If wand isn't casting or if wand isn't ever cast (0 value)
                            if (!time_stamps.containsKey(p.getUniqueId())) {
                                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                return;
                            }

                            if (time_stamps.containsKey(p.getUniqueId())) {
                                if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                                    time_stamps.remove(p.getUniqueId());
                                    sendCoolDownMessage(p,wand,cooldown);
                                }

                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }




    //--Sonorus--
    @EventHandler
    void sonorus(PlayerInteractEvent event){
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Sonorus.Cooldown");
        // Whole seconds. Multiplying by 20L gives a long tick delay, so 10 gives 200 ticks.
        int duration = plugin.getConfig().getInt("Settings.Sonorus.Duration");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");

        if (event.getItem() == null) {
            return;
        }
        Player p = event.getPlayer();
        if (!p.hasPermission("potterwand.use")) { //Only players with permission may cast
            return;
        }
        if ((event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK))&&event.getItem().getType() == Material.STICK){ //Left click air or block
            if (!Wand.wand_list.isEmpty()) { //Wand list not empty
                for (Wand wand : Wand.wand_list) {

                    if(wand.loreMatches(event.getItem().getItemMeta().getLore())){ //If there is a lore match

                        if (wand.isOwner(p) && wand.can_cast(cooldown)) { //If player is owner and casting cool down expired
                            String spell = wand.get_selected_spell();
                            String alias = wand.get_selected_alias(); //Shorthand

                            if(spell.equalsIgnoreCase("Sonorus")){
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                    sonorus_players.add(p.getDisplayName());
                                    // Runs on the main server thread once the delay has passed.
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                        @Override
                                        public void run() {
                                            // remove drops only the first matching copy of the
                                            // name.
                                            if (sonorus_players.contains(p.getDisplayName())) {
                                                sonorus_players.remove(p.getDisplayName());
                                            }
                                        }
                                    }, duration*20L);
                                    if (cast_msg) {
                                        p.sendMessage(ChatColor.ITALIC + alias + "!");
                                    }
                                    if(sounds) {
                                        p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                    }
                                    wand.set_time_last_spell(System.currentTimeMillis());
                                    wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                    return;
                                }
                                else{
                                    // There is no return here, so the loop goes on to any further
                                    // wand whose lore also matches.
                                    sendCoolDownMessageSpell(p,wand,spell_cooldown,spell,alias);
                                }
                            }
                        } else {
                            //If wand isn't casting or if wand isn't ever cast (0 value)
                            if (!time_stamps.containsKey(p.getUniqueId())) {
                                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                return;
                            }

                            if (time_stamps.containsKey(p.getUniqueId())) {
                                if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
                                    time_stamps.remove(p.getUniqueId());
                                    sendCoolDownMessage(p,wand,cooldown);
                                }

                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }

}

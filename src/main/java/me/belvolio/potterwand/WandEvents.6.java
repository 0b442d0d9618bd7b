package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Each handler receives every PlayerInteractEvent. It acts only for a left click with a STICK
 * whose lore matches a registered wand and whose selected spell equals its own name, ignoring
 * case.
 */
public class WandEvents implements Listener{

	private Main plugin;
	
	/**
	 * Holds the time in milliseconds of each player's last cast or blocked click, keyed by UUID.
	 * It is used only to space out cooldown messages.
	 */
	HashMap<UUID, Long> time_stamps = new HashMap<UUID, Long>();
    ArrayList<String> protego_players = new ArrayList<String>();
	
	@EventHandler
	void wingardium_leviosa(PlayerInteractEvent event) {
		// Config values are read on every event, so changed settings apply to the next click.
		final boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Wingardium Leviosa.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Wingardium Leviosa.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
	
		// The item is null for an empty hand. The check must run before getType and getItemMeta
		// are called on it.
		if(event.getItem() == null) return;
	    Player p = event.getPlayer();
	    if(!p.hasPermission("potterwand.use")) { return; }
	    // If player left clicks with stick
	    if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
	    	for(int i = 0; i < Wand.wand_list.size(); i++) {
	    		Wand wand = Wand.wand_list.get(i);
	    		// If there is a matching wand in list
		    	if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
		    		// If the player is owner of the wand and can cast
		    		if(wand.isOwner(p) && wand.can_cast(cooldown)) {
		    			String spell = wand.get_selected_spell();	
		    			String alias = wand.get_selected_alias();
		    			// Spells other than this one fall through without a return, so the loop
		    			// carries on with later wands.
		    			if(spell.equalsIgnoreCase("Wingardium Leviosa")) {
		    				if(wand.can_cast_spell(spell_cooldown, spell)) {
		    					Entity target = WandEvents.getNearestEntityInSight(p, range, Color.WHITE, protego_players, plugin);
		    					// if the target is a player
		    					if(target instanceof Player) {
		    						if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    							 p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 // The wand's general and per-spell timers are set together.
		    						 // Later clicks are checked against both can_cast and
		    						 // can_cast_spell.
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
			    					 Player t = (Player) target;
			    					 // The duration is converted from seconds to ticks, for
			    					 // example 3.0 gives 60. Amplifier 0 is Levitation I.
			    					 t.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, (int) (duration*20), 0));
		    					}
		    					else if(target instanceof LivingEntity) {
		    						 if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    						 	p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis());  
			    					 LivingEntity t = (LivingEntity) target;
			    					 t.addPotionEffect(new PotionEffect(PotionEffectType.LEVITATION, (int) (duration*20), 0));
			    					 return;
		    					}
		    					else { return; }
		    				}
		    				else {
		    					 // Only the per-spell cooldown failed here. The wand-wide cooldown
		    					 // passed.
		    					 sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
		    				}
		    			}		 				 				
		    		}
		    		else if(!time_stamps.containsKey(p.getUniqueId())) {
		    			time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
		    			return;
		    		}
		    			
		    		else {
		    			// A blocked click more than 200 ms after the stored stamp clears the stamp
		    			// and sends the cooldown message. The next blocked click then stores a new
		    			// stamp silently. A successful cast also stores a stamp, so a blocked
		    			// click within 200 ms of a cast gives no message.
		    			if(time_stamps.containsKey(p.getUniqueId())) {
		    				long millis_since_last_cast = System.currentTimeMillis() - time_stamps.get(p.getUniqueId());
			    			if(millis_since_last_cast > 200) {
			    				time_stamps.remove(p.getUniqueId());
			    				sendCoolDownMessage(p, wand, cooldown);
			    			}
		    			}
		    			return;
		    		}
		    	}
		    }
	   }
	    
	
	}
	
	

	
	@EventHandler
	void glacius(PlayerInteractEvent event) {
		// Takes the first two characters of the second dot-separated field of the Bukkit version,
		// so a string like "1.16.5-R0.1-SNAPSHOT" gives "16" and "1.12.2-R0.1-SNAPSHOT" gives
		// "12". The number v then chooses between the pre-1.13 and post-1.13 block handling.
		String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0, 2);
		int v = Integer.parseInt(version);
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Glacius.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Glacius.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		int radius = plugin.getConfig().getInt("Settings.Glacius.Radius");
	
		if(event.getItem() == null) return;
	    Player p = event.getPlayer();
	    if(!p.hasPermission("potterwand.use")) { return; }
	    // If player left clicks with stick
	    if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
	    	for(int i = 0; i < Wand.wand_list.size(); i++) {
	    		Wand wand = Wand.wand_list.get(i);
	    		// If there is a matching wand in list
		    	if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
		    		// If the player is owner of the wand and can cast
		    		if(wand.isOwner(p) && wand.can_cast(cooldown)) {
		    			String spell = wand.get_selected_spell();	
		    			String alias = wand.get_selected_alias();
		    			if(spell.equalsIgnoreCase("Glacius")) {
		    				if(wand.can_cast_spell(spell_cooldown, spell)) {
		    					Entity target = WandEvents.getNearestEntityInSight(p, range, Color.AQUA, protego_players, plugin);
		    					final HashMap<Block, Material> replace_blocks = new HashMap<Block, Material>();
		    					// if the target is a player
		    					if(target instanceof Player) {
		    						if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    							 p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
			    					 Player t = (Player) target;
			    					 // The cube is centred on the target's location at the moment
			    					 // of the cast. It does not follow the target if it moves.
			    					 for(int x = -radius; x <= radius; x++) {
			    						 for(int y = -radius; y <= radius; y++) {
			    							 for(int z = -radius; z <= radius; z++) {
			    								 Location place_ice = t.getLocation().add(x,y,z);
			    								// Block.isPassable only exists from 1.13, so only
			    								// those versions skip solid blocks. On older
			    								// versions every shell block is turned to ice, solid
			    								// ones included.
			    								if(v >= 13) { // only passable blocks are replaced
			    									// The test on the absolute offsets keeps only the
			    									// surface of the cube. For radius 2 that is 5x5x5 =
			    									// 125 positions minus the 3x3x3 = 27 inside, which
			    									// gives 98 blocks. A radius of 0 turns the single
			    									// block at the target's feet into ice. A negative
			    									// radius turns nothing.
			    									if(t.getWorld().getBlockAt(place_ice).isPassable() 
			    			    								&& (Math.abs(x) == radius ||  Math.abs(y) == radius 
			    			    								|| Math.abs(z) == radius)) 
			    			    					 {
			    			    						 // The old Material must be recorded before setType
			    			    						 // overwrites it, or the restore task cannot put it
			    			    						 // back. Only the type is kept, so the restore
			    			    						 // returns the type alone.
			    			    						 replace_blocks.put(t.getWorld().getBlockAt(place_ice), 
			    			    								 t.getWorld().getBlockAt(place_ice).getType());
			    			    						 t.getWorld().getBlockAt(place_ice).setType(Material.ICE);
			    			    					 }
			    								} else {
			    									if(Math.abs(x) == radius ||  Math.abs(y) == radius 
				    								|| Math.abs(z) == radius) 
				    			    				{
				    			    					 replace_blocks.put(t.getWorld().getBlockAt(place_ice), 
				    			    								 t.getWorld().getBlockAt(place_ice).getType());
				    			    					 t.getWorld().getBlockAt(place_ice).setType(Material.ICE);
				    			    				}
			    								}
			    								
			    							 }
			    						 }
			    					 }
		    					}
		    					else if(target instanceof LivingEntity) {
		    						 if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    						 	p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis());  
			    					 LivingEntity t = (LivingEntity) target;
			    					 for(int x = -radius; x <= radius; x++) {
			    						 for(int y = -radius; y <= radius; y++) {
			    							 for(int z = -radius; z <= radius; z++) {
			    								 Location place_ice = t.getLocation().add(x,y,z);
			    								if(v >= 13) {
			    									if(t.getWorld().getBlockAt(place_ice).isPassable() 
			    			    								&& (Math.abs(x) == radius ||  Math.abs(y) == radius 
			    			    								|| Math.abs(z) == radius)) 
			    			    					 {
			    			    						 replace_blocks.put(t.getWorld().getBlockAt(place_ice), 
			    			    								 t.getWorld().getBlockAt(place_ice).getType());
			    			    						 t.getWorld().getBlockAt(place_ice).setType(Material.ICE);
			    			    					 }
			    								} else {
			    									if(Math.abs(x) == radius ||  Math.abs(y) == radius 
				    								|| Math.abs(z) == radius) 
				    			    				{
				    			    					 replace_blocks.put(t.getWorld().getBlockAt(place_ice), 
				    			    								 t.getWorld().getBlockAt(place_ice).getType());
				    			    					 t.getWorld().getBlockAt(place_ice).setType(Material.ICE);
				    			    				}
			    								}
			    								
			    							 }
			    						 }
			    					 }
		    					}
		    					else { return; }
		    					// This is reached only after one of the two entity branches,
		    					// because a missing or non-living target returns above. On 1.13+
		    					// with no passable shell blocks the map is empty and the task
		    					// restores nothing.
		    					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		    						public void run() {
		    							for(Map.Entry<Block, Material> b : replace_blocks.entrySet()) {
		    								Block rb = b.getKey();
		    								Material rm = b.getValue();
		    								rb.setType(rm);
		    							}
		    						}
		    					}, (long) (duration*20));
		    				}
		    				else {
		    					 sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
		    				}
		    			}		 				 				
		    		}
		    		else if(!time_stamps.containsKey(p.getUniqueId())) {
		    			time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
		    			return;
		    		}
		    			
		    		else {
		    			if(time_stamps.containsKey(p.getUniqueId())) {
		    				long millis_since_last_cast = System.currentTimeMillis() - time_stamps.get(p.getUniqueId());
			    			if(millis_since_last_cast > 200) {
			    				time_stamps.remove(p.getUniqueId());
			    				sendCoolDownMessage(p, wand, cooldown);
			    			}
		    			}
		    			return;
		    		}
		    	}
		    }
	   }
	}
	
	
	@EventHandler
	void surgito(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Surgito.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		
		
	
		if(event.getItem() == null) return;
	    Player p = event.getPlayer();
	    if(!p.hasPermission("potterwand.use")) { return; }
	    // If player left clicks with stick
	    if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
	    	for(int i = 0; i < Wand.wand_list.size(); i++) {
	    		Wand wand = Wand.wand_list.get(i);
	    		// If there is a matching wand in list
		    	if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
		    		// If the player is owner of the wand and can cast
		    		if(wand.isOwner(p) && wand.can_cast(cooldown)) {
		    			String spell = wand.get_selected_spell();	
		    			String alias = wand.get_selected_alias();
		    			if(spell.equalsIgnoreCase("Surgito")) {
		    				if(wand.can_cast_spell(spell_cooldown, spell)) {
		    					Entity target = WandEvents.getNearestEntityInSight(p, range, Color.GRAY, protego_players, plugin);
		    					// if the target is a player
		    					if(target instanceof Player) {
		    						if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    							 p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
			    					 Player t = (Player) target;
			    					 // Every active effect is removed, good ones as well as bad.
			    					 for(PotionEffect effect : t.getActivePotionEffects()) {
			    						 t.removePotionEffect(effect.getType());
			    					 }
			    					 if(other_msg) {
			    						 t.sendMessage(ChatColor.GREEN + "Your potion effects have been removed by " + ChatColor.BOLD + p.getDisplayName() + "'s " + ChatColor.GREEN + alias + " charm!");
			    					 }
			    					
		    					}
		    					else if(target instanceof LivingEntity) {
		    						 if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    						 	p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis());  
			    					 LivingEntity t = (LivingEntity) target;
			    					 for(PotionEffect effect : t.getActivePotionEffects()) {
			    						 t.removePotionEffect(effect.getType());
			    					 }
			    					
		    					}
		    					else {
		    						if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    						 	p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis());  
			    					 
			    					 for(PotionEffect effect : p.getActivePotionEffects()) {
			    						p.removePotionEffect(effect.getType());
			    					 }
			    					 if(other_msg) {
			    						 p.sendMessage(ChatColor.GREEN + "You have cleansed yourself of all potion effects!");
			    					 }
		    					}
		    				}
		    				else {
		    					 sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
		    				}
		    			}		 				 				
		    		}
		    		else if(!time_stamps.containsKey(p.getUniqueId())) {
		    			time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
		    			return;
		    		}
		    			
		    		else {
		    			if(time_stamps.containsKey(p.getUniqueId())) {
		    				long millis_since_last_cast = System.currentTimeMillis() - time_stamps.get(p.getUniqueId());
			    			if(millis_since_last_cast > 200) {
			    				time_stamps.remove(p.getUniqueId());
			    				sendCoolDownMessage(p, wand, cooldown);
			    			}
		    			}
		    			return;
		    		}
		    	}
		    }
	   }
	    
	

	}
	
	@EventHandler 
	void melofors(PlayerInteractEvent event) {
		// Numerical version
		String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0, 2);
		int v = Integer.parseInt(version);
		
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Melofors.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		
	
		if(event.getItem() == null) return;
	    Player p = event.getPlayer();
	    if(!p.hasPermission("potterwand.use")) { return; }
	    // If player left clicks with stick
	    if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
	    	for(int i = 0; i < Wand.wand_list.size(); i++) {
	    		Wand wand = Wand.wand_list.get(i);
	    		// If there is a matching wand in list
		    	if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
		    		// If the player is owner of the wand and can cast
		    		if(wand.isOwner(p) && wand.can_cast(cooldown)) {
		    			String spell = wand.get_selected_spell();	
		    			String alias = wand.get_selected_alias();
		    			if(spell.equalsIgnoreCase("Melofors")) {
		    				if(wand.can_cast_spell(spell_cooldown, spell)) {
		    					Entity target = WandEvents.getNearestEntityInSight(p, range, Color.ORANGE, protego_players, plugin);
		    					// if the target is a player
		    					if(target instanceof Player && v <= 12) {
		    						 if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    							 p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
			    					 Player t = (Player) target;
			    					 ItemStack helm = t.getEquipment().getHelmet();
		    						 // The current helmet is moved into the inventory before the
		    						 // pumpkin takes its slot, so it is not simply overwritten.
		    						 if(helm != null) {
		    							 t.getInventory().addItem(helm);
		    						 }
		    						 t.getEquipment().setHelmet(new ItemStack(Material.PUMPKIN));
		    						 if(other_msg) {
		    							 t.sendMessage(ChatColor.GREEN + "A pumpkin has appeared on your head!");
		    						 }
			    					 return;

		    					}
		    					else if(target instanceof Player) {
		    						 if(cast_msg) {
				    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
				    	    		}
		    						 if(sounds) {
		    							 p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
		    						 }
		    						 wand.set_time_last_spell(System.currentTimeMillis());
			    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
				    	    		Player t = (Player) target;
				    	    		ItemStack helm = t.getEquipment().getHelmet();
				    	    		if(helm != null) {
				    	    			t.getInventory().addItem(helm);
				    	    		}
				    	    		// CARVED_PUMPKIN is the wearable pumpkin from 1.13 onward.
				    	    		// Versions 12 and below use PUMPKIN, as in the branch above.
				    	    		t.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
				    	    		if(other_msg) {
				    	    			t.sendMessage(ChatColor.GREEN + "A pumpkin has appeared on your head!");
				    	    		}
		    						
		    					} 
		    					else if(target instanceof LivingEntity) {
		    						// On 12 and below, zombies and skeletons get a plain PUMPKIN.
		    						if(v <= 12) {
		    							LivingEntity t = (LivingEntity) target;
		    						
			    						 if(cast_msg) {
					    	    			p.sendMessage(ChatColor.ITALIC + alias + "!");
					    	    		}
			    						 if(sounds) {
			    							 p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
			    						 }
			    						 wand.set_time_last_spell(System.currentTimeMillis());
				    	 				 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
				    					 time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
		    				
				    					 if(t instanceof Zombie || t instanceof Skeleton) {
		    				 				t.getEquipment().setHelmet(new ItemStack(Material.PUMPKIN));
		    				 				return;
				    					 } 
		    						}
				    				LivingEntity t = (LivingEntity) target;
				    				 if(cast_msg) {
		    			    			p.sendMessage(ChatColor.ITALIC + alias + "!");
		    			    		}
				    				 if(sounds) {
				    					 p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6F, 10);
				    				 }
				    				 // Both cooldowns are charged even when the entity is neither
				    				 // a zombie nor a skeleton and gets no pumpkin.
				    				 wand.set_time_last_spell(System.currentTimeMillis());
		    	 					 wand.set_time_specific_spell(System.currentTimeMillis(), spell);
				    				 time_stamps.put(p.getUniqueId(), System.currentTimeMillis());  
		    				 		
				    				 if(t instanceof Zombie || t instanceof Skeleton) {
				    					 t.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
		    				 		}
			    					
		    					}
		    					
		    				}
		    				else {
		    					 sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
		    				}
		    			}		 				 				
		    		}
		    		else if(!time_stamps.containsKey(p.getUniqueId())) {
		    			time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
		    			return;
		    		}
		    			
		    		else {
		    			if(time_stamps.containsKey(p.getUniqueId())) {
		    				long millis_since_last_cast = System.currentTimeMillis() - time_stamps.get(p.getUniqueId());
			    			if(millis_since_last_cast > 200) {
			    				time_stamps.remove(p.getUniqueId());
			    				sendCoolDownMessage(p, wand, cooldown);
			    			}
		    			}
		    			return;
		    		}
		    	}
		    }
	   }
	    
	

	}
	
	
	
	
	
	
}

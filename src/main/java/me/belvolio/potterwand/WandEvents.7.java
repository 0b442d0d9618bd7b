package me.belvolio.potterwand;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Listeners that cast wand spells when a player left-clicks with a wand.
 */
public class WandEvents implements Listener {
	private Main plugin;
	/**
	 * Last cast or click time per player, in epoch milliseconds. All five handlers share this map
	 * and all run for the same click. So when the wand cannot be cast, the first handler to run
	 * records the click and the rest see a stamp under 200 ms old and stay silent, giving at most
	 * one cooldown message per click.
	 */
	HashMap<UUID, Long> time_stamps = new HashMap<>();

  /**
   * Each handler receives every interact event and acts only when the wand's selected spell
   * matches its own name, compared ignoring case.
   */
  @EventHandler
	void avis(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Avis.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		int count = plugin.getConfig().getInt("Settings.Avis.Count");
		
		// An empty hand yields a null item. This return keeps getType() below from being called on
		// null.
		if(event.getItem() == null) return;
		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) {
			return;
		}
		
		if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK))
			&& event.getItem().getType().equals(Material.STICK)) {
			
			if(Wand.wand_list.isEmpty()) return;
			for(Wand wand : Wand.wand_list) {
				if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
					// Failing either ownership or the shared wand cooldown sends the click to the
					// throttled cooldown message below, not to a silent return.
					if(wand.isOwner(p) && wand.can_cast(cooldown)) {
						
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();
						
						if(spell.equalsIgnoreCase("Avis")) {
							// The per-spell cooldown is checked separately from the shared wand
							// cooldown already passed above.
							if(wand.can_cast_spell(spell_cooldown, spell)) {
								if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
								if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
								
								// Both the shared wand timer and this spell's own timer are
								// stamped, so the cast counts against both cooldowns.
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								// Stamping here as well means a click within 200 ms after a
								// successful cast falls into the throttle and stays silent.
								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								
								// A count of zero or less spawns nothing, but the cast is still
								// stamped.
								for(int i = 0; i < count; i++) {
									Random gen = new Random();
									// Spreads chickens uniformly over [-2, 2) blocks on x and z.
									// For example, nextDouble 0.75 gives -2 + 4 * 0.75 = 1.0.
									double rx = -2.0 + (2.0 - -2.0) * gen.nextDouble();
									double rz = -2.0 + (2.0 - -2.0) * gen.nextDouble();
									
									LivingEntity chicken = (LivingEntity) p.getWorld().spawnEntity(p.getLocation().add(rx, 1.0d, rz), EntityType.CHICKEN);
									// The raw look direction is a unit vector, so each chicken is
									// pushed at one block per tick.
									chicken.setVelocity(p.getLocation().getDirection());
								}
								
							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
						}
					} else if(!time_stamps.containsKey(p.getUniqueId())) {
						// The first refused click only starts the throttle window and sends
						// nothing. A later click is needed before any cooldown message appears.
						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					} else if(time_stamps.containsKey(p.getUniqueId())) {
						// A stamp older than 200 ms is removed before the message is sent. The
						// next handler to run then re-records it, so quick repeated clicks inside
						// 200 ms never produce a message.
						if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
							time_stamps.remove(p.getUniqueId());
							sendCoolDownMessage(p, wand, cooldown);
						}
						return;
					}
				}
			}
		}
	}
	
    @EventHandler
    void homenum_revilio(PlayerInteractEvent event) {
    	boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
    	int cooldown = plugin.getConfig().getInt("Wand Cooldown");
    	int spell_cooldown = plugin.getConfig().getInt("Settings.Homenum Revilio.Cooldown");
    	boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
    	boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
    	double max_dist = plugin.getConfig().getDouble("Settings.Homenum Revilio.Radius");
    	double duration = plugin.getConfig().getDouble("Settings.Homenum Revilio.Duration");
    	
  		if(event.getItem() == null) return;
  		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) {
			return;
		}
		
  		if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
  			
  			if(Wand.wand_list.isEmpty()) return;
  			for(Wand wand : Wand.wand_list) {
  				if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
  					if(wand.isOwner(p) && wand.can_cast(cooldown)) {
  						
  						String spell = wand.get_selected_spell();
  						String alias = wand.get_selected_alias();
  						
  						if(spell.equalsIgnoreCase("Homenum Revilio")) {
  							if(wand.can_cast_spell(spell_cooldown, spell)) {
          						// The search area is a box extending max_dist on each axis, not a
          						// sphere, and it excludes the caster.
          						List<Entity> nearby = p.getNearbyEntities(max_dist, max_dist, max_dist);
          						if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
          						if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
          						
          						wand.set_time_last_spell(System.currentTimeMillis());
          						wand.set_time_specific_spell(System.currentTimeMillis(), spell);
          						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
          						
          						for(Entity o1 : nearby) {
          							if(o1 instanceof Player) {
          								Player target = (Player) o1;
          								// The duration is in seconds, converted to ticks at 20 per
          								// second. For example, 5.5 gives 110 ticks. Amplifier 1 is
          								// the second level.
          								target.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, (int) (20*duration), 1));
          								// Only players get a notice. Other living entities just
          								// glow, and non-living entities are skipped.
          								if(other_msg) target.sendMessage(ChatColor.RED + "You have been spotted by " + ChatColor.BOLD + p.getDisplayName() + "'s " + ChatColor.RED + alias + " spell!");
          							} else if(o1 instanceof LivingEntity) {
          								LivingEntity target = (LivingEntity) o1;
          								target.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, (int) (20*duration), 1));
          							}
          						}
  							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
  						}
  					} else if(!time_stamps.containsKey(p.getUniqueId())) {
						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					} else if(time_stamps.containsKey(p.getUniqueId())) {
						if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
							time_stamps.remove(p.getUniqueId());
							sendCoolDownMessage(p, wand, cooldown);
						}
						return;
					}
  				}
  			}
  		}
    }
    
    @EventHandler
    void confringo(PlayerInteractEvent event) {
    	boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
    	int cooldown = plugin.getConfig().getInt("Wand Cooldown");
    	int spell_cooldown = plugin.getConfig().getInt("Settings.Confringo.Cooldown");
    	boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
    	double speed = plugin.getConfig().getDouble("Settings.Confringo.Speed");
    	// The key must match the config file spelling exactly, otherwise getBoolean returns false.
    	boolean incendiary = plugin.getConfig().getBoolean("Settings.Confringo.Incindiary");
    	
    	if(event.getItem() == null) return;
    	Player p = event.getPlayer();
    	
		if(!p.hasPermission("potterwand.use")) {
			return;
		}
		
    	if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
  			
  			if(Wand.wand_list.isEmpty()) return;
  			for(Wand wand : Wand.wand_list) {
  				if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
  					if(wand.isOwner(p) && wand.can_cast(cooldown)) {
  						
  						String spell = wand.get_selected_spell();
  						String alias = wand.get_selected_alias();
  						
  						if(spell.equalsIgnoreCase("Confringo")) {
  							if(wand.can_cast_spell(spell_cooldown, spell)) {
		    					if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
		    					if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
		    					
		    					wand.set_time_last_spell(System.currentTimeMillis());
		    					wand.set_time_specific_spell(System.currentTimeMillis(), spell);
		    					time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
		    					
		    					// Spawns one block above the feet so the fireball does not start
		    					// inside the ground.
		    					Fireball f = (Fireball) p.getWorld().spawnEntity(p.getLocation().add(0.0d, 1.0d, 0.0d), EntityType.FIREBALL);
		    					// The look direction is scaled by speed, so speed 2 moves two
		    					// blocks per tick.
		    					f.setVelocity(p.getLocation().getDirection().multiply(speed));
		    					f.setIsIncendiary(incendiary);
		    					// The shooter is set so that hits and explosions are attributed to
		    					// the casting player.
		    					f.setShooter(p);
  							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
  						}
				   } else if(!time_stamps.containsKey(p.getUniqueId())) {
					time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
					return;
				   } else if(time_stamps.containsKey(p.getUniqueId())) {
					if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
						time_stamps.remove(p.getUniqueId());
						sendCoolDownMessage(p, wand, cooldown);
					}
					return;
				    }
  				}
		    }
    	}
    }
    
    @EventHandler
    void piscofors(PlayerInteractEvent event) {
		// Reads the minor version from the second dot-separated field, for example
		// "1.16.5-R0.1-SNAPSHOT" gives "16" and then 16. That field must hold at least two
		// characters or substring throws.
		String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0,2);
		int v = Integer.parseInt(version);
		
    	boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
    	int range = plugin.getConfig().getInt("Wand Range");
    	int cooldown = plugin.getConfig().getInt("Wand Cooldown");
    	int spell_cooldown = plugin.getConfig().getInt("Settings.Piscofors.Cooldown");
    	boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
    	
    	if(event.getItem() == null) return;
    	Player p = event.getPlayer();
    	
		if(!p.hasPermission("potterwand.use")) {
			return;
		}
		
    	if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
  			
  			if(Wand.wand_list.isEmpty()) return;
  			for(Wand wand : Wand.wand_list) {
  				if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
  					if(wand.isOwner(p) && wand.can_cast(cooldown)) {
  						
  						String spell = wand.get_selected_spell();
  						String alias = wand.get_selected_alias();
  						
  						if(spell.equalsIgnoreCase("Piscofors")) {
  							if(wand.can_cast_spell(spell_cooldown, spell)) {
      							// mobs
      							Entity target = getNearestMobInSight(p, range, Color.RED);
      							// items
      							Entity item_target = getNearestItemInSight(p, range, Color.RED);
      							
    	    						// A mob in sight takes priority over a dropped item. If
    	    						// neither is found, no timers are stamped, so the spell stays
    	    						// ready and no message is sent.
    	    						if(target != null) {
										// The cast requires the helper to hand back a living
										// entity.
										LivingEntity t = (LivingEntity) target;
										if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										
										// The location is captured before remove() so the
										// replacement appears where the target stood.
										Location tp = t.getLocation();
										t.remove();
										// Salmon entities and items are used from version 13 on.
										// Squid and ink sacs are used before that.
										if(v >= 13) p.getWorld().spawnEntity(tp, EntityType.SALMON);
										else p.getWorld().spawnEntity(tp, EntityType.SQUID);
										
									} else if(item_target != null) {
										Item t = (Item) item_target;
										if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
											
										Location tp = t.getLocation();
										t.remove();
										if(v >= 13) p.getWorld().dropItemNaturally(tp, new ItemStack(Material.SALMON));
										else p.getWorld().dropItemNaturally(tp, new ItemStack(Material.INK_SAC));
									}
  								} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
  						}
        					} else if(!time_stamps.containsKey(p.getUniqueId())) {
        						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
        						return;
        					} else if(time_stamps.containsKey(p.getUniqueId())) {
        						if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
        							time_stamps.remove(p.getUniqueId());
        							sendCoolDownMessage(p, wand, cooldown);
        						}
        						return;
        					}
				}
		}
		}
	}

    @EventHandler
    void impervius(PlayerInteractEvent event) {
    	String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0,2);
    	int v = Integer.parseInt(version);
    	
    	boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
    	int cooldown = plugin.getConfig().getInt("Wand Cooldown");
    	int spell_cooldown = plugin.getConfig().getInt("Settings.Impervius.Cooldown");
    	boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
    	int radius = plugin.getConfig().getInt("Settings.Impervius.Radius");
    	double duration = plugin.getConfig().getDouble("Settings.Impervius.Duration");
    	
    	if(event.getItem() == null) return;
    	Player p = event.getPlayer();
    	
		if(!p.hasPermission("potterwand.use")) {
			return;
		}
		
    	if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
  			
  			if(Wand.wand_list.isEmpty()) return;
  			for(Wand wand : Wand.wand_list) {
  				if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
  					if(wand.isOwner(p) && wand.can_cast(cooldown)) {
  						
  						String spell = wand.get_selected_spell();
  						String alias = wand.get_selected_alias();
  						
  						// A fresh map is made for each cast. Both scheduled tasks capture it: the
  						// repeating task fills it with each cleared block's original type, and the
  						// delayed task writes those types back.
  						HashMap<Block, Material> replace_blocks_impervius = new HashMap<Block, Material>();
  						if(spell.equalsIgnoreCase("Impervius")) {
  							if(wand.can_cast_spell(spell_cooldown, spell)) {
			      					if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
			      					if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
			      					
			      					wand.set_time_last_spell(System.currentTimeMillis());
			      					wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			      					time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
			      					
			      					// Every tick, clear water and water plants around the player and remember what was there
			      					Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			      						int i = 0;
			      						@Override
			      						public void run() {
			      							i++;
			      							// i counts ticks, so i / 20 is whole seconds elapsed
			      							// by integer division. Once it reaches the duration,
			      							// every later run returns at once without clearing
			      							// anything.
			      							if((i / 20) >= duration) return;
			      							// While the caster is dead, that tick clears nothing.
			      							if(p.isDead()) return;
			      							// Scans a cube of side 2 * radius + 1 centred on the
			      							// player. For example, radius 2 checks 125 positions
			      							// every tick.
			      							for(int x = -radius; x <= radius; ++x) {
			      								for(int y = -radius; y <= radius; ++y) {
			      									for(int z = -radius; z <= radius; ++z) {
			      										Location replace_loc = new Location(p.getWorld(), p.getLocation().getX() + x, p.getLocation().getY() + y, (int) p.getLocation().getZ() + z);
			      										// Seagrass and kelp materials are only checked from
			      										// version 13 on. Earlier versions clear plain water
			      										// only.
			      										if(v >= 13) {
			      											if(p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.WATER || p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.SEAGRASS || p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.KELP_PLANT || p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.TALL_SEAGRASS) {
			      												Block replace = p.getLocation().getWorld().getBlockAt(replace_loc);
			      												// The original type is recorded before the block
			      												// becomes air so it can be restored. Only water-type
			      												// blocks are cleared, so a block already turned to
			      												// air is not recorded again.
			      												replace_blocks_impervius.put(p.getWorld().getBlockAt(replace_loc), p.getWorld().getBlockAt(replace.getLocation()).getType());
			      												replace.setType(Material.AIR);
			      											}
			      										} else {
			      											if(p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.WATER) {
			      												Block replace = p.getLocation().getWorld().getBlockAt(replace_loc);
			      												replace_blocks_impervius.put(p.getWorld().getBlockAt(replace_loc), p.getWorld().getBlockAt(replace.getLocation()).getType());
			      												replace.setType(Material.AIR);
			      											}
			      										}
			      									}
			      								}
			      							}
			      						}
			      					}, 0L, 1L);
			      					// Restore the cleared blocks once the spell ends
			      					Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			      						@Override
			      						public void run() {
			      							for(Map.Entry<Block, Material> b : replace_blocks_impervius.entrySet()) {
			      								Block rb = b.getKey();
			      								Material rm = b.getValue();
			      								rb.setType(rm);
			      							}
			      						}
			      					}, ((long) duration) * 20L);
  							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
  						}
        					} else if(!time_stamps.containsKey(p.getUniqueId())) {
        						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
        						return;
        					} else if(time_stamps.containsKey(p.getUniqueId())) {
        						if(System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
        							time_stamps.remove(p.getUniqueId());
        							sendCoolDownMessage(p, wand, cooldown);
        						}
        						return;
        					}
				}
	        }
    	}
    }
}

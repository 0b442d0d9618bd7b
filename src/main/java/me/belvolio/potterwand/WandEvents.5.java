package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.util.Vector;

/**
 * Listens for wand left-clicks, with one handler per spell. Every handler receives the same click,
 * runs the same guards, and acts only when the wand's selected spell matches its own name. All the
 * per-player state shared between the handlers lives in this listener.
 */
public class WandEvents implements Listener{

	private Main plugin;
	
	/**
	 * Per-player time of the last cast, or of the first click that was blocked by the wand
	 * cooldown. It decides whether a blocked click shows the cooldown message.
	 */
	HashMap<UUID, Long> time_stamps = new HashMap<>();
	
	/**
	 * Display names of shielded players. A name is added once per Protego cast and removed by that
	 * cast's delayed task. This list is passed to the target lookup for Reducto and Sectumsempra.
	 */
	ArrayList<String> protego_players = new ArrayList<>();

	@EventHandler
	void periculum(PlayerInteractEvent event) {
		
		// Get spell settings
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		
		int spell_cooldown = plugin.getConfig().getInt("Settings.Periculum.Cooldown");
		
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		// Check an item is held
	
		if (event.getItem() == null) {
			return;
		}
		
		// Get player owner
		Player p = event.getPlayer();
		
		// Check perms
		if (p.hasPermission("potterwand.use") == false) {
			return;
		}	
		
		// Player left clicks whilst holding wand
		if (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if (event.getItem().getType().equals(Material.STICK)) {
				
				if (Wand.wand_list.isEmpty() == false) {
					for (Wand wand : Wand.wand_list ) {
							
						if (wand.loreMatches(event.getItem().getItemMeta().getLore()) == true) {
					
							// The shared wand cooldown covers every spell. The spell's own
							// cooldown is checked later. Either failure leaves this spell uncast.
							if (wand.isOwner(p) == true && wand.can_cast(cooldown) == true) { // Check other spell hasn't been cast right before this spell.
								
								String spell = wand.get_selected_spell();
								String alias = wand.get_selected_alias();
								
								if (spell.equalsIgnoreCase("Periculum")) {

									// A per-spell cooldown failure only sends a message and does
									// not return, so the loop goes on to the remaining wands.
									if (wand.can_cast_spell(spell_cooldown, spell)) {

										if (cast_msg) {
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										}
										
										if (sounds) {
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										}
										
										// The wand's two cast times and the player's stamp are all
										// set together. The stamp also keeps clicks in the next
										// 200 ms from showing a cooldown message.
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										
										Firework fw = (Firework) p.getWorld().spawn(p.getLocation(), Firework.class);
										
										FireworkMeta meta = fw.getFireworkMeta();
										
										// A red trail firework is spawned at the caster's feet
										// with power 1.
										FireworkEffect effect = FireworkEffect.builder().withColor(Color.RED).trail(true).withColor(Color.RED).build();
										
										meta.addEffect(effect);
										
										meta.setPower(1);
										
										fw.setFireworkMeta(meta);
										
										return;
									
									} else {
										
										sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);

									
									}
								
								}
								
							} else {
								
								// Check isn't a misced left click
	
								if (time_stamps.containsKey(p.getUniqueId()) == false) {
	
									// The first blocked click only records its time and shows
									// nothing.
									time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									
 								} else if (time_stamps.containsKey(p.getUniqueId()) == true) {
 									
 									// A later blocked click more than 200 ms after the stored time
 									// shows the message and clears the stamp. The handlers run one
 									// after another on the same click. The first one to pass this
 									// test removes the stamp, the next one puts a fresh stamp
 									// back, and the rest see a gap of about 0 ms. So one blocked
 									// click gives at most one message.
 									if ((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
 										
 										time_stamps.remove(p.getUniqueId());
										sendCoolDownMessage(p, wand, cooldown);										

 									}
 									
								}
								
								// A blocked click ends the handler without looking at the
								// remaining wands.
								return;
							}
						}
					}
				}
			}
		} 
		
	}
	
	@EventHandler
	void protego(PlayerInteractEvent event) {
		
		// The minor version is taken from the Bukkit version string. For example,
		// "1.16.5-R0.1-SNAPSHOT" splits on '.' and '-' to give "16".
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
		
		int vs = Integer.parseInt(version);

		// Get spell settings
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		
		int spell_cooldown = plugin.getConfig().getInt("Settings.Protego.Cooldown");
		
		double duration = plugin.getConfig().getDouble("Settings.Protego.Duration");
		
		boolean particles = plugin.getConfig().getBoolean("Settings.Protego.Particle effects enabled");
		
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		// Check an item is held
		
		if (event.getItem() == null) {
			return;
		}
		
		// Get player owner
		Player p = event.getPlayer();
		
		// Check perms
		if (p.hasPermission("potterwand.use") == false) {
			return;
		}	
		
		// Player left clicks whilst holding wand
		if (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if (event.getItem().getType().equals(Material.STICK)) {
				
				if (Wand.wand_list.isEmpty() == false) {
					for (Wand wand : Wand.wand_list ) {
							
						if (wand.loreMatches(event.getItem().getItemMeta().getLore()) == true) {
					
							if (wand.isOwner(p) == true && wand.can_cast(cooldown) == true) { // Check other spell hasn't been cast right before this spell.
								
								String spell = wand.get_selected_spell();
								String alias = wand.get_selected_alias();
								
								if (spell.equalsIgnoreCase("Protego")) {
								
									if (wand.can_cast_spell(spell_cooldown, spell)) {
									
										if (cast_msg) {
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										}
										
										if (sounds) {
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										}
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										
										// Cast shield
										protego_players.add(p.getDisplayName());
											
										// Remove shield after set duration in config
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											
											@Override
											public void run() {
												
												// Only one occurrence is removed. With overlapping
												// casts, the name stays listed until the last cast's
												// delay ends.
												protego_players.remove(p.getDisplayName());
												
											}
										}, (long) duration*20);
										
										if (particles) {
									
											// Runs every 20 ticks from now. i is counted before
											// the test, so a ring is drawn on runs with i below
											// duration. For duration 5, that is four rings, at 0,
											// 1, 2 and 3 seconds. Later runs return without
											// drawing.
											Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
												
												int i=0;
												
												@Override
												public void run() {
													
													i++;
													
													if (i >= duration) {
														return;
													}
													
													if (p.isDead()) {
														return;
													}
												

													Vector direction = p.getLocation().getDirection();
													
													// Location.add and Location.subtract change this
													// object in place. Each ring point is therefore
													// added and then subtracted, so every point is one
													// block from the same centre at the player's feet.
													Location low = p.getLocation();
													
													// Ring of particles around the player
													for (int degree = 0; degree < 360; degree++) {
											           
											           double radians = Math.toRadians(degree);
											           
											           double x = Math.cos(radians);
											           
											           double z = Math.sin(radians);
											           
											           low.add(x, 0, z);
											        		
											        	   // Dust particles with a colour need
											        	   // Particle.DustOptions, so it is used only from
											        	   // minor version 13 up. Older servers get water drops
											        	   // instead.
											        	   if (vs >= 13) {
											        	   
											        	   	Particle.DustOptions dustOptions = new Particle.DustOptions(Color.AQUA, 1);
											        	   
											        	   	// Count 2 with an offset of 1 on each axis scatters
											        	   	// the two dust particles around each ring point.
											        	   	// Over the 360 degrees, that is 720 particles per
											        	   	// ring.
											        	   	low.getWorld().spawnParticle(Particle.REDSTONE, low, 2, 1, 1, 1, 1, dustOptions);
											        	   
											        	   } else {
											        		   
											        		   low.getWorld().spawnParticle(Particle.WATER_DROP, low, 2, 1, 1, 1);
											        		 
											        	   }
											        	   
											           
											           low.subtract(x, 0, z);
											          
											        }										           
													
												}
											}, 0, 20);
									
										}
										
										return;
									
									} else {
										
										sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);


									}
									
									
								}

							} else {
								
								// Check isn't a misced left click
	
								if (time_stamps.containsKey(p.getUniqueId()) == false) {
	
									time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									
 								} else if (time_stamps.containsKey(p.getUniqueId()) == true) {
 									
 									if ((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
 										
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
			
	}
	
	@EventHandler
	void reducto(PlayerInteractEvent event) {
		
		// Same minor-version parse as in protego.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
		
		int v = Integer.parseInt(version);
		
		// Get spell settings
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		int range = plugin.getConfig().getInt("Wand Range");
		
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		
		int spell_cooldown = plugin.getConfig().getInt("Settings.Reducto.Cooldown");
		
		boolean break_blocks = plugin.getConfig().getBoolean("Settings.Reducto.Explosion breaks blocks");
		
		boolean fire = plugin.getConfig().getBoolean("Settings.Reducto.Explosion sets fire");
		
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		double power = plugin.getConfig().getDouble("Settings.Reducto.Explosion power");
		
		// World.createExplosion takes a float power.
		float pwr = (float) power;
		
		// Check an item is held
		
		if (event.getItem() == null) {
			return;
		}
		
		// Get player owner
		Player p = event.getPlayer();
		
		// Check perms
		if (p.hasPermission("potterwand.use") == false) {
			return;
		}	
		
		// Player left clicks whilst holding wand
		if (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if (event.getItem().getType().equals(Material.STICK)) {
				
				if (Wand.wand_list.isEmpty() == false) {
					for (Wand wand : Wand.wand_list ) {
							
						if (wand.loreMatches(event.getItem().getItemMeta().getLore()) == true) {
					

							if (wand.isOwner(p) == true && wand.can_cast(cooldown) == true) { // Check other spell hasn't been cast right before this spell.
								
								String spell = wand.get_selected_spell();
								String alias = wand.get_selected_alias();
								
								if (spell.equalsIgnoreCase("Reducto")) {
								
									if (wand.can_cast_spell(spell_cooldown, spell)) {
								
										// The target is looked up before any timestamps change. A
										// null target still casts, and the explosion is placed
										// along the line of sight instead.
										Entity target = getNearestEntityInSight(p, range, Color.ORANGE, protego_players, plugin);
										
										if (cast_msg) {
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										}
										
										if (sounds) {
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										}
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										
										// The fire and block-breaking settings are passed only
										// above minor version 13. At 13 and below, only the power
										// is given.
										if (target != null && v > 13) {
											
											target.getWorld().createExplosion(target.getLocation(), pwr, fire, break_blocks);
											
										} else if (target != null && v <= 13) {
											
											target.getWorld().createExplosion(target.getLocation(), pwr);
											
										} else {
											
											// Explode at the first solid block in sight
											for (Block b : p.getLineOfSight((Set<Material>) null, range)) {
												
										        if (b.getType() != Material.AIR) {
										        	
										        	if (v > 13) {
										        		
										        		p.getWorld().createExplosion(b.getLocation(), pwr, fire, break_blocks);
										        		
										        	} else {
										        		
										        		p.getWorld().createExplosion(b.getLocation(), pwr); 
										        		
										        	}
										           
										            return;
										        }
											}
											
											// Nothing hit: explode at the end of the wand's range
											Vector dir = p.getLocation().getDirection();
											   
											dir.multiply(range);
											
											if (v > 13) {
												
												p.getWorld().createExplosion(p.getLocation().add(dir), pwr, fire, break_blocks);
												
											} else {
												
												p.getWorld().createExplosion(p.getLocation().add(dir), pwr);
												
											}
		
										}
										
										return;
										
									} else {
										
										sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
										
									}
									
								}

							} else {
								
								// Check isn't a misced left click
	
								if (time_stamps.containsKey(p.getUniqueId()) == false) {
	
									time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									
 								} else if (time_stamps.containsKey(p.getUniqueId()) == true) {
 									
 									if ((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
 										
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
			
	}
	
	@EventHandler
	void reparo(PlayerInteractEvent event) {
		
		
		// Get spell settings
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
				
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
				
		int spell_cooldown = plugin.getConfig().getInt("Settings.Reparo.Cooldown");
				
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
				
		// Check an item is held
		
		if (event.getItem() == null) {
			return;
		}
		
		// Get player owner
		Player p = event.getPlayer();
		
		// Check perms
		if (p.hasPermission("potterwand.use") == false) {
			return;
		}	
		
		// Player left clicks whilst holding wand
		if (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if (event.getItem().getType().equals(Material.STICK)) {
				
				if (Wand.wand_list.isEmpty() == false) {
					for (Wand wand : Wand.wand_list ) {
							
						if (wand.loreMatches(event.getItem().getItemMeta().getLore()) == true) {
					
							if (wand.isOwner(p) == true && wand.can_cast(cooldown) == true) { // Check other spell hasn't been cast right before this spell.
								
								String spell = wand.get_selected_spell();
								String alias = wand.get_selected_alias();
								
								if (spell.equalsIgnoreCase("Reparo")) {
								
									if (wand.can_cast_spell(spell_cooldown, spell)) {
								
										if (cast_msg) {
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										}
										
										if (sounds) {
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										}
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
											
										// The equipped armour and the offhand have their
										// durability set to 0. The main hand, which holds the
										// wand, is left alone.
										if (p.getEquipment().getBoots() != null) {
											
											org.bukkit.inventory.ItemStack item = p.getEquipment().getBoots();
											
											item.setDurability((short) 0);
											
										}
										
										if (p.getEquipment().getChestplate() != null) {
											
											org.bukkit.inventory.ItemStack item = p.getEquipment().getChestplate();
											
											item.setDurability((short) 0);
											
										}
										
										if (p.getEquipment().getHelmet() != null) {
											
											org.bukkit.inventory.ItemStack item = p.getEquipment().getHelmet();
											
											item.setDurability((short) 0);
											
										}
										
										if (p.getEquipment().getLeggings() != null) {
											
											org.bukkit.inventory.ItemStack item = p.getEquipment().getLeggings();
											
											item.setDurability((short) 0);
											
										}
										
										// The offhand is tested by its type rather than for null,
										// so an empty offhand is skipped when it reads as AIR.
										if (p.getEquipment().getItemInOffHand().getType() != Material.AIR) {
											
											org.bukkit.inventory.ItemStack item = p.getEquipment().getItemInOffHand();
											
											item.setDurability((short) 0);
											
										}
										
										return;
									
									} else {
										
										sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
										
									}
									
								}
																		
							} else {
								
								// Check isn't a misced left click
	
								if (time_stamps.containsKey(p.getUniqueId()) == false) {
	
									time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									
 								} else if (time_stamps.containsKey(p.getUniqueId()) == true) {
 									
 									if ((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
 										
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
			
	}
	
	@EventHandler
	void sectum_sempra(PlayerInteractEvent event) {
		
		// Get spell settings
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		int range = plugin.getConfig().getInt("Wand Range");
		
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		
		int spell_cooldown = plugin.getConfig().getInt("Settings.Sectumsempra.Cooldown");
		
		double duration = plugin.getConfig().getDouble("Settings.Sectumsempra.Duration");
		
		int damage = plugin.getConfig().getInt("Settings.Sectumsempra.Damage Per Second");
		
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
				
		// Check an item is held
		
		if (event.getItem() == null) {
			return;
		}
		
		// Get player owner
		Player p = event.getPlayer();
		
		// Check perms
		if (p.hasPermission("potterwand.use") == false) {
			return;
		}	
		
		// Player left clicks whilst holding wand
		if (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if (event.getItem().getType().equals(Material.STICK)) {
				
				if (Wand.wand_list.isEmpty() == false) {
					for (Wand wand : Wand.wand_list ) {
							
						if (wand.loreMatches(event.getItem().getItemMeta().getLore()) == true) {
					
							if (wand.isOwner(p) == true && wand.can_cast(cooldown) == true) { // Check other spell hasn't been cast right before this spell.
								
								String spell = wand.get_selected_spell();
								String alias = wand.get_selected_alias();
								
								if (spell.equalsIgnoreCase("Sectumsempra")) {
								
									if (wand.can_cast_spell(spell_cooldown, spell)) {
								
										// Sectumsempra casts only on a living target. On a miss,
										// no message, sound or cooldown is applied, and the
										// handler returns at the end.
										Entity target = getNearestEntityInSight(p, range, Color.RED, protego_players, plugin);
										
										if (target instanceof Player) {
											
											if (cast_msg) {
												p.sendMessage(ChatColor.ITALIC + alias + "!");
											}
											
											if (sounds) {
												p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
											}
											
											wand.set_time_last_spell(System.currentTimeMillis());
											wand.set_time_specific_spell(System.currentTimeMillis(), spell);
											
											time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
											
											Player t = (Player) target;
											
											if (other_msg) {
												
												// The target is told who cast the curse only when
												// other messages are enabled.
												t.sendMessage(ChatColor.RED 
														+ "You have been cut open by " + ChatColor.BOLD + p.getDisplayName() + "'s"
																+ ChatColor.RED + " " + alias + " curse!");
												
											}

											
											// Damage the target every second and drop short-lived "blood"
											Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
												
												int i = 0;
												
												@Override
												public void run() {
													
													i++;
													
													// The test runs before the death checks, so once the
													// duration is over the task does nothing on every
													// later run.
													if (i > duration) {
														return;
													}
													
													if (p.isDead()) {
														return;
													}
													
													if (t.isDead()) {
														return;
													}
													
													t.damage(damage, p);
													
													org.bukkit.inventory.ItemStack blood = new org.bukkit.inventory.ItemStack(Material.REDSTONE);
													
													Item blood_stack = t.getWorld().dropItemNaturally(t.getLocation(), blood);
													
													// The pickup delay of 20 ticks outlasts the 15-tick
													// removal below, so the blood drops vanish before
													// anyone can collect them.
													blood_stack.setPickupDelay(20);
													
													Item blood_stack2 = t.getWorld().dropItemNaturally(t.getEyeLocation(), blood);
													
													blood_stack2.setPickupDelay(20);
													
													// Each run schedules its own cleanup for its own two
													// drops, so the drops never pile up over the
													// duration.
													Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
														
														@Override
														public void run() {
															
															blood_stack.remove();
															
															blood_stack2.remove();
															
														}
													}, 15);
													
												}
											}, 0, 20);
											
											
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
											
											// Non-player living targets get the same damage and
											// blood as players, but no message.
											LivingEntity t = (LivingEntity) target;

											Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
												
												int i = 0;
												
												@Override
												public void run() {
													
													i++;
													
													if (i > duration) {
														return;
													}
													
													if (p.isDead()) {
														return;
													}
													
													if (t.isDead()) {
														return;
													}
													
													t.damage(damage, p);
													
													org.bukkit.inventory.ItemStack blood = new org.bukkit.inventory.ItemStack(Material.REDSTONE);
													
													Item blood_stack = t.getWorld().dropItemNaturally(t.getLocation(), blood);
													
													blood_stack.setPickupDelay(20);
													
													Item blood_stack2 = t.getWorld().dropItemNaturally(t.getEyeLocation(), blood);
													
													blood_stack2.setPickupDelay(20);
													
													Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
														
														@Override
														public void run() {
															
															blood_stack.remove();
															
															blood_stack2.remove();
															
														}
													}, 15);
													
												}
											}, 0, 20);
										}
										
										return;
										
									} else {
										
										sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);


									}
									
									
								}
								
							} else {
								
								// Check isn't a misced left click
	
								if (time_stamps.containsKey(p.getUniqueId()) == false) {
	
									time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									
 								} else if (time_stamps.containsKey(p.getUniqueId()) == true) {
 									
 									if ((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
 										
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
			
	}

}

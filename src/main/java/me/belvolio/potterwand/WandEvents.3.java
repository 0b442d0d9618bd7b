package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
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
 * Five listeners on the same PlayerInteractEvent, one per spell. Every left click with a stick
 * runs all five, and each acts only when the matching wand's selected spell is its own. They share
 * the maps below, so the order in which the handlers run affects which one writes first.
 */
public class WandEvents implements Listener {
	
	private Main plugin;
	
	/**
	 * Per-player time in milliseconds of the last cast or the last cooldown-message check. It is
	 * shared by all five handlers.
	 */
	HashMap<UUID, Long> time_stamps = new HashMap<UUID, Long>(); 
	HashMap<UUID, Long> crucio_players = new HashMap<UUID, Long>(); //victims of crucio
	HashMap<UUID, Long> lumos_players = new HashMap<UUID, Long>(); //players using lumos
	/**
	 * Targets of Imperio on players, keyed by target. An entry is removed only when the
	 * player-target task at 389 reaches its duration.
	 */
	HashMap<UUID, Long> imperio_players = new HashMap<UUID, Long>(); 
	
	/**
	 * Keyed by display name, not UUID, so a name change during the effect leaves the entry in
	 * place.
	 */
	ArrayList<String> nofalldmg = new ArrayList<String>();
	ArrayList<String> protego_players = new ArrayList<String>();

	@EventHandler
	void crucio(PlayerInteractEvent event) {
		
		// Config is reread on every interact event, so edits take effect without re-registering
		// the listener.
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Crucio.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Crucio.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		
		if(event.getItem() == null) return;
		
		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) return;
		
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if(event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
				for(Wand wand : Wand.wand_list) {
					if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						// Two cooldowns apply: the wand-wide one checked here covers every spell,
						// and the per-spell one is checked after the spell name matches.
						if(wand.isOwner(p) && wand.can_cast(cooldown)) {
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							
							if(spell.equalsIgnoreCase("Crucio")) {
								if(wand.can_cast_spell(spell_cooldown, spell)){
									
									// A null or non-living result matches neither branch. Nothing
									// is cast and no cooldown is stamped, but the handler still
									// returns.
									Entity target = getNearestEntityInSight(p, range, Color.fromRGB(0, 60, 5), protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										// Both wand timers and time_stamps are set only after a
										// target is found, so a miss costs no cooldown.
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										Player t = ((Player) target);
										// Duration is in seconds and potion effects take ticks. A
										// duration of 5 gives 100 ticks. Amplifier 1 is level II.
										t.addPotionEffect(new PotionEffect(PotionEffectType.POISON, (int) (20 * duration), 1));
										t.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, (int) (20 * duration), 0));
										t.setSneaking(true);
										crucio_players.put(t.getUniqueId(), (long) System.currentTimeMillis());
										if(other_msg)
											t.sendMessage(ChatColor.DARK_GREEN + "You are being tortured by " + ChatColor.RED + p.getDisplayName() + ChatColor.DARK_GREEN + "!");
										// getDirection is a unit vector, so this pushes the target
										// one unit along the caster's line of sight.
										t.setVelocity(p.getLocation().getDirection().multiply(1));
										
									} else if (target instanceof LivingEntity) {

										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										t.addPotionEffect(new PotionEffect(PotionEffectType.POISON, (int) (20 * duration), 1));
										t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (int) (20 * duration), 1));
										t.setVelocity(p.getLocation().getDirection().multiply(1));
										
									}

									// One cast per click, so no further wands are scanned.
									return;
									
								} else {
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
									// Moves on to the next wand in wand_list rather than stopping.
									continue;
								}
							}
							continue;
							
						} else {
							
							// Throttles the cooldown message. The first blocked click only stores
							// a stamp. A later click more than 200 ms after the stored stamp
							// clears it and sends the message. All five handlers fire on one click
							// and share this map. Whichever runs first acts, and the others then
							// see a fresh stamp or re-add one, so at most one message goes out per
							// click.
							if(!time_stamps.containsKey(p.getUniqueId())) {
								time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								// A successful cast also writes time_stamps. A blocked click
								// within 200 ms of a cast therefore stays silent.
								if((((long) System.currentTimeMillis()) - time_stamps.get(p.getUniqueId())) > 200) {
									time_stamps.remove(p.getUniqueId());
									
									sendCoolDownMessage(p, wand, cooldown);
								}
								
								return;
							}
						}
						return;
					}
				}
			}
		}
	}
	
	@EventHandler
	void episkey(PlayerInteractEvent event) {
		
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Episkey.Cooldown");
		int health = plugin.getConfig().getInt("Settings.Episkey.Health");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		
		if(event.getItem() == null) return;
		
		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) return;
		
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if(event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
				for(Wand wand : Wand.wand_list) {
					if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						if(wand.isOwner(p) && wand.can_cast(cooldown)) {
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							
							if(spell.equalsIgnoreCase("Episkey")) {
								if(wand.can_cast_spell(spell_cooldown, spell)){
									
									Entity target = getNearestEntityInSight(p, range, Color.fromRGB(255, 0, 255), protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										Player t = ((Player) target);
										
										// Player health is capped at a fixed 20, while other
										// entities below are capped at their own max health. With
										// 18 health and a heal of 4, 22 becomes 20.
										if((t.getHealth() + health) > 20) {
											t.setHealth(20);
										} else {
											t.setHealth(t.getHealth() + health);
										}
										
										if(other_msg)
											 t.sendMessage(ChatColor.LIGHT_PURPLE + "You have been healed by " + ChatColor.BOLD + p.getDisplayName() + ChatColor.LIGHT_PURPLE + "!");
										
									} else if (target instanceof LivingEntity) {

										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										
										if((t.getHealth() + health) > t.getMaxHealth()) {
											t.setHealth(t.getMaxHealth());
										} else {
											t.setHealth(t.getHealth() + health);
										}
									}

									return;
									
								} else {
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
									continue;
								}
							}
							continue;
							
						} else {
							
							if(!time_stamps.containsKey(p.getUniqueId())) {
								time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((((long) System.currentTimeMillis()) - time_stamps.get(p.getUniqueId())) > 200) {
									time_stamps.remove(p.getUniqueId());
									
									sendCoolDownMessage(p, wand, cooldown);
								}
								
								return;
							}
						}
						return;
					}
				}
			}
		}
	}
	
	@EventHandler
	void lumos(PlayerInteractEvent event) {
		
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Lumos.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Lumos.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		if(event.getItem() == null) return;
		
		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) return;
		
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if(event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
				for(Wand wand : Wand.wand_list) {
					if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						if(wand.isOwner(p) && wand.can_cast(cooldown)) {
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							
							if(spell.equalsIgnoreCase("Lumos")) {
								if(wand.can_cast_spell(spell_cooldown, spell)){
									
									if(cast_msg)
										p.sendMessage(ChatColor.ITALIC + alias + "!");
									
									if(sounds)
										p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
									
									wand.set_time_last_spell((long) System.currentTimeMillis());
									wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
									time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
									p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, (int) (duration * 20), 0));
									lumos_players.put(p.getUniqueId(), (long) System.currentTimeMillis());
									
									ItemStack offhand = p.getInventory().getItemInOffHand();
									
									// Moves whatever is in the off hand into the main inventory
									// before the torch replaces it. An off-hand torch is not
									// copied, so repeated casts do not pile up torches.
									if(offhand.getType() != Material.TORCH)
										p.getInventory().addItem(offhand);
									
									p.getInventory().setItemInOffHand(new ItemStack(Material.TORCH));
									

									return;
									
								} else {
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
									continue;
								}
							}
							continue;
							
						} else {
							
							if(!time_stamps.containsKey(p.getUniqueId())) {
								time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((((long) System.currentTimeMillis()) - time_stamps.get(p.getUniqueId())) > 200) {
									time_stamps.remove(p.getUniqueId());
									
									sendCoolDownMessage(p, wand, cooldown);
								}
								
								return;
							}
						}
						return;
					}
				}
			}
		}
	}
	
	@EventHandler
	void imperio(PlayerInteractEvent event) {
		
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Imperio.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Imperio.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		
		if(event.getItem() == null) return;
		
		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) return;
		
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if(event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
				for(Wand wand : Wand.wand_list) {
					if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						if(wand.isOwner(p) && wand.can_cast(cooldown)) {
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							
							if(spell.equalsIgnoreCase("Imperio")) {
								
								if(wand.can_cast_spell(spell_cooldown, spell)){
									
									// Blocks a caster who is currently under Imperio from casting
									// it.
									if(!imperio_players.isEmpty()) {
										if(imperio_players.containsKey(p.getUniqueId())) {
											return;
										}
									}
									
									Entity target = getNearestEntityInSight(p, range, Color.fromRGB(200, 150, 200), protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										
										Player t = ((Player) target);
										
										if(t.equals(p)) return;
										
										if(other_msg)
											t.sendMessage(ChatColor.DARK_GREEN + "You are being controlled by " + ChatColor.RED + p.getDisplayName() + ChatColor.DARK_GREEN + "!");
										
										imperio_players.put(t.getUniqueId(), (long) System.currentTimeMillis());
										
										// The delay casts duration to long before multiplying, so
										// fractions are dropped. A duration of 2.5 gives 2 * 20 +
										// 80 = 120 ticks: the control time plus 80 ticks (4 s)
										// extra.
										nofalldmg.add(t.getDisplayName());
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											@Override
											public void run() {
												nofalldmg.remove(t.getDisplayName());
											}
										}, (long) duration * 20 + 80);
										
										// Keeps the target in front of the caster every 2 ticks
										Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
											// Counts runs of this task. At one run every 2 ticks,
											// 10 runs make 20 ticks, or one second, so i / 10 is
											// whole seconds elapsed.
											int i = 0;
											public void run() {
												i++;
												// Integer division compared with a double. A
												// duration of 2.5 ends at i = 30, after 3 seconds. A
												// duration of 5 ends at i = 50.
												if((i / 10) >= duration) {
													imperio_players.remove(t.getUniqueId());
													return;
												} if(p.isDead()) return;
												if(t.isDead()) return;
												// Vertical velocity is cleared each run so the
												// target does not fall or rise between teleports.
												Vector v = t.getVelocity();
												v.setY(0);
												t.setVelocity(v);
												
												Vector direction = p.getLocation().getDirection();
												Location loc = p.getLocation().add(direction);
												loc.multiply(2);
												loc.add(0, 2, 0);
											    // Places the target 2 blocks along the caster's view
											    // and 1 block up. It is recomputed from the caster's
											    // current location on every run.
											    t.teleport(p.getLocation().add(p.getLocation().getDirection().multiply(2)).add(0, 1, 0));
											}
										},0L, 2L);
										
									} else if (target instanceof LivingEntity) {

										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										
										Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
											int i = 0;
											public void run() {
												i++;
												// Entity targets have no imperio_players or
												// nofalldmg entries. The expiry check here only
												// stops the teleporting.
												if((i / 10) >= duration) return;
												if(p.isDead()) return;
												if(t.isDead()) return;
												Vector v = t.getVelocity();
												v.setY(0);
												t.setVelocity(v);
												t.teleport(p.getLocation().add(p.getLocation().getDirection().multiply(2)).add(0, 1, 0));
											}
										},0L, 2L);
									}

									return;
									
								} else {
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
									continue;
								}
							}
							continue;
							
						} else {
							
							if(!time_stamps.containsKey(p.getUniqueId())) {
								time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((((long) System.currentTimeMillis()) - time_stamps.get(p.getUniqueId())) > 200) {
									time_stamps.remove(p.getUniqueId());
									
									sendCoolDownMessage(p, wand, cooldown);
								}
								
								return;
							}
						}
						return;
					}
				}
			}
		}
	}

	@EventHandler
	void alarte_ascendare(PlayerInteractEvent event) {
		
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Alarte Ascendare.Cooldown");
		double multiplier = plugin.getConfig().getDouble("Settings.Alarte Ascendare.Height multiplier");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		if(event.getItem() == null) return;
		
		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) return;
		
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			if(event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
				for(Wand wand : Wand.wand_list) {
					if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						if(wand.isOwner(p) && wand.can_cast(cooldown)) {
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							
							if(spell.equalsIgnoreCase("Alarte Ascendare")) {
								if(wand.can_cast_spell(spell_cooldown, spell)){
									
									// Alarte Ascendare replaces only the vertical velocity and
									// keeps horizontal motion.
									Entity target = getNearestEntityInSight(p, range, Color.WHITE, protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										Player t = ((Player) target);
										
										// Players get a base of 0.38 and other entities 0.43 (line
										// 527), both scaled by the config multiplier. A multiplier
										// of 2 gives 0.76 for a player.
										t.setVelocity(t.getVelocity().setY(0.38 * multiplier));
										
									} else if (target instanceof LivingEntity) {

										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell((long) System.currentTimeMillis());
										wand.set_time_specific_spell((long) System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										
										t.setVelocity(t.getVelocity().setY(0.43 * multiplier));

									}

									return;
									
								} else {
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
									continue;
								}
							}
							continue;
							
						} else {
							
							if(!time_stamps.containsKey(p.getUniqueId())) {
								time_stamps.put(p.getUniqueId(), (long) System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((((long) System.currentTimeMillis()) - time_stamps.get(p.getUniqueId())) > 200) {
									time_stamps.remove(p.getUniqueId());
									
									sendCoolDownMessage(p, wand, cooldown);
								}
								
								return;
							}
						}
						return;
					}
				}
			}
		}
	}
	
}

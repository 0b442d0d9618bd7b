package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityAirChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class WandEvents implements Listener {
	private Main plugin;
	
	/**
	 * Per player, in ms, the time of the last cast or of the last throttled cooldown click.
	 */
	HashMap<UUID, Long> time_stamps = new HashMap<UUID, Long>();

	/**
	 * Per player, in ms, the start of the effect. Entries are dropped once an event sees them
	 * expired.
	 */
	HashMap<UUID, Long> petrified_players = new HashMap<UUID, Long>();

	HashMap<UUID, Long> bubble_players = new HashMap<UUID, Long>();


	HashMap<UUID, Long> crucio_players = new HashMap<UUID, Long>();


	HashMap<UUID, Long> lumos_players = new HashMap<UUID, Long>();

	/**
	 * Display names of protected players, matched in getNearestEntityInSight.
	 */
	ArrayList<String> protego_players = new ArrayList<String>();

	
	// Fumos Spell
	@EventHandler
	void fumos(PlayerInteractEvent event) {
		// The minor version is taken from the second dot-separated field. For example,
		// "1.16.5-R0.1-SNAPSHOT" gives "16", so vs is 16.
		String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0, 2);
		int vs = Integer.parseInt(version);
		
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		// Cooldown
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		// Spell specific cooldown
		int spell_cooldown = plugin.getConfig().getInt("Settings.Fumos.Cooldown");
		// Number of seconds the spell wears off over.
		double duration = plugin.getConfig().getDouble("Settings.Fumos.Duration");
		
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		// Radius of the smoke sphere
		int r = plugin.getConfig().getInt("Settings.Fumos.Radius");
		if (event.getItem() == null)
			return;
		Player p = event.getPlayer();

		if(!p.hasPermission("potterwand.use"))
				return;
		if (!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK))
			return;
		if (!event.getItem().getType().equals(Material.STICK))
			return;
		if (Wand.wand_list.isEmpty())
			return;
		for (Wand wand : Wand.wand_list)
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {
				if (wand.isOwner(p) && wand.can_cast(cooldown)) {

					String spell = wand.get_selected_spell();
					String alias = wand.get_selected_alias();
						// Only the handler whose spell name matches the selected spell acts. The
						// others do nothing for this click.
						if (spell.equalsIgnoreCase("Fumos")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {
								if(cast_msg)
									p.sendMessage(ChatColor.ITALIC + alias + "!");
								if(sounds)
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, 10);
								
								// Both the wand-wide stamp and the per-spell stamp are set, so the
								// next cast has to pass both cooldowns.
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								
								// This cast stamp also feeds the cooldown-message throttle in the
								// else branch.
								this.time_stamps.put(p.getUniqueId(), Long.valueOf(System.currentTimeMillis()));
								Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
									int i = 0;
									public void run() {
										i++;
										// The task repeats every tick, so duration * 20 is the
										// duration in ticks. With a duration of 5, runs from the
										// 100th on return without drawing.
										if ((double) i >= duration * 20.0)
											return;
										if (p.isDead())
											return;
										Location location = p.getEyeLocation();
										// A sphere creation algorithm
										for (double i = 0; i <= Math.PI; i += Math.PI / (10*r)) {
											double radius = r * Math.sin(i);
											double y = r * Math.cos(i);
											for (double a = 0; a < Math.PI * 2; a += Math.PI / (10*r)) {
												double x = Math.cos(a) * radius;
												double z = Math.sin(a) * radius;
												location.add(x, y, z); // Here we "move" the location
												
												// Grey dust options are only used from minor version
												// 13 on. Older versions draw plain smoke instead.
												if(vs>=13) {
													Particle particle = Particle.REDSTONE;
													Particle.DustOptions dustOptions = new Particle.DustOptions(Color.GRAY, 1);
													location.getWorld().spawnParticle(particle, location, 1, 0, 0, 0, 0, dustOptions);
												}
												else
													location.getWorld().spawnParticle(Particle.SMOKE_NORMAL, location, 2, 0, 0, 0);
												location.subtract(x, y, z); // Warning: if you forget to remove the locations,
												// the location is going to be changed everytime!
											}
										}
									}
								}, 0L, 1L);
								// Stops after the first matching wand so the cast happens once.
								return;
							} else  {
								sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
							}
						}
						
					
				} else {
					// Every spell handler here runs for the same left click and each can reach
					// this branch, so they share time_stamps. The first handler only records the
					// click and stays silent. The others see a stamp less than 200 ms old and also
					// stay silent, so one click yields at most one cooldown message.
					if(!this.time_stamps.containsKey(p.getUniqueId())) {
						this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					}
					if(this.time_stamps.containsKey(p.getUniqueId())) {
						// A click more than 200 ms after the recorded one sends the message and
						// clears the stamp, so the next click starts the cycle again.
						if(System.currentTimeMillis() - this.time_stamps.get(p.getUniqueId()) > 200) {
							this.time_stamps.remove(p.getUniqueId());
							sendCoolDownMessage(p, wand, cooldown);
						}
						return;
					}
					return;
				}
			}
	}

	// Oppugno
	@EventHandler
	void oppugno(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		// Cooldown
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Oppugno.Cooldown");
		
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		// Number of arrows
		int count = plugin.getConfig().getInt("Settings.Oppugno.Count");
		// Arrow Shot Speed
		double multiplier = plugin.getConfig().getDouble("Settings.Oppugno.Arrow Speed Multiplier");
		if (event.getItem() == null)
			return;
		Player p = event.getPlayer();

		if(!p.hasPermission("potterwand.use"))
				return;
		if (!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK))
			return;
		if (!event.getItem().getType().equals(Material.STICK))
			return;
		if (Wand.wand_list.isEmpty())
			return;
		for (Wand wand : Wand.wand_list)
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {
				if (wand.isOwner(p) && wand.can_cast(cooldown)) {

					String spell = wand.get_selected_spell();
					String alias = wand.get_selected_alias();
						if (spell.equalsIgnoreCase("Oppugno")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {
								if(cast_msg)
									p.sendMessage(ChatColor.ITALIC + alias + "!");
								
								if(sounds)
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, 10);

								// Sets wands timestamp
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								this.time_stamps.put(p.getUniqueId(), Long.valueOf(System.currentTimeMillis()));
								for(int i = 0; i < count; i++) {
									Random gen = new Random();
									
									// rx and rz lie in [-2, 2) and ry in [-1, 1), measured from
									// the eye location.
									double rx = -2 + (gen.nextDouble() * 4);
									double rz = -2 + (gen.nextDouble() * 4);
									double ry = -1 + (gen.nextDouble() * 2);
									
									// To make sure the arrows don't spawn to close to the player
									while(Math.abs(rx) < .5 || Math.abs(rz) < .5) {
										rx = -2 + (gen.nextDouble() * 4);
										rz = -2 + (gen.nextDouble() * 4);
									}
									
									
									Entity arrow = p.getWorld().spawnEntity(p.getEyeLocation().add(rx, ry, rz), EntityType.ARROW);

								
									
									// Every arrow gets the same unit look vector scaled by
									// multiplier, so a multiplier of 2 gives 2 blocks per tick.
									arrow.setVelocity(p.getEyeLocation().getDirection().multiply(multiplier));
								}
								
							} else  {
								sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
								
							}
						}
						
					
				} else {
					if(!this.time_stamps.containsKey(p.getUniqueId())) {
						this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					}
					if(this.time_stamps.containsKey(p.getUniqueId())) {
						if(System.currentTimeMillis() - this.time_stamps.get(p.getUniqueId()) > 200) {
							this.time_stamps.remove(p.getUniqueId());
							sendCoolDownMessage(p, wand, cooldown);
						}
						return;
					}
					return;
				}
			}
	}

	// Expelliarmus Spell
	@EventHandler
	void expelliarmus(PlayerInteractEvent event) {
		List<String> spells = plugin.getConfig().getStringList("Enabled Spells");
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		int range = plugin.getConfig().getInt("Wand Range");

		// Cooldown
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Expelliarmus.Cooldown");

		int damage = plugin.getConfig().getInt("Settings.Expelliarmus.Damage");
		
		// True if you want it to print out that you cast the spell
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");

		boolean wandFound = false;

		if (event.getItem() == null)
			return;
		Player p = event.getPlayer();

		if(!p.hasPermission("potterwand.use"))
				return;
		if (!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK))
			return;
		if (!event.getItem().getType().equals(Material.STICK))
			return;
		if (Wand.wand_list.isEmpty())
			return;
		for (Wand wand : Wand.wand_list)
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {
				if (wand.isOwner(p) && wand.can_cast(cooldown)) {
					String alias = wand.get_selected_alias();
					String spell = wand.get_selected_spell();

						if (spell.equalsIgnoreCase("Expelliarmus")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {
								// The result can be the caster itself when the spell rebounds off
								// a protected player.
								Entity target = getNearestEntityInSight(p, range, Color.RED, protego_players,plugin);

								if (target instanceof Player) {

									if(cast_msg)
										p.sendMessage(ChatColor.ITALIC + alias + "!");
									
									if(sounds)
										p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, 10);
									
									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);
									Player t = (Player) target;
									// Damage is applied before the self check, so a rebound still
									// hurts the caster. The return below then skips disarming
									// them.
									t.damage(damage, p);
									this.time_stamps.put(p.getUniqueId(), Long.valueOf(System.currentTimeMillis()));
									if (p.equals(t)) return;

										if (!t.isDead()) {
											ItemStack drop = t.getInventory().getItemInMainHand();

											if (drop.getType().equals(Material.AIR) || drop.getType().equals(Material.AIR)) {
												if (t.getInventory().getItemInOffHand().getType().equals(Material.AIR))
													drop = t.getInventory().getItemInOffHand();
												else
													return;
											}

											// If the taken item is a registered wand, ownership
											// passes to the caster and the wand meta is reapplied
											// before the item is handed over.
											if (drop.hasItemMeta())
												for (Wand w : Wand.wand_list) {
													if (drop.getItemMeta().hasLore() && w.loreMatches(drop.getItemMeta().getLore())) {
														wandFound = true;
														w.changeOwnership(p, spells,plugin);
														drop.setItemMeta(w.getWand_meta());
														t.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
														p.getInventory().addItem(new ItemStack[] { drop });
													}
												}


											// Items that are not wands are moved to the caster
											// unchanged. A matched wand was already given above,
											// so it is not given twice.
											if (!wandFound) {
												t.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
												p.getInventory().addItem(new ItemStack[] { drop });
											}
											if(other_msg)
												t.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + p.getDisplayName() + ChatColor.RED + " has disarmed you!");

										}

										return;
									}
								
								if (target instanceof LivingEntity) {
									if(cast_msg)
										p.sendMessage(ChatColor.ITALIC + alias + "!");
									
									if(sounds)
										p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, (float) 1.6, 10);
									
									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);
									LivingEntity t = (LivingEntity) target;
									// Endermen are disarmed by replacing their carried block with
									// air.
									if (t instanceof Enderman) {
										BlockData blockData = Bukkit.getServer().createBlockData(Material.AIR);
										t.damage(damage, p);
										((Enderman) t).setCarriedBlock(blockData);
									} else {
										t.damage(damage, p);
										// The mob can no longer pick up items after being
										// disarmed.
										t.setCanPickupItems(false);
										// This return skips the time_stamps update below, although
										// damage and the cooldown stamps are already applied.
										if(t.getEquipment() == null) return;
										// Only the main-hand item goes to the caster. The off-hand
										// item is cleared without being given.
										p.getInventory().addItem(new ItemStack[] { t.getEquipment().getItemInMainHand()});
										t.getEquipment().setItemInMainHand(new ItemStack(Material.AIR));
										t.getEquipment().setItemInOffHand(new ItemStack(Material.AIR));
									}
									this.time_stamps.put(p.getUniqueId(), Long.valueOf(System.currentTimeMillis()));
									return;
								}
								// No target or a non-living one casts nothing and sets no
								// cooldown.
								return;
							} else {
								sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
							}
						}
					
				} else {
					if(!this.time_stamps.containsKey(p.getUniqueId())) {
						this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					}
					if(this.time_stamps.containsKey(p.getUniqueId())) {
						if(System.currentTimeMillis() - this.time_stamps.get(p.getUniqueId()) > 200) {
							this.time_stamps.remove(p.getUniqueId());
							sendCoolDownMessage(p, wand, cooldown);
						}
						return;
					} 
					return;
				}
			}
	}

	/**
	 * Walks the line-of-sight blocks and returns the first living entity within 1.5 blocks on
	 * every axis of a block's corner, drawing a particle line to it. A player whose display name
	 * is in rebound makes the caster the result. A null result means nothing was hit.
	 */
	public static Entity getNearestEntityInSight(Player player, int range, Color c, ArrayList<String> rebound, Main plugin) {
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		ArrayList<Entity> entities = (ArrayList<Entity>) player.getNearbyEntities(range, range, range);
		// A null transparent set means only air is treated as see-through.
		ArrayList<Block> sightBlock = (ArrayList<Block>) player.getLineOfSight((Set<Material>) null, range);
		ArrayList<Location> sight = new ArrayList<Location>();
		for (int i = 0; i < sightBlock.size(); i++)
			sight.add(((Block) sightBlock.get(i)).getLocation());
		for (int i = 0; i < sight.size(); i++) {
			for (int k = 0; k < entities.size(); k++) {
				if(!(entities.get(k) instanceof LivingEntity)) // Skip items and other non-living entities
					continue;
				
				if (Math.abs(((Entity) entities.get(k)).getLocation().getX() - ((Location) sight.get(i)).getX()) < 1.5
						&& Math.abs(((Entity) entities.get(k)).getLocation().getY()
								- ((Location) sight.get(i)).getY()) < 1.5
						&& Math.abs(((Entity) entities.get(k)).getLocation().getZ() - ((Location) sight.get(i)).getZ()) < 1.5) {
					drawParticleLine(entities.get(k).getLocation(), player.getEyeLocation(), c);
					if (entities.get(k) instanceof Player) {
						// With nobody protected, a player target is returned without the name
						// check. With a non-empty list, an unprotected player falls through to the
						// normal return below.
						if(rebound.isEmpty())
							return entities.get(k);
						
						Player target = (Player) entities.get(k);
						if(rebound.contains(target.getDisplayName())) {
							if(other_msg)
								player.sendMessage(ChatColor.RED + "Your spell has rebounded off of " + ChatColor.BOLD + target.getDisplayName() + "'s " + ChatColor.RED + "protection charm!");
							if(other_msg)
								target.sendMessage(ChatColor.AQUA + "Your protection charm has protected you from " + ChatColor.BOLD + player.getDisplayName() + "'s" + ChatColor.AQUA + " spell!");
							return player;
						}
					} 
					return (Entity) entities.get(k);
				}
			}
		}
		return null;
	}
	public static Entity getNearestMobInSight(Player player, int range, Color c) {
		ArrayList<Entity> entities = (ArrayList<Entity>) player.getNearbyEntities(range, range, range);
		ArrayList<Block> sightBlock = (ArrayList<Block>) player.getLineOfSight((Set<Material>) null, range);
		ArrayList<Location> sight = new ArrayList<Location>();
		for (int i = 0; i < sightBlock.size(); i++)
			sight.add(((Block) sightBlock.get(i)).getLocation());
		for (int i = 0; i < sight.size(); i++) {
			for (int k = 0; k < entities.size(); k++) {
				if(!(entities.get(k) instanceof LivingEntity)) // Skip items and other non-living entities
					continue;
				
				
				// Same search as getNearestEntityInSight, but players are skipped and there is no
				// rebound.
				if (!(entities.get(k) instanceof Player) && Math.abs(((Entity) entities.get(k)).getLocation().getX() - ((Location) sight.get(i)).getX()) < 1.5
						&& Math.abs(((Entity) entities.get(k)).getLocation().getY()
								- ((Location) sight.get(i)).getY()) < 1.5
						&& Math.abs(((Entity) entities.get(k)).getLocation().getZ() - ((Location) sight.get(i)).getZ()) < 1.5) {
					drawParticleLine(entities.get(k).getLocation(), player.getEyeLocation(), c);
					return (Entity) entities.get(k);
				}
			}
		}
		return null;
	}
	public static Entity getNearestItemInSight(Player player, int range, Color c) {
		ArrayList<Entity> entities = (ArrayList<Entity>) player.getNearbyEntities(range, range, range);
		ArrayList<Block> sightBlock = (ArrayList<Block>) player.getLineOfSight((Set<Material>) null, range);
		ArrayList<Location> sight = new ArrayList<Location>();
		for (int i = 0; i < sightBlock.size(); i++)
			sight.add(((Block) sightBlock.get(i)).getLocation());
		for (int i = 0; i < sight.size(); i++) {
			for (int k = 0; k < entities.size(); k++) {
				// Only dropped item entities can match.
				if((entities.get(k) instanceof Item))
					if (Math.abs(((Entity) entities.get(k)).getLocation().getX() - ((Location) sight.get(i)).getX()) < 1.5
							&& Math.abs(((Entity) entities.get(k)).getLocation().getY()
									- ((Location) sight.get(i)).getY()) < 1.5
							&& Math.abs(((Entity) entities.get(k)).getLocation().getZ() - ((Location) sight.get(i)).getZ()) < 1.5) {
						drawParticleLine(entities.get(k).getLocation(), player.getEyeLocation(), c);
						return (Entity) entities.get(k);
					}
			}
		}
		return null;
	}
	// Petrified
		@EventHandler
		void petrified_move(PlayerMoveEvent event) {
			// Bubble-Head Charm
			double bubble_duration = plugin.getConfig().getDouble("Settings.Bubble-Head Charm.Duration");
			// Petrificus Totalus
			double petr_duration = plugin.getConfig().getDouble("Settings.Petrificus Totalus.Duration");
			// Crucio
			double crucio_duration = plugin.getConfig().getDouble("Settings.Crucio.Duration");
			// Lumos
			double lumos_duration = plugin.getConfig().getDouble("Settings.Lumos.Duration");
			// Durations are in seconds and start times in ms. For example, 5 means 5000 ms. Expiry
			// is only noticed on a move event, and the entry is removed then.
			if (this.petrified_players.containsKey(event.getPlayer().getUniqueId())) {
				
				// Petrification wears off once its duration has passed
				if(petr_duration*1000 < (System.currentTimeMillis() - 
						this.petrified_players.get(event.getPlayer().getUniqueId()))) {
					this.petrified_players.remove(event.getPlayer().getUniqueId());
					// Returning here skips the other effect checks for this move. They are
					// rechecked on the next one.
					return;
				}
				
				event.setCancelled(true);

			}  
			
			if(this.bubble_players.containsKey(event.getPlayer().getUniqueId()))
				if(bubble_duration*1000 < (System.currentTimeMillis() - 
						this.bubble_players.get(event.getPlayer().getUniqueId()))) {
					this.bubble_players.remove(event.getPlayer().getUniqueId());
					// The helmet slot is emptied whatever it now holds.
					event.getPlayer().getInventory().setHelmet(new ItemStack(Material.AIR));
					return;
				}
			
			if(this.crucio_players.containsKey(event.getPlayer().getUniqueId())) {
				if(crucio_duration*1000 < (System.currentTimeMillis() - 
						this.crucio_players.get(event.getPlayer().getUniqueId()))) {
					this.crucio_players.remove(event.getPlayer().getUniqueId());
					event.getPlayer().setSneaking(false);
					return;
				}
				// While Crucio is active, every move forces the player to sneak.
				event.getPlayer().setSneaking(true);
			}
			
			if(this.lumos_players.containsKey(event.getPlayer().getUniqueId()))
				if(lumos_duration*1000 < (System.currentTimeMillis() - 
						this.lumos_players.get(event.getPlayer().getUniqueId()))) {
					// Lumos expiry cancels this one move and empties the off-hand.
					event.setCancelled(true);
					this.lumos_players.remove(event.getPlayer().getUniqueId());
					event.getPlayer().getInventory().setItemInOffHand(new ItemStack(Material.AIR));
					return;
				}
			
		}
		
		// Bubble-Head Charm helmet breathing
		@EventHandler
		void bubble_breathe(EntityAirChangeEvent event) {
			// Bubble-Head Charm
			double bubble_duration = plugin.getConfig().getDouble("Settings.Bubble-Head Charm.Duration");
			if(event.getEntity() instanceof Player) {
				Player p = (Player) event.getEntity();
				if(this.bubble_players.containsKey(p.getUniqueId())) {
					if(bubble_duration*1000 < (System.currentTimeMillis() - 
						this.bubble_players.get(p.getUniqueId()))) {
						this.bubble_players.remove(p.getUniqueId());
						p.getInventory().setHelmet(new ItemStack(Material.AIR));
						return;
					}
					// WATER_BREATHING for 10 ticks
					p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 10, 0));
					// Cancelling keeps the air level from changing while the charm lasts.
					event.setCancelled(true);
					p.getWorld().spawnParticle(Particle.BUBBLE_COLUMN_UP, p.getEyeLocation(), 1);

				}
			
			}
		}
		
		// Crucio Sneaking
		@EventHandler
		void sneak(PlayerToggleSneakEvent event) {
			// Crucio Condition
			double duration = plugin.getConfig().getDouble("Settings.Crucio.Duration");
			
			if(!event.getPlayer().isSneaking()) {
				if(this.crucio_players.containsKey(event.getPlayer().getUniqueId())) {
					if(duration*1000 < (System.currentTimeMillis() - 
							this.crucio_players.get(event.getPlayer().getUniqueId()))) {
						this.crucio_players.remove(event.getPlayer().getUniqueId());
						event.getPlayer().setSneaking(false);
						return;
					}
					event.getPlayer().setSneaking(true);

				}
			}
			
			
		}
}

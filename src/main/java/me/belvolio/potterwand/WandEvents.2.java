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
import org.bukkit.Particle;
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
 * Listener for the wand spells. Each spell has its own PlayerInteractEvent handler, and each one
 * repeats the same checks: item present, permission, left click, stick, matching wand lore.
 */
public class WandEvents implements Listener{

	/*
		This class contains all of the event listeners, for instance: PlayerInteractEvent
	 */

	private Main plugin;

	HashMap<UUID, Long> time_stamps = new HashMap<>(); // Hashmap for all players and time stamps of last interact event
	HashMap<UUID, Long> petrified_players = new HashMap<>(); // Hashmap for all players who have been petrified and how long ago
	HashMap<UUID, Long> bubble_players = new HashMap<>(); //Hashmap for all players with the bubble-head charm cast on them
	/**
	 * Passed to the targeting helper on every cast.
	 */
	ArrayList<String> protego_players = new ArrayList<>();


	@EventHandler
	void stupefy(PlayerInteractEvent event) {
		// Settings are read on every interact event, before any filtering, so a changed config
		// applies from the next click on.
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Stupefy.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		double multiplier = plugin.getConfig().getDouble("Settings.Stupefy.Push strength multiplier");
		int damage = plugin.getConfig().getInt("Settings.Stupefy.Damage");
		double duration = plugin.getConfig().getDouble("Settings.Stupefy.Effect Duration");

		//Null checks
		if (event.getItem() == null) return;
		Player p = event.getPlayer();
		if (! p.hasPermission("potterwand.use"))  return;

		//Validate interact event type and item type
		if (! (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK))) return;
		// The null check on the item above has to come first, because this line dereferences it.
		if (! event.getItem().getType().equals(Material.STICK)) return;

		if (!Wand.wand_list.isEmpty()) {

			for (Wand wand : Wand.wand_list){
				if (wand.loreMatches(event.getItem().getItemMeta().getLore())){

					if ((wand.isOwner(p)) && wand.can_cast(cooldown)) {
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();

						// Every handler in this class receives the same left-click. Only the one
						// whose name matches the selected spell, ignoring case, acts on it. If the
						// name does not match, the loop goes on to any other wand with matching
						// lore.
						if (spell.equalsIgnoreCase("Stupefy")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {

								Entity target = getNearestEntityInSight(p, range, Color.RED, protego_players, plugin);


								if (target instanceof Player) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									// Both the wand-wide and the per-spell timestamps are set only
									// when a living target was found. Missing a target uses up
									// neither cooldown.
									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									// Refreshing this time stops the next blocked click, if it
									// comes within 200 ms of the cast, from producing a cooldown
									// message.
									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									Player t = (Player) target;

									//Blow the player back
									Vector v = p.getLocation().getDirection();
									// The horizontal push scales the unit look direction by 0.8,
									// and the vertical part is then overwritten. With a multiplier
									// of 1 the target gets 0.8 along the look direction and a
									// fixed 0.19 upward, whatever the caster's pitch.
									v.multiply(0.8 * multiplier);
									v.setY(0.19 * multiplier);
									t.setVelocity(v);

									//Damage the player
									t.damage(damage, p);

									//Disorient them (Potion Confusion)
									t.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (20*duration), 1));
									return;

								} else if (target instanceof LivingEntity) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									LivingEntity t = (LivingEntity) target;

									//Blow the entity back
									Vector v = p.getLocation().getDirection();
									v.multiply(0.8 * multiplier);
									v.setY(0.19 * multiplier);
									t.setVelocity(v);

									//Damage the entity
									t.damage(damage, p);

									//Disorient them (Potion Confusion)
									t.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (20*duration), 1));
									return;
								} else {return;}


							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
						}
					} else {

						// This branch runs when the wand's general cooldown is not over, and also
						// when the clicker is not the owner. The first blocked click only records
						// a time and stays silent.
						if (!time_stamps.containsKey(p.getUniqueId())) {
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
							return;
						}

						if (time_stamps.containsKey(p.getUniqueId())) {

							// A message is sent only if more than 200 ms have passed since the
							// stored time, and the entry is then removed. All five handlers share
							// time_stamps and run on the same click. The first handler removes the
							// entry and sends the message, the next one records a fresh time, and
							// the rest see under 200 ms. So one click gives at most one message.
							if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
								time_stamps.remove(p.getUniqueId());
								sendCoolDownMessage(p, wand, cooldown);
							}

						}
						// Stops at the first wand whose lore matches, so a blocked click never
						// falls through to another wand in the list.
						return;
					}
				}

			}
		}

	}

	@EventHandler
	void petrificus(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Petrificus Totalus.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Petrificus Totalus.Duration");
		double damage = plugin.getConfig().getDouble("Settings.Petrificus Totalus.Damage");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");

		//Null checks
		if (event.getItem() == null) return;
		Player p = event.getPlayer();
		if (! p.hasPermission("potterwand.use"))  return;

		//Validate interact event type and item type
		if (! (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK))) return;
		if (! event.getItem().getType().equals(Material.STICK)) return;

		if (!Wand.wand_list.isEmpty()) {

			for (Wand wand : Wand.wand_list){
				if (wand.loreMatches(event.getItem().getItemMeta().getLore())){

					if ((wand.isOwner(p)) && wand.can_cast(cooldown)) {
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();

						if (spell.equalsIgnoreCase("Petrificus Totalus")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {

								Entity target = getNearestEntityInSight(p, range, Color.fromRGB(105, 65, 0), protego_players, plugin);

								if (target instanceof Player) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									Player t = (Player) target;

									//Stop the player's motion
									Vector v = new Vector();
									v.setX(0);
									v.setY(0);
									v.setZ(0);
									t.setVelocity(v);

									//Damage the player
									t.damage(damage, p);

									//Inform the player they've been petrified
									if (other_msg) t.sendMessage(ChatColor.RED + "You have been " + ChatColor.BOLD + "petrified" + ChatColor.RED + " and are unable to move!");

									// The time of petrification is recorded for the player. The
									// entity branch below uses a repeating task instead of this
									// map.
									petrified_players.put(t.getUniqueId(), System.currentTimeMillis());
									return;

								} else if (target instanceof LivingEntity) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									LivingEntity t = (LivingEntity) target;
									final Location origin = t.getLocation();

									//Stop the entity's motion
									Vector v = new Vector();
									v.setX(0);
									v.setY(0);
									v.setZ(0);
									t.setVelocity(v);

									//Damage the entity
									t.damage(damage, p);

									//Freeze the entity in place
									Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

										int i = 0;
										@Override
										public void run() {

											i++;

											// i rises by one every 2 ticks, so i/10 counts whole
											// seconds: with a Duration of 3 the entity is pulled
											// back on runs 1 to 29 and released at run 30, 60
											// ticks in. From then on each run only returns. The
											// task stops acting early if either the caster or the
											// target dies.
											if ((int) i/10 >= duration) return;
											if (p.isDead()) return;
											if (t.isDead()) return;

											// Teleporting back to the location saved at cast time,
											// and zeroing velocity, undoes any movement made in
											// the last 2 ticks. This is how a non-player mob is
											// held in place.
											t.teleport(origin);
											Vector v = new Vector();
											v.setX(0);
											v.setY(0);
											v.setZ(0);
											t.setVelocity(v);
										}
									}, 0, 2);
									return;

								} else {return;}

							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
						}
					} else {

						if (!time_stamps.containsKey(p.getUniqueId())) {
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
							return;
						}

						if (time_stamps.containsKey(p.getUniqueId())) {

							if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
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
	void bubble_head(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Bubble-Head Charm.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

		//Null checks
		if (event.getItem() == null) return;
		Player p = event.getPlayer();
		if (! p.hasPermission("potterwand.use"))  return;

		//Validate interact event type and item type
		if (! (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK))) return;
		if (! event.getItem().getType().equals(Material.STICK)) return;

		if (!Wand.wand_list.isEmpty()) {

			for (Wand wand : Wand.wand_list) {
				if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

					if ((wand.isOwner(p)) && wand.can_cast(cooldown)) {
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();

						if (spell.equalsIgnoreCase("Bubble-Head Charm")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {

								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

								if (cast_msg) p.sendMessage(ChatColor.ITALIC + "You can now breathe underwater!");
								if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

								// Recasting replaces the stored time, so the charm counts from the
								// most recent cast.
								if (bubble_players.containsKey(p.getUniqueId())) {
									bubble_players.remove(p.getUniqueId());
								}
								bubble_players.put(p.getUniqueId(), System.currentTimeMillis());

								//Place the current helmet in the player's inventory, unless it is already glass
								ItemStack helmet = p.getInventory().getHelmet();
								// A glass helmet is not copied back into the inventory. Recasting
								// over an earlier charm therefore adds no extra glass.
								if (helmet != null && helmet.getType() != Material.GLASS) {
									p.getInventory().addItem(helmet);
								}

								//Set helmet to glass block
								p.getInventory().setHelmet(new ItemStack(Material.GLASS));
								//Add some particles on for style
								p.getWorld().spawnParticle(Particle.WATER_DROP, p.getEyeLocation(), 20);
								return;

							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
						}
					} else {

						if (!time_stamps.containsKey(p.getUniqueId())) {
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
							return;
						}

						if (time_stamps.containsKey(p.getUniqueId())) {

							if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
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
	void aguamenti(PlayerInteractEvent event){
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Aguamenti.Cooldown");
		int radius = plugin.getConfig().getInt("Settings.Aguamenti.Radius");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		double duration = plugin.getConfig().getDouble("Settings.Aguamenti.Duration");


		//Null checks
		if (event.getItem() == null) return;
		Player p = event.getPlayer();
		if (! p.hasPermission("potterwand.use"))  return;

		//Validate interact event type and item type
		if (! (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK))) return;
		if (! event.getItem().getType().equals(Material.STICK)) return;

		if (!Wand.wand_list.isEmpty()) {

			for (Wand wand : Wand.wand_list) {
				if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

					if ((wand.isOwner(p)) && wand.can_cast(cooldown)) {
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();

						if (spell.equalsIgnoreCase("Aguamenti")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {

								Entity target = getNearestEntityInSight(p, range, Color.fromRGB(60, 240, 240), protego_players, plugin);

								//Temporarily replaces blocks with water and restores blocks after a certain time
								final HashMap<Block, Material> replace_blocks_aguamenti = new HashMap<>();

								if (target instanceof Player) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									Player t = (Player) target;

									//Temporarily place water blocks in players position

									for (int x = -radius; x <= radius; x++) {
										for (int y = -radius; y <= radius; y++) {
											for (int z = -radius; z <= radius; z++) {
												Location water = t.getLocation().add(x, y, z);
												// Each block's original type is stored before it is
												// overwritten, so the delayed task can put it back.
												// The cube has (2*radius+1)^3 blocks, 27 for a
												// radius of 1. A negative radius places nothing.
												replace_blocks_aguamenti.put(t.getWorld().getBlockAt(water), t.getWorld().getBlockAt(water).getType());
												// Passing false skips physics updates while the
												// water is placed.
												t.getWorld().getBlockAt(water).setType(Material.WATER, false);
											}
										}
									}


								} else if (target instanceof LivingEntity) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									LivingEntity t = (LivingEntity) target;

									//Temporarily place water blocks in entity's position

									for (int x = -radius; x <= radius; x++) {
										for (int y = -radius; y <= radius; y++) {
											for (int z = -radius; z <= radius; z++) {
												Location water = t.getLocation().add(x, y, z);
												replace_blocks_aguamenti.put(t.getWorld().getBlockAt(water), t.getWorld().getBlockAt(water).getType());
												t.getWorld().getBlockAt(water).setType(Material.WATER, false);
											}
										}
									}

								} else {
									// With no living target, nothing is changed and no restore
									// task is scheduled, so the map is left empty.
									return;
								}

								//Scheduled Task to replace all the water blocks with their original types

								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									@Override
									public void run() {

										// Restoring uses the default setType, so physics updates
										// do apply here, unlike when the water was placed.
										for (Map.Entry<Block, Material> b : replace_blocks_aguamenti.entrySet()) {
											Block rb = b.getKey();
											Material rm = b.getValue();
											rb.setType(rm);
										}

									}
								}, (long) (duration) * 20);

							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
						}
					} else {

						if (!time_stamps.containsKey(p.getUniqueId())) {
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
							return;
						}

						if (time_stamps.containsKey(p.getUniqueId())) {

							if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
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
	void confundo(PlayerInteractEvent event){
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Confundo.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Confundo.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");

		//Null checks
		if (event.getItem() == null) return;
		Player p = event.getPlayer();
		if (! p.hasPermission("potterwand.use"))  return;

		//Validate interact event type and item type
		if (! (event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK))) return;
		if (! event.getItem().getType().equals(Material.STICK)) return;

		if (!Wand.wand_list.isEmpty()) {

			for (Wand wand : Wand.wand_list) {
				if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

					if ((wand.isOwner(p)) && wand.can_cast(cooldown)) {
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();

						if (spell.equalsIgnoreCase("Confundo")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {
								Entity target = getNearestEntityInSight(p, range, Color.BLACK, protego_players, plugin);

								if (target instanceof Player) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									Player t = (Player) target;

									//Add potion effects - blackout (blindness) and disorientation (confusion)
									t.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, (int) (20*duration), 1));
									// Blindness uses amplifier 1 and confusion uses amplifier 0
									// (level I). Both last 20*duration ticks.
									t.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (20*duration), 0));

									//Inform the player they've been confunded
									if (other_msg) t.sendMessage(ChatColor.DARK_GRAY + "You start to feel dazed and nauseous");

									// The target is pushed one block per tick along the caster's
									// look direction, vertical part included.
									t.setVelocity(p.getLocation().getDirection().multiply(1.00));
									return;


								} else if (target instanceof LivingEntity) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									LivingEntity t = (LivingEntity) target;

									//Add potion effects - blackout (blindness) and disorientation (confusion)
									t.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, (int) (20*duration), 1));
									t.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (20*duration), 0));

									t.setVelocity(p.getLocation().getDirection().multiply(1.00));
									return;

								} else {
									return;
								}

							} else sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
						}

					} else {

						if (!time_stamps.containsKey(p.getUniqueId())) {
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
							return;
						}

						if (time_stamps.containsKey(p.getUniqueId())) {

							if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) {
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

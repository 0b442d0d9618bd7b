package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class WandEvents implements Listener {

	private Main plugin;

	/**
	 * Maps each mob spawned by Serpensortia to the entity it was sent after.
	 */
	HashMap<LivingEntity, LivingEntity> targets = new HashMap<LivingEntity, LivingEntity>();
	/**
	 * Per-player time of the last cast or denial, used only to throttle cooldown messages.
	 */
	HashMap<UUID, Long> time_stamps = new HashMap<UUID, Long>();
	/**
	 * Passed to the sight lookup on every targeted cast.
	 */
	ArrayList<String> protego_players = new ArrayList<String>();

	@EventHandler
	void fiendfyre(PlayerInteractEvent event) {

		// Takes the minor version from the server version string: "1.16.5-R0.1-SNAPSHOT" splits to
		// "16", so v is 16. Only a minor version of at least two digits parses here.
		String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0, 2);
		int v = Integer.parseInt(version);
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Fiendfyre.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Fiendfyre.Duration");

		if (event.getItem() == null) {
			return;
		}
		Player p = event.getPlayer();
		if (!p.hasPermission("potterwand.use")) {
			return;
		}
		// Only left clicks while holding a stick reach the wand checks.
		if (!(event.getAction().equals(Action.LEFT_CLICK_AIR) || (event.getAction().equals(Action.LEFT_CLICK_BLOCK)))
				|| !event.getItem().getType().equals(Material.STICK) || Wand.wand_list.isEmpty()) {
			return;
		}
		for (Wand wand : Wand.wand_list) {
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

				/* Does player own the wand and is cooldown over */
				if (!(wand.isOwner(p) && wand.can_cast(cooldown))) {
					// The denial message is rate-limited through time_stamps, which all four
					// handlers share. The first handler to see a denied click stores a stamp and
					// stays silent. Any handler that sees the stamp within 200 ms also stays
					// silent, so one click yields at most one message.
					if (!time_stamps.containsKey(p.getUniqueId())) {
						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					} else {
						if (time_stamps.containsKey(p.getUniqueId())) {
							// A stamp older than 200 ms is dropped and the message is sent. The
							// next denied click then starts a fresh silent window.
							if ((System.currentTimeMillis()
									- time_stamps.get(p.getUniqueId())) > 200) {
								time_stamps.remove(p.getUniqueId());
								sendCoolDownMessage(p, wand, cooldown);
							}
							return;
						} else {
							return;
						}
					}
				} else {

					String spell = wand.get_selected_spell();
					String alias = wand.get_selected_alias();

					ArrayList<Location> replace_locs = new ArrayList<Location>();
					ArrayList<Location> noFire = new ArrayList<Location>();

					// This 3x3 square of block positions around the caster never receives fire.
					// Location equality compares exact coordinates. That works because fire_loc is
					// built from the same player location with whole-number offsets, and both have
					// zero yaw and pitch.
					for (int r = -1; r <= 1; r++) {
						for (int r1 = -1; r1 <= 1; r1++) {
							noFire.add(new Location(p.getWorld(), p.getLocation().getX() + r,
									p.getLocation().getY(), p.getLocation().getZ() + r1));
						}
					}
					Location origin = p.getLocation();
					if (spell.equalsIgnoreCase("Fiendfyre")) {

						if (!wand.can_cast_spell(spell_cooldown, spell)) {
							sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
							// Moves on to the next wand whose lore matches, not to the next spell.
							continue;
						} else {
							if (cast_msg) {
								p.sendMessage(ChatColor.ITALIC + alias + "!");
							}
							if (sounds) {
								p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
							}

							wand.set_time_last_spell(System.currentTimeMillis());
							wand.set_time_specific_spell(System.currentTimeMillis(), spell);
							// A successful cast also refreshes the stamp, so a denied click within
							// 200 ms of it sends no message.
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

							// Clears every recorded fire position one second after spreading ends.
							// Duration 5 gives 20*5+20 = 120 ticks, while the last spread runs at
							// tick 80. The cast truncates, so 2.5 gives 60 ticks. Each recorded
							// block becomes AIR, whatever it holds by then.
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								@Override
								public void run() {
									for (Location l : replace_locs) {
										l.getBlock().setType(Material.AIR);
									}
								}
							}, (20 * (long) duration) + 20);

							// Runs every 20 ticks. i is 2 on the first run and is the square's
							// radius, so the fire ring grows by one block per second. Rings
							// overlap, so replace_locs can list a position more than once.
							Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
								int i = 1;

								@Override
								public void run() {
									i += 1;

									// Spreading stops once i-2 reaches duration. Duration 5
									// spreads at radii 2 to 6; later runs return at once.
									if (i - 2 >= duration) {
										return;
									}
									// A dead caster stops further spreading. The clearing task
									// still runs.
									if (p.isDead()) {
										return;
									}
									// From minor version 13 on, isPassable decides where fire
									// goes. Older servers compare against AIR instead.
									if (v >= 13) {
										for (int x = -i; x <= i; x++) {
											for (int z = -i; z <= i; z++) {

												Location fire_loc = new Location(p.getWorld(), origin.getX() + x, origin.getY(),
														origin.getZ() + z);
												Location fire_loc_plus = new Location(p.getWorld(), origin.getX() + x,
														origin.getY() + 1.0, origin.getZ() + z);
												Location fire_loc_minus = new Location(p.getWorld(), origin.getX() + x,
														origin.getY() - 1.0, origin.getZ() + z);

												if (noFire.contains(fire_loc)) {
													continue;
												}
												// Prefers the caster's level when it is open with
												// solid ground beneath. Otherwise it tries one block
												// lower if that is open, then one block higher. If
												// none fit, no fire is placed for that column.
												if ((p.getWorld().getBlockAt(fire_loc).isPassable()
														&& !p.getWorld().getBlockAt(fire_loc_minus).isPassable())) {

													replace_locs.add(fire_loc);
													p.getWorld().getBlockAt(fire_loc).setType(Material.FIRE);
												} else if (p.getWorld().getBlockAt(fire_loc_minus).isPassable()) {
													replace_locs.add(fire_loc_minus);
													p.getWorld().getBlockAt(fire_loc_minus).setType(Material.FIRE);
												} else if (p.getWorld().getBlockAt(fire_loc_plus).isPassable()) {
													replace_locs.add(fire_loc_plus);
													p.getWorld().getBlockAt(fire_loc_plus).setType(Material.FIRE);
												}
											}
										}
									} else {
										for (int x = -i; x <= i; x++) {
											for (int z = -i; z <= i; z++) {
												Location fire_loc = new Location(p.getWorld(), origin.getX() + x, origin.getY(),
														origin.getZ() + z);
												Location fire_loc_plus = new Location(p.getWorld(), origin.getX() + x,
														origin.getY() + 1.0, origin.getZ() + z);
												Location fire_loc_minus = new Location(p.getWorld(), origin.getX() + x,
														origin.getY() - 1.0, origin.getZ() + z);
												if (!(noFire.contains(fire_loc))) {
													if ((p.getWorld().getBlockAt(fire_loc).getType() == Material.AIR
															&& p.getWorld().getBlockAt(fire_loc_minus)
															.getType() != Material.AIR)) {

														replace_locs.add(fire_loc);
														p.getWorld().getBlockAt(fire_loc).setType(Material.FIRE);
													} else if (p.getWorld().getBlockAt(fire_loc_minus)
															.getType() == Material.AIR) {
														replace_locs.add(fire_loc_minus);
														p.getWorld().getBlockAt(fire_loc_minus).setType(Material.FIRE);
													} else if (p.getWorld().getBlockAt(fire_loc_plus)
															.getType() == Material.AIR) {
														replace_locs.add(fire_loc_plus);
														p.getWorld().getBlockAt(fire_loc_plus).setType(Material.FIRE);
													}
												}
											}
										}
									}
								}
							}, 0, 20);
						}
					}
				}
			}
		}
	}

	@EventHandler
	void serpensortia(PlayerInteractEvent event) {

		// Same version parse as in fiendfyre; only a two-digit minor version parses.
		String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0, 2);
		int v = Integer.parseInt(version);
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Serpensortia.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		String snake_string = plugin.getConfig().getString("Settings.Serpensortia.Mob");
		int count = plugin.getConfig().getInt("Settings.Serpensortia.Count");

		if (event.getItem() == null) {
			return;
		}
		Player p = event.getPlayer();
		if (!p.hasPermission("potterwand.use")) {
			return;
		}
		if (!(event.getAction().equals(Action.LEFT_CLICK_AIR) || (event.getAction().equals(Action.LEFT_CLICK_BLOCK)))
				|| !event.getItem().getType().equals(Material.STICK) || Wand.wand_list.isEmpty()) {
			return;
		}
		for (Wand wand : Wand.wand_list) {
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

				/* Does player own the wand and is cooldown over */
				if (!(wand.isOwner(p) && wand.can_cast(cooldown))) {
					if (!time_stamps.containsKey(p.getUniqueId())) {
						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					} else {
						if (time_stamps.containsKey(p.getUniqueId())) {
							if ((System.currentTimeMillis()
									- time_stamps.get(p.getUniqueId())) > 200) {
								time_stamps.remove(p.getUniqueId());
								sendCoolDownMessage(p, wand, cooldown);
							}
							return;
						} else {
							return;
						}
					}
				} else {

					String spell = wand.get_selected_spell();
					String alias = wand.get_selected_alias();

					if (spell.equalsIgnoreCase("Serpensortia")) {
						if (!wand.can_cast_spell(spell_cooldown, spell)) {
							sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
							continue;
						} else {
							// With no living target in sight, nothing is cast and no cooldown or
							// stamp is set.
							Entity target = getNearestEntityInSight(p, range, Color.GREEN, protego_players,
									plugin);
							if (target instanceof Player) {
								if (cast_msg) {
									p.sendMessage(ChatColor.ITALIC + alias + "!");
								}
								if (sounds) {
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
								}
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);

								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								Player t = (Player) target;
								// The config name must match an EntityType constant after
								// upper-casing. From version 13 on, the spawned type must also be
								// a Mob for the cast to succeed.
								for (int i = 0; i < count; i++) {
									if (v >= 13) {
										// setTarget is used from version 13 on. Older servers get
										// a single attack call instead.
										Mob snake = (Mob) p.getWorld().spawnEntity(t.getLocation(),
												EntityType.valueOf(snake_string.toUpperCase()));
										snake.setTarget(t);
										// Records each spawned mob against the entity it was sent
										// at.
										targets.put(snake, t);
									} else {
										LivingEntity snake = (LivingEntity) p.getWorld().spawnEntity(t.getLocation(),
												EntityType.valueOf(snake_string.toUpperCase()));
										snake.attack(t);
										targets.put(snake, t);
									}
								}
							} else if (target instanceof LivingEntity) {
								LivingEntity t = (LivingEntity) target;
								if (cast_msg) {
									p.sendMessage(ChatColor.ITALIC + alias + "!");
								}
								if (sounds) {
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
								}
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);

								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

								for (int i = 0; i < count; i++) {
									if (v >= 13) {
										Mob snake = (Mob) p.getWorld().spawnEntity(t.getLocation(),
												EntityType.valueOf(snake_string.toUpperCase()));
										snake.setTarget(t);
										targets.put(snake, t);
									} else {
										LivingEntity snake = (LivingEntity) p.getWorld().spawnEntity(t.getLocation(),
												EntityType.valueOf(snake_string.toUpperCase()));
										snake.attack(t);
										targets.put(snake, t);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@EventHandler
	void everte_statum(PlayerInteractEvent event) {

		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Everte Statum.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

		double multiplier_distance = plugin.getConfig().getDouble("Settings.Everte Statum.Push distance multiplier");
		double multiplier_height = plugin.getConfig().getDouble("Settings.Everte Statum.Push height multiplier");

		if (event.getItem() == null) {
			return;
		}
		Player p = event.getPlayer();
		if (!p.hasPermission("potterwand.use")) {
			return;
		}
		if (!(event.getAction().equals(Action.LEFT_CLICK_AIR) || (event.getAction().equals(Action.LEFT_CLICK_BLOCK)))
				|| !event.getItem().getType().equals(Material.STICK) || Wand.wand_list.isEmpty()) {
			return;
		}
		for (Wand wand : Wand.wand_list) {
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

				/* Does player own the wand and is cooldown over */
				if (!(wand.isOwner(p) && wand.can_cast(cooldown))) {
					if (!time_stamps.containsKey(p.getUniqueId())) {
						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					} else {
						if (time_stamps.containsKey(p.getUniqueId())) {
							if ((System.currentTimeMillis()
									- time_stamps.get(p.getUniqueId())) > 200) {
								time_stamps.remove(p.getUniqueId());
								sendCoolDownMessage(p, wand, cooldown);
							}
							return;
						} else {
							return;
						}
					}
				} else {

					String spell = wand.get_selected_spell();
					String alias = wand.get_selected_alias();

					if (spell.equalsIgnoreCase("Everte Statum")) {
						if (!wand.can_cast_spell(spell_cooldown, spell)) {
							sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
							continue;
						} else {

							// With no living target, nothing is cast and the return below still
							// ends the handler.
							Entity target = getNearestEntityInSight(p, range, Color.BLUE, protego_players,
									plugin);
							if (target instanceof Player) {

								if (cast_msg) {
									p.sendMessage(ChatColor.ITALIC + alias + "!");
								}
								if (sounds) {
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
								}

								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);

								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

								Player t = (Player) target;
								// getDirection is a unit vector, so horizontal speed is at most
								// 0.8 times the distance multiplier. Looking up or down shrinks
								// it, because Y is then overwritten.
								Vector v = p.getLocation().getDirection();
								v.multiply(0.8 * multiplier_distance);
								// Y replaces the look direction's vertical part rather than adding
								// to it. With a height multiplier of 1, every push rises at 0.8
								// whatever the pitch.
								v.setY(0.8 * multiplier_height); // So its not just the same level

								t.setVelocity(v);
							} else if (target instanceof LivingEntity) {
								if (cast_msg) {
									p.sendMessage(ChatColor.ITALIC + alias + "!");
								}
								if (sounds) {
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
								}
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);

								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

								LivingEntity t = (LivingEntity) target;
								Vector v = p.getLocation().getDirection();

								v.multiply(0.8 * multiplier_distance); // How long / how hard is it launched
								v.setY(0.8 * multiplier_height);

								t.setVelocity(v);
							}
							return;
						}
					}
				}
			}
		}
	}

	@EventHandler
	void morsemordre(PlayerInteractEvent event) {

		// Same version parse as in fiendfyre; only a two-digit minor version parses.
		String version = Bukkit.getBukkitVersion().split("\\.")[1].substring(0, 2);
		int v = Integer.parseInt(version);

		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Morsemordre.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		double duration_badOmen = plugin.getConfig().getDouble("Settings.Morsemordre.Bad omen duration");
		double duration_strength = plugin.getConfig().getDouble("Settings.Morsemordre.Strength duration");

		if (event.getItem() == null) {
			return;
		}
		Player p = event.getPlayer();
		if (!p.hasPermission("potterwand.use")) {
			return;
		}
		if (!(event.getAction().equals(Action.LEFT_CLICK_AIR) || (event.getAction().equals(Action.LEFT_CLICK_BLOCK)))
				|| !event.getItem().getType().equals(Material.STICK) || Wand.wand_list.isEmpty()) {
			return;
		}
		for (Wand wand : Wand.wand_list) {
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

				/* Does player own the wand and is cooldown over */
				if (!(wand.isOwner(p) && wand.can_cast(cooldown))) {
					if (!time_stamps.containsKey(p.getUniqueId())) {
						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
						return;
					} else {
						if (time_stamps.containsKey(p.getUniqueId())) {
							if ((System.currentTimeMillis()
									- time_stamps.get(p.getUniqueId())) > 200) {
								time_stamps.remove(p.getUniqueId());
								sendCoolDownMessage(p, wand, cooldown);
							}
							return;
						} else {
							return;
						}
					}
				} else {
					String spell = wand.get_selected_spell();
					String alias = wand.get_selected_alias();

					if (spell.equalsIgnoreCase("Morsemordre")) {
						if (!wand.can_cast_spell(spell_cooldown, spell)) {
							sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
							continue;
						} else {
							if (cast_msg) {
								p.sendMessage(ChatColor.ITALIC + alias + "!");
							}
							if (sounds) {
								p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
							}
							wand.set_time_last_spell(System.currentTimeMillis());
							wand.set_time_specific_spell(System.currentTimeMillis(), spell);
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

							Firework fw = (Firework) p.getWorld().spawn(p.getLocation(), Firework.class);

							FireworkMeta meta = fw.getFireworkMeta();
							FireworkEffect effect = FireworkEffect.builder().with(FireworkEffect.Type.CREEPER)
									.withColor(Color.GREEN).trail(true).withFade(Color.GREEN).build();
							meta.addEffect(effect);

							// Power 1 sets how long the firework flies before it bursts.
							meta.setPower(1);
							fw.setFireworkMeta(meta);
							// Bad Omen is applied only from minor version 14 on.
							if (v >= 14) {
								// Durations are read in seconds and converted to ticks, so 30
								// becomes 600. Amplifier 0 is level I.
								p.addPotionEffect(new PotionEffect(PotionEffectType.BAD_OMEN,
										(int) (duration_badOmen * 20), 0));
							}
							p.addPotionEffect(new PotionEffect(PotionEffectType.INCREASE_DAMAGE,
									(int) (duration_strength * 20), 0));
							return;
						}
					}
				}
			}
		}
	}
}

package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 *public class to execute spell features
 *
 */
public class WandEvents implements Listener {
	
    private Main plugin;

public WandEvents(Main pl) {
    this.plugin = pl;
}
	
	 /**
	  * Only time_stamps and protego_players are read in this class; the Sonorus list is keyed by
	  * display name, so a player renamed while under Sonorus no longer matches.
	  */
	 HashMap<LivingEntity, LivingEntity> targets = new HashMap<LivingEntity, LivingEntity>();
	 HashMap<UUID, Long> time_stamps = new HashMap<UUID, Long>();
	 HashMap<UUID, Long> petrified_players = new HashMap<UUID, Long>();
	 HashMap<UUID, Long> bubble_players = new HashMap<UUID, Long>();
	 HashMap<UUID, Long> crucio_players = new HashMap<UUID, Long>();
	 HashMap<UUID, Long> lumos_players = new HashMap<UUID, Long>();
	 HashMap<UUID, Long> imperio_players = new HashMap<UUID, Long>();
	 
	 ArrayList<String> sonorus_players = new ArrayList<String>();
	 ArrayList<String> nofalldmg = new ArrayList<String>();
	 ArrayList<String> protego_players = new ArrayList<String>();
	
	/**
	 *  Clears the Wand recipe result for players without the craft permission
	 *  or who already own a wand that has no previous owner
	 */
	@EventHandler
	void prepare_wand_craft(PrepareItemCraftEvent event) {
		if (event.getRecipe() == null) return;
		if (!event.getRecipe().getResult().equals(Material.AIR)) {
			for (HumanEntity pl : event.getViewers()) {
				if (pl instanceof Player) {
					Player p = (Player) pl;
					// The recipe is recognised only by its aqua "Wand" display name, so renaming
					// the result elsewhere makes this and the craft handler skip it.
					if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + "Wand")) {
						if (!p.hasPermission("potterwand.craft")) {
							event.getInventory().setResult(new ItemStack(Material.AIR));
							return;
						}
						// A player who already owns a wand with no previous owner gets an empty
						// result. Wands taken from someone else do not block crafting.
						if (!Wand.wand_list.isEmpty()) {
							for (Wand w : Wand.wand_list) {
								if (w.isOwner(p)) {
									if (!w.hasPrevOwner()) {
										if (p.hasPermission("potterwand.craft")) {
											event.getInventory().setResult(new ItemStack(Material.AIR));
											return;

										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	/**
	 * For players under Sonorus, cancels the chat message and broadcasts it
	 * to the whole server in bold instead
	 */
	@EventHandler
	void sonorous_speak(AsyncPlayerChatEvent e) {
		String alias = this.plugin.getConfig().getString("Settings.Sonorus.Alias");
		if (sonorus_players.contains(e.getPlayer().getDisplayName())) {
			String message = e.getMessage();
			// Cancelling stops the normal chat delivery. The broadcast replaces it, so the message
			// is not shown twice.
			e.setCancelled(true);
			Bukkit.getServer().broadcastMessage(ChatColor.ITALIC + "*" + alias + "* " + ChatColor.RESET + ChatColor.RED + e.getPlayer().getDisplayName() + 
					": " + ChatColor.WHITE + ChatColor.BOLD + message);
		}
	}
	/**
	 * Removes the wand from the list of active wands
	 */
	@EventHandler
	void destroy_wand(ItemDespawnEvent event) {
		if (Wand.wand_list.isEmpty()) return;
		for (Wand wand : Wand.wand_list) {
			// Returning right after the removal keeps the loop from advancing over the changed
			// list, which would throw ConcurrentModificationException.
			if (wand.loreMatches(event.getEntity().getItemStack().getItemMeta().getLore())) {
				Wand.wand_list.remove(wand);
				return;
			}
		}
	}
	/**
	 * Removes the wand from the list of active wands
	 */
	@EventHandler
	void destroy_wand(EntityDamageEvent event) {
		if (Wand.wand_list.isEmpty()) return;
		if (event.getEntity() instanceof Item) {
			for (Wand wand : Wand.wand_list) {
				if (wand.loreMatches(((Item) event.getEntity()).getItemStack().getItemMeta().getLore())) {
					Wand.wand_list.remove(wand);
					return;
				}
			}
		}
	}
	/**
	 * Whenever a crafting recipe is clicked, check to see if it is the 
	 * Wand recipe. If it is, then assign the user as the owner. 
	 */
	@EventHandler
	void wand_finished_crafting(CraftItemEvent event) {
	    List<String> spells = this.plugin.getConfig().getStringList("Enabled Spells");
	    Player p = (Player)event.getWhoClicked();
	    if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + "Wand")) {
	    		// The result keeps the stick type but takes the meta built by the Wand, so the
	    		// crafted item carries that wand's lore.
	    		Wand wand = new Wand(p, new ItemStack(Material.STICK), event.getRecipe().getResult().getItemMeta(), spells, this.plugin);       
	            ItemStack wand_item = new ItemStack(Material.STICK);
				wand_item.setItemMeta(wand.getWand_meta());
				event.setCurrentItem(wand_item);
	    	}
	    }	
	
	/**
	 * Without a killer, the dead player's own wands are removed from the drops
	 * and from the list of active wands. When killed by another player, wands
	 * among the drops pass their ownership to the killer, and an optional
	 * death message names the spell selected on the killer's wand.
	 */
	@EventHandler
	void player_kill_player(PlayerDeathEvent event) {
		List<String> spells = this.plugin.getConfig().getStringList("Enabled Spells");
		// Matches are collected here and removed after the loops, because removing from wand_list
		// or the drops while iterating them would throw.
		ArrayList<Wand> remove_list = new ArrayList<Wand>();
		ArrayList<ItemStack> remove_list2 = new ArrayList<ItemStack>();
		Player dead = event.getEntity();
		Player killer = event.getEntity().getKiller();
		boolean death_msg = this.plugin.getConfig().getBoolean("Custom Death Messages Enabled");
		
		// With no registered wands there is also no custom death message.
		if (Wand.wand_list.isEmpty()) return;
		if (killer == null) {
			for (Wand wand : Wand.wand_list) {
				for (ItemStack item : event.getDrops()) {
					if (!item.getItemMeta().hasLore()) {
						continue;
					}
					if (wand.loreMatches(item.getItemMeta().getLore()) && wand.isOwner(dead)) {
						remove_list2.add(item);
						remove_list.add(wand);
						// Each wand claims at most one drop.
						break;
					}	
				} 
			}
			for (Wand remove_wand : remove_list) {
				Wand.wand_list.remove(remove_wand);
			}
			for (ItemStack remove_drop : remove_list2) {
				event.getDrops().remove(remove_drop);
			}
		} else {
			// A self-kill leaves drops and ownership unchanged.
			if (dead.equals(killer)) {
				return;
			}
			ItemStack killItem = killer.getInventory().getItemInMainHand();
			if (killItem.getType().equals(Material.STICK)) {
				for (Wand kill_wand : Wand.wand_list) {
					// There is no break, so if several wands match, the last match sets the
					// message.
					if (kill_wand.loreMatches(killItem.getItemMeta().getLore()) && kill_wand.isOwner(killer)) {
						String spell = kill_wand.get_selected_alias();
						if (death_msg) {
							event.setDeathMessage(ChatColor.BLUE + dead.getDisplayName() +
				   	  				   ChatColor.AQUA + " was killed by " + ChatColor.RED + killer.getDisplayName() + 
				   	  				   ChatColor.AQUA + " using the " + ChatColor.RED + spell + ChatColor.AQUA + " spell!");
						}
					}
				}	
			}
			for (ItemStack drop : event.getDrops()) {
				if (!drop.getItemMeta().hasLore()) {
					continue;
				}
				for (Wand wand : Wand.wand_list) {
					if (wand.loreMatches(drop.getItemMeta().getLore())) {
						// Every drop whose lore matches passes to the killer, whoever owned it.
						// The drop then gets the new meta so its lore names the killer.
						wand.changeOwnership(killer, spells, this.plugin);
						drop.setItemMeta(wand.getWand_meta());
					}
				}
			}
		}
	}
	
	/**
	 * 	Inactive wands can exist as ItemStacks in player's inventories. When the
	 *  owner named in the lore right-clicks one of them, create a new wand with the
	 *  player as the owner, also inserting the previous ownership if present.
	 */
	@EventHandler
	void fix_lost_wand(PlayerInteractEvent event) { 
		List<String> spells = this.plugin.getConfig().getStringList("Enabled Spells");
		Player p = event.getPlayer();
		if (event.getItem() == null) {
			return;
		}
		if (!event.getPlayer().hasPermission("potterwand.use")) {
			return;
		}
		// Sneaking right-clicks are left to select_spell, where they step to the previous spell.
		if ((event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && !event.getPlayer().isSneaking() &&
				event.getItem().getType().equals(Material.STICK)) {
			if (event.getItem().getItemMeta().hasLore()) {
				if (!Wand.wand_list.isEmpty()) {
					for (Wand wand : Wand.wand_list) {
						if (wand.isOwner(p) && wand.loreMatches(event.getItem().getItemMeta().getLore())) {
							return; // Wand is activated (working normally)
						}
					}
				}
				// Makes a new wand object for the owner named in the lore.
				List<String> lore = event.getItem().getItemMeta().getLore();
				ItemStack stick = new ItemStack(Material.STICK);
				// "Previous Owner:" is tested first because that line also contains "Owner:". In
				// this layout line 0 is the previous owner and line 1 the current owner; a
				// one-line lore throws here.
				if (lore.get(0).contains("Previous Owner:")) {
					if (lore.get(1).contains("Owner:")) {
						// The substring offsets assume a fixed prefix length. For example, 9 skips
						// the 7 characters of "Owner: " plus two leading characters; a shorter
						// line throws StringIndexOutOfBoundsException.
						String name = lore.get(1).substring(17);
						if (name.equalsIgnoreCase(p.getDisplayName())) {
							// A fresh stick's meta is passed; the held item itself is not changed
							// here.
							Wand w = new Wand(p, stick, stick.getItemMeta(), spells, this.plugin);
							w.set_previous_owner(p, lore.get(0).substring(18));	
							return;
						}
					}
				} else if (lore.get(0).contains("Owner: ")) {
					String name = lore.get(0).substring(9);
					if (name.equalsIgnoreCase(p.getDisplayName())) {
						new Wand(p, stick, stick.getItemMeta(), spells, this.plugin);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Cycles the current selected spell
	 */
	@EventHandler
	void select_spell(PlayerInteractEvent event) {
		if (event.getItem() == null) {
			return;
		}
		if (Wand.wand_list.isEmpty()) {
			return;
		}
		if (!event.getPlayer().hasPermission("potterwand.use")) {
			return;
		}
		// A stacked wand is cut back to one item and its wand is unregistered, so the stack can no
		// longer cast until the lore owner right-clicks it again.
		if (event.getItem().getAmount() > 1 && event.getItem().getType().equals(Material.STICK)) { // cheater stack of wands
			if (event.getItem().getItemMeta().hasLore()) {
				event.getPlayer().getInventory().getItemInMainHand().setAmount(1);
				for (Wand removeWand : Wand.wand_list) {
					if (removeWand.loreMatches(event.getPlayer().getInventory().getItemInMainHand().getItemMeta().getLore())) {
						Wand.wand_list.remove(removeWand);
						return;
					}
				}
				// A stacked stick with lore ends the handler even when no wand matched.
				return;
			}
		}
		if ((event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
			for (Wand wand : Wand.wand_list) {
				if (wand.loreMatches(event.getItem().getItemMeta().getLore()) && wand.isOwner(event.getPlayer())) {
					if (!event.getPlayer().isSneaking()) {
						wand.next_spell();
					} else {
						wand.previous_spell();
					}
					event.getPlayer().sendMessage(ChatColor.AQUA + "Selected Spell: " + ChatColor.GREEN + wand.get_selected_alias());
					return;
				}
			}
		}
	}
	
	/**
	 * Avada Kedavra instantly kills a mob or player.
	 */
	@EventHandler
	void avada_kedavra(PlayerInteractEvent event) {
		// Settings are read from the config on every interaction, so edits take effect without a
		// restart.
		int range = this.plugin.getConfig().getInt("Wand Range");
		int cooldown = this.plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = this.plugin.getConfig().getInt("Settings.Avada Kedavra.Cooldown");
		boolean cast_msg = this.plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean sounds = this.plugin.getConfig().getBoolean("Sounds Enabled");
		
		if (event.getItem() == null) {
			return;}
		Player p = event.getPlayer();
		if (!p.hasPermission("potterwand.use")) {
			return;
		}
		if ((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
			if (!(Wand.wand_list.isEmpty())) {
				for (Wand wand : Wand.wand_list) {
					if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						// The shared wand cooldown is checked first, then the per-spell cooldown
						// below.
						if (wand.isOwner(p) && wand.can_cast(cooldown)) { 
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							if (spell.equalsIgnoreCase("Avada Kedavra")) { // execute spell
								if (wand.can_cast_spell(spell_cooldown, spell)) {
									Entity target = getNearestEntityInSight(p, range, Color.LIME, this.protego_players, this.plugin);
									// damage(100, p) credits the caster, so player_kill_player
									// sees p as the killer and hands the victim's wands over. Mobs
									// get setHealth(0), with no killer recorded.
									if (target instanceof Player) {
										if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										Player t = (Player) target;
										t.damage(100, p);
										return;
									}
									if (target instanceof LivingEntity) {
										if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										LivingEntity t = (LivingEntity) target;
										t.setHealth(0);
										return;
									}
									// With nothing in sight, no cooldown starts and nothing is
									// cast.
									return;
								} else { 
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
								}
							}
						} else if (!time_stamps.containsKey(p.getUniqueId())) {
							// time stamp limits how often the cooldown message is sent
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
							return;  
						} else if (time_stamps.containsKey(p.getUniqueId())) { 
							// The cooldown message waits until more than 200 ms have passed since
							// the stamp. Stamp at 1000 ms: a click at 1150 is silent, a click at
							// 1300 shows the message and clears the stamp. Successful casts also
							// stamp, so a click within 200 ms after a cast stays silent.
							if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) { 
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
	
	/**
	 * Accio pulls a mob, player or dropped item towards you.
	 */
	@EventHandler
	void accio(PlayerInteractEvent event) {
		boolean sounds = this.plugin.getConfig().getBoolean("Sounds Enabled");
		int range = this.plugin.getConfig().getInt("Wand Range");
		int cooldown = this.plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = this.plugin.getConfig().getInt("Settings.Accio.Cooldown");
		boolean cast_msg = this.plugin.getConfig().getBoolean("Cast Messages Enabled");
		double multiplier = this.plugin.getConfig().getDouble("Settings.Accio.Pull strength multiplier");
		
		if (event.getItem() == null) {
			return;
		}
		Player p = event.getPlayer();
		if (!p.hasPermission("potterwand.use")) {
			return;
		}
		if ((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
			if (!(Wand.wand_list.isEmpty())) {
				for (Wand wand : Wand.wand_list) {
					if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						if (wand.isOwner(p) && wand.can_cast(cooldown)) {
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							if (spell.equalsIgnoreCase("Accio")) { // execute spell
								if (wand.can_cast_spell(spell_cooldown, spell)) {
									Entity target = getNearestEntityInSight(p, range, Color.GRAY, this.protego_players, this.plugin);
									// Both searches run, but a living entity in sight takes
									// priority and the item is pulled only when there is none.
									Entity item_target = getNearestItemInSight(p, range, Color.GRAY);
									if (target instanceof Player) {
										if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										Player t = (Player) target;
										// Reversing the look direction moves the target back along
										// the caster's line of sight. With multiplier 2, a look of
										// (0,0,1) gives (0,0,-2) and the Y is replaced by 0.6 of
										// lift. Mobs get 0.35 instead of 0.3.
										Vector v = p.getLocation().getDirection();
										v.multiply(-1*multiplier);
										v.setY(0.3 * multiplier);
										t.setVelocity(v);
										return;
									}
									if (target instanceof LivingEntity) {
										if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										LivingEntity t = (LivingEntity) target;
										Vector v = p.getLocation().getDirection();
										v.multiply(-1*multiplier);
										v.setY(0.35 * multiplier);
										t.setVelocity(v);
										return;
									}									
									if (item_target instanceof Item) {
										if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										Item t = (Item) item_target;
										// The item's velocity is a seventh of its offset to a
										// point one block above the caster. An item 14 blocks away
										// in x gets 2 blocks per tick in x.
										Vector vel = p.getLocation().add(0, 1, 0).toVector().subtract(t.getLocation().toVector()).divide(new Vector(7, 7, 7));
										t.setVelocity(vel);
										return;
									}
								} else { 	
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
								}
							}
						} else if (!time_stamps.containsKey(p.getUniqueId())) {
							// time stamp limits how often the cooldown message is sent
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
							return;  
						} else if (time_stamps.containsKey(p.getUniqueId())) { 
							if (System.currentTimeMillis() - time_stamps.get(p.getUniqueId()) > 200) { 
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
	
	
}

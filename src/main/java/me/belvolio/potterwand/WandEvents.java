/*
 * Runs a wand-and-spell system as one Bukkit listener: it gives crafted sticks a Wand record,
 * tracks who owns each wand through crafting, death, despawn and disarming, and turns left-clicks
 * with an owned wand into the effect of the spell currently selected on it. Each spell is its own
 * PlayerInteractEvent handler, so every click reaches all of them; each finds the clicked wand in
 * the static Wand.wand_list by lore, checks the owner plus the wand-wide and per-spell cooldowns,
 * and acts only when the selected spell matches its own name. Right-clicks cycle the selection and
 * rebuild Wand records for sticks whose lore names the clicker. Per-player timestamp maps and name
 * lists record lasting effects, and the move, air, sneak, damage, inventory, placement, chat and
 * targeting handlers near the end enforce and expire them. The shared time_stamps map also
 * rate-limits cooldown messages across all spell handlers, and config values are read fresh on
 * every event.
 */
package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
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
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.TrapDoor;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityAirChangeEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 *public class to execute spell features
 *
 */
public class WandEvents implements Listener {
	
    /**
     * Source of every configuration value; handlers call getConfig() on each event rather than
     * caching settings in fields, and the same plugin is passed to the scheduler for every delayed
     * or repeating task.
     */
    private Main plugin;

/**
 * Stores the plugin, which supplies config values and owns the scheduled tasks that spells create.
 */
public WandEvents(Main pl) {
    this.plugin = pl;
}
	
	 /**
	  * The Sonorus list is keyed by display name, so a player renamed while under Sonorus no longer
	  * matches.
	  */
	 HashMap<LivingEntity, LivingEntity> targets = new HashMap<LivingEntity, LivingEntity>();
	 /**
	  * Per-player time, in milliseconds, of the last successful cast or of the last click refused
	  * by ownership or the wand-wide cooldown. Successful casts write it, and the refusal branches
	  * of all spell handlers read, set and remove it to rate-limit the cooldown message.
	  */
	 HashMap<UUID, Long> time_stamps = new HashMap<UUID, Long>();
	 /**
	  * Players hit by Petrificus Totalus, mapped to the hit time in milliseconds. petrified_move
	  * cancels their moves until the configured duration has passed, then drops the entry.
	  */
	 HashMap<UUID, Long> petrified_players = new HashMap<UUID, Long>();
	 /**
	  * Bubble-Head Charm casters mapped to the cast time. While an entry exists, bubble_breathe
	  * cancels air loss and grab_helmet locks the glass helmet; petrified_move and bubble_breathe
	  * empty the helmet slot once the duration is over.
	  */
	 HashMap<UUID, Long> bubble_players = new HashMap<UUID, Long>();
	 /**
	  * Crucio victims, players only, mapped to the cast time. petrified_move, sneak and sneak_2
	  * keep forcing these players to sneak until the Crucio duration has passed.
	  */
	 HashMap<UUID, Long> crucio_players = new HashMap<UUID, Long>();
	 /**
	  * Lumos casters mapped to the cast time. While an entry exists, grab_torch and place_torch
	  * keep the off-hand torch from being moved or placed; petrified_move and nox remove entries.
	  */
	 HashMap<UUID, Long> lumos_players = new HashMap<UUID, Long>();
	 /**
	  * Players under Imperio, mapped to the time control began. The controlling task removes the
	  * entry when it ends. While present, the player's interactions and inventory opening are
	  * cancelled and they cannot cast Imperio themselves.
	  */
	 HashMap<UUID, Long> imperio_players = new HashMap<UUID, Long>();
	 
	 /**
	  * Display names of players under Sonorus; sonorous_speak turns their chat into a server-wide
	  * broadcast. sonorus adds a name per cast and a delayed task removes one copy of it.
	  */
	 ArrayList<String> sonorus_players = new ArrayList<String>();
	 /**
	  * Display names of players immune to fall and wall-collision damage. Imperio adds a name for
	  * the control time plus 80 ticks, and imperio_fall_damage checks the list.
	  */
	 ArrayList<String> nofalldmg = new ArrayList<String>();
	 /**
	  * Display names of players with an active Protego shield. getNearestEntityInSight receives
	  * this list and turns a spell aimed at a listed player back onto its caster.
	  */
	 ArrayList<String> protego_players = new ArrayList<String>();
	
	/**
	 *  Clears the Wand recipe result for players without the craft permission
	 *  or who already own a wand that has no previous owner
	 */
	@EventHandler
	void prepare_wand_craft(PrepareItemCraftEvent event) {
		// getRecipe() is null when the grid matches no recipe, and every later check reads the
		// recipe's result, so the handler stops here.
		if (event.getRecipe() == null) return;
		if (!event.getRecipe().getResult().equals(Material.AIR)) {
			// Viewers of the crafting inventory are checked one at a time; the first one who fails
			// a check clears the shared result slot and the handler returns.
			for (HumanEntity pl : event.getViewers()) {
				if (pl instanceof Player) {
					Player p = (Player) pl;
					// The wand recipe is recognised only by its result's display name, an
					// aqua-coloured Wand, compared without regard to case; other recipes are left
					// alone.
					if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + "Wand")) {
						if (!p.hasPermission("potterwand.craft")) {
							event.getInventory().setResult(new ItemStack(Material.AIR));
							return;
						}
						// A permitted player may craft only if none of the wands they own in
						// Wand.wand_list lacks a previous owner: owning one first-hand wand blocks
						// the recipe, while owning only wands taken from others does not.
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
		// The alias is the label shown between asterisks at the start of the broadcast, read from
		// config on each chat message.
		String alias = this.plugin.getConfig().getString("Settings.Sonorus.Alias");
		// Membership is tested by display name, the same key sonorus stores.
		if (sonorus_players.contains(e.getPlayer().getDisplayName())) {
			String message = e.getMessage();
			// Cancelling keeps the normal chat line from appearing, so the broadcast is the only
			// copy; with alias Sonorus, a player named P saying hi produces *Sonorus* P: hi, the
			// message in bold white.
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
		// Finds the Wand whose lore matches the despawning item and drops it from the active list,
		// so the lost stick no longer counts as a live wand.
		if (Wand.wand_list.isEmpty()) return;
		for (Wand wand : Wand.wand_list) {
			if (wand.loreMatches(event.getEntity().getItemStack().getItemMeta().getLore())) {
				// Returning right after the removal stops the for-each loop before its iterator
				// advances again, which avoids a ConcurrentModificationException from changing the
				// list mid-iteration.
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
		// Damage to a dropped item entity, for example from fire, lava or an explosion, retires
		// the matching Wand the same way a despawn does; damage to any other entity is ignored.
		if (Wand.wand_list.isEmpty()) return;
		if (event.getEntity() instanceof Item) {
			for (Wand wand : Wand.wand_list) {
				if (wand.loreMatches(((Item) event.getEntity()).getItemStack().getItemMeta().getLore())) {
					// Removal is followed at once by a return, for the same iterator reason as in
					// the despawn handler.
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
	    // The enabled spell names from config become the new wand's spell list.
	    List<String> spells = this.plugin.getConfig().getStringList("Enabled Spells");
	    Player p = (Player)event.getWhoClicked();
	    if (event.getRecipe().getResult().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + "Wand")) {
	    		// A Wand record is built for the clicker from the recipe result's meta; the stick
	    		// passed in here is not the item the player receives.
	    		Wand wand = new Wand(p, new ItemStack(Material.STICK), event.getRecipe().getResult().getItemMeta(), spells, this.plugin);       
	            ItemStack wand_item = new ItemStack(Material.STICK);
				// The player gets a fresh stick carrying the Wand's own meta, and that meta's lore
				// is what later loreMatches calls use to find this Wand.
				wand_item.setItemMeta(wand.getWand_meta());
				// setCurrentItem replaces the result being taken, so the recipe's plain result
				// never reaches the player.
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
		// Spell list handed to changeOwnership when a killer inherits wands.
		List<String> spells = this.plugin.getConfig().getStringList("Enabled Spells");
		// Wands and drops to discard are gathered first and removed after the loops, because
		// removing from Wand.wand_list or the drop list while iterating them would break the
		// iteration.
		ArrayList<Wand> remove_list = new ArrayList<Wand>();
		ArrayList<ItemStack> remove_list2 = new ArrayList<ItemStack>();
		Player dead = event.getEntity();
		Player killer = event.getEntity().getKiller();
		boolean death_msg = this.plugin.getConfig().getBoolean("Custom Death Messages Enabled");
		
		// With no registered wands nothing can match, so neither branch runs and the drops stay as
		// they are.
		if (Wand.wand_list.isEmpty()) return;
		// A death with no player killer destroys the victim's own wands: each matching drop leaves
		// the drop list and its Wand leaves the active list.
		if (killer == null) {
			for (Wand wand : Wand.wand_list) {
				for (ItemStack item : event.getDrops()) {
					// Drops without lore cannot match any wand, so they are skipped before
					// loreMatches is called.
					if (!item.getItemMeta().hasLore()) {
						continue;
					}
					// Only wands owned by the dead player qualify; a matching drop owned by
					// someone else stays in both the drops and the active list.
					if (wand.loreMatches(item.getItemMeta().getLore()) && wand.isOwner(dead)) {
						remove_list2.add(item);
						remove_list.add(wand);
						// Each wand claims at most one drop before the scan moves to the next
						// wand.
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
			// Killing yourself leaves the drops and their ownership unchanged.
			if (dead.equals(killer)) {
				return;
			}
			// The killer's main-hand item only decides the optional death message; the ownership
			// transfer below happens whatever the killer was holding.
			ItemStack killItem = killer.getInventory().getItemInMainHand();
			if (killItem.getType().equals(Material.STICK)) {
				for (Wand kill_wand : Wand.wand_list) {
					// The message names the alias selected on the killer's own wand, giving a line
					// like A was killed by B using the Stupefy spell!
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
			// Every lored drop is compared with every registered wand; each match is reassigned to
			// the killer and the drop's meta is replaced with the Wand's updated meta, so the
			// stick on the ground carries the new ownership.
			for (ItemStack drop : event.getDrops()) {
				if (!drop.getItemMeta().hasLore()) {
					continue;
				}
				for (Wand wand : Wand.wand_list) {
					if (wand.loreMatches(drop.getItemMeta().getLore())) {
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
		// Spell list for any Wand rebuilt here.
		List<String> spells = this.plugin.getConfig().getStringList("Enabled Spells");
		Player p = event.getPlayer();
		if (event.getItem() == null) {
			return;
		}
		if (!event.getPlayer().hasPermission("potterwand.use")) {
			return;
		}
		// Only plain right-clicks with a stick are considered; select_spell also receives these
		// clicks and cycles the selection, while sneaking right-clicks go only to select_spell.
		if ((event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && !event.getPlayer().isSneaking() &&
				event.getItem().getType().equals(Material.STICK)) {
			// A stick without lore is an ordinary stick and is ignored.
			if (event.getItem().getItemMeta().hasLore()) {
				if (!Wand.wand_list.isEmpty()) {
					for (Wand wand : Wand.wand_list) {
						// If the clicker already owns a registered wand with this lore, the wand
						// is active and nothing is rebuilt.
						if (wand.isOwner(p) && wand.loreMatches(event.getItem().getItemMeta().getLore())) {
							return; // Wand is activated (working normally)
						}
					}
				}
				// Makes a new wand object for the owner named in the lore.
				List<String> lore = event.getItem().getItemMeta().getLore();
				// A fresh stick and its default meta seed the rebuilt Wand; the item in the
				// player's hand is not replaced or changed.
				ItemStack stick = new ItemStack(Material.STICK);
				if (lore.get(0).contains("Previous Owner:")) {
					if (lore.get(1).contains("Owner:")) {
						String name = lore.get(1).substring(17);
						if (name.equalsIgnoreCase(p.getDisplayName())) {
							Wand w = new Wand(p, stick, stick.getItemMeta(), spells, this.plugin);
							w.set_previous_owner(p, lore.get(0).substring(18));	
							return;
						}
					}
				} else if (lore.get(0).contains("Owner: ")) {
					String name = lore.get(0).substring(9);
					if (name.equalsIgnoreCase(p.getDisplayName())) {
						// The new Wand is not kept in any variable here, so anything needed to
						// find it later has to happen inside the Wand constructor.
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
		// Without registered wands there is no selection to change.
		if (Wand.wand_list.isEmpty()) {
			return;
		}
		if (!event.getPlayer().hasPermission("potterwand.use")) {
			return;
		}
		// A held stack of more than one lored stick is cut to one in the main hand, and the Wand
		// matching it is removed from the active list, so the remaining stick is unregistered
		// until its owner right-clicks it again through fix_lost_wand.
		if (event.getItem().getAmount() > 1 && event.getItem().getType().equals(Material.STICK)) { // cheater stack of wands
			if (event.getItem().getItemMeta().hasLore()) {
				event.getPlayer().getInventory().getItemInMainHand().setAmount(1);
				for (Wand removeWand : Wand.wand_list) {
					if (removeWand.loreMatches(event.getPlayer().getInventory().getItemInMainHand().getItemMeta().getLore())) {
						// Returning straight after the removal keeps the for-each iterator from
						// advancing over the changed list.
						Wand.wand_list.remove(removeWand);
						return;
					}
				}
				// Even when no Wand matched, a stacked stick never cycles spells.
				return;
			}
		}
		// Only right-clicks with a stick whose Wand is owned by the clicker move the selection.
		if ((event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
			for (Wand wand : Wand.wand_list) {
				if (wand.loreMatches(event.getItem().getItemMeta().getLore()) && wand.isOwner(event.getPlayer())) {
					// A plain right-click steps forward through the spells, a sneaking right-click
					// steps back.
					if (!event.getPlayer().isSneaking()) {
						wand.next_spell();
					} else {
						wand.previous_spell();
					}
					// The new selection's alias is reported; the left-click handlers later read
					// the same selection through get_selected_spell.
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
		// Range bounds the target search; the wand-wide cooldown and this spell's own cooldown are
		// passed to the Wand's can_cast and can_cast_spell checks below.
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
		// Casting uses left-clicks only; right-clicks belong to the selection handlers.
		if ((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK)) {
			if (!(Wand.wand_list.isEmpty())) {
				for (Wand wand : Wand.wand_list) {
					if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						// Two gates: the clicker must own the wand and the wand-wide cooldown must
						// allow a cast. Failing either leads to the throttled cooldown message
						// below, whatever spell is selected.
						if (wand.isOwner(p) && wand.can_cast(cooldown)) { 
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							// Every spell handler receives this click; only the one whose name
							// equals the selected spell, ignoring case, acts on it.
							if (spell.equalsIgnoreCase("Avada Kedavra")) { // execute spell
								if (wand.can_cast_spell(spell_cooldown, spell)) {
									// The search draws the lime particle line itself, and a
									// Protego-shielded player target makes it return the caster.
									Entity target = getNearestEntityInSight(p, range, Color.LIME, this.protego_players, this.plugin);
									// Players take 100 damage with the caster passed as the damage
									// source, so the death goes through normal damage handling
									// with the caster as damager.
									if (target instanceof Player) {
										if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
										// Both wand timers and the shared stamp are written only
										// once a living target is found, so a miss leaves them
										// untouched.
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
										// Non-player living targets have their health set straight
										// to 0 instead of taking damage.
										t.setHealth(0);
										return;
									}
									// No living target in sight: nothing happens and no timer is
									// written.
									return;
								} else { 
									// The spell's own cooldown is still running, so its remaining
									// time is reported; the loop then goes on to any further wand
									// in the list.
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
								}
							}
						} else if (!time_stamps.containsKey(p.getUniqueId())) {
							// time stamp limits how often the cooldown message is sent
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); 
							return;  
						} else if (time_stamps.containsKey(p.getUniqueId())) { 
							// A later refused click more than 200 ms after the stored stamp clears
							// it and shows the wand-wide cooldown; a quicker one stays silent.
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
		// Scales both the horizontal pull and the lift.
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
									// Both searches run on every cast, so two grey particle lines
									// can appear; a living target wins, and the item is pulled
									// only when no living entity is in sight.
									Entity target = getNearestEntityInSight(p, range, Color.GRAY, this.protego_players, this.plugin);
									Entity item_target = getNearestItemInSight(p, range, Color.GRAY);
									if (target instanceof Player) {
										if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										Player t = (Player) target;
										Vector v = p.getLocation().getDirection();
										// Reversing and scaling the caster's look direction sends
										// the target back toward the caster; facing along +X with
										// multiplier 2 gives (-2, 0.6, 0), since the vertical part
										// is then replaced by 0.3 times the multiplier.
										v.multiply(-1*multiplier);
										v.setY(0.3 * multiplier);
										t.setVelocity(v);
										return;
									}
									// Mobs get the same pull with a slightly larger lift, 0.35
									// times the multiplier.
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
										// Items move toward a point one block above the caster's
										// feet at one seventh of the offset on each axis: an item
										// 14 blocks away along X gets an X speed of 2 toward the
										// caster.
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
	
	


	@EventHandler
	void stupefy(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Stupefy.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		// Push multiplier, hit damage and the Confusion time in seconds for this spell.
		double multiplier = plugin.getConfig().getDouble("Settings.Stupefy.Push strength multiplier");
		int damage = plugin.getConfig().getInt("Settings.Stupefy.Damage");
		double duration = plugin.getConfig().getDouble("Settings.Stupefy.Effect Duration");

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

					// A refusal by ownership or the wand-wide cooldown goes to the else branch
					// below.
					if ((wand.isOwner(p)) && wand.can_cast(cooldown)) {
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();

						if (spell.equalsIgnoreCase("Stupefy")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {

								// Red particle line; a shielded player target makes the caster the
								// one knocked back.
								Entity target = getNearestEntityInSight(p, range, Color.RED, protego_players, plugin);


								if (target instanceof Player) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									// Durations are in seconds and become ticks as 20 times the
									// value, so 3.5 gives 70 ticks of Confusion at amplifier 1.
									Player t = (Player) target;

									//Blow the player back
									Vector v = p.getLocation().getDirection();
									// Knockback follows the caster's look direction scaled by 0.8
									// times the multiplier, with the vertical part replaced by
									// 0.19 times it; multiplier 2 facing +Z gives (0, 0.38, 1.6).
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

						// First refused click: the time is stored silently and the handler stops.
						if (!time_stamps.containsKey(p.getUniqueId())) {
							time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
							return;
						}

						if (time_stamps.containsKey(p.getUniqueId())) {

							// A message is sent only if more than 200 ms have passed since the
							// stored time, and the entry is then removed. All spell handlers share
							// time_stamps and run on the same click. The first handler removes the
							// entry and sends the message, the next one records a fresh time, and
							// the rest see under 200 ms. So one click gives at most one message.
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
	void petrificus(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Petrificus Totalus.Cooldown");
		// Duration in seconds: players are held by petrified_move comparing it in milliseconds,
		// mobs by the repeating task below.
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

								// Brown particle line; a shielded player target makes the caster
								// the one petrified.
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
									// A zero velocity stops the player's current motion; later
									// movement is blocked by petrified_move while the entry added
									// below is younger than the duration.
									v.setX(0);
									v.setY(0);
									v.setZ(0);
									t.setVelocity(v);

									//Damage the player
									t.damage(damage, p);

									//Inform the player they've been petrified
									if (other_msg) t.sendMessage(ChatColor.RED + "You have been " + ChatColor.BOLD + "petrified" + ChatColor.RED + " and are unable to move!");

									// Recording the hit time is what keeps the player frozen;
									// petrified_move cancels their moves until duration times 1000
									// ms have passed.
									petrified_players.put(t.getUniqueId(), System.currentTimeMillis());
									return;

								} else if (target instanceof LivingEntity) {
									if (cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
									if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);

									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

									LivingEntity t = (LivingEntity) target;
									// The position at the moment of the hit is captured once, so
									// every run of the task below teleports the mob back to this
									// exact spot.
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
									final int[] task = new int[1];
									// The task id sits in a one-element array because the Runnable
									// needs it to cancel itself, yet the id exists only after
									// scheduling returns, and locals captured by an inner class
									// must be effectively final. The task starts at once and
									// repeats every 2 ticks.
									task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

										int i = 0;
										@Override
										public void run() {

											i++;

											// i rises by one every 2 ticks, so i/10 counts whole
											// seconds: with a Duration of 3 the entity is pulled
											// back on runs 1 to 29 and released at run 30, 60
											// ticks in, where the task is cancelled. It stops
											// acting early if either the caster or the target
											// dies.
											if (i/10 >= duration) { Bukkit.getScheduler().cancelTask(task[0]); return; }
											if (p.isDead()) return;
											if (t.isDead()) return;

											// Teleporting back to origin and zeroing velocity on
											// every run pins the mob in place against knockback
											// and its own movement.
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
		// No range is read: this charm acts on the caster only.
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

								// The charm needs no target, so the timers are written on every
								// cast that passes both cooldown checks.
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

								if (cast_msg) p.sendMessage(ChatColor.ITALIC + "You can now breathe underwater!");
								if (sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

								// Re-casting replaces the old start time, which restarts the
								// charm's duration.
								if (bubble_players.containsKey(p.getUniqueId())) {
									bubble_players.remove(p.getUniqueId());
								}
								bubble_players.put(p.getUniqueId(), System.currentTimeMillis());

								//Place the current helmet in the player's inventory, unless it is already glass
								ItemStack helmet = p.getInventory().getHelmet();
								// The worn helmet, unless it is already glass from an earlier
								// cast, moves into the inventory; addItem returns whatever did not
								// fit, and those stacks are dropped at the player's feet instead
								// of being lost.
								if (helmet != null && helmet.getType() != Material.GLASS) {
									for (ItemStack left : p.getInventory().addItem(helmet).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);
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
		// Half-width of the water cube in blocks, and the delay in seconds before the original
		// blocks come back.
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

								// Cyan particle line; a shielded player target makes the caster
								// the centre of the water.
								Entity target = getNearestEntityInSight(p, range, Color.fromRGB(60, 240, 240), protego_players, plugin);

								//Temporarily replaces blocks with water and restores blocks after a certain time
								final HashMap<Block, BlockState> replace_blocks_aguamenti = new HashMap<>();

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
												// Each block's original state is stored before it is
												// overwritten, so the delayed task can put it back.
												// The cube has (2*radius+1)^3 blocks, 27 for a
												// radius of 1. A negative radius places nothing.
												replace_blocks_aguamenti.put(t.getWorld().getBlockAt(water), t.getWorld().getBlockAt(water).getState());
												// Every position in the cube is overwritten with
												// water, solid blocks included; only the recorded
												// states bring them back.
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
												replace_blocks_aguamenti.put(t.getWorld().getBlockAt(water), t.getWorld().getBlockAt(water).getState());
												// The same cube, centred on the mob's location.
												t.getWorld().getBlockAt(water).setType(Material.WATER, false);
											}
										}
									}

								} else {
									// No living target: the handler returns before scheduling a
									// restore, since nothing was changed and no timer was written.
									return;
								}

								//Scheduled Task to replace all the water blocks with their original types

								Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
									@Override
									public void run() {

										// Restoring uses update(true), so physics updates do
										// apply here, unlike when the water was placed.
										for (Map.Entry<Block, BlockState> b : replace_blocks_aguamenti.entrySet()) {
											BlockState rm = b.getValue();
											// Forcing the update writes the saved state back even
											// though the block's type is now water.
											rm.update(true);
										}

									}
								}, (long) (duration * 20));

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
		// Effect time in seconds, applied as 20 ticks per second.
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
									// Blindness at amplifier 1 and Confusion at amplifier 0 run
									// for the same time; a duration of 4 gives 80 ticks of each.
									t.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, (int) (20*duration), 0));

									//Inform the player they've been confunded
									if (other_msg) t.sendMessage(ChatColor.DARK_GRAY + "You start to feel dazed and nauseous");

									// A push of length 1 along the caster's look direction sends
									// the target away from the caster.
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

									// Mobs get the same effects and push, with no chat message.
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


	@EventHandler
	void crucio(PlayerInteractEvent event) {
		
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Crucio.Cooldown");
		// Duration in seconds for the potion effects and for the forced sneaking that
		// petrified_move, sneak and sneak_2 enforce.
		double duration = plugin.getConfig().getDouble("Settings.Crucio.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		
		if(event.getItem() == null) return;
		
		Player p = event.getPlayer();
		
		if(!p.hasPermission("potterwand.use")) return;
		
		if(event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) {
			
			// Item type and a non-empty wand list are checked together; failing either ends the
			// handler with nothing done.
			if(event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
				for(Wand wand : Wand.wand_list) {
					if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
						if(wand.isOwner(p) && wand.can_cast(cooldown)) {
							String spell = wand.get_selected_spell();
							String alias = wand.get_selected_alias();
							
							if(spell.equalsIgnoreCase("Crucio")) {
								if(wand.can_cast_spell(spell_cooldown, spell)){
									
									// Dark green particle line; a shielded player target makes the
									// caster the victim.
									Entity target = getNearestEntityInSight(p, range, Color.fromRGB(0, 60, 5), protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										Player t = ((Player) target);
										// Poison at amplifier 1 and Weakness at amplifier 0, each
										// for 20 ticks per second of duration.
										t.addPotionEffect(new PotionEffect(PotionEffectType.POISON, (int) (20 * duration), 1));
										t.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, (int) (20 * duration), 0));
										// Sneaking is forced once here and then forced again by
										// the move, sneak-toggle and damage handlers while the
										// crucio_players entry is younger than the duration.
										t.setSneaking(true);
										crucio_players.put(t.getUniqueId(), System.currentTimeMillis());
										if(other_msg)
											t.sendMessage(ChatColor.DARK_GREEN + "You are being tortured by " + ChatColor.RED + p.getDisplayName() + ChatColor.DARK_GREEN + "!");
										t.setVelocity(p.getLocation().getDirection().multiply(1));
										
									} else if (target instanceof LivingEntity) {

										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										t.addPotionEffect(new PotionEffect(PotionEffectType.POISON, (int) (20 * duration), 1));
										// Mobs are not tracked in crucio_players; they get Poison
										// and Slowness, both at amplifier 1, instead of Weakness
										// and forced sneaking.
										t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (int) (20 * duration), 1));
										t.setVelocity(p.getLocation().getDirection().multiply(1));
										
									}

									// Reached with or without a target; only a found target writes
									// the timers.
									return;
									
								} else {
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
									// After the cooldown message the scan moves on to any further
									// wands instead of returning.
									continue;
								}
							}
							// Another spell is selected on this wand, so the scan keeps going and
							// this handler does nothing for it.
							continue;
							
						} else {
							
							// Throttles the cooldown message. The first blocked click only stores
							// a stamp. A later click more than 200 ms after the stored stamp
							// clears it and sends the message. All spell handlers fire on one click
							// and share this map. Whichever runs first acts, and the others then
							// see a fresh stamp or re-add one, so at most one message goes out per
							// click.
							if(!time_stamps.containsKey(p.getUniqueId())) {
								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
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
		// Whole health points added per cast; the result is capped at the target's maximum.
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
									
									// Magenta particle line; if the aimed-at player is shielded,
									// the caster is healed instead.
									Entity target = getNearestEntityInSight(p, range, Color.fromRGB(255, 0, 255), protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										Player t = ((Player) target);
										
										// Health is capped at the player's max health, as for
										// other entities below. With 18 health, a max of 20 and a
										// heal of 4, 22 becomes 20.
										if((t.getHealth() + health) > t.getMaxHealth()) {
											t.setHealth(t.getMaxHealth());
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
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										
										// Mobs use the same cap: 10 health, a maximum of 12 and a
										// heal of 4 end at 12, not 14.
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
								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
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
		// Night Vision and torch time, in seconds.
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
									
									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);
									time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									// Night Vision at amplifier 0 for 20 ticks per second of
									// duration; nox removes it early.
									p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, (int) (duration * 20), 0));
									// The start time lets petrified_move, grab_torch and
									// place_torch tell whether the torch is still locked.
									lumos_players.put(p.getUniqueId(), System.currentTimeMillis());
									
									ItemStack offhand = p.getInventory().getItemInOffHand();
									
									// The current off-hand item moves into the inventory unless it
									// is already a torch, so re-casting does not pile up torches;
									// stacks that do not fit are dropped at the player's feet.
									if(offhand.getType() != Material.TORCH)
										for (ItemStack left : p.getInventory().addItem(offhand).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);
									
									// A single torch now fills the off hand, replacing whatever
									// was there.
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
								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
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
		// Control time in seconds; it also sets how long the fall-damage immunity lasts.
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
									
									// A caster who is under Imperio cannot cast it; this return
									// happens before any timer is written.
									if(!imperio_players.isEmpty()) {
										if(imperio_players.containsKey(p.getUniqueId())) {
											return;
										}
									}
									
									// Light purple particle line.
									Entity target = getNearestEntityInSight(p, range, Color.fromRGB(200, 150, 200), protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										
										Player t = ((Player) target);
										
										// If the target is the caster, which happens when the
										// spell rebounds off a Protego shield, nothing more is
										// done; the timers above have already been written.
										if(t.equals(p)) return;
										
										if(other_msg)
											t.sendMessage(ChatColor.DARK_GREEN + "You are being controlled by " + ChatColor.RED + p.getDisplayName() + ChatColor.DARK_GREEN + "!");
										
										// Registering the player makes imperio_stop_interact and
										// imperio_stop_inventory cancel their clicks and inventory
										// opening until the task removes the entry.
										imperio_players.put(t.getUniqueId(), System.currentTimeMillis());
										
										// A duration of 2.5 gives 50 + 80 = 130 ticks: the
										// control time plus 80 ticks (4 s) extra.
										nofalldmg.add(t.getDisplayName());
										
										Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
											@Override
											public void run() {
												// Removes one copy of the name once the control time
												// plus 80 ticks have passed.
												nofalldmg.remove(t.getDisplayName());
											}
										}, (long) (duration * 20) + 80);
										
										// Keeps the target in front of the caster every 2 ticks
										final int[] task = new int[1];
										// Every 2 ticks the target is pulled in front of the
										// caster. i/10 is integer division, so control lasts whole
										// seconds rounded up: duration 3 stops on run 30, and 2.5
										// also needs i/10 to reach 3, so it too stops on run 30,
										// about 60 ticks in.
										task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
											int i = 0;
											public void run() {
												i++;
												if((i / 10) >= duration) {
													// Ending control also frees the player from the
													// interaction and inventory locks.
													imperio_players.remove(t.getUniqueId());
													Bukkit.getScheduler().cancelTask(task[0]);
													return;
												} if(p.isDead()) return;
												// A dead caster or target skips the pull for that
												// run while the counter keeps rising, so control
												// still ends on time.
												if(t.isDead()) return;
												// Clearing vertical speed keeps the target from
												// falling or rising between teleports.
												Vector v = t.getVelocity();
												v.setY(0);
												t.setVelocity(v);
												
											    // The target is placed two blocks along the caster's
											    // look direction and one block up: a caster at (0,
											    // 64, 0) looking level along +X puts it at (2, 65,
											    // 0).
											    t.teleport(p.getLocation().add(p.getLocation().getDirection().multiply(2)).add(0, 1, 0));
											}
										},0L, 2L);
										
									} else if (target instanceof LivingEntity) {

										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										
										final int[] task = new int[1];
										// Mobs are held the same way, with no imperio_players or
										// fall-damage entry, since those handlers act only on
										// players.
										task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable(){
											int i = 0;
											public void run() {
												i++;
												if((i / 10) >= duration) { Bukkit.getScheduler().cancelTask(task[0]); return; }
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
								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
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
		// Scales the upward launch speed.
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
									
									// White particle line.
									Entity target = getNearestEntityInSight(p, range, Color.WHITE, protego_players, plugin);
									
									if(target instanceof Player) {
										
										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										Player t = ((Player) target);
										
										// Players get a base of 0.38 and other entities 0.43, both
										// scaled by the config multiplier. A multiplier of 2 gives
										// 0.76 for a player.
										t.setVelocity(t.getVelocity().setY(0.38 * multiplier));
										
									} else if (target instanceof LivingEntity) {

										if(cast_msg)
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										
										if(sounds)
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										LivingEntity t = ((LivingEntity) target);
										
										// Only the vertical part of the current velocity is
										// replaced, so horizontal motion the mob already had is
										// kept.
										t.setVelocity(t.getVelocity().setY(0.43 * multiplier));

									}

									// Reached whether or not anything was hit; only a hit writes
									// the timers.
									return;
									
								} else {
									sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
									continue;
								}
							}
							continue;
							
						} else {
							
							if(!time_stamps.containsKey(p.getUniqueId())) {
								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								return;
							} else if(time_stamps.containsKey(p.getUniqueId())) {
								if((System.currentTimeMillis() - time_stamps.get(p.getUniqueId())) > 200) {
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
	



    //////////////////////////////////
    ///////   Spell Events    ////////
    //////////////////////////////////






    @EventHandler
    void arresto_momentum(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Arresto Momentum.Cooldown");
        // Slow Falling time in seconds.
        double duration = plugin.getConfig().getDouble("Settings.Arresto Momentum.Duration");
        boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");

        if(event.getItem() == null) return;
        Player p = event.getPlayer();

        if(!p.hasPermission("potterwand.use")) return;
        if(!event.getAction().equals(Action.LEFT_CLICK_AIR) && !event.getAction().equals(Action.LEFT_CLICK_BLOCK)) return;
        if (!event.getItem().getType().equals(Material.STICK)) return;
        if (Wand.wand_list.isEmpty()) return;

        for(Wand wand: Wand.wand_list) {
            // Wands whose lore does not match the held stick are skipped.
            if(!wand.loreMatches(event.getItem().getItemMeta().getLore())) continue;

            // Refused by ownership or the wand-wide cooldown: the throttled message path, after
            // which the handler stops.
            if(!wand.isOwner(p) || !wand.can_cast(cooldown)) {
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

            // Another spell is selected, so this handler moves on and does nothing for this wand.
            if (!spell.equalsIgnoreCase("Arresto Momentum")) continue;

            if(wand.can_cast_spell(spell_cooldown, spell)) {


                // Grey particle line.
                Entity target = WandEvents.getNearestEntityInSight(p, range, Color.GRAY, protego_players, plugin);

                if (target instanceof Player) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    Player t = (Player) target;
                    // Slow Falling at amplifier 0 for 20 ticks per second of duration.
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, (int) (duration * 20), 0));
                    return;
                }
                if(target instanceof LivingEntity) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    LivingEntity t = (LivingEntity) target;
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, (int) (duration * 20), 0));
                    return;
                }
                // With nothing living in sight the caster gets the Slow Falling, so this spell
                // writes its timers on every cast that passes the cooldown checks.
                if (target == null) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, (int) (duration * 20), 0));
                    return;
                }
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }
    }




    @EventHandler
    void ascendio(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Ascendio.Cooldown");
        // Upward launch multiplier for the caster.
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
                if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                wand.set_time_last_spell(System.currentTimeMillis());
                wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                // Only the caster's vertical speed is replaced, by 0.38 times the multiplier: a
                // multiplier of 2.5 gives 0.95, with horizontal motion kept.
                p.setVelocity(p.getVelocity().setY(0.38 * multiplier));
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }


    }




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
                if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                wand.set_time_last_spell(System.currentTimeMillis());
                wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                // The look direction is saved before teleporting so the destination, which is
                // built from a block location, can be given the caster's facing.
                Vector direction = p.getLocation().getDirection();

                // A null transparent set makes only air see-through for getLineOfSight, so the
                // walk ends at the first solid block within range.
                final List<Block> line_of_sight = p.getLineOfSight((Set<Material>) null, range);

                for (final Block b : line_of_sight) {
                    // The caster lands one look-direction step short of the first non-air block:
                    // looking along +X at a block at (10, 64, 0) gives (9, 64, 0), facing the same
                    // way as before.
                    if (b.getType() != Material.AIR) {
                        // keep the player's facing after the teleport
                        p.teleport(b.getLocation().subtract(p.getLocation().getDirection()).setDirection(direction));

                        return;
                    }
                }

                // No solid block in range: the caster moves the full range along the look
                // direction, and pitch counts, so looking up moves them upward.
                Vector dir = p.getLocation().getDirection();
                dir.multiply(range);
                p.teleport(p.getLocation().add(dir));
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }


    }




    @EventHandler
    void impedimenta(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Impedimenta.Cooldown");
        // Slowness and Mining Fatigue time in seconds.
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
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    final Player t = (Player) target;

                    // Slowness at amplifier 1 and Mining Fatigue at amplifier 0, both for 20 ticks
                    // per second of duration.
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, (int) (duration * 20), 1));
                    t.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, (int) (duration * 20), 0));
                    return;
                }
                if(target instanceof LivingEntity) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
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




    @EventHandler
    void incendio(PlayerInteractEvent event) {
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Incendio.Cooldown");
        // Burn time in seconds.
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
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                    wand.set_time_last_spell(System.currentTimeMillis());
                    wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                    time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                    final Player t = (Player) target;

                    // The fire timer is set directly to 20 ticks per second of duration; 4 seconds
                    // gives 80 ticks.
                    t.setFireTicks((int)(20*duration));

                    // A fire block is also placed in the target's feet block, but only if it is
                    // air, so no block is overwritten.
                    if (t.getLocation().getBlock().getType() == Material.AIR) {
                        t.getLocation().getBlock().setType(Material.FIRE);
                    }
                    return;
                }
                if(target instanceof LivingEntity) {
                    if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
                    if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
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
                if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                wand.set_time_last_spell(System.currentTimeMillis());
                wand.set_time_specific_spell(System.currentTimeMillis(), spell);
                time_stamps.put(p.getUniqueId(), System.currentTimeMillis());

                // Undoes Lumos: Night Vision goes, the lumos_players entry goes, and an off-hand
                // torch is cleared.
                p.removePotionEffect(PotionEffectType.NIGHT_VISION);
                if (!lumos_players.isEmpty()) lumos_players.remove(p.getUniqueId());

                ItemStack offhand = p.getInventory().getItemInOffHand();

                // Any torch in the off hand is removed, whether Lumos put it there or not; other
                // off-hand items stay.
                if (offhand.getType().equals(Material.TORCH)) p.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                return;

            } else {
                sendCoolDownMessageSpell(p, wand, spell_cooldown, spell, alias);
            }
        }
    }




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
					
							if (wand.isOwner(p) == true && wand.can_cast(cooldown) == true) { // Check other spell hasn't been cast right before this spell.
								
								String spell = wand.get_selected_spell();
								String alias = wand.get_selected_alias();
								
								if (spell.equalsIgnoreCase("Periculum")) {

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
										
										// A firework entity is spawned at the caster's feet and
										// given a red trailing effect before it flies.
										Firework fw = p.getWorld().spawn(p.getLocation(), Firework.class);
										
										FireworkMeta meta = fw.getFireworkMeta();
										
										FireworkEffect effect = FireworkEffect.builder().withColor(Color.RED).trail(true).withColor(Color.RED).build();
										
										meta.addEffect(effect);
										
										// Power 1 gives a short flight before the burst.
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
	
									time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									
 								} else if (time_stamps.containsKey(p.getUniqueId()) == true) {
 									
 									// A refused click more than 200 ms after the stored stamp
 									// clears it and shows the wand-wide cooldown; in every refused
 									// case the handler returns below.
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
	void protego(PlayerInteractEvent event) {
		
		// Takes the second field of the Bukkit version string split at dots and dashes, so
		// 1.16.5-R0.1-SNAPSHOT gives 16, which picks the particle type below.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
		
		int vs = Integer.parseInt(version);

		// Get spell settings
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		
		int spell_cooldown = plugin.getConfig().getInt("Settings.Protego.Cooldown");
		
		// Shield time in seconds; it also bounds how many particle rings are drawn.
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
												
												// Removes one copy of the name after duration times
												// 20 ticks; until then getNearestEntityInSight
												// bounces spells aimed at this player back onto
												// their caster.
												protego_players.remove(p.getDisplayName());
												
											}
										}, (long) (duration*20));
										
										if (particles) {
									
											// Runs every 20 ticks from now. i is counted before
											// the test, so a ring is drawn on runs with i below
											// duration. For duration 5, that is four rings, at 0,
											// 1, 2 and 3 seconds. The fifth run cancels the task.
											final int[] task = new int[1];
											task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
												
												int i=0;
												
												@Override
												public void run() {
													
													i++;
													
													if (i >= duration) {
														Bukkit.getScheduler().cancelTask(task[0]);
														return;
													}
													
													if (p.isDead()) {
														return;
													}
												

													Vector direction = p.getLocation().getDirection();
													
													// getLocation returns a new Location on each run, so
													// each ring is centred on the player's feet at that
													// moment and follows them between runs.
													Location low = p.getLocation();
													
													// Ring of particles around the player
													for (int degree = 0; degree < 360; degree++) {
											           
											           double radians = Math.toRadians(degree);
											           
											           double x = Math.cos(radians);
											           
											           double z = Math.sin(radians);
											           
											           // Each point lies one block from the centre at the
											           // current angle; adding and then subtracting the
											           // same offset walks the shared Location round the
											           // circle without drift.
											           low.add(x, 0, z);
											        		
											        	   // From minor version 13 the ring uses aqua REDSTONE
											        	   // dust, which takes DustOptions; older versions use
											        	   // water drops. Two particles are scattered up to one
											        	   // block on each axis around each point.
											        	   if (vs >= 13) {
											        	   
											        	   	Particle.DustOptions dustOptions = new Particle.DustOptions(Color.AQUA, 1);
											        	   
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
		
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
		
		int v = Integer.parseInt(version);
		
		// Get spell settings
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		
		int range = plugin.getConfig().getInt("Wand Range");
		
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		
		int spell_cooldown = plugin.getConfig().getInt("Settings.Reducto.Cooldown");
		
		// The fire and block-breaking flags are used only where v is above 13; on 13 and below the
		// plain createExplosion(location, power) form is called.
		boolean break_blocks = plugin.getConfig().getBoolean("Settings.Reducto.Explosion breaks blocks");
		
		boolean fire = plugin.getConfig().getBoolean("Settings.Reducto.Explosion sets fire");
		
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		
		double power = plugin.getConfig().getDouble("Settings.Reducto.Explosion power");
		
		// createExplosion takes a float power, so the config double is narrowed here.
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
								
										// Orange particle line; a shielded player target puts the
										// blast on the caster.
										Entity target = getNearestEntityInSight(p, range, Color.ORANGE, protego_players, plugin);
										
										if (cast_msg) {
											p.sendMessage(ChatColor.ITALIC + alias + "!");
										}
										
										if (sounds) {
											p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
										}
										
										// The timers are written before the target check, so this
										// spell spends its cooldown on every cast, hit or miss.
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										
										// A living target explodes where it stands.
										if (target != null && v > 13) {
											
											target.getWorld().createExplosion(target.getLocation(), pwr, fire, break_blocks);
											
										} else if (target != null && v <= 13) {
											
											target.getWorld().createExplosion(target.getLocation(), pwr);
											
										} else {
											
											// Explode at the first solid block in sight
											for (Block b : p.getLineOfSight((Set<Material>) null, range)) {
												
										        // No target: the blast goes off at the first non-air
										        // block in the line of sight, only air counting as
										        // transparent.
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
											   
											// Nothing solid in range: the blast goes off range
											// blocks along the look direction from the caster's
											// feet, for example 20 blocks ahead for a range of 20.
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
											
										// Each worn armour piece has its damage value set to 0,
										// which is full durability; empty slots are skipped by the
										// null checks.
										if (p.getEquipment().getBoots() != null) {
											
											ItemStack item = p.getEquipment().getBoots();
											
											item.setDurability((short) 0);
											
										}
										
										if (p.getEquipment().getChestplate() != null) {
											
											ItemStack item = p.getEquipment().getChestplate();
											
											item.setDurability((short) 0);
											
										}
										
										if (p.getEquipment().getHelmet() != null) {
											
											ItemStack item = p.getEquipment().getHelmet();
											
											item.setDurability((short) 0);
											
										}
										
										if (p.getEquipment().getLeggings() != null) {
											
											ItemStack item = p.getEquipment().getLeggings();
											
											item.setDurability((short) 0);
											
										}
										
										// The off-hand item is treated the same when it is not
										// air; the main hand, which holds the wand, is left alone.
										if (p.getEquipment().getItemInOffHand().getType() != Material.AIR) {
											
											ItemStack item = p.getEquipment().getItemInOffHand();
											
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
		
		// Damage dealt on each run of the bleed task, one run per second.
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
								
										// Red particle line; a shielded player target makes the
										// caster bleed.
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
												
												t.sendMessage(ChatColor.RED 
														+ "You have been cut open by " + ChatColor.BOLD + p.getDisplayName() + "'s"
																+ ChatColor.RED + " " + alias + " curse!");
												
											}

											
											// Damage the target every second and drop short-lived "blood"
											final int[] task = new int[1];
											// Runs every 20 ticks from now. With a duration of 3,
											// runs 1 to 3 hit at ticks 0, 20 and 40, and run 4
											// cancels the task.
											task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
												
												int i = 0;
												
												@Override
												public void run() {
													
													i++;
													
													// The test runs before the death checks, so once the
													// duration is over the task is cancelled.
													if (i > duration) {
														Bukkit.getScheduler().cancelTask(task[0]);
														return;
													}
													
													if (p.isDead()) {
														return;
													}
													
													if (t.isDead()) {
														return;
													}
													
													// Each hit names the caster as damage source.
													t.damage(damage, p);
													
													ItemStack blood = new ItemStack(Material.REDSTONE);
													
													Item blood_stack = t.getWorld().dropItemNaturally(t.getLocation(), blood);
													
													// The 20-tick pickup delay outlasts the 15-tick
													// removal below, so the blood drops vanish before
													// anyone can pick them up.
													blood_stack.setPickupDelay(20);
													
													// A second drop at eye height.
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

											final int[] task = new int[1];
											task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
												
												int i = 0;
												
												@Override
												public void run() {
													
													i++;
													
													if (i > duration) {
														Bukkit.getScheduler().cancelTask(task[0]);
														return;
													}
													
													if (p.isDead()) {
														return;
													}
													
													if (t.isDead()) {
														return;
													}
													
													// Mobs bleed the same way, without a chat message.
													t.damage(damage, p);
													
													ItemStack blood = new ItemStack(Material.REDSTONE);
													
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
										
										// Reached with or without a target; only a hit writes the
										// timers.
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
	void wingardium_leviosa(PlayerInteractEvent event) {
		final boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Wingardium Leviosa.Cooldown");
		// Levitation time in seconds.
		double duration = plugin.getConfig().getDouble("Settings.Wingardium Leviosa.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
	
		if(event.getItem() == null) return;
	    Player p = event.getPlayer();
	    if(!p.hasPermission("potterwand.use")) { return; }
	    // If player left clicks with stick
	    if((event.getAction().equals(Action.LEFT_CLICK_AIR) || event.getAction().equals(Action.LEFT_CLICK_BLOCK)) && event.getItem().getType().equals(Material.STICK) && !Wand.wand_list.isEmpty()) {
	    	// Walks the wand list by index; nothing in this handler removes entries, so the
	    	// indices stay valid during the scan.
	    	for(int i = 0; i < Wand.wand_list.size(); i++) {
	    		Wand wand = Wand.wand_list.get(i);
	    		// If there is a matching wand in list
		    	if(wand.loreMatches(event.getItem().getItemMeta().getLore())) {
		    		// If the player is owner of the wand and can cast
		    		if(wand.isOwner(p) && wand.can_cast(cooldown)) {
		    			String spell = wand.get_selected_spell();	
		    			String alias = wand.get_selected_alias();
		    			if(spell.equalsIgnoreCase("Wingardium Leviosa")) {
		    				if(wand.can_cast_spell(spell_cooldown, spell)) {
		    					// White particle line.
		    					Entity target = WandEvents.getNearestEntityInSight(p, range, Color.WHITE, protego_players, plugin);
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
			    					 // Levitation at amplifier 0 for 20 ticks per second of
			    					 // duration; 5 seconds gives 100 ticks.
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
		    				// Milliseconds since the stored stamp; only a gap above 200 sends the
		    				// wand-wide cooldown message.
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
		// Takes the second field of the Bukkit version split at dots and dashes, so a string like
		// "1.16.5-R0.1-SNAPSHOT" gives "16" and "1.12.2-R0.1-SNAPSHOT" gives "12". The number v
		// then chooses between the pre-1.13 and post-1.13 block handling.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
		int v = Integer.parseInt(version);
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Glacius.Cooldown");
		double duration = plugin.getConfig().getDouble("Settings.Glacius.Duration");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		// Half-width of the ice cube around the target.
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
		    					// Aqua particle line.
		    					Entity target = WandEvents.getNearestEntityInSight(p, range, Color.AQUA, protego_players, plugin);
		    					// Maps each block turned to ice to its earlier state; a new map
		    					// per cast, captured by the restore task below.
		    					final HashMap<Block, BlockState> replace_blocks = new HashMap<Block, BlockState>();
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
			    					 // Only the outer shell of the cube is frozen, positions where
			    					 // some offset equals plus or minus radius, enclosing the
			    					 // target. Radius 2 gives 125 positions, 98 of them on the
			    					 // shell; radius 0 gives the single block at the target's
			    					 // feet.
			    					 for(int x = -radius; x <= radius; x++) {
			    						 for(int y = -radius; y <= radius; y++) {
			    							 for(int z = -radius; z <= radius; z++) {
			    								 Location place_ice = t.getLocation().add(x,y,z);
			    								if(v >= 13) { // only passable blocks are replaced
			    									if(t.getWorld().getBlockAt(place_ice).isPassable() 
			    			    								&& (Math.abs(x) == radius ||  Math.abs(y) == radius 
			    			    								|| Math.abs(z) == radius)) 
			    			    					 {
			    			    						 // The old state must be recorded before setType
			    			    						 // overwrites it, or the restore task cannot put it
			    			    						 // back, data and contents included.
			    			    						 replace_blocks.put(t.getWorld().getBlockAt(place_ice), 
			    			    								 t.getWorld().getBlockAt(place_ice).getState());
			    			    						 t.getWorld().getBlockAt(place_ice).setType(Material.ICE);
			    			    					 }
			    								} else {
			    									// Below version 13 the shell is filled without a
			    									// passability check, so solid blocks on it also
			    									// become ice.
			    									if(Math.abs(x) == radius ||  Math.abs(y) == radius 
				    								|| Math.abs(z) == radius) 
				    			    				{
				    			    					 replace_blocks.put(t.getWorld().getBlockAt(place_ice), 
				    			    								 t.getWorld().getBlockAt(place_ice).getState());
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
			    			    								 t.getWorld().getBlockAt(place_ice).getState());
			    			    						 t.getWorld().getBlockAt(place_ice).setType(Material.ICE);
			    			    					 }
			    								} else {
			    									if(Math.abs(x) == radius ||  Math.abs(y) == radius 
				    								|| Math.abs(z) == radius) 
				    			    				{
				    			    					 replace_blocks.put(t.getWorld().getBlockAt(place_ice), 
				    			    								 t.getWorld().getBlockAt(place_ice).getState());
				    			    					 t.getWorld().getBlockAt(place_ice).setType(Material.ICE);
				    			    				}
			    								}
			    								
			    							 }
			    						 }
			    					 }
		    					}
		    					else { return; }
		    					// One restore per cast puts every recorded state back after
		    					// duration times 20 ticks, forced so the saved block returns even
		    					// though its type is now ice.
		    					Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
		    						public void run() {
		    							for(Map.Entry<Block, BlockState> b : replace_blocks.entrySet()) {
		    								BlockState rm = b.getValue();
		    								rm.update(true);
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
			    					 // Every active effect on the target is removed by type.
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
		    						// With no living target the caster cleanses themselves, so
		    						// this spell writes its timers on every cast that passes the
		    						// cooldown checks.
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
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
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
		    						 // This branch runs only for players on version 12 and below
		    						 // and uses PUMPKIN; the next branch handles newer versions
		    						 // with CARVED_PUMPKIN.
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
			    					 // An existing helmet moves into the target's inventory, with
			    					 // anything that does not fit dropped at the target's feet,
			    					 // before the pumpkin replaces it.
			    					 ItemStack helm = t.getEquipment().getHelmet();
		    						 if(helm != null) {
		    							 for (ItemStack left : t.getInventory().addItem(helm).values()) t.getWorld().dropItemNaturally(t.getLocation(), left);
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
				    	    			for (ItemStack left : t.getInventory().addItem(helm).values()) t.getWorld().dropItemNaturally(t.getLocation(), left);
				    	    		}
				    	    		t.getEquipment().setHelmet(new ItemStack(Material.CARVED_PUMPKIN));
				    	    		if(other_msg) {
				    	    			t.sendMessage(ChatColor.GREEN + "A pumpkin has appeared on your head!");
				    	    		}
		    						
		    					} 
		    					else if(target instanceof LivingEntity) {
		    						// Mobs on version 12 and below: only zombies and skeletons get
		    						// a PUMPKIN helmet.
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
		    				
				    					 // Other mob types are left as they are, though the timers
				    					 // above are already written.
				    					 if(t instanceof Zombie || t instanceof Skeleton) {
		    				 				t.getEquipment().setHelmet(new ItemStack(Material.PUMPKIN));
		    				 				return;
				    					 } 
				    					 return;
		    						}
				    				// Newer versions: the same filtering, with CARVED_PUMPKIN.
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
	
	
	
	
	
	

  @EventHandler
	void avis(PlayerInteractEvent event) {
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Avis.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		// Number of chickens per cast.
		int count = plugin.getConfig().getInt("Settings.Avis.Count");
		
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
					if(wand.isOwner(p) && wand.can_cast(cooldown)) {
						
						String spell = wand.get_selected_spell();
						String alias = wand.get_selected_alias();
						
						if(spell.equalsIgnoreCase("Avis")) {
							if(wand.can_cast_spell(spell_cooldown, spell)) {
								if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
								if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
								
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								
								for(int i = 0; i < count; i++) {
									Random gen = new Random();
									// rx and rz are uniform in [-2, 2): -2 plus 4 times a value in
									// [0, 1).
									double rx = -2.0 + (2.0 - -2.0) * gen.nextDouble();
									double rz = -2.0 + (2.0 - -2.0) * gen.nextDouble();
									
									// Each chicken appears one block above the caster's feet at
									// its random offset and is thrown along the look direction at
									// speed 1.
									LivingEntity chicken = (LivingEntity) p.getWorld().spawnEntity(p.getLocation().add(rx, 1.0d, rz), EntityType.CHICKEN);
									chicken.setVelocity(p.getLocation().getDirection());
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
    void homenum_revilio(PlayerInteractEvent event) {
    	boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
    	int cooldown = plugin.getConfig().getInt("Wand Cooldown");
    	int spell_cooldown = plugin.getConfig().getInt("Settings.Homenum Revilio.Cooldown");
    	boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
    	boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
    	// Half-size of the search box on each axis.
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
          						// getNearbyEntities uses a box, not a sphere: a radius of 10
          						// covers a 20 by 20 by 20 block volume around the caster, corners
          						// included, and leaves out the caster.
          						List<Entity> nearby = p.getNearbyEntities(max_dist, max_dist, max_dist);
          						if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
          						if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
          						
          						wand.set_time_last_spell(System.currentTimeMillis());
          						wand.set_time_specific_spell(System.currentTimeMillis(), spell);
          						time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
          						
          						for(Entity o1 : nearby) {
          							if(o1 instanceof Player) {
          								Player target = (Player) o1;
          								// Glowing at amplifier 1 for 20 ticks per second of
          								// duration.
          								target.addPotionEffect(new PotionEffect(PotionEffectType.GLOWING, (int) (20*duration), 1));
          								if(other_msg) target.sendMessage(ChatColor.RED + "You have been spotted by " + ChatColor.BOLD + p.getDisplayName() + "'s " + ChatColor.RED + alias + " spell!");
          							} else if(o1 instanceof LivingEntity) {
          								LivingEntity target = (LivingEntity) o1;
          								// Other living entities glow too; non-living ones such as
          								// dropped items are skipped.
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
    	// Fireball speed multiplier applied to the look direction.
    	double speed = plugin.getConfig().getDouble("Settings.Confringo.Speed");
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
		    					
		    					// The fireball appears one block above the caster's feet and moves
		    					// along the look direction at the configured speed; speed 2 facing
		    					// +X gives (2, 0, 0).
		    					Fireball f = (Fireball) p.getWorld().spawnEntity(p.getLocation().add(0.0d, 1.0d, 0.0d), EntityType.FIREBALL);
		    					f.setVelocity(p.getLocation().getDirection().multiply(speed));
		    					f.setIsIncendiary(incendiary);
		    					// Setting the caster as shooter attributes the fireball to them.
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
		// Reads the minor version from the second field split at dots and dashes, for example
		// "1.16.5-R0.1-SNAPSHOT" gives "16" and then 16, "1.9-R0.1-SNAPSHOT" gives 9.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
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
      							
    	    						// A mob in sight wins over an item; getNearestMobInSight skips
    	    						// players and consults no Protego list, so players are never
    	    						// transformed.
    	    						if(target != null) {
										LivingEntity t = (LivingEntity) target;
										if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
										if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
										
										wand.set_time_last_spell(System.currentTimeMillis());
										wand.set_time_specific_spell(System.currentTimeMillis(), spell);
										time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
										
										Location tp = t.getLocation();
										// The mob is removed and a salmon, on version 13 and up,
										// or a squid is spawned at its last position.
										t.remove();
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
										// An item entity is replaced by one salmon item or one ink
										// sac, whatever the size of the original stack.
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
    	String version = Bukkit.getBukkitVersion().split("[.-]")[1];
    	int v = Integer.parseInt(version);
    	
    	boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
    	int cooldown = plugin.getConfig().getInt("Wand Cooldown");
    	int spell_cooldown = plugin.getConfig().getInt("Settings.Impervius.Cooldown");
    	boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
    	// Half-width of the cube cleared around the caster on each tick.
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
  						// repeating task fills it with each cleared block's original state, and the
  						// delayed task writes those states back.
  						HashMap<Block, BlockState> replace_blocks_impervius = new HashMap<Block, BlockState>();
  						if(spell.equalsIgnoreCase("Impervius")) {
  							if(wand.can_cast_spell(spell_cooldown, spell)) {
			      					if(cast_msg) p.sendMessage(ChatColor.ITALIC + alias + "!");
			      					if(sounds) p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10.0f);
			      					
			      					wand.set_time_last_spell(System.currentTimeMillis());
			      					wand.set_time_specific_spell(System.currentTimeMillis(), spell);
			      					time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
			      					
			      					// Every tick, clear water and water plants around the player and remember what was there
			      					final int[] task = new int[1];
			      					// Repeats every tick from now and is recentred on the caster's
			      					// current position each run, so the dry area moves with them.
			      					task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			      						int i = 0;
			      						@Override
			      						public void run() {
			      							i++;
			      							// i counts ticks. Once it reaches the duration in
			      							// ticks, the tick the restore runs on, the task is
			      							// cancelled without clearing anything.
			      							if(i >= duration * 20) { Bukkit.getScheduler().cancelTask(task[0]); return; }
			      							if(p.isDead()) return;
			      							// Radius 2 checks 5 by 5 by 5, or 125, positions per
			      							// tick.
			      							for(int x = -radius; x <= radius; ++x) {
			      								for(int y = -radius; y <= radius; ++y) {
			      									for(int z = -radius; z <= radius; ++z) {
			      										Location replace_loc = new Location(p.getWorld(), p.getLocation().getX() + x, p.getLocation().getY() + y, p.getLocation().getZ() + z);
			      										// From version 13 seagrass, kelp and tall seagrass
			      										// are cleared along with water; older versions clear
			      										// only water.
			      										if(v >= 13) {
			      											if(p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.WATER || p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.SEAGRASS || p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.KELP_PLANT || p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.TALL_SEAGRASS) {
			      												Block replace = p.getLocation().getWorld().getBlockAt(replace_loc);
			      												// The original state is recorded before the block
			      												// becomes air so it can be restored. Only water-type
			      												// blocks are cleared, so a block already turned to
			      												// air is not recorded again.
			      												replace_blocks_impervius.put(p.getWorld().getBlockAt(replace_loc), p.getWorld().getBlockAt(replace.getLocation()).getState());
			      												replace.setType(Material.AIR);
			      											}
			      										} else {
			      											if(p.getLocation().getWorld().getBlockAt(replace_loc).getType() == Material.WATER) {
			      												Block replace = p.getLocation().getWorld().getBlockAt(replace_loc);
			      												replace_blocks_impervius.put(p.getWorld().getBlockAt(replace_loc), p.getWorld().getBlockAt(replace.getLocation()).getState());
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
			      							// Runs after duration times 20 ticks; positions
			      							// cleared anywhere along the caster's path are
			      							// restored, not only those near where they end up.
			      							for(Map.Entry<Block, BlockState> b : replace_blocks_impervius.entrySet()) {
			      								BlockState rm = b.getValue();
			      								rm.update(true);
			      							}
			      						}
			      					}, (long) (duration * 20));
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
	void fiendfyre(PlayerInteractEvent event) {

		// Takes the minor version from the server version string: "1.16.5-R0.1-SNAPSHOT" splits to
		// "16", so v is 16; "1.9-R0.1-SNAPSHOT" gives 9.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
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
		if (!(event.getAction().equals(Action.LEFT_CLICK_AIR) || (event.getAction().equals(Action.LEFT_CLICK_BLOCK)))
				|| !event.getItem().getType().equals(Material.STICK) || Wand.wand_list.isEmpty()) {
			return;
		}
		for (Wand wand : Wand.wand_list) {
			if (wand.loreMatches(event.getItem().getItemMeta().getLore())) {

				/* Does player own the wand and is cooldown over */
				if (!(wand.isOwner(p) && wand.can_cast(cooldown))) {
					// The denial message is rate-limited through time_stamps, which all spell
					// handlers share. The first handler to see a denied click stores a stamp and
					// stays silent. Any handler that sees the stamp within 200 ms also stays
					// silent, so one click yields at most one message.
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

					// Every position set on fire, all cleared to air by the delayed task.
					ArrayList<Location> replace_locs = new ArrayList<Location>();
					// The 3 by 3 square around the caster's starting spot, at their height, which
					// never receives fire.
					ArrayList<Location> noFire = new ArrayList<Location>();

					// Offsets of -1, 0 and 1 on x and z give 9 excluded positions. contains
					// compares Locations exactly, and the fire positions below are built the same
					// way from the same start plus whole offsets at the same height, so they match
					// these entries.
					for (int r = -1; r <= 1; r++) {
						for (int r1 = -1; r1 <= 1; r1++) {
							noFire.add(new Location(p.getWorld(), p.getLocation().getX() + r,
									p.getLocation().getY(), p.getLocation().getZ() + r1));
						}
					}
					// The fire centre is fixed at the cast position; the spreading ring does not
					// follow the caster afterwards.
					Location origin = p.getLocation();
					if (spell.equalsIgnoreCase("Fiendfyre")) {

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

							// Clears every recorded fire position one second after spreading ends.
							// Duration 5 gives 20*5+20 = 120 ticks, while the last spread runs at
							// tick 80; 2.5 gives 70 ticks. Each recorded block becomes AIR,
							// whatever it holds by then.
							Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
								@Override
								public void run() {
									for (Location l : replace_locs) {
										l.getBlock().setType(Material.AIR);
									}
								}
							}, (long) (20 * duration) + 20);

							final int[] task = new int[1];
							task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
								// The counter is also the half-width of the square filled on each
								// run, and every run covers the whole square out to i, not only
								// its new edge.
								int i = 1;

								@Override
								public void run() {
									i += 1;

									// Spreading stops once i-2 reaches duration. Duration 5
									// spreads at radii 2 to 6; the next run cancels the task.
									if (i - 2 >= duration) {
										Bukkit.getScheduler().cancelTask(task[0]);
										return;
									}
									if (p.isDead()) {
										return;
									}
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
												// At each spot fire goes at the caster's height if
												// that block is passable and stands on a
												// non-passable one; otherwise one block lower if
												// passable; otherwise one higher if passable;
												// otherwise the spot is skipped.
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
													// Older versions make the same choice with AIR tests
													// in place of passability.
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

		// Same version parse as in fiendfyre.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
		int v = Integer.parseInt(version);
		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int range = plugin.getConfig().getInt("Wand Range");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Serpensortia.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		// Name of the mob type to spawn, uppercased below and looked up with EntityType.valueOf,
		// which throws IllegalArgumentException for a name that matches no constant.
		String snake_string = plugin.getConfig().getString("Settings.Serpensortia.Mob");
		// Number of mobs spawned per cast.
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
							// Green particle line; a shielded player target makes the caster the
							// one attacked.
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
								for (int i = 0; i < count; i++) {
									if (v >= 13) {
										// From version 13 the spawned entity is cast to Mob and
										// told to target the victim, so the configured type must
										// be a Mob.
										Mob snake = (Mob) p.getWorld().spawnEntity(t.getLocation(),
												EntityType.valueOf(snake_string.toUpperCase()));
										snake.setTarget(t);
										// Recording the pair lets target_player pull the mob back
										// onto this victim whenever it chooses another target.
										targets.put(snake, t);
									} else {
										LivingEntity snake = (LivingEntity) p.getWorld().spawnEntity(t.getLocation(),
												EntityType.valueOf(snake_string.toUpperCase()));
										// Older versions cast the entity to LivingEntity and make
										// it attack the victim once; the same map entry then keeps
										// it on target.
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

		// Separate multipliers for the horizontal push and the lift.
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

							// Blue particle line.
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
								// The push follows the look direction scaled by 0.8 times the
								// distance multiplier, with the vertical part replaced by 0.8
								// times the height multiplier: both at 1, facing +Z, gives (0,
								// 0.8, 0.8).
								Vector v = p.getLocation().getDirection();
								v.multiply(0.8 * multiplier_distance);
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
							// Reached with or without a target; only a hit writes the timers.
							return;
						}
					}
				}
			}
		}
	}

	@EventHandler
	void morsemordre(PlayerInteractEvent event) {

		// Same version parse as in fiendfyre.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
		int v = Integer.parseInt(version);

		boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
		int cooldown = plugin.getConfig().getInt("Wand Cooldown");
		int spell_cooldown = plugin.getConfig().getInt("Settings.Morsemordre.Cooldown");
		boolean cast_msg = plugin.getConfig().getBoolean("Cast Messages Enabled");
		// Durations in seconds for Bad Omen and Strength on the caster.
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

							// A green creeper-shaped firework with a green fade is launched from
							// the caster's feet at power 1.
							Firework fw = p.getWorld().spawn(p.getLocation(), Firework.class);

							FireworkMeta meta = fw.getFireworkMeta();
							FireworkEffect effect = FireworkEffect.builder().with(FireworkEffect.Type.CREEPER)
									.withColor(Color.GREEN).trail(true).withFade(Color.GREEN).build();
							meta.addEffect(effect);

							meta.setPower(1);
							fw.setFireworkMeta(meta);
							// Bad Omen is applied only from version 14; Strength at amplifier 0 is
							// applied on every version.
							if (v >= 14) {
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


    /*-------------------------
        Wand Spell Implementation
    -------------------------*/


    //--Alohamora--
    @EventHandler
    void alohamora(PlayerInteractEvent event){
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
        if ((event.getAction().equals(Action.LEFT_CLICK_AIR)||event.getAction().equals(Action.LEFT_CLICK_BLOCK))&&event.getItem().getType() == Material.STICK){ //Left click air or block
            if (!Wand.wand_list.isEmpty()) { //Wand list not empty
                for (Wand wand : Wand.wand_list) {

                    if(wand.loreMatches(event.getItem().getItemMeta().getLore())){ //If there is a lore match

                        if (wand.isOwner(p) && wand.can_cast(cooldown)) { //If player is owner and casting cool down expired
                            String spell = wand.get_selected_spell();
                            String alias = wand.get_selected_alias(); //Shorthand
                            if(spell.equalsIgnoreCase("Alohamora")){
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                    for (Block b : p.getLineOfSight(null, range)) {
                                        // Walks the line-of-sight blocks and acts on the first
                                        // door or trapdoor among them.
                                        if (b.getBlockData() instanceof Door) { //If door
                                            Door d = (Door) b.getBlockData();
                                            // An already open door ends the cast with no timer
                                            // written.
                                            if (d.isOpen()) {
                                                return; //If already open stop action
                                            }
                                            if (d.getHalf().equals(Bisected.Half.TOP)) {
                                                // A door is two blocks tall; when its upper half was
                                                // found, the lower half is opened instead.
                                                b = b.getRelative(BlockFace.DOWN); //Set b to bottom section of door
                                            }
                                            Openable openable = (Openable) b.getBlockData();
                                            openable.setOpen(true);
                                            // Here the door is opened before the messages and
                                            // timers, which are written only once a closed door or
                                            // trapdoor has been found.
                                            b.setBlockData(openable);
                                            if(cast_msg) {
                                                p.sendMessage(ChatColor.ITALIC + alias + "!");
                                            }
                                            if(sounds) {
                                                p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                            }
                                            wand.set_time_last_spell(System.currentTimeMillis());
                                            wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                            time_stamps.put(p.getUniqueId(), System.currentTimeMillis()); //For Cooldown of wands help prevent double firing
                                            // White particle line from the door to the caster's
                                            // eyes, drawn directly since no entity search is
                                            // involved.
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
                                    // No door or trapdoor in sight: nothing changes and no timer
                                    // is written.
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


    //--Jelly-Brain Jinx--
    @EventHandler
    void jelly_brain(PlayerInteractEvent event){
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int range = plugin.getConfig().getInt("Wand Range");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Jelly-Brain Jinx.Cooldown");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");

        // Effect time in seconds.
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
                                        // Confusion and Mining Fatigue, both at amplifier 2, for
                                        // 20 ticks per second of duration; 3 seconds gives 60
                                        // ticks.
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
                                    // No living target: nothing happens and no timer is written.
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


    //--Evanesco--
    @EventHandler
    void evanesco(PlayerInteractEvent event){
        boolean sounds = plugin.getConfig().getBoolean("Sounds Enabled");
        int cooldown = plugin.getConfig().getInt("Wand Cooldown");
        int spell_cooldown = plugin.getConfig().getInt("Settings.Evanesco.Cooldown");
        boolean cast_msg=plugin.getConfig().getBoolean("Cast Messages Enabled");

        // Invisibility time in seconds.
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
                                if(wand.can_cast_spell(spell_cooldown,spell)){ //spell cool down expired
                                    //cast
                                        if (cast_msg) {
                                            p.sendMessage(ChatColor.ITALIC + alias + "!");
                                        }
                                        if(sounds) {
                                            p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10f);
                                        }
                                        if(other_msg) {
                                            p.sendMessage(ChatColor.ITALIC + "You have vanished!");
                                        }
                                        wand.set_time_last_spell(System.currentTimeMillis());
                                        wand.set_time_specific_spell(System.currentTimeMillis(),spell);

                                        time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
                                        // Invisibility at amplifier 0 on the caster; there is no
                                        // target search.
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

        // Damage for players and for mobs other than spiders.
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
                                        // A player target takes plain damage; a shielded player
                                        // turns it onto the caster.
                                        t.damage(damage, p);
                                        return;
                                    } else if (target instanceof LivingEntity) {
                                        // Spiders die outright by having health set to 0, and the
                                        // instanceof test also catches any Spider subtype.
                                        if(target instanceof Spider) {
                                            Spider t = (Spider) target;
                                            t.setHealth(0);
                                        }
                                        else {
                                            LivingEntity t = (LivingEntity) target;
                                            t.damage(damage, p);
                                        }
                                        // The effect here comes before the message and timers, the
                                        // reverse of the player branch; the result is the same.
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

        // Half-width of the cube broken around the first solid block in sight.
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
                                        // The first non-air block in the line of sight is the
                                        // centre.
                                        if(b.getType()!=Material.AIR) {
                                            for (int x = -radius; x <= radius; x++)
                                                for (int y = -radius; y <= radius; y++)
                                                    for (int z = -radius; z <= radius; z++) {
                                                        Location b_block = b.getLocation().add(x, y, z);
                                                        // breakNaturally breaks every block in the cube with
                                                        // normal drops; radius 1 covers 27 blocks, radius 2
                                                        // covers 125.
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
                                            // Grey particle line from the centre block to the
                                            // caster's eyes.
                                            drawParticleLine(b.getLocation(), p.getEyeLocation(), Color.GRAY);
                                            return;
                                        }
                                    }
                                    // No solid block within range: nothing happens and no timer is
                                    // written.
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
        // Duration in whole seconds, read as an int; 5 gives 100 ticks through duration*20L.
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
                                    // Each cast schedules its own removal. Re-casting while active
                                    // adds a second copy of the name, and ArrayList.remove takes
                                    // out one copy at a time, so Sonorus lasts until the later
                                    // cast's task runs.
                                    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                                        @Override
                                        public void run() {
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


	
	// Fumos Spell
	@EventHandler
	void fumos(PlayerInteractEvent event) {
		// The minor version is taken from the second field split at dots and dashes. For example,
		// "1.16.5-R0.1-SNAPSHOT" gives "16", so vs is 16.
		String version = Bukkit.getBukkitVersion().split("[.-]")[1];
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
						if (spell.equalsIgnoreCase("Fumos")) {
							if (wand.can_cast_spell(spell_cooldown, spell)) {
								if(cast_msg)
									p.sendMessage(ChatColor.ITALIC + alias + "!");
								if(sounds)
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
								
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								
								this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								final int[] task = new int[1];
								// Draws a smoke sphere around the caster's eyes on every tick;
								// reading the eye location on each run makes the sphere follow the
								// caster.
								task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
									int i = 0;
									public void run() {
										i++;
										// The task repeats every tick, so duration * 20 is the
										// duration in ticks. With a duration of 5, the 100th
										// run cancels the task without drawing.
										if (i >= duration * 20.0) {
											Bukkit.getScheduler().cancelTask(task[0]);
											return;
										}
										if (p.isDead())
											return;
										// getEyeLocation returns a new Location on each run, which
										// the loops below offset and then restore point by point.
										Location location = p.getEyeLocation();
										// A sphere creation algorithm
										for (double i = 0; i <= Math.PI; i += Math.PI / (10*r)) {
											// This i is a local polar angle that shadows the
											// counter field, leaving the counter alone. Both
											// angles step by pi/(10r), so neighbouring points lie
											// no more than about pi/10, roughly 0.31 blocks, apart
											// whatever the radius.
											double radius = r * Math.sin(i);
											double y = r * Math.cos(i);
											for (double a = 0; a < Math.PI * 2; a += Math.PI / (10*r)) {
												double x = Math.cos(a) * radius;
												double z = Math.sin(a) * radius;
												location.add(x, y, z); // Here we "move" the location
												
												// Version 13 and up draw one grey dust particle per
												// point; older versions draw two smoke particles.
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
								return;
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
									p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);

								// Sets wands timestamp
								wand.set_time_last_spell(System.currentTimeMillis());
								wand.set_time_specific_spell(System.currentTimeMillis(), spell);
								this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
								// One arrow per count, each spawned around the caster's eyes at a
								// random offset.
								for(int i = 0; i < count; i++) {
									Random gen = new Random();
									
									// rx and rz fall in [-2, 2), ry in [-1, 1).
									double rx = -2 + (gen.nextDouble() * 4);
									double rz = -2 + (gen.nextDouble() * 4);
									double ry = -1 + (gen.nextDouble() * 2);
									
									// To make sure the arrows don't spawn to close to the player
									while(Math.abs(rx) < .5 || Math.abs(rz) < .5) {
										// The horizontal offsets are redrawn until both are at
										// least 0.5 from zero, so no arrow starts inside the
										// square of half-width 0.5 around the caster's eyes; ry is
										// never redrawn.
										rx = -2 + (gen.nextDouble() * 4);
										rz = -2 + (gen.nextDouble() * 4);
									}
									
									
									Entity arrow = p.getWorld().spawnEntity(p.getEyeLocation().add(rx, ry, rz), EntityType.ARROW);

								
									
									// Every arrow flies parallel along the look direction at the
									// multiplier's speed rather than converging; multiplier 3
									// facing +X gives (3, 0, 0).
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
		// Spell list used when a disarmed wand changes owner.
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

		// Set once the disarmed item proves to be a registered wand.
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
								// Red particle line; a shielded player target turns the spell onto
								// the caster.
								Entity target = getNearestEntityInSight(p, range, Color.RED, protego_players,plugin);

								if (target instanceof Player) {

									if(cast_msg)
										p.sendMessage(ChatColor.ITALIC + alias + "!");
									
									if(sounds)
										p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
									
									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);
									Player t = (Player) target;
									// The player takes damage from the caster first; the stamp is
									// written after the hit.
									t.damage(damage, p);
									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									// A rebound struck the caster: the damage is taken, but
									// nothing is disarmed.
									if (p.equals(t)) return;

										// A target killed by the hit is not disarmed here.
										if (!t.isDead()) {
											ItemStack drop = t.getInventory().getItemInMainHand();

											// With an empty main hand the off-hand item is taken
											// instead and its slot cleared; with both hands empty
											// there is nothing to take.
											if (drop.getType().equals(Material.AIR)) {
												if (!t.getInventory().getItemInOffHand().getType().equals(Material.AIR)) {
													drop = t.getInventory().getItemInOffHand();
													t.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
												} else
													return;
											}

											if (drop.hasItemMeta())
												for (Wand w : Wand.wand_list) {
													// A matching wand goes to the caster: its Wand
													// changes owner, the item's meta is replaced from
													// that Wand, the target's main hand is emptied, and
													// the stick goes into the caster's inventory or
													// drops at their feet if it does not fit.
													if (drop.getItemMeta().hasLore() && w.loreMatches(drop.getItemMeta().getLore())) {
														wandFound = true;
														w.changeOwnership(p, spells,plugin);
														drop.setItemMeta(w.getWand_meta());
														t.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
														for (ItemStack left : p.getInventory().addItem(drop).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);
													}
												}


											// Any other item is taken the same way, without an
											// ownership change.
											if (!wandFound) {
												t.getInventory().setItemInMainHand(new ItemStack(Material.AIR));
												for (ItemStack left : p.getInventory().addItem(drop).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);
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
										p.getWorld().playSound(p.getLocation(), Sound.ENTITY_GHAST_SHOOT, 1.6f, 10);
									
									wand.set_time_last_spell(System.currentTimeMillis());
									wand.set_time_specific_spell(System.currentTimeMillis(), spell);
									LivingEntity t = (LivingEntity) target;
									// Endermen lose their carried block, which is set to air, and
									// the caster receives nothing.
									if (t instanceof Enderman) {
										BlockData blockData = Bukkit.getServer().createBlockData(Material.AIR);
										t.damage(damage, p);
										((Enderman) t).setCarriedBlock(blockData);
									} else {
										t.damage(damage, p);
										// Other mobs can no longer pick items up, their main-hand
										// item goes to the caster, and both their hands are
										// emptied.
										t.setCanPickupItems(false);
										// Entities without equipment stop here, after the damage
										// and before the stamp is written.
										if(t.getEquipment() == null) return;
										for (ItemStack left : p.getInventory().addItem(t.getEquipment().getItemInMainHand()).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);
										t.getEquipment().setItemInMainHand(new ItemStack(Material.AIR));
										t.getEquipment().setItemInOffHand(new ItemStack(Material.AIR));
									}
									this.time_stamps.put(p.getUniqueId(), System.currentTimeMillis());
									return;
								}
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
	 * Finds the first living entity near the caster's line of sight. Candidates come from a box of
	 * half-size range around the player, which leaves out the player; sight blocks come from
	 * getLineOfSight with only air transparent. Sight blocks are tried in list order and, for
	 * each, entities in list order, so the first block with any living entity within 1.5 on every
	 * axis decides. A particle line in colour c is drawn to the hit, and a player named in rebound
	 * turns the result into the caster.
	 */
	public static Entity getNearestEntityInSight(Player player, int range, Color c, ArrayList<String> rebound, Main plugin) {
		boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
		ArrayList<Entity> entities = (ArrayList<Entity>) player.getNearbyEntities(range, range, range);
		ArrayList<Block> sightBlock = (ArrayList<Block>) player.getLineOfSight((Set<Material>) null, range);
		ArrayList<Location> sight = new ArrayList<Location>();
		for (int i = 0; i < sightBlock.size(); i++)
			sight.add(sightBlock.get(i).getLocation());
		for (int i = 0; i < sight.size(); i++) {
			for (int k = 0; k < entities.size(); k++) {
				if(!(entities.get(k) instanceof LivingEntity)) // Skip items and other non-living entities
					continue;
				
				// Block locations are corners, hence a 1.5 tolerance per axis: a zombie at (10.7,
				// 64.0, 5.9) beside sight block (10, 64, 5) differs by 0.7, 0 and 0.9 and is
				// chosen.
				if (Math.abs(entities.get(k).getLocation().getX() - sight.get(i).getX()) < 1.5
						&& Math.abs(entities.get(k).getLocation().getY()
								- sight.get(i).getY()) < 1.5
						&& Math.abs(entities.get(k).getLocation().getZ() - sight.get(i).getZ()) < 1.5) {
					drawParticleLine(entities.get(k).getLocation(), player.getEyeLocation(), c);
					if (entities.get(k) instanceof Player) {
						// An empty rebound list means no shields are up, so the player is returned
						// without a name lookup.
						if(rebound.isEmpty())
							return entities.get(k);
						
						Player target = (Player) entities.get(k);
						if(rebound.contains(target.getDisplayName())) {
							if(other_msg)
								player.sendMessage(ChatColor.RED + "Your spell has rebounded off of " + ChatColor.BOLD + target.getDisplayName() + "'s " + ChatColor.RED + "protection charm!");
							if(other_msg)
								target.sendMessage(ChatColor.AQUA + "Your protection charm has protected you from " + ChatColor.BOLD + player.getDisplayName() + "'s" + ChatColor.AQUA + " spell!");
							// Returning the caster makes whichever spell called this apply its
							// effect to the one who cast it.
							return player;
						}
					} 
					return entities.get(k);
				}
			}
		}
		// No living entity near any sight block; callers treat null as a miss.
		return null;
	}
	/**
	 * Same search as getNearestEntityInSight, except players are skipped and there is no rebound
	 * check or message.
	 */
	public static Entity getNearestMobInSight(Player player, int range, Color c) {
		ArrayList<Entity> entities = (ArrayList<Entity>) player.getNearbyEntities(range, range, range);
		ArrayList<Block> sightBlock = (ArrayList<Block>) player.getLineOfSight((Set<Material>) null, range);
		ArrayList<Location> sight = new ArrayList<Location>();
		for (int i = 0; i < sightBlock.size(); i++)
			sight.add(sightBlock.get(i).getLocation());
		for (int i = 0; i < sight.size(); i++) {
			for (int k = 0; k < entities.size(); k++) {
				if(!(entities.get(k) instanceof LivingEntity)) // Skip items and other non-living entities
					continue;
				
				
				if (!(entities.get(k) instanceof Player) && Math.abs(entities.get(k).getLocation().getX() - sight.get(i).getX()) < 1.5
						&& Math.abs(entities.get(k).getLocation().getY()
								- sight.get(i).getY()) < 1.5
						&& Math.abs(entities.get(k).getLocation().getZ() - sight.get(i).getZ()) < 1.5) {
					drawParticleLine(entities.get(k).getLocation(), player.getEyeLocation(), c);
					return entities.get(k);
				}
			}
		}
		return null;
	}
	/**
	 * Same walk, considering only dropped item entities; living entities are ignored.
	 */
	public static Entity getNearestItemInSight(Player player, int range, Color c) {
		ArrayList<Entity> entities = (ArrayList<Entity>) player.getNearbyEntities(range, range, range);
		ArrayList<Block> sightBlock = (ArrayList<Block>) player.getLineOfSight((Set<Material>) null, range);
		ArrayList<Location> sight = new ArrayList<Location>();
		for (int i = 0; i < sightBlock.size(); i++)
			sight.add(sightBlock.get(i).getLocation());
		for (int i = 0; i < sight.size(); i++) {
			for (int k = 0; k < entities.size(); k++) {
				if((entities.get(k) instanceof Item))
					if (Math.abs(entities.get(k).getLocation().getX() - sight.get(i).getX()) < 1.5
							&& Math.abs(entities.get(k).getLocation().getY()
									- sight.get(i).getY()) < 1.5
							&& Math.abs(entities.get(k).getLocation().getZ() - sight.get(i).getZ()) < 1.5) {
						drawParticleLine(entities.get(k).getLocation(), player.getEyeLocation(), c);
						return entities.get(k);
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
			// One move handler serves four effects. Durations are in seconds and compared with
			// elapsed milliseconds, so a 3 second petrification cancels moves for the first 3000
			// ms after the hit.
			if (this.petrified_players.containsKey(event.getPlayer().getUniqueId())) {
				
				// Petrification wears off once its duration has passed
				if(petr_duration*1000 < (System.currentTimeMillis() - 
						this.petrified_players.get(event.getPlayer().getUniqueId()))) {
					// Once expired the entry goes and this move is let through; the return also
					// skips the other effects' checks for this one event.
					this.petrified_players.remove(event.getPlayer().getUniqueId());
					return;
				}
				
				// Cancelling the move keeps the player on the spot.
				event.setCancelled(true);

			}  
			
			if(this.bubble_players.containsKey(event.getPlayer().getUniqueId()))
				if(bubble_duration*1000 < (System.currentTimeMillis() - 
						this.bubble_players.get(event.getPlayer().getUniqueId()))) {
					this.bubble_players.remove(event.getPlayer().getUniqueId());
					// When the charm ends the helmet slot is emptied, removing the glass; the
					// helmet moved into the inventory at cast time stays there.
					event.getPlayer().getInventory().setHelmet(new ItemStack(Material.AIR));
					return;
				}
			
			if(this.crucio_players.containsKey(event.getPlayer().getUniqueId())) {
				if(crucio_duration*1000 < (System.currentTimeMillis() - 
						this.crucio_players.get(event.getPlayer().getUniqueId()))) {
					this.crucio_players.remove(event.getPlayer().getUniqueId());
					// Crucio has ended, so sneaking is released.
					event.getPlayer().setSneaking(false);
					return;
				}
				// Still active: sneaking is forced again on every move.
				event.getPlayer().setSneaking(true);
			}
			
			if(this.lumos_players.containsKey(event.getPlayer().getUniqueId()))
				if(lumos_duration*1000 < (System.currentTimeMillis() - 
						this.lumos_players.get(event.getPlayer().getUniqueId()))) {
					// When Lumos has run out, the move that notices it is cancelled, the entry
					// removed and the off hand emptied, taking the torch.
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
			// While the charm lasts, every air change of the player is cancelled and Water
			// Breathing refreshed, so the air bar does not fall underwater.
			if(event.getEntity() instanceof Player) {
				Player p = (Player) event.getEntity();
				if(this.bubble_players.containsKey(p.getUniqueId())) {
					if(bubble_duration*1000 < (System.currentTimeMillis() - 
						this.bubble_players.get(p.getUniqueId()))) {
						// Expiry is checked here as well as on movement, so the charm also ends
						// for a player who stands still.
						this.bubble_players.remove(p.getUniqueId());
						p.getInventory().setHelmet(new ItemStack(Material.AIR));
						return;
					}
					// WATER_BREATHING for 10 ticks
					p.addPotionEffect(new PotionEffect(PotionEffectType.WATER_BREATHING, 10, 0));
					event.setCancelled(true);
					// One rising bubble particle at eye level on each air change marks the charm.
					p.getWorld().spawnParticle(Particle.BUBBLE_COLUMN_UP, p.getEyeLocation(), 1);

				}
			
			}
		}
		
		// Crucio Sneaking
		@EventHandler
		void sneak(PlayerToggleSneakEvent event) {
			// Crucio Condition
			double duration = plugin.getConfig().getDouble("Settings.Crucio.Duration");
			
			// Only attempts to stop sneaking are checked; starting to sneak is not blocked here.
			if(!event.isSneaking()) {
				if(this.crucio_players.containsKey(event.getPlayer().getUniqueId())) {
					if(duration*1000 < (System.currentTimeMillis() - 
							this.crucio_players.get(event.getPlayer().getUniqueId()))) {
						this.crucio_players.remove(event.getPlayer().getUniqueId());
						event.getPlayer().setSneaking(false);
						return;
					}
					// Cancelling the toggle and forcing sneaking keeps a Crucio victim crouched.
					event.getPlayer().setSneaking(true);
					event.setCancelled(true);

				}
			}
			
			
		}

    @EventHandler
    void sneak_2(EntityDamageEvent event) {
        // Any damage to a Crucio victim forces sneaking again, while damage after expiry releases
        // it.
        double duration = plugin.getConfig().getDouble("Settings.Crucio.Duration");
        if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            if (crucio_players.containsKey(p.getUniqueId())) {
                if (duration * 1000 < System.currentTimeMillis() - crucio_players.get(p.getUniqueId())) {
                    crucio_players.remove(p.getUniqueId());
                    p.setSneaking(false);
                    return;
                }
                p.setSneaking(true);
            }
        }
    }

    @EventHandler
    void imperio_stop_interact(PlayerInteractEvent event) {
        // Cancels every interaction by a controlled player, wand clicks included, while their
        // entry exists.
        if (!imperio_players.isEmpty() && imperio_players.containsKey(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    void imperio_stop_inventory(InventoryOpenEvent event) {
        // Controlled players cannot open inventories while their entry exists.
        if (!imperio_players.isEmpty() && imperio_players.containsKey(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    void imperio_fall_damage(EntityDamageEvent event) { //Imperio cancels fall damage
        if (event.getEntity() instanceof Player) {
            Player p = (Player) event.getEntity();
            // Both falling and flying into a wall are cancelled for names in nofalldmg.
            if (event.getCause() == EntityDamageEvent.DamageCause.FALL || event.getCause() == EntityDamageEvent.DamageCause.FLY_INTO_WALL) {
                if (nofalldmg.contains(p.getDisplayName())) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    void grab_helmet(InventoryClickEvent event) { //Bubblehead cancel if remove helmet
        // The clicker is cast to Player; the click is blocked only when a glass item sits in an
        // armour slot and the clicker has a Bubble-Head entry.
        Player p = (Player) event.getWhoClicked();
        ItemStack item = event.getCurrentItem();
        if (item != null) {
            if (item.getType().equals(Material.GLASS) && event.getSlotType().equals(InventoryType.SlotType.ARMOR)) {
                if (bubble_players.containsKey(p.getUniqueId())) {
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    void grab_torch(InventoryClickEvent event) { //Lumos cancel if you take the torch
        double duration = plugin.getConfig().getDouble("Settings.Lumos.Duration");
        Player p = (Player) event.getWhoClicked();
        ItemStack item = event.getCurrentItem();
        if (item != null) {
            if (item.getType().equals(Material.TORCH)) {
                if (event.getSlot() == 40) {//SLOT 40 IS offhand
                    if (lumos_players.containsKey(p.getUniqueId())) {
                        // After expiry the click is cancelled and the torch removed; before it the
                        // click is simply cancelled, so the torch cannot be moved either way.
                        if (duration * 1000 < System.currentTimeMillis() - lumos_players.get(p.getUniqueId())) {
                            event.setCancelled(true);
                            lumos_players.remove(p.getUniqueId());
                            p.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                        } else {
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    void place_torch(BlockPlaceEvent event) { //Lumos cancel if you place the torch
        double duration = plugin.getConfig().getDouble("Settings.Lumos.Duration");
        Player p = event.getPlayer();
        // Both standing and wall torch placements count, but only when placed from the off hand.
        if (event.getBlockPlaced().getType().equals(Material.TORCH) || event.getBlockPlaced().getType().equals(Material.WALL_TORCH)) {
            if (event.getHand().equals(EquipmentSlot.OFF_HAND)) {
                if (lumos_players.containsKey(p.getUniqueId())) {
                    // Expired: the placement is blocked and the torch cleared; otherwise the
                    // placement is just blocked and the torch stays in hand.
                    if (duration * 1000 < System.currentTimeMillis() - lumos_players.get(p.getUniqueId())) {
                        event.setCancelled(true);
                        lumos_players.remove(p.getUniqueId());
                        p.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
                    } else {
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    void target_player(EntityTargetEvent e) {
        // Only mobs spawned by Serpensortia are keys in targets.
        if(targets.containsKey(e.getEntity())) {
            if(targets.get(e.getEntity()) == null) {     // If target is null then remove from hashmap and exit
                targets.remove(e.getEntity());
                return;
            }

            // A dead victim frees the mob: its entry goes and this retarget is left alone.
            if(targets.get(e.getEntity()).isDead()) {     // If target is dead then remove from hashmap and exit
                targets.remove(e.getEntity());
                return;
            }

            // When the mob picks a different target it is switched back to its victim; losing its
            // target, a null target, is not overridden.
            if(e.getTarget() != null && !e.getTarget().equals(targets.get(e.getEntity()))) {
                e.setTarget(targets.get(e.getEntity()));
            }
        }
    }

    @EventHandler
    void entity_death(EntityDeathEvent e) {     // Clean up Hashmap if entity dies
        // Removing a dying snake's entry keeps entries for dead mobs from building up.
        if(targets.containsKey(e.getEntity())) {
            targets.remove(e.getEntity());
        }
    }

    /**
     * Draws a dotted line from the target to the eye location in half-block steps; coloured
     * REDSTONE dust with DustOptions is used from minor version 13, snowball particles before
     * that.
     */
    private static void drawParticleLine(Location target_location, Location eyeLocation, Color c) { //DRAW A PARTICLE LINE PASS LOCATION LOCATION (init loc), Vector p2 direction location (end loc)
        String version = Bukkit.getBukkitVersion();
        // Takes the field after the first dot, up to a dot or dash, so "1.16.5-R0.1-SNAPSHOT" gives 16.
        String spli = version.split("[.-]")[1];
        int v = Integer.parseInt(spli);
        double distance = target_location.distance(eyeLocation);

        Vector p1 = target_location.toVector();
        Vector p2 = eyeLocation.toVector();
        // Unit vector from the target toward the eye, shortened to 0.5 blocks per step.
        Vector vector = p2.clone().subtract(p1).normalize().multiply(0.5);
        double length = 0;
        // length grows by 0.5 in both branches, which ends the loop. A distance of 3.2 gives
        // points at 0, 0.5 and so on up to 3.0 blocks from the target, seven in all, with two
        // particles each.
        for (; length < distance; p1.add(vector)) { //its ok this is not infinite its just weird
            if (v >= 13) {
                Particle.DustOptions dustOptions = new Particle.DustOptions(c, 1);
                target_location.getWorld().spawnParticle(Particle.REDSTONE, p1.getX(), p1.getY(), p1.getZ(), 2, 0, 0, 0, 1, dustOptions);
                length += 0.5;
            }
            else {
                target_location.getWorld().spawnParticle(Particle.SNOWBALL, p1.getX(), p1.getY(), p1.getZ(), 2, 0, 0, 0);
                length += 0.5;
            }
        }
    }

    //COOLDOWN MESSAGES
    void sendCoolDownMessage(Player p, Wand w, int cooldown) {
        // Nothing is sent when cooldown messages are disabled in config; otherwise the remaining
        // wand-wide time from the Wand is shown.
        boolean cool_msg = plugin.getConfig().getBoolean("Cooldown Messages Enabled");
        // Exactly 1 uses the singular second; any other value, 0 included, uses seconds.
        if (w.cooldown_remaining(cooldown) != 1) {
            if (cool_msg) p.sendMessage(ChatColor.GREEN + "Your wand is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining(cooldown) + ChatColor.GREEN + " more seconds");
        }
        else {
            if (cool_msg) p.sendMessage(ChatColor.GREEN + "Your wand is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining(cooldown) + ChatColor.GREEN + " more second");
        }

    }

    /**
     * Same as sendCoolDownMessage but for one spell's own cooldown, naming the spell by its alias.
     */
    void sendCoolDownMessageSpell(Player p, Wand w, int cooldown, String spell, String alias) {
        boolean cool_msg = plugin.getConfig().getBoolean("Cooldown Messages Enabled");
        if (w.cooldown_remaining_spell(cooldown,spell) != 1) {
            if (cool_msg) p.sendMessage(ChatColor.WHITE + alias + ChatColor.GREEN + " is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining_spell(cooldown,spell) + ChatColor.GREEN + " more seconds");
        }
        else {
            if (cool_msg) p.sendMessage(ChatColor.WHITE + alias + ChatColor.GREEN + " is on cooldown for " + ChatColor.WHITE + w.cooldown_remaining_spell(cooldown,spell) + ChatColor.GREEN + " more second");
        }

    }


}

/*
 * Holds the state of one player's wand. That state is the owner, the spells that owner has
 * permission for with their config aliases in a parallel list, a cursor that cycles through them,
 * and cooldown timestamps kept both per wand and per spell. Each new wand adds itself to the
 * static wand_list, which the command code scans to find a player's wands. changeOwnership
 * rewrites the lore, sets the new owner and then rebuilds the spells under the new owner's
 * permissions, which also resets the per-spell cooldowns. The cooldown checks take seconds and
 * compare them against stored System.currentTimeMillis values.
 */
package me.belvolio.potterwand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Wand implements Listener {

    /**
     * One registry shared by every wand; WandCommand scans it to refuse a second wand and clears
     * it on "update".
     */
    public static List<Wand> wand_list = new ArrayList<>();
    private List<String> spell_list = new ArrayList<>();
    /**
     * Kept aligned by index with spell_list: aliases.get(i) belongs to spell_list.get(i), and
     * next_spell and previous_spell read both lists at the same index.
     */
    private List<String> aliases = new ArrayList<>();
    /**
     * Keyed by the stripped spell name with its spaces kept. It holds each spell's last-cast time
     * in milliseconds, where 0 means never cast. It also holds spells the owner has no permission
     * for.
     */
    private HashMap<String, Long> spell_last_casted_times = new HashMap<>();

    private int spell_index;

    private Player owner;
    private ItemMeta wand_meta;
    private ItemStack wand_item;
    private String prevOwner = "0";
    private String selected_spell;
    private String selected_alias;
    private int id;
    private boolean has_prev_owner;
    private Long time_of_last_spell; // system time of the last cast spell

    public Wand(Player p, ItemStack wand, ItemMeta wandMeta, List<String> spells, Main plugin){

        // With no configured spells, both lists get one placeholder so a spell and an alias are
        // still selected. The placeholder has no cooldown entry, so can_cast_spell returns false
        // for it.
        if(spells.isEmpty()){
            spell_list.add("No known spells");
            aliases.add("No known spells");
        }

        for(String s : spells){
            String spell_name = s.strip();
            spell_last_casted_times.put(spell_name, 0L);
            // The permission node uses underscores but the cooldown key above keeps spaces; for
            // example "Wingardium Leviosa" needs potterwand.use.Wingardium_Leviosa.
            spell_name = spell_name.replaceAll(" ", "_");
            String permission = "potterwand.use." + spell_name;
            if(p.hasPermission(permission)) {
                spell_list.add(s.strip());
                // The alias comes from Settings.<spell>.Alias and is null when neither the config
                // nor its defaults define it.
                aliases.add(plugin.getConfig().getString("Settings." + s.strip() + ".Alias"));
            }
        }
        wand_meta = wandMeta;
        owner = p;

        // Set the lore to the owner's name
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Owner: " + p.getName());
        wand_meta.setLore(lore);
        wand_meta.setDisplayName(ChatColor.AQUA + "Wand");
        // The passed stack gets this meta, and wand_meta keeps a reference to it, so later lore
        // changes edit the same meta object.
        wand.setItemMeta(wand_meta);

        // A separate new stick; set_previous_owner and changeOwnership write the meta onto this
        // stack.
        wand_item = new ItemStack(Material.STICK);

        if(!spell_list.isEmpty()) {
            selected_spell = spell_list.get(0);
        }
        if(aliases.isEmpty() == false){
            selected_alias = aliases.get(0);
        }

        spell_index = 0;
        // The list size before adding, so IDs run 0, 1, 2 and so on until the list is cleared.
        id = wand_list.size();
        has_prev_owner = false;
        time_of_last_spell = 0L;

        wand_list.add(this); // Adds wands so events can be checked
    }

    /**
     * Rebuilds both lists from the given player's permissions, selects the first spell (none when
     * none is permitted, as for a new wand) and resets every per-spell cooldown to zero.
     */
    public void set_spells(Player p, List<String> spells, Main plugin){
        spell_index = 0;
        spell_list = new ArrayList<>();
        aliases = new ArrayList<>();
        spell_last_casted_times = new HashMap<>();

        for(String s : spells){
            String spell_name = s.strip();
            spell_last_casted_times.put(spell_name, 0L);
            spell_name = spell_name.replaceAll(" ", "_");
            String permission = "potterwand.use." + spell_name;
            if(p.hasPermission(permission)) {
                spell_list.add(s.strip());
                aliases.add(plugin.getConfig().getString("Settings." + s.strip() + ".Alias"));
            }
        }
        selected_spell = spell_list.isEmpty() ? null : spell_list.get(0);
        selected_alias = aliases.isEmpty() ? null : aliases.get(0);
    }

    public Player getWandOwner(){
        return owner;
    }

    public void set_owner(Player newOwner) {owner = newOwner;}

    /**
     * Writes both owners into the lore but, unlike changeOwnership, keeps the current spells and
     * cooldowns.
     */
    public void set_previous_owner(Player current_owner, String previous_owner){
        owner = current_owner;
        prevOwner = previous_owner;
        has_prev_owner = true;

        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Previous Owner: " + prevOwner);
        lore.add(ChatColor.GRAY + "Current Owner: " + owner.getName());
        wand_meta.setLore(lore);
        wand_item.setItemMeta(wand_meta);
    }

    public String get_selected_spell(){
        return selected_spell;
    }

    public String get_selected_alias(){
        return selected_alias;
    }

    public void next_spell(){

        if(spell_list.size() == 0){
            return;
        }

        // Wraps forward: with 3 spells, index 2 goes to 0.
        if(spell_index == spell_list.size()-1){
            spell_index = 0;
        } else{
            spell_index++;
        }

        selected_spell = spell_list.get(spell_index);
        selected_alias = aliases.get(spell_index);
    }

    public void previous_spell(){

        if(spell_list.size() == 0){
            return;
        }

        // Wraps backward: index 0 goes to the last spell.
        if(spell_index == 0){
            spell_index = spell_list.size()-1;
        } else{
            spell_index--;
        }

        selected_spell = spell_list.get(spell_index);
        selected_alias = aliases.get(spell_index);
    }

    public ItemMeta getWand_meta(){
        return wand_meta;
    }

    public String getPrevOwner(){
        return prevOwner;
    }

    public ItemStack getWand_item(){
        return wand_item;
    }

    public int getId(){
        return id;
    }

    public void setID(int newID){
        id = newID;
    }

    public void printData(){
        System.out.println("---------Wand Info---------");
        System.out.println("Owner: " + getWandOwner().getName());
        if(has_prev_owner){
            System.out.println("Previous owner: " + prevOwner);
        }
        System.out.println("Meta: " + wand_meta);
        System.out.println("ID: " + id);
        System.out.println("Selected Spell: " + selected_spell);
        System.out.println("---------------------------");
    }

    public void changeOwnership(Player killer, List<String> spells, Main plugin){

        // Reads the old owner's display name before set_owner replaces the owner.
        prevOwner = getWandOwner().getDisplayName();
        // Update the lore with the previous and current owner
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + "Previous Owner: " + prevOwner);
        lore.add(ChatColor.GRAY + "Current Owner: " + killer.getName());
        wand_meta.setDisplayName(ChatColor.AQUA + "Wand");
        wand_meta.setLore(lore);
        wand_item.setItemMeta(wand_meta);
        set_owner(killer);
        has_prev_owner = true;

        // Runs last so that the spell list reflects the killer's permissions; it also zeroes every
        // per-spell cooldown.
        set_spells(killer, spells, plugin);
    }

    public boolean hasPrevOwner(){
        return has_prev_owner;
    }

    public boolean isOwner(Player p){
        // Compares display names ignoring case rather than Player objects, so a different Player
        // object with the same display name also matches.
        if(p.getDisplayName().equalsIgnoreCase(owner.getDisplayName())) return true;
        return false;
    }

    public boolean loreMatches(List<String> l){
        // Exact list equality, with the colour codes included.
        if(wand_meta.getLore().equals(l)) return true;
        return false;
    }

    public Long getTime_of_last_spell(){
        return time_of_last_spell;
    }

    public void set_time_last_spell(Long time){
        time_of_last_spell = time;
    }

    public void set_time_specific_spell(Long time, String spell_name){
        // replace only updates keys that already exist, so an unknown spell name leaves the map
        // unchanged.
        spell_last_casted_times.replace(spell_name, time);
    }

    public boolean can_cast(int cooldown){
        // The cooldown is in seconds and is converted to milliseconds with a strict >: with a
        // cooldown of 5, 5000 ms elapsed gives false and 5001 ms gives true.
        if(System.currentTimeMillis() - time_of_last_spell > cooldown*1000) return true;
        return false;
    }

    public boolean can_cast_spell(int cooldown, String spell_name){
        // A spell with no timestamp entry, such as the placeholder, can never be cast.
        if(spell_last_casted_times.containsKey(spell_name) == false) return false;
        if(System.currentTimeMillis() - spell_last_casted_times.get(spell_name) > cooldown*1000) return true;
        return false;
    }

    public int cooldown_remaining(int cooldown){
        double elapsed_time = System.currentTimeMillis() - time_of_last_spell;
        // Rounds the remaining seconds up: a cooldown of 5 with 3200 ms elapsed gives ceil(1.8) =
        // 2. The result is zero or negative once the cooldown has passed.
        int time_left = (int) Math.ceil(cooldown-(elapsed_time/1000));
        return time_left;
    }

    public int cooldown_remaining_spell(int cooldown, String spell_name){
        // An unknown spell reports no remaining time.
        if(spell_last_casted_times.containsKey(spell_name) == false) return 0;

        double elapsed_time = System.currentTimeMillis() - spell_last_casted_times.get(spell_name);
        int time_left = (int) Math.ceil(cooldown-(elapsed_time/1000));
        return time_left;
    }
}

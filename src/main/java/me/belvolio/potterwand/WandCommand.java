/*
 * Handles /hpwand. With no arguments, a player with permission gets a wand unless they already own
 * one that has no previous owner. With one argument, "update" clears the static wand registry, and
 * any other value names a player who is to get a wand. The console may give wands or run update
 * without permission checks, but it cannot receive a wand. Each grant builds a Wand, which
 * registers itself, hands out a stick carrying that Wand's meta, and drops any overflow at the
 * receiver's feet. Most messages are sent only when "Other Messages Enabled" is true.
 */
package me.belvolio.potterwand;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WandCommand implements CommandExecutor {

    private Main plugin;

    public WandCommand(Main pl){
        plugin = pl;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean other_msg = plugin.getConfig().getBoolean("Other Messages Enabled");
        // Every Wand built below gets this list, which it filters by the receiver's permissions.
        List<String> spells = plugin.getConfig().getStringList("Enabled Spells");
        // Gives a wand to a user
        if(sender instanceof Player && args.length == 0){
            Player p = (Player) sender;
            if(p.hasPermission("potterwand.command")) {

                for(Wand w : Wand.wand_list){
                    // Only a wand with no previous owner blocks a new one, so a wand taken through
                    // changeOwnership does not stop the player getting their own.
                    if(w.isOwner(p) && w.hasPrevOwner() == false){
                        if(other_msg) p.sendMessage(ChatColor.RED + "Error: You already own a wand!");
                        return true;
                    }
                }

                ItemStack stick = new ItemStack(Material.STICK);
                // The constructor writes the owner lore and the display name into the meta and
                // adds the wand to Wand.wand_list.
                Wand wand = new Wand(p, stick, stick.getItemMeta(), spells, plugin);

                ItemStack wand_item = new ItemStack(Material.STICK);
                wand_item.setItemMeta(wand.getWand_meta());
                // addItem returns the stacks that did not fit; each one is dropped at the player's
                // location so a full inventory does not lose the wand.
                for (ItemStack left : p.getInventory().addItem(wand_item).values()) p.getWorld().dropItemNaturally(p.getLocation(), left);

                if(other_msg) p.sendMessage(ChatColor.GREEN + "You have been given a wand!");
            }else{
                if(other_msg) p.sendMessage(ChatColor.RED + "Error: You don't have permission to do that!");
            }
        }else if(args.length == 1){
            // Gives a wand to other users
            if(sender instanceof Player){
                Player p = (Player) sender;
                if(args[0].equalsIgnoreCase("update") && p.hasPermission("potterwand.update")){
                    // Only the Wand objects are forgotten; wand items already in inventories stay
                    // where they are.
                    Wand.wand_list.clear();
                    System.out.println("[HPWand] Wand data updated!");
                    return true;
                }else if(args[0].equalsIgnoreCase("update")){
                    // Sent whether or not other messages are enabled.
                    p.sendMessage(ChatColor.RED + "Error: You don't have permission to use that command!");
                    return true;
                }

                if(p.hasPermission("potterwand.command.others")){
                    String name = args[0];
                    // Returns null when no online player matches the name.
                    Player target = Bukkit.getPlayer(name);
                    if(target == null){
                        if(other_msg) p.sendMessage(ChatColor.RED + "Error: Player not found!");
                    }else{
                        ItemStack stick = new ItemStack(Material.STICK);
                        Wand wand = new Wand(target, stick, stick.getItemMeta(), spells, plugin);

                        ItemStack wand_item = new ItemStack(Material.STICK);
                        wand_item.setItemMeta(wand.getWand_meta());
                        for (ItemStack left : target.getInventory().addItem(wand_item).values()) target.getWorld().dropItemNaturally(target.getLocation(), left);

                        if(other_msg) p.sendMessage(ChatColor.GREEN + "Successfully gave " + ChatColor.BLUE + target.getDisplayName() + ChatColor.GREEN + " a wand!");
                        if(other_msg) target.sendMessage(ChatColor.GREEN + "You have been given a wand!");
                    }
                }else{
                    if(other_msg) p.sendMessage(ChatColor.RED + "Error: You don't have permission to give others wands!");
                }
            }else{
                // From the console, update needs no permission.
                if(args[0].equalsIgnoreCase("update")){
                    Wand.wand_list.clear();
                    System.out.println("[HPWand] Wand data updated!");
                    return true;
                }
                String name = args[0];
                Player target = Bukkit.getPlayer(name);
                if(target == null){
                    sender.sendMessage(ChatColor.RED + "Error: Player not found!");
                }else{
                    ItemStack stick = new ItemStack(Material.STICK);
                    Wand wand = new Wand(target, stick, stick.getItemMeta(), spells, plugin);

                    ItemStack wand_item = new ItemStack(Material.STICK);
                    wand_item.setItemMeta(wand.getWand_meta());
                    for (ItemStack left : target.getInventory().addItem(wand_item).values()) target.getWorld().dropItemNaturally(target.getLocation(), left);

                    if(other_msg) sender.sendMessage(ChatColor.GREEN + "Successfully gave " + ChatColor.BLUE + target.getDisplayName() + ChatColor.GREEN + " a wand!");
                    if(other_msg) target.sendMessage(ChatColor.GREEN + "You have been given a wand!");
                }
            }
        }else if(args.length == 0){
            if(other_msg) sender.sendMessage(ChatColor.BOLD + "[PotterWand]" + ChatColor.RED + " Error: Cannot give console a wand");
            return true;
        }
        else{
            // Covers two or more arguments.
            if(other_msg) sender.sendMessage(ChatColor.RED + "Error in executing command.");
            return true;
        }

        // Every path returns true, so Bukkit never shows the command's usage text.
        return true;
    }
}

/*
 * Checks that enabling the plugin writes a config with its header and default values and registers
 * the wand recipe. It also checks that /hpwand gives a player exactly one wand, refuses a second
 * one, and refuses players without the needed permission. Results are read from the written file,
 * the player's held item, the static Wand.wand_list registry and the server's output log.
 */
package me.belvolio.potterwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** J1 enable and J2 /hpwand. */
class StartTest extends PluginFixture {

    @Override
    String dataConfig() {
        return null;
    }

    @Test
    void enableWritesTheConfigWithItsHeaderAndAddsTheRecipe() throws Exception {
        String config = Files.readString(new File(plugins, "HPWand/config.yml").toPath());
        assertTrue(config.startsWith("# HPWand Config"), config);
        assertTrue(config.contains("Wand Range: 20"), "defaults are copied in");
        Player p = server.join("Alice", "potterwand.craft");
        // The nine materials fill the grid slot by slot: a diamond third, sticks fifth and
        // seventh, and air elsewhere.
        ItemStack crafted = server.craft(p, Material.AIR, Material.AIR, Material.DIAMOND, Material.AIR,
                Material.STICK, Material.AIR, Material.STICK, Material.AIR, Material.AIR);
        assertEquals(ChatColor.AQUA + "Wand", crafted.getItemMeta().getDisplayName());
    }

    @Test
    void hpwandGivesOneOwnedWandWithThePermittedSpells() {
        Player alice = wizard("Alice", "Stupefy", "Accio");
        ItemStack wand = alice.getInventory().getItemInMainHand();
        assertEquals(Material.STICK, wand.getType());
        assertEquals(ChatColor.AQUA + "Wand", wand.getItemMeta().getDisplayName());
        assertEquals(List.of(ChatColor.GRAY + "Owner: Alice"), wand.getItemMeta().getLore());
        assertEquals(1, Wand.wand_list.size());
        // Stupefy is named first, yet Accio is selected: as the message says, selection follows
        // the config's spell order, limited to the spells this player is permitted.
        assertEquals("Accio", Wand.wand_list.get(0).get_selected_spell(), "config order, permitted only");

        server.chat(alice, "/hpwand");
        assertTrue(output().contains("[Alice] Error: You already own a wand!"));
        assertEquals(1, Wand.wand_list.size());
    }

    @Test
    void hpwandWithoutPermissionIsRefused() {
        // Bob holds only potterwand.use. The refusal comes before any wand is made, so the
        // registry stays empty.
        Player bob = server.join("Bob", "potterwand.use");
        server.chat(bob, "/hpwand");
        assertTrue(output().contains("[Bob] Error: You don't have permission to do that!"));
        assertTrue(Wand.wand_list.isEmpty());
    }
}

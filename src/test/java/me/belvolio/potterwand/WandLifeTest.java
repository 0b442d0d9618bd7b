/*
 * Drives the plugin through the fixture's server to check how wands are issued, registered and
 * lost. It covers /hpwand for other players and its update subcommand, crafting, spell selection
 * by right-click, and re-registration from a wand's lore. It also covers cooldowns and what
 * happens to wands when their owner dies or a dropped wand is damaged. Each test reads its results
 * from the static Wand.wand_list registry and the output log.
 */
package me.belvolio.potterwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** J3-J11: /hpwand for others, update, crafting, selection and the wand's life. */
class WandLifeTest extends PluginFixture {

    /**
     * The same recipe StartTest crafts: a diamond in the third slot, sticks in the fifth and
     * seventh, and air in the rest.
     */
    static final Material[] WAND_GRID = { Material.AIR, Material.AIR, Material.DIAMOND, Material.AIR,
            Material.STICK, Material.AIR, Material.STICK, Material.AIR, Material.AIR };

    static List<String> lore(ItemStack item) {
        return item.getItemMeta().getLore();
    }

    /** The wand items lying in the world. */
    List<ItemStack> droppedWands() {
        // Any stick item lying in the world counts, and tests index the result in the order
        // world.getEntities() gives.
        return world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack())
                .filter(i -> i.getType() == Material.STICK).toList();
    }

    @Test
    void hpwandNameGivesThatPlayerAWand() {
        Player alice = server.join("Alice", "potterwand.use");
        Player bob = server.join("Bob", "potterwand.command.others");
        server.chat(bob, "/hpwand Alice");
        assertEquals(List.of(ChatColor.GRAY + "Owner: Alice"), lore(alice.getInventory().getItemInMainHand()));
        assertTrue(output().contains("[Bob] Successfully gave Alice a wand!"));
        // The console writes the name in lower case and still reaches Alice, who gets a second
        // registered wand.
        server.dispatchCommand(server.getConsoleSender(), "hpwand alice");
        assertEquals(2, Wand.wand_list.size(), "giving to others skips the one-wand check");
    }

    @Test
    void givingToOthersNeedsThePermissionAndAnOnlinePlayer() {
        server.join("Alice");
        Player carol = server.join("Carol", "potterwand.command");
        server.chat(carol, "/hpwand Alice");
        assertTrue(output().contains("[Carol] Error: You don't have permission to give others wands!"));
        server.dispatchCommand(server.getConsoleSender(), "hpwand Nobody");
        assertTrue(output().contains("[console] Error: Player not found!"));
        assertTrue(Wand.wand_list.isEmpty());
    }

    @Test
    void updateClearsEveryWandForTheConsoleOrThePermission() {
        wizard("Alice");
        Player dan = server.join("Dan", "potterwand.command");
        // potterwand.command lets Dan reach the subcommand, but update also needs
        // potterwand.update, so the registry is untouched. Eve holds that permission and clears
        // it.
        server.chat(dan, "/hpwand update");
        assertTrue(output().contains("[Dan] Error: You don't have permission to use that command!"));
        assertEquals(1, Wand.wand_list.size());
        server.chat(server.join("Eve", "potterwand.update"), "/hpwand update");
        assertTrue(Wand.wand_list.isEmpty());

        wizard("Fay");
        // The console runs update without a permission check, clearing Fay's new wand.
        server.dispatchCommand(server.getConsoleSender(), "hpwand update");
        assertTrue(Wand.wand_list.isEmpty());
    }

    @Test
    void consoleWithoutANameOrWithTwoArgumentsGetsTheErrors() {
        server.dispatchCommand(server.getConsoleSender(), "hpwand");
        assertTrue(output().contains("[console] [PotterWand] Error: Cannot give console a wand"));
        // Two arguments get only the generic command error.
        server.dispatchCommand(server.getConsoleSender(), "hpwand Alice Bob");
        assertTrue(output().contains("[console] Error in executing command."));
    }

    @Test
    void craftingMakesTheCrafterAWandOnlyWithThePermissionAndNoFirstWand() {
        // Alice may craft, use and cast Accio, so the crafted wand is registered to her with Accio
        // selected.
        Player alice = server.join("Alice", "potterwand.craft", "potterwand.use", "potterwand.use.Accio");
        ItemStack crafted = server.craft(alice, WAND_GRID);
        assertEquals(List.of(ChatColor.GRAY + "Owner: Alice"), lore(crafted));
        assertTrue(Wand.wand_list.get(0).isOwner(alice));
        assertEquals("Accio", Wand.wand_list.get(0).get_selected_spell());

        // A null result means the craft was refused: for Alice, who already holds a first-issued
        // wand, and for Bob, who lacks potterwand.craft. Neither attempt adds an entry.
        assertNull(server.craft(alice, WAND_GRID), "she already owns a first-issued wand");
        assertNull(server.craft(server.join("Bob", "potterwand.use"), WAND_GRID), "no potterwand.craft");
        assertEquals(1, Wand.wand_list.size());
    }

    @Test
    void rightClicksStepThroughThePermittedSpellsBothWays() {
        Player alice = wizard("Alice", "Accio", "Stupefy", "Lumos");
        // Trace over the permitted spells Accio, Stupefy and Lumos. One click moves from Accio to
        // Stupefy, and two more pass Lumos and wrap to Accio. With sneaking toggled on, a click
        // steps back from Accio to Lumos.
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        assertTrue(output().contains("[Alice] Selected Spell: Stupefy"));
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        assertTrue(output().endsWith("[Alice] Selected Spell: Accio\n"), "wraps round at the end");
        server.toggleSneak(alice);
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        assertTrue(output().endsWith("[Alice] Selected Spell: Lumos\n"), "sneaking steps back, wrapping");
    }

    @Test
    void theLoreOwnerRegistersALostWandAgainByRightClickingIt() {
        Player alice = wizard("Alice", "Accio");
        // Update empties the registry while Alice keeps the wand in hand. Bob's click without a
        // wand registers nothing, and Alice's click rebuilds the entry from the lore naming her.
        server.dispatchCommand(server.getConsoleSender(), "hpwand update");
        server.interact(server.join("Bob", "potterwand.use"), Action.RIGHT_CLICK_AIR);
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        assertEquals(1, Wand.wand_list.size());
        assertTrue(Wand.wand_list.get(0).isOwner(alice));
        assertTrue(Wand.wand_list.get(0).loreMatches(lore(alice.getInventory().getItemInMainHand())));
    }

    @Test
    void aWandTakenOnAKillKeepsItsPreviousOwnerWhenRegisteredAgain() throws Exception {
        Player bob = wizard("Bob", "Avada Kedavra");
        Player alice = wizard("Alice", "Accio");
        alice.teleport(at(5.5));
        cast(bob);
        ItemStack taken = droppedWands().get(0);
        // The taken wand, whose lore names Alice as previous owner, replaces Bob's own wand in his
        // hand. After update, his click registers it again and keeps that previous owner.
        bob.getInventory().setItemInMainHand(taken);
        server.dispatchCommand(server.getConsoleSender(), "hpwand update");
        server.interact(bob, Action.RIGHT_CLICK_AIR);
        Wand again = Wand.wand_list.get(0);
        assertTrue(again.isOwner(bob) && again.hasPrevOwner());
        assertEquals("Alice", again.getPrevOwner());
        assertTrue(again.loreMatches(lore(taken)));
    }

    @Test
    void aStackOfWandsIsCutToOneAndUnregistered() {
        Player alice = wizard("Alice", "Accio");
        // For a stack of three, the right-click trims it to one item and removes its registry
        // entry.
        alice.getInventory().getItemInMainHand().setAmount(3);
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        assertEquals(1, alice.getInventory().getItemInMainHand().getAmount());
        assertTrue(Wand.wand_list.isEmpty());
    }

    @Test
    void castingInsideTheCooldownsIsRefusedWithAThrottledMessage() throws Exception {
        Player alice = wizard("Alice", "Stupefy");
        LivingEntity zombie = (LivingEntity) spawn(EntityType.ZOMBIE, 0.5, 64, 5.5);
        cast(alice);
        assertEquals(16, zombie.getHealth());
        // A click right after the cast falls inside the 200 ms window and is ignored without a
        // message.
        cast(alice);
        assertFalse(output().contains("on cooldown"), "a click within 200 ms of the cast stays silent");
        // Six ticks later the click is outside that window but still inside the wand's cooldown,
        // so one second left is reported.
        server.tick(6);
        cast(alice);
        assertTrue(output().contains("[Alice] Your wand is on cooldown for 1 more second\n"));

        // Twenty more ticks clear the wand cooldown but not Stupefy's own; the pattern accepts 3
        // or 4 seconds. The unchanged health shows the later casts never landed.
        server.tick(20);
        cast(alice);
        assertTrue(output().matches("(?s).*\\[Alice\\] Stupefy is on cooldown for [34] more seconds\n"), output());
        assertEquals(16, zombie.getHealth());
    }

    @Test
    void aKillerTakesTheDeadPlayersWandsAndTheDeathMessageNamesTheSpell() {
        Player bob = wizard("Bob", "Avada Kedavra");
        Player alice = wizard("Alice", "Accio");
        alice.teleport(at(5.5));
        // Alice's wand drops with its lore rewritten to previous and current owner. Her registry
        // entry, index 1 after Bob's at 0, now belongs to Bob.
        cast(bob);
        assertTrue(alice.isDead());
        assertEquals(List.of(ChatColor.GRAY + "Previous Owner: Alice", ChatColor.GRAY + "Current Owner: Bob"),
                lore(droppedWands().get(0)));
        assertTrue(output().contains("[broadcast] Alice was killed by Bob using the Avada Kedavra spell!"));
        Wand taken = Wand.wand_list.get(1);
        assertTrue(taken.isOwner(bob));
        assertEquals("Avada Kedavra", taken.get_selected_spell(), "refiltered by the killer's permissions");

        Player carol = server.join("Carol", "potterwand.use");
        // Carol kills Bob by plain damage. His first wand passes to her, and with only
        // potterwand.use she may cast none of its spells, so the selection is null.
        bob.damage(100, carol);
        Wand bobs = Wand.wand_list.get(0);
        assertTrue(bobs.isOwner(carol));
        assertNull(bobs.get_selected_spell(), "Carol may cast none of its spells");
    }

    @Test
    void aDeathWithNoKillerRemovesTheDeadPlayersWands() {
        Player alice = wizard("Alice", "Accio");
        // A fall has no killer, so Alice's wand is neither dropped into the world nor kept in the
        // registry.
        server.damage(alice, 100, DamageCause.FALL);
        assertTrue(droppedWands().isEmpty());
        assertTrue(Wand.wand_list.isEmpty());
    }

    @Test
    void aDamagedDroppedWandIsUnregistered() {
        Player alice = wizard("Alice", "Accio");
        Entity dropped = server.drop(alice);
        // Damaging the dropped item entity kills it and unregisters the wand it carried.
        server.damage(dropped, 1, DamageCause.CUSTOM);
        assertTrue(dropped.isDead());
        assertTrue(Wand.wand_list.isEmpty());
    }
}

/*
 * Checks that spells with a Duration hold their effect only while it lasts and then let go, with
 * most Durations cut to one second by the fixture's config. Each test joins players through the
 * inherited helpers, casts with a left click and then advances the server clock with tick. It
 * reads the outcome from the player's state and from the booleans that move, clickSlot, place,
 * interact and openInventory return. Twenty ticks make one second, so waits of 22 to 25 ticks land
 * just past a Duration.
 */
package me.belvolio.potterwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.junit.jupiter.api.Test;

/** J57: the handlers that hold a spell's effect while it lasts (1 second here) and let go after. */
class LastingEffectsTest extends PluginFixture {

    /** Alice five blocks in front of Bob, who casts his only spell on her. */
    Player castOnAlice(String spell) {
        // Bob gets a wand and the spell's permission. Alice has only potterwand.use and never runs
        // /hpwand, so she holds no wand of her own.
        Player bob = wizard("Bob", spell);
        Player alice = server.join("Alice", "potterwand.use");
        // Alice stands five blocks along Bob's line of sight, where his cast finds her as its
        // target.
        alice.teleport(at(5.5));
        cast(bob);
        return alice;
    }

    @Test
    void theRepeatingTasksOfSpellsEndWithThem() throws Exception {
        // Imperio and Sectumsempra each appear twice, so each runs once on a player (i 1 and 4)
        // and once on a zombie (i 2 and 5).
        String[] spells = { "Petrificus Totalus", "Imperio", "Imperio", "Protego", "Sectumsempra", "Sectumsempra",
                "Impervius", "Fiendfyre", "Fumos" };
        for (int i = 0; i < spells.length; i++) {
            Player p = wizard("W" + i, spells[i]);
            // Wizards stand twenty blocks apart in x, so no cast reaches another wizard's target.
            p.teleport(new Location(world, 20 * i + 0.5, 64, 0.5));
            if (i == 1 || i == 4) server.join("T" + i).teleport(new Location(world, 20 * i + 0.5, 64, 5.5));
            else spawn(EntityType.ZOMBIE, 20 * i + 0.5, 64, 5.5);
            cast(p);
        }
        // After 260 ticks, thirteen seconds, the scheduler must hold no task, so every task a cast
        // started has ended by then.
        server.tick(260);
        assertEquals(0, server.getScheduler().pending());
    }

    @Test
    void aPetrifiedPlayerCannotMoveUntilTheDurationIsPast() throws Exception {
        Player alice = castOnAlice("Petrificus Totalus");
        // The move is refused, and she stays on the spot where she was petrified.
        assertFalse(server.move(alice, at(7.5)));
        assertEquals(at(5.5), alice.getLocation());
        // 22 ticks is just past the one-second Duration.
        server.tick(22);
        assertTrue(server.move(alice, at(7.5)));
    }

    @Test
    void aCrucioVictimIsKeptSneakingByMovesTogglesAndDamage() throws Exception {
        Player alice = castOnAlice("Crucio");
        assertTrue(alice.isSneaking());
        // Her attempt to stop sneaking is undone. After that her sneaking is cleared directly, and
        // damage and a move each turn it back on.
        assertTrue(server.toggleSneak(alice), "the toggle back is undone");
        alice.setSneaking(false);
        server.damage(alice, 1, DamageCause.FALL);
        assertTrue(alice.isSneaking());
        alice.setSneaking(false);
        server.move(alice, at(6.5));
        assertTrue(alice.isSneaking());
        server.tick(22);
        server.move(alice, at(7.5));
        assertFalse(alice.isSneaking(), "let go once the duration is past");
    }

    @Test
    void theBubbleHeadGlassIsLockedAndKeepsTheAirUntilItGoes() throws Exception {
        Player alice = wizard("Alice", "Bubble-Head Charm");
        cast(alice);
        world.getBlockAt(0, 65, 0).setType(Material.WATER);
        // Slot 39 is the helmet slot. The click is refused, so the glass cannot be taken off.
        assertFalse(server.clickSlot(alice, 39));
        server.tick(5);
        // 300 is full air, so after five ticks with water at 0 65 0 she has lost none.
        assertEquals(300, alice.getRemainingAir(), "breathing under water");
        assertEquals(Material.GLASS, alice.getInventory().getHelmet().getType());
        server.tick(20);
        assertNull(alice.getInventory().getHelmet(), "removed when the time is up");
        server.tick(5);
        // With the glass gone, the water now costs her air.
        assertTrue(alice.getRemainingAir() < 300);
    }

    @Test
    void theLumosTorchCannotBeTakenOrPlacedAndGoesWhenTheTimeIsUp() throws Exception {
        Player alice = wizard("Alice", "Lumos");
        cast(alice);
        // Slot 40 is the off hand. Neither taking the torch nor placing it at 0 64 2 goes through.
        assertFalse(server.clickSlot(alice, 40));
        assertFalse(server.place(alice, 0, 64, 2));
        assertEquals(Material.AIR, world.getBlockAt(0, 64, 2).getType());
        assertEquals(Material.TORCH, alice.getInventory().getItemInOffHand().getType());
        server.tick(22);
        // The torch is checked after a move made past the Duration.
        server.move(alice, at(1.5));
        assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
    }

    @Test
    void anImperioVictimCannotInteractOrOpenTheInventoryAndTakesNoFallDamage() throws Exception {
        Player alice = castOnAlice("Imperio");
        assertFalse(server.interact(alice, Action.LEFT_CLICK_AIR));
        assertFalse(server.openInventory(alice));
        server.damage(alice, 5, DamageCause.FALL);
        // Five points of fall damage are cancelled, while the five of custom cause take her from
        // 20 to 15.
        assertEquals(20, alice.getHealth());
        server.damage(alice, 5, DamageCause.CUSTOM);
        assertEquals(15, alice.getHealth(), "only falls are spared");
        server.tick(24);
        assertTrue(server.interact(alice, Action.LEFT_CLICK_AIR));
        assertTrue(server.openInventory(alice));
    }

    @Test
    void serpensortiaMobsKeepTheirTargetAndForgetItWhenItDies() throws Exception {
        Player bob = wizard("Bob", "Serpensortia");
        LivingEntity zombie = (LivingEntity) spawn(EntityType.ZOMBIE, 0.5, 64, 5.5);
        cast(bob);
        Mob snake = (Mob) world.getEntities().stream().filter(e -> e.getType() == EntityType.SILVERFISH)
                .findFirst().get();
        server.tick(3);
        // Three ticks after the cast the silverfish still targets the zombie, though Bob is the
        // nearest player.
        assertEquals(zombie, snake.getTarget(), "not Bob, the nearest player");
        zombie.setHealth(0);
        server.tick(2);
        // Two ticks after the zombie's health is set to 0, the silverfish targets Bob.
        assertEquals(bob, snake.getTarget());
    }
}

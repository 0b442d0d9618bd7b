/*
 * Checks two rules that targeted spells share, with the wand cooldown set to 0. A Protego charm
 * sends a spell aimed at its caster back at the spell's caster for its one-second Duration. A cast
 * that finds no target neither announces the spell nor starts a cooldown.
 */
package me.belvolio.potterwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Rules the targeted spells share: a Protego charm rebounds them, and a miss costs no cooldown. */
class ShieldAndCooldownRulesTest extends PluginFixture {

    @Override
    String dataConfig() {
        // Only Stupefy's own Cooldown is cleared, so Bob can cast it three times in one test.
        return "Wand Cooldown: 0\nSettings:\n  Protego: {Duration: 1.0}\n  Stupefy: {Cooldown: 0}\n";
    }

    @Test
    void protegoReboundsSpellsAimedAtTheCasterOnTheirCasterForItsDuration() throws Exception {
        Player carol = wizard("Carol", "Protego");
        cast(carol);
        // Carol keeps her charm but stands far away, so it cannot cover Alice.
        carol.teleport(new Location(world, 30, 64, 30));
        Player alice = wizard("Alice", "Protego");
        Player bob = wizard("Bob", "Stupefy");
        // Yaw 180 turns Bob towards -z, back at Alice.
        bob.teleport(new Location(world, 0.5, 64, 5.5, 180, 0));
        cast(bob);
        // Stupefy costs Alice four health, from 20 to 16.
        assertEquals(16, alice.getHealth(), "Carol's charm does not shield Alice");
        cast(alice);
        server.tick(1);
        cast(bob);
        assertEquals(16, alice.getHealth());
        // With Alice's charm up, Bob's second cast leaves her at 16 and takes him from 20 to 16.
        assertEquals(16, bob.getHealth(), "his own Stupefy");
        assertTrue(output().contains("[Bob] Your spell has rebounded off of Alice's protection charm!"));
        assertTrue(output().contains("[Alice] Your protection charm has protected you from Bob's spell!"));
        // By now 21 ticks have passed since the charm, which is past its Duration.
        server.tick(20);
        cast(bob);
        assertEquals(12, alice.getHealth(), "the charm is gone after its Duration");
    }

    @Test
    void aMissCastsNothingAndStartsNoCooldown() {
        String[] spells = { "Avada Kedavra", "Accio", "Aguamenti", "Crucio", "Impedimenta", "Sectumsempra" };
        for (int i = 0; i < spells.length; i++) {
            Player p = wizard("W" + i, spells[i]);
            p.teleport(new Location(world, 10 * i + 0.5, 64, 0.5));
            cast(p);
            // With nothing ahead the cast is not announced.
            assertFalse(output().contains("[W" + i + "] " + spells[i] + "!"), spells[i]);
            spawn(EntityType.ZOMBIE, 10 * i + 0.5, 64, 5.5);
            // The recast follows with no tick between. None of these six spells gets Cooldown 0 in
            // this config, so the announcement shows that the miss started no cooldown.
            cast(p);
            assertTrue(output().contains("[W" + i + "] " + spells[i] + "!"), spells[i]);
        }
    }
}

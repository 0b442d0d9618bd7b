/*
 * Checks what one spell does to a player, a mob, or the caster when nothing is in sight. Bob, a
 * player with no wand, or a zombie stands five blocks ahead of the wizard. Tests that try both
 * targets move Bob 30 blocks away before the zombie appears and cast again with recast. Potion
 * effects are compared as the text of the active-effect list, which gives type, amplifier and
 * ticks, so a 1.0 Duration shows as 20.
 */
package me.belvolio.potterwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

/**
 * J12-J34: a left click with the spell selected does what JOBS.md names. No cooldowns here, so a
 * wizard casts again a tick later; Durations are 1 second (Sectumsempra 2).
 */
class SpellsTest extends PluginFixture {

    /**
     * These spells get Cooldown 0 and a one-second Duration. Sectumsempra is left out and gets its
     * own two seconds, and every other spell keeps no setting from this config.
     */
    static final String[] SPELLS = { "Avada Kedavra", "Accio", "Petrificus Totalus", "Aguamenti", "Confundo",
            "Crucio", "Episkey", "Imperio", "Arresto Momentum", "Apparate", "Nox", "Reducto" };

    @Override
    String dataConfig() {
        StringBuilder yaml = new StringBuilder("Wand Cooldown: 0\nSettings:\n  Sectumsempra: {Duration: 2.0}\n");
        // Each line becomes a flow mapping under Settings, such as Accio: {Cooldown: 0, Duration:
        // 1.0}.
        for (String s : SPELLS) yaml.append("  " + s + ": {Cooldown: 0, Duration: 1.0}\n");
        return yaml.toString();
    }

    /** Bob, with no wand, five blocks in front of the wizard. */
    Player bob() {
        // Bob joins with no permissions and runs no /hpwand, so he holds nothing.
        Player bob = server.join("Bob");
        bob.teleport(at(5.5));
        return bob;
    }

    LivingEntity zombie() {
        return (LivingEntity) spawn(EntityType.ZOMBIE, 0.5, 64, 5.5);
    }

    static String effects(LivingEntity e) {
        return e.getActivePotionEffects().toString();
    }

    /** Alice casts her selected spell again, a tick later. */
    void recast(Player alice) throws InterruptedException {
        // The tick puts the second cast on a later tick than the first.
        server.tick(1);
        cast(alice);
    }

    @Test
    void avadaKedavraKillsAPlayerAsTheCasterAndAMob() throws Exception {
        Player alice = wizard("Alice", "Avada Kedavra");
        Player bob = bob();
        cast(alice);
        assertTrue(bob.isDead());
        // The kill is credited to Alice.
        assertEquals(alice, bob.getKiller());
        LivingEntity zombie = zombie();
        recast(alice);
        assertTrue(zombie.isDead());
    }

    @Test
    void accioPullsTheTargetElseADroppedItemTowardsTheCaster() throws Exception {
        Player alice = wizard("Alice", "Accio");
        Player bob = bob();
        cast(alice);
        // Bob is pulled 1 along -z, towards Alice, and lifted 0.3.
        assertEquals(-1, bob.getVelocity().getZ(), 1e-9);
        assertEquals(0.3, bob.getVelocity().getY(), 1e-9);
        bob.getInventory().addItem(new ItemStack(Material.DIAMOND));
        Item diamond = server.drop(bob);
        bob.teleport(new Location(world, 30, 64, 30));
        recast(alice);
        // The item is pulled along z by a seventh of its gap to the caster: from about z 5.5 to
        // Alice at 0.5 that is -5 / 7.
        assertEquals(-5 / 7.0, diamond.getVelocity().getZ(), 1e-9, "a seventh of the way to the caster");
    }

    @Test
    void stupefyPushesDamagesAndConfuses() {
        Player alice = wizard("Alice", "Stupefy");
        LivingEntity zombie = zombie();
        cast(alice);
        assertEquals(16, zombie.getHealth());
        assertEquals(0.8, zombie.getVelocity().getZ(), 1e-9);
        // The zombie drops from 20 to 16 health, is pushed 0.8 along the look and gets confusion
        // at amplifier 1 for 100 ticks.
        assertEquals("[CONFUSION 1 for 100]", effects(zombie));
    }

    @Test
    void petrificusStopsAndDamagesAPlayerWhoCannotMoveAndHoldsAMobInPlace() throws Exception {
        Player alice = wizard("Alice", "Petrificus Totalus");
        Player bob = bob();
        bob.setVelocity(bob.getLocation().getDirection());
        cast(alice);
        // The velocity Bob was given is zeroed, and he takes 2 damage.
        assertEquals(0, bob.getVelocity().length());
        assertEquals(18, bob.getHealth());
        assertTrue(output().contains("[Bob] You have been petrified and are unable to move!"));
        assertFalse(server.move(bob, at(7.5)));
        bob.teleport(new Location(world, 30, 64, 30));
        LivingEntity zombie = zombie();
        recast(alice);
        assertEquals(18, zombie.getHealth());
        zombie.teleport(at(8.5));
        server.tick(2);
        // The zombie takes the same 2 damage. Teleported to z 8.5, it is back at 5.5 two ticks
        // later.
        assertEquals(at(5.5), zombie.getLocation());
    }

    @Test
    void bubbleHeadPutsAGlassHelmetOnTheCasterAndTheOldOneInTheInventory() {
        Player alice = wizard("Alice", "Bubble-Head Charm");
        alice.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
        cast(alice);
        assertEquals(Material.GLASS, alice.getInventory().getHelmet().getType());
        // Slot 0 holds the wand, so the old helmet goes to slot 1.
        assertEquals(Material.IRON_HELMET, alice.getInventory().getItem(1).getType());
    }

    @Test
    void aguamentiPutsWaterRoundTheTargetAndTheOldBlocksBackAfterTheDuration() throws Exception {
        Player alice = wizard("Alice", "Aguamenti");
        zombie();
        Openable door = (Openable) server.createBlockData(Material.OAK_DOOR);
        door.setOpen(true);
        world.getBlockAt(1, 64, 4).setBlockData(door);
        cast(alice);
        // All 27 blocks of the 3 by 3 by 3 cube round the zombie's block 0 64 5 turn to water, the
        // ground layer at y 63 included.
        assertEquals(27, count(Material.WATER, -1, 63, 4, 1, 65, 6));
        server.tick(21);
        // After 21 ticks, past the one second, the 27 blocks are back as 9 ground stone, 17 air
        // and the open door.
        assertEquals(9, count(Material.STONE, -1, 63, 4, 1, 65, 6));
        assertEquals(17, count(Material.AIR, -1, 63, 4, 1, 65, 6));
        assertTrue(((Openable) world.getBlockAt(1, 64, 4).getBlockData()).isOpen(), "the door as it was");
    }

    @Test
    void confundoBlindsConfusesAndPushesAlongTheLook() {
        Player alice = wizard("Alice", "Confundo");
        Player bob = bob();
        cast(alice);
        // Bob gets blindness at amplifier 1 and confusion at 0, 20 ticks each from the one-second
        // Duration, and a push of 1 along +z.
        assertEquals("[BLINDNESS 1 for 20, CONFUSION 0 for 20]", effects(bob));
        assertEquals(1, bob.getVelocity().getZ(), 1e-9);
        assertTrue(output().contains("[Bob] You start to feel dazed and nauseous"));
    }

    @Test
    void crucioPoisonsWeakensAndForcesAPlayerToSneakAndPoisonsAndSlowsAMob() throws Exception {
        Player alice = wizard("Alice", "Crucio");
        Player bob = bob();
        cast(alice);
        assertEquals("[POISON 1 for 20, WEAKNESS 0 for 20]", effects(bob));
        assertTrue(bob.isSneaking());
        bob.teleport(new Location(world, 30, 64, 30));
        LivingEntity zombie = zombie();
        recast(alice);
        // A mob gets slowness in place of weakness.
        assertEquals("[POISON 1 for 20, SLOW 1 for 20]", effects(zombie));
    }

    @Test
    void episkeyHealsByHealthUpToTheMaximum() throws Exception {
        Player alice = wizard("Alice", "Episkey");
        Player bob = bob();
        bob.damage(10);
        cast(alice);
        // Episkey heals 6: from 10 to 16, then 16 plus 6 is capped at 20.
        assertEquals(16, bob.getHealth());
        recast(alice);
        assertEquals(20, bob.getHealth());
    }

    @Test
    void lumosGivesNightVisionAndATorchInTheOffHand() {
        Player alice = wizard("Alice", "Lumos");
        alice.getInventory().setItemInOffHand(new ItemStack(Material.DIRT));
        cast(alice);
        // Lumos gets no Duration from this config, so these 1200 ticks are not the one-second
        // setting.
        assertEquals("[NIGHT_VISION 0 for 1200]", effects(alice));
        assertEquals(Material.TORCH, alice.getInventory().getItemInOffHand().getType());
        // The dirt displaced from the off hand goes to slot 1.
        assertEquals(Material.DIRT, alice.getInventory().getItem(1).getType());
    }

    @Test
    void imperioKeepsTheTargetInFrontOfTheCasterForTheDuration() throws Exception {
        Player alice = wizard("Alice", "Imperio");
        Player bob = bob();
        cast(alice);
        server.tick(1);
        // One tick after the cast, Bob is held two blocks ahead of Alice at 0.5 64 0.5 and one
        // block up, at 0.5 65 2.5.
        assertEquals(new Location(world, 0.5, 65, 2.5), bob.getLocation());
        server.move(alice, new Location(world, 0.5, 64, 0.5, 90, 0));
        server.tick(2);
        // Yaw 90 faces -x, so two blocks along it from x 0.5 is -1.5.
        assertEquals(-1.5, bob.getLocation().getX(), 1e-9, "two blocks along her new look");
        server.tick(18);
        bob.teleport(at(9.5));
        server.tick(2);
        // 23 ticks in all have passed, so the teleport sticks.
        assertEquals(at(9.5), bob.getLocation(), "let go after the duration");
    }

    @Test
    void alarteAscendareThrowsTheTargetUp() {
        Player alice = wizard("Alice", "Alarte Ascendare");
        LivingEntity zombie = zombie();
        cast(alice);
        // The zombie is thrown 0.43 upwards; Ascendio below gives the caster 0.38.
        assertEquals(0.43, zombie.getVelocity().getY(), 1e-9);
    }

    @Test
    void arrestoMomentumSlowsTheFallOfTheTargetOrOfTheCasterWithNoneInSight() throws Exception {
        Player alice = wizard("Alice", "Arresto Momentum");
        cast(alice);
        // No mob is ahead, so the caster gets slow falling herself.
        assertEquals("[SLOW_FALLING 0 for 20]", effects(alice));
        LivingEntity zombie = zombie();
        recast(alice);
        assertEquals("[SLOW_FALLING 0 for 20]", effects(zombie));
    }

    @Test
    void ascendioThrowsTheCasterUp() {
        Player alice = wizard("Alice", "Ascendio");
        cast(alice);
        assertEquals(0.38, alice.getVelocity().getY(), 1e-9);
    }

    @Test
    void apparateMovesTheCasterToTheFirstSolidBlockInSightElseTheFullRange() throws Exception {
        Player alice = wizard("Alice", "Apparate");
        world.getBlockAt(0, 65, 8).setType(Material.STONE);
        cast(alice);
        // She lands on the whole-numbered spot 0 65 7, just before the stone at z 8.
        assertEquals(new Location(world, 0, 65, 7), alice.getLocation(), "just before the block");
        world.getBlockAt(0, 65, 8).setType(Material.AIR);
        recast(alice);
        // With nothing in the way she goes the full 20 beyond z 7, to 27.
        assertEquals(27, alice.getLocation().getZ(), 1e-9, "Wand Range 20 further");
    }

    @Test
    void impedimentaSlowsAndGivesMiningFatigue() {
        Player alice = wizard("Alice", "Impedimenta");
        LivingEntity zombie = zombie();
        cast(alice);
        // Impedimenta is not in SPELLS, so its effects run 100 ticks.
        assertEquals("[SLOW 1 for 100, SLOW_DIGGING 0 for 100]", effects(zombie));
    }

    @Test
    void incendioSetsTheTargetAndTheAirAtItsFeetOnFire() {
        Player alice = wizard("Alice", "Incendio");
        LivingEntity zombie = zombie();
        cast(alice);
        // The zombie burns for 100 fire ticks, and the air at its feet, 0 64 5, becomes fire.
        assertEquals(100, zombie.getFireTicks());
        assertEquals(Material.FIRE, world.getBlockAt(0, 64, 5).getType());
    }

    @Test
    void noxEndsTheCastersLumos() throws Exception {
        Player alice = wizard("Alice", "Lumos", "Nox");
        cast(alice);
        // The right click moves the selection from Lumos to Nox.
        server.interact(alice, Action.RIGHT_CLICK_AIR);
        recast(alice);
        assertEquals("[]", effects(alice));
        assertEquals(Material.AIR, alice.getInventory().getItemInOffHand().getType());
    }

    @Test
    void periculumLaunchesARedFireworkAtTheCaster() {
        Player alice = wizard("Alice", "Periculum");
        cast(alice);
        Firework firework = (Firework) world.getEntities().stream().filter(e -> e instanceof Firework).findFirst()
                .get();
        assertEquals(alice.getLocation(), firework.getLocation());
        // The firework has a red ball burst with trail at power 1, placed at the caster.
        assertEquals("[BALL[#FF0000, #FF0000] trail] power 1", firework.getFireworkMeta().toString());
    }

    @Test
    void reductoExplodesAtTheTargetElseTheFirstSolidBlockElseTheRangesEnd() throws Exception {
        Player alice = wizard("Alice", "Reducto");
        cast(alice);
        // With no target and no block ahead, the blast comes at the end of the 20-block range and
        // clears 0 62 20.
        assertEquals(Material.AIR, world.getBlockAt(0, 62, 20).getType(), "two below the end of the range");
        world.getBlockAt(0, 65, 12).setType(Material.STONE);
        recast(alice);
        // Stone at 0 65 12 is now the first solid block in sight, and the blast clears 0 63 12
        // below it.
        assertEquals(Material.AIR, world.getBlockAt(0, 63, 12).getType());
        LivingEntity zombie = zombie();
        recast(alice);
        // With the zombie ahead the blast goes off at it. The zombie drops from 20 to 6 health,
        // and 0 62 5 under it is cleared.
        assertEquals(6, zombie.getHealth(), 1e-9);
        assertEquals(Material.AIR, world.getBlockAt(0, 62, 5).getType());
    }

    @Test
    void reparoRepairsTheCastersArmourAndOffHandItem() {
        Player alice = wizard("Alice", "Reparo");
        PlayerInventory inventory = alice.getInventory();
        inventory.setHelmet(new ItemStack(Material.IRON_HELMET));
        inventory.setBoots(new ItemStack(Material.IRON_BOOTS));
        inventory.setItemInOffHand(new ItemStack(Material.IRON_SWORD));
        // Slots 36, 39 and 40 are the boots, helmet and off hand.
        for (int slot : new int[] { 36, 39, 40 }) inventory.getItem(slot).setDurability((short) 50);
        cast(alice);
        for (int slot : new int[] { 36, 39, 40 }) assertEquals(0, inventory.getItem(slot).getDurability());
    }

    long blood() {
        // Counts the dropped redstone stacks, the blood.
        return world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack())
                .filter(i -> i.getType() == Material.REDSTONE).count();
    }

    @Test
    void sectumsempraDamagesEachSecondForTheDurationWithShortLivedBlood() throws Exception {
        Player alice = wizard("Alice", "Sectumsempra");
        LivingEntity zombie = zombie();
        cast(alice);
        server.tick(1);
        // One tick in, the zombie has taken one point of damage, 20 to 19, and two blood items
        // have dropped.
        assertEquals(19, zombie.getHealth());
        assertEquals(2, blood());
        server.tick(15);
        // By 16 ticks the blood is gone.
        assertEquals(0, blood());
        server.tick(5);
        // The second hit lands by 21 ticks, leaving 18 health.
        assertEquals(18, zombie.getHealth());
        server.tick(20);
        // At 41 ticks, past the two-second Duration, no third hit has come.
        assertEquals(18, zombie.getHealth(), "over after two seconds");
    }
}

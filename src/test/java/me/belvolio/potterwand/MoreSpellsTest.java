/*
 * Casts one spell per test with a left click and checks what it does to the target, the caster or
 * nearby blocks. For spells with a Duration, it also checks that the world is put back once the
 * Duration has passed. caster places a wizard at a chosen x looking towards +z, and ahead puts a
 * mob five blocks in front of that x. Tests with several casters therefore set them ten blocks
 * apart in x, so each cast keeps to its own target. effect and all read results back from the
 * world, and the fixture's count tallies blocks of one material in a box.
 */
package me.belvolio.potterwand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

/** J35-J56: the spells from Wingardium Leviosa to Expelliarmus, cast with a left click. */
class MoreSpellsTest extends PluginFixture {

    @Override
    String dataConfig() {
        // The entries are appended under the Settings key that SHORT_DURATIONS opens, so they
        // indent by two spaces like its own. Glacius and Impervius last half a second, 10 ticks;
        // Fiendfyre and Sonorus last one second, 20 ticks.
        return SHORT_DURATIONS + "  Glacius: {Duration: 0.5}\n  Impervius: {Duration: 0.5}\n"
                + "  Fiendfyre: {Duration: 1.0}\n  Sonorus: {Duration: 1}\n";
    }

    /** A wizard with one spell, standing at X 64 0.5 and looking towards +z. */
    Player caster(String name, String spell, double x) {
        Player p = wizard(name, spell);
        // The new Location gives no yaw or pitch, so the caster faces +z. The move goes through
        // server.move rather than a teleport.
        server.move(p, new Location(world, x, 64, 0.5));
        return p;
    }

    /** A mob five blocks in front of a caster standing at x. */
    LivingEntity ahead(EntityType type, double x) {
        return (LivingEntity) spawn(type, x, 64, 5.5);
    }

    static PotionEffect effect(LivingEntity e, PotionEffectType type) {
        // Returns the first active effect of that type, or null when there is none; the null is
        // how tests check that an effect was not given.
        for (PotionEffect pe : e.getActivePotionEffects()) if (pe.getType() == type) return pe;
        return null;
    }

    List<Entity> all(EntityType type) {
        // Lists every entity of one type now in the world, whatever spawned it.
        return world.getEntities().stream().filter(e -> e.getType() == type).collect(Collectors.toList());
    }

    @Test
    void wingardiumLeviosaLevitatesTheTarget() {
        Player alice = caster("Alice", "Wingardium Leviosa", 0.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 0.5);
        cast(alice);
        // 100 ticks, five seconds of levitation.
        assertEquals(100, effect(zombie, PotionEffectType.LEVITATION).getDuration());
        assertTrue(output().contains("[Alice] Wingardium Leviosa!"));
    }

    @Test
    void glaciusBuildsAnIceShellAndPutsBackTheOldBlocks() throws Exception {
        Player alice = caster("Alice", "Glacius", 0.5);
        ahead(EntityType.ZOMBIE, 0.5);
        world.getBlockAt(2, 65, 5).setType(Material.WATER);
        Openable door = (Openable) server.createBlockData(Material.OAK_DOOR);
        door.setOpen(true);
        world.getBlockAt(-2, 64, 5).setBlockData(door);
        cast(alice);
        // Radius 2 round 0 64 5: only the passable shell blocks, at y 64 to 66, turn to ice.
        assertEquals(16 + 16 + 25, count(Material.ICE, -2, 62, 3, 2, 66, 7));
        // The 57 counted above are the 5 by 5 perimeter of 16 blocks at y 64, the same 16 at y 65,
        // and all 25 at y 66. The stone two below the zombie's block stays.
        assertEquals(Material.STONE, world.getBlockAt(0, 62, 5).getType());
        // Ten ticks are Glacius's half second.
        server.tick(10);
        assertEquals(0, count(Material.ICE, -2, 62, 3, 2, 66, 7));
        assertEquals(Material.WATER, world.getBlockAt(2, 65, 5).getType());
        // The water and the open door come back as they were, so each block's full data is
        // restored, not just its material.
        assertTrue(((Openable) world.getBlockAt(-2, 64, 5).getBlockData()).isOpen(), "the door as it was");
    }

    @Test
    void aServerWithASingleDigitMinorVersionTakesTheOlderBranches() {
        // With a 1.9.4 version string Bob gets a plain PUMPKIN, while the default server in
        // meloforsPutsAPumpkinOnAPlayersHead gives CARVED_PUMPKIN.
        server.setBukkitVersion("1.9.4-R0.1-SNAPSHOT");
        Player alice = caster("Alice", "Melofors", 0.5);
        Player bob = server.join("Bob");
        server.move(bob, new Location(world, 0.5, 64, 5.5));
        cast(alice);
        assertEquals(Material.PUMPKIN, bob.getInventory().getHelmet().getType());
    }

    @Test
    void surgitoCleansesTheTargetOrElseTheCaster() {
        Player alice = caster("Alice", "Surgito", 0.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 0.5);
        zombie.addPotionEffect(new PotionEffect(PotionEffectType.POISON, 100, 0));
        alice.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 0));
        cast(alice);
        assertTrue(zombie.getActivePotionEffects().isEmpty());
        // The zombie in sight loses its poison, and Alice, who cast on it, keeps her slowness.
        assertEquals(1, alice.getActivePotionEffects().size(), "the caster keeps hers");

        // Bob at x 10.5 has no mob ahead, so the spell cleanses him instead.
        Player bob = caster("Bob", "Surgito", 10.5);
        bob.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 0));
        cast(bob);
        assertTrue(bob.getActivePotionEffects().isEmpty());
        assertTrue(output().contains("[Bob] You have cleansed yourself of all potion effects!"));
    }

    @Test
    void meloforsPutsAPumpkinOnAPlayersHead() {
        Player alice = caster("Alice", "Melofors", 0.5);
        Player bob = server.join("Bob");
        server.move(bob, new Location(world, 0.5, 64, 5.5));
        bob.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
        cast(alice);
        assertEquals(Material.CARVED_PUMPKIN, bob.getInventory().getHelmet().getType());
        // Bob has no wand, and his displaced iron helmet lands in slot 0.
        assertEquals(Material.IRON_HELMET, bob.getInventory().getItem(0).getType(), "old helmet kept");
        assertTrue(output().contains("[Bob] A pumpkin has appeared on your head!"));
    }

    @Test
    void meloforsCrownsZombiesButNotOtherMobs() {
        Player alice = caster("Alice", "Melofors", 0.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 0.5);
        Player bob = caster("Bob", "Melofors", 10.5);
        LivingEntity cow = ahead(EntityType.COW, 10.5);
        cast(alice);
        cast(bob);
        assertEquals(Material.CARVED_PUMPKIN, zombie.getEquipment().getHelmet().getType());
        // The cow, five blocks in front of Bob, gets no helmet.
        assertNull(cow.getEquipment().getHelmet());
    }

    @Test
    void avisSendsChickensAlongTheLook() {
        Player alice = caster("Alice", "Avis", 0.5);
        cast(alice);
        List<Entity> chickens = all(EntityType.CHICKEN);
        // Five chickens spawn. Each moves at 1.0 along +z, sits at y 65 and stays within three
        // blocks of the caster's spot one block up.
        assertEquals(5, chickens.size());
        for (Entity c : chickens) {
            assertEquals(1.0, c.getVelocity().getZ(), 1e-9);
            assertEquals(65, c.getLocation().getY(), 1e-9);
            assertTrue(c.getLocation().distance(new Location(world, 0.5, 65, 0.5)) < 3);
        }
    }

    @Test
    void homenumRevilioMakesEveryoneWithinTheRadiusGlow() {
        Player alice = caster("Alice", "Homenum Revilio", 0.5);
        LivingEntity near = (LivingEntity) spawn(EntityType.ZOMBIE, -20, 64, 10);
        LivingEntity far = (LivingEntity) spawn(EntityType.ZOMBIE, 40, 64, 0);
        Player bob = server.join("Bob");
        server.move(bob, new Location(world, 10, 64, -25));
        cast(alice);
        // Distances from the caster at 0.5 64 0.5 are about 22.6 for the near zombie, about 27.2
        // for Bob and 39.5 for the far zombie. So the radius lies between 27.2 and 39.5, and
        // glowing lasts 200 ticks.
        assertEquals(200, effect(near, PotionEffectType.GLOWING).getDuration());
        assertEquals(200, effect(bob, PotionEffectType.GLOWING).getDuration());
        assertNull(effect(far, PotionEffectType.GLOWING));
        assertTrue(output().contains("[Bob] You have been spotted by Alice's Homenum Revilio spell!"));
    }

    @Test
    void confringoShootsAFireballFromTheCaster() {
        Player alice = caster("Alice", "Confringo", 0.5);
        cast(alice);
        Fireball f = (Fireball) all(EntityType.FIREBALL).get(0);
        assertEquals(alice, f.getShooter());
        assertTrue(f.isIncendiary());
        // The velocity is the unit look direction along +z, and the fireball starts one block
        // above the caster's feet.
        assertEquals("0.00 0.00 1.00", f.getVelocity().toString());
        assertEquals("0.50 65.00 0.50", f.getLocation().toString());
    }

    @Test
    void piscoforsTurnsAMobIntoASalmon() {
        Player alice = caster("Alice", "Piscofors", 0.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 0.5);
        cast(alice);
        assertTrue(zombie.isDead());
        // The salmon takes the zombie's exact location.
        assertEquals(zombie.getLocation(), all(EntityType.SALMON).get(0).getLocation());
    }

    @Test
    void piscoforsWithNoMobInSightTurnsADroppedItemIntoASalmon() {
        Player alice = caster("Alice", "Piscofors", 0.5);
        Item stone = world.dropItemNaturally(new Location(world, 0.5, 65, 6.5), new ItemStack(Material.STONE));
        cast(alice);
        assertTrue(stone.isDead());
        // The stone item is dead, so the only dropped item left is the new salmon stack, which
        // spawns where the stone was.
        Item salmon = (Item) all(EntityType.DROPPED_ITEM).get(0);
        assertEquals(Material.SALMON, salmon.getItemStack().getType());
        assertEquals(stone.getLocation(), salmon.getLocation());
    }

    @Test
    void imperviusClearsWaterRoundTheCasterThenPutsItBack() throws Exception {
        Player alice = caster("Alice", "Impervius", 0.5);
        server.move(alice, new Location(world, 0.5, 64, -5.5)); // in block 0 64 -6; radius 3
        world.getBlockAt(2, 64, -6).setType(Material.WATER);
        world.getBlockAt(0, 65, -9).setType(Material.SEAGRASS);
        world.getBlockAt(0, 64, -2).setType(Material.WATER);
        cast(alice);
        server.tick(1);
        // 2 64 -6 is two blocks from her block, and the seagrass at 0 65 -9 is three along z and
        // one up; both are cleared. 0 64 -2 is four along z, so it lies outside radius 3.
        assertEquals(Material.AIR, world.getBlockAt(2, 64, -6).getType());
        assertEquals(Material.AIR, world.getBlockAt(0, 65, -9).getType());
        assertEquals(Material.WATER, world.getBlockAt(0, 64, -2).getType(), "out of the radius");
        // Twenty ticks in all are past Impervius's half second, so the water and the seagrass are
        // back.
        server.tick(19);
        assertEquals(Material.WATER, world.getBlockAt(2, 64, -6).getType());
        assertEquals(Material.SEAGRASS, world.getBlockAt(0, 65, -9).getType());
    }

    @Test
    void fiendfyreSetsARingOfFireThenPutsItOut() throws Exception {
        Player alice = caster("Alice", "Fiendfyre", 0.5);
        cast(alice);
        server.tick(1);
        // Radius 2 round the caster, the 3x3 round her left free.
        assertEquals(16, count(Material.FIRE, -2, 64, -2, 2, 64, 2));
        // The 16 fire blocks are the 5 by 5 square at y 64 less its 3 by 3 centre of 9. 1 64 1
        // lies in that centre.
        assertEquals(Material.AIR, world.getBlockAt(1, 64, 1).getType());
        // 41 ticks in all are past Fiendfyre's one second.
        server.tick(40);
        assertEquals(0, count(Material.FIRE, -2, 64, -2, 2, 64, 2));
    }

    @Test
    void serpensortiaSpawnsMobsAtTheTargetThatAttackIt() {
        Player alice = caster("Alice", "Serpensortia", 0.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 0.5);
        cast(alice);
        List<Entity> snakes = all(EntityType.SILVERFISH);
        // Two silverfish spawn, both at the zombie's location and targeting it.
        assertEquals(2, snakes.size());
        for (Entity s : snakes) {
            assertEquals(zombie.getLocation(), s.getLocation());
            assertEquals(zombie, ((Mob) s).getTarget());
        }
    }

    @Test
    void everteStatumThrowsTheTargetAlongTheLookAndUp() {
        Player alice = caster("Alice", "Everte Statum", 0.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 0.5);
        cast(alice);
        // The zombie gets 0.8 along the +z look and 0.8 upwards.
        assertEquals("0.00 0.80 0.80", zombie.getVelocity().toString());
    }

    @Test
    void morsemordreFiresAGreenCreeperFireworkAndEmpowersTheCaster() {
        Player alice = caster("Alice", "Morsemordre", 0.5);
        cast(alice);
        Firework fw = (Firework) all(EntityType.FIREWORK).get(0);
        assertEquals(alice.getLocation(), fw.getLocation());
        // The firework has a green creeper-shaped burst with fade and trail at power 1. Bad omen
        // lasts 1200 ticks and strength, INCREASE_DAMAGE, lasts 600.
        assertEquals("[CREEPER[#008000] fade trail] power 1", fw.getFireworkMeta().toString());
        assertEquals(1200, effect(alice, PotionEffectType.BAD_OMEN).getDuration());
        assertEquals(600, effect(alice, PotionEffectType.INCREASE_DAMAGE).getDuration());
    }

    @Test
    void alohamoraOpensTheFirstDoorOrTrapdoorInSight() {
        Player alice = caster("Alice", "Alohamora", 0.5);
        Player bob = caster("Bob", "Alohamora", 10.5);
        world.getBlockAt(0, 65, 3).setType(Material.OAK_DOOR);
        world.getBlockAt(0, 65, 6).setType(Material.OAK_DOOR);
        world.getBlockAt(10, 65, 4).setType(Material.OAK_TRAPDOOR);
        cast(alice);
        cast(bob);
        assertTrue(((Openable) world.getBlockAt(0, 65, 3).getBlockData()).isOpen());
        // The door at z 6 stands behind the one at z 3, so only the first in sight opens. Bob's
        // trapdoor at 10 65 4 opens too.
        assertFalse(((Openable) world.getBlockAt(0, 65, 6).getBlockData()).isOpen());
        assertTrue(((Openable) world.getBlockAt(10, 65, 4).getBlockData()).isOpen());
    }

    @Test
    void jellyBrainJinxGivesStrongNauseaAndMiningFatigue() {
        Player alice = caster("Alice", "Jelly-Brain Jinx", 0.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 0.5);
        cast(alice);
        // Both effects have amplifier 2 and last 200 ticks.
        assertEquals("CONFUSION 2 for 200", effect(zombie, PotionEffectType.CONFUSION).toString());
        assertEquals("SLOW_DIGGING 2 for 200", effect(zombie, PotionEffectType.SLOW_DIGGING).toString());
    }

    @Test
    void evanescoMakesTheCasterInvisible() {
        Player alice = caster("Alice", "Evanesco", 0.5);
        cast(alice);
        assertEquals(200, effect(alice, PotionEffectType.INVISIBILITY).getDuration());
        assertTrue(output().contains("[Alice] You have vanished!"));
    }

    @Test
    void araniaExumaiKillsASpiderAndOnlyHurtsOtherMobs() {
        Player alice = caster("Alice", "Arania Exumai", 0.5);
        LivingEntity spider = ahead(EntityType.SPIDER, 0.5);
        Player bob = caster("Bob", "Arania Exumai", 10.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 10.5);
        cast(alice);
        cast(bob);
        assertTrue(spider.isDead());
        // The zombie falls from 20 to 14 health, six points, and lives.
        assertEquals(14, zombie.getHealth(), 1e-9);
        assertFalse(zombie.isDead());
    }

    @Test
    void defodioBreaksTheBlocksRoundTheFirstSolidBlockInSight() {
        Player alice = caster("Alice", "Defodio", 0.5);
        for (int[] b : new int[][] { { 0, 65, 5 }, { 1, 66, 6 }, { -1, 64, 4 }, { 0, 65, 7 } })
            world.getBlockAt(b[0], b[1], b[2]).setType(Material.DIRT);
        cast(alice);
        // The first solid block at eye height is 0 65 5. The cube round it spans x -1 to 1, y 64
        // to 66 and z 4 to 6, so it takes that dirt and the dirt at 1 66 6 and -1 64 4, but not 0
        // 65 7. The three broken blocks give three drops.
        assertEquals(1, count(Material.DIRT, -2, 63, 3, 2, 67, 8), "only the block outside the cube stays");
        assertEquals(Material.DIRT, world.getBlockAt(0, 65, 7).getType());
        assertEquals(3, all(EntityType.DROPPED_ITEM).size());
    }

    @Test
    void sonorusBroadcastsTheCastersChatUntilItEnds() throws Exception {
        Player alice = caster("Alice", "Sonorus", 0.5);
        cast(alice);
        server.chat(alice, "hear me");
        assertTrue(output().contains("[broadcast] *Sonorus* Alice: hear me"));
        // While Sonorus lasts, chat goes out as a broadcast with the spell's tag, and the usual
        // <Alice> line is not sent.
        assertFalse(output().contains("<Alice> hear me"));
        server.tick(20);
        server.chat(alice, "quiet");
        // After 20 ticks, Sonorus's one second, chat is broadcast in the plain format.
        assertTrue(output().contains("[broadcast] <Alice> quiet"));
    }

    @Test
    void fumosIsCastByTheCaster() throws Exception {
        Player alice = caster("Alice", "Fumos", 0.5);
        // cast returns true, and the spell's chat line appears two ticks later.
        assertTrue(cast(alice));
        server.tick(2);
        assertTrue(output().contains("[Alice] Fumos!"));
    }

    @Test
    void oppugnoShootsArrowsAlongTheLook() {
        Player alice = caster("Alice", "Oppugno", 0.5);
        cast(alice);
        List<Entity> arrows = all(EntityType.ARROW);
        assertEquals(5, arrows.size());
        for (Entity a : arrows) {
            // Each arrow flies at 2 along +z. They spread at least half a block to either side of
            // the caster's x and stay within a block of eye height, 64 plus 1.62.
            assertEquals("0.00 0.00 2.00", a.getVelocity().toString());
            assertTrue(Math.abs(a.getLocation().getX() - 0.5) >= 0.5 && Math.abs(a.getLocation().getY() - 65.62) <= 1);
        }
    }

    @Test
    void expelliarmusTakesAPlayersWandWithItsOwnership() {
        Player alice = caster("Alice", "Expelliarmus", 0.5);
        Player bob = wizard("Bob", "Stupefy");
        server.move(bob, new Location(world, 0.5, 64, 5.5));
        cast(alice);
        // Bob, holding the wand, loses 2 health, from 20 to 18.
        assertEquals(18, bob.getHealth(), 1e-9);
        assertEquals(Material.AIR, bob.getInventory().getItemInMainHand().getType());
        // Slot 0 holds Alice's own wand, so the taken one lands in slot 1.
        ItemStack taken = alice.getInventory().getItem(1);
        assertEquals(List.of("§7Previous Owner: Bob", "§7Current Owner: Alice"), taken.getItemMeta().getLore());
        // Index 1 of the registry is Bob's wand, made by his /hpwand after Alice's. Its lore and
        // owner now name Alice.
        Wand wand = Wand.wand_list.get(1);
        assertTrue(wand.loreMatches(taken.getItemMeta().getLore()) && wand.isOwner(alice));
        assertTrue(output().contains("[Bob] Alice has disarmed you!"));
    }

    @Test
    void expelliarmusTakesPlainItemsAndEndermansBlocks() {
        Player alice = caster("Alice", "Expelliarmus", 0.5);
        Player bob = server.join("Bob");
        server.move(bob, new Location(world, 0.5, 64, 5.5));
        bob.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
        Player carol = caster("Carol", "Expelliarmus", 10.5);
        LivingEntity zombie = ahead(EntityType.ZOMBIE, 10.5);
        zombie.getEquipment().setItemInMainHand(new ItemStack(Material.DIAMOND));
        Player dan = caster("Dan", "Expelliarmus", 20.5);
        Enderman enderman = (Enderman) ahead(EntityType.ENDERMAN, 20.5);
        enderman.setCarriedBlock(server.createBlockData(Material.DIRT));
        cast(alice);
        cast(carol);
        cast(dan);
        // Each caster gets the item in slot 1, after her wand. The zombie and the enderman each
        // lose 2 health, and the enderman's carried dirt is gone.
        assertEquals("IRON_SWORD", alice.getInventory().getItem(1).toString());
        assertEquals(Material.AIR, bob.getInventory().getItemInMainHand().getType());
        assertEquals("DIAMOND", carol.getInventory().getItem(1).toString());
        assertEquals(Material.AIR, zombie.getEquipment().getItemInMainHand().getType());
        assertEquals(18, zombie.getHealth(), 1e-9);
        assertEquals(Material.AIR, enderman.getCarriedBlock().getMaterial());
        assertEquals(18, enderman.getHealth(), 1e-9);
    }

    @Test
    void expelliarmusTakesTheOffHandItemWhenTheMainHandIsEmpty() {
        Player alice = caster("Alice", "Expelliarmus", 0.5);
        Player bob = server.join("Bob");
        server.move(bob, new Location(world, 0.5, 64, 5.5));
        bob.getInventory().setItemInOffHand(new ItemStack(Material.DIAMOND));
        cast(alice);
        assertEquals("DIAMOND", alice.getInventory().getItem(1).toString());
        assertEquals(Material.AIR, bob.getInventory().getItemInOffHand().getType());
    }

    Player full(Player p) {
        // 36 stacks of 64 dirt fill every storage slot not already taken; the leftover that
        // addItem returns is ignored.
        p.getInventory().addItem(new ItemStack(Material.DIRT, 36 * 64));
        return p;
    }

    @Test
    void whatAFullInventoryCannotTakeIsDroppedNotLost() {
        Player alice = full(caster("Alice", "Lumos", 0.5));
        alice.getInventory().setItemInOffHand(new ItemStack(Material.DIAMOND));
        Player bob = full(caster("Bob", "Bubble-Head Charm", 10.5));
        bob.getInventory().setHelmet(new ItemStack(Material.IRON_HELMET));
        Player carol = caster("Carol", "Melofors", 20.5);
        Player dan = full(server.join("Dan"));
        server.move(dan, new Location(world, 20.5, 64, 5.5));
        // Boots in the helmet slot make the item Melofors displaces from Dan distinct from Bob's
        // helmet.
        dan.getInventory().setHelmet(new ItemStack(Material.IRON_BOOTS));
        Player eve = full(caster("Eve", "Expelliarmus", 30.5));
        Player fred = server.join("Fred");
        server.move(fred, new Location(world, 30.5, 64, 5.5));
        fred.getInventory().setItemInMainHand(new ItemStack(Material.IRON_SWORD));
        // Lumos displaces Alice's off-hand diamond, Bubble-Head displaces Bob's helmet and
        // Melofors displaces Dan's boots, while Expelliarmus takes Fred's sword. Each item is
        // headed for a full inventory.
        for (Player p : List.of(alice, bob, carol, eve)) cast(p);
        // Gus, whose inventory is also full, asks for a wand.
        server.chat(full(server.join("Gus", "potterwand.command")), "/hpwand");
        // All five items end up dropped in the world, and sorting their names fixes the order.
        assertEquals(List.of("DIAMOND", "IRON_BOOTS", "IRON_HELMET", "IRON_SWORD", "STICK 'Wand' Owner: Gus"),
                all(EntityType.DROPPED_ITEM).stream().map(e -> ((Item) e).getItemStack().toString()).sorted().toList());
    }
}

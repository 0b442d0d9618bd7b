// Part of the stand-in for the server's Bukkit API: the start. `java -jar <stand-in jar> <plugin jar>` loads the
// plugin and reads console lines from standard input, a thin parser over the server's methods; # starts a comment.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Reads lines from standard input, drops everything after # and skips blank lines, then splits
 * each line on whitespace and handles it in one of three ways. A first word "name:" naming an
 * online player sends the rest of the line as that player's chat. A known verb (join, tp, left,
 * right, sneak, give, wear, craft, drop, slot, open, place, spawn, block, blocks, damage, wait,
 * show, entities) calls the matching host method, and a refused action prints "cancelled". Any
 * other line goes to the plugin's commands through dispatchCommand. A RuntimeException from one
 * line prints as "error: …" and reading continues; at end of input, stop runs onDisable.
 */
public final class Console {

    private final Server server;

    private Console(Server server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        URLClassLoader loader = new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() },
                Console.class.getClassLoader());
        server.load(loader, new File("plugins"));
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null;) {
            line = line.replaceFirst("#.*", "").trim();
            if (line.isEmpty()) continue;
            try {
                console.run(line);
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
        }
        server.stop();
    }

    private Player player(String name) {
        Player p = server.getPlayer(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private Entity entity(String nameOrId) {
        for (Entity e : server.getWorld().getEntities()) {
            if (String.valueOf(e.getEntityId()).equals(nameOrId)) return e;
        }
        return player(nameOrId);
    }

    private static Material material(String name) {
        Material m = Material.matchMaterial(name);
        if (m == null) throw new IllegalArgumentException("no material " + name);
        return m;
    }

    private static int i(String s) {
        return Integer.parseInt(s);
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private void refused(boolean done) {
        if (!done) server.print("cancelled");
    }

    private void run(String line) throws InterruptedException {
        String[] w = line.split("\\s+");
        World world = server.getWorld();
        if (w[0].endsWith(":") && server.getPlayer(w[0].substring(0, w[0].length() - 1)) != null) {
            server.chat(server.getPlayer(w[0].substring(0, w[0].length() - 1)), line.substring(w[0].length()).trim());
            return;
        }
        switch (w[0]) {
            case "join":
                server.join(w[1], Arrays.copyOfRange(w, 2, w.length));
                break;
            case "tp": {
                Location at = player(w[1]).getLocation();
                refused(server.move(player(w[1]), new Location(world, d(w[2]), d(w[3]), d(w[4]),
                        w.length > 6 ? (float) d(w[5]) : at.getYaw(), w.length > 6 ? (float) d(w[6]) : at.getPitch())));
                break;
            }
            case "left":
                refused(server.interact(player(w[1]), Action.LEFT_CLICK_AIR));
                break;
            case "right":
                refused(server.interact(player(w[1]), Action.RIGHT_CLICK_AIR));
                break;
            case "sneak":
                server.print(w[1] + (server.toggleSneak(player(w[1])) ? " is sneaking" : " is not sneaking"));
                break;
            case "give":
                player(w[1]).getInventory().addItem(new ItemStack(material(w[2]), w.length > 3 ? i(w[3]) : 1));
                break;
            case "wear": {
                ItemStack item = new ItemStack(material(w[3]));
                if (w.length > 4) item.setDurability((short) i(w[4]));
                PlayerInventory inv = player(w[1]).getInventory();
                switch (w[2]) {
                    case "helmet": inv.setHelmet(item); break;
                    case "chestplate": inv.setChestplate(item); break;
                    case "leggings": inv.setLeggings(item); break;
                    case "boots": inv.setBoots(item); break;
                    case "offhand": inv.setItemInOffHand(item); break;
                    default: throw new IllegalArgumentException("no slot " + w[2]);
                }
                break;
            }
            case "craft": {
                Material[] grid = new Material[9];
                for (int k = 0; k < 9; k++) grid[k] = material(w[2 + k]);
                ItemStack result = server.craft(player(w[1]), grid);
                server.print(result == null ? "nothing crafted" : "crafted " + result);
                break;
            }
            case "drop":
                server.drop(player(w[1]));
                break;
            case "slot":
                refused(server.clickSlot(player(w[1]), i(w[2])));
                break;
            case "open":
                refused(server.openInventory(player(w[1])));
                break;
            case "place":
                refused(server.place(player(w[1]), i(w[2]), i(w[3]), i(w[4])));
                break;
            case "spawn": {
                Entity e = world.spawnEntity(new Location(world, d(w[2]), d(w[3]), d(w[4])),
                        EntityType.valueOf(w[1].toUpperCase()));
                server.print("spawned #" + e.getEntityId() + " " + e.getType());
                break;
            }
            case "block":
                if (w.length > 4) world.getBlockAt(i(w[1]), i(w[2]), i(w[3])).setType(material(w[4]));
                else server.print(world.getBlockData(i(w[1]), i(w[2]), i(w[3])).toString());
                break;
            case "blocks": {
                Map<String, Integer> count = new TreeMap<>();
                for (int x = Math.min(i(w[1]), i(w[4])); x <= Math.max(i(w[1]), i(w[4])); x++)
                    for (int y = Math.min(i(w[2]), i(w[5])); y <= Math.max(i(w[2]), i(w[5])); y++)
                        for (int z = Math.min(i(w[3]), i(w[6])); z <= Math.max(i(w[3]), i(w[6])); z++)
                            count.merge(world.getBlockData(x, y, z).toString(), 1, Integer::sum);
                server.print(count.toString());
                break;
            }
            case "damage":
                server.damage(entity(w[1]), d(w[2]), w.length > 3 ? DamageCause.valueOf(w[3].toUpperCase())
                        : DamageCause.CUSTOM);
                break;
            case "wait":
                server.tick(i(w[1]));
                break;
            case "show":
                server.print(show(entity(w[1])));
                break;
            case "entities":
                for (Entity e : world.getEntities()) server.print(label(e) + " at " + e.getLocation());
                break;
            default:
                server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private static String label(Entity e) {
        return e instanceof Player ? ((Player) e).getName() : "#" + e.getEntityId() + " " + e.getType();
    }

    private static String item(ItemStack item) {
        return item == null ? "-" : item.toString();
    }

    /** An entity's state: location, health, velocity, effects, fire, sneaking, hands, armour, inventory, target. */
    static String show(Entity e) {
        Location l = e.getLocation();
        StringBuilder s = new StringBuilder(label(e) + " at " + l + " yaw " + l.getYaw() + " pitch " + l.getPitch()
                + (e.isDead() ? " (dead)" : "") + "\n  velocity " + e.getVelocity() + ", fire " + e.getFireTicks());
        if (e instanceof LivingEntity) {
            LivingEntity le = (LivingEntity) e;
            EntityEquipment eq = le.getEquipment();
            s.append("\n  health ").append(le.getHealth()).append(", effects ").append(le.getActivePotionEffects())
                    .append("\n  main hand ").append(item(eq.getItemInMainHand())).append(", off hand ")
                    .append(item(eq.getItemInOffHand())).append("\n  helmet ").append(item(eq.getHelmet()))
                    .append(", chestplate ").append(item(eq.getChestplate())).append(", leggings ")
                    .append(item(eq.getLeggings())).append(", boots ").append(item(eq.getBoots()));
        }
        if (e instanceof Player) {
            Player p = (Player) e;
            s.append("\n  sneaking ").append(p.isSneaking()).append(", air ").append(p.getRemainingAir())
                    .append("\n  inventory");
            for (int k = 0; k < 36; k++) {
                if (p.getInventory().getItem(k) != null) s.append(" [").append(k).append("] ")
                        .append(p.getInventory().getItem(k));
            }
        }
        if (e instanceof Mob) s.append("\n  target ").append(((Mob) e).getTarget() == null ? "-"
                : label(((Mob) e).getTarget()));
        if (e instanceof Enderman) s.append("\n  carrying ").append(((Enderman) e).getCarriedBlock());
        if (e instanceof Item) s.append("\n  item ").append(((Item) e).getItemStack());
        if (e instanceof Firework) s.append("\n  firework ").append(((Firework) e).getFireworkMeta());
        if (e instanceof Fireball) s.append("\n  shooter ").append(((Fireball) e).getShooter() == null ? "-"
                : label(((Fireball) e).getShooter())).append(", incendiary ").append(((Fireball) e).isIncendiary());
        return s.toString();
    }
}

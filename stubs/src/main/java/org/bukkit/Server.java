// Part of the stand-in for the server's Bukkit API: the host. It loads the plugin from plugin.yml, keeps the
// world and the players, runs ticks, commands and what players do, and prints what they are told.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Door;
import org.bukkit.block.data.type.TrapDoor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final World world = new World(this);
    private final List<Player> players = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<ShapedRecipe> recipes = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private JavaPlugin plugin;
    private String bukkitVersion = "1.16.5-R0.1-SNAPSHOT";

    /** Messages, broadcasts and console replies print to out. */
    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public String getBukkitVersion() {
        return bukkitVersion;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    /** An online player by exact name, case ignored, or null. */
    public Player getPlayer(String name) {
        for (Player p : players) {
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public void broadcastMessage(String message) {
        print("[broadcast] " + ChatColor.stripColor(message));
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.add(recipe);
    }

    public BlockData createBlockData(Material material) {
        if (material.name().endsWith("_TRAPDOOR")) return new TrapDoor(material);
        if (material.name().endsWith("_DOOR")) return new Door(material);
        return new BlockData(material);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command.");
            return false;
        }
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // The host's side, which the console start and the tests call.

    /** Host: prints one line of output. */
    public void print(String line) {
        out.println(line);
    }

    /** Host: the version that a server of another release reports. */
    public void setBukkitVersion(String version) {
        bukkitVersion = version;
    }

    /** Host: the one world. */
    public World getWorld() {
        return world;
    }

    /**
     * Host: reads plugin.yml (name, main, commands) through the loader, creates the main class,
     * gives it the data folder pluginsFolder/NAME and calls onEnable.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Object declared = description.get("commands");
        if (declared instanceof Map) {
            for (String command : ((Map<String, Object>) declared).keySet())
                commands.put(command.toLowerCase(), new PluginCommand());
        }
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), loader, commands);
        plugin.onEnable();
        return plugin;
    }

    /** Host: calls onDisable. */
    public void stop() {
        plugin.onDisable();
    }

    /** Host: a player joins at 0.5 64 0.5 looking towards +z, with these permissions ("op": all). */
    public Player join(String name, String... permissions) {
        Player p = new Player(name, new Location(world, 0.5, 64, 0.5), Arrays.asList(permissions));
        players.add(p);
        return p;
    }

    /** Host: a player's chat line; a leading slash runs a command. */
    public void chat(Player p, String text) {
        if (text.startsWith("/")) {
            dispatchCommand(p, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) broadcastMessage("<" + p.getDisplayName() + "> " + event.getMessage());
    }

    /** Host: a click in the air with the held item; false when cancelled. */
    public boolean interact(Player p, Action action) {
        ItemStack held = p.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(p, action, held.getType() == Material.AIR ? null : held);
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    /** Host: the player moves; false when cancelled, which leaves them where they were. */
    public boolean move(Player p, Location to) {
        PlayerMoveEvent event = new PlayerMoveEvent(p);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) p.teleport(to);
        return !event.isCancelled();
    }

    /** Host: tells the handlers the new sneaking state, then toggles it unless cancelled. */
    public boolean toggleSneak(Player p) {
        PlayerToggleSneakEvent event = new PlayerToggleSneakEvent(p, !p.isSneaking());
        pluginManager.callEvent(event);
        if (!event.isCancelled()) p.setSneaking(event.isSneaking());
        return p.isSneaking();
    }

    /**
     * Host: a 3x3 grid, top row first. For a matching recipe, PrepareItemCraftEvent; if a result
     * shows, CraftItemEvent and the result into the inventory, which is returned (else null).
     */
    public ItemStack craft(Player p, Material... grid) {
        for (ShapedRecipe recipe : recipes) {
            if (!recipe.matches(grid)) continue;
            CraftingInventory inventory = new CraftingInventory(recipe.getResult());
            pluginManager.callEvent(new PrepareItemCraftEvent(inventory, recipe, List.<HumanEntity>of(p)));
            ItemStack result = inventory.getResult();
            if (result == null || result.getType() == Material.AIR) return null;
            CraftItemEvent event = new CraftItemEvent(recipe, p, result);
            pluginManager.callEvent(event);
            if (event.isCancelled()) return null;
            p.getInventory().addItem(event.getCurrentItem());
            return event.getCurrentItem();
        }
        return null;
    }

    /** Host: the held item is dropped at the eyes, moving along the look, not to be picked up for 40 ticks. */
    public Item drop(Player p) {
        ItemStack held = p.getInventory().getItemInMainHand();
        if (held.getType() == Material.AIR) return null;
        p.getInventory().setItemInMainHand(null);
        Item item = world.dropItemNaturally(p.getEyeLocation(), held);
        item.setPickupDelay(40);
        item.setVelocity(p.getLocation().getDirection().multiply(0.3));
        return item;
    }

    /**
     * Host: a click on inventory slot N (39 helmet, 40 off hand); unless cancelled, an armour or
     * off-hand item moves into the storage slots. False when cancelled.
     */
    public boolean clickSlot(Player p, int slot) {
        ItemStack current = p.getInventory().getItem(slot);
        SlotType type = slot >= 36 && slot <= 39 ? SlotType.ARMOR : slot < 9 || slot == 40 ? SlotType.QUICKBAR
                : SlotType.CONTAINER;
        InventoryClickEvent event = new InventoryClickEvent(p, slot, type, current);
        pluginManager.callEvent(event);
        if (event.isCancelled()) return false;
        if (current != null && slot >= 36) {
            p.getInventory().setItem(slot, null);
            p.getInventory().addItem(current);
        }
        return true;
    }

    /** Host: the player opens their inventory; false when cancelled. */
    public boolean openInventory(Player p) {
        InventoryOpenEvent event = new InventoryOpenEvent(p);
        pluginManager.callEvent(event);
        return !event.isCancelled();
    }

    /** Host: one off-hand item is placed as a block; false when there is none or it is cancelled. */
    public boolean place(Player p, int x, int y, int z) {
        ItemStack item = p.getInventory().getItemInOffHand();
        if (item.getType() == Material.AIR) return false;
        Block block = world.getBlockAt(x, y, z);
        BlockData before = block.getBlockData();
        block.setType(item.getType());
        BlockPlaceEvent event = new BlockPlaceEvent(block, p, EquipmentSlot.OFF_HAND);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            block.setBlockData(before);
            return false;
        }
        item.setAmount(item.getAmount() - 1);
        if (item.getAmount() == 0) p.getInventory().setItemInOffHand(null);
        return true;
    }

    /** Host: damage from the world; a damaged item entity is destroyed unless the event is cancelled. */
    public void damage(Entity e, double amount, DamageCause cause) {
        if (e instanceof LivingEntity) {
            ((LivingEntity) e).damage(amount, null, cause);
            return;
        }
        EntityDamageEvent event = new EntityDamageEvent(e, cause);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) e.remove();
    }

    /** Host: the world runs that many ticks, 50 ms each: tasks, then every entity. */
    public void tick(int ticks) throws InterruptedException {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
            world.tick();
            Thread.sleep(50);
        }
    }
}

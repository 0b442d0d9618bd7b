package me.belvolio.potterwand;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server and loads the plugin through plugin.yml, as the start does, with the
 * data folder in a temporary folder. Durations that tests wait out are set short there, by a
 * config.yml written before the load.
 */
abstract class PluginFixture {

    static final String SHORT_DURATIONS = "Settings:\n"
            + "  Petrificus Totalus: {Duration: 1.0}\n  Crucio: {Duration: 1.0}\n  Lumos: {Duration: 1.0}\n"
            + "  Bubble-Head Charm: {Duration: 1.0}\n  Imperio: {Duration: 1.0}\n";

    @TempDir
    File plugins;
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;
    World world;

    @BeforeEach
    void start() throws Exception {
        // The registry is static, and one JVM runs every test.
        Wand.wand_list.clear();
        if (dataConfig() != null) {
            new File(plugins, "HPWand").mkdirs();
            Files.writeString(new File(plugins, "HPWand/config.yml").toPath(), dataConfig());
        }
        server = new Server(new PrintStream(output, true));
        server.load(getClass().getClassLoader(), plugins);
        world = server.getWorld();
    }

    /** The config.yml in the data folder at the load, or null for none. */
    String dataConfig() {
        return SHORT_DURATIONS;
    }

    String output() {
        return output.toString();
    }

    /** A player with potterwand.use, the given spells' permissions and a wand from /hpwand. */
    Player wizard(String name, String... spells) {
        List<String> perms = new ArrayList<>(List.of("potterwand.command", "potterwand.use"));
        for (String s : spells) perms.add("potterwand.use." + s.replace(' ', '_'));
        Player p = server.join(name, perms.toArray(new String[0]));
        server.chat(p, "/hpwand");
        return p;
    }

    boolean cast(Player p) {
        return server.interact(p, Action.LEFT_CLICK_AIR);
    }

    Entity spawn(EntityType type, double x, double y, double z) {
        return world.spawnEntity(new Location(world, x, y, z), type);
    }

    /** A place on the ground in the line players look along when they join. */
    Location at(double z) {
        return new Location(world, 0.5, 64, z);
    }

    /** The blocks of one material in a box. */
    int count(Material m, int x1, int y1, int z1, int x2, int y2, int z2) {
        int n = 0;
        for (int x = x1; x <= x2; x++)
            for (int y = y1; y <= y2; y++)
                for (int z = z1; z <= z2; z++) if (world.getBlockAt(x, y, z).getType() == m) n++;
        return n;
    }
}

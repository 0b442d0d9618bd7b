// Part of the stand-in for the server's Bukkit API: delayed and repeating tasks, run on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static class Task {
        final Runnable runnable;
        final long period;
        long due;

        Task(Runnable runnable, long due, long period) {
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    /** A delay below one tick runs on the next tick; a period below one tick is none. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, tick + Math.max(delay, 1), period));
        return tasks.size();
    }

    /** Host: the next tick; every task due runs, an exception printed as on a server. */
    public void tick() {
        tick++;
        for (Task t : new ArrayList<>(tasks)) {
            if (t.due > tick) continue;
            try {
                t.runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (t.period < 1) tasks.remove(t);
            else t.due = tick + t.period;
        }
    }
}

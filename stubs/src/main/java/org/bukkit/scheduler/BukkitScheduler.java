// Part of the stand-in for the server's Bukkit API: delayed and repeating tasks, run on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static class Task {
        final int id;
        final Runnable runnable;
        final long period;
        long due;

        Task(int id, Runnable runnable, long due, long period) {
            this.id = id;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;
    private int lastId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return scheduleSyncRepeatingTask(plugin, task, delay, -1);
    }

    /** A delay below one tick runs on the next tick; a period below one tick is none. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(++lastId, task, tick + Math.max(delay, 1), period));
        return lastId;
    }

    public void cancelTask(int taskId) {
        tasks.removeIf(t -> t.id == taskId);
    }

    /** Host: how many tasks are still scheduled. */
    public int pending() {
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

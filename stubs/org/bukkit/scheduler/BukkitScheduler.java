// Stand-in for the Bukkit API's scheduler: runs delayed and repeating tasks on server ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;

    public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        schedule(task, delay, 0);
    }

    void schedule(Runnable runnable, long delay, long period) {
        tasks.add(new Task(runnable, currentTick + Math.max(delay, 1), period));
    }

    /** One server tick: runs the tasks that are due; a once-only or cancelled task is then dropped. */
    public void tick() {
        currentTick++;
        for (Task task : new ArrayList<>(tasks)) {
            long since = currentTick - task.firstRun();
            if (since >= 0 && since % Math.max(task.period(), 1) == 0 && !cancelled(task)) {
                try {
                    task.runnable().run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        tasks.removeIf(task -> task.period() == 0 && task.firstRun() <= currentTick || cancelled(task));
    }

    private static boolean cancelled(Task task) {
        return task.runnable() instanceof BukkitRunnable runnable && runnable.cancelled;
    }

    private record Task(Runnable runnable, long firstRun, long period) {
    }
}

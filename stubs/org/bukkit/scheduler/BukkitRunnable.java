// Stand-in for the Bukkit API's BukkitRunnable: a task that can cancel itself.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        plugin.getServer().getScheduler().schedule(this, delay, period);
    }
}

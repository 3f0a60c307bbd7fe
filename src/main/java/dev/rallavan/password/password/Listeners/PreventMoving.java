/*
 * Locks players when they join and keeps them in place until they give the password. On join,
 * players not named in "playerWhitelist" get "password.prevent_moving" through a permission
 * attachment. Locked players then see a once-a-second countdown on the action bar and are kicked
 * when it runs out. While the permission holds, move events are cancelled. The other listeners
 * check the same permission, and ChatListener clears it.
 */
package dev.rallavan.password.password.Listeners;

import dev.rallavan.password.password.Password;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PreventMoving implements Listener {

    Plugin plugin = Password.getPlugin(Password.class);

    @EventHandler
    void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        PermissionAttachment attachment = player.addAttachment(plugin);
        List<String> list = plugin.getConfig().getStringList("playerWhitelist");
        String playerName = player.getName();
        if (!list.contains(playerName)) {
            attachment.setPermission("password.prevent_moving", true);
        } else {
            attachment.setPermission("password.prevent_moving", false);
        }
        // Atomic holders let the anonymous runnable change values that are captured from this
        // method.
        AtomicReference<String> actionbarMSG = new AtomicReference<>();
        // A "timeLimit" of zero or less starts no countdown, so the player can stay locked without
        // being kicked.
        AtomicInteger time = new AtomicInteger(Integer.parseInt(plugin.getConfig().getString("timeLimit")));
        if (time.get() > 0) {
            // Runs at once and then every 20 ticks, about one second. With "timeLimit" 30 it shows
            // 30 down to 0, and in the run that shows 0 the count drops to -1, so the kick comes
            // about 30 seconds after joining.
            new BukkitRunnable() {
                @Override
                public void run() {
                    if (player.hasPermission("password.prevent_moving")) {
                        try {
                            actionbarMSG.set(plugin.getConfig().getString("actionbarMessage").replace("<time>", String.valueOf(time.get())));
                        } catch (NullPointerException e) {
                            actionbarMSG.set(plugin.getConfig().getString("actionbarMessage"));
                        }
                        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(actionbarMSG.get()));
                        time.getAndDecrement();
                        if (time.get() < 0) {
                            player.kickPlayer(plugin.getConfig().getString("tooLongMessage"));
                            cancel();
                        }
                    } else {
                        // Once the permission is gone, for example after a correct password, the
                        // countdown stops without a kick.
                        cancel();
                    }
                }
            }.runTaskTimer(plugin, 0L, 20L);
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        String title = plugin.getConfig().getString("title");
        String subtitle = plugin.getConfig().getString("subtitle");
        // Each blocked move event sends the lock title again and cancels the movement.
        if (player.hasPermission("password.prevent_moving")) {
            player.sendTitle(title + "", subtitle + "", 10, 70, 20);
            event.setCancelled(true);
        }
    }
}

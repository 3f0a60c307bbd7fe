/*
 * Locks each joining player in place until they type the configured password in chat. A permission
 * attachment flags the lock. While it holds, move events are cancelled with a reminder title, and
 * chat messages are checked against the password. A match schedules a new attachment that sets the
 * flag false.
 */
package dev.rallavan.password.password;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class PasswordListener implements Listener {
    Plugin plugin = Password.getPlugin(Password.class);

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        String title;
        String subtitle;

        title = this.plugin.getConfig().getString("title");
        subtitle = this.plugin.getConfig().getString("subtitle");

        if (player.hasPermission("password.preventmoving")) {
            // Concatenating with "" turns a missing config key's null into the text "null". The
            // numbers are fade-in, stay and fade-out times in ticks.
            player.sendTitle("" + title, "" + subtitle, 10, 70, 20);
            // Cancelling keeps the player at their previous position, and the title is resent on
            // every move attempt.
            event.setCancelled(true);
        }
    }

    @EventHandler
    void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The permission marks the player as locked until the password is typed
        PermissionAttachment attachedPerm = player.addAttachment(this.plugin);
        attachedPerm.setPermission("password.preventmoving", true);
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String password;
        String correctTitle;
        String correctSubtitle;
        String wrongTitle;
        String wrongSubtitle;

        password = plugin.getConfig().getString("password");
        correctTitle = plugin.getConfig().getString("correctTitle");
        correctSubtitle = plugin.getConfig().getString("correctSubtitle");
        wrongTitle = plugin.getConfig().getString("wrongTitle");
        wrongSubtitle = plugin.getConfig().getString("wrongSubtitle");

        if (player.hasPermission("password.preventmoving")) {
            String chatMessage = event.getMessage();
            // Cancelled whether right or wrong, so the typed text is never broadcast to other
            // players.
            event.setCancelled(true);
            if (chatMessage.equals(password)) {
                player.sendTitle("" + correctTitle, "" + correctSubtitle, 10, 70, 20);
                // The chat handler runs off the main thread, so the permission change is scheduled
                // onto the server thread with no delay.
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> player.addAttachment(this.plugin).setPermission("password.preventmoving", false), 0L);
            } else {
                player.sendTitle("" + wrongTitle, "" + wrongSubtitle, 10, 70, 20);
            }
        }
    }
}

/*
 * Cancels the slash commands of players who still hold "password.prevent_moving", unless the
 * command's base name is listed under "commandWhitelist" in the config.
 */
package dev.rallavan.password.password.Listeners;

import dev.rallavan.password.password.Password;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;

public class BlockCommands implements Listener {
    Plugin plugin = Password.getPlugin(Password.class);

    @EventHandler
    public void preProcessCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // Lowercased here, so "commandWhitelist" entries must be lowercase and written without the
        // slash.
        String cmd = event.getMessage().toLowerCase();
        try {
            // For "/Spawn home", the space is at index 6, so the name becomes "spawn". Without a
            // space, indexOf gives -1, substring throws, and the catch uses everything after the
            // slash instead.
            int index = cmd.indexOf(" ");
            cmd = cmd.substring(1, index);
        } catch (Exception e) {
            cmd = cmd.substring(1);
        }
        List<String> list = plugin.getConfig().getStringList("commandWhitelist");
        if (player.hasPermission("password.prevent_moving")) {
            if (!list.contains(cmd)) {
                event.setCancelled(true);
            }
        }
    }

}

/*
 * Checks the chat messages of locked players against the configured password and shows a title for
 * right or wrong guesses. Each locked player's message is cancelled, so guesses never reach other
 * players. Chat events arrive off the main thread, so remaining tries sit in a concurrent map, and
 * the kick and the permission change are scheduled onto the main thread. A correct guess removes
 * the lock that PreventMoving set at join.
 */
package dev.rallavan.password.password.Listeners;

import dev.rallavan.password.password.Password;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

public class ChatListener implements Listener {

    Plugin plugin = Password.getPlugin(Password.class);

    /**
     * Wrong guesses left per player UUID; a missing entry means the full "triesLimit".
     */
    private final Map<UUID, Integer> remainingTries = new ConcurrentHashMap<>();

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        String password = plugin.getConfig().getString("password");
        String correctTitle = plugin.getConfig().getString("correctTitle");
        String correctSubtitle = plugin.getConfig().getString("correctSubtitle");
        String wrongTitle = plugin.getConfig().getString("wrongTitle");
        int triesLimit = Integer.parseInt(plugin.getConfig().getString("triesLimit"));
        UUID playerId = player.getUniqueId();
        Integer storedTries = remainingTries.get(playerId);
        int tries = storedTries != null ? storedTries : triesLimit;

        if (player.hasPermission("password.prevent_moving")) {
            String chat_message = event.getMessage();
            event.setCancelled(true);
            if (chat_message.equals(password)) {
                remainingTries.remove(playerId);
                player.sendTitle(correctTitle + "", correctSubtitle + "", 10, 70, 20);
                // Unlocks the player by adding a new attachment with "password.prevent_moving" set
                // to false, which also stops the PreventMoving countdown.
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> player.addAttachment(plugin).setPermission("password.prevent_moving", false), 0L);
            } else {
                // With "triesLimit" at 3: the first wrong guess stores 2 and the second stores 1.
                // On the third, tries is 1, so a kick is scheduled one tick later, the entry is
                // cleared, and the subtitle shows 3 again.
                if (triesLimit > 0 && tries > 0) {
                    if (tries <= 1) {
                        plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, () -> player.kickPlayer(plugin.getConfig().getString("tooManyMessage")), 1L);
                        tries = triesLimit;
                        remainingTries.remove(playerId);
                    } else {
                        tries = tries - 1;
                        remainingTries.put(playerId, tries);
                    }
                }
                String wrongSubtitle;
                try {
                    // Puts the remaining count into "<tries>"; the catch covers a missing
                    // "wrongSubtitle" key, where replace would be called on null.
                    wrongSubtitle = plugin.getConfig().getString("wrongSubtitle").replace("<tries>", String.valueOf(tries));
                } catch (NullPointerException e) {
                    wrongSubtitle = plugin.getConfig().getString("wrongSubtitle");
                }
                player.sendTitle(wrongTitle + "", wrongSubtitle + "", 10, 70, 20);
            }
        }
    }

}

// Stand-in for the Bukkit API's Player: what it receives is printed by the stand-in server.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public class Player implements CommandSender {
    private final String name;
    private final Server server;
    private final List<PermissionAttachment> attachments = new ArrayList<>();

    public Player(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    /** The same name always gives the same id, as on an offline-mode server. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public PermissionAttachment addAttachment(Plugin plugin) {
        PermissionAttachment attachment = new PermissionAttachment();
        attachments.add(attachment);
        return attachment;
    }

    /** The newest attachment that sets the permission wins; unset means false. */
    public boolean hasPermission(String permission) {
        for (int i = attachments.size() - 1; i >= 0; i--) {
            Boolean value = attachments.get(i).getPermissions().get(permission);
            if (value != null) {
                return value;
            }
        }
        return false;
    }

    /**
     * The fade and stay times are ignored here; on Bukkit they set, in ticks, how long the title
     * fades in, stays and fades out.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        server.tell(this, "title: " + title + " / " + subtitle);
    }

    @Override
    public void sendMessage(String message) {
        server.tell(this, message);
    }

    public void kickPlayer(String message) {
        server.kick(this, message);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(ChatMessageType type, BaseComponent... components) {
            server.tell(Player.this, type + ": " + BaseComponent.toPlainText(components));
        }
    }
}

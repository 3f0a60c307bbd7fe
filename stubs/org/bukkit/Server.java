// Stand-in for a Minecraft server: loads the plugin plugin.yml names and prints what each player receives.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final List<String> log = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();

    public Server(File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((name, command) -> commands.put(name, new Command(command.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.scheduler.tick();
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            String[] words = line.split(" ", 3);
            synchronized (server) {
                try {
                    switch (words[0]) {
                        case "join" -> server.join(words[1]);
                        case "move" -> server.move(words[1]);
                        case "chat" -> server.chat(words[1], words[2]);
                        default -> server.dispatch(server::print, line);
                    }
                } catch (RuntimeException e) {
                    server.print(e.toString());
                }
            }
        }
        System.exit(0);
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public void join(String name) {
        Player player = new Player(name, this);
        players.put(name, player);
        print(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    public void move(String name) {
        // The move event here has no from or to location, and cancelling it only withholds the
        // "moved" line; on Bukkit a cancelled move sends the player back.
        if (!cancelled(new PlayerMoveEvent(online(name)))) {
            print(name + " moved");
        }
    }

    /** Chat, or a command when the text begins with "/". */
    public void chat(String name, String text) {
        Player player = online(name);
        if (!text.startsWith("/")) {
            if (!cancelled(new AsyncPlayerChatEvent(player, text))) {
                print("<" + name + "> " + text);
            }
        } else if (!cancelled(new PlayerCommandPreprocessEvent(player, text))) {
            dispatch(player, text.substring(1));
        }
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private Player online(String name) {
        return Objects.requireNonNull(players.get(name), name + " is not online");
    }

    private boolean cancelled(PlayerEvent event) {
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    /** A player who has left receives nothing. */
    public void tell(Player player, String text) {
        if (players.get(player.getName()) == player) {
            print("[" + player.getName() + "] " + text);
        }
    }

    public void kick(Player player, String message) {
        if (players.remove(player.getName(), player)) {
            print(player.getName() + " was kicked: " + message);
        }
    }

    /** Prints a line, colour codes stripped, and keeps it in the log. */
    public void print(String line) {
        line = line.replaceAll("\u00a7.", "");
        System.out.println(line);
        log.add(line);
    }
}

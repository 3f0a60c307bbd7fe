/*
 * Implements the /password admin command, which edits the plugin config that the listeners read.
 * The first argument picks a subcommand, with none meaning help. Each setting subcommand needs a
 * second argument or it only prints its usage line. Every successful change is written with
 * saveConfig() right away, so it is kept across restarts, and the listeners pick it up the next
 * time they read the config.
 */
package dev.rallavan.password.password.Commands;

import dev.rallavan.password.password.Password;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Handles /password; it reads and writes the shared plugin config directly and keeps no state of
 * its own.
 */
public class PasswordCommands implements CommandExecutor {

    Plugin plugin = Password.getPlugin(Password.class);

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        String cmd;
        // A bare "/password" falls through to the help branch instead of being rejected.
        if (args.length == 0) {
            cmd = "help";
        } else {
            cmd = args[0];
        }
        switch (cmd) {
            case "change" -> {
                // "/password change" with no value only shows usage; anything after the second
                // argument is ignored, so a password cannot contain spaces.
                if (args.length == 1) {
                    sender.sendMessage("/password change <new_password>");
                } else {
                    String new_password = args[1];
                    // ChatListener compares chat messages exactly against this "password" key, so
                    // the value is case-sensitive.
                    plugin.getConfig().set("password", new_password);
                    plugin.saveConfig();
                    sender.sendMessage(ChatColor.GREEN + "Password successfully changed to " + ChatColor.YELLOW + new_password);
                }
            }
            // Acts as a toggle: a name already in "playerWhitelist" is removed and any other name
            // is added. For example, running "/password whitelist Steve" twice leaves the list as
            // it was. Names are compared case-sensitively with Player.getName() when a player
            // joins, so a change only affects later joins.
            case "whitelist" -> {
                if (args.length == 1) {
                    sender.sendMessage("/password whitelist <player>");
                } else {
                    String player = args[1];
                    List<String> list = plugin.getConfig().getStringList("playerWhitelist");
                    if (!list.contains(player)) {
                        list.add(player);
                        plugin.getConfig().set("playerWhitelist", list);
                        plugin.saveConfig();
                        sender.sendMessage(ChatColor.GREEN + "Successfully added player " + ChatColor.YELLOW + player + ChatColor.GREEN + " to whitelist");
                    } else {
                        list.remove(player);
                        plugin.getConfig().set("playerWhitelist", list);
                        plugin.saveConfig();
                        sender.sendMessage(ChatColor.GREEN + "Successfully removed player " + ChatColor.YELLOW + player + ChatColor.GREEN + " from whitelist");
                    }
                }
            }
            case "time" -> {
                if (args.length == 1) {
                    sender.sendMessage("/password time <time_in_sec>");
                } else {
                    try {
                        // Any integer is accepted, including zero or negative values;
                        // PreventMoving starts no countdown when "timeLimit" is zero or less.
                        int time = Integer.parseInt(args[1]);
                        plugin.getConfig().set("timeLimit", time);
                        plugin.saveConfig();
                        sender.sendMessage(ChatColor.GREEN + "Time Limit successfully changed to " + ChatColor.YELLOW + time + ChatColor.GREEN + " seconds");
                    } catch (NumberFormatException e) {
                        sender.sendMessage(ChatColor.RED + "Wrong argument! Time (in seconds) has to be an integer");
                    }
                }
            }
            case "tries" -> {
                if (args.length == 1) {
                    sender.sendMessage("/password tries <amount>");
                } else {
                    try {
                        // A "triesLimit" of zero or less makes ChatListener count no wrong
                        // guesses, so it never kicks for them.
                        int tries = Integer.parseInt(args[1]);
                        plugin.getConfig().set("triesLimit", tries);
                        plugin.saveConfig();
                        sender.sendMessage(ChatColor.GREEN + "Tries Limit successfully changed to " + ChatColor.YELLOW + tries);
                    } catch (NumberFormatException e) {
                        sender.sendMessage(ChatColor.RED + "Wrong argument! Number of tries has to be an integer");
                    }
                }
            }
            case "help" -> {
                sender.sendMessage(ChatColor.GRAY + "-------=[ " + ChatColor.DARK_GREEN + "Password" + ChatColor.GRAY + " ]=-------");
                sender.sendMessage(ChatColor.GREEN + "/password help " + ChatColor.GRAY + "- displays Password commands");
                sender.sendMessage(ChatColor.GREEN + "/password change <new_password> " + ChatColor.GRAY + "- changes the password");
                sender.sendMessage(ChatColor.GREEN + "/password whitelist <player> " + ChatColor.GRAY + "- adds/removes player to/from whitelist");
                sender.sendMessage(ChatColor.GREEN + "/password time <time_in_sec> " + ChatColor.GRAY + "- changes time limit");
                sender.sendMessage(ChatColor.GREEN + "/password tries <amount> " + ChatColor.GRAY + "- changes tries limit");
                sender.sendMessage(ChatColor.GRAY + "-----=[ " + ChatColor.DARK_GREEN + "Made By Jordan" + ChatColor.GRAY + " ]=-----");
            }
            default -> {
                // Returning false makes Bukkit show the command's usage message for unknown
                // subcommands.
                return false;
            }
        }
        return true;
    }
}

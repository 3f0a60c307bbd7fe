/*
 * Enables the plugin: writes the bundled config.yml to the data folder if absent, registers three
 * event listeners and sets the password command's executor.
 */
package dev.rallavan.password.password;

import dev.rallavan.password.password.Commands.PasswordCommands;
import dev.rallavan.password.password.Listeners.BlockCommands;
import dev.rallavan.password.password.Listeners.ChatListener;
import dev.rallavan.password.password.Listeners.PreventMoving;

import org.bukkit.plugin.java.JavaPlugin;

public final class Password extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(new ChatListener(), this);
        getServer().getPluginManager().registerEvents(new PreventMoving(), this);
        getServer().getPluginManager().registerEvents(new BlockCommands(), this);
        // Throws NullPointerException unless plugin.yml declares a password command, since
        // getCommand then gives null.
        getCommand("password").setExecutor(new PasswordCommands());
    }
}

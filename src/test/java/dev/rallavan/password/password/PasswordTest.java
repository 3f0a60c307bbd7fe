/*
 * Runs the plugin through the test Server: each test enables a fresh plugin over an empty
 * temporary folder, feeds it console commands and player joins, moves and chats, and advances
 * scheduler ticks by hand. It then checks the lines the server logged, with colour codes stripped.
 */
package dev.rallavan.password.password;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PasswordTest {

    /**
     * A new empty folder per test, so the bundled config.yml is copied afresh and no setting
     * carries over.
     */
    @TempDir
    File plugins;

    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins);
    }

    private void console(String line) {
        // With server::print as sender, replies are logged bare, without a bracketed player name.
        server.dispatch(server::print, line);
    }

    private FileConfiguration config() {
        // getPlugin gives the plugin constructed last, so after a second Server this reads the new
        // plugin's configuration.
        return Password.getPlugin(Password.class).getConfig();
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.getScheduler().tick();
        }
    }

    private String last() {
        return server.log.get(server.log.size() - 1);
    }

    @Test
    void commandChangesHoldAfterRestartAndUnlockedPlayerRunsIt() throws Exception {
        console("password");
        assertTrue(server.log.contains("/password change <new_password> - changes the password"));
        console("password time 30");
        server.join("bob");
        server.chat("bob", "changeme");
        // A right password unlocks only on the next tick, so bob's command needs this tick first.
        ticks(1);
        server.chat("bob", "/password tries 5");
        assertEquals("[bob] Tries Limit successfully changed to 5", last());
        console("password change hunter2");

        // Re-enabling keeps the existing config.yml, so these asserts pass only if each change
        // above was saved to disk.
        new Server(plugins);
        assertEquals("hunter2", config().getString("password"));
        assertEquals("30", config().getString("timeLimit"));
        assertEquals("5", config().getString("triesLimit"));
    }

    @Test
    void missingArgumentsNonNumbersAndUnknownSubcommandsAreRefused() {
        for (String args : List.of("change", "whitelist", "time", "tries", "time soon", "tries many", "nope")) {
            console("password " + args);
        }
        assertEquals(List.of("/password change <new_password>", "/password whitelist <player>",
                "/password time <time_in_sec>", "/password tries <amount>",
                "Wrong argument! Time (in seconds) has to be an integer",
                "Wrong argument! Number of tries has to be an integer",
                "/password [help|change|whitelist|time|tries]"), server.log);
        assertEquals("60", config().getString("timeLimit"));
    }

    @Test
    void whitelistTogglesAndWhitelistedPlayerIsNotLocked() {
        console("password whitelist bob");
        console("password whitelist alice");
        // Whitelisting a listed name again removes it, leaving only bob.
        console("password whitelist alice");
        assertEquals(List.of("bob"), config().getStringList("playerWhitelist"));
        server.join("alice");
        server.join("bob");
        server.move("alice");
        server.move("bob");
        assertTrue(server.log.contains("[alice] title: Locked / Type the password in chat"));
        assertFalse(server.log.contains("alice moved"));
        assertTrue(server.log.contains("bob moved"));
    }

    @Test
    void rightPasswordUnlocksOnTheNextTickAndWrongOneCountsDown() {
        server.join("alice");
        server.chat("alice", "hello");
        server.chat("alice", "changeme");
        server.move("alice");
        ticks(1);
        server.move("alice");
        server.chat("alice", "hi");
        // Trace: "hello" is a wrong guess and stays out of chat, and "changeme" sends the unlock
        // title at once. The move before the tick still meets the lock title and the 60-second
        // action bar. After the tick, the move and "hi" go through.
        assertEquals(List.of("alice joined the game", "[alice] title: Wrong password / 2 tries left",
                "[alice] title: Unlocked / Have fun", "[alice] title: Locked / Type the password in chat",
                "[alice] ACTION_BAR: 60 seconds left to type the password", "alice moved", "<alice> hi"), server.log);
    }

    @Test
    void tooManyWrongPasswordsKickAndRejoinStartsAfresh() {
        server.join("alice");
        List.of("a", "b", "c").forEach(guess -> server.chat("alice", guess));
        // The third wrong guess brings the kick on this tick; a rejoin starts a new count.
        ticks(1);
        assertEquals("alice was kicked: Too many wrong passwords", last());
        server.join("alice");
        server.chat("alice", "d");
        assertEquals("[alice] title: Wrong password / 2 tries left", last());

        console("password tries 0");
        List.of("e", "f", "g").forEach(guess -> server.chat("alice", guess));
        ticks(1);
        // With a limit of 0, three more wrong guesses bring no second kick.
        assertEquals(1, server.log.stream().filter(line -> line.contains("kicked")).count());
    }

    @Test
    void timeLimitCountsDownAndKicksOnlyTheLockedPlayer() {
        console("password time 2");
        server.join("alice");
        server.join("bob");
        server.chat("bob", "changeme");
        ticks(40);
        // 40 ticks are two seconds of the 2-second limit, yet 1 second still shows; the kick comes
        // one tick later, sparing unlocked bob.
        assertEquals("[alice] ACTION_BAR: 1 seconds left to type the password", last());
        ticks(1);
        assertEquals("alice was kicked: You took too long to type the password", last());
        assertFalse(server.log.contains("bob was kicked: You took too long to type the password"));

        console("password time 0");
        server.join("carol");
        ticks(2000);
        // With a limit of 0, 2000 ticks bring no kick and no countdown line.
        assertEquals("carol joined the game", last());
    }

    @Test
    void lockedPlayerRunsOnlyWhitelistedCommands() {
        server.join("alice");
        server.chat("alice", "/password tries 9");
        assertEquals("alice joined the game", last());
        // set changes only the in-memory configuration, which the plugin sees without a save.
        config().set("commandWhitelist", List.of("password"));
        server.chat("alice", "/password tries 9");
        assertEquals("[alice] Tries Limit successfully changed to 9", last());
    }
}

/*
 * Runs TopLite's top command and its sub-commands against a fresh server, one per test, and checks
 * the CommandResult. The tests cover console refusal, the need for permission or op, too few
 * arguments, choosing a sub-command by the first positional, rejecting unknown positionals, the
 * lite notice and a forced reload. The console's output is read back through ConsoleMessenger's
 * log. A player's output is read from TestPlayer's list.
 */
package be.velledex.topcore.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.toplite.TestServer;
import be.velledex.toplite.TopLite;
import be.velledex.toplite.command.TopCommand;

class CustomCommandTest {
	@TempDir
	Path folder;
	TopCommand top;
	CommandSender console;
	TestPlayer player = new TestPlayer();

	/**
	 * Player that records every message sent to it instead of showing it, so tests can search the
	 * lines.
	 */
	static class TestPlayer extends CraftPlayer {
		List<String> received = new ArrayList<String>();

		TestPlayer() {
			super("Steve");
		}

		@Override
		public void sendMessage(String message) {
			received.add(message);
		}
	}

	@BeforeEach
	void start() throws Exception {
		TopLite plugin = TestServer.start(folder.toFile());
		// A new TopCommand is built over the started plugin. Changes a test makes to it, such as
		// setMinArguments, therefore don't carry into other tests.
		top = new TopCommand(plugin, "top", "", "", false);
		console = Bukkit.getConsoleSender();
	}

	CommandResult run(CustomCommand command, CommandSender sender, String... args) {
		// Each call passes the plugin's registered "top" command and label with the given tokens
		// parsed by ArgumentParser.
		return command.execute(sender, plugin().getCommand("top"), "top", new ArgumentParser(args));
	}

	TopLite plugin() {
		return (TopLite) top.getPlugin();
	}

	@Test
	void consoleRefusedWhereNotAllowed() {
		CustomCommand about = top.getSubCommand("about");
		about.setAllowConsole(false);
		assertEquals(CommandResult.ERROR_CONSOLE, run(about, console));
	}

	@Test
	void playerNeedsPermissionOrOp() {
		CustomCommand about = top.getSubCommand("about");
		// A fresh player has neither permission nor op, so it is refused. Setting op alone is
		// enough to pass.
		assertEquals(CommandResult.ERROR_PERMISSION, run(about, player));
		player.setOp(true);
		assertEquals(CommandResult.SUCCESS, run(about, player));
	}

	@Test
	void tooFewArguments() {
		top.setMinArguments(1);
		assertEquals(CommandResult.ERROR_ARGUMENTS, run(top, console));
	}

	@Test
	void subCommandByFirstPositionalGetsTheRest() {
		player.setOp(true);
		// "ABOUT" in capitals is still expected to reach the about sub-command, whose output names
		// the plugin.
		assertEquals(CommandResult.SUCCESS, run(top, player, "ABOUT"));
		assertTrue(player.received.stream().anyMatch(line -> line.contains("Plugin Name: &7TopLite")));

		player.received.clear();
		assertEquals(CommandResult.SUCCESS, run(top, player, "about", "extra"));
		// With a second token, top still reports SUCCESS, but no about output is expected.
		assertFalse(player.received.stream().anyMatch(line -> line.contains("Plugin Name")));
	}

	@Test
	void otherPositionalsAcceptedOnlyWhereAllowed() {
		assertEquals(CommandResult.SUCCESS, run(top, console, "unknown"));
		// top accepts a positional it does not know, while about with the same token reports an
		// argument error.
		assertEquals(CommandResult.ERROR_ARGUMENTS, run(top.getSubCommand("about"), console, "unknown"));
	}

	@Test
	void lockedFeatureTellsTheConsole() {
		assertEquals(CommandResult.SUCCESS, run(top, console, "plugin", "Essentials"));
		// The plugin sub-command with a name is expected to write the lite-version notice to the
		// console log.
		assertTrue(ConsoleMessenger.getLog().getContent().contains("not available in the lite version"));
	}

	@Test
	void hardReloadEnablesAgainBeforeItReturns() {
		File config = new File(plugin().getDataFolder(), "config.yml");
		assertTrue(config.delete());
		// The config file was deleted just before. "-f" must finish disabling and enabling again
		// before execute returns, since the file is checked right after.
		assertEquals(CommandResult.SUCCESS, run(top.getSubCommand("reload"), console, "-f"));
		assertTrue(config.isFile());
	}
}

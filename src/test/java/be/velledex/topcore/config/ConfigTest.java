/*
 * Checks config, messages, change log and version parsing against a freshly started TopLite.
 * ConfigLoader keeps a config.yml only when its version equals the one the plugin set, which is 1
 * here, and otherwise rewrites it from the jar's defaults. Messages writes only the defaults its
 * file lacks, so an admin's edits survive. ChangeLogManager and VersionInfo are read through the
 * running plugin.
 */
package be.velledex.topcore.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import be.velledex.topcore.bungee.VersionInfo;
import be.velledex.topcore.messages.Messages;
import be.velledex.toplite.TestServer;
import be.velledex.toplite.TopLite;

class ConfigTest {
	@TempDir
	Path folder;
	TopLite plugin;
	File config;

	@BeforeEach
	void start() throws Exception {
		plugin = TestServer.start(folder.toFile());
		config = new File(plugin.getDataFolder(), "config.yml");
	}

	void write(File file, String text) throws Exception {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	@Test
	void configWrittenWhenMissingOrOfAnotherVersion() throws Exception {
		assertTrue(config.delete());
		// With no file, load writes the defaults, whose dateFormat is "dd/MM/yyyy HH:mm".
		ConfigLoader.load();
		assertEquals("dd/MM/yyyy HH:mm", ConfigLoader.getConfig().getString("dateFormat"));

		// Version 1 matches, so the custom dateFormat "yyyy" is kept and also appears in the saved
		// text.
		write(config, "version: 1\ndateFormat: yyyy\n");
		ConfigLoader.load();
		assertEquals("yyyy", ConfigLoader.getConfig().getString("dateFormat"));
		assertTrue(ConfigLoader.getConfigText().contains("dateFormat: yyyy"));

		// Version 0 differs, so the file is overwritten. A file with no version key reads as 0
		// through getInt and is rewritten the same way.
		write(config, "version: 0\ndateFormat: yyyy\n");
		ConfigLoader.load();
		assertEquals("dd/MM/yyyy HH:mm", ConfigLoader.getConfig().getString("dateFormat"));
	}

	@Test
	void resetWritesTheDefaults() throws Exception {
		write(config, "version: 1\ndateFormat: yyyy\n");
		ConfigLoader.load();
		// reset overwrites even a config of the right version, both in memory and on disk.
		ConfigLoader.reset();
		assertEquals("dd/MM/yyyy HH:mm", ConfigLoader.getConfig().getString("dateFormat"));
		assertTrue(new String(Files.readAllBytes(config.toPath()), "UTF-8").contains("dd/MM/yyyy HH:mm"));
	}

	@Test
	void messagesKeepDefaultsAndAdminChanges() throws Exception {
		// The constructor sets the static instance that get, getList and reload then use, so it
		// must come first.
		Messages messages = new Messages(plugin, "en");
		messages.addDefault("greeting", "Hello");
		// The array is stored as a list, so getList returns ["a", "b"].
		messages.addDefault("lines", new String[] { "a", "b" });
		assertEquals("Hello", Messages.get("greeting"));
		assertEquals(Arrays.asList("a", "b"), Messages.getList("lines"));
		assertNull(Messages.get("missing"));
		// A missing key gives null from both get and getList. getList checks contains first,
		// because getStringList alone would give an empty list.
		assertNull(Messages.getList("missing"));

		File file = new File(plugin.getDataFolder(), "messages_en.yml");
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		write(file, text.replace("Hello", "Hi"));
		// reload reads the edited "Hi" back from the file. addDefault then sees the key present
		// and leaves it, so the admin's text survives.
		Messages.reload();
		messages.addDefault("greeting", "Hello");
		assertEquals("Hi", Messages.get("greeting"));
	}

	@Test
	void changeLogOfTheRunningVersion() {
		// The plugin runs version 1.0.0, which has an entry in changelog.yml.
		ChangeLog log = ChangeLogManager.getInstance().getChangeLog(plugin.getPluginVersion());
		assertEquals("TopLite", log.getPluginName());
		assertEquals("1.0.0", log.getVersion().toString());
		assertFalse(log.getChanges().isEmpty());
		// 9.9.9 has no entry, so null rather than an empty log.
		assertNull(ChangeLogManager.getInstance().getChangeLog(new VersionInfo("9.9.9")));
	}

	@Test
	void versionForms() {
		// The text after the dash is the qualifier. "SNAPSHOT" marks a development build, any
		// other qualifier a pre-release, and no qualifier neither.
		assertTrue(new VersionInfo("1.2.0-SNAPSHOT").isDevelopmentBuild());
		assertFalse(new VersionInfo("1.2.0-SNAPSHOT").isPreRelease());
		assertTrue(new VersionInfo("1.2.0-beta1").isPreRelease());
		assertFalse(new VersionInfo("1.2.0").isPreRelease());
		assertFalse(new VersionInfo("1.2.0").isDevelopmentBuild());
		// "latest" has no leading digits, so it fails the pattern and the constructor throws.
		assertThrows(IllegalArgumentException.class, () -> new VersionInfo("latest"));
	}
}

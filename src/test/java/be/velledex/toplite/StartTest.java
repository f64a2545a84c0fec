/*
 * Checks what starting TopLite leaves in its data folder, and that disabling the plugin leaves
 * other plugins' scheduled tasks alone.
 */
package be.velledex.toplite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
	@TempDir
	Path folder;

	@Test
	void startWritesConfigMessagesAndDataFile() throws Exception {
		TopLite plugin = TestServer.start(folder.toFile());
		File data = plugin.getDataFolder();

		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
		// The written config must carry version 1, the version ConfigLoader compares against,
		// along with the default dateFormat.
		assertEquals(1, config.getInt("version"));
		assertEquals("dd/MM/yyyy HH:mm", config.getString("dateFormat"));

		File[] messages = data.listFiles((dir, name) -> name.startsWith("messages_"));
		// Exactly one messages_ file is expected, for the one configured language, with text
		// naming TopLite.
		assertEquals(1, messages.length);
		assertTrue(new String(Files.readAllBytes(messages[0].toPath()), "UTF-8").contains("TopLite"));

		assertTrue(new File(data, "data.dat").isFile());
	}

	@Test
	void disableCancelsOnlyItsOwnTasks() throws Exception {
		TopLite plugin = TestServer.start(folder.toFile());
		CountDownLatch ran = new CountDownLatch(1);
		// The task is scheduled under a separate TopLite instance, 2 ticks later. After onDisable
		// of the started plugin, it must still run within 5 seconds.
		Bukkit.getScheduler().runTaskLater(new TopLite(), ran::countDown, 2);
		plugin.onDisable();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}

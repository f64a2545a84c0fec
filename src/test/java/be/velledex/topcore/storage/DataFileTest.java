package be.velledex.topcore.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import be.velledex.toplite.TestServer;
import be.velledex.toplite.TopLite;

class DataFileTest {
	@TempDir
	Path folder;

	@Test
	void savedObjectIsReadBackByANewLoad() throws Exception {
		TopLite plugin = TestServer.start(folder.toFile());
		ArrayList<String> saved = new ArrayList<String>(Arrays.asList("a", "b"));
		new DataFile(plugin, "store", "test").save(saved);

		Object read = null;
		for (int i = 0; i < 100 && read == null; i++) {
			Thread.sleep(50);
			read = new DataFile(plugin, "store", "test").getData();
		}
		assertEquals(saved, read);
	}
}

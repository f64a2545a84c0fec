/*
 * Checks that DataFile writes an object that a later DataFile of the same name reads back, and
 * that a save that fails is reported. Both tests poll every 50 ms, up to 100 times, about 5
 * seconds in all, because the result is only expected to show up some time after save is called.
 */
package be.velledex.topcore.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import be.velledex.topcore.chat.ConsoleMessenger;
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
			// A new DataFile each pass, so the value comes from what was saved rather than from
			// the saving object.
			read = new DataFile(plugin, "store", "test").getData();
		}
		assertEquals(saved, read);
	}

	@Test
	void failedSaveIsReported() throws Exception {
		TopLite plugin = TestServer.start(folder.toFile());
		// A plain Object is not serializable, so the save is expected to log a
		// NotSerializableException tagged with the file name "unsaved".
		new DataFile(plugin, "store", "unsaved").save(new Object());

		String error = "Error in [unsaved] - java.io.NotSerializableException";
		for (int i = 0; i < 100 && !ConsoleMessenger.getLog().getContent().contains(error); i++) {
			Thread.sleep(50);
		}
		assertTrue(ConsoleMessenger.getLog().getContent().contains(error));
	}
}

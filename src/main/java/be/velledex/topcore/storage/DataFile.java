/*
 * Keeps one Java-serialized object in a .dat file under the plugin's data folder. The constructor
 * calls load, which deserializes an existing file into the volatile data field. If the file is
 * missing, load creates the folders and seeds the file from a same-named classpath resource, or as
 * an empty file. save replaces data at once and writes it on an asynchronous Bukkit task, locking
 * the instance so writes don't overlap.
 */
package be.velledex.topcore.storage;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.chat.ConsoleMessenger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

import org.bukkit.plugin.Plugin;

public class DataFile {
	private Plugin plugin = null;
	private String configName = "";
	private String folder = "";
	private File file;
	private volatile Object data = null;

	/**
	 * Create new data file
	 * 
	 * @param plugin
	 *            Plugin
	 * @param folder
	 *            Save folder
	 * @param configName
	 *            Configuration name
	 */
	public DataFile(Plugin plugin, String folder, String configName) {
		this.plugin = plugin;
		this.folder = folder;
		this.configName = configName;
		load();
	}

	/**
	 * Load the file
	 */
	public void load() {
		// The path is <data folder>/<folder>/<configName>.dat, and it is rebuilt on every call.
		file = new File(plugin.getDataFolder() + "/" + folder, configName
				+ ".dat");

		if (file.exists()) {
			try (FileInputStream fis = new FileInputStream(file);
					ObjectInputStream ois = new ObjectInputStream(fis)) {
				// An IOException or ClassNotFoundException leaves data as it was, which is null on
				// a first load.
				data = ois.readObject();
			} catch (FileNotFoundException ex) {
				ConsoleMessenger.error("Error in [" + configName
						+ "] - File not found!");
			} catch (IOException ioEx) {
			} catch (ClassNotFoundException classNotFoundException) {
			}

		} else {
			try {
				// mkdir creates one level only, so the data folder must exist before its subfolder
				// is made.
				plugin.getDataFolder().mkdir();
				new File(plugin.getDataFolder() + "/" + folder).mkdir();
				InputStream resource = plugin.getClass().getResourceAsStream(
						"/" + configName + ".dat");
				if (resource != null) {
					ConsoleMessenger.info("Copying '" + file + ".dat' from the resources!");
					// The copied contents are not read into data here; data keeps its previous
					// value until load runs again.
					copyResource(resource, file);
				} else {
					ConsoleMessenger.info("Creating new file '" + file + "'!");
					file.createNewFile();
				}
			} catch (Exception ex) {
				ConsoleMessenger.error("Error in [" + configName + "] - " + ex);
			}
		}
	}

	public Object getData() {
		return data;
	}

	/**
	 * Save the data
	 * 
	 * @param object
	 *            Object to save
	 */
	public void save(Object object) {
		// Set before scheduling so getData returns the new object at once; the task writes the
		// field's value when it runs, so two saves in quick succession both write the latest
		// object.
		data = object;
		BasePlugin
				.getInstance()
				.getServer()
				.getScheduler()
				.runTaskAsynchronously(plugin, new Runnable() {
					@Override
					public void run() {
						OutputStream out = null;
						ObjectOutputStream oos = null;
						// One save writes at a time, and it writes the newest data, so a slower
						// earlier save can't leave an older object on disk.
						synchronized (DataFile.this) {
							try {
								// FileOutputStream truncates the file, replacing its earlier
								// contents.
								out = new FileOutputStream(file);
								oos = new ObjectOutputStream(out);
								oos.writeObject(data);
							} catch (FileNotFoundException fileNotFoundException) {
								ConsoleMessenger.error("Error in [" + configName + "] - File not found!");
							} catch (IOException ioException) {
								ConsoleMessenger.error("Error in [" + configName + "] - " + ioException);
							} finally {
								try {
									if (oos != null) {
										oos.close();
									}
									if (out != null) {
										out.close();
									}
								} catch (IOException closeException) {
								}
							}
						}
					}
				});
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, overwriting out, and closes both streams
	 * even if a read or write throws.
	 */
	private static void copyResource(InputStream in, File out)
			throws Exception {
		FileOutputStream fos = new FileOutputStream(out);
		try {
			byte[] buf = new byte[1024];
			int read = 0;
			while ((read = in.read(buf)) != -1) {
				fos.write(buf, 0, read);
			}
		} finally {
			if (in != null) {
				in.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}
}

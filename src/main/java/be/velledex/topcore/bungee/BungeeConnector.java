package be.velledex.topcore.bungee;

import be.velledex.topcore.BasePlugin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class BungeeConnector implements PluginMessageListener {

	static List<String> serversList = new ArrayList<String>();
	private static String currentServer = "";
	private static TreeMap<String, Integer> playerCount = new TreeMap<String, Integer>();
	Plugin plugin = null;

	/**
	 * Create a new connector instance
	 * 
	 * @param plugin
	 *            Plugin
	 */
	public BungeeConnector(Plugin plugin) {
		this.plugin = plugin;
		registerChannels();
		fetchServers();
		instance = this;
	}

	private static BungeeConnector instance;

	/**
	 * Get the connector instance
	 * 
	 * @return BungeeConnector
	 */
	public static BungeeConnector getInstance() {
		return instance;
	}

	/**
	 * Register needed channels
	 */
	public void registerChannels() {
		plugin.getServer().getMessenger().registerOutgoingPluginChannel(plugin,
				StringDecoder.decode(""));
		plugin.getServer()
				.getMessenger()
				.registerIncomingPluginChannel(
						plugin,
						StringDecoder.decode(""),
						this);
	}

	/**
	 * Get a list of all servers
	 * 
	 * @return List of servers
	 */
	public static List<String> getServersList() {
		return serversList;
	}

	/**
	 * Returns the currently connected server name
	 * 
	 * @return Name of the server
	 */
	public static String getCurrentServer() {
		return currentServer;
	}

	/**
	 * Get the amount of players on a certain server
	 * 
	 * @param server
	 *            Server name
	 * @return Amount of players on the server
	 */
	public static int getPlayerCount(String server) {
		if (playerCount.containsKey(server.toLowerCase()))
			return playerCount.get(server.toLowerCase());
		return 0;
	}

	/**
	 * Get the amount of online players over all servers connected
	 * 
	 * @return Player count
	 */
	public static int getTotalPlayerCount() {
		int playerCount = 0;
		for (String server : serversList) {
			playerCount += getPlayerCount(server);
		}
		return playerCount;
	}

	/**
	 * Connect a player to a certain server
	 * 
	 * @param player
	 *            Player
	 * @param server
	 *            Name of the server
	 */
	public void connectServer(final Player player, final String server) {
		BasePlugin.getInstance().getServer().getScheduler()
				.runTaskAsynchronously(plugin, new Runnable() {
					@Override
					public void run() {
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(b);

						try {
							out.writeUTF(StringDecoder
									.decode(""));
							out.writeUTF(server);
							player.sendPluginMessage(plugin, StringDecoder
									.decode(""),
									b.toByteArray());
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Send data over the Bungee messaging channel
	 * 
	 * @param channel
	 *            Channel name
	 * @param subchannel
	 *            Subchannel name
	 * @param data
	 *            Data array of bytes
	 */
	public void sendData(final String channel, final String subchannel,
			final String data) {
		BasePlugin.getInstance().getServer().getScheduler()
				.runTaskAsynchronously(plugin, new Runnable() {
					@Override
					public void run() {
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(b);

						try {
							out.writeUTF(subchannel);
							out.writeUTF(data);
							plugin.getServer().sendPluginMessage(plugin,
									channel, b.toByteArray());
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Connect a player by name to a certain server
	 * 
	 * @param player
	 *            Player to forward
	 * @param server
	 *            Server name
	 */
	public void connectServer(final String player, final String server) {
		BasePlugin.getInstance().getServer().getScheduler()
				.runTaskAsynchronously(plugin, new Runnable() {
					@Override
					public void run() {
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(b);

						try {
							out.writeUTF(StringDecoder
									.decode(""));
							out.writeUTF(player);
							out.writeUTF(server);
							plugin.getServer().sendPluginMessage(
									plugin,
									StringDecoder.decode(""),
									b.toByteArray());
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * Fetch a list of all servers
	 */
	public void fetchServers() {
		BasePlugin.getInstance().getServer().getScheduler()
				.runTaskAsynchronously(plugin, new Runnable() {
					@Override
					public void run() {
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(b);
						if (serversList.isEmpty()) {
							try {
								out.writeUTF(StringDecoder
										.decode(""));
								plugin.getServer()
										.sendPluginMessage(
												plugin,
												StringDecoder.decode(""),
												b.toByteArray());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Fetch player count
	 * 
	 * @param server
	 *            Server name
	 */
	public void fetchPlayerCount(final String server) {
		BasePlugin.getInstance().getServer().getScheduler()
				.runTaskAsynchronously(plugin, new Runnable() {
					@Override
					public void run() {
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						DataOutputStream out = new DataOutputStream(b);
						try {
							out.writeUTF(StringDecoder
									.decode(""));
							out.writeUTF(server);
							plugin.getServer()
									.sendPluginMessage(
											plugin,
											StringDecoder.decode(""),
											b.toByteArray());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
	}

	public void fetchPlayerCount() {
		for (String server : serversList) {
			fetchPlayerCount(server);
		}
	}

	@Override
	public void onPluginMessageReceived(String channel, Player player,
			byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(
					data));
			String subchannel = in.readUTF();
			if (subchannel.equals(StringDecoder.decode(""))) {
				String playerName = in.readUTF();
				playerCount.put(playerName.toLowerCase(), in.readInt());
			} else if (subchannel.equals(StringDecoder.decode(""))) {
				serversList = new ArrayList<String>(
						Arrays.asList(in.readUTF().split(
								StringDecoder.decode(""))));
				fetchPlayerCount();
			} else if (subchannel.equals(StringDecoder.decode(""))) {
				currentServer = in.readUTF();
			}
		} catch (Exception ex) {
			// Error
		}
	}

}

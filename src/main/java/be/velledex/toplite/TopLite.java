/*
 * Plugin entry point that fills the BasePlugin hooks, mostly by calling the base version first and
 * adding its own work after. registerManagers does the setup: it loads the message defaults,
 * creates the MonitorManager and hands that one instance to each of the four parts and then
 * creates a BungeeConnector. getMonitorManager exposes that shared instance to other code.
 */
package be.velledex.toplite;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.bungee.BungeeConnector;
import be.velledex.topcore.chat.ConsoleMessenger;
import be.velledex.topcore.config.ConfigLoader;
import be.velledex.topcore.messages.Messages;
import be.velledex.topcore.monitor.MonitorManager;
import be.velledex.toplite.command.TopCommand;
import be.velledex.toplite.part.RamPart;
import be.velledex.toplite.part.ServerPart;
import be.velledex.toplite.part.TimingsPart;
import be.velledex.toplite.part.TpsPart;

import org.bukkit.plugin.PluginManager;

public class TopLite extends BasePlugin {
	/**
	 * Stays null until registerManagers has run, so getMonitorManager returns null before that.
	 */
	private MonitorManager monitorManager = null;

	@Override
	public void onEnable() {
		super.onEnable();
	}
	
	@Override
	public void loadConfiguration() {
		// This is the only override that does work before calling the base method, so the version
		// is already set when the base loading runs.
		ConfigLoader.setVersion(1);
		super.loadConfiguration();
	}

	@Override
	public void registerListeners(PluginManager pm) {
		super.registerListeners(pm);
	}

	@Override
	public void registerCommands() {
		super.registerCommands();
		// The command name is decoded here, and decode keys on the calling class and method, so
		// this call has to remain inside registerCommands.
		new TopCommand(this, TopLiteStrings.decode(""), "",
				"", false);
	}

	@Override
	public void registerSchedulers() {
		super.registerSchedulers();
	}

	@Override
	public void registerManagers() {
		super.registerManagers();
		ConsoleMessenger.info(TopLiteStrings.decode(""));
		// The Messages instance is built from a config value read under a decoded key and is not
		// kept here; it only receives the defaults.
		MessageDefaults.addDefaults(new Messages(this, ConfigLoader.getConfig().getString(
				TopLiteStrings.decode(""))));
		ConsoleMessenger.info(TopLiteStrings.decode(""));
		// Assigned before any part is created, because every part below takes this instance.
		monitorManager = new MonitorManager(this);
		new ServerPart(this, monitorManager);
		new TpsPart(this, monitorManager);
		new RamPart(this, monitorManager);
		new TimingsPart(this, this.monitorManager);
		new BungeeConnector(this);
	}

	public MonitorManager getMonitorManager() {
		return monitorManager;
	}
}

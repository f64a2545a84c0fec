package be.velledex.toplite;

import be.velledex.topcore.BasePlugin;
import be.velledex.topcore.configuration.Configuration;
import be.velledex.topcore.console.Console;
import be.velledex.topcore.language.Language;
import be.velledex.topcore.monitor.MonitorManager;
import be.velledex.topcore.util.service.PluginService;
import be.velledex.toplite.commands.MainCommand;
import be.velledex.toplite.monitors.BlockMonitor;
import be.velledex.toplite.monitors.EntityMonitor;
import be.velledex.toplite.monitors.PlayerMonitor;
import be.velledex.toplite.monitors.ServerMonitor;

import org.bukkit.plugin.PluginManager;

public class TopLite extends BasePlugin {
	private MonitorManager monitorManager = null;

	@Override
	public void onEnable() {
		super.onEnable();
	}
	
	@Override
	public void loadConfiguration() {
		Configuration.setVersion(1);
		super.loadConfiguration();
	}

	@Override
	public void registerListeners(PluginManager pm) {
		super.registerListeners(pm);
	}

	@Override
	public void registerCommands() {
		super.registerCommands();
		new MainCommand(this, TopLiteStrings.decode(""), "",
				"", false);
	}

	@Override
	public void registerSchedulers() {
		super.registerSchedulers();
	}

	@Override
	public void registerManagers() {
		super.registerManagers();
		Console.info(TopLiteStrings.decode(""));
		MessageDefaults.addDefaults(new Language(this, Configuration.getConfig().getString(
				TopLiteStrings.decode(""))));
		Console.info(TopLiteStrings.decode(""));
		monitorManager = new MonitorManager(this);
		new PlayerMonitor(this, monitorManager);
		new EntityMonitor(this, monitorManager);
		new BlockMonitor(this, monitorManager);
		new ServerMonitor(this, this.monitorManager);
		new PluginService(this);
	}

	public MonitorManager getMonitorManager() {
		return monitorManager;
	}
}

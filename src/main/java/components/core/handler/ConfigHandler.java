/*
 * Reads an agent's settings from a Properties object once, at construction, and hands them out
 * grouped into network, system and notification configs.
 */
package components.core.handler;

import components.core.config.NetworkConfig;
import components.core.config.NotificationConfig;
import components.core.config.SystemConfig;

import java.util.Properties;

public class ConfigHandler
{
	public String agentId;

	public boolean subAgent;

	public String database;

	public NetworkConfig networkConfig = new NetworkConfig();

	public SystemConfig systemConfig = new SystemConfig();

	public NotificationConfig notificationConfig = new NotificationConfig();

	public ConfigHandler(Properties properties)
	{
		agentId = properties.getProperty("agentId");
		// Boolean.parseBoolean gives false for a missing key or for any text other than "true", in
		// any case.
		subAgent = Boolean.parseBoolean(properties.getProperty("subAgent"));
		database = properties.getProperty("database");
		// Integer keys must be present and numeric. A missing key yields null, Integer.parseInt
		// then throws NumberFormatException, and construction fails.
		networkConfig.scanMode = Integer.parseInt(properties.getProperty("scanMode"));
		systemConfig.templatePath = properties.getProperty("templatePath");
		notificationConfig.doTrayLevelNotification = Boolean.parseBoolean(properties.getProperty("doTrayLevelNotification"));
		notificationConfig.tonerOrderLevel = Integer.parseInt(properties.getProperty("tonerOrderLevel"));
		notificationConfig.trayNotificationLevel = Integer.parseInt(properties.getProperty("trayNotificationLevel"));
	}

	public String getAgentId()
	{
		return agentId;
	}

	public NetworkConfig getNetworkConfig()
	{
		return networkConfig;
	}

	public SystemConfig getSystemConfig()
	{
		return systemConfig;
	}

	public NotificationConfig getNotificationConfig()
	{
		return notificationConfig;
	}
}

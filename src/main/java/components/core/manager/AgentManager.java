/*
 * Process-wide singleton that hands out one device, store and notification handler per agent id,
 * creating each on first request and returning the same object afterwards. Configuration is not
 * kept per agent: getConfigHandler and isSubAgent ignore the id and read the single ConfigManager
 * config, so every store handler gets the same database settings.
 */
package components.core.manager;

import components.core.handler.ConfigHandler;
import components.core.handler.DeviceHandler;
import components.core.handler.NotificationHandler;
import components.core.handler.StoreHandler;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class AgentManager
{
	private static AgentManager instance = new AgentManager();

	private Map<String, DeviceHandler> deviceHandlers = new HashMap<String, DeviceHandler>();

	private Map<String, StoreHandler> storeHandlers = new HashMap<String, StoreHandler>();

	private Map<String, NotificationHandler> notificationHandlers = new HashMap<String, NotificationHandler>();

	public static AgentManager getInstance()
	{
		return instance;
	}

	public ConfigHandler getConfigHandler(String agentId)
	{
		return ConfigManager.getCurrentConfig();
	}

	public boolean isSubAgent()
	{
		return ConfigManager.getCurrentConfig().subAgent;
	}

	/**
	 * Synchronized so two threads asking for an unseen agent id cannot both create a handler; the
	 * maps are touched only under this object's lock.
	 */
	public synchronized DeviceHandler getDeviceHandler(String agentId)
	{
		if (!deviceHandlers.containsKey(agentId))
		{
			deviceHandlers.put(agentId, new DeviceHandler(agentId));
		}
		return deviceHandlers.get(agentId);
	}

	public synchronized StoreHandler getStoreHandler(String agentId) throws SQLException
	{
		if (!storeHandlers.containsKey(agentId))
		{
			// If the StoreHandler constructor throws SQLException, nothing is put, so the next
			// call tries again.
			storeHandlers.put(agentId, new StoreHandler(getConfigHandler(agentId).database));
		}
		return storeHandlers.get(agentId);
	}

	public synchronized NotificationHandler getNotificationHandler(String agentId)
	{
		if (!notificationHandlers.containsKey(agentId))
		{
			notificationHandlers.put(agentId, new NotificationHandler(agentId));
		}
		return notificationHandlers.get(agentId);
	}
}

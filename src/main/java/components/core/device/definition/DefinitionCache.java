package components.core.device.definition;

import components.core.device.NetworkDevice;

import java.util.HashMap;
import java.util.Map;

public class DefinitionCache
{
	private static Map<String, DefinitionCache> instances = new HashMap<String, DefinitionCache>();

	private Map<String, DeviceDefinition> definitions = new HashMap<String, DeviceDefinition>();

	public static synchronized DefinitionCache getInstance(String agentId)
	{
		if (!instances.containsKey(agentId))
		{
			instances.put(agentId, new DefinitionCache());
		}
		return instances.get(agentId);
	}

	/**
	 * @return the definition of the device's manufacturer and model, made on first use
	 */
	public synchronized DeviceDefinition getDeviceDefinition(NetworkDevice device)
	{
		String key = device.manufacturer + "/" + device.model;
		if (!definitions.containsKey(key))
		{
			DeviceDefinition definition = new DeviceDefinition();
			definition.manufacturer = device.manufacturer;
			definition.model = device.model;
			definitions.put(key, definition);
		}
		return definitions.get(key);
	}
}

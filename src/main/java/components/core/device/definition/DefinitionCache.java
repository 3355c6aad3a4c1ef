/*
 * Keeps one cache per agent id and, in each, one device definition per manufacturer/model pair. A
 * definition is created with defaults on first request and reused after that. Both lookups are
 * synchronized, so concurrent callers get the same instance.
 */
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

	public synchronized DeviceDefinition getDeviceDefinition(NetworkDevice device)
	{
		String key = device.manufacturer + "/" + device.model;
		if (!definitions.containsKey(key))
		{
			definitions.put(key, new DeviceDefinition());
		}
		return definitions.get(key);
	}
}

/*
 * Loads agent.properties from the working directory once into a ConfigHandler shared by the whole
 * process; every caller gets that same object, so field changes on it are seen everywhere.
 */
package components.core.manager;

import components.core.handler.ConfigHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ConfigManager
{
	private static ConfigHandler currentConfig;

	public static synchronized ConfigHandler getCurrentConfig()
	{
		if (currentConfig == null)
		{
			Properties properties = new Properties();
			try (FileInputStream stream = new FileInputStream("agent.properties"))
			{
				properties.load(stream);
			}
			catch (IOException e)
			{
				// A missing or unreadable file leaves currentConfig null, so the next call retries
				// the load.
				throw new IllegalStateException(e);
			}
			currentConfig = new ConfigHandler(properties);
		}
		return currentConfig;
	}
}

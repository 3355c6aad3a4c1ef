/*
 * Holds the template path that ConfigHandler reads from the properties.
 */
package components.core.config;

public class SystemConfig
{
	public String templatePath;

	public String getTemplatePath()
	{
		return templatePath;
	}
}

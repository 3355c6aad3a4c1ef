/*
 * Holds the integer scan mode that ConfigHandler reads from the properties.
 */
package components.core.config;

public class NetworkConfig
{
	public int scanMode;
}

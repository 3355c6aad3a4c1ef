package components.core.netscan;

import components.core.config.NetworkConfig;

public class ScanSettings
{
	/**
	 * Starts from the network config's; 99 marks unit-test data.
	 */
	public int scanMode;

	public ScanSettings(NetworkConfig networkConfig)
	{
		scanMode = networkConfig.scanMode;
	}
}

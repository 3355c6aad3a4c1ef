/*
 * Single-method callback that receives a NetworkDevice; UnitTestRunner's implementation prints
 * toner levels.
 */
package components.core.interfaces;

import components.core.device.NetworkDevice;

public interface IUnitTestHandler
{
	void leveladded(NetworkDevice device);
}

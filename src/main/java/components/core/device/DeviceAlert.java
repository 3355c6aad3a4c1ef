/*
 * One alert of a device, tied to it by the device id copied at construction. toString gives
 * code/location, then the description and the real time.
 */
package components.core.device;

import java.sql.Timestamp;

public class DeviceAlert
{
	public String deviceId;

	public int alertCode;

	public int alertGroup;

	public int alertGroupIndex;

	public Timestamp alertRealTime;

	public int alertLevel;

	public int alertTrainingLevel;

	public int alertLocation;

	public String alertDescription;

	public DeviceAlert(NetworkDevice device)
	{
		deviceId = device.deviceId;
	}

	public String toString()
	{
		return String.format("%d/%d: %s (%s)", alertCode, alertLocation, alertDescription, alertRealTime);
	}
}

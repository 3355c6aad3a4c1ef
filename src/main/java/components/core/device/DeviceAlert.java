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
		return String.format("Code %d, Group %d/%d, Location %d, Level %d: %s (%s)", alertCode, alertGroup, alertGroupIndex,
				alertLocation, alertLevel, alertDescription, alertRealTime);
	}
}

package components.core.device.list;

import components.core.device.DeviceAlert;
import components.core.device.NetworkDevice;
import components.core.device.definition.DeviceDefinition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DeviceAlertList extends ArrayList<DeviceAlert>
{
	private static final long serialVersionUID = 1L;

	public NetworkDevice device;

	public DeviceAlertList(NetworkDevice device)
	{
		this.device = device;
	}

	/**
	 * @param added receives the new alerts, where given
	 * @param keepMissing keeps the alerts that are no longer fetched
	 * @param history receives the dropped alerts, where given
	 */
	public void updateAlerts(DeviceAlertList fetched, String agentId, List<DeviceAlert> added, boolean keepMissing,
			DeviceDefinition definition, List<DeviceAlert> history)
	{
		for (DeviceAlert alert : new ArrayList<DeviceAlert>(this))
		{
			if (!keepMissing && (indexOf(fetched, alert) < 0))
			{
				remove(alert);
				if (history != null)
				{
					history.add(alert);
				}
			}
		}
		for (DeviceAlert alert : fetched)
		{
			if (indexOf(this, alert) < 0)
			{
				add(alert);
				if (added != null)
				{
					added.add(alert);
				}
			}
		}
	}

	/**
	 * @return the index of the same alert, -1 when none
	 */
	private static int indexOf(List<DeviceAlert> alerts, DeviceAlert alert)
	{
		for (int i = 0; i < alerts.size(); i++)
		{
			DeviceAlert other = alerts.get(i);
			if ((other.alertCode == alert.alertCode) && (other.alertGroup == alert.alertGroup)
					&& (other.alertGroupIndex == alert.alertGroupIndex) && (other.alertLocation == alert.alertLocation)
					&& Objects.equals(other.alertRealTime, alert.alertRealTime))
			{
				return i;
			}
		}
		return -1;
	}
}

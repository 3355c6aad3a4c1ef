/*
 * Groups a device's toners, input trays, alerts and counters with the time each was last updated.
 * Only the alert list is built in the constructor, because it needs the owning device.
 */
package components.core.device;

import components.core.device.list.CounterList;
import components.core.device.list.DeviceAlertList;
import components.core.device.list.TonerList;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PrintDevice
{
	public TonerList toners = new TonerList();

	public List<InputTray> inputTrays = new ArrayList<InputTray>();

	public DeviceAlertList alerts;

	public CounterList counters = new CounterList();

	public Timestamp lastAlertsUpdate;

	public Timestamp lastCounterUpdate;

	public Timestamp lastInputTrayLevelUpdate;

	public Timestamp lastTonerLevelUpdate;

	public PrintDevice(NetworkDevice device)
	{
		alerts = new DeviceAlertList(device);
	}
}

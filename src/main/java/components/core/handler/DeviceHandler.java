/*
 * Registers scanned devices for one agent and writes them to the store. handleFoundDevice gives a
 * device an id when it lacks one, derives toner ids, gives each toner a supply part, keeps the
 * device by id and merges its row. persistFetchedDeviceData writes the toners, the new levels and
 * counters, and replaces the alerts. storedCount remembers, per list object, how many entries were
 * already written.
 */
package components.core.handler;

import components.base.utils.StringUtils;
import components.core.device.DeviceAlert;
import components.core.device.NetworkDevice;
import components.core.device.PrintCounter;
import components.core.device.Toner;
import components.core.device.TonerLevel;
import components.core.manager.AgentManager;
import components.core.netscan.ScanSettings;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeviceHandler
{
	public String agentId;

	public Map<String, NetworkDevice> devices = new LinkedHashMap<String, NetworkDevice>();

	/**
	 * Keyed by identity because ArrayList equality compares contents, so equal histories of
	 * different toners would otherwise share one count.
	 */
	private Map<List<?>, Integer> storedCount = new IdentityHashMap<List<?>, Integer>();

	public DeviceHandler(String agentId)
	{
		this.agentId = agentId;
	}

	public void handleFoundDevice(NetworkDevice device, boolean persistData, ScanSettings settings) throws Exception
	{
		if (StringUtils.isNullOrEmpty(device.deviceId))
		{
			device.deviceId = UUID.randomUUID().toString();
		}
		for (Toner toner : device.printDevice.toners)
		{
			// The toner id is the device id plus the index, e.g. "abc.2", so it stays the same
			// across scans while the device id does.
			toner.tonerId = String.format("%s.%d", device.deviceId, toner.tonerIndex);
			if (toner.getPart() == null)
			{
				device.reassignPart(toner);
			}
		}
		devices.put(device.deviceId, device);
		AgentManager.getInstance().getStoreHandler(agentId).execute("MERGE INTO device KEY (device_id) VALUES (?, ?, ?, ?, ?, ?, ?)",
				device.deviceId, device.ipAddress, device.name, device.manufacturer, device.model, device.trackingWarningFlags,
				settings.scanMode);
		if (persistData)
		{
			persistFetchedDeviceData(device);
		}
	}

	public void persistFetchedDeviceData(NetworkDevice device) throws Exception
	{
		StoreHandler store = AgentManager.getInstance().getStoreHandler(agentId);
		store.execute("UPDATE device SET tracking_warning_flags = ? WHERE device_id = ?", device.trackingWarningFlags,
				device.deviceId);
		for (Toner toner : device.printDevice.toners)
		{
			store.execute("MERGE INTO toner KEY (toner_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", toner.tonerId, device.deviceId,
					toner.tonerIndex, toner.tonerDescription, toner.tonerColor, toner.tonerType, toner.tonerUnitType,
					toner.tonerMaxLevel);
			// Inserts only entries added since the last call for this list; with 5 levels and 3
			// written before, indexes 3 and 4 are inserted.
			for (int i = notStored(toner.tonerLevels); i < toner.tonerLevels.size(); i++)
			{
				TonerLevel level = toner.tonerLevels.get(i);
				store.execute("INSERT INTO toner_level VALUES (?, ?, ?, ?, ?, ?, ?)", level.deviceId, level.tonerId,
						level.tonerLevel, level.tonerMaxLevel, level.tonerPercentLevel, level.tonerLevelDate,
						level.tonerLevelCheckDate);
			}
		}
		for (int i = notStored(device.printDevice.counters); i < device.printDevice.counters.size(); i++)
		{
			PrintCounter counter = device.printDevice.counters.get(i);
			store.execute("INSERT INTO counter VALUES (?, ?, ?, ?)", counter.deviceId, counter.counterType, counter.lifeCount,
					counter.counterDate);
		}
		// Alerts are not written incrementally: the device's rows are deleted and the whole
		// current list is written again.
		store.execute("DELETE FROM alert WHERE device_id = ?", device.deviceId);
		for (DeviceAlert alert : device.printDevice.alerts)
		{
			store.execute("INSERT INTO alert VALUES (?, ?, ?, ?, ?, ?, ?)", device.deviceId, alert.alertCode, alert.alertGroup,
					alert.alertGroupIndex, alert.alertLocation, alert.alertDescription, alert.alertRealTime);
		}
	}

	/**
	 * @return the index of the first entry not stored yet
	 */
	private int notStored(List<?> list)
	{
		// put stores the current size and returns the previous count in one step; a list seen for
		// the first time gives 0.
		Integer stored = storedCount.put(list, list.size());
		return (stored == null) ? 0 : stored;
	}
}

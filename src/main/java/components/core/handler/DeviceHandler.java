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

/**
 * Keeps the agent's devices and stores what is fetched from them.
 */
public class DeviceHandler
{
	public String agentId;

	public Map<String, NetworkDevice> devices = new LinkedHashMap<String, NetworkDevice>();

	/**
	 * How many entries of each counter and level list are stored already.
	 */
	private Map<List<?>, Integer> storedCount = new IdentityHashMap<List<?>, Integer>();

	public DeviceHandler(String agentId)
	{
		this.agentId = agentId;
	}

	/**
	 * Gives the device and its toners ids and parts, remembers and stores it.
	 * 
	 * @param persistData stores the fetched data too
	 */
	public void handleFoundDevice(NetworkDevice device, boolean persistData, ScanSettings settings) throws Exception
	{
		if (StringUtils.isNullOrEmpty(device.deviceId))
		{
			device.deviceId = UUID.randomUUID().toString();
		}
		for (Toner toner : device.printDevice.toners)
		{
			toner.tonerId = String.format("%s.%d", device.deviceId, toner.tonerIndex);
			if (toner.getPart() == null)
			{
				device.reassignPart(toner);
			}
		}
		devices.put(device.deviceId, device);
		AgentManager.getInstance().getStoreHandler(agentId).execute(
				"MERGE INTO device (device_id, ip_address, name, manufacturer, model, scan_mode) KEY (device_id) VALUES (?, ?, ?, ?, ?, ?)",
				device.deviceId, device.ipAddress, device.name, device.manufacturer, device.model, settings.scanMode);
		if (persistData)
		{
			persistFetchedDeviceData(device);
		}
	}

	/**
	 * Stores the device with its toners, the counters and toner levels not stored yet, and the
	 * current alerts.
	 */
	public void persistFetchedDeviceData(NetworkDevice device) throws Exception
	{
		StoreHandler store = AgentManager.getInstance().getStoreHandler(agentId);
		store.execute("UPDATE device SET tracking_warning_flags = ? WHERE device_id = ?", device.trackingWarningFlags,
				device.deviceId);
		for (Toner toner : device.printDevice.toners)
		{
			store.execute(
					"MERGE INTO toner (toner_id, device_id, toner_index, description, color, toner_type, unit_type, max_level) KEY (toner_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
					toner.tonerId, device.deviceId, toner.tonerIndex, toner.tonerDescription, toner.tonerColor, toner.tonerType,
					toner.tonerUnitType, toner.tonerMaxLevel);
			for (int i = notStored(toner.tonerLevels); i < toner.tonerLevels.size(); i++)
			{
				TonerLevel level = toner.tonerLevels.get(i);
				store.execute(
						"INSERT INTO toner_level (device_id, toner_id, toner_level, max_level, percent_level, level_date, check_date) VALUES (?, ?, ?, ?, ?, ?, ?)",
						level.deviceId, level.tonerId, level.tonerLevel, level.tonerMaxLevel, level.tonerPercentLevel,
						level.tonerLevelDate, level.tonerLevelCheckDate);
			}
		}
		for (int i = notStored(device.printDevice.counters); i < device.printDevice.counters.size(); i++)
		{
			PrintCounter counter = device.printDevice.counters.get(i);
			store.execute("INSERT INTO counter (device_id, counter_type, life_count, printer_mono, counter_date) VALUES (?, ?, ?, ?, ?)",
					counter.deviceId, counter.counterType, counter.lifeCount, counter.printerMono, counter.counterDate);
		}
		store.execute("DELETE FROM alert WHERE device_id = ?", device.deviceId);
		for (DeviceAlert alert : device.printDevice.alerts)
		{
			store.execute(
					"INSERT INTO alert (device_id, alert_code, alert_group, group_index, location, severity, training_level, description, real_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
					device.deviceId, alert.alertCode, alert.alertGroup, alert.alertGroupIndex, alert.alertLocation, alert.alertLevel,
					alert.alertTrainingLevel, alert.alertDescription, alert.alertRealTime);
		}
	}

	/**
	 * @return the index of the list's first entry not stored yet, which is taken as stored from now
	 */
	private int notStored(List<?> list)
	{
		Integer stored = storedCount.put(list, list.size());
		return (stored == null) ? 0 : stored;
	}
}

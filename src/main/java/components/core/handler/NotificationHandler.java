package components.core.handler;

import components.base.log.LogManager;
import components.core.config.NotificationConfig;
import components.core.device.InputTray;
import components.core.device.NetworkDevice;
import components.core.device.Toner;
import components.core.device.TonerLevel;
import components.core.manager.AgentManager;
import components.core.snmp.DeviceUnitTest;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Orders toners and notifies of trays that run low. An open notification is not repeated, and is
 * closed when its level rises above the limit again.
 */
public class NotificationHandler
{
	public String agentId;

	public NotificationHandler(String agentId)
	{
		this.agentId = agentId;
	}

	/**
	 * Orders each toner at or below tonerOrderLevel percent, dated DeviceUnitTest.orderRunDate
	 * when set.
	 * 
	 * @param force orders also toners that have an open order
	 */
	public void runTonerOrderRun(boolean force) throws Exception
	{
		NotificationConfig config = AgentManager.getInstance().getConfigHandler(agentId).getNotificationConfig();
		Timestamp date = (DeviceUnitTest.orderRunDate == null) ? new Timestamp(new Date().getTime())
				: DeviceUnitTest.orderRunDate;
		for (NetworkDevice device : AgentManager.getInstance().getDeviceHandler(agentId).devices.values())
		{
			for (Toner toner : device.printDevice.toners)
			{
				TonerLevel level = toner.tonerLevels.getMaxLevel();
				if (level != null)
				{
					notify(device, "ORDER", toner.tonerIndex, toner.tonerDescription, level.tonerPercentLevel,
							config.tonerOrderLevel, force, date);
				}
			}
		}
	}

	/**
	 * Notifies of each tray at or below trayNotificationLevel percent.
	 */
	public void buildTrayLevelNotifications(boolean force) throws Exception
	{
		NotificationConfig config = AgentManager.getInstance().getConfigHandler(agentId).getNotificationConfig();
		for (NetworkDevice device : AgentManager.getInstance().getDeviceHandler(agentId).devices.values())
		{
			for (InputTray tray : device.printDevice.inputTrays)
			{
				notify(device, "TRAY", tray.trayIndex, tray.trayDesc, tray.trayPercentLevel, config.trayNotificationLevel, force,
						new Timestamp(new Date().getTime()));
			}
		}
	}

	private void notify(NetworkDevice device, String kind, int index, String description, int percent, int limit,
			boolean force, Timestamp date) throws Exception
	{
		StoreHandler store = AgentManager.getInstance().getStoreHandler(agentId);
		String openWhere = " WHERE device_id = ? AND kind = ? AND item_index = ? AND closed = FALSE";
		boolean open = store.queryLong("SELECT COUNT(*) FROM notification" + openWhere, device.deviceId, kind, index) > 0;
		if ((percent >= 0) && (percent <= limit) && (force || !open))
		{
			store.execute("INSERT INTO notification (device_id, kind, item_index, percent_level, notification_date) VALUES (?, ?, ?, ?, ?)",
					device.deviceId, kind, index, percent, date);
			LogHandler.getHandler(LogManager.logger).logSnmp.info(String.format("%s for Device: %s/%s and %d - %s at %d%%, dated %s",
					kind, device.name, device.ipAddress, index, description, percent, date));
		}
		else if ((percent > limit) && open)
		{
			store.execute("UPDATE notification SET closed = TRUE" + openWhere, device.deviceId, kind, index);
		}
	}
}

/*
 * Raises toner-order and tray-level notifications for every device of one agent, storing each one
 * in the notification table and logging it. Both runs share notify, which identifies an open
 * notification by device, kind and item index.
 */
package components.core.handler;

import components.base.log.LogManager;
import components.core.config.NotificationConfig;
import components.core.device.InputTray;
import components.core.device.NetworkDevice;
import components.core.device.Toner;
import components.core.manager.AgentManager;
import components.core.snmp.DeviceUnitTest;

import java.sql.Timestamp;
import java.util.Date;

/**
 * An open notification is not repeated; it closes when its level rises above the limit again.
 */
public class NotificationHandler
{
	public String agentId;

	public NotificationHandler(String agentId)
	{
		this.agentId = agentId;
	}

	public void runTonerOrderRun(boolean force) throws Exception
	{
		NotificationConfig config = AgentManager.getInstance().getConfigHandler(agentId).getNotificationConfig();
		// When DeviceUnitTest.orderRunDate is set, it replaces the current time as the
		// notification date.
		Timestamp date = (DeviceUnitTest.orderRunDate == null) ? new Timestamp(new Date().getTime()) : DeviceUnitTest.orderRunDate;
		for (NetworkDevice device : AgentManager.getInstance().getDeviceHandler(agentId).devices.values())
		{
			for (Toner toner : device.printDevice.toners)
			{
				// Toners with no level yet are skipped; the level compared is the latest one, last
				// in the list.
				if (toner.tonerLevels.getMaxLevel() != null)
				{
					notify(device, "ORDER", toner.tonerIndex, toner.tonerDescription, toner.tonerLevels.getMaxLevel().tonerPercentLevel,
							config.tonerOrderLevel, force, date);
				}
			}
		}
	}

	public void buildTrayLevelNotifications(boolean force) throws Exception
	{
		NotificationConfig config = AgentManager.getInstance().getConfigHandler(agentId).getNotificationConfig();
		for (NetworkDevice device : AgentManager.getInstance().getDeviceHandler(agentId).devices.values())
		{
			for (InputTray tray : device.printDevice.inputTrays)
			{
				// A tray with no computed percent (-99999) never raises a notification and, being
				// below any limit, never closes one either.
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
		// Notifies when the percent is known and at or under the limit, once while a notification
		// is open unless forced; with limit 10, 8% notifies and a later 7% does not.
		if ((percent >= 0) && (percent <= limit) && (force || !open))
		{
			store.execute("INSERT INTO notification VALUES (?, ?, ?, ?, ?, FALSE)", device.deviceId, kind, index, percent, date);
			LogHandler.getHandler(LogManager.logger).logSnmp.info(String.format("%s for Device: %s/%s and %d - %s at %d%%, dated %s",
					kind, device.name, device.ipAddress, index, description, percent, date));
		}
		else if ((percent > limit) && open)
		{
			store.execute("UPDATE notification SET closed = TRUE" + openWhere, device.deviceId, kind, index);
		}
	}
}

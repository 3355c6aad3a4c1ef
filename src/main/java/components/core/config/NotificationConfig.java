/*
 * Holds whether tray levels notify, and the percent limits for toner orders and for trays.
 */
package components.core.config;

public class NotificationConfig
{
	public boolean doTrayLevelNotification;

	public int tonerOrderLevel;

	public int trayNotificationLevel;

	public boolean isDoTrayLevelNotification()
	{
		return doTrayLevelNotification;
	}
}

package components.core.device;

public class InputTray
{
	public int trayIndex;

	public String trayDesc;

	public int trayLevel;

	public int trayMaxCapacity;

	public int trayPercentLevel = -99999;

	/**
	 * @param capacity the capacity to use instead of the tray's own, null for the tray's
	 */
	public void calcTrayLevel(NetworkDevice device, Integer capacity)
	{
		int max = (capacity == null) ? trayMaxCapacity : capacity;
		trayPercentLevel = ((trayLevel < 0) || (max <= 0)) ? -99999 : trayLevel * 100 / max;
	}
}

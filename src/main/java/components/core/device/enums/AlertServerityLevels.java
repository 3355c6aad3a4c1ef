/*
 * Alert severity values; warningBinaryChangeEvent maps to level 5.
 */
package components.core.device.enums;

public enum AlertServerityLevels
{
	warningBinaryChangeEvent(5);

	private int value;

	AlertServerityLevels(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

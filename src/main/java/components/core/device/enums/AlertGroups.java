/*
 * Alert group values; markerSupplies maps to group 11.
 */
package components.core.device.enums;

public enum AlertGroups
{
	markerSupplies(11);

	private int value;

	AlertGroups(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

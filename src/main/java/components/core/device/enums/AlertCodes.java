/*
 * Alert code values; subunitAlmostFull maps to code 14.
 */
package components.core.device.enums;

public enum AlertCodes
{
	subunitAlmostFull(14);

	private int value;

	AlertCodes(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

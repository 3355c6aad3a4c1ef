/*
 * Alert training level values; trained maps to level 4.
 */
package components.core.device.enums;

public enum AlertTrainingLevels
{
	trained(4);

	private int value;

	AlertTrainingLevels(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

/*
 * Toner unit types; percent (19) makes TonerLevel take the raw level as the percent.
 */
package components.core.device.enums;

public enum TonerUnitTypes
{
	impressions(7), percent(19);

	private int value;

	TonerUnitTypes(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

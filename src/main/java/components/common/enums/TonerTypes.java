/*
 * Toner type codes; only cleanerUnit, with code 18, is defined.
 */
package components.common.enums;

public enum TonerTypes
{
	cleanerUnit(18);

	private int value;

	TonerTypes(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

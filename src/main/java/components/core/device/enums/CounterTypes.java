/*
 * Counter type values; ReadOut maps to type 1.
 */
package components.core.device.enums;

public enum CounterTypes
{
	ReadOut(1);

	private int value;

	CounterTypes(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

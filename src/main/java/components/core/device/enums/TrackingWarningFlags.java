/*
 * Tracking warning flags for toner levels, valued 1 and 2, so each one is a separate bit.
 */
package components.core.device.enums;

public enum TrackingWarningFlags
{
	TonerLevels(1), TonerLevelsInconsistent(2);

	private int value;

	TrackingWarningFlags(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}
}

/*
 * One page-counter reading of a device, with helpers that stamp the counter, check and record
 * times with the current time.
 */
package components.core.device;

import components.core.device.definition.DeviceDefinition;

import java.sql.Timestamp;
import java.util.Date;

public class PrintCounter
{
	public String deviceId;

	public int counterType;

	public long lifeCount;

	public long printerMono;

	public Timestamp counterDate;

	public Timestamp checkDate;

	public Timestamp recordTimestamp;

	public void updateCounterDate()
	{
		counterDate = new Timestamp(new Date().getTime());
	}

	public void updateCheckDate()
	{
		checkDate = new Timestamp(new Date().getTime());
	}

	public void updateTimestamp()
	{
		recordTimestamp = new Timestamp(new Date().getTime());
	}

	/**
	 * A device that gives no life count gets its mono count as the total.
	 */
	public void calculateTotals(DeviceDefinition definition)
	{
		// A zero or negative life count counts as missing, so life 0 with mono 1200 gives 1200.
		// The definition is not consulted.
		if (lifeCount <= 0)
		{
			lifeCount = printerMono;
		}
	}
}

/*
 * One toner level reading of a device, stamped with the agent that took it, together with the
 * percent derived from it.
 */
package components.core.device;

import components.core.device.definition.DeviceDefinition;
import components.core.device.enums.TonerUnitTypes;

import java.sql.Timestamp;
import java.util.Date;

public class TonerLevel
{
	public String agentId;

	public String deviceId;

	public String tonerId;

	public int tonerLevel;

	public int tonerMaxLevel;

	public int tonerPercentLevel = -99999;

	public Timestamp tonerLevelDate;

	public Timestamp tonerLevelCheckDate;

	public Timestamp recordTimestamp;

	public TonerLevel(String agentId)
	{
		this.agentId = agentId;
	}

	public void updateLevelDate()
	{
		tonerLevelDate = new Timestamp(new Date().getTime());
	}

	public void updateCheckDate()
	{
		tonerLevelCheckDate = new Timestamp(new Date().getTime());
	}

	/**
	 * Percent from level and max by the toner's unit type; -99999 when there is none.
	 */
	public void calcTonerLevel(DeviceDefinition definition, Toner toner)
	{
		if (tonerLevel < 0)
		{
			tonerPercentLevel = -99999;
		}
		else if (toner.tonerUnitType == TonerUnitTypes.percent.getValue())
		{
			tonerPercentLevel = tonerLevel;
		}
		else if (tonerMaxLevel > 0)
		{
			// The level is widened to long before multiplying so that large raw levels cannot
			// overflow; level 350 of max 1000 gives 35, and division rounds down.
			tonerPercentLevel = (int) ((long) tonerLevel * 100 / tonerMaxLevel);
		}
		else
		{
			tonerPercentLevel = -99999;
		}
	}
}

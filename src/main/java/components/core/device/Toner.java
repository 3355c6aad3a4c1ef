package components.core.device;

import components.core.device.list.TonerLevelList;

import java.sql.Timestamp;
import java.util.Date;

public class Toner
{
	public String tonerId;

	public int tonerIndex;

	public String tonerDescription;

	public int tonerColor;

	public int tonerType;

	public int tonerUnitType;

	public int tonerMaxLevel;

	/**
	 * The device's life count at a rise that may be a supply change, 0 when none is waiting.
	 */
	public long possibleChangeLifecount = 0;

	public TonerLevelList tonerLevels;

	public Timestamp recordTimestamp;

	SupplyPart part;

	public Toner(NetworkDevice device)
	{
		tonerLevels = new TonerLevelList(this, device);
	}

	public SupplyPart getPart()
	{
		return part;
	}

	public void updateTimestamp()
	{
		recordTimestamp = new Timestamp(new Date().getTime());
	}

	/**
	 * Records the level as an assumed empty one, with no change checks.
	 */
	public void setDownIncLevel(NetworkDevice device, TonerLevel level, TonerLevel lastLevel)
	{
		level.tonerLevel = 0;
		level.tonerPercentLevel = 0;
		tonerLevels.add(level);
	}
}

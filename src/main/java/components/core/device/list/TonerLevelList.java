package components.core.device.list;

import components.core.device.NetworkDevice;
import components.core.device.Toner;
import components.core.device.TonerLevel;
import components.core.device.definition.DeviceDefinition;

import java.util.ArrayList;
import java.util.logging.Logger;

public class TonerLevelList extends ArrayList<TonerLevel>
{
	private static final long serialVersionUID = 1L;

	private Toner toner;

	private NetworkDevice device;

	public TonerLevelList(Toner toner, NetworkDevice device)
	{
		this.toner = toner;
		this.device = device;
	}

	public TonerLevel getMaxLevel()
	{
		return isEmpty() ? null : get(size() - 1);
	}

	/**
	 * A rise of supplyChangeRise or more waits until the next one at a higher life count confirms it.
	 * 
	 * @param force adds the level with no checks
	 * @return 0 added; 1 added as a confirmed supply change; 2 inconsistent or invalid, not added;
	 *         3 possible supply change, not added
	 */
	public int addTonerLevel(TonerLevel level, boolean force, DeviceDefinition definition, Logger log)
	{
		if (force || ((getMaxLevel() == null) && (level.tonerPercentLevel != -99999)))
		{
			add(level);
			return 0;
		}
		if (level.tonerPercentLevel == -99999)
		{
			return 2;
		}
		int rise = level.tonerPercentLevel - getMaxLevel().tonerPercentLevel;
		if (rise <= 0)
		{
			toner.possibleChangeLifecount = 0;
			add(level);
			return 0;
		}
		if (rise < definition.supplyChangeRise)
		{
			return 2;
		}
		long lifeCount = (device.printDevice.counters.getMaxCounter() == null) ? 0
				: device.printDevice.counters.getMaxCounter().lifeCount;
		if ((toner.possibleChangeLifecount > 0) && (lifeCount > toner.possibleChangeLifecount))
		{
			log.info(String.format("Supply Change confirmed for Device: %s and Supply %d", device.ipAddress, toner.tonerIndex));
			toner.possibleChangeLifecount = 0;
			add(level);
			return 1;
		}
		toner.possibleChangeLifecount = lifeCount;
		return 3;
	}
}

package components.core.device;

public class NetworkDevice
{
	public String deviceId;

	public String ipAddress;

	public String name;

	public String manufacturer;

	public String model;

	public int trackingWarningFlags = 0;

	public PrintDevice printDevice = new PrintDevice(this);

	/**
	 * The toner's part follows its current description and max level, keeping the pages reach.
	 */
	public void reassignPart(Toner toner)
	{
		SupplyPart part = new SupplyPart();
		part.partDescription = toner.tonerDescription;
		part.partMaxLevel = toner.tonerMaxLevel;
		if (toner.part != null)
		{
			part.supplyPagesReach = toner.part.supplyPagesReach;
		}
		toner.part = part;
	}
}

package components.core.device;

/**
 * Stored by description and max level.
 */
public class SupplyPart
{
	public String partDescription;

	public int partMaxLevel;

	public int supplyPagesReach;
}

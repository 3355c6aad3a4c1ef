package components.core.device;

/**
 * A kind of supply, keyed by its description and max level.
 */
public class SupplyPart
{
	public String partDescription;

	public int partMaxLevel;

	public int supplyPagesReach;
}

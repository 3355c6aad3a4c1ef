package components.core.device.definition;

public class DeviceDefinition
{
	/**
	 * The rise, in percent points, from which a new toner level may be a supply change; a smaller
	 * rise is inconsistent.
	 */
	public int supplyChangeRise = 30;
}

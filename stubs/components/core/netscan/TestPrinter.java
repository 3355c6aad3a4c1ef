package components.core.netscan;

import components.common.enums.TonerColors;
import components.core.device.InputTray;
import components.core.device.NetworkDevice;
import components.core.device.Toner;
import components.core.device.enums.TonerUnitTypes;

/**
 * Stand-in for a printer on the network: the device that a network scan would have found at the
 * given address, with four toners and three full input trays.
 */
public class TestPrinter
{
	public static NetworkDevice create(String ipAddress)
	{
		NetworkDevice device = new NetworkDevice();
		device.ipAddress = ipAddress;
		device.name = "TestPrinter";
		device.manufacturer = "Test";
		device.model = "Color 4000";
		String[] colors = new String[] { "Schwarz", "Cyan", "Magenta", "Gelb" };
		for (int i = 1; i <= colors.length; i++)
		{
			Toner toner = new Toner(device);
			toner.tonerIndex = i;
			toner.tonerDescription = "Toner " + colors[i - 1];
			toner.tonerColor = TonerColors.getFromText(TonerColors.translateColorString(colors[i - 1])).getValue();
			toner.tonerUnitType = TonerUnitTypes.percent.getValue();
			toner.tonerMaxLevel = 100;
			device.printDevice.toners.add(toner);
		}
		for (int i = 1; i <= 3; i++)
		{
			InputTray tray = new InputTray();
			tray.trayIndex = i;
			tray.trayDesc = String.format("Tray %d", i);
			tray.trayMaxCapacity = 250;
			tray.trayLevel = 250;
			tray.calcTrayLevel(device, null);
			device.printDevice.inputTrays.add(tray);
		}
		return device;
	}
}

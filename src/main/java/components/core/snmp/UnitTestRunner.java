package components.core.snmp;

import components.core.device.NetworkDevice;
import components.core.device.Toner;
import components.core.device.TonerLevel;
import components.core.interfaces.IUnitTestHandler;
import components.core.netscan.TestPrinter;

import java.io.File;

/**
 * The start: runs the unit test on the device found at the given address, once per scan.
 * Arguments: device address, number of scans (1), level history file (none: arrays mode).
 */
public class UnitTestRunner
{
	public static void main(String[] args)
	{
		NetworkDevice device = TestPrinter.create(args[0]);
		DeviceUnitTest unitTest = new DeviceUnitTest();
		if (args.length > 2)
		{
			File file = new File(args[2]).getAbsoluteFile();
			unitTest.useLevelFile = true;
			unitTest.levelFilePath = file.getParent();
			unitTest.levelFile = file.getName();
		}
		DeviceUnitTest.testDataHandling = new IUnitTestHandler()
		{
			public void leveladded(NetworkDevice device)
			{
				for (Toner toner : device.printDevice.toners)
				{
					TonerLevel level = toner.tonerLevels.getMaxLevel();
					if (level != null)
					{
						System.out.println(String.format("Sub-agent: %s at %d%%", toner.tonerDescription, level.tonerPercentLevel));
					}
				}
			}
		};
		int scans = (args.length > 1) ? Integer.parseInt(args[1]) : 1;
		for (int scan = 0; scan < scans; scan++)
		{
			if (!unitTest.runUnitTest(device))
			{
				System.out.println(String.format("%s is not the unit-test device", device.ipAddress));
			}
		}
	}
}

/*
 * Tests a toner's level list and a device alert list on a TestPrinter device. add pushes a percent
 * level into the first toner's list and returns the list's result code; count adds a page counter,
 * so each level is judged against the life count in force when it is added.
 */
package components.core.device.list;

import static org.junit.jupiter.api.Assertions.assertEquals;

import components.core.device.DeviceAlert;
import components.core.device.NetworkDevice;
import components.core.device.PrintCounter;
import components.core.device.Toner;
import components.core.device.TonerLevel;
import components.core.device.definition.DeviceDefinition;
import components.core.netscan.TestPrinter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class DeviceListsTest
{
	/**
	 * JUnit Jupiter creates a new test instance per test method, so each test starts with a fresh
	 * device.
	 */
	NetworkDevice device = TestPrinter.create("");

	int add(int percent, boolean force)
	{
		TonerLevel level = new TonerLevel("agent-1");
		level.tonerPercentLevel = percent;
		return device.printDevice.toners.get(0).tonerLevels.addTonerLevel(level, force, new DeviceDefinition(),
				Logger.getLogger("test"));
	}

	void count(long lifeCount)
	{
		PrintCounter counter = new PrintCounter();
		counter.lifeCount = lifeCount;
		device.printDevice.counters.addMaxCounter(counter);
	}

	@Test
	void tonerLevelResults()
	{
		Toner toner = device.printDevice.toners.get(0);
		count(100);
		assertEquals(0, add(60, false));
		// With the counter at 100: 60 returns 0, -99999 and 80 return 2, and 95 returns 3 and
		// records 100 as the possible change life count.
		assertEquals(2, add(-99999, false));
		assertEquals(2, add(80, false));
		assertEquals(3, add(95, false));
		assertEquals(100, toner.possibleChangeLifecount);
		count(50);
		// A lower counter does not replace the maximum, so 95 is judged against 100 again.
		assertEquals(100, device.printDevice.counters.getMaxCounter().lifeCount);
		assertEquals(3, add(95, false));
		count(200);
		// After the counter rises to 200, 90 returns 1 and the possible change life count is
		// cleared to 0.
		assertEquals(1, add(90, false));
		assertEquals(0, toner.possibleChangeLifecount);
		// With force set, even the -99999 value returns 0.
		assertEquals(0, add(-99999, true));
		assertEquals(3, toner.tonerLevels.size());
	}

	DeviceAlert alert(int code)
	{
		DeviceAlert alert = new DeviceAlert(device);
		alert.alertCode = code;
		return alert;
	}

	@Test
	void alertsFollowTheFetchedOnes()
	{
		DeviceAlertList alerts = device.printDevice.alerts;
		DeviceAlertList fetched = new DeviceAlertList(device);
		fetched.add(alert(1));
		fetched.add(alert(2));
		// The first update takes both fetched alerts; a null history list is accepted.
		alerts.updateAlerts(fetched, "agent-1", null, false, null, null);
		// remove(1) drops the element at index 1 (code 2), and a second code-1 alert is added, so
		// the fetched list holds code 1 twice.
		fetched.remove(1);
		fetched.add(alert(1));
		List<DeviceAlert> history = new ArrayList<DeviceAlert>();
		alerts.updateAlerts(fetched, "agent-1", null, false, null, history);
		// The repeated code ends up as one stored alert, and the code-2 alert, no longer fetched,
		// is handed to the history list.
		assertEquals(1, alerts.size());
		assertEquals(2, history.get(0).alertCode);

		// An empty fetched list clears every stored alert.
		alerts.updateAlerts(new DeviceAlertList(device), "agent-1", null, false, null, null);
		assertEquals(0, alerts.size());
	}
}

/*
 * Tests DeviceUnitTest, which runs scripted scans against a TestPrinter device and writes the
 * results to the agent-1 store; the checks are SQL counts on that store. Some tests set the value
 * arrays directly and call runUnitTest once per scan. Others go through UnitTestRunner.main with a
 * level history file. The store, the device handler and the config are process-wide singletons, so
 * state carries over between tests, and queries filter by device id where they can.
 */
package components.core.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import components.common.enums.TonerColors;
import components.core.device.NetworkDevice;
import components.core.device.enums.TrackingWarningFlags;
import components.core.history.TonerLevelHistory;
import components.core.manager.AgentManager;
import components.core.manager.ConfigManager;
import components.core.netscan.TestPrinter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

class DeviceUnitTestJobsTest
{
	static final String csvFile = "src/test/resources/LevelHistory.csv";

	/**
	 * Runs a one-value query with positional parameters on agent-1's store, which getStoreHandler
	 * creates on first use.
	 */
	static long count(String sql, Object... values) throws Exception
	{
		return AgentManager.getInstance().getStoreHandler("agent-1").queryLong(sql, values);
	}

	/**
	 * Returns the last value of the agent-1 device map in its iteration order; UnitTestRunner.main
	 * builds its own device and does not return it.
	 */
	static NetworkDevice lastDevice()
	{
		NetworkDevice last = null;
		for (NetworkDevice device : AgentManager.getInstance().getDeviceHandler("agent-1").devices.values())
		{
			last = device;
		}
		return last;
	}

	@Test
	void arraysModeStoresEachRoundAndCarriesOffsetsOver() throws Exception
	{
		NetworkDevice device = TestPrinter.create("192.168.170.232");
		DeviceUnitTest unitTest = new DeviceUnitTest();
		unitTest.counters = new long[] { 100, 200 };
		unitTest.alerts = new boolean[] { false, true };
		unitTest.tonerLevels = new int[] { 50, 5 };
		unitTest.trayLevels = new int[] { 250, 10 };
		unitTest.maxReach = new int[] { 500, 600 };
		assertTrue(unitTest.runUnitTest(device));
		assertTrue(unitTest.runUnitTest(device));

		// After two scans, the counters at positions 1 and 2 share a life count, and four counter
		// rows are stored.
		assertEquals(device.printDevice.counters.get(1).lifeCount, device.printDevice.counters.get(2).lifeCount);
		assertEquals(4, count("SELECT COUNT(*) FROM counter WHERE device_id = ?", device.deviceId));
		assertEquals(3, count("SELECT COUNT(*) FROM toner_level WHERE device_id = ? AND percent_level = toner_level", device.deviceId));
		assertEquals(1, count("SELECT COUNT(*) FROM alert WHERE device_id = ?", device.deviceId));
		assertEquals(2, count("SELECT COUNT(*) FROM notification WHERE device_id = ? AND kind = 'TRAY' AND item_index = 3",
				device.deviceId));
		// This query has no device filter; it expects 500, the first maxReach value, not 600.
		assertEquals(500, count("SELECT pages_reach FROM supply_part WHERE description = 'Toner Schwarz' AND max_level = 100"));
	}

	@Test
	void invalidMaxWithZeroLevelIsRecordedAsEmptyAndInconsistent()
	{
		NetworkDevice device = TestPrinter.create("192.168.170.232");
		DeviceUnitTest unitTest = new DeviceUnitTest();
		unitTest.counters = new long[] { 1 };
		unitTest.tonerLevels = new int[] { 0 };
		unitTest.maxLevels = new int[] { -5 };
		// Level 0 with a negative maximum: the toner keeps its maximum of 100, the level is kept
		// as 0, and the flags equal exactly TonerLevelsInconsistent, with no other bit set.
		assertTrue(unitTest.runUnitTest(device));

		assertEquals(0, device.printDevice.toners.get(0).tonerLevels.getMaxLevel().tonerPercentLevel);
		assertEquals(100, device.printDevice.toners.get(0).tonerMaxLevel);
		assertEquals(TrackingWarningFlags.TonerLevelsInconsistent.getValue(), device.trackingWarningFlags);
	}

	@Test
	void otherDeviceDoesNotMatch()
	{
		// A device at any other address makes runUnitTest return false, which UnitTestRunner
		// reports as not the unit-test device.
		assertFalse(new DeviceUnitTest().runUnitTest(TestPrinter.create("10.0.0.1")));
	}

	@Test
	void levelFileOrdersOnTheRowsCheckDates() throws Exception
	{
		// Two scans read from the CSV file; the ORDER notifications must carry two fixed
		// timestamps, so their dates do not come from the clock.
		UnitTestRunner.main(new String[] { "192.168.170.232", "2", csvFile });

		String deviceId = lastDevice().deviceId;
		assertEquals(7, count("SELECT COUNT(*) FROM toner_level WHERE device_id = ?", deviceId));
		assertEquals(2, count("SELECT COUNT(*) FROM notification WHERE device_id = ? AND kind = 'ORDER' AND notification_date IN (?, ?)",
				deviceId, Timestamp.valueOf("2026-01-04 09:00:00"), Timestamp.valueOf("2026-01-06 09:00:00")));
	}

	@Test
	void subAgentPrintsLevelsAndOrdersNothing() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// subAgent is set on the shared config object and reset in finally, because every
		// ConfigManager caller gets the same instance and later tests would otherwise run as a
		// sub-agent.
		ConfigManager.getCurrentConfig().subAgent = true;
		try
		{
			// Standard output is captured so the line printed by the runner's leveladded callback
			// can be checked.
			System.setOut(new PrintStream(printed));
			UnitTestRunner.main(new String[] { "192.168.170.232", "1", csvFile });
		}
		finally
		{
			System.setOut(out);
			ConfigManager.getCurrentConfig().subAgent = false;
		}
		assertTrue(printed.toString().contains("Sub-agent: Toner Gelb at 10%"));
		assertEquals(0, count("SELECT COUNT(*) FROM notification WHERE device_id = ?", lastDevice().deviceId));
	}

	@Test
	void xlsxRowsAreSortedAndMappedToSupplies() throws Exception
	{
		DeviceUnitTest unitTest = new DeviceUnitTest();
		// loadHistoryFile also reads xlsx; the device passed in is used to map supply names onto
		// its toners.
		List<TonerLevelHistory> rows = unitTest.loadHistoryFile("src/test/resources/LevelHistory.xlsx", TestPrinter.create(""));

		assertEquals(Timestamp.valueOf("2026-01-03 08:00:00"), rows.get(2).tonerLevelDate);
		assertEquals(-1, rows.get(4).tonerColor);
		assertEquals(TonerColors.yellow.getValue(), rows.get(5).tonerColor);
		assertEquals(10000, rows.get(5).tonerMaxLevel);
		// supplyMap keys are upper-cased supply names; Toner Gelb maps to 4, its tonerIndex in
		// TestPrinter.
		assertEquals(4, unitTest.supplyMap.get("TONER GELB"));
	}

	@Test
	void headerThatDoesNotMatchIsRefused() throws Exception
	{
		File file = File.createTempFile("levels", ".csv");
		// A header that does not match the expected layout must make loadHistoryFile throw; fail()
		// raises an Error, which the catch (Exception) block does not catch.
		Files.writeString(file.toPath(), "Supply;Level\nToner Gelb;10\n");
		try
		{
			new DeviceUnitTest().loadHistoryFile(file.getPath(), TestPrinter.create(""));
			fail();
		}
		catch (Exception e)
		{
			assertEquals("Invalid input format", e.getMessage());
		}
	}
}

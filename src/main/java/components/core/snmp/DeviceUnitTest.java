/*
 * Replays scripted supply readings into one network device and passes them through the agent's own
 * device, store, alert and notification handlers. runUnitTest picks one of two sources. It either
 * replays the rows of a level history file loaded by loadHistoryFile, or replays the arrays below
 * with one index per round. Each round injects a counter first, then supply data, and then
 * persists or reports the device. The instance field round is shared: the injectors read their
 * array entries through it. The static offsets carry counter values and dates forward across
 * repeated runs.
 */
package components.core.snmp;

import components.base.log.LogManager;
import components.base.utils.PathUtils;
import components.base.utils.StringUtils;
import components.common.enums.TonerColors;
import components.common.enums.TonerTypes;
import components.common.templates.FieldReader;
import components.common.templates.RenderField;
import components.common.tplRenderer.CSVFile;
import components.common.tplRenderer.XLSFile;
import components.core.device.DeviceAlert;
import components.core.device.InputTray;
import components.core.device.NetworkDevice;
import components.core.device.PrintCounter;
import components.core.device.SupplyPart;
import components.core.device.Toner;
import components.core.device.TonerLevel;
import components.core.device.definition.DefinitionCache;
import components.core.device.definition.DeviceDefinition;
import components.core.device.enums.AlertCodes;
import components.core.device.enums.AlertGroups;
import components.core.device.enums.AlertServerityLevels;
import components.core.device.enums.AlertTrainingLevels;
import components.core.device.enums.CounterTypes;
import components.core.device.enums.TonerUnitTypes;
import components.core.device.enums.TrackingWarningFlags;
import components.core.device.list.DeviceAlertList;
import components.core.error.AgentErrorHandler;
import components.core.handler.LogHandler;
import components.core.history.HistoryList;
import components.core.history.TonerLevelHistory;
import components.core.interfaces.IUnitTestHandler;
import components.core.manager.AgentManager;
import components.core.manager.ConfigManager;
import components.core.manager.LockManager;
import components.core.netscan.ScanSettings;

import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DeviceUnitTest
{
	/**
	 * Optional callback: when set and the agent is a sub-agent, it receives the device after every
	 * replayed round in both branches.
	 */
	public static IUnitTestHandler testDataHandling;

	/**
	 * Added to every array counter value. After an array run it grows by the last minus the first
	 * counter, e.g. 3288 - 2328 = 960, so the next run starts at 3288.
	 */
	private static int counterOffset = 0;

	/**
	 * Days added to today for the first array round. It is incremented once per round and is
	 * static, so a later run continues after the last injected day.
	 */
	private static int dateOffset = 0;

	/**
	 * When false, runUnitTest returns false at once.
	 */
	boolean enabled = true;

	/**
	 * Selects replay from the level history file instead of the arrays.
	 */
	boolean useLevelFile = false;

	/**
	 * When set, loadHistoryFile fills supplyMap; without it supplyMap stays empty and the file
	 * replay injects only counters.
	 */
	boolean tryAutoBuild = true;

	/**
	 * When set, each replayed file row runs the toner order run, except on sub-agents, after
	 * publishing the row's check date in orderRunDate.
	 */
	public static boolean executeOrderRun = true;

	public static Timestamp orderRunDate = null;

	boolean injectMaxLevel = false;

	/**
	 * If non-empty, only file rows whose description starts with this text, ignoring case, are
	 * mapped to toners.
	 */
	String autoBuildStartTag = ""; // Anfang KopierN, Tonerkartusche, KuTrommel, etc.

	/**
	 * When set, injectLevel writes and persists one entry every 30 minutes from the level date to
	 * the check date. Otherwise it writes one entry at the check date, and the file replay
	 * persists the device itself.
	 */
	boolean itterateCheckDate = false;

	/**
	 * Only a device whose ipAddress equals this string is injected; any other device makes
	 * runUnitTest return false.
	 */
	String matchDevice = "192.168.170.232";

	/**
	 * Joined to levelFile with a slash to form the history file path.
	 */
	String levelFilePath = "C:\\Projekte\\SampleApp\\testing";

	/**
	 * Read from the current config when the instance is created; every handler lookup in this
	 * class uses it.
	 */
	String agentId = ConfigManager.getCurrentConfig().getAgentId();

	String levelFile = "LevelHistory_20241028_1215.xlsx";

	/**
	 * Index of the current replay step, which injectAlerts and injectTrayLevel use to pick their
	 * array entries; reset to 0 at each run.
	 */
	int round = 0;

	/**
	 * Toner indexes whose unit type is already set in the file replay. Once its size equals
	 * supplyMap's, every mapped supply has been seen.
	 */
	Map<Integer, Boolean> supplyFirstRound = new HashMap<Integer, Boolean>();

	/**
	 * Maps an upper-cased supply description to a toner index; each toner index is stored under at
	 * most one description.
	 */
	Map<String, Integer> supplyMap = new HashMap<String, Integer>();

	/**
	 * Toner indexes that receive the array levels and maxReach values.
	 */
	public int[] tonerIndeces = new int[] { 1 };

	/**
	 * Max level per round; rounds past its length pass 0 to injectLevel. With three entries, only
	 * rounds 0 to 2 use 100.
	 */
	public int[] maxLevels = new int[] { 100, 100, 100 };

	/**
	 * Pages reach per round; while it is empty no reach is written.
	 */
	public int[] maxReach = new int[] {};

	public int[] tonerLevels = new int[] { 100, 90, 80, 70, 60, 10, 60, 50, 40, 30, 20, -100, 20, -100, 90, 80, 70 };

	/**
	 * Lifecount per round; when non-empty its length sets the round count, here 17.
	 */
	public long[] counters = new long[] { 2328, 2428, 2528, 2628, 2728, 2828, 2928, 3028, 3058, 3068, 3078, 3088, 3098, 3128, 3158,
			3178, 3288 };

	/**
	 * A true entry injects the fake alert in that round; a false one still updates the alerts with
	 * an empty list.
	 */
	public boolean[] alerts = new boolean[] { false, false, false, false, false, false, false, false, false, false, false,
			false, false, false, false, false, false, false, false, false, false };

	public int[] trayIndeces = new int[] { 3 };

	/**
	 * With 10 entries, rounds 10 onward set no tray level but still run tray notifications.
	 */
	public int[] trayLevels = new int[] { 250, 200, 150, 100, 80, 60, 40, 20, 10, 0 };

	/**
	 * Main Executor: injects test data into the matching device
	 * 
	 * @param device
	 * @return false if the test is disabled or the device does not match
	 */
	public boolean runUnitTest(NetworkDevice device)
	{
		// Reset before the enabled and device checks, so a rejected call also leaves round at 0.
		round = 0;
		if (!enabled)
		{
			return false;
		}

		if (!matchDevice.equals(device.ipAddress))
		{
			return false;
		}

		try
		{
			// Built from the agent's network config; scanMode 99 is handed to handleFoundDevice
			// with it.
			ScanSettings scSettings = new ScanSettings(
					AgentManager.getInstance().getConfigHandler(agentId).getNetworkConfig());
			scSettings.scanMode = 99;

			if ((!StringUtils.isNullOrEmpty0(levelFilePath + "/" + levelFile)) && useLevelFile)
			{
				// Rows come back sorted by level date, with supplyMap filled as a side effect when
				// tryAutoBuild is set.
				HistoryList<TonerLevelHistory> levels = loadHistoryFile(levelFilePath + "/" + levelFile, device);
				TonerLevelHistory level = levels.get(round);

				DeviceDefinition deviceDefinition = DefinitionCache.getInstance(agentId).getDeviceDefinition(device);

				// create and set device-Id
				AgentManager.getInstance().getDeviceHandler(agentId).handleFoundDevice(device, true, scSettings);

				round = 0;
				// One pass per history row: counter, then the level of the toner mapped to the
				// row's description, then optional persistence, order run and callback.
				while (round < levels.size())
				{
					level = levels.get(round);

					System.out.println("Supply: " + level.tonerDescription + " Injecting Values: " + level.levelLifecount + " / "
							+ level.tonerLevel);
					// first add the counter
					injectCounter(device, deviceDefinition, level.levelLifecount);

					// Rows whose description has no mapped toner inject only the counter.
					if (supplyMap.containsKey(level.tonerDescription.toUpperCase()))
					{
						int supplyIndex = supplyMap.get(level.tonerDescription.toUpperCase());
						for (Toner toner : device.printDevice.toners)
						{
							if (toner.tonerIndex != supplyIndex)
							{
								continue;
							}
							// On a supply's first row, its unit type is fixed from the row's max
							// level: a max of 3000 gives impressions, 100 gives percent.
							if (!supplyFirstRound.containsKey(supplyIndex))
							{
								if (level.tonerMaxLevel > 100)
								{
									toner.tonerUnitType = TonerUnitTypes.impressions.getValue();
								}
								else
								{
									toner.tonerUnitType = TonerUnitTypes.percent.getValue();
								}

								supplyFirstRound.put(supplyIndex, true);
							}
							// The reach from the row is copied onto the supply part, which is
							// persisted before the level is added.
							SupplyPart part = toner.getPart();
							if (part != null)
							{
								part.supplyPagesReach = level.supplyPagesReach;
							}
							AgentManager.getInstance().getStoreHandler(agentId).persistSupplyPart(part);

							injectLevel(device, toner, deviceDefinition, level.tonerLevel, level.tonerMaxLevel, level.tonerLevelDate,
									level.tonerLevelCheckDate);
							// Only the first toner with the matching index is updated.
							break;
						}
						// with that the device and the tonerId should exist in the database
						if (supplyMap.size() == supplyFirstRound.size())
						{
							// Until every mapped supply has had its first row, nothing is
							// persisted here. After that, each row creates the device if it still
							// has no id, or else persists the data, unless injectLevel already
							// persisted it per entry.
							if (StringUtils.isNullOrEmpty(device.deviceId))
							{
								AgentManager.getInstance().getDeviceHandler(agentId).handleFoundDevice(device, true, scSettings);
							}
							else if (!itterateCheckDate)
							{
								AgentManager.getInstance().getDeviceHandler(agentId).persistFetchedDeviceData(device);
							}
							Thread.sleep(5);
						}
					}

					// run order
					if (executeOrderRun)
					{
						// The row's check date is published in the static orderRunDate before the
						// order run starts.
						orderRunDate = level.tonerLevelCheckDate;
						if (!AgentManager.getInstance().isSubAgent())
						{
							AgentManager.getInstance().getNotificationHandler(agentId).runTonerOrderRun(false);
						}
					}
					// The callback runs on sub-agents even though they skip the order run.
					if (AgentManager.getInstance().isSubAgent() && testDataHandling != null)
					{
						testDataHandling.leveladded(device);
					}

					round++;
				}

			}
			else
			{
				// Before the loop, toners listed in tonerIndeces are switched to percent units and
				// the cleaner-unit type, and maxReach[0] is persisted if it differs from the
				// part's reach.
				if (maxReach.length > round)
				{
					for (int i : tonerIndeces)
					{
						for (Toner toner : device.printDevice.toners)
						{
							if (toner.tonerIndex == i)
							{
								toner.tonerUnitType = TonerUnitTypes.percent.getValue();
								toner.tonerType = TonerTypes.cleanerUnit.getValue();
								SupplyPart part = toner.getPart();
								if (part != null)
								{
									if (part.supplyPagesReach != maxReach[round])
									{
										part.supplyPagesReach = maxReach[round];
										AgentManager.getInstance().getStoreHandler(agentId).persistSupplyPart(part);
									}
								}
							}
						}
					}
				}
				// create and set device-Id
				if (StringUtils.isNullOrEmpty(device.deviceId))
				{
					AgentManager.getInstance().getDeviceHandler(agentId).handleFoundDevice(device, true, scSettings);
				}
				DeviceDefinition deviceDefinition = DefinitionCache.getInstance(agentId).getDeviceDefinition(device);

				// The round count comes from the first non-empty array, in the order counters,
				// alerts, tonerLevels, trayLevels. Longer arrays are cut to it and shorter ones
				// stop injecting.
				int rounds = counters.length;
				if (rounds == 0)
				{
					rounds = alerts.length;
				}
				if (rounds == 0)
				{
					rounds = tonerLevels.length;
				}
				if (rounds == 0)
				{
					rounds = trayLevels.length;
				}

				// Dates start at today plus dateOffset days and move one day per round. Both dates
				// passed to injectLevel are equal, so each call adds exactly one entry.
				Calendar levelDateCal = Calendar.getInstance();
				levelDateCal.add(Calendar.DAY_OF_YEAR, dateOffset);

				round = 0;
				while (round < rounds)
				{
					// inject data independently
					if (counters.length > round)
					{
						System.out.println("Injecting Counter Value: " + (counters[round] + counterOffset));
						injectCounter(device, deviceDefinition, (counters[round] + counterOffset));
					}

					if (alerts.length > round)
					{
						// injectAlerts reads alerts[round] itself.
						injectAlerts(device, deviceDefinition);
					}
					// Called every round; it checks trayLevels' length itself.
					injectTrayLevel(device, deviceDefinition);

					for (int i : tonerIndeces)
					{
						for (Toner toner : device.printDevice.toners)
						{
							if (toner.tonerIndex == i)
							{
								SupplyPart part = toner.getPart();
								// Here the reach is set on the part without a persistSupplyPart
								// call.
								if (maxReach.length > round)
								{
									System.out.println("Injecting maxReach Value: " + maxReach[round]);
									if (part != null)
									{
										part.supplyPagesReach = maxReach[round];
									}
								}

								// Without a maxLevels entry the level is injected with max 0. That
								// keeps the toner's current max, unless that max is -99999.
								if ((tonerLevels.length > round) && (maxLevels.length > round))
								{
									System.out.println("Injecting Level Value: " + tonerLevels[round] + "/" + maxLevels[round]);
									injectLevel(device, toner, deviceDefinition, tonerLevels[round], maxLevels[round],
											new Timestamp(levelDateCal.getTime().getTime()),
											new Timestamp(levelDateCal.getTime().getTime()));
								}
								else if (tonerLevels.length > round)
								{
									System.out.println("Injecting Level Value: " + tonerLevels[round]);
									injectLevel(device, toner, deviceDefinition, tonerLevels[round], 0,
											new Timestamp(levelDateCal.getTime().getTime()),
											new Timestamp(levelDateCal.getTime().getTime()));
								}
							}
						}
					}

					// finish the loop
					AgentManager.getInstance().getDeviceHandler(agentId).persistFetchedDeviceData(device);

					if (AgentManager.getInstance().isSubAgent() && testDataHandling != null)
					{
						testDataHandling.leveladded(device);
					}

					// Half a second per round, about 8.5 seconds for 17 rounds.
					Thread.sleep(500);

					// Both advance together, so the static offset matches the days used.
					dateOffset++;
					levelDateCal.add(Calendar.DAY_OF_YEAR, 1);
					round++;
				}
				if (counters.length > 0)
				{
					counterOffset += (counters[counters.length - 1] - counters[0]);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including an interrupted sleep, is printed, and the method still
			// returns true.
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Set on first use and then reused for every injected alert across instances and runs, so
	 * repeats carry the same alert time.
	 */
	static Timestamp alert14Tst = null;

	/**
	 * Builds the round's alert list and hands it to the device's alerts without a history table,
	 * stamping the alert update time first. The list holds the fixed subunit-almost-full warning
	 * when alerts[round] is true and is empty otherwise.
	 */
	private void injectAlerts(NetworkDevice device, DeviceDefinition deviceDefinition) throws InterruptedException
	{
		DeviceAlertList fetchedAlerts = new DeviceAlertList(device);

		if (alert14Tst == null)
		{
			alert14Tst = new Timestamp(new Date().getTime());
		}
		if (alerts[round])
		{
			DeviceAlert alert = fakeAlert(device, AlertCodes.subunitAlmostFull, AlertServerityLevels.warningBinaryChangeEvent,
					AlertTrainingLevels.trained, AlertGroups.markerSupplies, 2, 10214, "Tonerauffangeinheit fast voll",
					alert14Tst);
			System.out.println("Injecting Alert : " + alert.toString());
			fetchedAlerts.add(alert);
		}
		device.printDevice.lastAlertsUpdate = new Timestamp(new Date().getTime());
		device.printDevice.alerts.updateAlerts(fetchedAlerts, agentId, null, false, deviceDefinition, null); // no Historytable for Unit tests
	}

	/**
	 * Adds a read-out counter whose lifecount and mono count both equal count, dated now, with
	 * totals computed from the definition. device.deviceId is copied as it is, so the callers
	 * create the device id first.
	 */
	private void injectCounter(NetworkDevice device, DeviceDefinition deviceDefinition, long count) throws Exception
	{
		PrintCounter counter = new PrintCounter();
		counter.deviceId = device.deviceId;
		counter.counterType = CounterTypes.ReadOut.getValue();
		counter.lifeCount = count;
		counter.printerMono = count;
		counter.updateCounterDate();
		counter.updateCheckDate();
		counter.updateTimestamp();
		counter.calculateTotals(deviceDefinition);
		device.printDevice.counters.addMaxCounter(counter);
		device.printDevice.lastCounterUpdate = new Timestamp(new Date().getTime());
	}

	/**
	 * Sets the round's level on each tray with a listed index and recalculates it. When tray
	 * notifications are enabled it then builds them under the notification task lock.
	 */
	private void injectTrayLevel(NetworkDevice device, DeviceDefinition deviceDefinition) throws Exception
	{
		if (trayLevels.length > round)
		{
			for (int i : trayIndeces)
			{
				for (InputTray tray : device.printDevice.inputTrays)
				{
					if (tray.trayIndex == i)
					{
						System.out.println("Injecting trayLevel for: " + tray.trayDesc + " Value: " + trayLevels[round]);
						tray.trayLevel = trayLevels[round];
						tray.calcTrayLevel(device, null);
					}
				}
			}
		}
		device.printDevice.lastInputTrayLevelUpdate = new Timestamp(new Date().getTime());
		if (ConfigManager.getCurrentConfig().getNotificationConfig().isDoTrayLevelNotification())
		{
			try
			{
				// The lock is freed in finally even if taking it or building the notifications
				// throws; errors go to the agent error handler.
				LockManager.getInstance().getNotificationTaskLock();
				AgentManager.getInstance().getNotificationHandler(agentId).buildTrayLevelNotifications(false);
			}
			catch (Exception e)
			{
				AgentErrorHandler.handleException(e);
			}
			finally
			{
				LockManager.getInstance().freeNotificationTaskLock();
			}
		}
	}

	/**
	 * Fills a DeviceAlert from enum values and literals; nothing is stored here.
	 */
	private DeviceAlert fakeAlert(NetworkDevice device, AlertCodes code, AlertServerityLevels severity,
			AlertTrainingLevels training, AlertGroups group, int groupidx, int location, String desc, Timestamp alertTime)
	{
		DeviceAlert alert = new DeviceAlert(device);
		alert.deviceId = device.deviceId;
		alert.alertCode = code.getValue();
		alert.alertGroup = group.getValue();
		alert.alertGroupIndex = groupidx;
		alert.alertRealTime = alertTime;
		alert.alertLevel = severity.getValue();
		alert.alertTrainingLevel = training.getValue();
		alert.alertLocation = location;
		alert.alertDescription = desc;
		return alert;
	}

	/**
	 * injects and adjusts tonerlevels
	 * 
	 * @param device
	 * @param toner
	 * @param deviceDefinition
	 * @param newLevel
	 * @param maxLevel
	 * @param levelDate
	 * @param levelCheckDate
	 * @throws Exception
	 */
	private void injectLevel(NetworkDevice device, Toner toner, DeviceDefinition deviceDefinition, int newLevel, int maxLevel,
			Timestamp levelDate, Timestamp levelCheckDate) throws Exception
	{
		// These flags are sticky across loop iterations: once set in one 30-minute entry, later
		// entries of the same call keep them.
		boolean reassign = false;
		boolean successFlag = true;
		boolean invalidMaxOrDescription = false;
		boolean inconsistentFlag = false;
		Calendar injectCheckDate = Calendar.getInstance();
		// Missing dates default to now.
		if ((levelDate == null) || (levelCheckDate == null))
		{
			if (levelDate == null)
			{
				levelDate = new Timestamp(new Date().getTime());
			}
			if (levelCheckDate == null)
			{
				levelCheckDate = new Timestamp(new Date().getTime());
			}
		}

		// Start point: the level date when iterating, otherwise the check date, which gives one
		// entry. E.g. a level date of 10:00 and a check date of 11:00 give entries at 10:00, 10:30
		// and 11:00.
		if (itterateCheckDate)
		{
			injectCheckDate.setTime(new Date(levelDate.getTime()));
		}
		else
		{
			injectCheckDate.setTime(new Date(levelCheckDate.getTime()));
		}
		Calendar levelCheckCal = Calendar.getInstance();
		levelCheckCal.setTime(new Date(levelCheckDate.getTime()));

		// one level entry every 30 minutes up to the check date
		while (injectCheckDate.compareTo(levelCheckCal) <= 0)
		{
			TonerLevel level = new TonerLevel(agentId);
			level.deviceId = device.deviceId;
			level.tonerId = toner.tonerId;
			// A positive maxLevel wins for the entry; 0 or less takes the toner's stored max.
			if (maxLevel > 0)
			{
				level.tonerMaxLevel = maxLevel;
			}
			else
			{
				level.tonerMaxLevel = toner.tonerMaxLevel;
			}

			// A positive maxLevel, or any maxLevel when the toner's max is -99999, replaces the
			// toner's max and marks the part for reassignment. A negative maxLevel otherwise is
			// logged and flags the max as invalid.
			if (maxLevel != toner.tonerMaxLevel)
			{
				if (((toner.tonerMaxLevel > 0) && (maxLevel > 0)) || (toner.tonerMaxLevel == -99999))
				{
					toner.tonerMaxLevel = maxLevel;
					reassign = true;
				}
				else if ((toner.tonerMaxLevel <= 0) && (maxLevel > 0))
				{
					toner.tonerMaxLevel = maxLevel;
					reassign = true;
				}
				else if (maxLevel != 0)
				{
					LogHandler.getHandler(LogManager.logger).logSnmp.warning(String.format(
							"Ignoring invalid Maxlevel: %d/%d received for Device: %s/%s - %s/%s and Supply %d - %s", maxLevel,
							toner.tonerMaxLevel, device.name, device.ipAddress, device.manufacturer, device.model,
							toner.tonerIndex, toner.tonerDescription));
					invalidMaxOrDescription = true;
				}
			}

			boolean invalidLevel = false;
			// With an invalid max, a level of 0 is not stored in the entry; the entry goes to
			// setDownIncLevel instead and is counted as inconsistent.
			if (invalidMaxOrDescription && (newLevel == 0))
			{
				LogHandler.getHandler(LogManager.logger).logSnmp.warning(String.format(
						"Assumning invalid Supplylevel: %d received for Device: %s/%s - %s/%s and Supply %d - %s", newLevel,
						device.name, device.ipAddress, device.manufacturer, device.model, toner.tonerIndex, toner.tonerDescription));
				invalidLevel = true;
			}
			else
			{
				level.tonerLevel = newLevel;
			}

			// reassign stays true once set, so reassignPart runs for each later entry of the same
			// call too.
			if (reassign)
			{
				device.reassignPart(toner);
			}

			if (levelDate == null)
			{
				level.updateLevelDate();
			}
			else
			{
				level.tonerLevelDate = levelDate;
			}
			if (levelCheckDate == null)
			{
				level.updateCheckDate();
			}
			else
			{
				// Each entry's check date is the loop's current time, and its record timestamp
				// follows it.
				level.tonerLevelCheckDate = new Timestamp(injectCheckDate.getTime().getTime());
			}
			level.recordTimestamp = level.tonerLevelCheckDate;

			// calcTonerLevel fills tonerPercentLevel; a value of -99999 there is logged and sets
			// the TonerLevels warning bit below.
			level.calcTonerLevel(deviceDefinition, toner);
			if (level.tonerPercentLevel == -99999)
			{
				LogHandler.getHandler(LogManager.logger).logSnmp.warning(String.format(
						"Unable to receive Supply Level for Device: %s/%s - %s/%s and Supply %d - %s", device.name,
						device.ipAddress, device.manufacturer, device.model, toner.tonerIndex, toner.tonerDescription));
				successFlag = false;
			}

			// As the log texts state, 2 means inconsistent and 3 means waiting for a possible
			// supply change; other values log nothing.
			int addRes = 0;

			if (invalidLevel) // number invalid but description available. Assumning level is zero
			{
				addRes = 2;
				toner.setDownIncLevel(device, level, toner.tonerLevels.getMaxLevel());
			}
			else
			{
				addRes = toner.tonerLevels.addTonerLevel(level, false, deviceDefinition,
						LogHandler.getHandler(LogManager.logger).logSnmp);
			}
			if (addRes == 2)
			{
				LogHandler.getHandler(LogManager.logger).logSnmp.warning(String.format(
						"Received inconsistent Supply Level for Device: %s/%s - %s/%s and Supply %d - %s. LastLevel: %d -> NewLevel: %d",
						device.name, device.ipAddress, device.manufacturer, device.model, toner.tonerIndex, toner.tonerDescription,
						toner.tonerLevels.getMaxLevel().tonerPercentLevel, level.tonerPercentLevel));
				inconsistentFlag = true;
			}
			else if (addRes == 3)
			{
				LogHandler.getHandler(LogManager.logger).logSnmp.info(String.format(
						"Waiting for possible Supply Change for Device: %s/%s - %s/%s and Supply %d - %s. LastLevel: %d -> NewLevel: %d, possibleChangeCount: %d -> lifeCount: %d",
						device.name, device.ipAddress, device.manufacturer, device.model, toner.tonerIndex, toner.tonerDescription,
						toner.tonerLevels.getMaxLevel().tonerPercentLevel, level.tonerPercentLevel, toner.possibleChangeLifecount,
						device.printDevice.counters.getMaxCounter().lifeCount));
				toner.updateTimestamp();
			}

			// set or reset Tracking flags
			if (successFlag)
			{
				// Each entry rewrites both warning bits. Because the flags are sticky, one failed
				// or inconsistent entry keeps its bit set for the rest of the call.
				device.trackingWarningFlags &= ~TrackingWarningFlags.TonerLevels.getValue();
			}
			else
			{
				device.trackingWarningFlags |= TrackingWarningFlags.TonerLevels.getValue();
			}

			if (inconsistentFlag)
			{
				device.trackingWarningFlags |= TrackingWarningFlags.TonerLevelsInconsistent.getValue();
			}
			else
			{
				device.trackingWarningFlags &= ~TrackingWarningFlags.TonerLevelsInconsistent.getValue();
			}

			// The level update time is the entry's check time, not the wall clock.
			device.printDevice.lastTonerLevelUpdate = new Timestamp(injectCheckDate.getTime().getTime());

			if (itterateCheckDate)
			{
				// for Level History
				AgentManager.getInstance().getDeviceHandler(agentId).persistFetchedDeviceData(device);
			}
			// Steps 30 minutes; the loop ends once it passes the check date.
			injectCheckDate.add(Calendar.MINUTE, 30);
		}
	}

	/**
	 * Named HistoryList type for toner level rows; as an inner class, each instance is tied to its
	 * DeviceUnitTest.
	 */
	public class LevelHistoryList extends HistoryList<TonerLevelHistory>
	{
		private static final long serialVersionUID = 1L;
	}

	/**
	 * load a Level History from File
	 */
	public LevelHistoryList loadHistoryFile(String fileName, NetworkDevice device) throws Exception
	{
		// Reads the file through the TonerLevelHistory template and sorts the rows by level date,
		// ascending. When tryAutoBuild is set, it then maps each supply description to the
		// device's toner of the same color.
		LevelHistoryList resList = new LevelHistoryList();

		String defFile = "/csvFiles/TonerLevelHistory.xml";

		// The stream is closed when reading ends or fails; the format exception propagates to the
		// caller.
		try (FileInputStream stream = new FileInputStream(fileName))
		{
			FieldReader impFile = null;
			// Only the exact extension xlsx selects the spreadsheet reader; every other name uses
			// the CSV reader.
			if (PathUtils.getFileExtension(fileName).equals("xlsx"))
			{
				impFile = XLSFile.loadDefinition(
						AgentManager.getInstance().getConfigHandler(agentId).getSystemConfig().getTemplatePath() + defFile);
			}
			else
			{
				impFile = CSVFile.loadDefinition(
						AgentManager.getInstance().getConfigHandler(agentId).getSystemConfig().getTemplatePath() + defFile);
			}

			impFile.openIn(stream);
			impFile.readHeader();
			// A header that does not match the template aborts the load.
			if (!impFile.matchesDefinition())
			{
				throw new Exception("Invalid input format");
			}

			while (impFile.readLine())
			{
				TonerLevelHistory inLevel = new TonerLevelHistory();
				impFile.getFieldValues(inLevel, null);
				// The color column holds text: keine, ignoring case, becomes -1, and any other
				// text is translated and mapped to a TonerColors value.
				RenderField col = impFile.getFieldBySourceName("tonerColorName");
				if (col != null)
				{
					if (col.getValue().toString().equalsIgnoreCase("keine"))
					{
						inLevel.tonerColor = -1;
					}
					else
					{
						inLevel.tonerColor = TonerColors
								.getFromText(TonerColors.translateColorString(col.getValue().toString())).getValue();
					}
				}
				resList.add(inLevel);
			}
		}
		Map<String, String> sort = new HashMap<String, String>();
		sort.put("tonerLevelDate", "ASC");

		// Ascending level date order puts each supply's rows in time order for the replay and for
		// the grouping below.
		resList.sortBy(sort);

		if (tryAutoBuild)
		{
			String currentSupply = "";
			for (TonerLevelHistory level : resList)
			{
				if (!StringUtils.isNullOrEmpty(autoBuildStartTag))
				{
					if (!level.tonerDescription.toUpperCase().startsWith(autoBuildStartTag.toUpperCase()))
					{
						continue;
					}
				}
				// Consecutive rows of the same supply are skipped, so a lookup happens only when
				// the description changes.
				if (currentSupply.equalsIgnoreCase(level.tonerDescription.toUpperCase()))
				{
					// for single supplies only
					continue;
				}
				currentSupply = level.tonerDescription.toUpperCase();
				// The first description per color wins: a toner index already mapped is not
				// assigned again, so later supplies of that color stay unmapped and replay without
				// levels.
				if (!supplyMap.containsKey(level.tonerDescription.toUpperCase()))
				{
					Toner toner = device.printDevice.toners.getByColor(level.tonerColor);
					if (toner != null)
					{
						if (!supplyMap.containsValue(toner.tonerIndex))
						{
							supplyMap.put(level.tonerDescription.toUpperCase(), toner.tonerIndex);
						}
					}
				}

			}
		}
		return resList;
	}

}

/*
 * Gives one handler per logger, created on first request. Its logSnmp is the child logger named
 * after it plus ".snmp", e.g. "agent.snmp".
 */
package components.core.handler;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class LogHandler
{
	private static Map<Logger, LogHandler> handlers = new HashMap<Logger, LogHandler>();

	public Logger logSnmp;

	private LogHandler(Logger logger)
	{
		logSnmp = Logger.getLogger(logger.getName() + ".snmp");
	}

	public static synchronized LogHandler getHandler(Logger logger)
	{
		if (!handlers.containsKey(logger))
		{
			handlers.put(logger, new LogHandler(logger));
		}
		return handlers.get(logger);
	}
}

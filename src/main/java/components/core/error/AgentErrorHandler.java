/*
 * Logs any exception at severe level, with its stack trace, to the shared logger.
 */
package components.core.error;

import components.base.log.LogManager;

import java.util.logging.Level;

public class AgentErrorHandler
{
	public static void handleException(Exception e)
	{
		LogManager.logger.log(Level.SEVERE, e.toString(), e);
	}
}

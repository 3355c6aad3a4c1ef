/*
 * Holds the single shared logger named "agent", which error and notification handling log to.
 */
package components.base.log;

import java.util.logging.Logger;

public class LogManager
{
	public static Logger logger = Logger.getLogger("agent");
}

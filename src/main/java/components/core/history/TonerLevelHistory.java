/*
 * Holds one toner level reading as public fields: supply, color, level against its maximum, life
 * count, page reach and two timestamps.
 */
package components.core.history;

import java.sql.Timestamp;

public class TonerLevelHistory
{
	public String tonerDescription;

	public int tonerColor;

	public int tonerLevel;

	public int tonerMaxLevel;

	public long levelLifecount;

	public int supplyPagesReach;

	public Timestamp tonerLevelDate;

	public Timestamp tonerLevelCheckDate;
}

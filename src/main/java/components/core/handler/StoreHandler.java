/*
 * Wraps one JDBC connection to the configured database, runs the classpath schema script on
 * connect, and runs parameterized statements on that connection.
 */
package components.core.handler;

import components.core.device.SupplyPart;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class StoreHandler
{
	public Connection connection;

	public StoreHandler(String database) throws SQLException
	{
		connection = DriverManager.getConnection(database);
		// RUNSCRIPT, like MERGE ... KEY, is H2 SQL, so the connection must go to an H2 database.
		connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
	}

	public int execute(String sql, Object... values) throws SQLException
	{
		try (PreparedStatement statement = prepare(sql, values))
		{
			return statement.executeUpdate();
		}
	}

	public long queryLong(String sql, Object... values) throws SQLException
	{
		try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery())
		{
			// Reads the first column of the first row, so the query must return a row, as COUNT(*)
			// always does.
			result.next();
			return result.getLong(1);
		}
	}

	public void persistSupplyPart(SupplyPart part) throws SQLException
	{
		if (part != null)
		{
			// Parts are keyed by description and max level; a later part with the same pair
			// overwrites the pages reach.
			execute("MERGE INTO supply_part (description, max_level, pages_reach) KEY (description, max_level) VALUES (?, ?, ?)",
					part.partDescription, part.partMaxLevel, part.supplyPagesReach);
		}
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
		{
			// JDBC parameters are 1-based, so value i binds to placeholder i + 1.
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}
}

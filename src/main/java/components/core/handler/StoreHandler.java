package components.core.handler;

import components.core.device.SupplyPart;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The agent's database: opened from the configured URL, with schema.sql run on opening.
 */
public class StoreHandler
{
	public Connection connection;

	public StoreHandler(String database) throws SQLException
	{
		connection = DriverManager.getConnection(database);
		connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/schema.sql'");
	}

	public synchronized int execute(String sql, Object... values) throws SQLException
	{
		try (PreparedStatement statement = prepare(sql, values))
		{
			return statement.executeUpdate();
		}
	}

	/**
	 * @return the number in the first column of the first row
	 */
	public synchronized long queryLong(String sql, Object... values) throws SQLException
	{
		try (PreparedStatement statement = prepare(sql, values); ResultSet result = statement.executeQuery())
		{
			result.next();
			return result.getLong(1);
		}
	}

	public void persistSupplyPart(SupplyPart part) throws SQLException
	{
		if (part != null)
		{
			execute("MERGE INTO supply_part (description, max_level, pages_reach) KEY (description, max_level) VALUES (?, ?, ?)",
					part.partDescription, part.partMaxLevel, part.supplyPagesReach);
		}
	}

	private PreparedStatement prepare(String sql, Object... values) throws SQLException
	{
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
		{
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}
}

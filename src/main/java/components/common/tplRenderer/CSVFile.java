/*
 * Supplies FieldReader's rows from UTF-8 text, one row per line, split on the definition's
 * separator.
 */
package components.common.tplRenderer;

import components.common.templates.FieldReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CSVFile extends FieldReader
{
	private BufferedReader reader;

	public static CSVFile loadDefinition(String path) throws Exception
	{
		return readDefinition(path, new CSVFile());
	}

	public void openIn(InputStream stream)
	{
		reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
	}

	protected List<String> nextCells() throws Exception
	{
		String line = reader.readLine();
		// The separator is quoted so it is taken literally rather than as a regex, and limit -1
		// keeps trailing empty cells: "a;;" with ";" gives three cells.
		return (line == null) ? null : Arrays.asList(line.split(Pattern.quote(separator), -1));
	}
}

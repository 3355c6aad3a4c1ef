/*
 * Reads tabular input against an XML definition. readDefinition loads the separator, the date
 * format and the column-to-source field pairs, and a subclass then supplies rows through
 * nextCells. Callers open the input, call readHeader once so the header row is known, and then
 * loop readLine, which fills each field's value from the cell under its column title.
 * getFieldValues then copies those values by reflection into same-named public fields of a target
 * object.
 */
package components.common.templates;

import components.common.tplRenderer.IORenderer;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a file by its XML definition; the subclasses give each line as cells.
 */
public abstract class FieldReader implements IORenderer
{
	public String separator;

	public String dateFormat;

	public List<RenderField> fields = new ArrayList<RenderField>();

	public List<String> header = new ArrayList<String>();

	/**
	 * @return null at the end
	 */
	protected abstract List<String> nextCells() throws Exception;

	/**
	 * Takes the root's separator and dateFormat attributes and every field element at any depth
	 * below the root; per the DOM, a missing attribute reads as an empty string.
	 */
	protected static <T extends FieldReader> T readDefinition(String path, T reader) throws Exception
	{
		Element definition = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement();
		reader.separator = definition.getAttribute("separator");
		reader.dateFormat = definition.getAttribute("dateFormat");
		NodeList nodes = definition.getElementsByTagName("field");
		for (int i = 0; i < nodes.getLength(); i++)
		{
			RenderField field = new RenderField();
			Element node = (Element) nodes.item(i);
			field.columnTitle = node.getAttribute("column");
			field.sourceName = node.getAttribute("source");
			reader.fields.add(field);
		}
		return reader;
	}

	public void readHeader() throws Exception
	{
		header = nextCells();
	}

	public boolean readLine() throws Exception
	{
		List<String> cells = nextCells();
		if (cells == null)
		{
			return false;
		}
		for (RenderField field : fields)
		{
			// Columns are found by title in the header, so readHeader must run first. A missing
			// column or a short row gives an empty value rather than an error.
			int column = header.indexOf(field.columnTitle);
			field.value = ((column >= 0) && (column < cells.size())) ? cells.get(column).trim() : "";
		}
		return true;
	}

	public boolean matchesDefinition()
	{
		for (RenderField field : fields)
		{
			if ((header == null) || !header.contains(field.columnTitle))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @param onlySources the source names to set, null for all
	 */
	public void getFieldValues(Object target, String[] onlySources) throws Exception
	{
		for (RenderField field : fields)
		{
			if ((onlySources != null) && !Arrays.asList(onlySources).contains(field.sourceName))
			{
				continue;
			}
			Field member;
			try
			{
				member = target.getClass().getField(field.sourceName);
			}
			catch (NoSuchFieldException e)
			{
				// A source with no matching public field on the target is skipped.
				continue;
			}
			String text = field.getValue().toString();
			// The conversion follows the target field's type. An empty cell in an int, long or
			// Timestamp field makes the parse throw, and the fields already set stay set.
			if (member.getType() == int.class)
			{
				member.setInt(target, Integer.parseInt(text));
			}
			else if (member.getType() == long.class)
			{
				member.setLong(target, Long.parseLong(text));
			}
			else if (member.getType() == Timestamp.class)
			{
				member.set(target, new Timestamp(new SimpleDateFormat(dateFormat).parse(text).getTime()));
			}
			else
			{
				member.set(target, text);
			}
		}
	}

	public RenderField getFieldBySourceName(String name)
	{
		for (RenderField field : fields)
		{
			if (field.sourceName.equals(name))
			{
				return field;
			}
		}
		return null;
	}
}

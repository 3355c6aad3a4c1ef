/*
 * Supplies FieldReader's rows from the first sheet of an .xlsx workbook, turning each row into a
 * list of cell texts.
 */
package components.common.tplRenderer;

import components.common.templates.FieldReader;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Reads the first sheet.
 */
public class XLSFile extends FieldReader
{
	private Iterator<Row> rows;

	private DataFormatter formatter = new DataFormatter();

	public static XLSFile loadDefinition(String path) throws Exception
	{
		return readDefinition(path, new XLSFile());
	}

	public void openIn(InputStream stream) throws Exception
	{
		rows = new XSSFWorkbook(stream).getSheetAt(0).iterator();
	}

	protected List<String> nextCells()
	{
		if (!rows.hasNext())
		{
			return null;
		}
		List<String> cells = new ArrayList<String>();
		for (Cell cell : rows.next())
		{
			// Blank cells are absent from the row's iterator, so padding with empty strings keeps
			// each text at its column index: cells at columns 0 and 3 give [a, "", "", d].
			while (cells.size() < cell.getColumnIndex())
			{
				cells.add("");
			}
			// Date-formatted numeric cells use the definition's date format, the same one
			// getFieldValues parses Timestamp fields with. Other cells take the text the sheet
			// displays.
			if ((cell.getCellType() == CellType.NUMERIC) && DateUtil.isCellDateFormatted(cell))
			{
				cells.add(new SimpleDateFormat(dateFormat).format(cell.getDateCellValue()));
			}
			else
			{
				cells.add(formatter.formatCellValue(cell));
			}
		}
		return cells;
	}
}

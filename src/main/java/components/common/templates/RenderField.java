/*
 * One column-to-source mapping, plus the value read for the current row.
 */
package components.common.templates;

public class RenderField
{
	public String columnTitle;

	public String sourceName;

	public Object value = "";

	public Object getValue()
	{
		return value;
	}
}

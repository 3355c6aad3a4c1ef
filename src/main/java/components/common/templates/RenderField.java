package components.common.templates;

/**
 * One column of a file definition: its title in the file and the field it fills.
 */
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

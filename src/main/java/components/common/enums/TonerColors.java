/*
 * Maps toner color names to numeric codes, and German color names to English ones. Both lookups
 * trim the text and ignore case. Text with no match gives unknown (0) from getFromText and comes
 * back unchanged from translateColorString, so "Schwarz " becomes "black" and "rot" stays "rot".
 */
package components.common.enums;

public enum TonerColors
{
	unknown(0), black(1), cyan(2), magenta(3), yellow(4);

	private static final String[][] germanNames = new String[][] { { "schwarz", "black" }, { "gelb", "yellow" } };

	private int value;

	TonerColors(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static TonerColors getFromText(String text)
	{
		for (TonerColors color : values())
		{
			if (color.name().equalsIgnoreCase(text.trim()))
			{
				return color;
			}
		}
		return unknown;
	}

	public static String translateColorString(String name)
	{
		for (String[] germanName : germanNames)
		{
			if (germanName[0].equalsIgnoreCase(name.trim()))
			{
				return germanName[1];
			}
		}
		return name;
	}
}

/*
 * Null-or-empty string checks; the second also treats the text "0" as empty.
 */
package components.base.utils;

public class StringUtils
{
	public static boolean isNullOrEmpty(String text)
	{
		return (text == null) || text.isEmpty();
	}

	public static boolean isNullOrEmpty0(String text)
	{
		return isNullOrEmpty(text) || text.equals("0");
	}
}

package components.base.utils;

public class PathUtils
{
	/**
	 * @return the text after the last dot, "" without one
	 */
	public static String getFileExtension(String name)
	{
		int dot = name.lastIndexOf('.');
		return (dot < 0) ? "" : name.substring(dot + 1);
	}
}

/*
 * A device's toners, searchable by color code; getByColor returns the first match, or null when
 * none matches.
 */
package components.core.device.list;

import components.core.device.Toner;

import java.util.ArrayList;

public class TonerList extends ArrayList<Toner>
{
	private static final long serialVersionUID = 1L;

	public Toner getByColor(int color)
	{
		for (Toner toner : this)
		{
			if (toner.tonerColor == color)
			{
				return toner;
			}
		}
		return null;
	}
}

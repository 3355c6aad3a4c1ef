/*
 * A list that sorts itself by named public fields read by reflection.
 */
package components.core.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class HistoryList<T> extends ArrayList<T>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Sorts by the given public fields, each "ASC" or "DESC", in the map's order.
	 */
	public void sortBy(final Map<String, String> fields)
	{
		Collections.sort(this, new Comparator<T>()
		{
			@SuppressWarnings("unchecked")
			public int compare(T first, T second)
			{
				for (Map.Entry<String, String> field : fields.entrySet())
				{
					try
					{
						// Each field value must be Comparable, and the first unequal field decides
						// the order. A missing or inaccessible field becomes
						// IllegalArgumentException. Any direction other than DESC, in any case,
						// sorts ascending.
						int result = ((Comparable<Object>) first.getClass().getField(field.getKey()).get(first))
								.compareTo(second.getClass().getField(field.getKey()).get(second));
						if (result != 0)
						{
							return field.getValue().equalsIgnoreCase("DESC") ? -result : result;
						}
					}
					catch (ReflectiveOperationException e)
					{
						throw new IllegalArgumentException(e);
					}
				}
				return 0;
			}
		});
	}
}

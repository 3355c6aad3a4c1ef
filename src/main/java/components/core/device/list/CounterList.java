/*
 * Keeps a device's counter readings with the highest life count last. addMaxCounter drops a
 * reading below the current last and keeps an equal one.
 */
package components.core.device.list;

import components.core.device.PrintCounter;

import java.util.ArrayList;

public class CounterList extends ArrayList<PrintCounter>
{
	private static final long serialVersionUID = 1L;

	public void addMaxCounter(PrintCounter counter)
	{
		if ((getMaxCounter() == null) || (counter.lifeCount >= getMaxCounter().lifeCount))
		{
			add(counter);
		}
	}

	public PrintCounter getMaxCounter()
	{
		return isEmpty() ? null : get(size() - 1);
	}
}

/*
 * Singleton around one reentrant lock for notification tasks; each getNotificationTaskLock call
 * must be paired with freeNotificationTaskLock.
 */
package components.core.manager;

import java.util.concurrent.locks.ReentrantLock;

public class LockManager
{
	private static LockManager instance = new LockManager();

	private ReentrantLock notificationTaskLock = new ReentrantLock();

	public static LockManager getInstance()
	{
		return instance;
	}

	public void getNotificationTaskLock()
	{
		notificationTaskLock.lock();
	}

	public void freeNotificationTaskLock()
	{
		// A call from a thread not holding the lock does nothing instead of throwing
		// IllegalMonitorStateException.
		if (notificationTaskLock.isHeldByCurrentThread())
		{
			notificationTaskLock.unlock();
		}
	}
}

/*
 * Posted by BaseActivity.onCreate to mark the activity active and report its first start.
 */
package com.obtazo.library.base;

class DelayedCreateTask implements Runnable
{
	final BaseActivity activity;

	DelayedCreateTask(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.setActive(true);
		activity.onActiveChanged(true);
	}
}

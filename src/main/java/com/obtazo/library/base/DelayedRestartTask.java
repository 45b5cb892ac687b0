/*
 * Posted by BaseActivity.onRestart to mark the activity active and report a restart.
 */
package com.obtazo.library.base;

class DelayedRestartTask implements Runnable
{
	final BaseActivity activity;

	DelayedRestartTask(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.setActive(true);
		activity.onActiveChanged(false);
	}
}

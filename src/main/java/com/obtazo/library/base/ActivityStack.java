/*
 * Keeps one process-wide registry of BaseActivity instances keyed by class name, plus the activity
 * now in the foreground. BaseActivity updates it from its lifecycle: onResume sets the current
 * activity, onPause clears it and onDestroy removes the entry. finishActivity and finishAll mark
 * each activity active before calling finish(). When the current activity goes from null to set,
 * threads waiting on the BaseApplication instance are woken.
 */
package com.obtazo.library.base;

import android.util.Log;

import com.obtazo.library.util.WeakCache;

import java.util.Collection;

public class ActivityStack
{
	protected final WeakCache<String, BaseActivity> activityMap = new WeakCache<String, BaseActivity>();
	protected BaseActivity currentActivity;
	protected static ActivityStack instance;

	protected ActivityStack()
	{

	}

	/**
	 * Creates the instance lazily on the first call; later calls return the same object.
	 */
	public static ActivityStack getInstance()
	{
		if (instance == null)
		{
			instance = new ActivityStack();
		}

		return instance;
	}

	public BaseActivity getActivity(String className)
	{
		return activityMap == null ? null : activityMap.get(className);
	}

	public void onActivityAdded(BaseActivity activity)
	{
	}

	public boolean finishActivity(Class<? extends BaseActivity> activityClass)
	{
		boolean finished = false;
		final BaseActivity baseActivity = activityMap.get(activityClass.getName());
		if (baseActivity != null)
		{
			// setActive(true) is needed because finish() is ignored on an inactive activity.
			baseActivity.setActive(true);
			baseActivity.finish();
			finished = true;
		}

		return finished;
	}

	public void finishAll()
	{
		final Collection<BaseActivity> baseActivitys = activityMap.values();

		for (BaseActivity activity : baseActivitys)
		{
			activity.setActive(true);
			Log.i("nero", "finish:" + activity.getClass().getSimpleName());
			activity.finish();
		}

		// Clearing here drops every entry at once instead of waiting for each onDestroy to call
		// removeActivity.
		activityMap.clear();
	}

	public void removeActivity(BaseActivity activity)
	{
		// Entries are keyed by runtime class name, so one entry is kept per activity class and
		// this removes whatever is stored under that name.
		activityMap.remove(activity.getClass().getName());
	}

	public BaseActivity getCurrentActivity()
	{
		return currentActivity;
	}

	public boolean setCurrentActivity(BaseActivity currentActivity)
	{
		// Wake up threads waiting on the application for the first visible activity
		if ((this.currentActivity == null) && (currentActivity != null))
		{
			final BaseApplication application = BaseApplication.getInstance();

			synchronized (application)
			{
				application.notifyAll();
			}
		}
		this.currentActivity = currentActivity;

		return true;
	}

	public int size()
	{
		return activityMap == null ? 0 : activityMap.size();
	}

	public boolean clearCurrentActivity(BaseActivity currentActivity)
	{
		// Clears only when the given activity is still the current one, so a pause arriving after
		// another activity resumed leaves the newer reference in place.
		if (currentActivity == this.currentActivity)
		{
			this.currentActivity = null;
		}

		return true;
	}
}

/*
 * Runs one RequestTask's request at background priority, either as a Thread through run() or
 * synchronously through call() and loadData(). It holds the request task only weakly and clears
 * that reference when a load or cancel ends, so each LoadTask serves a single request. run()
 * passes a non-null result to handleResult and failures to handleError, while loadData returns the
 * result or null. cancelTask interrupts the thread, cancels the HTTP request keyed by the task's
 * hash code and dismisses a showing loading dialog.
 */
package com.obtazo.library.base;

import android.os.Process;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import com.obtazo.library.image.HttpHelper;
import com.obtazo.library.image.LocationHelper;

public final class LoadTask<T extends Serializable> extends Thread implements Callable<T>
{
	public WeakReference<RequestTask<T>> taskRef;
	public boolean waiting;
	public boolean cancelled;
	/**
	 * Passed to handleResult as its second argument.
	 */
	public boolean retry;

	public LoadTask(RequestTask<T> requestTask)
	{
		this.taskRef = new WeakReference<RequestTask<T>>(requestTask);
	}

	final void cancelTask(boolean isCancelled)
	{
		final RequestTask task = taskRef.get();

		// Returns at once if the task was collected, is already cancelled or isn't running, so a
		// second cancel does nothing.
		if (task == null || this.cancelled || !task.running)
		{
			return;
		}
		this.interrupt();
		HttpHelper.cancelRequest(task.hashCode());
		task.running = false;
		cancelled = true;
		if (task.showProgress && task.loadingDialog != null && task.loadingDialog.isShowing())
		{
			try
			{
				task.loadingDialog.dismiss();
			}
			catch (Exception ex2)
			{
			}
		}
		// Only cancelTask(true) calls notifyCompleted; cancel() passes false.
		if (isCancelled)
		{
			task.notifyCompleted();
		}
		taskRef.clear();
	}

	final void cancel()
	{
		cancelTask(false);
	}

	public T loadData()
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		Serializable data = null;
		final RequestTask<T> task = taskRef.get();

		// If the request task's cancelled flag is set, a location is awaited first, and a failed
		// wait returns null without sending the request.
		if (task.cancelled && !waitForNetwork())
		{
			;
		}
		else
		{
			if (cancelled)
			{
				return null;
			}
			else
			{
				try
				{
					data = task.request(this);
					return (T) data;
				}
				catch (Throwable throwable)
				{
					throwable.printStackTrace();

					if (task.multipart && task.params != null)
					{
						task.params.reset();
					}
				}
				finally
				{
					taskRef.clear();
				}
			}
		}

		return null;
	}

	// Polls every 100 ms, at most about 100 times, until a location is available
	protected boolean waitForNetwork()
	{
		if (LocationHelper.isEnabled() && LocationHelper.getLocation() == null)
		{
			int count = 0;

			while (LocationHelper.getLocation() == null)
			{
				if (cancelled)
				{
					return false;
				}
				// count is checked before it is incremented, so 101 sleeps of 100 ms (about 10.1
				// s) pass before this returns false.
				if (count > 100)
				{
					return false;
				}
				count++;
				try
				{
					sleep(100L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	@Override
	public T call()
	{

		return loadData();
	}

	@Override
	public void run()
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		final RequestTask<T> task = taskRef.get();

		if (task == null)
		{
			return;
		}
		else
		{
			if (task.cancelled)
			{
				// Unlike in loadData, the wait's outcome is ignored here, and the request is sent
				// anyway unless this LoadTask was cancelled.
				waitForNetwork();
			}

			if (cancelled)
			{
				return;
			}
			else
			{
				try
				{
					final T result = task.request(this);

					// A null result, or a cancel during the request, reaches neither handleResult
					// nor handleError.
					if (!cancelled && result != null)
					{
						task.handleResult(result, retry, false);
						return;
					}
				}
				catch (Throwable throwable)
				{
					throwable.printStackTrace();

					if (task.multipart && task.params != null)
					{
						task.params.reset();
					}
					// Reports the exception message with code 0.
					task.handleError(throwable.getMessage(), 0);
				}
				finally
				{
					taskRef.clear();
				}
			}
		}
	}

}

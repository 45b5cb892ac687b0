/*
 * Base activity that gates navigation, finishing and key handling on an active flag. All
 * startActivity variants go through launchIntent or launchFragmentIntent. With resetAsNewTask set,
 * these finish an older instance of the target class found in ActivityStack and add
 * FLAG_ACTIVITY_SINGLE_TOP. Lifecycle callbacks keep ActivityStack's current activity and registry
 * in step. A gesture detector turns a quick rightward edge fling into a back press, and context
 * menus are filled through onMenuCreated before they are shown.
 */
package com.obtazo.library.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obtazo.library.WidgetIds;
import com.obtazo.library.dialog.ContextMenuDialog;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.HandlerUtil;
import com.obtazo.library.util.ViewReleaser;
import com.obtazo.library.list.CropHost;

public abstract class BaseActivity extends Activity implements GestureDetector.OnGestureListener, CropHost
{
	/**
	 * Null while gestures are off; dispatchTouchEvent tests this field, not gestureEnabled.
	 */
	private GestureDetector gestureDetector;
	/**
	 * Read only in onCreate to decide whether to build the detector; after that, setGestureEnabled
	 * changes both this flag and the detector.
	 */
	protected boolean gestureEnabled = true;
	/**
	 * When a subclass sets this, onKeyDown sends the volume keys to the music stream.
	 */
	protected AudioManager audioManager;
	/**
	 * Starts false and is set by DelayedCreateTask or DelayedRestartTask 500 ms after onCreate or
	 * onRestart, then cleared by onStop. While it is false, launches are dropped, finish() is
	 * ignored and key events are consumed.
	 */
	protected boolean active;

	public BaseActivity()
	{
	}

	@Override
	public void setTitle(int titleId)
	{
		// Uses the layout's txtTitle view instead of the platform title; if the layout lacks that
		// id, findViewById returns null and setText throws.
		final TextView titleView = (TextView) findViewById(WidgetIds.txtTitle);
		titleView.setText(titleId);
	}

	public void setTitleText(String string)
	{
		final TextView titleView = (TextView) findViewById(WidgetIds.txtTitle);
		titleView.setText(string);
	}

	public void setRightTitle(int titleId)
	{
		final TextView rightTitleView = (TextView) findViewById(WidgetIds.btn_title_right);
		rightTitleView.setText(titleId);
	}

	public void setRightTitleText(String text)
	{
		final TextView rightTitleView = (TextView) findViewById(WidgetIds.btn_title_right);
		rightTitleView.setText(text);
	}

	public final void launchFragmentIntent(Fragment fragment, Intent intent, int reqCode, boolean resetAsNewTask)
	{
		// While inactive the launch is dropped without any callback, so calls made in the first
		// 500 ms or after onStop start nothing.
		if (active)
		{
			// Finish an existing instance of the target activity unless it is the current one
			if (resetAsNewTask && intent.getComponent() != null)
			{
				final String className = intent.getComponent().getClassName();
				final BaseActivity activity = ActivityStack.getInstance().getActivity(className);

				if (activity != null && (activity != ActivityStack.getInstance().getCurrentActivity()))
				{
					// setActive(true) comes first because finish() on a BaseActivity only runs
					// while it is active.
					activity.setActive(true);
					activity.finish();
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}

			// Calls super directly because this class's startActivityFromFragment routes back into
			// this method and would recurse.
			super.startActivityFromFragment(fragment, intent, reqCode);
		}
	}

	@Override
	public final void startActivityFromFragment(Fragment fragment, Intent intent, int reqCode)
	{
		launchFragmentIntent(fragment, intent, reqCode, true);
	}

	public final void launchIntent(Intent intent, int reqCode, boolean resetAsNewTask)
	{
		if (active)
		{
			// Finish an existing instance of the target activity unless it is the current one
			if (resetAsNewTask && intent.getComponent() != null)
			{
				final String className = intent.getComponent().getClassName();
				final BaseActivity activity = ActivityStack.getInstance().getActivity(className);

				if (activity != null && (activity != ActivityStack.getInstance().getCurrentActivity()))
				{
					activity.setActive(true);
					activity.finish();
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}

			// Must be super: the overridden startActivityForResult calls launchIntent, so a plain
			// call would loop.
			super.startActivityForResult(intent, reqCode);
		}
	}

	public final void launchIntentDefault(Intent intent, boolean resetAsNewTask)
	{
		// A request code of -1 asks the platform for no result, as plain startActivity does.
		launchIntent(intent, -1, resetAsNewTask);
	}

	@Override
	public final void startActivity(Intent intent)
	{
		// Every plain start takes the reset path, so starting a class already registered in
		// ActivityStack finishes the older instance first.
		launchIntent(intent, -1, true);
	}

	@Override
	public final void startActivityForResult(Intent intent, int requestCode)
	{
		launchIntent(intent, requestCode, true);
	}

	public final void setGestureEnabled(boolean enabled)
	{
		this.gestureEnabled = enabled;

		if (enabled)
		{
			if (gestureDetector == null)
			{
				// Built once and kept, so enabling again after a disable creates a fresh detector
				// only if the old one was dropped.
				gestureDetector = new GestureDetector(this, this);
			}
		}
		else if (gestureDetector != null)
		{
			gestureDetector = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// The detector sees each event first. If it reports the event handled, such as the up
		// event of a back fling, the view hierarchy does not receive it.
		return gestureDetector != null && event != null && gestureDetector.onTouchEvent(event) ? true : super.dispatchTouchEvent(event);
	}

	@Override
	public void finish()
	{
		// Ignored while inactive. Code that must close an inactive activity calls
		// setActive(true) first, as ActivityStack does.
		if (active)
		{
			super.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (gestureEnabled)
		{
			gestureDetector = new GestureDetector(this, this);
		}
		// Active stays false until this task runs 500 ms later and calls onActiveChanged(true).
		HandlerUtil.postDelayed(new DelayedCreateTask(this), 500L);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Passing this lets ActivityStack clear the current reference only if it still points
		// here.
		ActivityStack.getInstance().clearCurrentActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The first activity to resume also wakes threads waiting on the application object.
		ActivityStack.getInstance().setCurrentActivity(this);
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Uses the same 500 ms delay as onCreate, but reports onActiveChanged(false) to mark a
		// restart rather than a first start.
		HandlerUtil.postDelayed(new DelayedRestartTask(this), 500L);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// A stopped activity now ignores finish() and start requests unless a caller sets it
		// active first, as ActivityStack does.
		active = false;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see the intent that brought a
		// SINGLE_TOP activity back.
		setIntent(intent);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Unregisters by class name before ViewReleaser releases the activity's views.
		ActivityStack.getInstance().removeActivity(this);
		ViewReleaser.release(this);
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	// A fast rightward fling starting near the left edge acts as "back"
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean dispatched = false;

		// Example on a 1080x1920 screen: the fling must start left of x=216, move right faster
		// than 3000 px/s and drift less than 240 px vertically (1920 >> 3).
		if ((e1.getX() < ScreenUtil.getScreenWidth() / 5) && (velocityX > 3000) && Math.abs(e1.getY() - e2.getY()) < ScreenUtil.getScreenHeight() >> 3)
		{
			onBackPressed();
			dispatched = true;
		}

		return dispatched;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	public void onBackPressed(View view)
	{
		onBackPressed();
	}

	public final void showMenuDialog(View anchor)
	{
		showDialog(anchor, -1, true);
	}

	public final void showDialog(View anchor, int dialogId, boolean titleShown)
	{
		final ContextMenuDialog menuDialog = new ContextMenuDialog(anchor, titleShown, this);
		// The dialog hands dialogId back to onPopupAction; it is -1 for a plain menu.
		menuDialog.dialogId = dialogId;
		// The default onMenuCreated adds nothing, so subclasses override it to fill the dialog
		// before show().
		onMenuCreated(menuDialog, anchor);
		menuDialog.show();
	}

	public void onMenuCreated(ContextMenuDialog dialog, View anchor)
	{
	}

	@Override
	public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId)
	{
	}

	public void onActiveChanged(boolean firstStart)
	{
	}

	@Override
	public final void setActive(boolean isActive)
	{
		this.active = isActive;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (audioManager != null)
		{

			// The volume keys are consumed whatever the active state, showing the system volume
			// panel and playing a feedback sound.
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_VOLUME_UP:
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					return true;

				case KeyEvent.KEYCODE_VOLUME_DOWN:
					audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
					return true;
			}
		}

		// While inactive, every other key is reported as handled, so back and other keys do
		// nothing.
		return active ? super.onKeyDown(keyCode, event) : true;
	}
}

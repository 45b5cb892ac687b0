/*
 * Shows a full-screen guide image chosen by the QueueMode in the "type" extra, plays the show and
 * hide animations, and closes on a single tap.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;

/**
 * 引导页，点击后关闭
 */
public final class ShadowGuideActivity extends BaseActivity {

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.activity_hide);
	}

	/**
	 * Returns false without calling the base class, so flings do nothing on this screen.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.activity_show, 0);
		
		// The caller must pass a QueueMode as "type"; without it, the switch on the enum throws.
		QueueMode mode = (QueueMode) getIntent().getSerializableExtra("type");
		View view = new View(this);
		switch (mode) {
			case ibeacon:
				view.setBackgroundResource(R.drawable.guide_01);
				break;
			case queue:
				view.setBackgroundResource(R.drawable.guide_02);
				break;
			case my_queue:
				view.setBackgroundResource(R.drawable.guide_03);
				break;
		}
		setContentView(view);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		finish();
		return true;
	}

}

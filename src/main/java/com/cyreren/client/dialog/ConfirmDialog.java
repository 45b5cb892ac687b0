/*
 * Builds a confirm dialog in one of three shapes: the text-title layout, the image-title layout,
 * or a padded FrameLayout that wraps a caller view. The body is either a custom view or a message,
 * each wrapped in a white FrameLayout and inserted at child index 1 of the inflated root. The
 * window fills the screen, so taps outside the body land on the root and cancel the dialog when
 * outside-cancel is on. The confirm button asks the ConfirmListener whether to stay open. Callers
 * adjust the buttons through showSingleButton and setConfirmText after construction and before
 * show().
 */
package com.cyreren.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.library.util.ScreenUtil;
import com.cyreren.client.R;
import com.cyreren.client.beacon.InputUtils;

public final class ConfirmDialog extends Dialog implements View.OnClickListener {
	/**
	 * Becomes null after showSingleButton, which is how a second call to that method is skipped.
	 */
	private TextView leftButton;
	private TextView rightButton;
	private ConfirmListener listener;
	/**
	 * Mirrors the value passed to setCanceledOnTouchOutside so that onClick can decide whether a
	 * root tap cancels.
	 */
	private boolean canceledOnOutside;
	/**
	 * The root view. Its contentLay id routes full-screen taps to onClick, and initButtons inserts
	 * the body into it at child index 1.
	 */
	private ViewGroup contentView;

	public ConfirmDialog(Context context, String title, View contentView) {
		super(context, R.style.alert_dialog);
		initTextDialog(context, title, contentView, null);
	}

	public ConfirmDialog(Context context, String title, String message) {
		super(context, R.style.alert_dialog);
		initTextDialog(context, title, null, message);
	}

	public ConfirmDialog(Context context, int drawableRes, String leftTitle, String rightTitle, View contentView) {
		super(context, R.style.alert_dialog);
		initImageTitle(context, drawableRes, leftTitle, rightTitle, contentView, null);
	}

	public ConfirmDialog(Context context, int drawableRes, String title_l, String title_r, String message) {
		super(context, R.style.alert_dialog);
		initImageTitle(context, drawableRes, title_l, title_r, null, message);
	}

	public ConfirmDialog(Context context, int drawableRes, String rightTitle) {
		super(context, R.style.alert_dialog);
		initImageTitle(context, drawableRes, null, rightTitle, null, null);
	}

	/**
	 * This variant has no buttons. leftButton and rightButton stay null, so showSingleButton does
	 * nothing here.
	 */
	public ConfirmDialog(Context context, View view) {
		super(context, R.style.alert_dialog);
		contentView = new FrameLayout(context);
		// Giving the wrapper the contentLay id makes its taps take the outside-cancel branch in
		// onClick.
		contentView.setId(R.id.contentLay);
		int padding = ScreenUtil.dpToPx(20.0F);
		contentView.setPadding(padding, padding, padding, padding);
		contentView.addView(view);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		contentView.setOnClickListener(this);
		setContentView(contentView);
	}

	private void initImageTitle(Context context, int drawableRes, String title_l, String title_r, View customView, String message) {
		// setContentView must run before initButtons and the findViewById calls, because those
		// look up views inside the content.
		contentView = (ViewGroup) View.inflate(getContext(), R.layout.view_dialog_image_title, null);
		setContentView(contentView);
		initButtons(customView, message);
		TextView title1 = (TextView) findViewById(R.id.txt_left);
		TextView title2 = (TextView) findViewById(R.id.txt_right);
		ImageView headImage = (ImageView) findViewById(R.id.img_head);
		if (title_l != null) {
			title1.setText(title_l);
		} else {
			// With no left title, the left view is removed and the right title drops its weight to
			// wrap its text. The image gets 5dp padding. The three-argument constructor always
			// takes this path.
			ViewGroup parent = (ViewGroup) title1.getParent();
			parent.removeView(title1);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) title2.getLayoutParams();
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.weight = 0;
			title2.requestLayout();
			int padding = ScreenUtil.dpToPx(5.0F);
			headImage.setPadding(padding, padding, padding, padding);
		}
		title2.setText(title_r);
		headImage.setImageResource(drawableRes);
	}

	private void initTextDialog(Context context, String title, View customView, String message) {
		contentView = (ViewGroup) View.inflate(getContext(), R.layout.view_dialog, null);
		setContentView(contentView);
		initButtons(customView, message);
		TextView tvTitle = (TextView) findViewById(R.id.txtTitle);
		tvTitle.setText(title);
	}

	private void initButtons(View customView, String message) {
		leftButton = (TextView) findViewById(R.id.btn_cancel);
		rightButton = (TextView) findViewById(R.id.btn_confirm);
		if (customView != null) {
			ViewGroup group = new FrameLayout(getContext());
			// A clickable body consumes its own taps, so they never reach the root listener that
			// cancels the dialog. The message TextView below is made clickable for the same
			// reason.
			group.setClickable(true);
			group.setBackgroundColor(Color.WHITE);
			int padding = ScreenUtil.dpToPx(15.0F);
			group.setPadding(padding, padding, padding, padding);
			group.addView(customView);
			this.contentView.addView(group, 1);
		} else if (message != null) {
			TextView textView = new TextView(getContext());
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setClickable(true);
			int padding = ScreenUtil.dpToPx(15.0F);
			textView.setPadding(padding, padding, padding, padding);
			textView.setText(message);
			ViewGroup group = new FrameLayout(getContext());
			group.setBackgroundColor(Color.WHITE);
			// -2 is WRAP_CONTENT for both width and height, and together with CENTER it centres
			// the message inside the white box.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
			params.gravity = Gravity.CENTER;
			group.addView(textView, params);
			this.contentView.addView(group, 1);
		}
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		contentView.setOnClickListener(this);
	}

	public void showSingleButton() {
		if (leftButton != null) {
			leftButton.setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
			findViewById(R.id.line2).setVisibility(View.GONE);
			leftButton = null;
			rightButton.setBackgroundResource(R.drawable.btn_bg);
			rightButton.setTextColor(Color.WHITE);

			// The confirm button gets 30dp side margins and a bottom margin of half that, because
			// padding >> 1 turns 30dp in pixels into 15dp.
			int padding = ScreenUtil.dpToPx(30.0F);
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rightButton.getLayoutParams();
			params.rightMargin = padding;
			params.leftMargin = padding;
			params.bottomMargin = (padding >> 1);
			rightButton.requestLayout();
		}
	}

	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setConfirmText(String text) {
		if (rightButton != null) {
			rightButton.setText(text);
		}
	}

	/**
	 * This needs a layout with buttons. The view-only constructor leaves rightButton unassigned.
	 */
	public void setConfirmEnabled(boolean enabled) {
		rightButton.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contentLay:
				// Root taps cancel only when outside-cancel is on. Otherwise they do nothing, and
				// the keyboard is hidden before cancelling.
				if (canceledOnOutside) {
					InputUtils.hideKeyboard(getContext(), v);
					cancel();
					break;
				} else
					break;
			case R.id.btn_cancel:
				InputUtils.hideKeyboard(getContext(), v);
				cancel();
				break;
			case R.id.btn_confirm:
				if (listener != null) {
					// A listener returning true keeps the dialog open, for example to show a
					// validation error. false, or having no listener, dismisses it.
					if (!listener.onConfirm()) {
						dismiss();
					}
				} else {
					dismiss();
				}
				break;
		}
	}

	@Override
	public void setCanceledOnTouchOutside(boolean cancel) {
		super.setCanceledOnTouchOutside(cancel);
		this.canceledOnOutside = cancel;
	}

}

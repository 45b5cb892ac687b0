/*
 * Shows a dialog pinned to the top of the screen with a title, a message and an image loaded from
 * a URL. Tapping the content area opens the stored url in BaseWebActivity. Tapping the root or the
 * delete button only closes the dialog.
 */
package com.cyreren.client.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.image.ImageLoader;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseWebActivity;

public final class BeaconDialog extends Dialog implements View.OnClickListener {
	private String url;

	public BeaconDialog(Context context, String title, String msg, String imgUrl, String url) {
		super(context, R.style.top_munu_dialog);
		this.url = url;
		Window dialogWindow = getWindow();
		// The window gravity and wrap-content height are set before setContentView, so the dialog
		// sits as a strip at the top instead of filling the screen.
		dialogWindow.setGravity(Gravity.TOP);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		setContentView(R.layout.dialog_ibeacon);
		((TextView)findViewById(R.id.txt_title)).setText(title);
		((TextView)findViewById(R.id.txt_content)).setText(msg);
		ImageLoader.display((ImageView) findViewById(R.id.img_head), imgUrl);
		findViewById(R.id.root).setOnClickListener(this);
		findViewById(R.id.contentLay).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contentLay:
				Intent intent = new Intent(getContext(), BaseWebActivity.class);
				intent.putExtra("url", url);
				getContext().startActivity(intent);
				break;
			case R.id.root:
				break;
			case R.id.btn_delete:
				break;
		}
		// Every branch falls through to here, so any of the three wired views closes the dialog,
		// including after starting the web activity.
		dismiss();
	}

}

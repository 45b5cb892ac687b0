/*
 * Builds the about screen once, on creation: it inflates the layout and sets the title. It then
 * fills two text views from static values held on MApplication, with a label put in front of the
 * version.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.application.MApplication;

/**
 * Shows the app's name and installed version.
 */
public final class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitleText("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(MApplication.appLabel);
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + MApplication.versionName);
    }
}

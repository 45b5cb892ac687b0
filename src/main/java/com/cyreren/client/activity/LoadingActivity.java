package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.obtazo.library.util.SharedPrefs;

/**
 * Launcher: shows while the app starts, then opens MainActivity. On the first run it shows the four
 * intro pages first; tapping the last one ends it.
 */
public final class LoadingActivity extends BaseActivity {
    private boolean guideShown;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loading);
        guideShown = SharedPrefs.getBoolean("show_guide_pager", true);
        if (guideShown) {
            SharedPrefs.putBoolean("show_guide_pager", false);
            ViewPager pager = (ViewPager) findViewById(R.id.vp_guide);
            pager.setAdapter(new GuidePagerAdapter());
            pager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActiveChanged(boolean firstStart) {
        // Without the intro pages the start ends as soon as the screen is active.
        if (!guideShown) {
            finish();
        }
    }

    @Override
    public void finish() {
        // However it ends (last intro page, back, or the start itself), MainActivity follows.
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }
}

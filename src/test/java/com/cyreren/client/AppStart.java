/*
 * start walks the activities the app launches, one per pass: each is built and set up, then show
 * prints its texts, gathered by texts, and saves a PNG. homeLoaded gates the last screen. An intro
 * ViewPager is moved to its last page and tapped, so the app starts the next activity.
 */
package com.cyreren.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cyreren.client.activity.AccountSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README "## Start"), not a test: starts the stand-in server, puts the device in
 * Shanghai, starts the launcher activity as the host does, follows the screens it opens up to
 * MainActivity's home tab, and prints each screen's class and visible texts and writes a PNG of it
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShanghaiLocation.class, StartHost.FrameworkTabHost.class, StartHost.FrameworkTabSpec.class})
public class AppStart {

    @Test
    public void start() throws Exception {
        // Called first, so the ANDROID_ID and HTTP proxy are set before any activity sends a
        // request.
        TestServer.get();
        // Set before any activity starts, so a location request made during setup finds an enabled
        // provider with a fix.
        ShanghaiLocation.set();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the PNG files, e.g. the first screen is 1-<ClassName>.png.
        for (int n = 1; intent != null; n++) {
            // setup creates, starts, resumes and shows the activity, so its views have sizes for
            // the screenshot.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            TestServer.settle();
            boolean main = activity.getClass().getSimpleName().equals("MainActivity");
            if (main) {
                try {
                    // The home list fills from network replies; a timeout only prints a note and
                    // the screen is still shown.
                    TestServer.waitUntil(() -> homeLoaded(activity.getWindow().getDecorView()));
                } catch (AssertionError e) {
                    System.out.println("(home tab not filled within 10 s)");
                }
            }
            show(activity, n);
            if (main) {
                break;
            }
            ViewPager pager = (ViewPager) AccountSteps.find(activity.getWindow().getDecorView(), v -> v instanceof ViewPager);
            if (pager != null && pager.isShown()) {
                // The intro pages: go to the last one and tap it.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                TestServer.settle();
                // Every child with a click listener is tapped, since the pager may keep
                // neighbouring pages besides the last one.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i).hasOnClickListeners()) {
                        pager.getChildAt(i).performClick();
                    }
                }
                TestServer.settle();
            }
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    // A missing list or adapter counts as not loaded.
    private static boolean homeLoaded(View root) {
        ExpandableListView list = (ExpandableListView) AccountSteps.find(root, v -> v instanceof ExpandableListView);
        return list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
    }

    private static void texts(View view, List<String> out) {
        // Only shown, nonempty texts at least partly on screen are kept.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void show(Activity activity, int n) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> out = new ArrayList<>();
        texts(decor, out);
        System.out.println("== " + activity.getClass().getName() + "\n" + String.join(" | ", out));
        // Needs the size from setup; createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("-> " + file);
    }
}

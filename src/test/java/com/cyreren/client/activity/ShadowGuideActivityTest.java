/*
 * Checks that the queue tab, the near tab and the My tickets screen each launch the guide overlay
 * on the first pass and launch nothing on the second. The helper guide() takes whatever guide
 * intent the last step started and checks its mode extra. It then builds the overlay from that
 * same intent, compares its background picture and taps it shut. Three preference flags are
 * cleared before the loop, so the second pass relies only on state the first pass leaves behind.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.cyreren.client.queue.TabSteps;
import com.obtazo.library.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class ShadowGuideActivityTest {

    /** The overlay the last screen started (if one is expected) shows its picture and closes on a tap. */
    private static void guide(QueueMode expected, int picture) {
        // Null means no guide screen was started since the previous check, which is what a repeat
        // visit must give.
        Intent intent = AccountSteps.started(ShadowGuideActivity.class);
        if (expected == null) {
            assertNull(intent);
            return;
        }
        // The mode travels as a serializable extra under "type", so it is compared with the enum
        // constant itself.
        assertEquals(expected, intent.getSerializableExtra("type"));
        // The overlay is built from the captured intent, so it sees exactly the extras the app
        // sent.
        ShadowGuideActivity guide = Robolectric.buildActivity(ShadowGuideActivity.class, intent).setup().get();
        TestServer.settle();
        // The first child of the content frame is the view whose background carries the guide
        // picture.
        View overlay = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(picture, shadowOf(overlay.getBackground()).getCreatedFromResId());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time make one tap, and the overlay must finish on
        // it.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(guide.isFinishing());
    }

    /** J49: the queue tab, the near tab and My tickets each show their overlay on the first visit only. */
    @Test
    public void guidesShowOnce() {
        TestServer.get();
        AccountSteps.login("13907400001");
        for (String flag : new String[] {"show_guide_queue", "show_guide_ibeacon", "show_guide_my_queue"}) {
            SharedPrefs.removeKey(flag); // as freshly installed (earlier tests in this JVM share the preferences)
        }
        // The first pass expects each overlay once with its own picture; the second repeats the
        // same visits and expects no guide intent at all.
        for (boolean first : new boolean[] {true, false}) {
            MainActivity main = TabSteps.open(1).get();
            guide(first ? QueueMode.queue : null, R.drawable.guide_02);
            TabSteps.show(main, 2);
            guide(first ? QueueMode.ibeacon : null, R.drawable.guide_01);
            // My tickets is its own activity, so it is built directly rather than reached through
            // a tab.
            Robolectric.buildActivity(MyQueueActivity.class).setup();
            TestServer.settle();
            guide(first ? QueueMode.my_queue : null, R.drawable.guide_03);
        }
    }
}

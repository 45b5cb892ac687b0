/*
 * Opens the album of store 1 and waits until the page counter shows three pictures. It then moves
 * the pager to the second picture and checks that the caption and the position label follow it.
 * Clicking that picture must start the library's full-size image screen, which is built from the
 * captured intent and waits for its image to load from the test server.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.obtazo.library.activity.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreAlbumActivityTest {

    /** J16: the album of store 1 pages through its pictures; a picture opens full size from the server. */
    @Test
    public void storeAlbum() {
        TestServer.get();
        // Set before the activity is built, so the screen sees mounted storage from its first
        // lifecycle call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoreAlbumActivity activity = Robolectric.buildActivity(StoreAlbumActivity.class,
                new Intent().putExtra("StoreID", "1")).setup().get();
        TestServer.settle();
        TextView name = activity.findViewById(R.id.store_name), position = activity.findViewById(R.id.page_position);
        // The total reads "/3" only once the album reply has been applied; reading the captions
        // earlier could see the screen before the reply.
        TestServer.waitUntil(() -> "/3".equals(((TextView) activity.findViewById(R.id.page_all)).getText().toString()));
        assertEquals("门头", name.getText().toString());
        ViewPager pager = activity.findViewById(R.id.gl_pic);
        // Page index 1 is the second picture, and the position label is one-based, so it reads
        // "2".
        pager.setCurrentItem(1);
        assertEquals("大堂", name.getText().toString());
        assertEquals("2", position.getText().toString());
        // Each page's image view is tagged with its page index, which is how the second picture is
        // found.
        ImageView picture = (ImageView) pager.findViewWithTag(1);
        TestServer.waitUntil(() -> picture.getDrawable() != null);

        picture.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        Activity image = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
        ViewGroup content = image.findViewById(android.R.id.content);
        // The image screen's content frame holds the full-size view as its first child.
        TestServer.waitUntil(() -> ((ImageView) content.getChildAt(0)).getDrawable() != null);
    }
}

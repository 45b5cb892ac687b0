/*
 * Checks that the library's fixed resource-id constants point at the resources their names give,
 * using a plain Application so that no app startup code runs.
 */
package com.obtazo.library;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedIdsTest {

    @Test
    public void pinnedConstantsResolveToTheirOwnResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The type and entry name together must read back as the expected "color/white".
        assertEquals("color/white", res.getResourceTypeName(ColorIds.white) + "/" + res.getResourceEntryName(ColorIds.white));
        assertEquals("layout/loadmore", res.getResourceTypeName(WidgetLayoutIds.loadmore) + "/" + res.getResourceEntryName(WidgetLayoutIds.loadmore));
        // The widget id constant must equal the generated R id value, not just resolve to some
        // resource.
        assertEquals(WidgetIds.image_download_tag_id, R.id.image_download_tag_id);
    }
}

/*
 * Checks that the web screen shows its title and url, then closes on a load error. The activity is
 * built from title and url extras, and TestServer.settle lets its pending work finish before the
 * title view and the WebView's last loaded url are read back. A connection error is then passed
 * straight to the WebView's client. The test waits for the network-error toast and checks that the
 * activity is finishing.
 */
package com.cyreren.client.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseWebActivityTest {

    /** J47: the web screen shows the given title and loads the given url; a load error closes it with a toast. */
    @Test
    public void webPage() {
        // Called so the shared TestServer is available before the screen's setup runs.
        TestServer.get();
        String url = "http://web.release.example/Banner?id=1";
        BaseWebActivity web = Robolectric.buildActivity(BaseWebActivity.class,
                new Intent().putExtra("title", "本帮菜美食节").putExtra("url", url)).setup().get();
        TestServer.settle();
        assertEquals("本帮菜美食节", ((TextView) web.findViewById(R.id.txtTitle)).getText().toString());
        WebView view = (WebView) web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());

        // The error comes from calling the installed client's onReceivedError directly with
        // ERROR_CONNECT, not from a real failed load.
        shadowOf(view).getWebViewClient().onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", url);
        // The toast can be posted after this call returns, so the check polls instead of reading
        // the toast once.
        TestServer.waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(web.isFinishing());
    }
}

/*
 * Drives the map screen under the Shanghai location shadow: it waits for a located position, opens
 * the screen with a store's coordinates and names, checks the store marker and the user's location
 * data, then asks for a bus route and checks its markers and a step's info window.
 */
package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.cyreren.client.R;
import com.cyreren.client.ShanghaiLocation;
import com.cyreren.client.TestServer;
import com.obtazo.library.image.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShanghaiLocation.class)
public class MapActivityTest {

    /** J13: the store's marker and my location, then a bus route (needs the sent city) with its step bubble. */
    @Test
    public void mapAndRoute() {
        ShanghaiLocation.set();
        LocationHelper.retryLocation();
        // The route needs a current location, so the screen is built only after the location
        // helper reports one.
        TestServer.waitUntil(() -> LocationHelper.getLocation() != null);
        Intent intent = new Intent().putExtra("lat", 31.2197).putExtra("lon", 121.4755).putExtra("name", "新天地小笼馆")
                .putExtra("cityName", "上海").putExtra("address", "黄浦区马当路58号");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        TestServer.settle();
        BaiduMap map = activity.baiduMap;
        assertEquals("新天地小笼馆", map.getMarkers().get(0).getTitle());
        assertNotNull(map.getLocationData());

        activity.findViewById(R.id.btn_go).performClick();
        AccountSteps.clickMenu("公交");
        // The single store marker becomes three once the bus route is drawn; marker 1 is then
        // tapped and must show a step bubble.
        assertEquals(3, map.getMarkers().size());
        assertTrue(map.performMarkerClick(map.getMarkers().get(1)));
        assertTrue(((TextView) map.getInfoWindow().getView()).getText().toString().endsWith("米到达终点"));
    }
}

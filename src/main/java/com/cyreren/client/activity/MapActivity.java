/*
 * Shows a destination passed in through the intent extras as a marker on a map next to the user's
 * own location, and plans a walking, transit or driving route to it. onCreate sets up the map SDK
 * and layout, then initViews reads the extras and places the marker, and bindListeners wires the
 * map and button events. The go button opens a menu, and the choice in onPopupAction starts a
 * route search from the map's current location data. The three result callbacks each replace the
 * single shared overlay and keep the first route line in routeLine, which onMarkerClick later uses
 * to show the instructions for a step. Pause, resume and destroy are forwarded to the MapView, and
 * the route search is released on destroy.
 */
package com.cyreren.client.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.obtazo.library.dialog.ContextMenuDialog;
import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.image.LocationHelper;

import java.util.List;

/**
 * 锁定位置 - 地图APP 查找地址
 */
public final class MapActivity extends BaseActivity
        implements OnClickListener,
        OnMapClickListener,
        OnMapLongClickListener,
        OnMarkerClickListener,
        OnMyLocationClickListener,
        OnGetRoutePlanResultListener {

    /**
     * Map controller taken from mapView. Every overlay, listener, info window and camera move goes
     * through it.
     */
    BaiduMap baiduMap;
    /**
     * Target coordinates built from the lat/lon extras. It is the marker position and the end node
     * of every route search.
     */
    LatLng destination;
    private MapView mapView;
    private TextView nameText, addressText;
    private RoutePlanSearch routeSearch;
    /**
     * First line of the latest successful route result, or null until one arrives. Once it is set,
     * markers carrying an "index" extra are treated as steps of this line.
     */
    private RouteLine<?> routeLine;
    /**
     * The only route overlay on the map. Each new result removes it before drawing the
     * replacement, so routes from different modes never stack up.
     */
    private OverlayManager overlay;
    /**
     * City from the extras, which may be null. In that case transit search falls back to the
     * stored "city" preference.
     */
    private String cityName;

    private void initViews() {
        mapView = (MapView) findViewById(R.id.mapView);
        nameText = (TextView) findViewById(R.id.txt_name);
        addressText = (TextView) findViewById(R.id.txt_address);

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);        //定位自己
        // View.post queues the task on the UI thread, so it runs after initViews has returned.
        mapView.post(new MapLocateTask(this));

        setTitleText("地图");
        // Missing coordinate extras default to 0, which puts the marker at latitude 0, longitude
        // 0.
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        String name = getIntent().getStringExtra("name");
        String addr = getIntent().getStringExtra("address");
        cityName = getIntent().getStringExtra("cityName");

        nameText.setText(name);
        addressText.setText(addr);
        destination = new LatLng(lat, lon);

        MarkerOptions option = new MarkerOptions();
        option.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_stores));
        option.title(name);
        option.position(destination);
        // The destination marker gets no extra info, so clicking it never opens a step window.
        baiduMap.addOverlay(option);
        // Queued after the locate task, so the camera move to the destination runs after it.
        mapView.post(new MapMoveTask(this));


    }

    /**
     * Must run after initViews, because baiduMap is only assigned there.
     */
    private void bindListeners() {
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMapLongClickListener(this);
        baiduMap.setOnMyLocationClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        findViewById(R.id.btn_go).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // routeSearch is non-null only if a travel mode was chosen at least once.
        mapView.onDestroy();
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // A null result or any error other than success shows the not-found toast, and nothing is
        // drawn.
        if (result == null || result.error != ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == ERRORNO.NO_ERROR) {
            // Closes any open step window, because it belongs to the old route that is about to be
            // removed.
            baiduMap.hideInfoWindow();
            if (overlay != null){
                overlay.removeFromMap();
            }
            overlay = new WalkingRouteOverlay(baiduMap);
            routeLine = result.getRouteLines().get(0);
            WalkingRouteLine w = (WalkingRouteLine) routeLine;
            ((WalkingRouteOverlay) overlay).setData(w);
            overlay.addToMap();
            // Fits the camera to the bounds of the drawn route.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result == null || result.error != ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == ERRORNO.NO_ERROR) {
            // Same sequence as the walking handler: close the window, drop the old overlay, then
            // draw the first transit line and zoom to it.
            baiduMap.hideInfoWindow();
            if (overlay != null){
                overlay.removeFromMap();
            }
            overlay = new TransitRouteOverlay(baiduMap);
            routeLine = result.getRouteLines().get(0);
            TransitRouteLine route = (TransitRouteLine) routeLine;
            ((TransitRouteOverlay) overlay).setData(route);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

        if (result == null || result.error != ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起终点或途经点地址有岐义
            return;
        }
        if (result.error == ERRORNO.NO_ERROR) {
            // Same sequence again, using a driving overlay.
            baiduMap.hideInfoWindow();
            if (overlay != null){
                overlay.removeFromMap();
            }
            overlay = new DrivingRouteOverlay(baiduMap);
            routeLine = result.getRouteLines().get(0);
            DrivingRouteLine rl = (DrivingRouteLine) routeLine;
            ((DrivingRouteOverlay) overlay).setData(rl);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap recentres the camera on the tapped point with animation.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // Returning true reports the POI click as handled.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(mapPoi.getPosition()));
        return true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // With no route yet, every marker click only recentres the camera.
        if (routeLine != null) {
            // 路线节点的 marker：弹出该步骤的说明
            Bundle data = marker.getExtraInfo();
            // Markers without an "index" extra, such as the destination marker, skip the step
            // window.
            if (data != null && data.containsKey("index")) {
                int index = data.getInt("index");
                List<?> steps = routeLine.getAllStep();
                // An index at or past the step count is ignored. For example, with 5 steps, index
                // 5 shows nothing.
                if (steps != null && index < steps.size()) {
                    // The step class follows the mode of the last search. If none of the three
                    // types match, instructions stays null.
                    RouteStep step = (RouteStep) steps.get(index);
                    String instructions = null;

                    if (step instanceof WalkingRouteLine.WalkingStep) {
                        instructions = ((WalkingRouteLine.WalkingStep) step).getInstructions();
                    } else if (step instanceof TransitRouteLine.TransitStep) {
                        instructions = ((TransitRouteLine.TransitStep) step).getInstructions();
                    } else if (step instanceof DrivingRouteLine.DrivingStep) {
                        instructions = ((DrivingRouteLine.DrivingStep) step).getInstructions();
                    }

                    TextView textView = new TextView(this);
                    // Converts 10 dp of padding into pixels for the current screen.
                    int p = ScreenUtil.dpToPx(10.0F);
                    textView.setPadding(p, p, p, p);
                    textView.setText(instructions);
                    textView.setBackgroundResource(com.cyreren.client.R.drawable.round_white_10dp_rect);
                    // The info window is anchored at the marker's position with a y offset of -20.
                    baiduMap.showInfoWindow(new InfoWindow(textView, marker.getPosition(), -20));
                }
            }
        }
        // Every marker click ends by recentring on that marker, whether or not a window was shown.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
        return true;
    }

    @Override
    public boolean onMyLocationClick() {
        // The camera moves only when the location is non-null and has an address string. Otherwise
        // the click is still consumed.
        BDLocation location = LocationHelper.getLocation();
        if (location != null && location.getAddrStr() != null)
            baiduMap.animateMapStatus(MapStatusUpdateFactory.
                    newLatLng(new LatLng(location.getLatitude(),
                            location.getLongitude())));
        return true;
    }

    @Override
    public void onMenuCreated(ContextMenuDialog d, View v) {
        // Item ids 0, 1 and 2 must match the cases in onPopupAction.
        d.addItem(0, 0, "步行");

        d.addItem(0, 1, "公交");
        d.addItem(0, 2, "驾车");
    }

    @Override
    public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId) {
        // The search object is created on first use and reused afterwards. Its listener is this
        // activity, so results come back through the three onGet…Result callbacks.
        if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);
        }

        // The start point is the location data currently set on the map layer. The end point is
        // always destination.
        PlanNode stNode = PlanNode.withLocation(new LatLng(baiduMap.getLocationData().latitude, baiduMap.getLocationData().longitude));
        PlanNode enNode = PlanNode.withLocation(destination);

        // itemRes selects the mode: 0 is walking, 1 is transit, 2 is driving. Any other value
        // starts no search.
        switch (itemRes) {
            case 0:
                routeSearch.walkingSearch(new WalkingRoutePlanOption()
                        .from(stNode).to(enNode));
                break;

            case 1:
                // Transit search needs a city. The cityName extra wins, then the stored "city"
                // preference is used. An empty city shows a toast instead of searching.
                String city = cityName;
                if (city == null) {
                    city = SharedPrefs.getString("city");
                }
                if (!city.isEmpty())
                    routeSearch.transitSearch(new TransitRoutePlanOption()
                            .from(stNode).city(city).to(enNode));
                else
                    ToastUtil.show("无法获取城市信息");
                break;

            case 2:
                routeSearch.drivingSearch(new DrivingRoutePlanOption()
                        .from(stNode).to(enNode));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // The button opens the travel-mode menu built in onMenuCreated.
        showMenuDialog(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the base class sees the setting while it initialises.
        setGestureEnabled(false);
        super.onCreate(savedInstanceState);
        // The map SDK must be initialised before setContentView inflates the layout that contains
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_map);

        // initViews must come first, because bindListeners uses the map and views it assigns.
        initViews();
        bindListeners();
    }

    @Override
    protected void onPause() {
        // The MapView is paused before the activity, and it is resumed before the activity on
        // resume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();

    }
}

/*
 * Singleton that watches one beacon region through the AltBeacon library and turns ranged beacons
 * into IBeaconSignal objects for BeaconRegionManager. The constructor builds the region, binds to
 * the beacon service and registers itself both as the bootstrap notifier and as
 * BeaconRegionManager's ResponseSignalInfo. Ranging starts when the service connects or the region
 * is entered; each ranging callback merges its beacons into the signals list, hands the list to
 * BeaconRegionManager and clears it. BeaconRegionManager then calls back showShopMessageInfo,
 * which shows the current shop message as an in-app dialog or as a system notification. Device
 * identifiers and network state are written to FormatUtility during construction.
 */
package com.cyreren.client.beacon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.obtazo.library.image.NotificationHelper;
import com.obtazo.library.util.HandlerUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.application.ActivityStackManager;
import com.cyreren.client.application.MApplication;
import com.welranix.action.ResponseSignalInfo;
import com.welranix.beacon.IBeaconSignal;
import com.welranix.beacon.ShopNotiInfoMessage;
import com.welranix.manager.BeaconRegionManager;
import com.welranix.util.FormatUtility;
import com.welranix.util.SortComparator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

public final class ShopBeaconManager
        implements ResponseSignalInfo, BootstrapNotifier, BeaconConsumer, RangeNotifier {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ShopBeaconManager instance;

    /**
     * Holds only the signals of the current ranging callback; didRangeBeaconsInRegion clears it
     * after each dispatch, so counts and averages never span two callbacks.
     */
    private ArrayList<IBeaconSignal> signals = new ArrayList<IBeaconSignal>();
    private Region region;
    private BeaconManager beaconManager;

    private ShopBeaconManager() {
        // The major and minor are null, so the region covers every major and minor under this one
        // proximity UUID.
        region = new Region("com.kaer.backgroundRegion",
                Identifier.parse("CCECC9FA-CED2-B2C4-B1D8-D3D0D3C3A3A2"),
                null, null);
        beaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
        new BackgroundPowerSaver(getApplicationContext());
        // RegionBootstrap reports region entry, exit and state to this object through the
        // BootstrapNotifier methods below.
        new RegionBootstrap(this, region);
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:0-3=4c000215,i:4-19,i:20-21,i:22-23,p:24-24"));
        beaconManager.bind(this);
        BeaconManager.a(false);
        // Both run once here; checkNetworkConnection is public, so other code can refresh the
        // connection flag later.
        initDeviceInfo();
        checkNetworkConnection();
        BeaconRegionManager.getInstance().setResponseSignalInfo(this);
    }

    public static ShopBeaconManager getInstance() {
        if (instance == null)
            instance = new ShopBeaconManager();
        return instance;
    }

    /**
     * Beacons are merged when UUID, major and minor all match. The kept entry counts one more
     * sighting, adds the new distance to its running sum and stores the average: with count 2 and
     * sum 3.0, a new distance of 1.5 gives count 3, sum 4.5 and average 1.5. RSSI, tx power and
     * address take the newest values. An unmatched signal starts at count 1 with its own distance
     * as sum and average. After each call the list is sorted with SortComparator.
     */
    private void addSignal(final IBeaconSignal signal) {
        boolean merged = false;
        for (final IBeaconSignal s : signals) {
            if (!s.getProximityUuid().equals(signal.getProximityUuid()))
                continue;
            if (s.getMajor() == signal.getMajor()
                    && s.getMinor() == signal.getMinor()) {
                s.setCount(s.getCount() + 1);
                s.setAccCacheValue(s.getAccCacheValue() + signal.getAccValue());
                s.setRssi(signal.getRssi());
                s.setWeightAccValue(s.getAccCacheValue() / s.getCount());
                s.setTxPower(signal.getTxPower());
                s.setBluetoothAddress(signal.getBluetoothAddress());
                merged = true;
                break;
            }
        }

        if (!merged) {
            signal.setCount(1);
            signal.setAccCacheValue(signal.getAccValue());
            signal.setWeightAccValue(signal.getAccValue());
            signals.add(signal);
        }
        if (signals.size() > 1) {
            SortComparator comparator = new SortComparator();
            Collections.sort(signals, comparator);
        }
    }

    @Override
    public void didDetermineStateForRegion(int i, Region region) {
    }

    @Override
    public void didEnterRegion(Region region) {
        try {
            // Ranging uses the field region, not the region passed in. A RemoteException is only
            // printed, and the notifier is then left unset.
            beaconManager.startRangingBeaconsInRegion(this.region);
            beaconManager.setRangeNotifier(this);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void didExitRegion(Region region) {
    }

    /**
     * Both methods route the library's service binding through the application context.
     */
    @Override
    public Context getApplicationContext() {
        return MApplication.getInstance();
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection,
            int flags) {
        return getApplicationContext().bindService(intent, serviceConnection, flags);
    }

    /**
     * Beacons with an empty UUID string or a major or minor of 0 are skipped. When no beacon
     * passes, nothing is dispatched.
     */
    @Override
    public void didRangeBeaconsInRegion(final Collection<Beacon> beacons,
            final Region region) {
        if (beacons.size() <= 0)
            return;
        for (Beacon b : beacons) {
            if (b.getId1().toString().equals(""))
                continue;
            if (b.getId2().toInt() == 0 || b.getId3().toInt() == 0)
                continue;
            IBeaconSignal signal = new IBeaconSignal();
            signal.setMajor(b.getId2().toInt());
            signal.setMinor(b.getId3().toInt());
            signal.setProximityUuid(b.getId1().toString());
            signal.setTxPower(b.getTxPower());
            signal.setBluetoothAddress(b.getBluetoothAddress());
            signal.setRssi(b.getRssi());
            signal.setAccValue(b.getDistance());
            signal.setCount(1);
            signal.setAccCacheValue(b.getDistance());
            signal.setWeightAccValue(b.getDistance());
            addSignal(signal);
        }
        if (signals.size() <= 0)
            return;
        BeaconRegionManager.getInstance().dispatchReceivedBeaconSignals(signals);
        signals.clear();
    }

    @Override
    public void onBeaconServiceConnect() {
        // Within this class the range notifier is set only in didEnterRegion, so ranging started
        // here reaches didRangeBeaconsInRegion once that has run.
        try {
            beaconManager.startRangingBeaconsInRegion(region);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postShopDialog(final ShopNotiInfoMessage message) {
        // The dialog is not built here; ShopDialogTask builds and shows it when HandlerUtil runs
        // the task.
        HandlerUtil.post(new ShopDialogTask(this, message));
    }

    private void showShopNotification(final ShopNotiInfoMessage message) {
        // Tapping the notification opens BaseWebActivity with the message's activity URL under the
        // "url" extra.
        Intent intent = new Intent(getApplicationContext(), BaseWebActivity.class);
        intent.putExtra("url", message.getActivityURL());
        NotificationHelper.showNotification(R.drawable.ic_launcher,
                "iBeacon",
                message.getActivityName(),
                message.getActivityDescribe(),
                intent);
    }

    @Override
    public void showShopMessageInfo() {
        ShopNotiInfoMessage message = BeaconRegionManager.getInstance().getCurrentShowShopInfo();
        if (message == null)
            return;
        // A dialog is used only when an activity is current and the info type is "2"; every other
        // case, including no activity, falls back to a notification. A null current message shows
        // nothing.
        if (ActivityStackManager.getInstance().getCurrentBaseActivity() == null
                || !message.getInfoType().equals("2"))
            showShopNotification(message);
        else
            postShopDialog(message);
    }

    @Override
    public void showNoInterMessage() {
    }

    public void checkNetworkConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connecting counts as connected, and either Wi-Fi or mobile is enough; a device without
        // one of the two radios has no info for it.
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean wifi = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        boolean gprs = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
        FormatUtility.getInstance().setIsConnectedToInter(wifi || gprs);
    }

    private void initDeviceInfo() {
        Context context = getApplicationContext();
        TelephonyManager tManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // String.valueOf turns a null identifier into the text "null", so FormatUtility always
        // receives non-null strings for these two.
        String imei = String.valueOf(tManager.getDeviceId());
        String simSerialNumber = String.valueOf(tManager.getSimSerialNumber());// sim卡串号
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        FormatUtility.getInstance().setDeviceUDID(android_id, imei, simSerialNumber);
    }

    public void setAccountId(final String accountId) {
        // The account id is only passed on to FormatUtility; nothing here keeps it.
        FormatUtility.getInstance().setAccountID(accountId);
    }
}

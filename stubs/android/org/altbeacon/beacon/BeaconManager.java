// Stand-in for AltBeacon's BeaconManager. Bluetooth scanning is a device: a test or the start command plays a scan
// in with rangeBeacons; monitored regions are entered/exited by it, then ranged regions get their matching beacons.
package org.altbeacon.beacon;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BeaconManager {
    private static BeaconManager instance;
    private static boolean debug;
    private final List<BeaconParser> parsers = new ArrayList<BeaconParser>();
    private final List<Region> monitored = new ArrayList<Region>();
    private final Set<Region> inside = new HashSet<Region>();
    private final List<Region> ranged = new ArrayList<Region>();
    private final List<MonitorNotifier> monitorNotifiers = new ArrayList<MonitorNotifier>();
    private RangeNotifier rangeNotifier;

    private BeaconManager() {
    }

    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        if (instance == null) instance = new BeaconManager();
        return instance;
    }

    /** Turns the debug log on or off. */
    public static void a(boolean debug) {
        BeaconManager.debug = debug;
    }

    public List<BeaconParser> getBeaconParsers() { return parsers; }

    /**
     * Calls onBeaconServiceConnect at once, inside bind; AltBeacon first binds its scan service
     * and calls back only after that service connects.
     */
    public void bind(BeaconConsumer consumer) {
        consumer.onBeaconServiceConnect();
    }

    public void addMonitorNotifier(MonitorNotifier notifier) { monitorNotifiers.add(notifier); }

    public void startMonitoringBeaconsInRegion(Region region) {
        if (!monitored.contains(region)) monitored.add(region);
    }

    /**
     * Accepts a region before bind; AltBeacon throws RemoteException while it is not bound.
     */
    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        if (!ranged.contains(region)) ranged.add(region);
    }

    public void setRangeNotifier(RangeNotifier notifier) { rangeNotifier = notifier; }

    /** One scan's readings. */
    public void rangeBeacons(Collection<Beacon> beacons) {
        if (debug) Log.d("BeaconManager", "scan of " + beacons.size() + " beacons");
        for (Region region : new ArrayList<Region>(monitored)) {
            boolean in = !matching(beacons, region).isEmpty();
            // A region is left on the first scan without a match; AltBeacon waits out its region
            // exit period first.
            if (in == inside.contains(region)) continue;
            if (in) inside.add(region);
            else inside.remove(region);
            for (MonitorNotifier n : new ArrayList<MonitorNotifier>(monitorNotifiers)) {
                if (in) n.didEnterRegion(region);
                else n.didExitRegion(region);
                n.didDetermineStateForRegion(in ? MonitorNotifier.INSIDE : MonitorNotifier.OUTSIDE, region);
            }
        }
        for (Region region : new ArrayList<Region>(ranged)) {
            if (rangeNotifier != null) rangeNotifier.didRangeBeaconsInRegion(matching(beacons, region), region);
        }
    }

    private static List<Beacon> matching(Collection<Beacon> beacons, Region region) {
        List<Beacon> found = new ArrayList<Beacon>();
        for (Beacon b : beacons) {
            if (region.matchesBeacon(b)) found.add(b);
        }
        return found;
    }
}

// Stand-in for AltBeacon's RegionBootstrap: starts monitoring a region for its notifier.
package org.altbeacon.beacon.startup;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

public class RegionBootstrap {
    public RegionBootstrap(BootstrapNotifier notifier, Region region) {
        BeaconManager manager = BeaconManager.getInstanceForApplication(notifier.getApplicationContext());
        manager.addMonitorNotifier(notifier);
        manager.startMonitoringBeaconsInRegion(region);
    }
}

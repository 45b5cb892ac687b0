// Stand-in for AltBeacon's BeaconParser: keeps the beacon layout it is given.
package org.altbeacon.beacon;

public final class BeaconParser {
    private String layout;

    public BeaconParser setBeaconLayout(String layout) {
        this.layout = layout;
        return this;
    }
}

// Stand-in for AltBeacon's Beacon: one beacon reading (no Bluetooth scan; a test or the start command makes them).
package org.altbeacon.beacon;

public final class Beacon {
    private final Identifier id1, id2, id3;
    private final int txPower, rssi;
    private final String bluetoothAddress;

    public Beacon(Identifier id1, Identifier id2, Identifier id3, int txPower, int rssi, String bluetoothAddress) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
        this.txPower = txPower;
        this.rssi = rssi;
        this.bluetoothAddress = bluetoothAddress;
    }

    public Identifier getId1() { return id1; }
    public Identifier getId2() { return id2; }
    public Identifier getId3() { return id3; }
    public int getTxPower() { return txPower; }
    public int getRssi() { return rssi; }
    public String getBluetoothAddress() { return bluetoothAddress; }

    /** Metres, by free-space path loss from the 1 m power (txPower) to the received power (rssi). */
    public double getDistance() {
        return Math.pow(10, (txPower - rssi) / 20.0);
    }
}

// Stand-in for AltBeacon's Region: the beacons whose identifiers match; a null identifier matches any.
package org.altbeacon.beacon;

public final class Region {
    private final Identifier id1, id2, id3;

    public Region(String uniqueId, Identifier id1, Identifier id2, Identifier id3) {
        this.id1 = id1;
        this.id2 = id2;
        this.id3 = id3;
    }

    public boolean matchesBeacon(Beacon b) {
        return (id1 == null || id1.equals(b.getId1())) && (id2 == null || id2.equals(b.getId2()))
                && (id3 == null || id3.equals(b.getId3()));
    }
}

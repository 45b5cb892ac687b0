// Stand-in for AltBeacon's BackgroundPowerSaver: with no Bluetooth scan there is no scan rate to lower.
package org.altbeacon.beacon.powersave;

import android.content.Context;

public class BackgroundPowerSaver {
    public BackgroundPowerSaver(Context context) {
    }
}

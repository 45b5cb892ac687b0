/*
 * Orders IBeaconSignal objects ascending by getWeightAccValue() when sorting.
 */
package com.welranix.util;

import com.welranix.beacon.IBeaconSignal;

import java.util.Comparator;

public class SortComparator implements Comparator<IBeaconSignal>{

	@Override
    public int compare(IBeaconSignal lsf, IBeaconSignal rsf) {
		// Explicit comparisons map any difference to -1, 0 or 1, and equal values return 0.
		if(lsf.getWeightAccValue() > rsf.getWeightAccValue())
			return 1;
		else if(lsf.getWeightAccValue() < rsf.getWeightAccValue())
			return -1;
		else
			return 0;
    }
}

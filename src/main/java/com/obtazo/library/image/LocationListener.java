package com.obtazo.library.image;

/**
 * Hears LocationHelper: onLocationResolved gets the city of each located position.
 */
public interface LocationListener {

	public void onLocationResolved(String city);

	public void onCityChanged(String city);

	public void onAddressSelected(String address);

	public void onMenuOpened2();

}
